package com.sysalio.indong.goodspec;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.sysalio.indong.R;

/**
 * Bottom "more" popup of a topic with a report row and a collect/uncollect row. The caller sets
 * the click listeners through getReportView and getCollectView.
 */
public class TopicMorePopupWindow extends PopupWindow {
    private TextView reportView;
    private TextView collectView;

    /**
     * @param mark      kind of item the popup acts on ("2" for a topic)
     * @param isCollect "1" when the item is already collected; the row then offers to uncollect
     * @param isSelf    "1" when the item is the user's own; it then has no report row
     */
    public TopicMorePopupWindow(Context context, String mark, String isCollect, String isSelf) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        reportView = createRow(context, R.string.topic_more_report);
        collectView = createRow(context, "1".equals(isCollect) ? R.string.goods_cancel_collect : R.string.goods_collect);
        if (!"1".equals(isSelf)) {
            layout.addView(reportView);
        }
        layout.addView(collectView);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private TextView createRow(Context context, int textRes) {
        TextView row = new TextView(context);
        row.setText(textRes);
        row.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dip2px(context, 15);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }

    public TextView getReportView() {
        return reportView;
    }

    public TextView getCollectView() {
        return collectView;
    }
}
