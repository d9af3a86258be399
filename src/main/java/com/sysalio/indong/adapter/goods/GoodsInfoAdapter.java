/*
 * Binds GoodsInfo items into the item_secondkill_list layout: a square image sized to half the
 * usable screen width, the name, the sales count, and a member price and a struck-through market
 * price built as spannables. The holder pattern caches the six child views in the row's tag.
 * Prices arrive as strings and are cut up by character position, so the currency sign and the
 * decimal digits get their own text sizes.
 */
package com.sysalio.indong.adapter.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.model.GoodsInfo;

import java.util.List;

/**
 * <p>Description: 商品列表展示</p>
 */
public class GoodsInfoAdapter extends BaseListAdapter<GoodsInfo> {

	/**
	 * @param context
	 * @param list
	 */
	public GoodsInfoAdapter(Context context, List<GoodsInfo> list) {
		super(context, list);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsInfoViewHolder holder = null;
		if (convertView == null) {
			holder = new GoodsInfoViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_secondkill_list, null);
			holder.goodsImg = getViewByID(convertView, R.id.iv_secondKillList_goodsImg);
			holder.goodsName = getViewByID(convertView, R.id.tv_secondKillList_goodsName);
			holder.salesLabel = getViewByID(convertView, R.id.tv_secondKillList_salesLabel);
			holder.saleNum = getViewByID(convertView, R.id.tv_secondKillList_saleNum);
			holder.memberPrice = getViewByID(convertView, R.id.tv_secondKillList_memberPrice);
			holder.marketPrice = getViewByID(convertView, R.id.tv_secondKillList_marketPrice);
			convertView.setTag(holder);
		}else {
			holder = (GoodsInfoViewHolder) convertView.getTag();
		}
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.goodsImg.getLayoutParams();
		// The image side is half of the screen width minus 30dp, used for both width and height.
		// For a 1080px screen at density 3 that is (1080 - 90) / 2 = 495px. The params object
		// belongs to the holder's view and is edited in place.
		int width = ScreenUtils.getScreenWidth(getContext())-DensityUtils.dip2px(getContext(), 30);
		params.width = width/2;
		params.height = width/2;
		ImageLoaderUtils.loadRoundImage(getContext(), R.drawable.default_square_image, getList().get(position).getGoodsImg(), holder.goodsImg, new int[]{4,4,0,0});//显示商品图片
		holder.goodsName.setText(getList().get(position).getGoodsName());//商品名称
		
		holder.salesLabel.setText(R.string.salesCount);//销量
		holder.saleNum.setText(getList().get(position).getSaleNum());//销量的数量
		//折扣价
		SpannableStringBuilder discountPrice = new SpannableStringBuilder(getContext().getString(R.string.rmb));
		// Only the first character of the rmb string gets 11sp, so that resource is expected to be
		// the single currency sign.
		discountPrice.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 11)), 0, 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		String mePri = getList().get(position).getMemberPrice();
		SpannableStringBuilder price = new SpannableStringBuilder(mePri);
		// The text from just after the decimal point to the end gets 14sp, then the last two
		// characters get 11sp. For "128.50" both spans cover indexes 4 to 6, and "128." keeps the
		// TextView's own size. With no point, indexOf gives -1, so the 14sp span starts at 0 and
		// covers the whole string. The price string must be at least two characters long for the
		// second span's start to be valid.
		price.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 14)), mePri.indexOf(".")+1, mePri.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		price.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 11)), mePri.length()-2, mePri.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		discountPrice.append(price);
		holder.memberPrice.setText(discountPrice);//商品活动价格显示
		
		SpannableStringBuilder marketPrice = new SpannableStringBuilder(getContext().getString(R.string.rmb));
		SpannableStringBuilder ss = new SpannableStringBuilder(getList().get(position).getMarketPrice());
		marketPrice.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 11)), 0, 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The whole market price string is drawn at 11sp, the same size as its currency sign.
		ss.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 11)), 0, ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		marketPrice.append(ss);//市场价
		holder.marketPrice.setText(marketPrice);
		// setFlags replaces every paint flag with only strike-through and anti-alias, and this is
		// reapplied on every bind.
		holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);//为价格添加一个横杠
		return convertView;
	}

	private class GoodsInfoViewHolder {
		ImageView goodsImg;
		TextView goodsName;
		TextView salesLabel;
		TextView saleNum;
		TextView memberPrice;
		TextView marketPrice;
	}

}
