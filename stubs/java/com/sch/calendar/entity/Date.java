// Stand-in for StoneHui CalendarView's Date entity (library not served); the month is 0-based as in java.util.Calendar.
package com.sch.calendar.entity;

public class Date {
    private final int year, month, dayOfMonth;

    public Date(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }
}
