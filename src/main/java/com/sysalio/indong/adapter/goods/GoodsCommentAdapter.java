/*
 * Fills item_comment rows for product comments: avatar, nickname, time, text and three rating
 * labels for quality, express speed and packing. Each rating maps a code string from GoodsComment
 * to a string resource and is hidden with GONE when the code is null or empty, so a recycled row
 * never shows a label left over from another comment. Views are looked up once per inflated row
 * and reused through a holder kept in the tag.
 */
package com.sysalio.indong.adapter.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.GoodsComment;

import java.util.List;

public class GoodsCommentAdapter extends BaseListAdapter<GoodsComment> {

	/**
	 * @param context
	 * @param list
	 */
	public GoodsCommentAdapter(Context context, List<GoodsComment> list) {
		super(context, list);
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		GoodsCommentViewHolder holder = null;
		if (convertView == null) {
			holder = new GoodsCommentViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_comment, null);
			holder.headImg = getViewByID(convertView, R.id.iv_comment_headImg);
			holder.nickname = getViewByID(convertView, R.id.tv_comment_nickname);
			holder.addTime = getViewByID(convertView, R.id.tv_comment_time);
			holder.quality = getViewByID(convertView, R.id.tv_commentQuality_goodsQuality);
			holder.expressSpeed = getViewByID(convertView, R.id.tv_commentQuality_expressSpeed);
			holder.packComplete = getViewByID(convertView, R.id.tv_commentQuality_packComplete);
			holder.comment = getViewByID(convertView, R.id.tv_comment_con);
			convertView.setTag(holder);
		}else {
			holder = (GoodsCommentViewHolder) convertView.getTag();
		}
		
		// The placeholder avatar comes from the sex stored in UserPrefs, read on each bind and the
		// same for every row. "0" picks user_woman and anything else picks user_man.
		if (UserPrefs.getSex(getContext()).equals("0")) {
			ImageLoaderUtils.loadImage(getContext(), R.drawable.user_woman, getList().get(position).getHeadImg(), holder.headImg);
		}else {
			ImageLoaderUtils.loadImage(getContext(), R.drawable.user_man, getList().get(position).getHeadImg(), holder.headImg);
		}
		holder.nickname.setText(getList().get(position).getNickName());
		holder.addTime.setText(getList().get(position).getAddTime());
		holder.comment.setText(getList().get(position).getComment());
		
		String goodsQuality = getList().get(position).getGoodsQuality();
		// Codes "1", "2" and "3" each pick their own string; any other non-empty code, such as
		// "5", falls through to quality_haowu.
		if (!TextUtils.isEmpty(goodsQuality)) {
			if ("1".equals(goodsQuality)) {
				holder.quality.setText(getContext().getString(R.string.quality_goat));
			}else if ("2".equals(goodsQuality)) {
				holder.quality.setText(getContext().getString(R.string.quality_suan));
			}else if ("3".equals(goodsQuality)) {
				holder.quality.setText(getContext().getString(R.string.quality_chaping));
			}else {
				holder.quality.setText(getContext().getString(R.string.quality_haowu));
			}
			holder.quality.setVisibility(View.VISIBLE);
		}else {
			holder.quality.setVisibility(View.GONE);
		}
		String expressSpeed = getList().get(position).getExpressSpeed();
		// "1" maps to express_great and "2" to express_ok; every other non-empty value shows
		// express_bad.
		if (!TextUtils.isEmpty(expressSpeed)) {
			if ("1".equals(expressSpeed)) {
				holder.expressSpeed.setText(getContext().getString(R.string.express_great));
			}else if ("2".equals(expressSpeed)) {
				holder.expressSpeed.setText(getContext().getString(R.string.express_ok));
			}else {
				holder.expressSpeed.setText(getContext().getString(R.string.express_bad));
			}
			holder.expressSpeed.setVisibility(View.VISIBLE);
		}else {
			holder.expressSpeed.setVisibility(View.GONE);
		}
		
		String packComplete = getList().get(position).getPackComplete();
		// Here "2" maps to pack_bad, and the fallback for other non-empty values is pack_ok rather
		// than the negative string.
		if (!TextUtils.isEmpty(packComplete)) {
			if ("1".equals(packComplete)) {
				holder.packComplete.setText(getContext().getString(R.string.pack_good));
			}else if ("2".equals(packComplete)) {
				holder.packComplete.setText(getContext().getString(R.string.pack_bad));
			}else {
				holder.packComplete.setText(getContext().getString(R.string.pack_ok));
			}
			holder.packComplete.setVisibility(View.VISIBLE);
		}else {
			holder.packComplete.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * <p>Description: 布局容器 展示评论</p>
	 */
	private class GoodsCommentViewHolder {
		ImageView headImg;
		TextView nickname;
		TextView addTime;
		/**
		 * The three rating views below are shown or hidden on every bind, depending on whether
		 * their code is present.
		 */
		TextView quality;
		TextView expressSpeed;
		TextView packComplete;
		TextView comment;
	}
}
