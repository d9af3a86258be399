/*
 * Runs a timed self-test screen. onPageLoad fetches the user's previous record, shows its duration
 * and loads its explanation page into a web view that ignores touches. The start button either
 * starts a Chronometer or stops it and submits a new record, and isTiming records which of the two
 * the next tap does. A successful submit closes the screen.
 */
package com.sysalio.indong.activity.user;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.view.X5WebView;
import com.zenvirix.utils.RequestErrorHandler;
import com.sysalio.indong.R;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserPCTestRecord;

/**
 * 自测记录
 */
public class UserPcTestActivity extends HHSoftBaseActivity {

    /**
     * Sent in submitTestRecord as its value divided by 1000.
     */
    long startTime;
    private TextView durationText, startButton;
    private Chronometer timer;
    /**
     * True between the start tap and the stop tap; the start button's handler branches on it.
     */
    private boolean isTiming = false;
    private LinearLayout resultLayout;
    TextView questionCountText, correctCountText, scoreText;
    private UserPCTestRecord testRecord;
    private X5WebView webView;

    @Override
    protected void onPageLoad() {
        addRequestCallToMap("userPcTestRecord",
                ApiRequests.getUserPcTestRecord(UserPrefs.getUserIdOrZero(getPageContext()),
                        (call, model) -> {
                            // Code 100 stores the record and shows it. Any other code shows the
                            // no-data state, and a failed request shows the failed state.
                            if (model.code == 100) {
                                testRecord = (UserPCTestRecord) model.object;
                                showDuration();
                                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                            } else {
                                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                            }
                        },
                        (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void showDuration() {
        // Splits the record's seconds into hours, minutes and seconds, pads each to two digits and
        // drops the hour field when it is zero: 3725 gives 01:02:05 and 125 gives 02:05.
        // Long.parseLong throws on a string that is not a whole number.
        long durationSeconds = Long.parseLong(testRecord.getDuraTime());
        int hour = (int) (durationSeconds / 3600);
        int minute = (int) (durationSeconds - hour * 3600) / 60;
        int second = (int) (durationSeconds - hour * 3600 - minute * 60);

        String hourString;
        String minuteString;
        String secondString;
        if (hour < 10) {
            hourString = "0" + hour;
        } else {
            hourString = hour + "";
        }
        if (minute < 10) {
            minuteString = "0" + minute;
        } else {
            minuteString = minute + "";
        }
        if (second < 10) {
            secondString = "0" + second;
        } else {
            secondString = second + "";
        }

        if (hourString.equals("00")) {
            durationText.setText(String.format(getString(R.string.user_pc_time),
                    minuteString + ":" + secondString));
        } else {
            durationText.setText(String.format(getString(R.string.user_pc_time),
                    hourString + ":" + minuteString + ":" + secondString));
        }
        // The explanation page loads only after the record has arrived, because its URL comes from
        // that record.
        loadExplainPage();
    }

    private void loadExplainPage() {

        // setMixedContentMode exists only from API 21 on, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // The web view becomes visible only when a page finishes loading. Any link followed inside
        // it loads in this same view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // 使用软件绘制层

        // 关键点：WebView透明
        webView.setBackgroundColor(0);

        webView.loadUrl(testRecord.getExpainUrl());
        // WebView禁止触屏事件
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the explanation page can be neither
                // scrolled nor tapped.
                return true;
            }
        });
    }

    private void submitTestRecord() {
        // Sends the user id and startTime divided by 1000. Any reply shows the server message, and
        // only code 100 closes the screen.
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_data);
        addRequestCallToMap("userPcTestRecordAdd",
                ApiRequests.addUserPcTestRecord(UserPrefs.getUserIdOrZero(getPageContext()),
                        (startTime / 1000) + "",
                        (call, model) -> {
                            ToastUtils.getInstance().dismissProgressDialog();
                            ToastUtils.getInstance().showToast(getPageContext(), model.msg);
                            if (model.code == 100) {
                                finish();
                            }
                        },
                        (call, t) -> {
                            RequestErrorHandler.handleFailure(getPageContext(), call);
                            // Keeps the measured time, so the next tap submits the same record again.
                            isTiming = true;
                        }));
    }

    private void initViews() {
        View childView = View.inflate(getPageContext(), R.layout.activity_user_pc_test, null);
        containerView().addView(childView);
        durationText = (TextView) childView.findViewById(R.id.tv_upc_duration);
        resultLayout = (LinearLayout) childView.findViewById(R.id.ll_upc_test_result);
        timer = (Chronometer) childView.findViewById(R.id.ch_upc_time);
        questionCountText = (TextView) childView.findViewById(R.id.tv_upc_question_count);
        correctCountText = (TextView) childView.findViewById(R.id.tv_upc_correct_count);
        scoreText = (TextView) childView.findViewById(R.id.tv_upc_score);
        startButton = (TextView) childView.findViewById(R.id.tv_upc_start);
        // When sex is "1", the button gets another background; other values keep the one from the
        // layout.
        if (UserPrefs.getSex(getPageContext()).equals("1")) {
            startButton.setBackgroundResource(R.drawable.selector_user_boy_circle);
        }
        startButton.setText(R.string.userinfo_start_test);
        // The first tap starts timing, shows the result block and changes the label. The next tap
        // stops the Chronometer and submits, and the label is changed only on the start path.
        startButton.setOnClickListener(v -> {
            if (isTiming) {
                isTiming = false;
                timer.stop();
                submitTestRecord();
            } else {
                isTiming = true;
                startButton.setText(R.string.end_self_test);
                resultLayout.setVisibility(View.VISIBLE);
                timer.setBase(System.currentTimeMillis());
                timer.start();
                // A new tick listener holding this activity is attached on each start.
                timer.setOnChronometerTickListener(new PcTestChronoTickListener(UserPcTestActivity.this));
            }
        });
        webView = (X5WebView) childView.findViewById(R.id.web);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (UserPrefs.getSex(getPageContext()).equals("0")) {
            topViewManager().titleTextView().setText(R.string.test_select_girl);
        } else {
            topViewManager().titleTextView().setText(R.string.test_select_boy);
        }
        topViewManager().topView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.head_rightTxt_color));
        topViewManager().titleTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.third_app_main_color));
        topViewManager().setLineVisibility(View.GONE);

        topViewManager().backTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_base_head_back_blue, 0, 0, 0);
        topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_head_pc_test_rank, 0);
        // Opens the ranking screen with type "0".
        topViewManager().moreTextView().setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), UserTestRankActivity.class);
            intent.putExtra("type", "0");
            startActivity(intent);
        });

        // Views are bound before the LOADING state is entered, because the loading path writes to
        // durationText and webView.
        initViews();
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
