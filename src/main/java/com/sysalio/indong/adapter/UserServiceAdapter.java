/*
 * Builds each cell as a centred TextView in code, with no layout file, the first time a view is
 * needed. Every bind then sets that view's top drawable and text from the UserServiceInfo at the
 * position.
 */
package com.sysalio.indong.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.sysalio.indong.model.UserServiceInfo;

import java.util.List;

/**
 * Service entries of the user centre grid: the entry's icon above its name.
 */
public class UserServiceAdapter extends BaseListAdapter<UserServiceInfo> {

    public UserServiceAdapter(Context context, List<UserServiceInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any recycled view is taken to be a TextView built below.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(12);
            // 8dp above and below and 5dp between icon and text, converted to pixels for the
            // device.
            int padding = DensityUtils.dip2px(getContext(), 8);
            textView.setPadding(0, padding, 0, padding);
            textView.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 5));
            // AbsListView params are used because the parent is a list-type view.
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        UserServiceInfo info = getList().get(position);
        // The service id is passed as a drawable resource id, so it has to name a drawable; a
        // value of 0 draws no icon.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, info.getServiceId(), 0, 0);
        textView.setText(info.getServiceName());
        return textView;
    }
}
