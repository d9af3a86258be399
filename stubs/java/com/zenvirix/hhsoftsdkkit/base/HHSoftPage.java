// Stand-in for the vendor SDK's page skeleton (not available): what HHSoftBaseActivity and BaseLoadFragment share.
package com.zenvirix.hhsoftsdkkit.base;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenvirix.hhsoftsdkkit.manager.HHSoftLoadViewManager;
import com.zenvirix.hhsoftsdkkit.manager.HHSoftTopViewManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * A vertical root holding the top bar, the content container (switched with the load view) and a
 * bottom bar; runs the page load (never re-entered) and keeps the page's calls for cancelling.
 */
public class HHSoftPage {
    public final LinearLayout rootLayout;
    public final LinearLayout bottomLayout;
    public final FrameLayout containerView;
    public final HHSoftTopViewManager topViewManager;
    public final HHSoftLoadViewManager loadViewManager;
    private final Map<String, Call<?>> calls = new HashMap<>();
    private final Runnable onPageLoad;
    private boolean inPageLoad;

    public HHSoftPage(Activity activity, CharSequence title, Runnable onPageLoad) {
        this.onPageLoad = onPageLoad;
        rootLayout = new LinearLayout(activity);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        topViewManager = new HHSoftTopViewManager(activity, rootLayout, title);
        containerView = new FrameLayout(activity);
        rootLayout.addView(containerView, new LinearLayout.LayoutParams(-1, 0, 1));
        loadViewManager = new HHSoftLoadViewManager(rootLayout, containerView, this::load);
        bottomLayout = new LinearLayout(activity);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(bottomLayout, new LinearLayout.LayoutParams(-1, -2));
    }

    /** Runs the page load unless it is already running. */
    public void load() {
        if (!inPageLoad) {
            inPageLoad = true;
            try {
                onPageLoad.run();
            } finally {
                inPageLoad = false;
            }
        }
    }

    public void addCall(String tag, Call<?> call) {
        calls.put(tag, call);
    }

    public void cancelCalls() {
        for (Call<?> call : calls.values()) {
            if (call != null) {
                call.cancel();
            }
        }
        calls.clear();
    }
}
