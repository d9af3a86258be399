// Stand-in for StoneHui CalendarView's OnMonthChangedListener (library not served).
package com.sch.calendar.listener;

import com.sch.calendar.entity.Date;

public interface OnMonthChangedListener {
    void onMonthChanged(Date date);
}
