/*
 * Uses the same holder-based binding as the list adapter for class rows, but inflates
 * item_goods_class_grid and uses a square placeholder, filling an icon and a class name for each
 * GoodsClassInfo in a grid cell.
 */
package com.sysalio.indong.adapter.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.model.GoodsClassInfo;

import java.util.List;

public class GoodsClassGridAdapter extends BaseListAdapter<GoodsClassInfo> {

	/**
	 * 商品分类展示的适配器
	 *
	 * @param context
	 * @param list
	 */
	public GoodsClassGridAdapter(Context context, List<GoodsClassInfo> list) {
		super(context, list);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsClassGridViewHolder holder = null;
		if (convertView == null) {
			holder = new GoodsClassGridViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_goods_class_grid, null);
			// getViewByID returns a type that can be assigned straight to the holder fields, so no
			// cast is written here.
			holder.icon = getViewByID(convertView, R.id.iv_goodsGridClass_icon);
			holder.name = getViewByID(convertView, R.id.tv_goodsGridClass_className);
			convertView.setTag(holder);
		}else {
			holder = (GoodsClassGridViewHolder) convertView.getTag();
		}
		
		// Both lines read the same list item; default_square_image is the placeholder until the
		// source image is loaded.
		ImageLoaderUtils.loadImage(getContext(), R.drawable.default_square_image, getList().get(position).getSourceImg(), holder.icon);
		holder.name.setText(getList().get(position).getClassName());
		return convertView;
	}
	
	private class GoodsClassGridViewHolder{
		ImageView icon;
		TextView name;
	}
}
