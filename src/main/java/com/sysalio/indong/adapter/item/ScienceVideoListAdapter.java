/*
 * Fills the rows of a science video list with a rounded cover image and the video name. Both views
 * are cached in a holder kept in the row tag, so recycled rows are rebound without new lookups.
 */
package com.sysalio.indong.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.model.ScienceVideoInfo;

import java.util.List;

/**
 * 科普视频
 */
public class ScienceVideoListAdapter extends BaseListAdapter<ScienceVideoInfo> {

	public ScienceVideoListAdapter(Context context, List<ScienceVideoInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ScienceVideoViewHolder holder;
		if (convertView == null) {
			holder = new ScienceVideoViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_science_video_list, null);
			holder.coverView = (ImageView) convertView.findViewById(R.id.img_science_video_cover);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_science_video_title);
			convertView.setTag(holder);
		} else {
			holder = (ScienceVideoViewHolder) convertView.getTag();
		}
		ScienceVideoInfo info = getList().get(position);
		// Every bind requests the cover for the current entry with no empty check, passing
		// video_default and a corner value of 9 for each of the four corners.
		ImageLoaderUtils.loadRoundImage(getContext(), R.drawable.video_default,
				info.getVideoImg(),
		holder.coverView, new int[] { 9, 9, 9, 9 });
		holder.titleView.setText(info.getVideoName());
		return convertView;
	}

	private class ScienceVideoViewHolder {
		private ImageView coverView;
		private TextView titleView;
	}
}
