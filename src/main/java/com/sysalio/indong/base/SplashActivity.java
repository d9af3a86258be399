/*
 * Launch screen. onCreate shows a splash image, either a locally stored picture through Glide or a
 * bundled drawable chosen by screen height, and reads the privacy-consent flag. On the first
 * window focus, it either shows the consent dialog or starts a 3-second countdown. Accepting the
 * dialog saves the flag and starts the countdown; declining finishes the activity. When the
 * countdown ends, goToNextPage opens ChooseSexActivity if no sex is stored, otherwise
 * MainActivity.
 */
package com.sysalio.indong.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.utils.PreferenceUtils;
import com.sysalio.indong.MainActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.login.ChooseSexActivity;
import com.sysalio.indong.config.PreferenceKeys;
import com.sysalio.indong.config.StoragePaths;
import com.sysalio.indong.helper.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动页闪屏页
 * <p>
 * 处理隐私声明弹窗，同意后3秒进入下一页
 */
public class SplashActivity extends HHSoftBaseActivity {

    private CountDownTimer countDownTimer;
    /**
     * Countdown length in milliseconds before leaving the splash screen.
     */
    private long splashDuration = 3000L;
    private final String linkColor = "#FFC600";
    /**
     * Ensures the dialog-or-countdown decision happens once, even though focus returns after the
     * agreement or policy page is closed.
     */
    private boolean firstFocus = true;
    /**
     * "1" means the user has agreed; it is set in loadSplashImage, which must run before the first
     * focus event reads it.
     */
    private String privacyFlag;
    private ImageView splashImage;

    private int getSplashResId() {
        // For example, a 2340-pixel-tall screen gets splash1bg, while a 1920-pixel screen gets
        // splashbg.
        if (ScreenUtils.getScreenHeight(getPageContext()) > 1920) {
            return R.drawable.splash1bg;
        }
        return R.drawable.splashbg;
    }

    private void loadSplashImage() {
        Map<String, String> prefs = new HashMap<>();
        prefs.put("preference_splash_drawable_local_path", "");
        // A default of "0" means a missing stored value counts as not agreed.
        prefs.put(PreferenceKeys.isAgreePrivacyProtect, "0");
        PreferenceUtils.loadValues(getPageContext(), prefs);
        privacyFlag = prefs.get(PreferenceKeys.isAgreePrivacyProtect);
        String localPath = prefs.get("preference_splash_drawable_local_path");
        if (!TextUtils.isEmpty(localPath)) {
            try {
                ((RequestBuilder) Glide.with(this).load(localPath).error(getSplashResId())).into(splashImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            splashImage.setImageResource(getSplashResId());
        }
    }

    private View createView() {
        View view = View.inflate(getPageContext(), R.layout.splash_layout, null);
        splashImage = (ImageView) view.findViewById(R.id.iv_logo_picture);
        return view;
    }

    private void goToNextPage() {
        if (TextUtils.isEmpty(UserPrefs.getSex(getPageContext()))) {
            startActivity(new Intent(getPageContext(), ChooseSexActivity.class));
        } else {
            startActivity(new Intent(getPageContext(), MainActivity.class));
        }
        // The full-screen flag set in onCreate is overridden before the next activity appears.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        finish();
    }

    private void openUserAgreement() {
        Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
        intent.putExtra("title", getString(R.string.xdm_str_user_deal));
        // Each explainId tells WebViewHelperActivity which document URL to fetch.
        intent.putExtra("explainId", "1");
        startActivity(intent);
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
        intent.putExtra("title", getString(R.string.xdm_str_privacy));
        intent.putExtra("explainId", "2");
        startActivity(intent);
    }

    private void showPrivacyDialog() {
        String privacyStr = getString(R.string.xdm_str_user_and_privacy);
        final Dialog dialog = new Dialog(getPageContext(), R.style.custom_dialog2);
        View contentView = View.inflate(getPageContext(), R.layout.dialog_user_privacy_layout, null);
        dialog.setContentView(contentView);
        LayoutParams params = dialog.getWindow().getAttributes();
        // For example, on a 1080-pixel-wide screen the dialog is 864 pixels wide.
        params.width = ScreenUtils.getScreenWidth(getPageContext()) * 4 / 5;
        dialog.getWindow().setAttributes(params);
        // Not cancelable, so the user must choose cancel or confirm.
        dialog.setCancelable(false);

        TextView contentText = contentView.findViewById(R.id.tv_content);
        TextView cancelBtn = contentView.findViewById(R.id.tv_cancel);
        TextView confirmBtn = contentView.findViewById(R.id.tv_confirm);

        SpannableString spanString = new SpannableString(privacyStr);
        // The first 《…》 pair links to the privacy policy and the last pair links to the user
        // agreement; the +1 makes the span include the closing 》.
        spanString.setSpan(new NoUnderlineClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPrivacyPolicy();
            }
        }, privacyStr.indexOf("《"), privacyStr.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor(linkColor)), privacyStr.indexOf("《"), privacyStr.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new NoUnderlineClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openUserAgreement();
            }
        }, privacyStr.lastIndexOf("《"), privacyStr.lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor(linkColor)), privacyStr.lastIndexOf("《"), privacyStr.lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentText.setText(spanString);
        // A transparent highlight stops the tapped link from flashing a background colour.
        contentText.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod, taps on the ClickableSpans would not be dispatched.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

        cancelBtn.setOnClickListener(v -> {
            dialog.dismiss();
            // Declining closes the splash without saving consent, so the dialog appears again on
            // the next launch.
            finish();
        });

        confirmBtn.setOnClickListener(v -> {
            dialog.dismiss();
            PreferenceUtils.saveString(getPageContext(), PreferenceKeys.isAgreePrivacyProtect, "1");
            // The field is updated as well as the preference, so this instance no longer counts as
            // unconsented.
            privacyFlag = "1";
            startCountdown();
        });

        dialog.show();
    }

    private void startCountdown() {
        // Storage directories are created only after consent, because this method is reached only
        // when the flag is "1".
        HHSoftFileUtils.createDirectory(StoragePaths.rootDir);
        HHSoftFileUtils.createDirectory(StoragePaths.saveImageDir);
        HHSoftFileUtils.createDirectory(StoragePaths.logDir);
        // Ticks every second but does nothing with them; only onFinish matters, after 3000 ms.
        countDownTimer = new CountDownTimer(splashDuration, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                goToNextPage();
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        topViewManager().topView().removeAllViews();
        containerView().addView(createView());
        loadSplashImage();
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onFinish from opening the next screen after this activity has been
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Waiting for focus means the dialog is shown once the window is ready, rather than during
        // onCreate.
        if (hasFocus && firstFocus) {
            firstFocus = false;
            if (!"1".equals(privacyFlag)) {
                showPrivacyDialog();
            } else {
                startCountdown();
            }
        }
    }

    /**
     * Keeps the paint's link colour, drops the underline and clears any shadow so the links look
     * like coloured text.
     */
    private static abstract class NoUnderlineClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint textPaint) {
            super.updateDrawState(textPaint);
            textPaint.setColor(textPaint.linkColor);
            textPaint.setUnderlineText(false);
            textPaint.clearShadowLayer();
        }
    }
}
