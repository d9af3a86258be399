// Stand-in for huanghaibin's CalendarLayout (library not served): holds the CalendarView; shrink/expand switch it between week and month.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void shrink() {
        setWeekMode(true);
    }

    public void expand() {
        setWeekMode(false);
    }

    private void setWeekMode(boolean week) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarView) ((CalendarView) getChildAt(i)).setWeekMode(week);
        }
    }
}
