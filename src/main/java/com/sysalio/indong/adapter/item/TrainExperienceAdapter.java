/*
 * Lists training-experience entries, where a row shows avatar, nickname, time and text only when
 * the entry has text and otherwise hides its whole content layout. Child views are cached in a
 * holder kept in the view tag, and no click handling is attached.
 */
package com.sysalio.indong.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.TrainExperienceInfo;

import java.util.List;

/**
 * 训练心得列表适配器
 */

public class TrainExperienceAdapter extends BaseListAdapter<TrainExperienceInfo> {


    public TrainExperienceAdapter(Context context, List<TrainExperienceInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TrainExperienceHolder holder = null;
        if (view == null) {
            holder = new TrainExperienceHolder();
            view = View.inflate(getContext(), R.layout.item_train_experience, null);
            holder.avatarView = (ImageView) getViewByID(view, R.id.rv_train_experience_avatar);
            holder.nicknameView = (TextView) getViewByID(view, R.id.tv_train_experience_nickname);
            holder.timeView = (TextView) getViewByID(view, R.id.tv_train_experience_time);
            holder.contentView = (TextView) getViewByID(view, R.id.tv_train_experience_content);
            holder.contentLayout = (LinearLayout) getViewByID(view, R.id.ll_train_experience_content_layout);
            view.setTag(holder);
        } else {
            holder = (TrainExperienceHolder) view.getTag();
        }
        TrainExperienceInfo experienceInfo = getList().get(i);
        // Null or empty text hides the content layout and skips all binding, so the hidden child
        // views keep whatever an earlier bind set.
        if (TextUtils.isEmpty(experienceInfo.getExperienceContent())) {
            holder.contentLayout.setVisibility(View.GONE);
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            // The constant-first equals means a null stored sex selects the second drawable
            // instead of throwing.
            if ("0".equals(UserPrefs.getSex(getContext()))) {
                ImageLoaderUtils.loadImage(getContext(), R.drawable.pic_morentouxiangnannew, experienceInfo.getHeadImg(), holder.avatarView);
            } else {
                ImageLoaderUtils.loadImage(getContext(), R.drawable.pic_morentouxiangnv, experienceInfo.getHeadImg(), holder.avatarView);
            }
            // Nickname, time and text are bound only for visible rows.
            holder.nicknameView.setText(experienceInfo.getNickName());
            holder.timeView.setText(experienceInfo.getAddTime());
            holder.contentView.setText(experienceInfo.getExperienceContent());
        }
        return view;
    }

    /**
     * Child views of one inflated experience row.
     */
    private class TrainExperienceHolder {
        ImageView avatarView;
        TextView nicknameView;
        TextView timeView;
        TextView contentView;
        LinearLayout contentLayout;
    }
}
