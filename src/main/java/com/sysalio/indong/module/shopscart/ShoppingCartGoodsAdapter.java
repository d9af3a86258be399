/*
 * Renders one shopping cart row per GoodsShoppingCartInfo. getView inflates item_shop_cart only
 * when there is no view to recycle, caches its child views in a GoodsViewHolder stored as the
 * view's tag, and then rebinds every shown field from the item at that position. Each bind sets
 * visibility on both branches, so a recycled row never keeps the state of the item it showed
 * before. Taps on checkImage, addView, reduceView and buyNum all go to the one
 * AdapterViewClickListener with the row position and the tapped view, which lets the listener tell
 * them apart.
 */
package com.sysalio.indong.module.shopscart;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.zenvirix.imp.AdapterViewClickListener;
import com.sysalio.indong.R;
import com.sysalio.indong.module.shopscart.model.bean.GoodsShoppingCartInfo;

import java.util.List;

/**
 * 购物车商品列表适配器
 */
public class ShoppingCartGoodsAdapter extends BaseListAdapter<GoodsShoppingCartInfo> {
	/**
	 * Receives every row tap; it may be null, and then ItemClickListener drops the tap.
	 */
	private AdapterViewClickListener listener;

	public ShoppingCartGoodsAdapter(Context context, List<GoodsShoppingCartInfo> list, AdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder holder;
		// A null convertView means there is no row to recycle, so the lookups run once here and
		// later binds reuse them through the tag.
		if (convertView == null) {
			holder = new GoodsViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_shop_cart, null);
			holder.goodsTypeLayout = (LinearLayout) convertView
					.findViewById(R.id.item_shop_cart_goods_type);
			holder.goodsTypeName = (TextView) convertView
					.findViewById(R.id.item_shop_car_tv_goods);
			holder.checkImage = (ImageView) getViewByID(convertView,
					R.id.item_shop_cart_check);
			holder.goodsImage = (ImageView) getViewByID(convertView,
					R.id.item_shop_cart_image);
			holder.goodsName = (TextView) getViewByID(convertView,
					R.id.item_shop_cart_goods_name);
			holder.goodsPrice = (TextView) getViewByID(convertView,
					R.id.item_shop_goods_price);
			holder.buyNum = (TextView) getViewByID(convertView,
					R.id.item_shop_cart_buy_num);
			holder.reduceView = (TextView) getViewByID(convertView,
					R.id.item_shop_cart_buy_reduce);
			holder.addView = (TextView) getViewByID(convertView,
					R.id.item_shop_cart_buy_add);
			holder.firstSpecText = (TextView) getViewByID(convertView,
					R.id.item_shop_cart_first_spec);
			holder.secondSpecText = (TextView) getViewByID(convertView,
					R.id.item_shop_car_second_spec);
			holder.specLayout = (LinearLayout) convertView
					.findViewById(R.id.item_shop_cart_spec_layout);
			holder.marketPrice=(TextView) convertView.findViewById(R.id.item_shop_goods_market_price);
			holder.typeDivider=convertView.findViewById(R.id.item_shop_car_v_divider);
			holder.bottomDivider=convertView.findViewById(R.id.item_shop_car_layout_bottom_divider);

			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}
		GoodsShoppingCartInfo goodsShoppingCartInfo = getList().get(position);
		// isTypeHeaderShown returns false for every position, so the else branch runs and hides
		// the header and its divider on every row.
		if (isTypeHeaderShown(position)) {

			holder.goodsTypeLayout.setVisibility(View.VISIBLE);
			holder.typeDivider.setVisibility(View.VISIBLE);
			holder.goodsTypeName
					.setText(goodsShoppingCartInfo.getGoodsTypeName());
		}else {

			holder.goodsTypeLayout.setVisibility(View.GONE);
			holder.typeDivider.setVisibility(View.GONE);
		}
		// The flag is compared as the string "1"; anything else, including the bean's default "0"
		// or null, shows the unselected icon.
		if ("1".equals(goodsShoppingCartInfo.getIsCheckIgnore())) {
			holder.checkImage.setImageResource(R.drawable.ic_selected);
		} else {
			holder.checkImage.setImageResource(R.drawable.ic_unselect);
		}
		// The spec block starts hidden and is shown only if one of the spec pairs below is
		// complete, so a row with no specs takes no space.
		holder.specLayout.setVisibility(View.GONE);
		// Both name and value must be non-empty; for name "Color" and value "Red" the text is
		// "Color：Red", with a full-width colon.
		if (!TextUtils.isEmpty(goodsShoppingCartInfo.getFirstSpecificationName())
				&&!TextUtils.isEmpty(goodsShoppingCartInfo.getFirstSpecificationValueName())) {
			holder.specLayout.setVisibility(View.VISIBLE);
			holder.firstSpecText.setVisibility(View.VISIBLE);
			holder.firstSpecText
					.setText(goodsShoppingCartInfo.getFirstSpecificationName()+"："
							+ goodsShoppingCartInfo.getFirstSpecificationValueName());
		}else {

			holder.firstSpecText.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(goodsShoppingCartInfo.getSecondSpecificationName())
				&&!TextUtils.isEmpty(goodsShoppingCartInfo.getSecondSpecificationValueName())) {
			holder.specLayout.setVisibility(View.VISIBLE);
			holder.secondSpecText.setText(goodsShoppingCartInfo
					.getSecondSpecificationName()+"："+goodsShoppingCartInfo.getSecondSpecificationValueName());
			holder.secondSpecText.setVisibility(View.VISIBLE);
		}else {
			holder.secondSpecText.setVisibility(View.GONE);
		}

		// Both prices are the goods_price string resource followed by the raw price string; a null
		// price appends the text "null".
		String priceString=getContext().getString(R.string.goods_price)+goodsShoppingCartInfo.getGoodsPrice();
		String marketPriceString=getContext().getString(R.string.goods_price)+goodsShoppingCartInfo.getMarketPrice();
		SpannableString spannableString=new SpannableString(priceString);
		// Only the first character, which comes from the goods_price resource, is set to 11dp
		// converted to pixels; the rest keeps the view's own text size.
		spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 11.0f)), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		holder.goodsPrice.setText(spannableString);
		holder.marketPrice.setText(marketPriceString);
		// Reapplied on every bind, so the market price is drawn struck through on new and recycled
		// rows alike.
		holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		ImageLoaderUtils.loadImage(getContext(), R.drawable.ic_default,
				goodsShoppingCartInfo.getGoodsImg(), holder.goodsImage);
		holder.goodsName.setText(goodsShoppingCartInfo.getGoodsName());
		holder.buyNum.setText(goodsShoppingCartInfo.getBuyNum());
		// A new listener per view captures this bind's position, so a recycled view reports its
		// current item, not the one it showed before.
		holder.checkImage.setOnClickListener(new ItemClickListener(position));
		holder.addView.setOnClickListener(new ItemClickListener(position));
		holder.buyNum.setOnClickListener(new ItemClickListener(position));
		holder.reduceView.setOnClickListener(new ItemClickListener(position));
		return convertView;
	}

	// 类型头部目前始终不显示
	private boolean isTypeHeaderShown(final int position) {
		return false;
	}

	/*** 点击监听 */
	private class ItemClickListener implements View.OnClickListener {
		/**
		 * Fixed at bind time; it indexes getList() as it stood when the row was bound.
		 */
		int position;

		public ItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onAdapterViewClick(position, v);
			}
		}

	}

	/**
	 * Holds the child views looked up once per inflated row, so rebinding skips findViewById; it
	 * lives in the row view's tag.
	 */
	private class GoodsViewHolder {
		// 类型布局
		LinearLayout goodsTypeLayout;
		// 类型名称
		TextView goodsTypeName;
		// 商品选中按钮
		ImageView checkImage;
		// 商品图片
		ImageView goodsImage;
		// 市场价
		TextView marketPrice;
		// 商品名称
		TextView goodsName;
		// 商品售价
		TextView goodsPrice;
		// 购买数量
		TextView buyNum;
		// 减
		TextView reduceView;
		// 加
		TextView addView;
		// 商品第一规格
		TextView firstSpecText;
		// 商品第二规格
		TextView secondSpecText;
		// 商品规格的整体布局
		LinearLayout specLayout;

		/**
		 * Shown and hidden together with goodsTypeLayout.
		 */
		View typeDivider;
		View bottomDivider;
	}

}
