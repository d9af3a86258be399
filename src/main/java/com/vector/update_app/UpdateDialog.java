/*
 * Shows an app-update prompt as a dialog fragment built from an UpdateAppBean and theme values in
 * its arguments. onViewCreated binds the widgets and onActivityCreated then fills them, so
 * initData depends on initViews having run. The confirm button checks storage permission, then
 * either installs an already-downloaded file or binds DownloadService, whose connection callback
 * starts the download and drives the progress bar. For a constraint update the close area is
 * hidden, touch-outside and back do not close the dialog, and a finished download swaps in an
 * install button.
 */
package com.vector.update_app;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vector.update_app.error.ErrorListener;
import com.vector.update_app.error.ErrorReporter;
import com.vector.update_app.error.UpdateDismissListener;
import com.vector.update_app.service.DownloadService;
import com.vector.update_app.utils.ColorUtils;
import com.vector.update_app.utils.DrawableUtils;
import com.vector.update_app.utils.UpdateUtils;
import com.vector.update_app.view.NumberProgressBar;

import java.io.File;

/**
 * 功能：版本更新对话框
 */
public class UpdateDialog extends DialogFragment implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_update_info;
    private Button btn_ok;
    private NumberProgressBar npb;
    /**
     * Set when the download starts. cancelDownload does nothing while it is null.
     */
    private DownloadService.ServiceBinder binder;
    private ImageView iv_close;
    /**
     * Notified only by the close button, with the current UpdateAppBean. The other dismiss paths
     * do not call it.
     */
    private UpdateDismissListener dismissListener;
    private LinearLayout ll_close;
    private ImageView iv_top;
    /**
     * Read from the arguments in initData. When it is null, the text is left unset and no click
     * listeners are bound.
     */
    private UpdateAppBean updateApp;
    /**
     * Starts the download once binding delivers the service's binder. The cast requires the
     * service to return a DownloadService.ServiceBinder.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            startDownloadTask((DownloadService.ServiceBinder) iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };
    private TextView tv_ignore;
    /**
     * Button and progress color used when the theme_color argument is absent.
     */
    private int defaultColor = 0xffe94339;
    private int defaultTopRes = R.mipmap.lib_update_app_top_bg;
    /**
     * Captured in onCreate so onInstall can still launch the installer after dismiss has detached
     * the fragment and getActivity returns null.
     */
    private Activity activity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's title bar, and the UpdateAppDialog theme supplies the
        // rest of its look.
        setStyle(STYLE_NO_TITLE, R.style.UpdateAppDialog);
        activity = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated has bound the widgets, which initData writes to.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lib_update_app_dialog, container);
    }

    private void bindDownloadService() {
        // Binding through the application context ties the connection to the application rather
        // than to this fragment's activity.
        Context context = getActivity().getApplicationContext();
        DownloadService.bindService(context, conn);
    }

    private void initData() {
        // The key must match the one used when the arguments bundle was built.
        updateApp = (UpdateAppBean) getArguments().getSerializable("update_dialog_values");
        applyTheme();//设置主题颜色
        if (updateApp != null) {
            //title
            String title = updateApp.getUpdateDefDialogTitle();
            String newVersion = updateApp.getNewVersion();
            String updateLog = updateApp.getUpdateLog();
            String targetSize = updateApp.getTargetSize();//apk大小

            StringBuilder content = new StringBuilder();

            // Example: with size 12MB and log Fixes, the body is the size line, a blank line, then
            // Fixes. Either part is left out when it is empty.
            if (!TextUtils.isEmpty(targetSize)) {
                content.append("新版本大小：").append(targetSize).append("\n\n");
            }
            if (!TextUtils.isEmpty(updateLog)) {
                content.append(updateLog);
            }
            tv_update_info.setText(content.toString());
            // An empty custom title falls back to the format string: a new version of 2.1 gives
            // 是否升级到2.1版本？.
            tv_title.setText(TextUtils.isEmpty(title) ? String.format("是否升级到%s版本？", newVersion) : title);

            //约束更新，就不显示关闭按钮了
            if (updateApp.isConstraint()) {
                ll_close.setVisibility(View.GONE);
            } else if (updateApp.isShowIgnoreVersion()) {//不是强制更新，是否支持忽略此版本
                tv_ignore.setVisibility(View.VISIBLE);
            }

            bindClickListeners();
        }
    }

    private void bindClickListeners() {
        btn_ok.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tv_ignore.setOnClickListener(this);
    }

    /**
     * 使用默认颜色或者自定义颜色作为主题，调整顶部背景和进度条颜色
     */
    private void applyTheme() {
        // -1 marks an argument as absent, and each value falls back on its own. With only
        // theme_color set, that color is used with defaultTopRes.
        int themeColor = getArguments().getInt("theme_color", -1);
        int topResId = getArguments().getInt("top_resId", -1);
        if (-1 == topResId) {
            if (-1 == themeColor) {
                applyColors(defaultColor, defaultTopRes);
            } else {
                applyColors(themeColor, defaultTopRes);
            }
        } else {
            if (-1 == themeColor) {
                applyColors(defaultColor, topResId);
            } else {
                applyColors(themeColor, topResId);
            }
        }
    }

    /**
     * Callers must pass a bundle holding update_dialog_values, because initData and applyTheme
     * read getArguments without a null check.
     */
    public static UpdateDialog newInstance(Bundle arguments) {
        UpdateDialog updateDialog = new UpdateDialog();
        if (arguments != null) {
            updateDialog.setArguments(arguments);
        }
        return updateDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Called from onViewCreated. Every later method that touches these fields assumes it has
     * already run.
     */
    private void initViews(View view) {
        tv_update_info = (TextView) view.findViewById(R.id.tv_update_info);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        npb = (NumberProgressBar) view.findViewById(R.id.npb);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        ll_close = (LinearLayout) view.findViewById(R.id.ll_close);
        iv_top = (ImageView) view.findViewById(R.id.iv_top);
        tv_ignore = (TextView) view.findViewById(R.id.tv_ignore);
    }


    private void applyColors(int color, int topResId) {
        iv_top.setImageResource(topResId);
        btn_ok.setBackgroundDrawable(DrawableUtils.createDrawable(UpdateUtils.dip2px(4, getActivity()), color));
        npb.setProgressTextColor(color);
        npb.setReachedBarColor(color);
        // Black text on a light color and white otherwise keeps the label readable on the colored
        // button.
        btn_ok.setTextColor(ColorUtils.isLightColor(color) ? Color.BLACK : Color.WHITE);
    }


    private void showInstallButton(final File file) {
        npb.setVisibility(View.GONE);
        btn_ok.setText("安装");
        btn_ok.setVisibility(View.VISIBLE);
        // Replaces the confirm listener, so after a forced download a tap installs the file
        // instead of starting another download.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateUtils.installApp(UpdateDialog.this, file);
            }
        });
    }

    private void startDownloadTask(DownloadService.ServiceBinder binder) {
        if (updateApp != null) {
            this.binder = binder;
            binder.startDownload(updateApp, new DownloadService.DownloadListener() {
                @Override
                public void onStart() {
                    // The isRemoving checks skip view updates once the dialog is being dismissed.
                    if (isRemoving()) {
                        return;
                    }
                    npb.setVisibility(View.VISIBLE);
                    btn_ok.setVisibility(View.GONE);
                }

                @Override
                public void onProgress(float progress, long totalSize) {
                    if (isRemoving()) {
                        return;
                    }
                    // Progress arrives as a fraction: 0.456 becomes 46 out of 100.
                    npb.setProgress(Math.round(progress * 100));
                    npb.setMax(100);
                }

                @Override
                public boolean onInstall(File apkFile) {
                    // A non-forced update closes first. The activity captured in onCreate is still
                    // usable after that, and false is returned when there is none to launch the
                    // installer from.
                    if (!updateApp.isConstraint()) {
                        dismiss();
                    }
                    if (null != activity) {
                        UpdateUtils.launchInstaller(activity, apkFile);
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public void onFailed(String error) {
                    if (isRemoving()) {
                        return;
                    }
                    // dismissAllowingStateLoss lets these callbacks close the dialog even if they
                    // arrive after the host has saved its state.
                    dismissAllowingStateLoss();
                }

                @Override
                public boolean onComplete(File file) {

                    // A forced update keeps the dialog open and shows the install button; any
                    // other update closes it. true is returned whether or not the dialog is being
                    // removed.
                    if (!isRemoving()) {
                        if (updateApp.isConstraint()) {
                            showInstallButton(file);
                        } else {
                            dismissAllowingStateLoss();
                        }
                    }
                    return true;
                }

                @Override
                public void onContentLength(long contentLength) {

                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 1 matches the request made in onClick. Only the first result is checked
            // because a single permission is requested.
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//有读写sdk权限
                    startDownload();
                } else {
                    Toast.makeText(getActivity(), "请授权访问存储空间权限，否则App无法更新", Toast.LENGTH_LONG).show();
                    dismiss();
                }
                break;
        }
    }

    public void cancelDownload() {
        if (null != binder) {
            binder.stop("取消下载");
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // isDestroyed exists from API 17, hence the version check. On a destroyed manager the
        // dialog is silently not shown.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && fragmentManager.isDestroyed()) {
            return;
        }
        try {
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            ErrorListener listener = ErrorReporter.getListener();
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    public UpdateDialog setDismissListener(UpdateDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_ok) {
            // Without storage permission, a toast is shown when the system says a rationale is
            // due; otherwise permission is requested and the answer arrives in
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//没有读写sdk权限

                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(getActivity(), "请授权访问存储空间权限，否则App无法更新", Toast.LENGTH_LONG).show();
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            } else {
                startDownload();
            }
        } else if (id == R.id.iv_close) {
            // Close cancels any running download, notifies the listener, then dismisses.
            cancelDownload();
            if (dismissListener != null) {
                dismissListener.onDismiss(updateApp);
            }
            dismiss();
        } else if (id == R.id.tv_ignore) {
            // Stores the new version through UpdateUtils before closing.
            UpdateUtils.saveIgnoreVersion(getActivity(), updateApp.getNewVersion());
            dismiss();
        }
    }

    private void startDownload() {
        // An already-downloaded file is installed at once. A forced update keeps the dialog with
        // an install button, and any other update closes it.
        if (UpdateUtils.appIsDownloaded(updateApp)) {//文件已下载
            UpdateUtils.installApp(this, UpdateUtils.getAppFile(updateApp));
            if (!updateApp.isConstraint()) {
                dismiss();
            } else {//强制更新，显示安装按钮
                showInstallButton(UpdateUtils.getAppFile(updateApp));
            }
        } else {
            // The download itself begins in onServiceConnected. isHideDialog closes the dialog
            // only for non-forced updates, so a forced one keeps showing progress.
            bindDownloadService();
            if (updateApp.isHideDialog() && !updateApp.isConstraint()) {//隐藏对话框
                dismiss();
            }
        }
    }

    @Override
    public void onStart() {
        // Runs each time the dialog becomes visible and reapplies these window settings.
        super.onStart();
        //禁止点击外部取消
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //强制更新时禁止物理键返回取消
                if (keyCode == KeyEvent.KEYCODE_BACK && updateApp != null && updateApp.isConstraint()) {
                    //跳转主界面
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    // On a forced update, back opens the home screen and sends the app to the
                    // background without closing the dialog.
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        int displayHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        // 80% of the display height: 1920 px gives 1536.
        params.height = (int) (displayHeight * 0.8f);
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
