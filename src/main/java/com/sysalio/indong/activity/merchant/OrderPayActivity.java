/*
 * Lets the user pay for an order with in-coin balance, WeChat, Alipay, or in-coin plus one of the
 * two for the rest. onCreate reads the amounts and order data from the launching Intent, initView
 * renders them and refreshPayState picks the default selection. onClick toggles options until
 * submitPay maps the selection to a type code for requestPay. An in-coin-only payment finishes
 * inside the request callback; WeChat and Alipay hand off to the SDK tools, and their outcome
 * arrives later as a ThirdPayEvent through EventBus.
 */
package com.sysalio.indong.activity.merchant;

import com.sysalio.indong.R;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.third.Event;
import com.zenvirix.hhsoftsdkkit.third.alipay.HHSoftAlipayTools;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatPayInfo;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatTools;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.dialog.DialogUtil;
import com.sysalio.indong.api.ShopApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderPayActivity extends HHSoftBaseActivity implements View.OnClickListener {

	//微信支付信息
	private HHSoftWeChatPayInfo weChatPayInfo;


	private TextView tvPayPrice, tvCoinBalance, wechatOption, alipayOption,
			payButton, tvInCoinFees, tvMostInCoinFees;
	private String needPayPrice, orderSn;
	private String from = "0";
	private String userInCoin, mostInCoinFees, inCoinFees;
	private String orderId;
	private LinearLayout inCoinLayout;
	private TextView inCoinOption;

	/**
	 * Runs on the main thread after a third-party payment started by requestPay returns: result 1
	 * finishes with RESULT_OK, 3 is treated as a user cancel, and any other value as a failure,
	 * leaving the page open for another attempt.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Event.ThirdPayEvent event) {
		if (1 == event.getPayResult()) {
			//成功
			setResult(RESULT_OK);
			finish();
		} else if (3 == event.getPayResult()) {
			ToastUtils.getInstance().showToast(getPageContext(),
					R.string.recharge_cancel_tip);
		} else {
			ToastUtils.getInstance().showToast(getPageContext(),
					R.string.recharge_failed_tip);
		}
	}

	/**
	 * Maps the selection to the server's pay type: in-coin with WeChat is 4, in-coin with Alipay
	 * is 5, in-coin alone is 1, WeChat alone is 2, Alipay alone is 3. In-coin alone is allowed
	 * only when the deductible amount covers the whole price, e.g. inCoinFees "30" against
	 * needPayPrice "25.5" asks for confirmation and sends 1, while "20" against "25.5" shows a
	 * toast instead.
	 */
	private void submitPay() {
		boolean isIn = inCoinOption.isSelected();
		boolean isWx = wechatOption.isSelected();
		boolean isAli = alipayOption.isSelected();
		Log.i("yyp", "inCoinFees=="+inCoinFees);
		Log.i("yyp", "totalPrice=="+needPayPrice);
		if (isIn) {
			//隐币优先支付
			if (isWx) {
				//微信剩余
				requestPay("4");
			} else if (isAli){
				//支付宝剩余
				requestPay("5");
			} else {
				if (Float.parseFloat(inCoinFees) >= Float.parseFloat(needPayPrice)) {
					DialogUtil.showConfirmDialog(getPageContext(), getString(R.string.sure_used_fee_pay),
							(dialog, action) -> {
								dialog.dismiss();
								// Only the positive button pays; any other action just closes the
								// dialog and sends nothing.
								if (HHSoftDialogActionEnum.POSITIVE == action) {
									requestPay("1");
								}
							});
				} else {
					ToastUtils.getInstance().showToast(getPageContext(),
							R.string.please_choose_other_pay);
				}
			}
		} else {
			//隐币不优先支付
			if (isWx) {
				requestPay("2");
			} else if (isAli) {
				requestPay("3");
			} else {
				ToastUtils.getInstance().showToast(getPageContext(),
						R.string.select_pay_type);
			}
		}

	}


	/**
	 * In-coin is toggled through its surrounding layout rather than the TextView, which
	 * refreshPayState disables.
	 */
	private void bindClickListeners() {
		wechatOption.setOnClickListener(this);
		alipayOption.setOnClickListener(this);
		payButton.setOnClickListener(this);
		inCoinLayout.setOnClickListener(this);
	}


	/**
	 * Needs needPayPrice, mostInCoinFees and inCoinFees to be read in onCreate first. The price
	 * text is the currency resource followed by the amount, and only its first character is shrunk
	 * to 9dp, so that resource must be a single character.
	 */
	private void initView() {
		View headerPayView = View.inflate(getPageContext(), R.layout.activity_order_pay,
				null);
		containerView().addView(headerPayView);

		tvPayPrice = (TextView) headerPayView
				.findViewById(R.id.tv_pay_price);
		tvCoinBalance = (TextView) headerPayView
				.findViewById(R.id.tv_pay_coin_balance);

		wechatOption = headerPayView.findViewById(R.id.tv_pay_wechat);
		alipayOption = headerPayView.findViewById(R.id.tv_pay_alipay);
		payButton = headerPayView.findViewById(R.id.tv_pay_submit);
		inCoinLayout = headerPayView.findViewById(R.id.ll_pay_in_coin);
		inCoinOption = headerPayView.findViewById(R.id.tv_pay_in_coin);
		tvInCoinFees = headerPayView.findViewById(R.id.tv_pay_in_coin_fees);
		tvMostInCoinFees = headerPayView.findViewById(R.id.tv_pay_most_in_coin_fees);

		inCoinOption.setSelected(true);

		SpannableString wordtoSpan = new SpannableString(getString(R.string.rmb) + needPayPrice);
		wordtoSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 9.0f)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvPayPrice.setText(wordtoSpan);

		// The colour spans cover fixed leading counts, 4 here and 3 below, so they match the
		// labels only while the format strings keep prefixes of those lengths.
		SpannableString mostSpanString = new SpannableString(String.format(getString(R.string.format_mall_pay_should_pay),
				mostInCoinFees));
		mostSpanString.setSpan(new ForegroundColorSpan(Color.parseColor("#101010")), 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		tvMostInCoinFees.setText(mostSpanString);
		SpannableString fitSpanString = new SpannableString(String.format(getString(R.string.format_mall_this_should_pay),
				inCoinFees));
		fitSpanString.setSpan(new ForegroundColorSpan(Color.parseColor("#4D4D4D")), 0, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		tvInCoinFees.setText(fitSpanString);





	}

	/**
	 * A balance of exactly "0" preselects WeChat, otherwise in-coin. In-coin is then forced on
	 * whenever the deductible amount covers the price, overriding the WeChat default; the in-coin
	 * TextView is disabled in both branches while its layout still toggles it.
	 */
	private void refreshPayState() {
		tvCoinBalance.setText(String.format(getString(R.string.in_money_balance),
				userInCoin));

		// Exact string comparison, so a balance sent as "0.00" takes the else branch.
		if (userInCoin.equals("0")) {
			//没有隐币默认选择微信支付
			inCoinOption.setSelected(false);
			inCoinOption.setEnabled(false);
			wechatOption.setSelected(true);
			alipayOption.setSelected(false);
		} else {
			//有隐币默认选择隐币支付
			inCoinOption.setSelected(true);
			inCoinOption.setEnabled(false);
			wechatOption.setSelected(false);
			alipayOption.setSelected(false);
		}
		if (Float.parseFloat(inCoinFees) >= Float.parseFloat(needPayPrice)) {
			inCoinOption.setSelected(true);
			wechatOption.setSelected(false);
			alipayOption.setSelected(false);
		}

	}

	/**
	 * Sends the cashier request for orderSn with the chosen type code, behind a progress dialog
	 * that the callback dismisses first. On code 100, type 1 is already settled by the server, so
	 * the page toasts, may open an order screen and finishes; types 2 and 4 pass the returned
	 * WeChat pay info to the SDK, and types 3 and 5 Base64-decode the returned object into a UTF-8
	 * order string for Alipay. Code 104 asks the user to choose a payment method; other codes show
	 * the server message.
	 */
	private void requestPay(String type) {
		ToastUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.waiting, false);
		addRequestCallToMap("hybridpaycashier", ShopApi.payCashier(orderSn, "1",
                type, "", (call, response) -> {
					ToastUtils.getInstance().dismissProgressDialog();
					if (response.code == 100) {
						if (type.equals("1")) {
							ToastUtils.getInstance().showToast(
									getPageContext(),
									response.msg);
							// A from of "2" opens the order list at position 2, and "3" returns to
							// the order detail for orderId, clearing activities above it if it is
							// already in the stack; any other value only finishes.
							if ("2".equals(from)) {
								Intent intent = new Intent(getPageContext(), MallOrderActivity.class);
								intent.putExtra("position", 2);
								startActivity(intent);
							} else if ("3".equals(from)) {
								Intent intent = new Intent(getPageContext(), MallOrderDetailActivity.class);
								intent.putExtra("orderID", orderId);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}
							setResult(RESULT_OK);
							finish();
						} else if (type.equals("2") || type.equals("4")) {
							weChatPayInfo = (HHSoftWeChatPayInfo) response.object;
							HHSoftWeChatTools.getInstance().pay(weChatPayInfo);
						} else if (type.equals("3") || type.equals("5")) {
							Log.i("zly=====", "singleWx: " + response.object.toString());
							Log.i("zly=====", "singleWx: " + new String(Base64.decode(response.object.toString(), Base64.NO_WRAP), "utf-8"));
							HHSoftAlipayTools.getInstance().pay(this,
									new String(Base64.decode(response.object.toString(), Base64.NO_WRAP), "utf-8"));
						}
					} else if (response.code == 104) {
						ToastUtils.getInstance().showToast(getPageContext(),
								R.string.please_choose_pay);
					} else {
						ToastUtils.getInstance().showToast(getPageContext(),
								response.msg);
					}
				}, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
	}

	/**
	 * WeChat and Alipay are mutually exclusive: choosing one clears the other, and tapping a
	 * selected one deselects it. In-coin toggles independently, so it can combine with either.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.tv_pay_wechat:
                Log.i("yys", "wei==");
                wechatOption.setSelected(!wechatOption.isSelected());
                alipayOption.setSelected(false);
                break;
            case R.id.tv_pay_alipay:
                Log.i("yys", "ali==");

                alipayOption.setSelected(!alipayOption.isSelected());
                wechatOption.setSelected(false);
                break;
            case R.id.ll_pay_in_coin:
                Log.i("yys", "in==");
                inCoinOption.setSelected(!inCoinOption.isSelected());
                break;

            case R.id.tv_pay_submit:
                submitPay();
                break;
            default:
                break;
        }
	}


	/**
	 * Extras must be read before initView and refreshPayState, which format and parse them;
	 * orderID is read only for from "3", the one case that uses it. This EventBus registration is
	 * paired with the unregister in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		needPayPrice = getIntent().getStringExtra("needPayPrice");
		orderSn = getIntent().getStringExtra("orderSN");
		from = getIntent().getStringExtra("from");
		userInCoin = getIntent().getStringExtra("userInCoin");
		mostInCoinFees = getIntent().getStringExtra("mostInCoinFees");
		inCoinFees = getIntent().getStringExtra("inCoinFees");
		if ("3".equals(from)) {
			orderId = getIntent().getStringExtra("orderID");
		}
		EventBus.getDefault().register(this);
		initView();
		bindClickListeners();
		refreshPayState();
		topViewManager().titleTextView().setText(
				R.string.pay);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
