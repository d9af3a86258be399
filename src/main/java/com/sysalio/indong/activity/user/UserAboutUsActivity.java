/*
 * Shows the about page: onCreate styles the title bar, inflates the layout and stores its views in
 * fields, writes the app version into two text views, then routes taps through onClick. Four
 * entries open WebViewHelperActivity with a title and an explainId string. The check-update entry
 * hands off to VersionChecker instead. The order in onCreate matters, because showVersionInfo and
 * bindClickListeners read fields that only createContentView assigns.
 */
package com.sysalio.indong.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.AppUtils;
import com.zenvirix.utils.version.VersionChecker;
import com.sysalio.indong.R;
import com.sysalio.indong.base.HuahanApplication;
import com.sysalio.indong.base.WebViewHelperActivity;

/**
 * 类描述：关于我们
 */
public class UserAboutUsActivity extends HHSoftBaseActivity implements View.OnClickListener {

    /**
     * All seven views are looked up in createContentView and stay null until it runs, so any
     * method that touches them must run after it.
     */
    private TextView versionText;
    private LinearLayout userAgreementLayout;
    private LinearLayout checkUpdateLayout;
    private LinearLayout privacyPolicyLayout;
    private TextView versionInfoText;
    private TextView helpCenterText;
    private TextView disclaimerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.app_about);
        topViewManager().titleTextView().setTextColor(getResources().getColor(R.color.common_text_color));
        topViewManager().topView().setBackgroundColor(getResources().getColor(R.color.common_bg_white));
        containerView().addView(createContentView());
        showVersionInfo();
        bindClickListeners();
    }

    /**
     * Every listener is this activity, so onClick tells the sources apart by view ID; the IDs
     * bound here must match its cases or a tap does nothing.
     */
    private void bindClickListeners() {
        userAgreementLayout.setOnClickListener(this);  // 用户协议
        checkUpdateLayout.setOnClickListener(this); // 检查更新
        privacyPolicyLayout.setOnClickListener(this); // 隐私政策
        helpCenterText.setOnClickListener(this); // 帮助中心
        disclaimerText.setOnClickListener(this); // 免责声明
    }

    private void showVersionInfo() {
        // Both texts use the same version name with a leading "v"; the second one is formatted
        // into the user_letest_ver_is string rather than shown bare.
        versionText.setText("v" + AppUtils.getVersionName(HuahanApplication.getAppContext()));
        versionInfoText.setText(String.format(getString(R.string.user_letest_ver_is),
                "v" + AppUtils.getVersionName(HuahanApplication.getAppContext())));
    }

    private View createContentView() {

        // Inflating with a null parent drops the root's layout_ attributes; the container's
        // default params apply once onCreate adds the view.
        View view = View.inflate(getPageContext(), R.layout.layout_activity_about_us, null);
        versionText = (TextView) getViewByID(view, R.id.tv_aboutus_version);
        userAgreementLayout = (LinearLayout) getViewByID(view, R.id.layout_about_us_user_agreement);
        checkUpdateLayout = (LinearLayout) getViewByID(view, R.id.layout_about_us_version_check_update);
        versionInfoText = (TextView) getViewByID(view, R.id.tv_about_us_version_info);
        privacyPolicyLayout = (LinearLayout) getViewByID(view, R.id.layout_about_us_privacy_policy);
        helpCenterText = (TextView) getViewByID(view, R.id.tv_about_us_help_center);
        disclaimerText = (TextView) getViewByID(view, R.id.tv_about_us_disclaimer);
        return view;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each of the five views bound in bindClickListeners has a case here; the web-page cases
        // differ only in the title string and the fixed explainId they put on a fresh intent.
        switch (v.getId()) {
            case R.id.tv_about_us_help_center:
                intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                intent.putExtra("title", getString(R.string.user_help_center));
                intent.putExtra("explainId", "20");
                startActivity(intent);
                break;
            case R.id.layout_about_us_version_check_update:
                // No intent is started for this entry; the update check runs inside
                // VersionChecker's singleton with this page passed as host.
                VersionChecker.getInstance().checkVersion(getPageContext(), this, true);
                break;
            case R.id.layout_about_us_user_agreement:
                intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                intent.putExtra("title", getString(R.string.app_about));
                intent.putExtra("explainId", "19");
                startActivity(intent);
                break;
            case R.id.layout_about_us_privacy_policy:
                intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                intent.putExtra("title", getString(R.string.user_privacy_policy));
                intent.putExtra("explainId", "2");
                startActivity(intent);
                break;
            case R.id.tv_about_us_disclaimer:
                intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                intent.putExtra("title", getString(R.string.user_disclaimers));
                intent.putExtra("explainId", "21");
                startActivity(intent);
                break;
        }
    }
}
