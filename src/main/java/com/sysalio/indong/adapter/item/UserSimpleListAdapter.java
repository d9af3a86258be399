/*
 * Binds member rows in a reduced layout: avatar, nickname, an age badge chosen by the member's
 * sex, an optional level badge and a single follow control. Rows are recycled through a holder
 * kept in the view tag. The avatar and follow control share a per-row listener that passes the
 * position and the clicked view to the listener from construction.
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

public class UserSimpleListAdapter extends BaseListAdapter<UserInfo> {

    /**
     * May be null; clicks are then ignored.
     */
    private AdapterViewClickListener listener;

    public UserSimpleListAdapter(Context context, List<UserInfo> list, AdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        UserSimpleHolder holder = null;
        if (view == null) {
            holder = new UserSimpleHolder();
            view = View.inflate(getContext(), R.layout.item_user_simple_list, null);
            holder.avatarView = (ImageView) view.findViewById(R.id.rv_user_simple_avatar);
            holder.nicknameView = (TextView) view.findViewById(R.id.tv_user_simple_nickname);
            holder.maleAgeView = (TextView) view.findViewById(R.id.tv_user_simple_male_age);
            holder.femaleAgeView = (TextView) view.findViewById(R.id.tv_user_simple_female_age);
            holder.levelLayout = (FrameLayout) getViewByID(view, R.id.frame_user_simple_level_layout);
            holder.levelView = (TextView) view.findViewById(R.id.tv_user_simple_level);
            holder.followView = (TextView) view.findViewById(R.id.tv_user_simple_focus);
            view.setTag(holder);
        } else {
            holder = (UserSimpleHolder) view.getTag();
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
        if (userInfo.getIsFollow().equals("1")) {
            holder.followView.setVisibility(View.VISIBLE);
        } else {
            holder.followView.setVisibility(View.VISIBLE);
        }
        // Null or empty level names hide the badge; both branches set visibility for recycled
        // rows.
        if(TextUtils.isEmpty(userInfo.getLevelName())) {
            holder.levelLayout.setVisibility(View.GONE);
        }else{
            holder.levelLayout.setVisibility(View.VISIBLE);
            holder.levelView.setText(userInfo.getLevelName());
        }
        // A fresh listener each bind replaces the previous one, so a recycled row reports its
        // current position.
        UserSimpleClickListener userClickListener = new UserSimpleClickListener(i);
        holder.avatarView.setOnClickListener(userClickListener);
        holder.followView.setOnClickListener(userClickListener);
        return view;
    }

    /**
     * Forwards a click with the captured position when a listener exists.
     */
    private class UserSimpleClickListener implements View.OnClickListener {

        private int position;

        public UserSimpleClickListener(int position) {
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
     * Child views of one inflated simple member row.
     */
    private class UserSimpleHolder {
        ImageView avatarView;
        TextView nicknameView;
        TextView maleAgeView;
        TextView femaleAgeView;
        TextView levelView;
        TextView followView;
        FrameLayout levelLayout;
    }
}
