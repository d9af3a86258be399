/*
 * Lets the user pay for an order by WeChat or Alipay. onCreate takes the orderSn and totalPrice
 * extras, shows the price and wires three clickable views. The pay button sends the chosen type to
 * ShopApi.payActivity, and the reply decides which payment SDK is launched. The SDK outcome comes
 * back as an Event.ThirdPayEvent on the default EventBus, which is why the activity registers in
 * onCreate and unregisters in onDestroy. A successful payment ends the page with RESULT_OK for the
 * caller.
 */
package com.sysalio.indong.activity.user;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.third.Event;
import com.zenvirix.hhsoftsdkkit.third.alipay.HHSoftAlipayTools;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatPayInfo;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatTools;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.api.ShopApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.nio.charset.StandardCharsets;

public class UserActivityPayActivity extends HHSoftBaseActivity implements View.OnClickListener {

    private TextView wechatOption;
    private TextView alipayOption;
    private TextView payButton;
    private String totalPrice;
    private String orderSn;
    private HHSoftWeChatPayInfo wechatPayinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read once here: orderSn goes into the payment request and totalPrice is
        // only displayed.
        orderSn = getIntent().getStringExtra("orderSn");
        totalPrice = getIntent().getStringExtra("totalPrice");
        // Registered before any request can be sent, so a pay result posted while this page is
        // alive reaches onEventMainThread.
        EventBus.getDefault().register(this);
        // 初始化控件
        initView();
        // 绑定点击事件
        bindClickListeners();
        // 设置标题
        topViewManager().titleTextView().setText(R.string.user_activity_pay_type);

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        View rootView = View.inflate(getPageContext(), R.layout.activity_activity_payment_method, null);
        containerView().addView(rootView);
        TextView red_total_price = rootView.findViewById(R.id.tv_activity_me_total_packet);
        wechatOption = rootView.findViewById(R.id.tv_activity_wechat);
        alipayOption = rootView.findViewById(R.id.tv_activity_alipay);
        payButton = rootView.findViewById(R.id.tv_activity_pay);
        Log.i("yyp", "initView:"+totalPrice);
        // Only the first character, the ¥ sign, gets the 18sp size. For totalPrice "99.00" the
        // text is "¥99.00" and the span covers index 0 to 1, so the digits keep the layout's size.
        SpannableString spannableString = new SpannableString("¥" + totalPrice);
        AbsoluteSizeSpan absoluteSizeSpan=new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(),18));
        spannableString.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        red_total_price.setText(spannableString);
    }

    private void bindClickListeners() {

        wechatOption.setOnClickListener(this);
        alipayOption.setOnClickListener(this);
        payButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_activity_wechat:// 微信支付
                // Tapping a selected option clears it, and the other option is always cleared, so
                // at most one is selected and both may be off.
                wechatOption.setSelected(!wechatOption.isSelected());
                alipayOption.setSelected(false);
                break;
            case R.id.tv_activity_alipay: // 支付宝支付
                alipayOption.setSelected(!alipayOption.isSelected());
                wechatOption.setSelected(false);
                break;
            case R.id.tv_activity_pay:
                checkAndPay();
                break;
        }
    }

    /**
     * 检测选择的支付方式
     */
    private void checkAndPay() {
        // The type string follows the selection: "1" for WeChat, "2" for Alipay. With neither
        // selected, no request is sent and a toast asks for a choice.
        boolean isWechat = wechatOption.isSelected();
        boolean isAlipay = alipayOption.isSelected();
        if (isWechat) {
            requestPayment("1");
            return;
        }
        if (isAlipay) {
            requestPayment("2");
            return;
        }
        ToastUtils.getInstance().showToast(getPageContext(), R.string.user_please_choose_payment_method);
    }

    /**
     * 类型描述：请求微信支付订单信息
     */
    private void requestPayment(String payType) {
        // The dialog opened here is dismissed first in both callbacks, whatever the outcome.
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.user_please_wait, false);
        addRequestCallToMap("hybridpaycashier",
                ShopApi.payActivity(orderSn, payType, "", (call, info) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    if (100 == info.code) {
                        // On code 100 the reply's object type picks the SDK. A String is a Base64
                        // payload, decoded as UTF-8 and handed to the Alipay tool. Anything else
                        // is cast to HHSoftWeChatPayInfo for WeChat, and a type that is neither
                        // would throw ClassCastException.
                        if (info.object instanceof String) {
                            HHSoftAlipayTools.getInstance().pay(this, new String(Base64.decode(info.object.toString(), Base64.NO_WRAP), StandardCharsets.UTF_8));
                            return;
                        }
                        // 跳转支付界面
                        wechatPayinfo = (HHSoftWeChatPayInfo) info.object;
                        HHSoftWeChatTools.getInstance().pay(wechatPayinfo);
                    } else if (105 == info.code) {
                        // Code 105 gets the install-WeChat message; every other code shows the
                        // server's msg.
                        ToastUtils.getInstance().showToast(getPageContext(), R.string.user_please_install_wechat);
                    } else {
                        ToastUtils.getInstance().showToast(getPageContext(), info.msg);
                    }

                }, (call, exception) -> {
                    // A network failure only closes the dialog and shows nothing, leaving the page
                    // as it was so pay can be tapped again.
                    ToastUtils.getInstance().dismissProgressDialog();
                }));
    }

    @Subscribe
    public void onEventMainThread(Event.ThirdPayEvent event) {
        if (1 == event.getPayResult()) {
            setResult(RESULT_OK);
            finish();
        } else if (3 == event.getPayResult()) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.user_payment_cancel);
        } else {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.user_payment_failed);
        }

    }

}
