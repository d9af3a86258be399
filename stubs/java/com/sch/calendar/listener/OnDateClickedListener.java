// Stand-in for StoneHui CalendarView's OnDateClickedListener (library not served).
package com.sch.calendar.listener;

import android.view.View;

public interface OnDateClickedListener {
    void onDateClicked(View itemView, int year, int month, int dayOfMonth);
}
