/*
 * Shows each medal as an icon and a name, reusing inflated rows through a ViewHolder kept in the
 * view tag. Only medals whose isGet flag is "1" get their remote image loaded; the rest show the
 * default picture.
 */
package com.sysalio.indong.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.model.MedalInfo;

import java.util.List;

public class MedalAdapter extends BaseListAdapter<MedalInfo> {
    public MedalAdapter(Context context, List<MedalInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.view_medal_list_item, null);
            holder.medalIcon = (ImageView) getViewByID(convertView, R.id.iv_medal);
            holder.medalName = (TextView) getViewByID(convertView, R.id.tv_medal_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MedalInfo model = getList().get(position);
        holder.medalName.setText(model.getMedalName());
        // getIsGet must be non-null because equals is called on it. A recycled row may still hold
        // the image loaded for another medal, so the else branch resets the icon explicitly
        // instead of leaving the old one.
        if (model.getIsGet().equals("1")) {
            ImageLoaderUtils.loadImage(getContext(), R.drawable.ic_default_image,
                    model.getMedalImg(), holder.medalIcon);
        } else {
            holder.medalIcon.setImageResource(R.drawable.ic_default_image);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView medalIcon;
        TextView medalName;
    }
}
