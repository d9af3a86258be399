/*
 * Shows the membership packages and privileges of one stage and lets the user buy a package; users
 * in stage "1" or "2" can also exchange their remaining days into the next stage. initView builds
 * the layout and reads the stage mark. onPageLoad then fetches the stage's UserInfo, and
 * showMemberInfo binds it to a MemberPriceAdapter. Pay runs submitMemberOrder, which opens
 * UserMemberPayActivity and reloads when that returns RESULT_OK. The stage button computes
 * dayCount and shows a MemberInfoPopup, whose icon runs exchangeStage. The userInfo, mark and
 * dayCount fields carry state between these steps.
 */
package com.sysalio.indong.adapter.item;

import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftsdkkit.fragment.BaseLoadFragment;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.PreferenceUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.user.UserMemberPayActivity;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.base.WebViewHelperActivity;
import com.sysalio.indong.goodspec.MemberInfoPopup;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.MemberPriceInfo;
import com.sysalio.indong.model.UserInfo;

import java.util.List;

public class MemberPayFragment extends BaseLoadFragment implements View.OnClickListener {

    /**
     * Holds the last successful response of onPageLoad and stays null until that request succeeds.
     * The click handlers read it, so they rely on loading having finished.
     */
    private UserInfo userInfo;
    /**
     * Null whenever the loaded price list is empty, which submitMemberOrder treats the same as no
     * package chosen.
     */
    private MemberPriceAdapter priceAdapter;
    private RecyclerView priceRecycler;
    /**
     * Stage id from the fragment arguments. The branches below handle "1", "2" and "3", and the
     * price request also sends it.
     */
    private String mark;
    private TextView privilegeText;
    private TextView stageButton;
    private TextView payButton;
    private String dialogTitle;
    private String dialogMessage;
    /**
     * Days granted by an exchange. onClick computes it before the popup opens, and exchangeStage
     * saves it to preferences on success.
     */
    private String dayCount;
    /**
     * Stage label chosen in submitMemberOrder and passed to the payment screen as the "type"
     * extra.
     */
    private String stageType;

    /**
     * 提交信息，得到返回结果(新增订单)
     */
    private void submitMemberOrder() {
        //阶段1基础阶段2提升阶段3强化阶段
        if (mark.equals("1")) {
            // Mark "1" selects the first stage label and "2" the second. Any other value, "3"
            // included, gets the third. Mark must be non-null because equals is called on it.
            stageType = "基础阶段";
        } else if (mark.equals("2")) {
            stageType = "提升阶段";
        }else{
            stageType = "强化阶段";
        }
        if (priceAdapter == null) {
            ToastUtils.getInstance().showToast(getPageContext(),
                    R.string.please_choose_package);
            return;
        }
        // -1 means no entry in the adapter's selection flags is true.
        int position = priceAdapter.getSelectedPosition();
        if (-1 == position) {
            ToastUtils.getInstance().showToast(getPageContext(),
                    R.string.please_choose_package);
            return;
        }
        // The adapter index maps straight into the same list that showMemberInfo gave the adapter.
        MemberPriceInfo model = userInfo.getMemberPriceList().get(position);
        // A package whose isUnlock is "0" cannot be ordered yet. The request is sent only for
        // other values.
        if ("0".equals(model.getIsUnlock())) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.please_complete_tip);
            return;
        }
        // The progress dialog is not cancelable; the success callback dismisses it before anything
        // else.
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.doing_submit_now, false);
        addRequestCallToMap("memberOrderAdd", ApiRequests
                .addMemberOrder(UserPrefs.getUserIdOrZero(getPageContext()),
                        model.getMemberPriceID(), (call, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    ToastUtils.getInstance().showToast(getPageContext(),
                            response.msg);
                    // Code 100 marks success. Any other code still shows response.msg as a toast
                    // but opens nothing.
                    if (100 == response.code) {
                        UserInfo orderInfo = (UserInfo) response.object;
                        Intent intent = new Intent(getPageContext(), UserMemberPayActivity.class);
                        intent.putExtra("orderSn", orderInfo
                                .getOrderSN());
                        intent.putExtra("totalPrice",model.getRmbNum());
                        intent.putExtra("inCoinNum",model.getInCoinNum());
                        intent.putExtra("mark", "0");
                        intent.putExtra("effectiveDays", model.getEffectiveDays());
                        intent.putExtra("type", stageType);

                        // Request code 1 is the value onActivityResult checks before it reloads
                        // the packages.
                        startActivityForResult(intent, 1);
                    }
                }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
    }

    //阶段兑换
    private void exchangeStage(String jdId) {
        //阶段1基础阶段2提升阶段3强化阶段
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.doing_submit_now, false);
        // onClick passes "1" from the stage "1" popup and "2" from the stage "2" popup, so jdId
        // matches mark in both cases.
        addRequestCallToMap("memberExchange", ApiRequests
                .exchangeMember(UserPrefs.getUserIdOrZero(getPageContext()),
                        jdId, (call, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    ToastUtils.getInstance().showToast(getPageContext(),
                            response.msg);
                    // On success the days move to the next stage in local preferences. Mark "1"
                    // zeroes basicstage_day and stores dayCount under promotion_day; mark "2"
                    // zeroes promotion_day and stores it under strengthening_day. Other marks save
                    // nothing.
                    if (100 == response.code) {
                        if ("1".equals(mark)) {
                            PreferenceUtils.saveString(getPageContext(), "basicstage_day", "0");
                            PreferenceUtils.saveString(getPageContext(), "promotion_day", dayCount);
                        } else if ("2".equals(mark)) {
                            PreferenceUtils.saveString(getPageContext(), "promotion_day", "0");
                            PreferenceUtils.saveString(getPageContext(), "strengthening_day", dayCount);
                        }
                    }
                }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
    }

    /**
     * Both buttons go to onClick, which tells them apart by view id. This must run after
     * createContentView has assigned the buttons.
     */
    private void bindClickListeners() {
        payButton.setOnClickListener(this);
        stageButton.setOnClickListener(this);
    }

    private void showMemberInfo() {
        // getMemberPrivilege is parsed as HTML, so its tags render as formatting.
        privilegeText.setText(Html.fromHtml(userInfo.getMemberPrivilege()));
        List<MemberPriceInfo> priceList = userInfo.getMemberPriceList();
        // With no prices, the adapter is cleared.
        if (priceList == null || priceList.size() <= 0) {
            priceAdapter = null;
            priceRecycler.setAdapter(null);
            return;
        }
        // A fresh adapter on every load resets the selection to the first package.
        priceAdapter = new MemberPriceAdapter(priceList, getPageContext());
        priceRecycler.setAdapter(priceAdapter);
    }

    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.view_memeber_price_info, null);
        priceRecycler = (RecyclerView) getViewByID(view, R.id.rv_member_price_list);
        privilegeText = (TextView) getViewByID(view, R.id.tv_privilege);
        stageButton = (TextView) getViewByID(view, R.id.tv_srageTransfer);
        payButton = (TextView) getViewByID(view, R.id.tv_pay);
        // The horizontal layout puts the packages side by side in one row. Nested scrolling is
        // turned off for that row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getPageContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        priceRecycler.setLayoutManager(layoutManager);
        priceRecycler.setHasFixedSize(true);
        priceRecycler.setNestedScrollingEnabled(false);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Only a successful return from the payment screen started with
        // request code 1 reloads the packages.
        if (-1 == resultCode) {
            if (1 == requestCode) {
                onPageLoad();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_srageTransfer:
                // Mark "3" only shows a completion tip; no exchange popup is offered.
                if ("3".equals(mark)) {
                    ToastUtils.getInstance().showToast(getPageContext(), R.string.complete_tip_text_final);
                } else if ("1".equals(mark)) {
                    dialogTitle = String.format(getPageContext().getString(R.string.basic_day), userInfo.getBasicStageDay());
                    // The granted days are the remaining stage days times the base factor,
                    // rounded. For example, "10" and "0.5" give Math.round(5.0f) = 5, and "7" and
                    // "1.5" give 10.5, rounded to 11. Both strings must parse as floats, or
                    // parseFloat throws.
                    dayCount = String.valueOf(Math.round(Float.parseFloat(userInfo.getBasicStageDay()) * Float.parseFloat(userInfo.getBase())));
                    dialogMessage = String.format(getPageContext().getString(R.string.exchange_explain_text), dayCount);
                    MemberInfoPopup popup = new MemberInfoPopup(getPageContext(), dialogTitle, dialogMessage);
                    if (!popup.isShowing()) {
                        popup.showAtLocation(containerView(), Gravity.CENTER, 0, 0);
                    }
                    // Confirming dismisses the popup first, then sends the exchange for stage "1".
                    // dayCount was already set above, before the popup opened.
                    popup.getIconView().setOnClickListener(v1 -> {
                        popup.dismiss();
                        exchangeStage("1");
                    });
                    // The footer opens the explanation page with id "8" and leaves the popup open.
                    popup.getFooterText().setOnClickListener(v1 -> {
                        Intent intent =new Intent(getPageContext(), WebViewHelperActivity.class);
                        intent.putExtra("title", getString(R.string.exchange_age));
                        intent.putExtra("explainId", "8");
                        startActivity(intent);
                    });
                } else if ("2".equals(mark)) {
                    dialogTitle = String.format(getPageContext().getString(R.string.exchange_explain_text), userInfo.getPromotionStageDay());
                    // Same rounding as for stage "1", but using promotionStageDay times promotion:
                    // "4" and "2.5" give 10.
                    dayCount = String.valueOf(Math.round(Float.parseFloat(userInfo.getPromotionStageDay()) * Float.parseFloat(userInfo.getPromotion())));
                    dialogMessage = String.format(getPageContext().getString(R.string.promotion_exchange_explain_text), dayCount);
                    MemberInfoPopup popup = new MemberInfoPopup(getPageContext(), dialogTitle, dialogMessage);
                    if (!popup.isShowing()) {
                        popup.showAtLocation(containerView(), Gravity.CENTER, 0, 0);
                    }
                    popup.getIconView().setOnClickListener(v1 -> {
                        popup.dismiss();
                        exchangeStage("2");
                    });
                    popup.getFooterText().setOnClickListener(v1 -> {
                        Intent intent =new Intent(getPageContext(), WebViewHelperActivity.class);
                        intent.putExtra("title", getString(R.string.exchange_age));
                        intent.putExtra("explainId", "8");
                        startActivity(intent);
                    });
                }
                break;
            case R.id.tv_pay:
                submitMemberOrder();
                break;
        }
    }

    @Override
    protected void initView() {
        topViewManager().topView().removeAllViews();
        containerView().addView(createContentView());
        // The mark must be read here, before onPageLoad sends it with the price request. A
        // fragment created without arguments fails on this line.
        mark = getArguments().getString("mark");
        bindClickListeners();
        // The page starts in the loading state; onPageLoad moves it to SUCCESS or FAILED.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        addRequestCallToMap("getUserMemberPrice", ApiRequests
                .getUserMemberPrice(UserPrefs.getUserIdOrZero(getPageContext()), mark,
                        (call, response) -> {
                            ToastUtils.getInstance().dismissProgressDialog();
                            // On success the response replaces userInfo before showMemberInfo
                            // reads it. Other codes show response.msg in the failed state.
                            if (100 == response.code) {
                                userInfo = (UserInfo) response.object;
                                showMemberInfo();
                                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                            } else {
                                loadViewManager()
                                        .changeLoadStateWithHint(HHSoftLoadStatus.FAILED,
                                                response
                                                        .msg);
                            }
                        }, (call, e) -> {
                    RequestErrorHandler.handleFailure(getPageContext(), call);
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                }));
    }
}
