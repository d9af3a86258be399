/*
 * Lists orders as cards, each with an order number, state name, item count, total fee, a nested
 * non-interactive list of its goods and up to three action buttons. getView picks which buttons
 * are visible, their text and an integer tag from the order state code. It then attaches one
 * OrderClickListener for the row, which forwards the position and the tapped button to the
 * AdapterViewClickListener given at construction. The tag is what lets a caller tell actions
 * apart, since one listener serves all three buttons.
 */
package com.sysalio.indong.adapter.goods;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.imp.AdapterViewClickListener;
import com.sysalio.indong.R;
import com.sysalio.indong.adapter.OrderGoodsAdapter;
import com.sysalio.indong.model.viewmodel.GoodsOrderInfo;

import java.util.List;

public class GoodsOrderAdapter extends BaseListAdapter<GoodsOrderInfo> {

	/**
	 * This listener receives every button tap; it may be null, in which case taps do nothing.
	 */
	private AdapterViewClickListener listener;

	/**  
	 * 订单列表
	 */
	public GoodsOrderAdapter(Context context, List<GoodsOrderInfo> list,AdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
		new SparseArray<>();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder = null;
		if (convertView == null) {
			holder = new OrderViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_goods_order, null);
			holder.goodsContainer = getViewByID(convertView, R.id.ll_orderItem_goodsContainer);
			holder.orderStateName = getViewByID(convertView, R.id.tv_orderItem_state);
			holder.goodsList = (HHAtMostListView) getViewByID(convertView, R.id.mylv_orderItem_goodsContainer);
			holder.goodsCountText = getViewByID(convertView, R.id.tv_orderItem_goodsCount);
			holder.orderNo = getViewByID(convertView, R.id.tv_orderItem_orderNo);
			holder.totalFeesText = getViewByID(convertView, R.id.tv_orderItem_orderMoney);
			holder.firstButton = getViewByID(convertView, R.id.tv_orderItem_first);
			holder.secondButton = getViewByID(convertView, R.id.tv_orderItem_second);
			holder.thirdButton = getViewByID(convertView, R.id.tv_orderItem_third);
			convertView.setTag(holder);
		}else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		// Every card gets an 11dp bottom margin, and only the first also gets 11dp on top. The
		// list therefore opens with a gap, and neighbouring cards are separated by one 11dp gap
		// rather than two.
		LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) holder.goodsContainer.getLayoutParams();
		containerParams.bottomMargin = DensityUtils.dip2px(getContext(), 11);
		if (position==0) {
			containerParams.topMargin = containerParams.bottomMargin;
		} else {
			containerParams.topMargin = 0;
		}
		GoodsOrderInfo info = getList().get(position);
		holder.orderNo.setText(info.getOrderNo());//订单号
		holder.orderStateName.setText(info.getOrderStateName());//订单状态
		//商品的个数
		holder.goodsCountText.setText(String.format(getContext().getString(R.string.inTotal), info.getOrderGoodsCount()));
		//商品的总费用
		holder.totalFeesText.setText(getContext().getString(R.string.payOrderPrice)+getContext().getString(R.string.rmb)+info.getOrderTotalFees());
		// A fresh OrderGoodsAdapter is made on each bind over this order's own goods list; the
		// third argument "1" is passed through as given.
		holder.goodsList.setAdapter(new OrderGoodsAdapter(getContext(), info.getGoodsList(),"1"));
		holder.goodsList.setClickable(false);
		holder.goodsList.setPressed(false);
		// The nested list is made inert, so it neither takes clicks nor shows pressed states
		// itself.
		holder.goodsList.setEnabled(false);
		
		// Tags by state: "1" shows modify_order (1) and cancel_order (2); "2" shows to_ship (5);
		// "3" shows confirm_delivery (3); "4" shows to_comment (4), plus service_title (6) only
		// when isHaveRefund is "1"; "8" shows revoke_application (10); "5", "6", "10" and "11"
		// show re_purchase (9); "7" and "9" show nothing. The first button is hidden in every
		// listed state.
		switch (info.getOrderState()) {
		case "1":
			holder.firstButton.setVisibility(View.GONE);
			holder.secondButton.setVisibility(View.VISIBLE);
			holder.secondButton.setText(getContext().getString(R.string.modify_order));
			holder.secondButton.setTag(1);
			holder.thirdButton.setVisibility(View.VISIBLE);
			holder.thirdButton.setText(getContext().getString(R.string.cancel_order));
			holder.thirdButton.setTag(2);
			break;
		case "2":
			holder.firstButton.setVisibility(View.GONE);
			holder.secondButton.setVisibility(View.GONE);
			holder.thirdButton.setVisibility(View.VISIBLE);
			holder.thirdButton.setText(getContext().getString(R.string.to_ship));
			holder.thirdButton.setTag(5);
			break;
		case "3":
			holder.firstButton.setVisibility(View.GONE);
			holder.secondButton.setVisibility(View.GONE);
			holder.thirdButton.setVisibility(View.VISIBLE);
			holder.thirdButton.setText(getContext().getString(R.string.confirm_delivery));
			holder.thirdButton.setTag(3);
			break;
		case "4":
			holder.firstButton.setVisibility(View.GONE);
			holder.secondButton.setVisibility(View.VISIBLE);
			holder.secondButton.setText(getContext().getString(R.string.to_comment));
			holder.secondButton.setTag(4);
			if ("1".equals(info.getIsHaveRefund())) {
				holder.thirdButton.setVisibility(View.VISIBLE);
				holder.thirdButton.setText(getContext().getString(R.string.service_title));
				holder.thirdButton.setTag(6);
			}else {
				holder.thirdButton.setVisibility(View.GONE);
			}
			break;
		case "7":
			holder.firstButton.setVisibility(View.GONE);
			holder.secondButton.setVisibility(View.GONE);
			holder.thirdButton.setVisibility(View.GONE);
			break;
		case "9":
			holder.firstButton.setVisibility(View.GONE);
			holder.secondButton.setVisibility(View.GONE);
			holder.thirdButton.setVisibility(View.GONE);
			break;
		case "5":
			holder.firstButton.setVisibility(View.GONE);
			holder.secondButton.setVisibility(View.GONE);
			holder.thirdButton.setVisibility(View.VISIBLE);
			holder.thirdButton.setText(getContext().getString(R.string.re_purchase));
			holder.thirdButton.setTag(9);
			break;
		case "8":
			holder.firstButton.setVisibility(View.GONE);
			holder.secondButton.setVisibility(View.GONE);
			holder.thirdButton.setVisibility(View.VISIBLE);
			holder.thirdButton.setText(getContext().getString(R.string.revoke_application));
			holder.thirdButton.setTag(10);
			break;
		case "10":
			holder.firstButton.setVisibility(View.GONE);
			holder.secondButton.setVisibility(View.GONE);
			holder.thirdButton.setVisibility(View.VISIBLE);
			holder.thirdButton.setText(getContext().getString(R.string.re_purchase));
			holder.thirdButton.setTag(9);
			break;
		case "11":
			holder.firstButton.setVisibility(View.GONE);
			holder.secondButton.setVisibility(View.GONE);
			holder.thirdButton.setVisibility(View.VISIBLE);
			holder.thirdButton.setText(getContext().getString(R.string.re_purchase));
			holder.thirdButton.setTag(9);
			break;
		case "6":
			holder.firstButton.setVisibility(View.GONE);
			holder.secondButton.setVisibility(View.GONE);
			holder.thirdButton.setVisibility(View.VISIBLE);
			holder.thirdButton.setText(getContext().getString(R.string.re_purchase));
			holder.thirdButton.setTag(9);
			break;
		// Unlisted states change no button, so the buttons keep the visibility, text and tag last
		// set on this recycled row.
		default:
			break;
		}
		
		// A new listener per bind captures the current position, so a recycled row reports the
		// item it now shows rather than the one it was first created for.
		OrderClickListener listener = new OrderClickListener(position);
		holder.firstButton.setOnClickListener(listener);
		holder.secondButton.setOnClickListener(listener);
		holder.thirdButton.setOnClickListener(listener);
		return convertView;
	}
	private class OrderViewHolder{
		LinearLayout goodsContainer;//布局容器
		TextView orderStateName;//订单状态的名称
		HHAtMostListView goodsList;//订单对应商品列表
		TextView goodsCountText;//一共多少件商品
		TextView orderNo;//订单编号
		TextView totalFeesText;//订单商品的总费用
		TextView firstButton, secondButton, thirdButton;
	}
	/**
	 * Ties one row position to the clicks on that row's buttons, passing the tapped view so its
	 * tag can be read.
	 */
	private class OrderClickListener implements View.OnClickListener{
		int position;
		public OrderClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View view) {
			if (listener != null) {
				listener.onAdapterViewClick(position, view);
			}
		}
	}
}
