/*
 * Fills the rows of a science article list with an optional rounded cover image, a title, a view
 * count and a time. A holder stored in each row's tag caches the four views so recycled rows skip
 * the lookups. Every field is set again on each call because a recycled row still shows the
 * previous entry.
 */
package com.sysalio.indong.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.model.ScienceArticleInfo;

import java.util.List;

/**
 * 科普文章
 */
public class ScienceArticleListAdapter extends BaseListAdapter<ScienceArticleInfo> {

	public ScienceArticleListAdapter(Context context, List<ScienceArticleInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ScienceArticleViewHolder holder;
		if (convertView == null) {
			holder = new ScienceArticleViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_science_article_list, null);
			holder.coverView = (ImageView) convertView.findViewById(R.id.img_science_article_cover);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_science_article_title);
			holder.viewsView = (TextView) convertView.findViewById(R.id.tv_science_article_view);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_science_article_time);
			convertView.setTag(holder);
		} else {
			holder = (ScienceArticleViewHolder) convertView.getTag();
		}
		ScienceArticleInfo info = getList().get(position);
		// A null or empty image address hides the cover. The other branch sets VISIBLE again
		// because a recycled row may have been hidden, then loads the image, passing
		// article_default and a corner value of 7 for each of the four corners.
		if(TextUtils.isEmpty(info.getArticleImg())){
			holder.coverView.setVisibility(View.GONE);
		}else{
			holder.coverView.setVisibility(View.VISIBLE);
			ImageLoaderUtils.loadRoundImage(getContext(), R.drawable.article_default,
					info.getArticleImg(),
			holder.coverView, new int[] { 7, 7, 7, 7 });
		}
		holder.titleView.setText(info.getArticleTitle());
		// The view count fills the placeholder of the views_count string resource through
		// String.format.
		holder.viewsView.setText(String.format(getContext().getString(R.string.views_count),
				info.getArticleViews()));
		holder.timeView.setText(info.getAddTime());
		return convertView;
	}

	private class ScienceArticleViewHolder {
		private ImageView coverView;
		private TextView titleView;
		private TextView viewsView;
		private TextView timeView;
	}
}
