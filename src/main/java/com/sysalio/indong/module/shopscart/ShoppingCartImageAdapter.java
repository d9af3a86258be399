/*
 * Shows each cart item as only an image and a name, with no click handling. getView inflates
 * item_shopping_cart_checkimage only for rows it cannot recycle, keeps the two child views in an
 * ImageNameHolder on the view's tag, and rebinds them from the item at that position.
 */
package com.sysalio.indong.module.shopscart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.module.shopscart.model.bean.GoodsShoppingCartInfo;

import java.util.List;

/**
 * 购物车商品图片适配器
 */
public class ShoppingCartImageAdapter extends BaseListAdapter<GoodsShoppingCartInfo> {

	public ShoppingCartImageAdapter(Context context,
			List<GoodsShoppingCartInfo> list) {
		super(context, list);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageNameHolder holder;
		// Only a fresh row pays for inflating and the two lookups; recycled rows read the holder
		// back from the tag.
		if (convertView == null) {
			holder = new ImageNameHolder();
			convertView = View.inflate(getContext(),
					R.layout.item_shopping_cart_checkimage, null);
			holder.image = (ImageView) getViewByID(convertView,
					R.id.item_shopping_cart_iv_image);
			holder.name = (TextView) getViewByID(convertView,
					R.id.item_shopping_cart_iv_name);
			convertView.setTag(holder);
		} else {
			holder = (ImageNameHolder) convertView.getTag();
		}
		GoodsShoppingCartInfo goodsShoppingCartInfo = getList().get(position);
		// Passes ic_default along with the item's image value, the same pair the goods row adapter
		// uses.
		ImageLoaderUtils.loadImage(getContext(), R.drawable.ic_default,
				goodsShoppingCartInfo.getGoodsImg(), holder.image);
		holder.name.setText(goodsShoppingCartInfo.getGoodsName());
		return convertView;
	}

	private class ImageNameHolder {
		ImageView image;
		TextView name;
	}

}
