/*
 * Binds praise records into list rows that show who acted, their level, which kind of content the
 * action was on and when. getView recycles rows through a holder in the view tag, then picks the
 * action label and the shown content by the record's praise type. It also toggles the level badge
 * for each row. Only the avatar is clickable, and a click reports the row position and the avatar
 * view to the listener from construction.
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
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.PraiseRecordInfo;

import java.util.List;

/**
 * 点赞记录适配器
 */

public class PraiseRecordAdapter extends BaseListAdapter<PraiseRecordInfo> {

    /**
     * May be null; clicks are then ignored.
     */
    private AdapterViewClickListener listener;

    public PraiseRecordAdapter(Context context, List<PraiseRecordInfo> list, AdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PraiseRecordHolder holder = null;
        if (view == null) {
            holder = new PraiseRecordHolder();
            view = View.inflate(getContext(), R.layout.item_comment_praise, null);
            holder.avatarView = (ImageView) getViewByID(view, R.id.rv_community_avatar);
            holder.nicknameView = (TextView) getViewByID(view, R.id.tv_community_nickname);
            holder.actionView = (TextView) getViewByID(view, R.id.tv_community_action);
            holder.levelLayout = (FrameLayout) getViewByID(view, R.id.frame_community_level_layout);
            holder.levelView = (TextView) getViewByID(view, R.id.tv_community_level_name);
            holder.contentView = (TextView) getViewByID(view, R.id.tv_community_content);
            holder.timeView = (TextView) getViewByID(view, R.id.tv_community_time);
            view.setTag(holder);
        } else {
            holder = (PraiseRecordHolder) view.getTag();
        }
        PraiseRecordInfo praiseRecordInfo = getList().get(i);
        // Placeholder avatar follows the signed-in user's stored sex: "0" picks one default
        // drawable, any other value the other; a null stored value throws on equals.
        if (UserPrefs.getSex(getContext()).equals("0")) {
            ImageLoaderUtils.loadImage(getContext(), R.drawable.pic_morentouxiangnannew, praiseRecordInfo.getHeadImg(), holder.avatarView);
        } else {
            ImageLoaderUtils.loadImage(getContext(), R.drawable.pic_morentouxiangnv, praiseRecordInfo.getHeadImg(), holder.avatarView);
        }
        holder.nicknameView.setText(praiseRecordInfo.getNickName());
        // praiseType "1" shows the praise_comment label with the topic content; any other value,
        // null included, shows praise_reply with the comment content.
        if ("1".equals(praiseRecordInfo.getPraiseType())) {
            holder.actionView.setText(R.string.praise_comment);
            holder.contentView.setText(praiseRecordInfo.getTopicContent());
        } else {
            holder.actionView.setText(R.string.praise_reply);
            holder.contentView.setText(praiseRecordInfo.getCommentContent());
        }
        // Null or empty level names hide the badge; both branches set visibility so recycled rows
        // stay consistent.
        if(TextUtils.isEmpty(praiseRecordInfo.getLevelName())) {
            holder.levelLayout.setVisibility(View.GONE);
        }else{
            holder.levelLayout.setVisibility(View.VISIBLE);
            holder.levelView.setText(praiseRecordInfo.getLevelName());
        }
        holder.timeView.setText(praiseRecordInfo.getAddTime());
        // A new listener each bind replaces the one from the row's previous position, so a
        // recycled avatar reports the position it now shows.
        PraiseClickListener  listener = new PraiseClickListener(i);
        holder.avatarView.setOnClickListener(listener);
        return view;
    }


    /**
     * Forwards an avatar click with its captured position when a listener exists.
     */
    private class PraiseClickListener implements View.OnClickListener {

        private int position;

        public PraiseClickListener(int position) {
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
     * Child views of one inflated praise row, stored in its tag.
     */
    private class PraiseRecordHolder {
        ImageView avatarView;
        TextView nicknameView;
        TextView actionView;
        TextView levelView;
        TextView contentView;
        TextView timeView;
        FrameLayout levelLayout;
    }
}
