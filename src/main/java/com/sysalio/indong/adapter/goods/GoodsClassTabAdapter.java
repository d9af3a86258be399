/*
 * Renders the category tab column, where each GoodsClassInfo becomes a text label styled by its
 * isShow flag. A value of "1" marks the selected tab: roseRed text on a white background with
 * icon_triangle_line_red on the left and bold type. Any other value, null included, gives the
 * addressDefaultText colour, the activityBg background, icon_triangle_line and the normal
 * typeface. Rows are recycled through a holder kept in the view's tag.
 */
package com.sysalio.indong.adapter.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.sysalio.indong.R;
import com.sysalio.indong.model.GoodsClassInfo;

import java.util.List;

public class GoodsClassTabAdapter extends BaseListAdapter<GoodsClassInfo> {

	/**
	 * @param context
	 * @param list
	 */
	public GoodsClassTabAdapter(Context context, List<GoodsClassInfo> list) {
		super(context, list);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsClassTabViewHolder holder = null;
		if (convertView == null) {
			holder = new GoodsClassTabViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_goods_class_tab, null);
			holder.label = getViewByID(convertView, R.id.tv_mainClassTabSelect_label);
			convertView.setTag(holder);
		}else {
			holder = (GoodsClassTabViewHolder) convertView.getTag();
		}
		
		// Both branches set all four properties (text colour, background, left icon and typeface),
		// so a recycled label never keeps the selected look from an earlier position.
		if ("1".equals(getList().get(position).getIsShow())) {
			holder.label.setTextColor(ContextCompat.getColor(getContext(), R.color.roseRed));
			holder.label.setBackground(ContextCompat.getDrawable(getContext(), R.color.white));
			holder.label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_triangle_line_red, 0, 0, 0);
			holder.label.setTypeface(Typeface.DEFAULT_BOLD);
		}
		
		// This is the exact complement of the test above, so each bind runs exactly one branch;
		// null and "0" both land here.
		if (!"1".equals(getList().get(position).getIsShow())) {
			holder.label.setTextColor(ContextCompat.getColor(getContext(), R.color.addressDefaultText));
			holder.label.setBackground(ContextCompat.getDrawable(getContext(), R.color.activityBg));
			holder.label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_triangle_line, 0, 0, 0);
			holder.label.setTypeface(Typeface.DEFAULT);
		}
		
		holder.label.setText(getList().get(position).getClassName());
		return convertView;
	}
	
	private class GoodsClassTabViewHolder{
		TextView label;
	}

}
