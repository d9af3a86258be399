// Stand-in for the vendor SDK's share-target popup (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.third.HHSoftShareItemInfo;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;

import java.util.List;

public class ShareDialog extends PopupWindow {
    public interface OnItemClickListener {
        void onItemClick(int platform);
    }

    private OnItemClickListener listener;

    /** One row of targets (icon over title); a click reports the item's platform. */
    public ShareDialog(Context context, List<HHSoftShareItemInfo> items) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        row.setBackgroundColor(Color.WHITE);
        int pad = DensityUtils.dip2px(context, 15);
        row.setPadding(0, pad, 0, pad);
        for (HHSoftShareItemInfo item : items) {
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setText(item.getTitleRes());
            view.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconRes(), 0, 0);
            view.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(item.getPlatform());
            });
            row.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        setContentView(row);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
