/*
 * Lists training stages with a cover, a title, participant counts, a difficulty rating and an
 * action button. Whether the button can be used depends on a stored user setting and on each
 * stage's unlock flag. When UserPrefs.getSex returns "1", every stage is shown unlocked and
 * clickable; otherwise the stage's getIsUnlock value decides. Clicks on the action button go to
 * the listener with the row position, and rows are recycled through a holder kept in the tag.
 */
package com.sysalio.indong.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.customview.ratingbar.BaseRatingBar;
import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.zenvirix.imp.AdapterViewClickListener;
import com.zenvirix.utils.VersionCompare;
import com.sysalio.indong.R;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.TrainStageSectionInfo;

import java.util.List;

/**
 * 训练阶段
 */
public class TrainStageListAdapter extends BaseListAdapter<TrainStageSectionInfo> {
	private AdapterViewClickListener listener;

	public TrainStageListAdapter(Context context, List<TrainStageSectionInfo> list,
			AdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TrainStageViewHolder holder;
		if (convertView == null) {
			holder = new TrainStageViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_train_stage, null);
			holder.coverView = (ImageView) convertView.findViewById(R.id.img_stage_cover);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_stage_title);
			holder.participantsView = (TextView) convertView.findViewById(R.id.tv_stage_participants);
			holder.ratingBar = (BaseRatingBar) convertView.findViewById(R.id.rating_bar);
			// The rating bar is disabled only once, when the row is created; recycled rows keep
			// that state, so it is not repeated on each bind.
			holder.ratingBar.setEnabled(false);
			holder.actionView = (TextView) convertView.findViewById(R.id.tv_stage_action);
			holder.lockLayout = (FrameLayout) convertView.findViewById(R.id.fl_locked_layout);
			holder.unlockLayout = (FrameLayout) convertView.findViewById(R.id.fl_unlock_layout);
			convertView.setTag(holder);
		} else {
			holder = (TrainStageViewHolder) convertView.getTag();
		}
		final TrainStageSectionInfo info = getList().get(position);

		// getSex must not return null here, since equals is called on its result. Only this branch
		// sets the button's background and text colour and shows the unlock layout; the other
		// branch leaves those untouched.
		if (UserPrefs.getSex(getContext()).equals("1")) {
			holder.actionView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.corner_black_18));
			holder.actionView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_fff));
			holder.lockLayout.setVisibility(View.GONE);
			holder.unlockLayout.setVisibility(View.VISIBLE);
			holder.actionView.setOnClickListener(v -> listener.onAdapterViewClick(position, v));
		} else {
			// getIsUnlock must not be null. "0" shows the lock layout and assigns no click
			// listener here, clearing any earlier one. Any other value hides the lock and makes
			// the action clickable.
			if(info.getIsUnlock().equals("0")){
				holder.lockLayout.setVisibility(View.VISIBLE);
				holder.actionView.setOnClickListener(null);
				holder.actionView.setClickable(false);
			}else{
				holder.lockLayout.setVisibility(View.GONE);
				// setOnClickListener makes the view clickable again, which undoes a
				// setClickable(false) left on a view recycled from a locked row.
				holder.actionView.setOnClickListener(v -> listener.onAdapterViewClick(position, v));
			}
		}
		ImageLoaderUtils.loadRoundImage(getContext(), R.drawable.course_default,
				info.getBackgroundImg(),
		holder.coverView, new int[] { 9, 9, 9, 9 });
		holder.titleView.setText(info.getStageName());
		// The participant count and the train count fill the two placeholders of
		// stage_train_participants, in that order.
		holder.participantsView.setText(String.format(getContext()
				.getString(R.string.stage_train_participants), info
				.getParticipants(), info.getTrainNum()));
		// The difficulty string is turned into a float by VersionCompare.stringToFloat, with 5 as
		// its second argument, before it is shown as the rating.
		holder.ratingBar.setRating(VersionCompare.stringToFloat(info.getDifficultyDegree(), 5));
		return convertView;
	}

	private class TrainStageViewHolder {
		private ImageView coverView;
		private TextView titleView;
		private TextView participantsView;
		private BaseRatingBar ratingBar;
		private TextView actionView;
		private FrameLayout lockLayout;
		private FrameLayout unlockLayout;
	}
}
