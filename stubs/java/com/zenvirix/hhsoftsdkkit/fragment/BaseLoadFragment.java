// Stand-in for the vendor SDK's page fragment base class (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zenvirix.hhsoftsdkkit.manager.HHSoftLoadViewManager;
import com.zenvirix.hhsoftsdkkit.manager.HHSoftTopViewManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Fragment twin of HHSoftBaseActivity, built in onCreateView: initView() builds the content,
 * then onPageLoad() runs if initView set no load state (LOADING runs it, as in the activity).
 */
public abstract class BaseLoadFragment extends Fragment {
    private final Map<String, Call<?>> calls = new HashMap<>();
    private HHSoftTopViewManager topViewManager;
    private HHSoftLoadViewManager loadViewManager;
    private LinearLayout rootLayout, bottomLayout;
    private FrameLayout containerView;
    private SmartRefreshLayout refreshLayout;
    private boolean inPageLoad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        refreshLayout = null;
        rootLayout = new LinearLayout(activity);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        topViewManager = new HHSoftTopViewManager(activity, rootLayout, "");
        containerView = new FrameLayout(activity);
        rootLayout.addView(containerView, new LinearLayout.LayoutParams(-1, 0, 1));
        loadViewManager = new HHSoftLoadViewManager(rootLayout, containerView, this::runPageLoad);
        bottomLayout = new LinearLayout(activity);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(bottomLayout, new LinearLayout.LayoutParams(-1, -2));
        buildPage();
        initView();
        if (loadViewManager.getLoadState() == null) {
            runPageLoad();
        }
        return rootLayout;
    }

    /** Hook for the list base, run before initView. */
    void buildPage() {
    }

    private void runPageLoad() {
        if (!inPageLoad) {
            inPageLoad = true;
            try {
                onPageLoad();
            } finally {
                inPageLoad = false;
            }
        }
    }

    /** Builds the page content (top bar, container views, load-state listeners). */
    protected void initView() {
    }

    /** Loads the page's data; the subclass sets the load state from the result. */
    protected void onPageLoad() {
    }

    public Context getPageContext() {
        return getActivity();
    }

    public HHSoftTopViewManager topViewManager() {
        return topViewManager;
    }

    public HHSoftLoadViewManager loadViewManager() {
        return loadViewManager;
    }

    public FrameLayout containerView() {
        return containerView;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    public LinearLayout getBottomLayout() {
        return bottomLayout;
    }

    /** A SmartRefreshLayout wrapping containerView, put in place on the first call. */
    public SmartRefreshLayout getRefreshLayout() {
        if (refreshLayout == null) {
            refreshLayout = new SmartRefreshLayout(getPageContext());
            int index = rootLayout.indexOfChild(containerView);
            rootLayout.removeView(containerView);
            refreshLayout.setRefreshContent(containerView);
            refreshLayout.setVisibility(containerView.getVisibility());
            containerView.setVisibility(View.VISIBLE);
            rootLayout.addView(refreshLayout, index, new LinearLayout.LayoutParams(-1, 0, 1));
        }
        return refreshLayout;
    }

    public <T extends View> T getViewByID(View parent, int id) {
        return parent.findViewById(id);
    }

    public void addRequestCallToMap(String tag, Call<?> call) {
        calls.put(tag, call);
    }

    @Override
    public void onDestroy() {
        for (Call<?> call : calls.values()) {
            if (call != null) {
                call.cancel();
            }
        }
        calls.clear();
        super.onDestroy();
    }
}
