// Stand-in for StoneHui's CalendarView (library not served): a month grid of the adapter's day cells, changed by arrows or a fling.
package com.sch.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sch.calendar.adapter.VagueAdapter;
import com.sch.calendar.entity.Date;
import com.sch.calendar.listener.OnDateClickedListener;
import com.sch.calendar.listener.OnMonthChangedListener;
import com.sch.calendar.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarView extends LinearLayout {
    private final TextView title;
    private final LinearLayout grid;
    private int year, month;
    private SimpleDateFormat titleFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
    private boolean showOverflowDate, canFling = true;
    private float downX;
    private VagueAdapter<?> adapter;
    private OnMonthChangedListener onMonthChangedListener;
    private OnDateClickedListener onDateClickedListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout head = row();
        TextView prev = text("<"), next = text(">");
        title = text("");
        head.addView(prev);
        head.addView(title, new LayoutParams(0, -2, 1));
        head.addView(next);
        prev.setOnClickListener(v -> changeMonth(-1));
        next.setOnClickListener(v -> changeMonth(1));
        addView(head);
        LinearLayout week = row();
        for (String w : new String[]{"日", "一", "二", "三", "四", "五", "六"}) week.addView(text(w), new LayoutParams(0, -2, 1));
        addView(week);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        Date today = DateUtil.today();
        year = today.getYear();
        month = today.getMonth();
        refresh();
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER);
        return row;
    }

    private TextView text(String s) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(16, 16, 16, 16);
        return tv;
    }

    public void setTitleFormat(String pattern, Locale locale) {
        titleFormat = new SimpleDateFormat(pattern, locale);
        refresh();
    }

    // This stand-in has no drag-to-fold or pinch-scale mode; the app turns both off.
    public void setCanDrag(boolean canDrag) {
    }

    public void setScaleEnable(boolean scaleEnable) {
    }

    public void setShowOverflowDate(boolean showOverflowDate) {
        this.showOverflowDate = showOverflowDate;
        refresh();
    }

    public void setCanFling(boolean canFling) {
        this.canFling = canFling;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        onMonthChangedListener = listener;
    }

    public void setOnDateClickedListener(OnDateClickedListener listener) {
        onDateClickedListener = listener;
    }

    public void setVagueAdapter(VagueAdapter<?> vagueAdapter) {
        adapter = vagueAdapter;
        adapter.attach(this);
        refresh();
    }

    public boolean isShowing(int year, int month) {
        return this.year == year && this.month == month;
    }

    private void changeMonth(int delta) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month + delta, 1);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        refresh();
        if (onMonthChangedListener != null) onMonthChangedListener.onMonthChanged(new Date(year, month, 1));
    }

    /** Rebuilds the shown month: today is flagged, every day of the month is bound. */
    public void refresh() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        title.setText(titleFormat.format(c.getTime()));
        int lead = c.get(Calendar.DAY_OF_WEEK) - 1, days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        c.add(Calendar.DAY_OF_MONTH, -lead);
        Date today = DateUtil.today();
        grid.removeAllViews();
        for (int r = 0; r < (lead + days + 6) / 7; r++) {
            LinearLayout row = row();
            for (int i = 0; i < 7; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
                int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH), d = c.get(Calendar.DAY_OF_MONTH);
                boolean inMonth = m == month;
                View cell = inMonth || showOverflowDate ? cell(d) : new View(getContext());
                if (inMonth && adapter != null) {
                    if (y == today.getYear() && m == today.getMonth() && d == today.getDayOfMonth()) adapter.flagToday(cell);
                    else adapter.flagNotToday(cell, new Date(y, m, d));
                    adapter.onBindVague(cell, y, m, d);
                }
                if (inMonth) {
                    cell.setOnClickListener(v -> {
                        if (onDateClickedListener != null) onDateClickedListener.onDateClicked(v, y, m, d);
                    });
                } else {
                    cell.setAlpha(0.3f);
                }
                row.addView(cell, new LayoutParams(0, -2, 1));
            }
            grid.addView(row);
        }
    }

    private View cell(int day) {
        if (adapter == null) return text(String.valueOf(day));
        View cell = LayoutInflater.from(getContext()).inflate(adapter.getDayLayoutRes(), grid, false);
        TextView number = firstText(cell);
        if (number != null) number.setText(String.valueOf(day));
        return cell;
    }

    private static TextView firstText(View v) {
        if (v instanceof TextView) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downX = e.getX();
        return canFling && e.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(e.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downX = e.getX();
        if (canFling && e.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(e.getX() - downX) > getWidth() / 5f) {
            changeMonth(e.getX() < downX ? 1 : -1);
        }
        return true;
    }
}
