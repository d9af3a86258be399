/*
 * Shows a member purchase screen: getUserMemberPrice (type "4") returns a UserInfo with head
 * image, nickname, girlsDay, privilege text and a price list, which fillUserInfo shows in a header
 * and a horizontal price row. onCreate builds the content view and listeners and sets the LOADING
 * state. onPageLoad replaces the shared userInfo field and rebuilds priceAdapter. Buying sends an
 * order with addMemberOrder and opens UserMemberPayActivity with request code 1. A RESULT_OK from
 * that screen, like a pull-to-refresh, runs onPageLoad again.
 */
package com.sysalio.indong.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sysalio.indong.R;
import com.sysalio.indong.adapter.item.MemberPriceAdapter;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.MemberPriceInfo;
import com.sysalio.indong.model.UserInfo;

import app.ui.base.BaseRefreshActivity;

import java.util.List;

public class UserFemaleMemberActivity extends BaseRefreshActivity implements View.OnClickListener {
	/**关闭*/
	private ImageView closeButton;
	/**头像*/
	private ImageView headImage;
	/**名称*/
	private TextView nickNameText;
	/**女生天数*/
	private TextView girlsDayText;
	/**会员价格*/
	private RecyclerView memberPriceRecycler;
	/**会员特权介绍*/
	private TextView privilegeText;
	/**购买*/
	private TextView buyButton;

	/**会员信息*/
	private UserInfo userInfo;

	/**Adapter*/
	private MemberPriceAdapter priceAdapter;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only UserMemberPayActivity is started with request code 1, so this reloads prices and
		// profile after that screen returns RESULT_OK.
		if (resultCode == Activity.RESULT_OK && 1 == requestCode) {
			//重新加载数据
			onPageLoad();
		}
	}

	/**
	 * 充值成为会员
	 */
	private void submitMemberOrder(){
		//检查选择的价格
		if (priceAdapter == null) {
			ToastUtils.getInstance().showToast(getPageContext(), R.string.choose_recharge_way);
			return;
		}
		// priceAdapter is null when the latest load did not return a non-empty price list, and -1
		// means no price is selected. Both cases show the same toast and send no order.
		int position = priceAdapter.getSelectedPosition();
		if (-1 == position) {
			ToastUtils.getInstance().showToast(getPageContext(), R.string.choose_recharge_way);
			return;
		}

		// Position indexes the list held by userInfo, the same list fillUserInfo gave the adapter.
		// Positions match because onPageLoad always calls fillUserInfo right after replacing
		// userInfo.
		MemberPriceInfo info = userInfo.getMemberPriceList().get(position);
		// A price whose isUnlock is "0" is rejected with the price_is_unlock toast before any
		// order is sent; any other value, including null, goes on to order.
		if("0".equals(info.getIsUnlock())){
			ToastUtils.getInstance().showToast(getPageContext(), R.string.price_is_unlock);
			return;
		}
		//下单
		String userId = UserPrefs.getUserIdOrZero(getPageContext());
		// The progress dialog cannot be cancelled by the user, and both branches of the response
		// callback dismiss it first.
		ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.handling_please_wait, false);
		addRequestCallToMap("memberOrderAdd", ApiRequests.addMemberOrder(userId, info.getMemberPriceID(), (call, response) -> {
			ToastUtils.getInstance().dismissProgressDialog();
			if (response.code != 100) {
				ToastUtils.getInstance().showToast(getPageContext(), response.msg);
				return;
			}
			//跳转支付界面
			UserInfo userInfo = (UserInfo) response.object;
			Intent intent = new Intent(getPageContext(), UserMemberPayActivity.class);
			intent.putExtra("orderSn", userInfo.getOrderSN());
			// Amount, coin count and days come from the chosen price entry, not from the order
			// response, and "mark" is always "1" from this screen.
			intent.putExtra("totalPrice", info.getRmbNum());
			intent.putExtra("inCoinNum", info.getInCoinNum());
			intent.putExtra("mark", "1");
			intent.putExtra("grilDay", info.getEffectiveDays());
			startActivityForResult(intent, 1);
		}, (call, error) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
	}

	/**
	 * 绑定事件监听
	 */
	private void bindListeners() {
		closeButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		// Pull-to-refresh reruns the same load, and both callbacks in onPageLoad end the refresh.
		getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				onPageLoad();
			}
		});
	}


	private void fillUserInfo(){
		// Sex "0" passes icon_user_male as the drawable argument; any other value, including null,
		// passes icon_user_female.
		if("0".equals(UserPrefs.getSex(getPageContext()))){
			ImageLoaderUtils.loadImage(getPageContext(), R.drawable.icon_user_male, userInfo.getHeadImg(), headImage);
		} else {
			ImageLoaderUtils.loadImage(getPageContext(), R.drawable.icon_user_female, userInfo.getHeadImg(), headImage);
		}

		nickNameText.setText(userInfo.getNickName());
		// The girlsDay value is formatted into the your_may_be_a_girl_for_some_time_tip string
		// through its format placeholder.
		girlsDayText.setText(String.format(getPageContext().getString(R.string.your_may_be_a_girl_for_some_time_tip), userInfo.getGirlsDay()));
		// The privilege text is parsed as HTML, so its markup is rendered instead of being shown
		// as tags.
		privilegeText.setText(Html.fromHtml(userInfo.getMemberPrivilege()));

		List<MemberPriceInfo> list = userInfo.getMemberPriceList();

		// A null or empty price list clears priceAdapter, so the buy button only shows the
		// choose toast.
		if (null != list && list.size() > 0) {
			priceAdapter = new MemberPriceAdapter(list, getPageContext());
			memberPriceRecycler.setAdapter(priceAdapter);
		} else {
			priceAdapter = null;
			memberPriceRecycler.setAdapter(null);
		}
	}

	/**
	 * 创建具体View
	 */
	private View createContentView(){
		View view = View.inflate(getPageContext(), R.layout.activity_user_female_member_contnet, null);

		closeButton = (ImageView) getViewByID(view, R.id.iv_user_female_member_close);
		headImage = (ImageView) getViewByID(view, R.id.iv_user_female_member_head);
		nickNameText = (TextView) getViewByID(view, R.id.tv_user_female_member_name);
		girlsDayText = (TextView) getViewByID(view, R.id.tv_user_female_member_tip);
		memberPriceRecycler = (RecyclerView) getViewByID(view, R.id.rv_user_female_member_price);
		privilegeText = (TextView) getViewByID(view, R.id.tv_user_female_member_privilege);
		buyButton = (TextView) getViewByID(view, R.id.tv_user_female_member_buy);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getPageContext());
		// Prices scroll sideways, and nested scrolling is turned off below so this row does not
		// join its parent's nested scroll.
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); //设置RecyclerView 布局
		memberPriceRecycler.setLayoutManager(linearLayoutManager);
		memberPriceRecycler.setHasFixedSize(true);
		memberPriceRecycler.setNestedScrollingEnabled(false);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_user_female_member_close:
				finish();
				break;

			case R.id.tv_user_female_member_buy:
				submitMemberOrder();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default top bar contents are removed; the content view carries its own close button
		// instead.
		topViewManager().topView().removeAllViews();

		View view = createContentView();
		containerView().addView(view);

		bindListeners();

		//开启加载
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		//获取会员价格
		String userID = UserPrefs.getUserIdOrZero(getPageContext());
		addRequestCallToMap("getUserMemberPrice", ApiRequests.getUserMemberPrice(userID, "4", (call, response) -> {
          	// The refresh is finished in both the response and the failure callback, so the
          	// refresh header closes after either outcome.
          	ToastUtils.getInstance().dismissProgressDialog();
          	if (getRefreshLayout().isRefreshing()) {
          		getRefreshLayout().finishRefresh();
          	}
          	if (100 == response.code) {
          		userInfo = (UserInfo) response.object;
          		fillUserInfo();
          		//加载成功
          		loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
          	} else {
          		//加载失败
          		loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.FAILED, response.msg);
          	}
		}, (call, error) -> {
			if (getRefreshLayout().isRefreshing()) {
				getRefreshLayout().finishRefresh();
			}
			RequestErrorHandler.handleFailure(getPageContext(), call);
			//加载失败
			loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
       }));
	}
}
