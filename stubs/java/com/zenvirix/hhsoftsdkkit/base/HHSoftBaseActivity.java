// Stand-in for the vendor SDK's page base class (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.manager.HHSoftLoadViewManager;
import com.zenvirix.hhsoftsdkkit.manager.HHSoftTopViewManager;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Page with a top bar, a content container (containerView) switched with a load view, and a
 * bottom bar. onPageLoad runs whenever the load view enters LOADING from another state: a page
 * starts its own first load, when it is ready to. Registered calls are cancelled in onDestroy.
 */
public abstract class HHSoftBaseActivity extends AppCompatActivity {
    private static final int PERMISSION_REQUEST = 0x4848;

    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            HHSoftBaseActivity.this.handleMessage(msg);
        }
    };
    private HHSoftPage page;
    private String permissionTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = new HHSoftPage(this, getTitle(), this::onPageLoad);
        setContentView(page.rootLayout);
    }

    /** Loads the page's data; the subclass sets the load state from the result. */
    protected void onPageLoad() {
    }

    protected void handleMessage(Message msg) {
    }

    public Context getPageContext() {
        return this;
    }

    public HHSoftTopViewManager topViewManager() {
        return page.topViewManager;
    }

    public HHSoftLoadViewManager loadViewManager() {
        return page.loadViewManager;
    }

    public FrameLayout containerView() {
        return page.containerView;
    }

    public LinearLayout getRootLayout() {
        return page.rootLayout;
    }

    public LinearLayout getBottomLayout() {
        return page.bottomLayout;
    }

    public <T extends View> T getViewByID(View parent, int id) {
        return parent.findViewById(id);
    }

    public void addRequestCallToMap(String tag, Call<?> call) {
        page.addCall(tag, call);
    }

    public boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Requests the permissions; tip is shown as a toast if any is denied. */
    public void requestPermissionsWithTip(String tip, String... permissions) {
        permissionTip = tip;
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST) {
            return;
        }
        List<String> granted = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            }
        }
        if (permissions.length > 0 && granted.size() == permissions.length) {
            onPermissionsGranted(granted);
        } else {
            if (permissionTip != null) {
                ToastUtils.getInstance().showToast(this, permissionTip);
            }
            onPermissionsDenied();
        }
    }

    protected void onPermissionsGranted(List<String> permissions) {
    }

    protected void onPermissionsDenied() {
    }

    @Override
    protected void onDestroy() {
        page.cancelCalls();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
