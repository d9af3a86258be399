// Stand-in for StoneHui CalendarView's VagueAdapter (library not served): binds the app's data onto each day cell.
package com.sch.calendar.adapter;

import android.view.View;

import com.sch.calendar.CalendarView;
import com.sch.calendar.entity.Date;

public abstract class VagueAdapter<T> {
    protected int dayLayoutRes;
    protected T data;
    CalendarView calendarView;

    public VagueAdapter(int dayLayoutRes) {
        this.dayLayoutRes = dayLayoutRes;
    }

    public int getDayLayoutRes() {
        return dayLayoutRes;
    }

    public void attach(CalendarView view) {
        calendarView = view;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void notifyDataSetChanged() {
        if (calendarView != null) calendarView.refresh();
    }

    /** Redraws only when that month (0-based) is the one shown. */
    public void notifyDataSetChanged(int year, int month) {
        if (calendarView != null && calendarView.isShowing(year, month)) calendarView.refresh();
    }

    public abstract void flagToday(View todayView);

    public abstract void flagNotToday(View dayView, Date date);

    public abstract void onBindVague(View dayView, int year, int month, int dayOfMonth);
}
