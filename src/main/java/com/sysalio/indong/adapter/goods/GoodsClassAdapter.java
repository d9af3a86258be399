/*
 * Binds each GoodsClassInfo to an item_goods_class row that shows the class icon and name. getView
 * inflates a row only when no recycled view is offered, caches its two children in a holder stored
 * as the view's tag, and on later calls takes the holder back from the tag before filling it for
 * the new position.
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

public class GoodsClassAdapter extends BaseListAdapter<GoodsClassInfo> {

	/**
	 * @param context
	 * @param list
	 */
	public GoodsClassAdapter(Context context, List<GoodsClassInfo> list) {
		super(context, list);
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsClassViewHolder holder = null;
		if (convertView == null) {
			holder = new GoodsClassViewHolder();
			// Inflated with a null parent, which is why the lint warning is suppressed; without a
			// parent, the root's layout attributes from the XML are not applied.
			convertView = View.inflate(getContext(), R.layout.item_goods_class, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_goodsClass_classIcon);
			holder.title = (TextView) convertView.findViewById(R.id.tv_goodsClass_className);
			convertView.setTag(holder);
		}else {
			holder = (GoodsClassViewHolder) convertView.getTag();
		}
		GoodsClassInfo info = getList().get(position);
		// default_triangle_image stays in the icon while the source image loads or if it cannot be
		// loaded.
		ImageLoaderUtils.loadImage(getContext(), R.drawable.default_triangle_image, info.getSourceImg(), holder.icon);
		holder.title.setText(info.getClassName());
		return convertView;
	}

	/**
	 * <p>Description: 布局容器</p>
	 */
	private class GoodsClassViewHolder{
		private ImageView icon;//图标
		private TextView title;//类名称
	}
}
