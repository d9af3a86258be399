/*
 * Shows system messages as rows with an unread marker, a title, the content and a time. Each row's
 * four text views are found once through getViewByID and kept in a holder in the row tag. Every
 * bind resets all four, because a recycled row still carries the previous message.
 */
package com.sysalio.indong.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.sysalio.indong.R;
import com.sysalio.indong.model.SystemInfo;

import java.util.List;

public class SystemMessageListAdapter extends BaseListAdapter<SystemInfo> {

    public SystemMessageListAdapter(Context context,
                                    List<SystemInfo> list) {
        super(context, list);
    }

    // 系统消息列表view
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SystemMessageViewHolder holder;
        if (convertView == null) {
            holder = new SystemMessageViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_my_system_message_list, null);
            holder.unreadView = (TextView) getViewByID(convertView, R.id.tv_system_message_unread);
            holder.titleView = (TextView) getViewByID(convertView, R.id.tv_system_message_title);
            holder.contentView = (TextView) getViewByID(convertView, R.id.tv_system_message_content);
            holder.timeView = (TextView) getViewByID(convertView, R.id.tv_system_message_replace_time);
            convertView.setTag(holder);
        } else {
            holder = (SystemMessageViewHolder) convertView.getTag();
        }
        SystemInfo info = getList().get(position);
        // Only an isRead value of "0" shows the unread marker. Any other value hides it, including
        // null, since the literal is the receiver of equals. Setting GONE explicitly keeps the
        // marker of a recycled unread row from appearing on a read row.
        if ("0".equals(info.getIsRead())) {
            holder.unreadView.setVisibility(View.VISIBLE);
        } else {
            holder.unreadView.setVisibility(View.GONE);
        }
        holder.titleView.setText(info.getTitle());
        holder.contentView
                .setText(info.getContent());
        holder.timeView.setText(info.getAddTime());
        return convertView;
    }

    private class SystemMessageViewHolder {
        TextView unreadView;
        TextView titleView;
        TextView contentView;
        TextView timeView;
    }
}
