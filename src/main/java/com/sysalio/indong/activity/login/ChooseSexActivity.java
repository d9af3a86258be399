/*
 * Lets the user pick one of two options, held as the string "0" or "1", and on confirm either
 * returns that value to the calling activity or saves it and restarts the app at MainActivity.
 * onCreate reads the two launch flags, builds the views and then wires the listeners, and onClick
 * uses the flags to choose where the value goes.
 */
package com.sysalio.indong.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.sysalio.indong.MainActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.helper.UserPrefs;

public class ChooseSexActivity extends HHSoftBaseActivity implements View.OnClickListener {
    private FrameLayout layoutOption0;
    private FrameLayout layoutOption1;
    private ImageView checkIcon0;
    private ImageView checkIcon1;
    private TextView confirmButton;
    /**
     * Starts as "0", so confirming without tapping either option returns or saves "0".
     */
    private String sex = "0";
    /**
     * Both flags come from the launching intent in onCreate; when both are false, confirm takes
     * the save-and-restart path.
     */
    boolean isRegister = false;
    boolean isWechatLogin = false;

    private void setListeners() {
        layoutOption0.setOnClickListener(this);
        layoutOption1.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Uses the activity's findViewById, so it must run after onCreate has added the layout to the
     * container.
     */
    private void initViews() {
        layoutOption0 = findViewById(R.id.ll_gay);
        layoutOption1 = findViewById(R.id.ll_lesbian);
        checkIcon0 = findViewById(R.id.iv_check_gay);
        checkIcon1 = findViewById(R.id.iv_check_lesbian);
        confirmButton = findViewById(R.id.tv_confirm);
    }

    @Override
    public void onClick(View v) {
        // Tapping an option hides that option and its check icon and shows the other pair. For
        // example, tapping R.id.ll_gay shows layoutOption1 and checkIcon1, hides layoutOption0 and
        // checkIcon0, and sets sex to "1".
        switch (v.getId()) {
            case R.id.ll_lesbian:
                layoutOption0.setVisibility(View.VISIBLE);
                checkIcon0.setVisibility(View.VISIBLE);
                layoutOption1.setVisibility(View.GONE);
                checkIcon1.setVisibility(View.GONE);
                sex = "0";
                break;
            case R.id.ll_gay:
                layoutOption1.setVisibility(View.VISIBLE);
                checkIcon1.setVisibility(View.VISIBLE);
                layoutOption0.setVisibility(View.GONE);
                checkIcon0.setVisibility(View.GONE);
                sex = "1";
                break;
            case R.id.tv_confirm:
                // Both flagged cases put sex under the extra "sex" with RESULT_OK, so the caller
                // only receives it if it started this page for a result.
                if (isRegister) {
                    Intent intent = new Intent();
                    intent.putExtra("sex", sex);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (isWechatLogin) {
                    Intent intent = new Intent();
                    intent.putExtra("sex", sex);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // The choice is persisted first, then NEW_TASK|CLEAR_TASK starts MainActivity
                    // as the only task, which removes this page and every screen below it.
                    UserPrefs.saveSex(getPageContext(), sex);
                    Intent intent = new Intent(getPageContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to false.
        isRegister = getIntent().getBooleanExtra("isRegister", false);
        isWechatLogin = getIntent().getBooleanExtra("isWechatLogin", false);
        topViewManager().topView().removeAllViews();
        View contentView = View.inflate(getPageContext(), R.layout.activity_choose_sex, null);
        containerView().addView(contentView);
        // initViews has to run before setListeners, because the fields are still null until the
        // views are looked up.
        initViews();
        setListeners();
    }
}
