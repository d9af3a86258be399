/*
 * Shows one user's training statistics for a section, with a grade taken from the attendance
 * value. On the first load and on pull-to-refresh, the section id is "-1" or the last one queried,
 * and the result drives the base class's load-state views. Typing an id and tapping the query
 * button sets isManualQuery before loading. The response then gets a progress dialog and toasts
 * instead of load-state changes. Both request callbacks clear that flag, so the next refresh uses
 * the automatic path again.
 */
package com.sysalio.indong.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.base.BaseRefreshActivity;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sysalio.indong.R;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.TrainStatisticsInfo;

public class UserTrainStatisticsActivity extends BaseRefreshActivity {

    private EditText queryInput;
    private TextView queryButton, backButton;
    private TextView statisticsTimesText, absentTimesText, trainTimesText, attendanceText, gradeText;
    private ImageView gradeImage;

    /**
     * Set to "-1" in onCreate and replaced by the typed text on each accepted query. It is sent
     * with every later load, including pull-to-refresh.
     */
    private String sectionId;
    private TrainStatisticsInfo statisticsInfo;
    /**
     * Chooses how the next response is shown. It is set only by the query button and cleared in
     * the success and failure callbacks.
     */
    private boolean isManualQuery = false;

    private void initViews() {
        View contentView = View.inflate(getPageContext(), R.layout.activity_user_train_statistics, null);
        containerView().addView(contentView);
        queryInput = (EditText) contentView.findViewById(R.id.et_user_train_statistics_input);
        queryButton = (TextView) contentView.findViewById(R.id.tv_user_train_statistics_btn);
        statisticsTimesText = (TextView) contentView.findViewById(R.id.tv_user_train_statistics_times);
        absentTimesText = (TextView) contentView.findViewById(R.id.tv_user_train_statistics_absent);
        trainTimesText = (TextView) contentView.findViewById(R.id.tv_user_train_statistics_train);
        attendanceText = (TextView) contentView.findViewById(R.id.tv_user_train_statistics_attendance);
        gradeText = (TextView) contentView.findViewById(R.id.tv_user_train_statistics_grade);
        gradeImage = (ImageView) contentView.findViewById(R.id.iv_user_train_statistics_grade);

        queryButton.setOnClickListener(view -> {
            // Empty input only shows a tip. Nothing is sent, and sectionId keeps its previous
            // value.
            if (TextUtils.isEmpty(queryInput.getText().toString())) {
                ToastUtils.getInstance().showToast(getPageContext(), R.string.train_input_first_tip);
                return;
            }
            sectionId = queryInput.getText().toString();
            isManualQuery = true;
            onPageLoad();
        });
    }

    /**
     * Attendance arrives as text; it is compared as a number, unreadable values count as zero.
     */
    private double parseAttendance(String attendance) {
        try {
            return Double.parseDouble(attendance);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showStatistics() {
        // The count must be an integer string for parseInt. It is divided by 3 with integer
        // division, so "10" shows 3 and "2" shows 0.
        statisticsTimesText.setText(String.format(getString(R.string.user_statistics_times), ("" + Integer.parseInt(statisticsInfo.getStatisticsTimes()) / 3)));
        // This checks the text in the input box, not sectionId. When the user typed "0", the
        // formatted count is replaced by a fixed message.
        if ("0".equals(queryInput.getText().toString())) {
            statisticsTimesText.setText(R.string.user_statistics_message);
        }
        absentTimesText.setText(statisticsInfo.getAbsentTimes());
        trainTimesText.setText(statisticsInfo.getTrainTimes());
        attendanceText.setText(statisticsInfo.getAttendance());
        double attendance = parseAttendance(statisticsInfo.getAttendance());
        // Above 90 grades good. Above 60 and up to 90 is general, with the same image as good.
        // Anything else is bad, including unreadable text that parses to 0. For example, "90" is
        // general and "abc" is bad.
        if (attendance > 90.00) {
            gradeText.setText(R.string.good);
            gradeImage.setImageResource(R.drawable.ic_user_train_grade_good);
        } else if (attendance > 60.00) {
            gradeText.setText(R.string.general);
            gradeImage.setImageResource(R.drawable.ic_user_train_grade_good);
        } else {
            gradeText.setText(R.string.bad);
            gradeImage.setImageResource(R.drawable.ic_user_train_grade_bad);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must add the content before the back button is looked up. That lookup searches
        // the activity's whole hierarchy, which now includes the inflated layout.
        topViewManager().topView().removeAllViews();
        initViews();
        backButton = (TextView) findViewById(R.id.tv_user_train_statistics_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sectionId = "-1";
        // Tapping the no-data view only switches the state to LOADING, the same state onCreate
        // sets next.
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

        getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onPageLoad();
            }
        });
    }

    @Override
    protected void onPageLoad() {
        // Automatic loads show progress through the load view or the refresh indicator instead, so
        // the dialog appears only for typed queries.
        if (isManualQuery) {
            ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.load_wait);
        }
        addRequestCallToMap("trainStatistics", ApiRequests.getTrainStatistics(UserPrefs.getUserIdOrZero(getPageContext()), sectionId,
                (call, response) -> {
                    if (isManualQuery) {
                        // Cleared first so a later refresh falls through to the load-state branch.
                        isManualQuery = false;
                        ToastUtils.getInstance().dismissProgressDialog();
                        // Only code 100 replaces statisticsInfo. Any other code shows the server
                        // message and leaves the previous figures on screen.
                        if (response.code == 100) {
                            statisticsInfo = (TrainStatisticsInfo) response.object;
                            showStatistics();
                        } else {
                            ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                        }
                    } else {
                        if (getRefreshLayout().isRefreshing()) {
                            getRefreshLayout().finishRefresh();
                        }
                        // Code 100 shows the data, 101 means no data, and every other code counts
                        // as a failure.
                        switch (response.code) {
                            case 100:
                                statisticsInfo = (TrainStatisticsInfo) response.object;
                                showStatistics();
                                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                                break;
                            case 101:
                                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                                break;
                            default:
                                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                                break;
                        }
                    }
                },
                (call, error) -> {
                    // On a manual-query failure, the load state is left as it was and the failed
                    // call is passed to the shared error handler.
                    if (isManualQuery) {
                        isManualQuery = false;
                        RequestErrorHandler.handleFailure(getPageContext(), call);
                    } else {
                        if (getRefreshLayout().isRefreshing()) {
                            getRefreshLayout().finishRefresh();
                        }
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }));
    }
}
