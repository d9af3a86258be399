/*
 * Lists report categories by name, one text row per ReportClassInfo, reusing rows through a
 * ViewHolder kept in the view tag.
 */
package com.sysalio.indong.adapter.community;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysalio.indong.R;
import com.sysalio.indong.model.ReportClassInfo;

import java.util.List;

/**
 * @des 举报分类适配器
 */
public class ReportClassAdapter extends com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter<ReportClassInfo> {

    public ReportClassAdapter(Context context, List<ReportClassInfo> list, String topicID) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row inflates the layout and finds the text view; a recycled row takes its
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.layout_item_report_class, null);
            holder.className = getViewByID(convertView, R.id.tv_item_report_class);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReportClassInfo info = getList().get(position);
        // The class name is rewritten on every bind, so a recycled row never shows the previous
        // category.
        holder.className.setText(info.getClassName());
        return convertView;
    }
    /**
     *@des 举报分类项控件
     */
    public class ViewHolder{
        TextView className;
    }

}
