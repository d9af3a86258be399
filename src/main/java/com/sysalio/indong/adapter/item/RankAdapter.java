/*
 * Builds ranking rows with a rank, avatar, nickname, duration and praise counter, in two modes
 * chosen by the mode string. The first row is highlighted when its item marks the current user.
 * Mode "0" hides praise and shows getDuraTime; any other mode shows the cumulative exercise
 * duration, the fan count and a star that follows isPraise. Praise taps go to the caller's
 * AdapterViewClickListener with the row position.
 */
package com.sysalio.indong.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.zenvirix.imp.AdapterViewClickListener;
import com.sysalio.indong.R;
import com.sysalio.indong.model.UserInfo;

import java.util.List;

public class RankAdapter extends BaseListAdapter<UserInfo> {
    private AdapterViewClickListener callback;
    /**
     * Fixed for the adapter's lifetime. Mode "0" versus any other value decides which duration is
     * shown and whether praise appears. It must be non-null because equals is called on it.
     */
    private String mode;

    public RankAdapter(Context context, List<UserInfo> list, AdapterViewClickListener callback, String mode) {
        super(context, list);
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout
                    .view_rank_list_item, null);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_rank_root);
            holder.rankText = (TextView) convertView.findViewById(R
                    .id.tv_list_rank);
            holder.avatarImage = (ImageView) convertView.findViewById(R
                    .id.iv_list_header);
            holder.nicknameText = (TextView) convertView.findViewById(R.id
                    .tv_list_nickname);
            holder.durationText = (TextView) convertView.findViewById(R
                    .id.tv_list_duration);
            holder.praiseText = (TextView) convertView.findViewById(R.id
                    .tv_list_praise);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserInfo model = getList().get(position);
        // Only position 0 with a non-empty isSelf gets the highlight background and white duration
        // text. For example, isSelf "1" at position 3 still gets the plain white row. Both
        // branches set the background and text color, so recycled rows do not carry the highlight
        // over.
        if (TextUtils.isEmpty(model.getIsSelf())
                || position != 0) {
            holder.rootLayout.setBackgroundColor(ContextCompat.getColor(getContext(),
                    R.color.common_white));
            holder.durationText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.common_60_black));
        } else {
            holder.rootLayout.setBackground(ContextCompat.getDrawable(getContext(),
                    R.drawable.bg_my_rank_units));
            holder.durationText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.white));
        }
        holder.rankText.setText(String.format(getContext().getString(R.string
                .rank), model.getRanking()));
        // Sex "0" shows the male default avatar for getHeadImg and any other value shows the
        // female one. getSex must be non-null because equals is called on it.
        if (model.getSex().equals("0")) {
            ImageLoaderUtils.loadHeadImage(getContext(),
                    R.drawable.ic_image_men1, model.getHeadImg(), holder.avatarImage);
        } else {
            ImageLoaderUtils.loadHeadImage(getContext(),
                    R.drawable.ic_image_women1, model.getHeadImg(), holder.avatarImage);
        }
        holder.nicknameText.setText(model
                .getNickName());
        // A new listener on every bind captures this row's position, so a recycled row reports the
        // item it now shows.
        holder.praiseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAdapterViewClick(position, v);
            }
        });
        if (mode.equals("0")) {
            holder.praiseText.setVisibility(View.GONE);
            holder.durationText.setText(model.getDuraTime());
        } else {
            holder.durationText.setText(model.getCumulativeExerciseDuration());
            holder.praiseText.setText(model.getFanceNum());
            if ("0".equals(model.getIsPraise())) {
                // The fourth argument is the bottom slot, so the star sits under the count. The
                // unlit star shows when isPraise is "0" and the lit one for any other value.
                holder.praiseText.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                        0, 0, R.drawable.ic_unstar);
            } else {
                holder.praiseText.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                        0, 0, R.drawable.ic_light_star);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        private LinearLayout rootLayout;
        private TextView rankText, nicknameText, durationText, praiseText;
        private ImageView avatarImage;
    }
}
