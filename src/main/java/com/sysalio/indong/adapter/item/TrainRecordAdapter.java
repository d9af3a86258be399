/*
 * Formats exercise records into rows with a start-to-end time line and a sentence built from the
 * stage, section, time-of-day label and duration. Durations under 60 go through one format string
 * unchanged. Longer durations are divided by 60, rounded to one decimal and passed to another
 * format string.
 */
package com.sysalio.indong.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.sysalio.indong.R;
import com.sysalio.indong.model.TrainRecordInfo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 锻炼记录适配器
 */

public class TrainRecordAdapter extends BaseListAdapter<TrainRecordInfo> {


    public TrainRecordAdapter(Context context, List<TrainRecordInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TrainRecordHolder recordHolder = null;
        if (view == null) {
            recordHolder = new TrainRecordHolder();
            view = View.inflate(getContext(), R.layout.item_train_record, null);
            recordHolder.timeView = (TextView) view.findViewById(R.id.tv_train_record_time);
            recordHolder.contentView = (TextView) view.findViewById(R.id.tv_train_record_content);
            view.setTag(recordHolder);
        } else {
            recordHolder = (TrainRecordHolder) view.getTag();
        }
        TrainRecordInfo recordInfo = getList().get(i);
        // Start and end times are joined with "-".
        recordHolder.timeView.setText(recordInfo.getTrainStartTime() + "-" + recordInfo.getTrainEndTime());
        // timeType "1", "2" and "3" each map to a one-character label; any other value, null
        // included, leaves it empty.
        String timeTypeStr = "";
        if ("1".equals(recordInfo.getTimeType())) {
            timeTypeStr = "早";
        }
        if ("2".equals(recordInfo.getTimeType())) {
            timeTypeStr = "中";
        }
        if ("3".equals(recordInfo.getTimeType())) {
            timeTypeStr = "晚";
        }
        // The duration must parse as an integer or parseInt throws NumberFormatException; "45"
        // goes to train_record_str5 as "45".
        if ((Integer.parseInt(recordInfo.getTrainDuration())) < 60) {
            recordHolder.contentView.setText(String.format(getContext().getString(R.string.train_record_str5),
                    recordInfo.getStageName(), recordInfo.getSectionName(), timeTypeStr,
                    recordInfo.getTrainDuration()));
        } else {
            // Example: "90" parses to 90.0 and becomes 1.5, shown "1.5"; "100" becomes 1.666...,
            // which DecimalFormat's default half-even rounding shows as "1.7".
            DecimalFormat format = new DecimalFormat("0.0");

            Float countDuration = Float.parseFloat(recordInfo.getTrainDuration());
            countDuration = countDuration / 60;
            recordHolder.contentView.setText(String.format(getContext().getString(R.string.train_record_str4),
                    recordInfo.getStageName(), recordInfo.getSectionName(), timeTypeStr, format.format(countDuration)));
        }
        return view;
    }

    /**
     * Child views of one inflated record row.
     */
    private class TrainRecordHolder {
        private TextView timeView;
        private TextView contentView;
    }
}
