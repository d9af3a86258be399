/*
 * Lists training voices, each with a cover, a description, a play area and an apply button.
 * Tapping the play area streams the entry's voice URL through a new MediaPlayer and animates the
 * loading icon. The shared currentPlayer reference lets the previous player be released first, and
 * playback begins in VoicePreparedListener once asynchronous preparation ends. The apply button is
 * disabled for the row whose ID equals selectedId, and setSelectedId redraws all rows.
 */
package com.sysalio.indong.adapter.item;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.imp.AdapterViewClickListener;
import com.sysalio.indong.R;
import com.sysalio.indong.model.SectionVoiceInfo;
import com.sysalio.indong.view.LoadingImageView;

import java.io.IOException;
import java.util.List;

/**
 * 音色列表adapter
 */
public class VoiceListAdapter extends com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter<SectionVoiceInfo> {
	private AdapterViewClickListener listener;
	private String selectedId;
	/**
	 * Shared by all rows: it holds the most recently started player, and is null after that player
	 * completes or fails to load.
	 */
	private MediaPlayer currentPlayer;

	public VoiceListAdapter(Context context, List<SectionVoiceInfo> list,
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
		VoiceViewHolder holder;
		if (convertView == null) {
			holder = new VoiceViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_voice, null);
			holder.coverView = (ImageView) convertView
					.findViewById(R.id.img_voice_cover);
			holder.playLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_play_voice);
			holder.voiceIcon = (LoadingImageView) convertView
					.findViewById(R.id.iv_voice_icon);
			holder.descView = (TextView) convertView
					.findViewById(R.id.tv_voice_desc);
			holder.actionView = (TextView) convertView
					.findViewById(R.id.tv_voice_action);
			convertView.setTag(holder);
		} else {
			holder = (VoiceViewHolder) convertView.getTag();
		}
		final SectionVoiceInfo info = getList().get(position);
		com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils.loadImage(getContext(), R.drawable.voice_icon_default,
				info.getTrainHeadImg(),
				holder.coverView);
		holder.voiceIcon
				.setImageResource(R.drawable.loading_image);
		// Steps the icon's imageLevel from 1 to 5, taking 1200 milliseconds for each run.
		final ObjectAnimator anim = ObjectAnimator
				.ofInt(holder.voiceIcon, "imageLevel",
						1, 5);
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(1200);
		if (!TextUtils.isEmpty(info.getDuration())) {
			// A non-empty getDuration must be an integer string. Dividing it by 1200 gives the
			// number of extra runs: 3600 gives 3 repeats, four runs in all, while 1000 gives 0
			// repeats and a single run.
			anim.setRepeatCount(Integer.parseInt(info.getDuration()) / 1200);
		}
		holder.descView.setText(info
				.getTrainTeachDesc());
		// getSectionVoiceID must not be null, while selectedId may be.
		if (info.getSectionVoiceID().equals(
				selectedId)) {
			holder.actionView.setText(R.string.applying);
			holder.actionView.setBackground(ContextCompat.getDrawable(getContext(),
					R.drawable.corner_apply_false));
			holder.actionView.setEnabled(false);
		} else {
			holder.actionView.setText(R.string.apply);
			holder.actionView.setBackground(ContextCompat.getDrawable(getContext(),
					R.drawable.corner_apply_true));
			holder.actionView.setEnabled(true);
		}
		holder.playLayout.setOnClickListener(v -> {
			if (!TextUtils.isEmpty(info.getDuration())) {
				anim.start();
			}
			MediaPlayer mPlayer = new MediaPlayer();
			// Releasing the earlier player stops any voice still playing from another row before
			// this one is set up.
			if (currentPlayer != null) {
				currentPlayer.release();
			}
			currentPlayer = mPlayer;
			mPlayer.setOnCompletionListener(mp -> {
				mp.release();
				// The check stops a finished older player from clearing the reference to a newer
				// one.
				if (currentPlayer == mp) {
					currentPlayer = null;
				}
			});
			Uri uri;
			try {
				uri = Uri.parse(info
						.getVoiceURL());
				mPlayer.setDataSource(getContext(), uri);
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mPlayer.prepareAsync();
				mPlayer.setOnPreparedListener(new VoicePreparedListener(VoiceListAdapter.this));
			} catch (IOException e) {
				e.printStackTrace();
				mPlayer.release();
				currentPlayer = null;
				anim.cancel();
			}
		});
		holder.actionView
				.setOnClickListener(v -> listener.onAdapterViewClick(position, v));
		return convertView;
	}

	private class VoiceViewHolder {
		private ImageView coverView;
		private LinearLayout playLayout;
		private LoadingImageView voiceIcon;
		private TextView descView;
		private TextView actionView;
	}
}
