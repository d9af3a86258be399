// Stand-in for Android-PickerView's TimePickerView (library not served): year, month and day wheels kept within the range.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final NumberPicker year, month, day;
    private final Calendar start, end;

    public TimePickerView(PickerOptions o) {
        super(o);
        Calendar date = o.date != null ? o.date : Calendar.getInstance();
        start = o.startDate;
        end = o.endDate;
        int y = date.get(Calendar.YEAR);
        year = addWheel(start != null ? start.get(Calendar.YEAR) : y - 100, end != null ? end.get(Calendar.YEAR) : y + 100, y, false, null);
        month = addWheel(1, 12, date.get(Calendar.MONTH) + 1, true, null);
        day = addWheel(1, 31, date.get(Calendar.DAY_OF_MONTH), true, null);
        NumberPicker.OnValueChangeListener fitDays = (p, oldVal, newVal) -> picked();
        year.setOnValueChangedListener(fitDays);
        month.setOnValueChangedListener(fitDays);
        picked();
    }

    /** The wheels' date; the day wheel is first cut to the picked month's length. */
    private Calendar picked() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(Calendar.DAY_OF_MONTH, day.getValue());
        return c;
    }

    @Override
    protected void returnData() {
        Calendar c = picked();
        // In this stub only the year wheel follows the range, so a date before start or after end
        // is replaced by that bound calendar on submit; the library narrows its month and day
        // wheels to the range.
        if (start != null && c.before(start)) c = start;
        if (end != null && c.after(end)) c = end;
        if (mPickerOptions.timeSelectListener != null) mPickerOptions.timeSelectListener.onTimeSelect(c.getTime(), btnSubmit);
    }
}
