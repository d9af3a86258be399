/*
 * Shows experience-point change records as list rows with a title, a signed amount, the time and
 * the running total, caching the row's child views in a holder kept in the view tag.
 */
package com.sysalio.indong.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.sysalio.indong.R;
import com.sysalio.indong.model.ExpChangeRecordInfo;

import java.util.List;

/**
 * 经验值变化记录适配器
 */

public class ExpChangeRecordAdapter extends BaseListAdapter<ExpChangeRecordInfo> {
    public ExpChangeRecordAdapter(Context context, List<ExpChangeRecordInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ExpChangeRecordHolder expRecordHolder = null;
        // Fresh rows are inflated and their four text views cached; recycled rows reuse the holder
        // from the tag.
        if (view == null) {
            expRecordHolder = new ExpChangeRecordHolder();
            view = View.inflate(getContext(), R.layout.item_user_exp_record, null);
            expRecordHolder.titleView = (TextView) view.findViewById(R.id.tv_user_record_title);
            expRecordHolder.expView = (TextView) view.findViewById(R.id.tv_user_record_exp);
            expRecordHolder.timeView = (TextView) view.findViewById(R.id.tv_user_record_time);
            expRecordHolder.totalExpView = (TextView) view.findViewById(R.id.tv_user_record_total_exp);
            view.setTag(expRecordHolder);
        } else {
            expRecordHolder = (ExpChangeRecordHolder) view.getTag();
        }
        ExpChangeRecordInfo recordInfo = getList().get(i);
        expRecordHolder.titleView.setText(recordInfo.getChangeTitle());
        // An isInCome of "1" prefixes "+", any other value "-"; for changeExp "5" that gives "+5"
        // or "-5", and a null isInCome throws because equals is called on it.
        if (recordInfo.getIsInCome().equals("1"))
            expRecordHolder.expView.setText("+" + recordInfo.getChangeExp());
        else {
            expRecordHolder.expView.setText("-" + recordInfo.getChangeExp());
        }
        expRecordHolder.timeView.setText(recordInfo.getAddTime());
        // total_exp is a format string; the total is substituted into it with String.format using
        // the default locale.
        expRecordHolder.totalExpView.setText((String.format(getContext().getString(R.string.total_exp), recordInfo.getTotalExp())));
        return view;
    }

    /**
     * Cached text views of one recycled row.
     */
    private class ExpChangeRecordHolder {
        TextView titleView;
        TextView expView;
        TextView timeView;
        TextView totalExpView;
    }
}
