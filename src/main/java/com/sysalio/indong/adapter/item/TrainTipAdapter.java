/*
 * Lists training tips as plain text. When the sex stored in UserPrefs is "1", each tip gets a
 * woman icon at its start.
 */
package com.sysalio.indong.adapter.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.sysalio.indong.R;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.viewmodel.TrainTipInfo;

import java.util.List;

public class TrainTipAdapter extends BaseListAdapter<TrainTipInfo> {
    public TrainTipAdapter(Context context, List<TrainTipInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout
                    .view_train_list_item, null);
            holder.tipText = convertView.findViewById(R.id.tv_view_train_tip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TrainTipInfo model = getList().get(position);
        // The icon follows the user preference, not the tip item, so every row of one list takes
        // the same branch. For other values no drawable is set here. getSex must be non-null
        // because equals is called on it.
        if (UserPrefs.getSex(getContext()).equals("1")) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_train_woman);
            holder.tipText.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        }
        // getTipDescNoHtml is set as plain text, with no HTML parsing.
        holder.tipText.setText(model.getTipDescNoHtml());
        return convertView;
    }

    private class ViewHolder {
        TextView tipText;
    }
}
