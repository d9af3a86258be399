/*
 * Fills a list of numbered explanation rows from CancelAccountInfo items. getView inflates a row
 * only when no view is offered for reuse, caches its two TextViews in a ViewHolder stored as the
 * view tag, and on reuse takes them back from the tag instead of looking them up again.
 */
package com.sysalio.indong.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.sysalio.indong.R;
import com.sysalio.indong.model.viewmodel.CancelAccountInfo;

import java.util.List;

public class CancelAccountAdapter extends BaseListAdapter<CancelAccountInfo> {
    public CancelAccountAdapter(Context context, List<CancelAccountInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup
            parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout
                    .view_cancel_account_list_item, null);
            holder.indexText = (TextView) getViewByID(convertView, R.id
                    .tv_view_cancel_account_index);
            holder.explainText = (TextView) getViewByID(convertView, R.id.tv_view_cancel_account_explain);
            // The holder is stored on the row so every later position this row shows skips the
            // view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CancelAccountInfo model = getList().get(position);
        // The number shown is one-based: position 0 shows "1" and position 4 shows "5". Appending
        // the empty string turns the int sum into text.
        holder.indexText.setText(position + 1 + "");
        holder.explainText.setText(model.getExplainContent());
        return convertView;
    }

    private static class ViewHolder {
        TextView indexText, explainText;
    }
}
