/*
 * Shows one shop order, fetched by the "orderID" intent extra, and offers only the actions that
 * the order's state allows. onCreate builds the views and listeners and marks the page as loading.
 * onPageLoad requests the order; on success it stores the order in orderInfo and calls
 * updateOrderView, which sets visibility, texts and numeric button tags from the order state
 * string. handleActionClick acts on those tags: it either runs a confirm-and-request flow through
 * submitOrderAction or starts another screen with request code 10. A RESULT_OK from those screens,
 * or a successful action, reloads the order and sets RESULT_OK for this page's caller. The
 * countdown shown for state "1" lives in a field and is cancelled on every redraw and on destroy.
 */
package com.sysalio.indong.activity.merchant;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.VersionCompare;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.dialog.DialogUtil;
import com.sysalio.indong.R;
import com.sysalio.indong.adapter.OrderGoodsAdapter;
import com.sysalio.indong.adapter.goods.GalleryUploadImageAdapter;
import com.sysalio.indong.api.ShopApi;
import com.sysalio.indong.helper.PictureUtils;
import com.sysalio.indong.helper.CommonUtils;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.ShopCartInfo;
import com.sysalio.indong.model.viewmodel.GoodsOrderInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的订单详情
 */
public class MallOrderDetailActivity extends HHSoftBaseActivity implements View.OnClickListener {

	/**
	 * Filled by updateOrderView. The three action buttons carry an Integer tag that
	 * handleActionClick switches on. In every state the switch handles, each button made visible
	 * gets its tag in the same branch, and firstActionButton is hidden in all of them.
	 */
	private TextView stateText, countdownText, payText, consigneeText, phoneText, addressText, goodsTotalText,
			logisticsFeesText, discountText, payAmountText, memoText, addTimeText, paymentTypeText,
			paymentTimeText, copyLogisticsText, sendTimeText, logisticsCompanyText, logisticsNumberText,
			copyOrderNoText, giveExpText, giveInCoinText,giveTrainingDaysText, firstActionButton, inCoinFeesText, secondActionButton, thirdActionButton,
			refundHintText;
	private HHAtMostListView goodsListView;
	/**
	 * Null until the first response with code 100. Clicks, startPayActivity and updateOrderView
	 * read it without a check, so they assume a successful load has already happened.
	 */
	private GoodsOrderInfo orderInfo;
	private LinearLayout memoLayout;
	/**
	 * Countdown for state "1". It is kept here so cancelTimer can stop it before a redraw or on
	 * destroy; otherwise an old timer could keep ticking and reload the page.
	 */
	private CountDownTimer timer;
	private HHAtMostGridView payVoucherGridView;
	private TextView refundTypeText, refundReasonText;
	private View labelFirstLine, labelSecondLine;
	private LinearLayout refundDetailLayout;

	@Override
	public void onClick(View v) {
		// Back, pay, the two copy links and the action buttons all route through this switch.
		switch (v.getId()) {
			case R.id.iv_titlebar_back:
				finish();
				break;
			case R.id.btn_order_title_paybutton:
				// 支付
				startPayActivity();
				break;
			// Copying is posted with a 500 ms delay instead of running inside the click itself.
			case R.id.tv_order_detail_copy_no:
				// 复制订单号
				handler.postDelayed(
						() -> CommonUtils.copyToClipboard(getPageContext(), orderInfo.getOrderNo()),
						500L);
				break;
			case R.id.tv_order_detail_copy_logistic_no:
				// 复制物流单号
				handler.postDelayed(
						() -> CommonUtils.copyToClipboard(getPageContext(), orderInfo.getLogisticsNumber()),
						500L);
				break;
			// All three buttons share one handler. What happens depends on the tag set by
			// updateOrderView, not on which button was pressed.
			case R.id.tv_order_button_first:
			case R.id.tv_order_button_second:
			case R.id.tv_order_button_third:
				handleActionClick(v);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10 is used for every screen this page starts for a result: pay, evaluate,
		// refund and fill-in number. On RESULT_OK the order is reloaded, and RESULT_OK is passed
		// on so this page's caller can also see that something changed.
		if (RESULT_OK == resultCode && 10 == requestCode) {
			onPageLoad();
			setResult(RESULT_OK);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().moreTextView().setVisibility(View.GONE);
		initViews();
		setClickListeners();
		// Only switches the load state; onCreate itself sends no request.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onDestroy() {
		// Cancelled before super so the timer's onFinish cannot call onPageLoad after the page is
		// gone.
		cancelTimer();
		super.onDestroy();
	}

	/**
	 * Clears the field, so calling this repeatedly from updateOrderView, onFinish and onDestroy
	 * does nothing once the timer is gone.
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * load order detail data
	 */
	@Override
	protected void onPageLoad() {
		// The order id is read from the intent on each call, so every reload fetches the same
		// order. Code 100 stores and draws the order before switching to SUCCESS. Code 101 shows
		// the no-data state. Any other code, or a transport failure, shows FAILED and leaves
		// orderInfo unchanged.
		addRequestCallToMap("getOrderDetails", ShopApi.getOrderInfo(getIntent().getStringExtra("orderID"), (call, response) -> {
			int responseCode = response.code;
			if (100 == responseCode) {
				orderInfo = (GoodsOrderInfo) response.object;
				updateOrderView();
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else if (101 == responseCode) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			} else {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
		}, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	/**
	 * initialize the view
	 */
	private void initViews() {
		// The order layout is inflated into the base container rather than set as the content
		// view.
		View view = View.inflate(getPageContext(), R.layout.activity_order_detail, null);
		containerView().addView(view);
		backButton = getViewByID(view, R.id.iv_titlebar_back);
		stateText = getViewByID(view, R.id.tv_order_detail_state);
		countdownText = getViewByID(view, R.id.tv_order_detail_countdown);
		payText = getViewByID(view, R.id.btn_order_title_paybutton);
		consigneeText = getViewByID(view, R.id.tv_order_detail_consignee);
		phoneText = getViewByID(view, R.id.tv_order_detail_phone);
		addressText = getViewByID(view, R.id.tv_order_detail_address);
		goodsListView = getViewByID(view, R.id.hamlv_order_detail_goodslist);
		memoLayout = getViewByID(view, R.id.ll_order_detail_memo);
		memoText = getViewByID(view, R.id.tv_order_detail_memo);
		orderNoText = getViewByID(view, R.id.tv_order_detail_order_no);
		copyOrderNoText = getViewByID(view, R.id.tv_order_detail_copy_no);
		addTimeText = getViewByID(view, R.id.tv_order_detail_add_time);
		paymentTypeText = getViewByID(view, R.id.tv_order_detail_payment_type);
		paymentTimeText = getViewByID(view, R.id.tv_order_detail_payment_time);
		shippingText = getViewByID(view, R.id.tv_order_detail_shipping);
		sendTimeText = getViewByID(view, R.id.tv_order_detail_send_time);
		logisticsCompanyText = getViewByID(view, R.id.tv_order_detail_logistic_company);
		logisticsNumberText = getViewByID(view, R.id.tv_order_detail_logistic_number);
		copyLogisticsText = getViewByID(view, R.id.tv_order_detail_copy_logistic_no);
		goodsTotalText = getViewByID(view, R.id.tv_order_detail_goods_total);
		logisticsFeesText = getViewByID(view, R.id.tv_order_detail_logistic_total);
		refundDetailLayout = getViewByID(view, R.id.ll_order_detail_refund);
		refundTypeText = getViewByID(view, R.id.tv_order_detail_refund_type);
		refundReasonText = getViewByID(view, R.id.tv_order_detail_apply_reason);
		payVoucherGridView = getViewByID(view, R.id.ghgv_order_pay_list);
		discountText = getViewByID(view, R.id.tv_order_detail_couponamount);
		inCoinFeesText = getViewByID(view, R.id.tv_order_detail_deducted_money);
		giveExpText = getViewByID(view, R.id.tv_order_detail_give_exp);
		payAmountText = getViewByID(view, R.id.tv_order_detail_pay_amount);
		refundHintText = getViewByID(view, R.id.tv_order_refund_hint);
		giveInCoinText = getViewByID(view, R.id.tv_order_detail_give_coin);
		giveTrainingDaysText = getViewByID(view, R.id.tv_order_detail_give_training_days);

		firstActionButton = getViewByID(view, R.id.tv_order_button_first);
		secondActionButton = getViewByID(view, R.id.tv_order_button_second);
		thirdActionButton = getViewByID(view, R.id.tv_order_button_third);

		labelFirstLine = getViewByID(view, R.id.view_order_label_line_first);
		labelSecondLine = getViewByID(view, R.id.view_order_label_line_second);
		// Must run after addTimeText and both divider lines are looked up, because it reads and
		// changes them.
		adjustLabelMargin();
	}

	private void startPayActivity() {
		Intent intent = new Intent(getPageContext(), OrderPayActivity.class);
		// These extras describe the order to the payment screen. All are taken from the order
		// except inCoinFees, which is computed below.
		intent.putExtra("needPayPrice", orderInfo.getOrderTotalFees());
		intent.putExtra("orderSN", orderInfo.getOrderNo());
		intent.putExtra("payMark", "1");
		intent.putExtra("from", "4");
		intent.putExtra("userInCoin",orderInfo.getUserInCoin());
		intent.putExtra("mostInCoinFees",orderInfo.getMostInCoinFees());
		//转算,考虑订单中使用多少引力币
		double useInCoinFees = VersionCompare.toDouble(orderInfo.getUseInCoin(),0) / VersionCompare.toDouble(orderInfo.getInCoinMoneyRate(),0);
		intent.putExtra("inCoinFees",""+useInCoinFees);
		// Code 10 makes a successful payment reload this page in onActivityResult.
		startActivityForResult(intent, 10);
	}

	/**
	 * update the order detail information view
	 */
	private void updateOrderView() {
		// Shows the server's state name. State "1" replaces it with a local string below.
		stateText.setText(orderInfo.getOrderStateName());
		String orderState = orderInfo.getOrderState();
		// Restyled to gray with pink text on every draw, because only state "1" makes it pink with
		// white text. Without this reset, a reload into another state would keep the pay styling.
		thirdActionButton.setBackground(getDrawable(R.drawable.order_button_gray));
		thirdActionButton.setTextColor(getResources().getColor(R.color.main_pink));
		// Stops any countdown from a previous load before state "1" may start a new one.
		cancelTimer();
		switch (orderState) {
			case "1":
				stateText.setText(getPageContext().getString(R.string.mall_order_to_pay));
				stateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_state_wait, 0, 0, 0);
				// cancel the order countdown
				int cancleTimeDifference = VersionCompare.stringToInt(orderInfo.getCancleTimeDifference(), 0);
				if (cancleTimeDifference > 0) {
					countdownText.setVisibility(View.VISIBLE);
					// Runs for the whole remaining time in milliseconds and ticks once per minute.
					timer = new CountDownTimer(cancleTimeDifference * 1000, 1000 * 60) {

						@Override
						public void onTick(long millisUntilFinished) {
							// Remaining minutes come from integer division and are shown plus one,
							// so a partial minute counts as a whole one. With 150 s left,
							// 150000/1000/60 = 2 and the text shows 3.
							int millis =
									VersionCompare.stringToInt(millisUntilFinished / 1000 / 60 + "", 0);
							countdownText.setText((millis + 1) + getString(R.string.mall_order_oneself_cancel));
						}

						@Override
						public void onFinish() {
							// When the countdown ends, the order is fetched again so the page
							// shows the state the server now reports.
							cancelTimer();
							onPageLoad();
						}
					};
					timer.start();
				} else {
					countdownText.setVisibility(View.GONE);
				}
				payText.setVisibility(View.VISIBLE);
				paymentTimeText.setVisibility(View.GONE);
				sendTimeText.setVisibility(View.GONE);
				logisticsCompanyText.setVisibility(View.GONE);
				logisticsNumberText.setVisibility(View.GONE);
				copyLogisticsText.setVisibility(View.GONE);
				refundDetailLayout.setVisibility(View.GONE);
				firstActionButton.setVisibility(View.GONE);
				secondActionButton.setVisibility(View.VISIBLE);
				secondActionButton.setText(getString(R.string.mall_order_cancel));
				// Tag 1 cancels through submitOrderAction("1"); tag 2 opens the payment screen.
				secondActionButton.setTag(1);
				thirdActionButton.setVisibility(View.VISIBLE);
				thirdActionButton.setText(getString(R.string.mall_order_pay));
				thirdActionButton.setTextColor(getResources().getColor(R.color.white));
				thirdActionButton.setBackground(getDrawable(R.drawable.order_button_pink));
				thirdActionButton.setTag(2);
				break;
			// State "2" shows the payment time but no shipping rows. Its only action is tag 5,
			// which opens the refund screen with refundType "1".
			case "2":
				stateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_state_wait, 0, 0, 0);
				countdownText.setVisibility(View.GONE);
				payText.setVisibility(View.GONE);
				paymentTimeText.setVisibility(View.VISIBLE);
				sendTimeText.setVisibility(View.GONE);
				logisticsCompanyText.setVisibility(View.GONE);
				logisticsNumberText.setVisibility(View.GONE);
				copyLogisticsText.setVisibility(View.GONE);
				refundDetailLayout.setVisibility(View.GONE);
				firstActionButton.setVisibility(View.GONE);
				secondActionButton.setVisibility(View.GONE);
				thirdActionButton.setVisibility(View.VISIBLE);
				thirdActionButton.setText(getString(R.string.mall_apply_refund));
				thirdActionButton.setTag(5);
				break;
			// State "3" adds the send time and logistics rows and offers tag 3, which calls
			// submitOrderAction("2").
			case "3":
				stateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_state_wait, 0, 0, 0);
				countdownText.setVisibility(View.GONE);
				payText.setVisibility(View.GONE);
				paymentTimeText.setVisibility(View.VISIBLE);
				sendTimeText.setVisibility(View.VISIBLE);
				logisticsCompanyText.setVisibility(View.VISIBLE);
				logisticsNumberText.setVisibility(View.VISIBLE);
				copyLogisticsText.setVisibility(View.VISIBLE);
				refundDetailLayout.setVisibility(View.GONE);
				firstActionButton.setVisibility(View.GONE);
				secondActionButton.setVisibility(View.GONE);
				thirdActionButton.setVisibility(View.VISIBLE);
				thirdActionButton.setText(getString(R.string.mall_receiving));
				thirdActionButton.setTag(3);
				break;
			case "4":
				stateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_state_done, 0, 0, 0);
				countdownText.setVisibility(View.GONE);
				payText.setVisibility(View.GONE);
				paymentTimeText.setVisibility(View.VISIBLE);
				sendTimeText.setVisibility(View.VISIBLE);
				logisticsCompanyText.setVisibility(View.VISIBLE);
				logisticsNumberText.setVisibility(View.VISIBLE);
				copyLogisticsText.setVisibility(View.VISIBLE);
				refundDetailLayout.setVisibility(View.GONE);
				firstActionButton.setVisibility(View.GONE);
				secondActionButton.setVisibility(View.VISIBLE);
				secondActionButton.setText(getString(R.string.mall_to_comment));
				secondActionButton.setTag(4);
				// The after-sale button appears only when getIsHaveRefund is "1". Its tag 6 opens
				// the refund screen with refundType "2".
				if ("1".equals(orderInfo.getIsHaveRefund())) {
					thirdActionButton.setVisibility(View.VISIBLE);
					thirdActionButton.setText(getString(R.string.mall_apply_after_sale));
					thirdActionButton.setTag(6);
				} else {
					thirdActionButton.setVisibility(View.GONE);
				}
				break;
			// States "5" and "6" share one layout. Tag 9 runs submitOrderAction("3"), which closes
			// this page on success.
			case "5":
			case "6":
				stateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_state_done, 0, 0, 0);
				countdownText.setVisibility(View.GONE);
				payText.setVisibility(View.GONE);
				paymentTimeText.setVisibility(View.VISIBLE);
				sendTimeText.setVisibility(View.VISIBLE);
				logisticsCompanyText.setVisibility(View.VISIBLE);
				logisticsNumberText.setVisibility(View.VISIBLE);
				copyLogisticsText.setVisibility(View.VISIBLE);
				refundDetailLayout.setVisibility(View.GONE);
				firstActionButton.setVisibility(View.GONE);
				secondActionButton.setVisibility(View.GONE);
				thirdActionButton.setVisibility(View.VISIBLE);
				thirdActionButton.setText(getString(R.string.mall_order_delete));
				thirdActionButton.setTag(9);
				break;
			// States "7", "9" and "10" show the refund block. Refund type "1" hides the shipping
			// rows and shows the refund type and reason. Any other type shows the shipping rows
			// and leaves the visibility of the type and reason views unchanged.
			case "7":
				stateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_state_wait, 0, 0, 0);
				countdownText.setVisibility(View.GONE);
				payText.setVisibility(View.GONE);
				paymentTimeText.setVisibility(View.VISIBLE);
				refundDetailLayout.setVisibility(View.VISIBLE);
				firstActionButton.setVisibility(View.GONE);
				secondActionButton.setVisibility(View.GONE);
				thirdActionButton.setVisibility(View.GONE);
				if ("1".equals(orderInfo.getRefundType())) {// 仅退款
					sendTimeText.setVisibility(View.GONE);
					logisticsCompanyText.setVisibility(View.GONE);
					logisticsNumberText.setVisibility(View.GONE);
					copyLogisticsText.setVisibility(View.GONE);
					refundTypeText.setVisibility(View.VISIBLE);
					refundReasonText.setVisibility(View.VISIBLE);
				} else {// 退货退款
					sendTimeText.setVisibility(View.VISIBLE);
					logisticsCompanyText.setVisibility(View.VISIBLE);
					logisticsNumberText.setVisibility(View.VISIBLE);
					copyLogisticsText.setVisibility(View.VISIBLE);
				}
				break;
			// State "8" offers tag 10, which opens MallBackFillNoActivity with the order id.
			case "8":
				stateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_state_wait, 0, 0, 0);
				countdownText.setVisibility(View.GONE);
				payText.setVisibility(View.GONE);
				paymentTimeText.setVisibility(View.VISIBLE);
				sendTimeText.setVisibility(View.VISIBLE);
				logisticsCompanyText.setVisibility(View.VISIBLE);
				logisticsNumberText.setVisibility(View.VISIBLE);
				copyLogisticsText.setVisibility(View.VISIBLE);
				refundDetailLayout.setVisibility(View.VISIBLE);
				firstActionButton.setVisibility(View.GONE);
				secondActionButton.setVisibility(View.GONE);
				thirdActionButton.setVisibility(View.VISIBLE);
				thirdActionButton.setText(getString(R.string.mall_order_logistics_sn));
				thirdActionButton.setTag(10);
				break;
			case "9":
				stateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_state_wait, 0, 0, 0);
				countdownText.setVisibility(View.GONE);
				payText.setVisibility(View.GONE);
				paymentTimeText.setVisibility(View.VISIBLE);
				refundDetailLayout.setVisibility(View.VISIBLE);
				firstActionButton.setVisibility(View.GONE);
				secondActionButton.setVisibility(View.GONE);
				thirdActionButton.setVisibility(View.GONE);
				if ("1".equals(orderInfo.getRefundType())) {// 仅退款
					sendTimeText.setVisibility(View.GONE);
					logisticsCompanyText.setVisibility(View.GONE);
					logisticsNumberText.setVisibility(View.GONE);
					copyLogisticsText.setVisibility(View.GONE);
					refundTypeText.setVisibility(View.VISIBLE);
					refundReasonText.setVisibility(View.VISIBLE);
				} else {// 退货退款
					sendTimeText.setVisibility(View.VISIBLE);
					logisticsCompanyText.setVisibility(View.VISIBLE);
					logisticsNumberText.setVisibility(View.VISIBLE);
					copyLogisticsText.setVisibility(View.VISIBLE);
				}
				break;
			case "10":
				stateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_state_done, 0, 0, 0);
				countdownText.setVisibility(View.GONE);
				payText.setVisibility(View.GONE);
				paymentTimeText.setVisibility(View.VISIBLE);
				refundDetailLayout.setVisibility(View.VISIBLE);
				firstActionButton.setVisibility(View.GONE);
				secondActionButton.setVisibility(View.GONE);
				thirdActionButton.setVisibility(View.VISIBLE);
				thirdActionButton.setText(getString(R.string.mall_order_delete));
				thirdActionButton.setTag(9);
				if ("1".equals(orderInfo.getRefundType())) {// 仅退款
					sendTimeText.setVisibility(View.GONE);
					logisticsCompanyText.setVisibility(View.GONE);
					logisticsNumberText.setVisibility(View.GONE);
					copyLogisticsText.setVisibility(View.GONE);
					refundTypeText.setVisibility(View.VISIBLE);
					refundReasonText.setVisibility(View.VISIBLE);
				} else {// 退货退款
					sendTimeText.setVisibility(View.VISIBLE);
					logisticsCompanyText.setVisibility(View.VISIBLE);
					logisticsNumberText.setVisibility(View.VISIBLE);
					copyLogisticsText.setVisibility(View.VISIBLE);
				}
				break;
			// State "11" uses the same rows as "8", but its action is delete (tag 9).
			case "11":
				stateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_state_done, 0, 0, 0);
				countdownText.setVisibility(View.GONE);
				payText.setVisibility(View.GONE);
				paymentTimeText.setVisibility(View.VISIBLE);
				sendTimeText.setVisibility(View.VISIBLE);
				logisticsCompanyText.setVisibility(View.VISIBLE);
				logisticsNumberText.setVisibility(View.VISIBLE);
				copyLogisticsText.setVisibility(View.VISIBLE);
				refundDetailLayout.setVisibility(View.VISIBLE);
				firstActionButton.setVisibility(View.GONE);
				secondActionButton.setVisibility(View.GONE);
				thirdActionButton.setVisibility(View.VISIBLE);
				thirdActionButton.setText(getString(R.string.mall_order_delete));
				thirdActionButton.setTag(9);
				break;

			// An unlisted state changes no visibility or tags, so views keep what the layout or
			// the previous draw left.
			default:
				break;
		}

		consigneeText.setText(orderInfo.getConsignee());
		phoneText.setText(orderInfo.getTelphone());
		addressText.setText(orderInfo.getAddress());

		OrderGoodsAdapter adapter =
				new OrderGoodsAdapter(getPageContext(), orderInfo.getOrderGoodsList(), "1");
		goodsListView.setAdapter(adapter);

		// memo
		String memo = orderInfo.getMemo();
		memoText.setText(memo);
		// The memo block is hidden when the memo is null or empty.
		if (TextUtils.isEmpty(memo)) {
			memoLayout.setVisibility(View.GONE);
		} else {
			memoLayout.setVisibility(View.VISIBLE);
		}

		orderNoText.setText(buildLabelText(getString(R.string.mall_order_sn), orderInfo.getOrderNo()));
		addTimeText.setText(buildLabelText(getString(R.string.mall_order_time), orderInfo.getAddTime()));
		String paymentType = orderInfo.getPaymentType();
		String paymentName = "";
		// An unlisted payment type leaves the name empty, so the row shows only its label.
		switch (paymentType) {
			case "0":
				paymentName = getString(R.string.mall_no_pay);
				break;
			case "1":
				paymentName = getString(R.string.balance);
				break;
			case "2":
				paymentName = getString(R.string.weixin);
				break;
			case "3":
				paymentName = getString(R.string.zhifubao);
				break;
			case "4":
				paymentName = getString(R.string.in_and_wei);
				break;
			case "5":
				paymentName = getString(R.string.in_and_ali);
				break;
		}
		paymentTypeText.setText(buildLabelText(getString(R.string.mall_pay_type), paymentName));
		paymentTimeText.setText(buildLabelText(getString(R.string.mall_pay_time), orderInfo.getPaymentTime()));
		shippingText.setText(buildLabelText(getString(R.string.mall_send_type), "普通快递"));
		sendTimeText.setText(buildLabelText(getString(R.string.mall_send_time), orderInfo.getSendTime()));
		logisticsCompanyText.setText(buildLabelText(getString(R.string.mall_send_company), orderInfo.getLogisticsCompany()));
		// These checks run after the state switch and override it: an empty company or number
		// hides its row even in states that showed it. The copy link is hidden together with the
		// number.
		if (TextUtils.isEmpty(orderInfo.getLogisticsCompany())) {
			logisticsCompanyText.setVisibility(View.GONE);
		}
		logisticsNumberText.setText(buildLabelText(getString(R.string.mall_send_sn), orderInfo.getLogisticsNumber()));
		if (TextUtils.isEmpty(orderInfo.getLogisticsNumber())) {
			logisticsNumberText.setVisibility(View.GONE);
			copyLogisticsText.setVisibility(View.GONE);
		}
		goodsTotalText.setText(getString(R.string.rmb_unit) + orderInfo.getGoodsTotalFees());
		logisticsFeesText.setText(getString(R.string.rmb_unit) + orderInfo.getLogisticsFees());
		// 退款信息
		String refundType = "";
		// Refund type text: "1" and "2" each have their own string, and any other value, including
		// none, gets the third string.
		if ("1".equals(orderInfo.getRefundType())) {
			refundType = getString(R.string.mall_apply_refund);
		} else if ("2".equals(orderInfo.getRefundType())) {
			refundType = getString(R.string.mall_return_goods);
		} else {
			refundType = getString(R.string.mall_return_goods_and_refund);
		}
		refundTypeText.setText(buildLabelText(getString(R.string.mall_back_fill_type), refundType));
		refundReasonText.setText(buildLabelText(getString(R.string.mall_back_fill_content), orderInfo.getApplyReason()));
		// The refund image grid is shown only when the list has at least one image.
		if (orderInfo.getRefundGalleryList() != null && orderInfo.getRefundGalleryList().size() > 0) {
			payVoucherGridView.setVisibility(View.VISIBLE);
			// Cell width is the screen width minus 60 dp, split four ways. For example, a 1080 px
			// screen where 60 dp is 180 px gives (1080 - 180) / 4 = 225 px.
			int width = (ScreenUtils.getScreenWidth(getPageContext())
					- DensityUtils.dip2px(getPageContext(), 60.0f)) / 4;
			GalleryUploadImageAdapter imageUploadAdapter = new GalleryUploadImageAdapter(
					getPageContext(), orderInfo.getRefundGalleryList(), width);
			payVoucherGridView.setAdapter(imageUploadAdapter);
			// Tapping an image opens the browser at that position over the full image list.
			payVoucherGridView.setOnItemClickListener((parent, view, position, id) -> PictureUtils
					.openBrowser(getPageContext(), position,
							(ArrayList) orderInfo.getRefundGalleryList()));
		} else {
			payVoucherGridView.setVisibility(View.GONE);
		}
		// 优惠券
		discountText.setText("-" + getString(R.string.rmb_unit) + orderInfo.getDiscountAmount());
		double useInCoinFees = VersionCompare.toDouble(orderInfo.getUseInCoin(),0);
		double inCoinMoneyRate = VersionCompare.toDouble(orderInfo.getInCoinMoneyRate(),0);
		// Uses the same conversion as startPayActivity, coins used divided by the rate, shown as
		// double text such as "5.0".
		inCoinFeesText.setText(useInCoinFees/inCoinMoneyRate+"");
		giveExpText.setText(orderInfo.getGiveExp());
		giveInCoinText.setText(orderInfo.getGiveInCoin());
		giveTrainingDaysText.setText(orderInfo.getGiveTrainingDays());

		// State "1" gets a different after-sales hint from every other state.
		if(orderInfo.getOrderState().equals("1")){
			refundHintText.setText(R.string.order_after_sales_service_order);
		}else {
			refundHintText.setText(R.string.order_after_sales_service_order_hint);
		}

		payAmountText.setText(getString(R.string.rmb_unit) + orderInfo.getPayAmount());
	}

	private void handleActionClick(View v) {
		// The tag comes from updateOrderView; tags not listed here do nothing.
		switch ((Integer) v.getTag()) {
			case 1:
				submitOrderAction("1");
				break;
			// 去付款
			case 2:
				startPayActivity();
				break;
			case 3:
				// 确认收货
				submitOrderAction("2");
				break;
			case 4:
				// 去评论
				Intent intent = new Intent(getPageContext(), MallEvaluateActivity.class);
				// The goods list is passed as one Serializable extra, and the result comes back
				// through request code 10.
				intent.putExtra("goods_list", (Serializable) orderInfo.getOrderGoodsList());
				intent.putExtra("orderID", orderInfo.getOrderID());
				startActivityForResult(intent, 10);
				break;
			case 5:
				// 取消订单
				intent = new Intent(getPageContext(), MallOrderApplyRefundActivity.class);
				intent.putExtra("refundType", "1");// 仅退款
				intent.putExtra("orderID", orderInfo.getOrderID());
				startActivityForResult(intent, 10);
				break;

			case 6:
				// 申请售后
				intent = new Intent(getPageContext(), MallOrderApplyRefundActivity.class);
				intent.putExtra("refundType", "2");// 退货退款
				intent.putExtra("orderID", orderInfo.getOrderID());
				startActivityForResult(intent, 10);
				break;
			case 9:
				submitOrderAction("3");
				break;
			// 退换待填单填写单号
			case 10:
				intent = new Intent(getPageContext(), MallBackFillNoActivity.class);
				intent.putExtra("orderID", orderInfo.getOrderID());
				startActivityForResult(intent, 10);
				break;
			default:
				break;
		}
	}

	/**
	 * The label part is drawn in price_red and the value part in bold. With label "No." and text
	 * "A1", red covers [0,3) and bold covers [3,5).
	 */
	private SpannableString buildLabelText(String label, String text) {
		SpannableString spannableString = new SpannableString(label + text);
		ForegroundColorSpan colorSpan =
				new ForegroundColorSpan(getResources().getColor(R.color.price_red));
		spannableString.setSpan(colorSpan, 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
		spannableString.setSpan(styleSpan, label.length(), spannableString.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * @param order_mark operation mark sent with the editOrder request; "3" closes the page on success
	 */
	private void submitOrderAction(String order_mark) {
		// The dialog text depends on the mark: "1" cancel, "2" confirm, and any other mark (here
		// only "3") delete.
		String orderHitMessage = "";
		if ("1".equals(order_mark)) {
			orderHitMessage = getString(R.string.mall_confirm_cancel_order);
		} else if ("2".equals(order_mark)) {
			orderHitMessage = getString(R.string.mall_confirm_confirm_order);
		} else {
			orderHitMessage = getString(R.string.mall_confirm_delete_order);
		}
		// The dialog is dismissed whichever button is pressed, but only the positive button sends
		// the request.
		DialogUtil.showConfirmDialog(getPageContext(), orderHitMessage, (dialog, which) -> {
			dialog.dismiss();
			if (which == HHSoftDialogActionEnum.POSITIVE) {
				ToastUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waiting));
				addRequestCallToMap("editOrder", ShopApi.editOrder(UserPrefs.getUserIdOrZero(getPageContext()), orderInfo.getOrderID(), order_mark, (call, response) -> {
					ToastUtils.getInstance().dismissProgressDialog();
					// The server's message is shown whatever the response code.
					ToastUtils.getInstance().showToast(getPageContext(), response.msg);
					// On success the caller is told through RESULT_OK. Mark "3" closes the page,
					// and any other mark reloads it.
					if (100 == response.code) {
						setResult(RESULT_OK);
						if ("3".equals(order_mark)) {
							finish();
						} else {
							onPageLoad();
						}
					}
				}, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
			}
		});

	}

	/**
	 * set listeners
	 */
	private void setClickListeners() {
		backButton.setOnClickListener(this);
		copyOrderNoText.setOnClickListener(this);
		payText.setOnClickListener(this);
		copyLogisticsText.setOnClickListener(this);
		firstActionButton.setOnClickListener(this);
		secondActionButton.setOnClickListener(this);
		thirdActionButton.setOnClickListener(this);
		// Opens goods detail for the tapped row. The item at that position is cast to ShopCartInfo
		// to read its goodsID.
		goodsListView.setOnItemClickListener((parent, view, position, id) -> {
			Intent intent = new Intent(getPageContext(), MallGoodsDetailActivity.class);
			intent.putExtra("goodsID",
					((ShopCartInfo) orderInfo.getOrderGoodsList().get(position)).getGoodsID());
			startActivity(intent);
		});
	}

	/**
	 * Declared here, but looked up in initViews together with the other views.
	 */
	private ImageView backButton;
	private TextView orderNoText;
	private TextView shippingText;

	/**
	 * 设置标签和分割线的宽度
	 */
	public void adjustLabelMargin() {
		// Measured with addTimeText's paint, so the result matches the label rows only if they use
		// the same text size.
		int labelWidth = (int) addTimeText.getPaint().measureText(getString(R.string.mall_order_sn));
		// 订单编号
		LinearLayout.LayoutParams firstParams =
				(LinearLayout.LayoutParams) labelFirstLine.getLayoutParams();
		// Each divider starts at the label width plus 15 dp. For example, a 120 px label with 15
		// dp = 45 px gives a 165 px left margin, and both lines get the same value.
		firstParams.leftMargin = labelWidth + DensityUtils.dip2px(getPageContext(), 15.0f);
		LinearLayout.LayoutParams secondParams =
				(LinearLayout.LayoutParams) labelSecondLine.getLayoutParams();
		secondParams.leftMargin = labelWidth + DensityUtils.dip2px(getPageContext(), 15.0f);
	}
}
