/*
 * Binds each comment record into a reused list row that shows the commenter, the comment text, its
 * parent topic and, depending on the type given at construction, either a quoted parent-comment
 * line or an image grid. getView either inflates a row and caches its child views in a
 * CommentHolder stored as the view tag, or takes that holder back from a recycled row. It then
 * fills the holder from getList() at the row position and attaches small listener objects that
 * capture that position. Avatar, more-icon and (for type "0") topic-block clicks go to the one
 * AdapterViewClickListener from the constructor. Gallery taps open the picture browser over that
 * row's gallery list, read from the items list at click time.
 */
package com.sysalio.indong.adapter.item;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.zenvirix.imp.AdapterViewClickListener;
import com.sysalio.indong.R;
import com.sysalio.indong.adapter.community.GoodsCommentGalleryAdapter;
import com.sysalio.indong.config.PreferenceKeys;
import com.sysalio.indong.helper.PictureUtils;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.viewmodel.CommentFirstInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表适配器
 */

public class CommentAdapter extends BaseListAdapter<CommentFirstInfo> {

    /**
     * Receives row clicks; it may be null, and CommentClickListener then drops every click.
     */
    private AdapterViewClickListener listener;
    /**
     * Row mode: "1" shows the quoted parent-comment line for replies, "0" also makes the topic
     * block clickable, and any value other than "1" shows the gallery grid path.
     */
    private String type;
    private Context context;
    /**
     * Same list reference handed to the base class; GalleryItemClickListener reads galleries from
     * it when tapped, so it sees whatever item sits at the captured position then.
     */
    private List<CommentFirstInfo> items;

    /**
     * context and list are kept here as well as in the base class so the inner listener classes
     * can reach them.
     */
    public CommentAdapter(Context context, List<CommentFirstInfo> list, String type, AdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
        this.type = type;
        this.context = context;
        this.items = list;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CommentHolder holder = null;
        // A null convertView means a fresh row: inflate the layout once and cache every child view
        // in a holder kept as the tag, so later binds of this view skip the lookups.
        if (view == null) {
            holder = new CommentHolder();
            view = View.inflate(getContext(), R.layout.item_comment, null);
            holder.avatarView = (ImageView) getViewByID(view, R.id.rv_community_avatar);
            holder.nicknameView = (TextView) getViewByID(view, R.id.tv_community_nickname);
            holder.galleryGrid = (HHAtMostGridView) getViewByID(view, R.id.grid_comment_gallery);
            holder.commentView = (TextView) getViewByID(view, R.id.tv_comment_content);
            holder.levelLayout = (FrameLayout) getViewByID(view, R.id.frame_community_level_layout);
            holder.levelView = (TextView) getViewByID(view, R.id.tv_community_level_name);
            holder.replyLayout = (LinearLayout) getViewByID(view, R.id.layout_comment_reply);
            holder.replyContentView = (TextView) getViewByID(view, R.id.tv_comment_reply_content);
            holder.topicLayout = (LinearLayout) getViewByID(view, R.id.layout_parent_topic);
            holder.topicTitleView = (TextView) getViewByID(view, R.id.tv_topic_title);
            holder.topicAvatarView = (ImageView) getViewByID(view, R.id.rv_topic_avatar);
            holder.topicNicknameView = (TextView) getViewByID(view, R.id.tv_topic_nickname);
            holder.contentView = (TextView) getViewByID(view, R.id.tv_topic_content);
            holder.topicLevelLayout = (FrameLayout) getViewByID(view, R.id.frame_topic_level_layout);
            holder.topicLevelView = (TextView) getViewByID(view, R.id.tv_topic_level_name);
            holder.timeView = (TextView) getViewByID(view, R.id.tv_comment_time);
            holder.moreView = (ImageView) getViewByID(view, R.id.iv_comment_more);
            view.setTag(holder);
        } else {
            // Recycled row: the tag must hold a CommentHolder, which holds only because this
            // adapter inflates every row it hands out.
            holder = (CommentHolder) view.getTag();
        }
        CommentFirstInfo commentInfo = getList().get(i);
        // The placeholder avatar follows the signed-in user's stored sex, not the commenter's: "0"
        // picks one default drawable, any other value the other; equals is called on the stored
        // value, so it must not be null.
        if (UserPrefs.getSex(getContext()).equals("0")) {
            ImageLoaderUtils.loadImage(getContext(), R.drawable.pic_morentouxiangnannew, commentInfo.getHeadImg(), holder.avatarView);
            ImageLoaderUtils.loadImage(getContext(), R.drawable.pic_morentouxiangnannew, commentInfo.getTopicHeadImg(), holder.topicAvatarView);
        } else {
            ImageLoaderUtils.loadImage(getContext(), R.drawable.pic_morentouxiangnv, commentInfo.getHeadImg(), holder.avatarView);
            ImageLoaderUtils.loadImage(getContext(), R.drawable.pic_morentouxiangnv, commentInfo.getTopicHeadImg(), holder.topicAvatarView);
        }
        // Level badge is hidden for a null or empty level name and filled otherwise; both branches
        // set visibility so a recycled row never keeps another row's badge.
        if(TextUtils.isEmpty(commentInfo.getLevelName())) {
            holder.levelLayout.setVisibility(View.GONE);
        }else{
            holder.levelLayout.setVisibility(View.VISIBLE);
            holder.levelView.setText(commentInfo.getLevelName());
        }
        if(TextUtils.isEmpty(commentInfo.getTopicLevelName())) {
            holder.topicLevelLayout.setVisibility(View.GONE);
        }else{
            holder.topicLevelLayout.setVisibility(View.VISIBLE);
            holder.topicLevelView.setText(commentInfo.getTopicLevelName());
        }
        holder.nicknameView.setText(commentInfo.getNickName());
        holder.commentView.setText(commentInfo.getCommentContent());
        if ("1".equals(type)) {
            // In reply mode a parent comment ID of "0" marks a comment with nothing to quote, so
            // the reply block is hidden.
            if ("0".equals(commentInfo.getpCommentID())) {
                holder.replyLayout.setVisibility(View.GONE);
            } else {
                holder.replyLayout.setVisibility(View.VISIBLE);
                // The quoted line is "nickname: parent content" with the stored nickname colored
                // over indices 0 to nickName.length(); for nickname "Amy" and parent content "ok"
                // the text is "Amy: ok" and characters 0 to 3 are colored.
                String  nickName = UserPrefs.getString(getContext(), PreferenceKeys.nickName);
                SpannableString spannableString = new SpannableString(nickName + ": "+ commentInfo.getpCommentContent());
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#6B7FEF"));
                spannableString.setSpan(span, 0, nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.replyContentView.setText(spannableString);
                holder.galleryGrid.setVisibility(View.GONE);
            }
        }else{
            // Any type other than "1" never quotes; the grid is shown only when the gallery list
            // is non-null and non-empty, and a fresh GoodsCommentGalleryAdapter is set on each
            // bind.
            holder.replyLayout.setVisibility(View.GONE);
            holder.galleryGrid.setVisibility(View.VISIBLE);
            if(commentInfo.getTopicCommedGalleryList() != null &&commentInfo.getTopicCommedGalleryList().size() > 0){
                holder.galleryGrid.setVisibility(View.VISIBLE);
                GoodsCommentGalleryAdapter adapter = new GoodsCommentGalleryAdapter(context, commentInfo.getTopicCommedGalleryList());
                holder.galleryGrid.setAdapter(adapter);
            }else{
                holder.galleryGrid.setVisibility(View.GONE);
            }
            // The item listener captures row i and looks the gallery up on tap instead of holding
            // the list itself.
            holder.galleryGrid.setOnItemClickListener(new GalleryItemClickListener(i));
        }
        holder.topicTitleView.setText(commentInfo.getTopicTitle());
        holder.topicNicknameView.setText(commentInfo.getTopicNickName());
        holder.contentView.setText(commentInfo.getTopicContent());
        holder.timeView.setText(commentInfo.getCommentTime());
        // One listener instance serves several views; the receiver tells them apart by the View
        // passed with the position.
        CommentClickListener avatarClickListener = new CommentClickListener(i);
        holder.avatarView.setOnClickListener(avatarClickListener);
        holder.topicAvatarView.setOnClickListener(avatarClickListener);
        holder.moreView.setOnClickListener(avatarClickListener);
        // Only type "0" makes the topic block clickable.
        if("0".equals(type)) {
            holder.topicLayout.setOnClickListener(avatarClickListener);
        }
        return view;
    }

    /**
     * Opens the picture browser at the tapped index within the gallery list of the row at the
     * captured position.
     */
    private class GalleryItemClickListener implements AdapterView.OnItemClickListener {
        int position;
        public GalleryItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The raw cast needs the gallery list to be an ArrayList at runtime, otherwise it
            // throws ClassCastException.
            PictureUtils.openBrowser(context , i, (ArrayList) items.get(position).getTopicCommedGalleryList());
        }
    }

    /**
     * Forwards any click on the views it is set on, with the captured row position, when a
     * listener exists.
     */
    private class CommentClickListener implements View.OnClickListener {

        private int position;

        public CommentClickListener(int position) {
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
     * Child views of one inflated row, created once per view and kept in its tag.
     */
    private class CommentHolder {
        ImageView avatarView;
        TextView nicknameView;
        TextView levelView;
        TextView commentView;
        TextView contentView;
        TextView topicLevelView;
        TextView timeView;
        FrameLayout levelLayout;
        LinearLayout replyLayout;
        TextView replyContentView;
        TextView topicTitleView;
        TextView topicNicknameView;
        LinearLayout topicLayout;
        ImageView topicAvatarView;
        ImageView moreView;
        FrameLayout topicLevelLayout;
        HHAtMostGridView galleryGrid;
    }
}
