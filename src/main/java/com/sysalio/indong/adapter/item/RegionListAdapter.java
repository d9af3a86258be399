/*
 * Shows a list of regions as one text row per entry holding the region name, reusing recycled rows
 * through a view holder kept in the row tag.
 */
package com.sysalio.indong.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.sysalio.indong.R;
import com.sysalio.indong.model.RegionInfo;

import java.util.List;

/**
 * 地区列表
 */
public class RegionListAdapter extends BaseListAdapter<RegionInfo> {

	public RegionListAdapter(Context context, List<RegionInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its name view looked up only when no recycled view is offered;
		// otherwise the holder saved in the tag is reused.
		RegionViewHolder holder;
		if (convertView == null) {
			holder = new RegionViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_region_list, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_region_name);
			convertView.setTag(holder);
		} else {
			holder = (RegionViewHolder) convertView.getTag();
		}
		RegionInfo info = getList().get(position);
		holder.nameView.setText(info.getRegionName());
		return convertView;
	}

	private class RegionViewHolder {
		private TextView nameView;
	}
}
