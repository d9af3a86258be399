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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zenvirix.hhsoftsdkkit.base.HHSoftPage;
import com.zenvirix.hhsoftsdkkit.manager.HHSoftLoadViewManager;
import com.zenvirix.hhsoftsdkkit.manager.HHSoftTopViewManager;


import retrofit2.Call;

/**
 * Fragment twin of HHSoftBaseActivity, built in onCreateView: initView() builds the content,
 * then onPageLoad() runs if initView set no load state (LOADING runs it, as in the activity).
 */
public abstract class BaseLoadFragment extends Fragment {
    private HHSoftPage page;
    private SmartRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        refreshLayout = null;
        page = new HHSoftPage(requireActivity(), "", this::onPageLoad);
        buildPage();
        initView();
        if (page.loadViewManager.getLoadState() == null) {
            page.load();
        }
        return page.rootLayout;
    }

    /** Hook for the list base, run before initView. */
    void buildPage() {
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

    /** A SmartRefreshLayout wrapping containerView, put in place on the first call. */
    public SmartRefreshLayout getRefreshLayout() {
        if (refreshLayout == null) {
            refreshLayout = new SmartRefreshLayout(getPageContext());
            int index = page.rootLayout.indexOfChild(page.containerView);
            page.rootLayout.removeView(page.containerView);
            refreshLayout.setRefreshContent(page.containerView);
            refreshLayout.setVisibility(page.containerView.getVisibility());
            page.containerView.setVisibility(View.VISIBLE);
            page.rootLayout.addView(refreshLayout, index, new LinearLayout.LayoutParams(-1, 0, 1));
        }
        return refreshLayout;
    }

    public <T extends View> T getViewByID(View parent, int id) {
        return parent.findViewById(id);
    }

    public void addRequestCallToMap(String tag, Call<?> call) {
        page.addCall(tag, call);
    }

    @Override
    public void onDestroy() {
        page.cancelCalls();
        super.onDestroy();
    }
}
