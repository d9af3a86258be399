/*
 * Entry screen for the pre-training test. One row opens UserFirsrTestActivity to start the test,
 * and the other opens UserTrainTipActivity with source "1". When UserPrefs reports sex "1", the
 * type icon and label change to the bg_sign_xing_1 drawable and the key_test6 text; any other
 * value keeps the layout's defaults.
 */
package com.sysalio.indong.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.helper.UserPrefs;

/**
 * 类描述：练前测试
 */
public class UserCheckTestActivity extends HHSoftBaseActivity implements View.OnClickListener {

    private LinearLayout startTestLayout;
    private LinearLayout trainTipLayout;
    private TextView typeIconText;
    private TextView typeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.key_test);
        initViews();
    }

    private void initViews() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_check_test, null);
        containerView().addView(view);
        startTestLayout = (LinearLayout) view.findViewById(R.id.layout_before_train_check_start_check);
        trainTipLayout = (LinearLayout) view.findViewById(R.id.layout_before_train_check_train_explain);
        typeIconText = (TextView) view.findViewById(R.id.tv_before_train_check_type_icon);
        typeText = (TextView) view.findViewById(R.id.tv_before_train_check_type);
        // getSex must return a non-null string here, since equals is called on its result.
        if (UserPrefs.getSex(getPageContext()).equals("1")) {
            typeIconText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_sign_xing_1, 0, 0);
            typeText.setText(R.string.key_test6);
        }

        startTestLayout.setOnClickListener(this);
        trainTipLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_before_train_check_start_check:
                // intent is declared in this case and reused by the next one; switch cases share
                // one scope, and each case assigns it before use.
                Intent intent = new Intent(getPageContext(), UserFirsrTestActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_before_train_check_train_explain:
                intent = new Intent(getPageContext(), UserTrainTipActivity.class);
                // The fixed source value is the only data passed to the tip screen.
                intent.putExtra("source", "1");
                startActivity(intent);
                break;
        }
    }
}
