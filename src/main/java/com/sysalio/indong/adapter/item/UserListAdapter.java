/*
 * Shows member rows with avatar, nickname, an age badge chosen by the member's sex, an optional
 * level badge and one of two follow-state controls. getView recycles rows through a holder in the
 * view tag and sets both sides of every toggled pair on each bind, so a recycled row does not keep
 * the previous member's state. The avatar and both follow controls share one listener per row,
 * which reports the position and the clicked view.
 */
package com.sysalio.indong.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.zenvirix.imp.AdapterViewClickListener;
import com.sysalio.indong.R;
import com.sysalio.indong.model.UserInfo;

import java.util.List;

/**
 * 会员列表适配器
 */

public class UserListAdapter extends BaseListAdapter<UserInfo> {

    /**
     * May be null; clicks are then ignored.
     */
    private AdapterViewClickListener listener;

    public UserListAdapter(Context context, List<UserInfo> list, AdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        UserListHolder holder = null;
        if (view == null) {
            holder = new UserListHolder();
            view = View.inflate(getContext(), R.layout.item_user_list, null);
            holder.avatarView = (ImageView) view.findViewById(R.id.rv_my_focus_avatar);
            holder.nicknameView = (TextView) view.findViewById(R.id.tv_my_focus_nickname);
            holder.maleAgeView = (TextView) view.findViewById(R.id.tv_my_focus_male_age);
            holder.femaleAgeView = (TextView) view.findViewById(R.id.tv_my_focus_female_age);
            holder.levelLayout = (FrameLayout) getViewByID(view, R.id.frame_my_focus_level_layout);
            holder.levelView = (TextView) view.findViewById(R.id.tv_my_focus_level);
            holder.followView = (TextView) view.findViewById(R.id.tv_my_focus_focus);
            holder.followedView = (TextView) view.findViewById(R.id.tv_my_focus_focused);
            view.setTag(holder);
        } else {
            holder = (UserListHolder) view.getTag();
        }
        UserInfo userInfo = getList().get(i);
        // Age badge and placeholder follow this member's own sex: "0" shows maleAgeView and one
        // drawable, any other value femaleAgeView and the other; a null sex throws.
        if (userInfo.getSex().equals("0")) {
            holder.maleAgeView.setVisibility(View.VISIBLE);
            holder.femaleAgeView.setVisibility(View.GONE);
            holder.maleAgeView.setText(userInfo.getAge());
            ImageLoaderUtils.loadImage(getContext(), R.drawable.pic_morentouxiangnannew, userInfo.getHeadImg(), holder.avatarView);
        } else {
            holder.maleAgeView.setVisibility(View.GONE);
            holder.femaleAgeView.setVisibility(View.VISIBLE);
            holder.femaleAgeView.setText(userInfo.getAge());
            ImageLoaderUtils.loadImage(getContext(), R.drawable.pic_morentouxiangnv, userInfo.getHeadImg(), holder.avatarView);
        }

        holder.nicknameView.setText(userInfo.getNickName());
        // isFollow "1" shows followedView and hides followView, anything else the reverse, so
        // exactly one control is visible; a null isFollow throws.
        if (userInfo.getIsFollow().equals("1")) {
            holder.followedView.setVisibility(View.VISIBLE);
            holder.followView.setVisibility(View.GONE);
        } else {
            holder.followedView.setVisibility(View.GONE);
            holder.followView.setVisibility(View.VISIBLE);
        }
        // Null or empty level names hide the badge.
        if(TextUtils.isEmpty(userInfo.getLevelName())) {
            holder.levelLayout.setVisibility(View.GONE);
        }else{
            holder.levelLayout.setVisibility(View.VISIBLE);
            holder.levelView.setText(userInfo.getLevelName());
        }
        // Both follow controls get the same listener; the receiver tells follow from followed by
        // the View argument.
        UserClickListener userClickListener = new UserClickListener(i);
        holder.avatarView.setOnClickListener(userClickListener);
        holder.followView.setOnClickListener(userClickListener);
        holder.followedView.setOnClickListener(userClickListener);
        return view;
    }

    /**
     * Forwards a click with the captured position when a listener exists.
     */
    private class UserClickListener implements View.OnClickListener {

        private int position;

        public UserClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onAdapterViewClick(position, view);
            }
        }
    }

    /**
     * Child views of one inflated member row.
     */
    private class UserListHolder {
        ImageView avatarView;
        TextView nicknameView;
        TextView maleAgeView;
        TextView femaleAgeView;
        TextView levelView;
        TextView followView;
        TextView followedView;
        FrameLayout levelLayout;
    }
}
