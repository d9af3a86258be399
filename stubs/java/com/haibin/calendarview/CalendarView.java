// Stand-in for huanghaibin's CalendarView (library not served): week bar plus a month grid (or week row) painted by the app's views.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {
    private final BaseView monthView, weekView;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnViewChangeListener viewChangeListener;
    private int year, month;
    private boolean weekMode;
    Calendar selected;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String monthClass = null, weekClass = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("month_view".equals(attrs.getAttributeName(i))) monthClass = attrs.getAttributeValue(i);
            if ("week_view".equals(attrs.getAttributeName(i))) weekClass = attrs.getAttributeValue(i);
        }
        BaseView m = create(context, monthClass);
        monthView = m != null ? m : new MonthView(context) {
            protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
                canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 2f - 4, mSelectedPaint);
                return true;
            }

            protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
                canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight - 8, 4, mCurDayTextPaint);
            }

            protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
                canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine, calendar.isCurrentDay()
                        ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            }
        };
        // With no week_view attribute, weekView stays null in this stub, so setWeekMode returns
        // early and shrink leaves the month grid shown; the library falls back to its default week
        // view instead.
        weekView = create(context, weekClass);
        LinearLayout bar = new LinearLayout(context);
        for (String w : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView tv = new TextView(context);
            tv.setText(w);
            tv.setGravity(Gravity.CENTER);
            bar.addView(tv, new LayoutParams(0, -2, 1));
        }
        addView(bar);
        for (BaseView v : new BaseView[]{monthView, weekView}) {
            if (v == null) continue;
            v.delegate = this;
            addView(v, new LayoutParams(-1, -2));
        }
        selected = day(getCurYear(), getCurMonth(), getCurDay());
        year = getCurYear();
        month = getCurMonth();
        rebuild();
    }

    private static BaseView create(Context context, String className) {
        try {
            return className == null ? null : (BaseView) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + className, e);
        }
    }

    private static java.util.Calendar today() {
        return java.util.Calendar.getInstance();
    }

    public int getCurYear() {
        return today().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return today().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return today().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates == null ? new HashMap<>() : schemeDates;
        rebuild();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        viewChangeListener = listener;
    }

    boolean hasScheme(Calendar c) {
        return schemes.containsKey(c.toString());
    }

    private Calendar day(int y, int m, int d) {
        Calendar c = new Calendar();
        c.setYear(y);
        c.setMonth(m);
        c.setDay(d);
        c.setCurrentMonth(y == year && m == month);
        c.setCurrentDay(y == getCurYear() && m == getCurMonth() && d == getCurDay());
        return c;
    }

    void select(Calendar c, boolean isClick) {
        year = c.getYear();
        month = c.getMonth();
        selected = day(c.getYear(), c.getMonth(), c.getDay());
        rebuild();
        if (selectListener != null) selectListener.onCalendarSelect(selected, isClick);
    }

    /** A swipe: the next/previous month (its first day, or today), or the next/previous week. */
    void scroll(int delta) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        if (weekMode) {
            c.set(selected.getYear(), selected.getMonth() - 1, selected.getDay() + 7 * delta);
        } else {
            c.set(year, month - 1 + delta, 1);
            if (c.get(java.util.Calendar.YEAR) == getCurYear() && c.get(java.util.Calendar.MONTH) + 1 == getCurMonth()) c = today();
        }
        select(day(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH)), false);
    }

    void setWeekMode(boolean week) {
        if (weekView == null || week == weekMode) return;
        weekMode = week;
        rebuild();
        if (viewChangeListener != null) viewChangeListener.onViewChange(!week);
    }

    private void rebuild() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        if (weekMode) c.set(selected.getYear(), selected.getMonth() - 1, selected.getDay());
        else c.set(year, month - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        BaseView shown = weekMode ? weekView : monthView;
        shown.items.clear();
        for (int i = 0; i < (weekMode ? 7 : 42); i++, c.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
            shown.items.add(day(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH)));
        }
        monthView.setVisibility(weekMode ? GONE : VISIBLE);
        if (weekView != null) weekView.setVisibility(weekMode ? VISIBLE : GONE);
        shown.requestLayout();
        shown.invalidate();
    }

    public interface OnCalendarSelectListener {
        /**
         * This stub keeps no date range and never calls onCalendarOutOfRange; the library calls it
         * when a chosen day falls outside its set range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }
}
