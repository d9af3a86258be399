package app.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sysalio.indong.R;

/**
 * 具有SmartRefreshLayout的Activity
 */
public abstract class BaseRefreshActivity extends HHSoftBaseActivity {

    private SmartRefreshLayout refreshLayout;
    private FrameLayout contentLayout;

    /**
     * Subclasses that add views to containerView() put them inside the refresh layout, not the base
     * container.
     */
    @Override
    public FrameLayout containerView() {
        return this.contentLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(getPageContext(), R.layout.smart_layout, null);
        // This must be super.containerView(), because this.containerView() returns contentLayout, which stays null until
        // the lookup below.
        super.containerView().addView(rootView);
        contentLayout = (FrameLayout) findViewById(R.id.fl_base_content);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }
}
