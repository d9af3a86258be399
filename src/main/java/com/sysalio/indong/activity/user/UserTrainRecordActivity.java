/*
 * Shows a user's cumulative training statistics, with a calendar marking trained days and a list
 * of records for the chosen date. initView reads today's date from the calendar to set monthTime
 * and selectedDate, and each calendar selection updates both values and calls onPageLoad again.
 * onPageLoad sends both values with the user id. showRecordInfo renders a code-100 response: it
 * fills the totals, marks the dates whose isTrain is "1", and replaces the list adapter.
 */
package com.sysalio.indong.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.adapter.item.TrainRecordAdapter;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.TrainRecordInfo;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class UserTrainRecordActivity extends HHSoftBaseActivity {
    private TrainRecordInfo recordInfo;
    /**
     * Year and month joined with "-" from ints without zero padding, so year Y and month 3 give
     * "Y-3"; sent with each request.
     */
    private String monthTime = "";
    /**
     * Year, month and day joined with "-", also unpadded; shown in dateText and sent as the
     * selected day.
     */
    private String selectedDate = "";

    private TextView durationUnitText;
    private TextView durationText;
    private TextView medalText;
    private TextView completionTimesText;
    private TextView completionDaysText;
    private TextView expGainedText;
    private TextView dateText;
    private CalendarLayout calendarLayout;
    private CalendarView calendarView;
    private HHAtMostListView recordList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topViewManager().backTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_black, 0, 0, 0);
        topViewManager().topView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.color_FFEFC2));
        topViewManager().setLineVisibility(View.GONE);

        initView();
        bindCalendarListener();
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // Code 100 renders the data before SUCCESS is shown; other codes show no data, and a
        // failed call shows the failed state.
        addRequestCallToMap("trainStatistics", ApiRequests.getUserTrainRecordList(UserPrefs.getUserIdOrZero(getPageContext()), monthTime, selectedDate, (call, response) -> {
            if (response.code == 100) {
                recordInfo = (TrainRecordInfo) response.object;
                showRecordInfo();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            }
        }, (call, error) -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
    }

    private void showRecordInfo() {
        // The duration is a whole number of minutes; a non-integer string makes parseInt throw.
        // Under 60, it is shown as-is with the minute unit. Otherwise it is shown in hours with
        // one decimal with the hour unit.
        if (Integer.parseInt(recordInfo.getCumulativeExerciseDuration()) < 60) {
            durationText.setText(recordInfo.getCumulativeExerciseDuration());
            durationUnitText.setText(R.string.minute);
        } else {
            DecimalFormat df = new DecimalFormat("0.0");
            // For example, 90 minutes gives 1.5, and 125 gives about 2.083, which is shown as 2.1.
            Float f = Float.parseFloat(recordInfo.getCumulativeExerciseDuration()) / 60;
            durationText.setText(df.format(f));
            durationUnitText.setText(R.string.hour);
        }
        medalText.setText(recordInfo.getMedalName());
        completionTimesText.setText(recordInfo.getCumulativeCompletionTimes());
        completionDaysText.setText(recordInfo.getCumulativeCompletionDays());
        expGainedText.setText(recordInfo.getGetExp());
        // Keys are each Calendar's toString, so a date that appears twice collapses to one entry.
        Map<String, Calendar> map = new HashMap<>();
        for (int i = 0; i < recordInfo.getTimetableList().size(); i++) {
            if (recordInfo.getTimetableList().get(i).getIsTrain().equals("1")) {
                // timeStr must hold a four-digit year at positions 0–3, the month at 5–6 and the
                // day at 8–9, a zero-padded year-month-day layout; shorter strings make
                // subSequence throw.
                int year = Integer.parseInt(recordInfo.getTimetableList().get(i).getTimeStr().subSequence(0, 4).toString());
                int month = Integer.parseInt(recordInfo.getTimetableList().get(i).getTimeStr().subSequence(5, 7).toString());
                int day = Integer.parseInt(recordInfo.getTimetableList().get(i).getTimeStr().subSequence(8, 10).toString());

                Calendar calendar1 = new Calendar();
                calendar1.setYear(year);
                calendar1.setMonth(month);
                calendar1.setDay(day);
                map.put(calendar1.toString(), calendar1);
            }
        }
        // Marks the trained days; only entries with isTrain "1" reach the map.
        calendarView.setSchemeDate(map);
        // A new adapter is built on each load, so the list shows the records of the latest
        // selection.
        recordList.setAdapter(new TrainRecordAdapter(getPageContext(), recordInfo.getRecordList()));
        recordList.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.line_color));
    }

    /**
     * 月视图/周视图切换时更新日期显示
     */
    private void bindCalendarListener() {
        // On a switch between month and week view, the label shows only the calendar's current
        // year and month, replacing the full date set at selection.
        calendarView.setOnViewChangeListener(new CalendarView.OnViewChangeListener() {
            @Override
            public void onViewChange(boolean isMonthView) {
                if (isMonthView) {
                    dateText.setText(calendarView.getCurYear() + "-" + calendarView.getCurMonth());
                } else {
                    dateText.setText(calendarView.getCurYear() + "-" + calendarView.getCurMonth());
                }
            }
        });
    }

    private void initView() {
        View contentView = View.inflate(getPageContext(), R.layout.user_activity_train_record, null);
        containerView().addView(contentView);

        durationText = (TextView) contentView.findViewById(R.id.tv_cumulative_exercise_duration);
        durationUnitText = (TextView) contentView.findViewById(R.id.tv_cumulative_exercise_duration_unit);
        medalText = (TextView) contentView.findViewById(R.id.tv_cumulative_medal_name);
        completionTimesText = (TextView) contentView.findViewById(R.id.tv_cumulative_completion_times);
        completionDaysText = (TextView) contentView.findViewById(R.id.tv_cumulative_completion_days);
        expGainedText = (TextView) contentView.findViewById(R.id.tv_cumulative_get_exp);
        dateText = (TextView) contentView.findViewById(R.id.tv_calendar_date);
        calendarLayout = (CalendarLayout) contentView.findViewById(R.id.calendarLayout);
        calendarView = (CalendarView) contentView.findViewById(R.id.calendarView);
        recordList = (HHAtMostListView) contentView.findViewById(R.id.lv_train_record_info);

        View item = View.inflate(getPageContext(), R.layout.user_activity_train_record_header, null);
        TextView headerText = (TextView) item.findViewById(R.id.tv_train_record_head_time);

        // Today's date from the calendar seeds the first request before any selection is made.
        int curYear = calendarView.getCurYear();
        int curMonth = calendarView.getCurMonth();
        int curDay = calendarView.getCurDay();
        monthTime = curYear + "-" + curMonth;
        selectedDate = curYear + "-" + curMonth + "-" + curDay;
        dateText.setText(selectedDate);

        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                monthTime = calendar.getYear() + "-" + calendar.getMonth();
                selectedDate = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                dateText.setText(selectedDate);
                LogUtils.log("cyz", "monthTime==" + monthTime);
                LogUtils.log("cyz", "timeStr==" + selectedDate);
                onPageLoad();
            }
        });
    }

}
