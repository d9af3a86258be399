// Stand-in for the vendor SDK's page top-bar manager (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.manager;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Top bar: a vertical topView holding a row (back, title, more) and the bottom line. */
public class HHSoftTopViewManager {
    private final LinearLayout topView;
    private final TextView backTextView, titleTextView, moreTextView;
    private final View line;

    public HHSoftTopViewManager(Activity activity, LinearLayout parent, CharSequence title) {
        ViewStyleManager.Style style = ViewStyleManager.defaultStyle;
        int height = (int) (48 * activity.getResources().getDisplayMetrics().density);
        topView = new LinearLayout(activity);
        topView.setOrientation(LinearLayout.VERTICAL);
        topView.setBackgroundColor(Color.parseColor(style.backgroundColor));
        LinearLayout bar = new LinearLayout(activity);
        backTextView = addText(bar, "<", height, 0);
        backTextView.setOnClickListener(v -> activity.finish());
        titleTextView = addText(bar, title, 0, 1);
        titleTextView.setTextSize(style.textSize);
        titleTextView.setSingleLine(true);
        moreTextView = addText(bar, "", height, 0);
        topView.addView(bar, new LinearLayout.LayoutParams(-1, height));
        line = new View(activity);
        line.setBackgroundColor(Color.parseColor(style.lineColor));
        topView.addView(line, new LinearLayout.LayoutParams(-1, style.lineHeight));
        parent.addView(topView, new LinearLayout.LayoutParams(-1, -2));
    }

    private static TextView addText(LinearLayout bar, CharSequence text, int minWidth, int weight) {
        TextView view = new TextView(bar.getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setMinWidth(minWidth);
        view.setPadding(minWidth / 4, 0, minWidth / 4, 0);
        view.setTextColor(Color.parseColor(ViewStyleManager.defaultStyle.textColor));
        bar.addView(view, new LinearLayout.LayoutParams(weight == 0 ? -2 : 0, -1, weight));
        return view;
    }

    public LinearLayout topView() {
        return topView;
    }

    public TextView backTextView() {
        return backTextView;
    }

    public TextView titleTextView() {
        return titleTextView;
    }

    public TextView moreTextView() {
        return moreTextView;
    }

    public void setLineVisibility(int visibility) {
        line.setVisibility(visibility);
    }
}
