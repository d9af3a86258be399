/*
 * Shows the user's experience level. It displays level name, fail rate, current experience,
 * experience still needed, next level name and a progress bar, all in a header that replaces the
 * top bar. onCreate builds the header, binds listeners and enters LOADING. onPageLoad fetches the
 * level data by user id, both for that first load and on pull-to-refresh. On a code-100 reply the
 * data is stored in userInfo and drawn by showLevelInfo; otherwise the page shows a failed state.
 * formatMoney is a public static helper, used here for the fail rate.
 */
package com.sysalio.indong.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.VersionCompare;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sysalio.indong.R;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;

import app.ui.base.BaseRefreshActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * [个人中心]经验等级中心
 */
public class UserLevelCenterActivity extends BaseRefreshActivity implements View.OnClickListener {

    /**
     * Set only on a successful response. showLevelInfo reads it and must not run before then.
     */
    private UserInfo userInfo;
    private TextView levelNameText;
    private TextView failRateText;
    private TextView empiricalValueText;
    private TextView needExpText;
    private TextView nextLevelNameText;
    private TextView detailButton;
    private ProgressBar levelProgress;
    private ImageView backButton;

    private void showLevelInfo() {
        levelNameText.setText(userInfo.getLevelName());//等级名称
        // The fail count is passed through formatMoney and given a percent sign. For example,
        // "12.345" becomes "12.34%", and an empty value becomes "0.00%".
        failRateText.setText(String.format(getPageContext().getString(R.string.user_level_num), UserLevelCenterActivity.formatMoney(userInfo.getFailCount()) + "%"));//等级失败率
        String empiricalStr = getPageContext().getString(R.string.user_level_empirical_value1);//文案
        String empiricalValue = userInfo.getEmpiricalValue();
        // The text is the label, a space, then the value. The spans below style the label range
        // grey at 14dp. The rest, including the space, is 17dp, bold and coloured.
        SpannableStringBuilder builder = new SpannableStringBuilder(empiricalStr + " " + empiricalValue);
        // The EXCLUSIVE/INCLUSIVE flags only matter for text inserted later at span edges. The
        // builder is not edited after styling, so they do not change what is shown.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, empiricalStr.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The second argument true makes the size in density-independent pixels rather than raw
        // pixels.
        builder.setSpan(new AbsoluteSizeSpan(14, true), 0, empiricalStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(17, true), empiricalStr.length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), empiricalStr.length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#6B7FEF")), empiricalStr.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        empiricalValueText.setText(builder);//经验值

        String needExpStr = getPageContext().getString(R.string.user_level_upgrade1);//文案
        String needExp = userInfo.getNeedExp();
        // Built the same way as the experience text above, but the value part is coloured yellow
        // instead of blue.
        SpannableStringBuilder builder1 = new SpannableStringBuilder(needExpStr + " " + needExp);
        builder1.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, needExpStr.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder1.setSpan(new AbsoluteSizeSpan(14, true), 0, needExpStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder1.setSpan(new AbsoluteSizeSpan(17, true), needExpStr.length(), builder1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder1.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), needExpStr.length(), builder1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder1.setSpan(new ForegroundColorSpan(Color.parseColor("#F7D156")), needExpStr.length(), builder1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        needExpText.setText(builder1);//距离升级需要[num]经验值

        nextLevelNameText.setText(userInfo.getNextLevelName());//下一等级名称

        // The bar's maximum is the experience of the next level and its progress is the current
        // experience. Both are parsed with 0 as the second argument. ProgressBar clamps progress
        // to the maximum, so a current value above the next-level value shows a full bar.
        levelProgress.setMax(VersionCompare.stringToInt(userInfo.getNextExp(), 0));//进度条最大值
        levelProgress.setProgress(VersionCompare.stringToInt(userInfo.getEmpiricalValue(), 0));//进度条当前值
    }

    /**
     * Gives an amount two decimals and thousands grouping. A null or empty input is treated as "0"
     * and gives "0.00". Input that is not a number makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    public static String formatMoney(String money) {
        String toMoney = money;
        if (TextUtils.isEmpty(money)) {
            toMoney = "0";
        }
        BigDecimal bd = new BigDecimal(toMoney);
        // ROUND_DOWN truncates toward zero, so "1234.567" becomes 1234.56 and "-1.239" becomes
        // -1.23, with no rounding up.
        bd = bd.setScale(2, BigDecimal.ROUND_DOWN);
        // The pattern forces two decimals and groups thousands, so 1234.56 prints as "1,234.56"
        // and 5 as "5.00".
        DecimalFormat decimalFormat = new DecimalFormat("###,##0.00");
        return decimalFormat.format(bd);
    }

    private void bindListeners() {
        detailButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Pull-to-refresh calls onPageLoad directly, without passing through the LOADING state.
        getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                onPageLoad();
            }
        });
    }

    private View createHeaderView() {
        View headerView = View.inflate(getPageContext(), R.layout.include_user_level_center_header, null);
        backButton = getViewByID(headerView, R.id.iv_iulc_back);//返回按钮
        levelNameText = getViewByID(headerView, R.id.tv_iulc_level_name);//等级名称
        failRateText = getViewByID(headerView, R.id.tv_iulc_level_fail_rate);//等级失败率
        empiricalValueText = getViewByID(headerView, R.id.tv_iulc_have_empirical_value);//您现在的经验值
        needExpText = getViewByID(headerView, R.id.tv_iulc_need_exp);//距离升级需要
        nextLevelNameText = getViewByID(headerView, R.id.tv_iulc_next_level_name);//下一等级名称
        detailButton = getViewByID(headerView, R.id.tv_iulc_detail);//经验明细
        levelProgress = getViewByID(headerView, R.id.pb_iulc_level_progress);//进度条
        return headerView;
    }

    @Override
    public void onClick(View v) {
        // The back button closes the page. The detail link opens UserEmpiricalValueActivity.
        switch (v.getId()) {
            case R.id.iv_iulc_back://返回按钮
                finish();
                break;
            case R.id.tv_iulc_detail://经验明细
                startActivity(new Intent(getPageContext(), UserEmpiricalValueActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //标题
        topViewManager().topView().removeAllViews();
        //页面头部
        containerView().addView(createHeaderView());
        //逻辑绑定
        bindListeners();
        //网络请求
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // The request is registered under "getUserLevel" with the stored user id, or zero when
        // none is stored.
        addRequestCallToMap("getUserLevel", ApiRequests.getUserLevel(UserPrefs.getUserIdOrZero(getPageContext()), (call, response) -> {
            //提示
            ToastUtils.getInstance().dismissProgressDialog();
            //刷新
            if (getRefreshLayout().isRefreshing()) {
                // The refresh animation is finished only when a pull-to-refresh started this load,
                // so the first load leaves the refresh layout alone.
                getRefreshLayout().finishRefresh();
            }
            //处理
            if (100 == response.code) {
                //数据处理
                userInfo = (UserInfo) response.object;
                //显示信息
                showLevelInfo();
                //加载成功
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                // Any code other than 100 shows the failed state with the server's message as the
                // hint.
                loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.FAILED, response.msg);
            }
        }, (call, t) -> {
            //刷新
            if (getRefreshLayout().isRefreshing()) {
                // On a transport failure the spinner is also stopped, and the shared error handler
                // runs before the failed state is shown.
                getRefreshLayout().finishRefresh();
            }
            //错误处理
            RequestErrorHandler.handleFailure(getPageContext(), call);
            //网络加载
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
    }
}
