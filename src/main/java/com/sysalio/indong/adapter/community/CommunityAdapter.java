/*
 * Binds community post rows in a list, reusing row views through a ViewHolder kept in each view's
 * tag. Each bind reads the post at the position plus two values from UserPrefs: the stored user
 * sex, which picks the badge, level tag styling and avatar placeholder, and the current user id,
 * which decides whether the delete button shows and the level name is clickable. Clicks go through
 * small listeners that hold the row position and report to the AdapterViewClickListener; the
 * action icon also reaches the ItemActionListener. The userType given at construction decides how
 * the level block and divider are shown.
 */
package com.sysalio.indong.adapter.community;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.zenvirix.imp.AdapterViewClickListener;
import com.sysalio.indong.R;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.imp.ItemActionListener;
import com.sysalio.indong.model.viewmodel.CommunityInfo;

import java.util.List;

/**
 * @des 圈子
 */
public class CommunityAdapter extends BaseListAdapter<CommunityInfo> {
    /**
     * Receives only clicks on the action icon, and only after itemListener has been told about the
     * same click.
     */
    private ItemActionListener mediaListener;
    /**
     * Told about every click from the delete button, avatar, action icon and, on the viewer's own
     * posts, the level name; calls are skipped while it is null.
     */
    private AdapterViewClickListener itemListener;
    /**
     * Compared with "1" in getView; that value always shows the level block and hides the divider.
     */
    private String userType;
    /**
     * CommunityAdapter构造器
     */
    public CommunityAdapter(Context context, List<CommunityInfo> list, String userType,
                            ItemActionListener listener,
                            AdapterViewClickListener itemListener) {
        super(context, list);
        this.mediaListener = listener;
        this.itemListener = itemListener;
        this.userType = userType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row: inflate it, look up every child once and keep them
        // in the tag so recycled rows skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.layout_item_community_list, null);
            holder.avatar = getViewByID(convertView, R.id.iv_item_community_avatar);
            holder.nickName = getViewByID(convertView, R.id.tv_item_community_nickname);
            holder.topTag = getViewByID(convertView, R.id.tv_item_community_top);
            holder.essenceLayout = getViewByID(convertView, R.id.ll_item_community_essence);
            holder.levelTag = getViewByID(convertView, R.id.tv_item_community_tag_level);
            holder.badgeIcon = getViewByID(convertView, R.id.iv_item_community_badge);
            holder.viewInfo = getViewByID(convertView, R.id.tv_item_community_view);
            holder.actionIcon = getViewByID(convertView, R.id.iv_item_community_action);
            holder.levelName = getViewByID(convertView, R.id.tv_item_community_level);
            holder.title = getViewByID(convertView, R.id.tv_item_community_title);
            holder.content = getViewByID(convertView, R.id.tv_item_community_content);
            holder.deleteButton = getViewByID(convertView, R.id.tv_item_community_delete);
            holder.levelLayout = getViewByID(convertView, R.id.fl_item_community_level);
            holder.divider = getViewByID(convertView, R.id.view_item_community_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Essence, top and delete visibility are set in both branches because a recycled row still
        // carries the previous post's state.
        CommunityInfo info = getList().get(position);
        // The viewer's own stored sex, not the poster's; "0" selects the first styling below and
        // any other value, including a missing one, the second.
        String sex = UserPrefs.getString(getContext(), "user_sex");
        holder.title.setText(info.getTopicTitle());
        if (info.getIsEssence().equals("1")) {
            holder.essenceLayout.setVisibility(View.VISIBLE);
        } else {
            holder.essenceLayout.setVisibility(View.GONE);
        }
        if (info.getIsTop().equals("1")) {
            holder.topTag.setVisibility(View.VISIBLE);
        } else {
            holder.topTag.setVisibility(View.GONE);
        }
        // On the viewer's own post the delete button appears and tapping the level name reports
        // the position through PositionClickListener; otherwise the level name's listener is
        // removed and it is made non-clickable, so a recycled row cannot fire for another post.
        if (UserPrefs.getUserIdOrZero(getContext()).equals(info.getUserID())) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            PositionClickListener listener = new PositionClickListener(position);
            holder.levelName.setOnClickListener(listener);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
            holder.levelName.setOnClickListener(null);
            holder.levelName.setClickable(false);
        }
        // userType "1" shows the level block even when the level name is empty; other types show
        // it, with the divider, only for a non-empty level name.
        if ("1".equals(userType)) {
            holder.levelLayout.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(info.getLevelName())) {
                holder.levelLayout.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.levelLayout.setVisibility(View.GONE);
            }
        }
        // A fresh listener per bind carries the current position, so a recycled row reports its
        // new position rather than the one it was first bound to.
        ActionClickListener clickListener = new ActionClickListener(position);
        holder.actionIcon.setOnClickListener(clickListener);
        holder.avatar.setOnClickListener(clickListener);
        holder.deleteButton.setOnClickListener(clickListener);
        holder.levelName.setText(info.getLevelName());
        // "0" uses the dbaf56 badge, white tag with #DBAF56 text, boy level icon and man
        // placeholder; anything else uses the ff7272 badge, ff35b1 tag with white text, girl level
        // icon and woman placeholder.
        if ("0".equals(sex)) {
            holder.badgeIcon.setBackgroundResource(R.drawable.fill_circle_dbaf56);
            holder.badgeIcon.setImageResource(R.drawable.ic_my_circle_level_boy);
            holder.levelTag.setBackgroundResource(R.drawable.fill_corner5_ffffff);
            holder.levelTag.setTextColor(Color.parseColor("#DBAF56"));
            ImageLoaderUtils.loadHeadImage(getContext(), R.drawable.ic_addressbook_head_man, info.getHeadImg(), holder.avatar);
        } else {
            holder.badgeIcon.setBackgroundResource(R.drawable.fill_circle_ff7272);
            ImageLoaderUtils.loadHeadImage(getContext(), R.drawable.ic_addressbook_head_woman, info.getHeadImg(), holder.avatar);
            holder.badgeIcon.setImageResource(R.drawable.ic_my_circle_level_girl);
            holder.levelTag.setBackgroundResource(R.drawable.fill_corner5_ff35b1);
            holder.levelTag.setTextColor(Color.parseColor("#FFFFFF"));
        }
        holder.nickName.setText(info.getNickName());
        // Builds one line as view count, browse label, " · ", add time; for example a view count
        // of 35 and add time T give "35", the label, " · " and T run together.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(info.getViewNum()).append(getContext().getString(R.string.txt_circle_browse)).append(" · ").append(info.getAddTime());
        holder.viewInfo.setText(ssb);
        holder.content.setText(info.getTopicContent());
        return convertView;
    }

    /**
     * @des 适配器里面的点击事件
     */
    private class ActionClickListener implements View.OnClickListener {
        private int position;

        public ActionClickListener(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View view) {
            // itemListener hears every click, including avatar and delete; the id check then
            // passes only the action icon on to mediaListener as well.
            if (null != itemListener) {
                itemListener.onAdapterViewClick(position, view);
            }
            if (R.id.iv_item_community_action == view.getId()) {
                mediaListener.onItemClick(position, view);
            }
        }
    }

    /**
     * @des 列表项控件
     */
    private class ViewHolder {
        /**
         * Filled once when a row is inflated and reused through the view tag on every later bind
         * of that row.
         */
        private TextView nickName, title, viewInfo, topTag, levelName;
        private TextView content, levelTag, deleteButton;
        private ImageView avatar, badgeIcon, actionIcon;
        private LinearLayout essenceLayout;
        private FrameLayout levelLayout;
        private View divider;
    }

    /**
     * 描述：位置点击监听
     */
    private class PositionClickListener implements View.OnClickListener {
        private int position;

        public PositionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Only forwards to itemListener; getView attaches it to the level name on the viewer's
            // own posts.
            if (null != itemListener) {
                itemListener.onAdapterViewClick(position, view);
            }
        }
    }
}
