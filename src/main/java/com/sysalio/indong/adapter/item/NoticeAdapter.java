/*
 * Lists notices with a time, a title and an HTML description, and reports taps on a row's
 * description to the AdapterViewClickListener the caller supplies. Each bind attaches a new
 * ItemClickListener that holds that row's position, so a recycled row reports the item it
 * currently shows.
 */
package com.sysalio.indong.adapter.item;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.zenvirix.imp.AdapterViewClickListener;
import com.sysalio.indong.R;
import com.sysalio.indong.model.UserInfo;

import java.util.List;

public class NoticeAdapter extends BaseListAdapter<UserInfo> {
    /**
     * May be null; the click listener checks it before calling.
     */
    private AdapterViewClickListener callback;

    public NoticeAdapter(Context context, List<UserInfo> list, AdapterViewClickListener callback) {
        super(context, list);
        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout
                    .view_notice_list_item, null);
            holder.timeText = (TextView) convertView.findViewById(R
                    .id.tv_view_notice_list_time);
            holder.titleText = (TextView) convertView.findViewById(R
                    .id.tv_view_notice_list_title);
            holder.descText = (TextView) convertView.findViewById(R.id
                    .tv_view_notice_list_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserInfo userInfo = getList().get(position);
        holder.timeText.setText(userInfo
                .getAddTime());
        holder.titleText.setText(userInfo
                .getNoticeTitle());
        // The description is parsed as HTML, so tags in getNoticeDesc render as formatting, not as
        // text.
        holder.descText.setText(Html.fromHtml(userInfo
                .getNoticeDesc()));

        // Only the description view gets the listener; the time and title views are not wired for
        // taps here.
        ItemClickListener listener = new
                ItemClickListener(position);
        holder.descText.setOnClickListener(listener);
        return convertView;
    }

    private class ViewHolder {
        TextView titleText, descText, timeText;
    }

    private class ItemClickListener implements
            View.OnClickListener {
        /**
         * Position fixed at bind time and passed back as the first argument of onAdapterViewClick.
         */
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (null != callback) {
                callback.onAdapterViewClick(position, v);
            }
        }
    }
}
