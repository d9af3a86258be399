/*
 * Runs the checkout screen for a membership order. The price, coin balance and order number arrive
 * as intent extras; loadUserPay fetches the user's coin balance and deductible amount, and
 * refreshOptionSelection preselects a payment option from them. The user toggles the coin, WeChat
 * and Alipay options, and submitPayment turns that combination into a channel code for
 * payWithChannel, which calls the cashier API. Coin-only payments finish on the server reply,
 * while WeChat and Alipay payments go to their SDKs and the outcome returns as a ThirdPayEvent.
 * That event arrives through the EventBus registration made in onCreate and dropped in onDestroy.
 */
package com.sysalio.indong.activity.user;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.third.Event;
import com.zenvirix.hhsoftsdkkit.third.alipay.HHSoftAlipayTools;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatPayInfo;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatTools;
import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.dialog.DialogUtil;
import com.sysalio.indong.R;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.api.ShopApi;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserMemberPayActivity extends HHSoftBaseActivity implements View.OnClickListener {

    /**
     * All three are read once from intent extras in onCreate and kept as strings. totalPrice is
     * later parsed with Float.parseFloat, so it must hold a decimal number.
     */
    private String totalPrice, inCoinNum, orderSn;
    private TextView inCoinText, wxOptionView, alipayOptionView, payButton, deductibleText;
    private TextView coinOptionView;
    /**
     * Holds the balance record from the last successful loadUserPay reply, and stays null until
     * then; submitPayment and refreshOptionSelection read its coin and deductible strings.
     */
    private UserInfo userInfo;
    private LinearLayout coinOptionLayout;

    /**
     * Sets the default payment choice from the loaded balance, so it must run after userInfo is
     * assigned. A zero coin balance selects WeChat, otherwise coins are selected alone, and the
     * last check overrides both when the deductible covers the price.
     */
    private void refreshOptionSelection() {
        // 绿币为0时不可选绿币，默认选中微信
        if (userInfo.getInCoin().equals("0")) {
            coinOptionView.setSelected(false);
            coinOptionView.setEnabled(false);
            wxOptionView.setSelected(true);
            alipayOptionView.setSelected(false);
        } else {
            coinOptionView.setSelected(true);
            coinOptionView.setEnabled(false);
            wxOptionView.setSelected(false);
            alipayOptionView.setSelected(false);
        }
        // 抵扣金额足够支付总价时默认只选中绿币
        if (Float.parseFloat(userInfo.getDeductible()) >= Float.parseFloat(totalPrice)) {
            coinOptionView.setSelected(true);
            wxOptionView.setSelected(false);
            alipayOptionView.setSelected(false);
        }
    }

    /**
     * Submits the order with one channel code as chosen in submitPayment: "1" is coins only, "2"
     * WeChat, "3" Alipay, "4" coins plus WeChat and "5" coins plus Alipay. The reply code decides
     * the next step: 100 continues by channel, 104 reports a stock shortage, and any other code
     * shows the server message.
     */
    private void payWithChannel(String channel) {
        Log.i("payLog=====", "singleWx: " + channel);
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_data, false);
        addRequestCallToMap("hybridpaycashier", ShopApi.payCashier(orderSn, "2", channel, "",
                (call, model) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    switch (model.code) {
                        case 100:
                            // Coins settle on the server, so the screen closes with RESULT_OK
                            // right away.
                            if (channel.equals("1")) {
                                ToastUtils.getInstance().showToast(getPageContext(), model.msg);
                                setResult(RESULT_OK);
                                finish();
                            } else if (channel.equals("2") || channel.equals("4")) {
                                // A null payload means no WeChat step is left, so the page closes.
                                // Otherwise the WeChat SDK takes over and the result comes back
                                // through onEventMainThread.
                                HHSoftWeChatPayInfo wechatPayInfo = (HHSoftWeChatPayInfo) model.object;
                                if (wechatPayInfo == null) {
                                    ToastUtils.getInstance().showToast(getPageContext(), model.msg);
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    HHSoftWeChatTools.getInstance().pay(wechatPayInfo);
                                }

                            } else if (channel.equals("3") || channel.equals("5")) {
                                if (model.object != null) {
                                    Log.i("payLog===支付宝==", "singleWx: " + new String(Base64.decode(model.object.toString(), Base64.NO_WRAP), "utf-8"));
                                }
                                Log.i("payInfo", "singleWx=====================================" + model.object);
                                // The payload is the Alipay order string as Base64 of its UTF-8
                                // bytes. It is decoded with NO_WRAP before it goes to the Alipay
                                // SDK, whose result also returns as a ThirdPayEvent.
                                if (model.object != null && !TextUtils.isEmpty(model.object.toString())) {
                                    // 发起支付宝支付
                                    HHSoftAlipayTools.getInstance().pay(UserMemberPayActivity.this, new String(Base64.decode(model.object.toString(), Base64.NO_WRAP), "utf-8"));
                                } else {
                                    ToastUtils.getInstance().showToast(getPageContext(), model.msg);
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                            // 根据用户性别保存对应阶段的天数
                            if (channel.equals("1")) { // only the coins have paid by now: WeChat/Alipay answer later
                            // When sex is "0", effectiveDays is stored under a key picked by the
                            // type extra; any type other than the two named, including a missing
                            // one, falls to strengthening_day. Every other sex value stores the
                            // grilDay extra as girls_day.
                            if ("0".equals(UserPrefs.getSex(getPageContext()))) {
                                if ("基础阶段".equals(getIntent().getStringExtra("type"))) {
                                    com.zenvirix.utils.PreferenceUtils.saveString(getPageContext(), "basicstage_day", getIntent().getStringExtra("effectiveDays"));
                                } else if ("提升阶段".equals(getIntent().getStringExtra("type"))) {
                                    com.zenvirix.utils.PreferenceUtils.saveString(getPageContext(), "promotion_day", getIntent().getStringExtra("effectiveDays"));
                                } else {
                                    com.zenvirix.utils.PreferenceUtils.saveString(getPageContext(), "strengthening_day", getIntent().getStringExtra("effectiveDays"));
                                }
                            } else {
                                com.zenvirix.utils.PreferenceUtils.saveString(getPageContext(), "girls_day", getIntent().getStringExtra("grilDay"));
                            }
                            }
                            break;
                        case 104:
                            ToastUtils.getInstance().showToast(getPageContext(), R.string.stock_shortage);
                            break;
                        default:
                            ToastUtils.getInstance().showToast(getPageContext(), model.msg);
                            break;
                    }
                },
                (call, t) -> com.zenvirix.utils.RequestErrorHandler.handleFailure(getPageContext(), call)));
    }

    /**
     * 获取用户当前余额资料
     */
    private void loadUserPay() {
        // Requests the balance for the logged-in user id and this order's total. On code 100 the
        // reply becomes userInfo, the default option is chosen again, and the deductible and coin
        // labels are filled. A zero coin balance shows a bare "0" instead of the formatted
        // deductible, and a failed request only closes the progress dialog.
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_data, false);
        addRequestCallToMap("getUserPay", ApiRequests.getUserPay(UserPrefs.getUserIdOrZero(getPageContext()), totalPrice,
                (call, model) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    if (model.code == 100) {
                        userInfo = (UserInfo) model.object;
                        refreshOptionSelection();
                        if ("0".equals(userInfo.getInCoin())) {
                            deductibleText.setText("0");
                        } else {
                            deductibleText.setText(String.format(
                                    getPageContext().getString(R.string.user_pay_deductible),
                                    userInfo.getDeductible()));
                        }
                        inCoinText.setText(String.format(getString(R.string.user_pay_in_coin),
                                userInfo.getInCoin()));
                    } else {
                        ToastUtils.getInstance().showToast(getPageContext(), model.msg);
                    }
                },
                (call, t) -> ToastUtils.getInstance().dismissProgressDialog()));
    }

    /**
     * Maps the three selections to a channel: coins with WeChat gives "4", coins with Alipay "5",
     * WeChat alone "2" and Alipay alone "3". Coins alone need a balance of at least the total
     * (inCoin "50" against "30" passes) and a positive answer in the confirm dialog before "1" is
     * sent. With nothing selected, the user is asked to pick a method.
     */
    private void submitPayment() {
        boolean isCoin = coinOptionView.isSelected();
        boolean isWx = wxOptionView.isSelected();
        boolean isAli = alipayOptionView.isSelected();
        if (isCoin) {
            if (isWx) {
                payWithChannel("4");
            } else if (isAli) {
                payWithChannel("5");
            } else {
                if (Float.parseFloat(userInfo.getInCoin()) >= Float.parseFloat(totalPrice)) {
                    DialogUtil.showConfirmDialog(getPageContext(), getString(R.string.fhhs_mark_decuction),
                            (dialog, action) -> {
                                dialog.dismiss();
                                if (HHSoftDialogActionEnum.POSITIVE == action) {
                                    payWithChannel("1");
                                }
                            });
                } else {
                    ToastUtils.getInstance().showToast(getPageContext(), R.string.coin_not_enough);
                }
            }
        } else if (isWx) {
            payWithChannel("2");
        } else if (isAli) {
            payWithChannel("3");
        } else {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.select_pay_way);
        }
    }

    /**
     * The coin option listens on its enclosing layout, so a tap anywhere in that row toggles it.
     */
    private void bindListeners() {
        wxOptionView.setOnClickListener(this);
        alipayOptionView.setOnClickListener(this);
        payButton.setOnClickListener(this);
        coinOptionLayout.setOnClickListener(this);
    }

    /**
     * Builds the content view. It must run after onCreate has read the extras, because it shows
     * totalPrice and inCoinNum.
     */
    private void initViews() {
        View childView = View.inflate(getPageContext(), R.layout.activity_user_member_pay, null);
        containerView().addView(childView);
        TextView totalPriceText = (TextView) childView.findViewById(R.id.tv_um_pay_total);
        LinearLayout ll_um_pay_mark= (LinearLayout) childView.findViewById(R.id.ll_um_pay_mark);

        TextView um_pay_type = (TextView) childView.findViewById(R.id.um_pay_type);
        TextView um_pay_effectiveDays = (TextView) childView.findViewById(R.id.um_pay_effectiveDays);

        TextView inCoinNumText = (TextView) childView.findViewById(R.id.tv_um_pay_in_coin_num);
        inCoinText = (TextView) childView.findViewById(R.id.tv_um_pay_in_coin);
        wxOptionView = (TextView) childView.findViewById(R.id.tv_um_pay_wx);
        alipayOptionView = (TextView) childView.findViewById(R.id.tv_um_pay_alipay);
        deductibleText = (TextView) childView.findViewById(R.id.tv_um_pay_deductible);
        payButton = (TextView) childView.findViewById(R.id.tv_um_pay_pay);
        coinOptionLayout = (LinearLayout) childView.findViewById(R.id.ll_um_pay_in_coin);
        coinOptionView = (TextView) childView.findViewById(R.id.tv_um_pay_in_coin_img);
        // 一开始是默认选中绿币的
        coinOptionView.setSelected(true);
        // The 18dp size span covers only the first character, the ¥ sign; for "¥99.00" the digits
        // keep the layout's text size.
        SpannableString spannableString = new SpannableString("¥" + totalPrice);
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 18.0F)), 0, 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        totalPriceText.setText(spannableString);
        inCoinNumText.setText(inCoinNum);
        loadUserPay();
        // A mark of "1" hides the plan block. Any other value, including none, fills that block
        // with the type and effectiveDays extras.
        if ("1".equals(getIntent().getStringExtra("mark"))){
            ll_um_pay_mark.setVisibility(View.GONE);
        }else {
            um_pay_type.setText(getIntent().getStringExtra("type"));
            um_pay_effectiveDays.setText(getIntent().getStringExtra("effectiveDays"));
        }
    }

    @Override
    public void onClick(View v) {
        // At most one of WeChat and Alipay is selected, and a second tap deselects it. The coin
        // option toggles on its own, so coins can combine with either.
        switch (v.getId()) {
            case R.id.tv_um_pay_wx:
                wxOptionView.setSelected(!wxOptionView.isSelected());
                alipayOptionView.setSelected(false);
                break;
            case R.id.tv_um_pay_alipay:
                alipayOptionView.setSelected(!alipayOptionView.isSelected());
                wxOptionView.setSelected(false);
                break;
            case R.id.tv_um_pay_pay:
                submitPayment();
                break;
            case R.id.ll_um_pay_in_coin:
                coinOptionView.setSelected(!coinOptionView.isSelected());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initViews, which displays them and sends them in its request.
        totalPrice = getIntent().getStringExtra("totalPrice");
        inCoinNum = getIntent().getStringExtra("inCoinNum");
        orderSn = getIntent().getStringExtra("orderSn");
        // The guard prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        bindListeners();
        topViewManager().titleTextView().setText(R.string.title_pay_for);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onPageLoad() {
        loadUserPay();
    }

    /**
     * Receives third-party payment results on the main thread. A result of 1 closes the page with
     * RESULT_OK, 3 shows a payment error, and any other value counts as a cancel and leaves the
     * page open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.ThirdPayEvent event) {
        //支付成功后关闭页面
        if (1 == event.getPayResult()) {
            setResult(RESULT_OK);
            finish();
        } else if (3 == event.getPayResult()) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.weixin_pay_error);
        } else {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.pay_cancel);
        }
    }
}
