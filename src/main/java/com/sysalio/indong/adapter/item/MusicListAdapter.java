/*
 * Binds each background-music entry to a row showing its title, a formatted size and an apply
 * button, and marks the entry whose ID equals selectedId as the one being applied. Rows are
 * recycled through a view holder stored in the row tag. A tap on the apply button of any other row
 * goes to the listener passed in, together with that row's position. Calling setSelectedId redraws
 * every row so the applying mark moves.
 */
package com.sysalio.indong.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.zenvirix.imp.AdapterViewClickListener;
import com.sysalio.indong.R;
import com.sysalio.indong.model.BackMusicInfo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 音乐列表adapter
 */
public class MusicListAdapter extends BaseListAdapter<BackMusicInfo> {
	private AdapterViewClickListener listener;
	/**
	 * Compared with each entry's music ID through equals, so it must not be null when rows are
	 * drawn.
	 */
	private String selectedId;

	public MusicListAdapter(Context context, List<BackMusicInfo> list,
			AdapterViewClickListener listener, String selectedId) {
		super(context, list);
		this.listener = listener;
		this.selectedId = selectedId;
	}

	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MusicViewHolder holder;
		if (convertView == null) {
			holder = new MusicViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_music, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_music_title);
			holder.sizeView = (TextView) convertView.findViewById(R.id.tv_music_size);
			holder.actionView = (TextView) convertView.findViewById(R.id.tv_music_action);
			convertView.setTag(holder);
		} else {
			holder = (MusicViewHolder) convertView.getTag();
		}
		BackMusicInfo info = getList().get(position);
		holder.titleView.setText(info.getMusicTitle());
		// getMusicSize must parse as a float. A value above 1024 is divided by 1024 and printed
		// with two decimals into size_m, so 2048 shows as 2.00. A value of 1024 or less, such as
		// 512, is printed unchanged into size_k.
		if (Float.parseFloat(info.getMusicSize()) > 1024) {
			DecimalFormat df = new DecimalFormat("0.00");
			holder.sizeView.setText(String.format(getContext().getString(R.string.size_m),
					df.format((Float.parseFloat(info.getMusicSize()) / 1024))));
		} else {
			holder.sizeView.setText(String.format(getContext().getString(R.string.size_k), "" + info.getMusicSize()));
		}
		// The selected row shows applying and has its click listener removed. Only unselected rows
		// have one assigned.
		if (selectedId.equals(info.getMusicID())) {
			holder.actionView.setText(R.string.applying);
			holder.actionView.setOnClickListener(null);
			holder.actionView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.corner_apply_false));
		} else {
			holder.actionView.setText(R.string.apply);
			holder.actionView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.corner_apply_true));
			holder.actionView.setOnClickListener(v -> listener.onAdapterViewClick(position, v));
		}
		return convertView;
	}

	private class MusicViewHolder {
		private TextView titleView;
		private TextView sizeView;
		private TextView actionView;
	}
}
