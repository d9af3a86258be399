/*
 * onBindViewHolder fills a comment's fields and then rebuilds its reply rows from scratch, because
 * a recycled holder still contains the previous comment's replies. Which replies appear depends on
 * the model's temporary reply list, and the more/fold label depends on its show state; the adapter
 * only draws these and leaves changing them to whoever handles the clicks. Every click handler
 * reads the holder's position when the tap happens.
 */
package com.sysalio.indong.adapter.community;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.zenvirix.imp.AdapterViewClickListener;
import com.sysalio.indong.R;
import com.sysalio.indong.model.viewmodel.CommentFirstInfo;
import com.sysalio.indong.model.viewmodel.CommentSecondInfo;

import java.util.List;

/**
 * Comment rows of a topic (RecyclerView): each comment with its replies, collapsed to the first
 * reply until "more" is tapped. Taps on a comment's views go to onAdapterViewClick(position,
 * view), taps on a reply's views to onAdapterChildViewClick(position, replyIndex, view).
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {

    private final Context context;
    private final List<CommentFirstInfo> list;
    private final AdapterViewClickListener listener;

    public CommentAdapter(Context context, List<CommentFirstInfo> list, AdapterViewClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the item's layout params apply but the
        // RecyclerView adds the view itself.
        return new CommentHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
        CommentFirstInfo info = list.get(position);
        ImageLoaderUtils.loadHeadImage(context, R.drawable.head_default, info.getHeadImg(), holder.headImage);
        holder.nickText.setText(info.getNickName());
        holder.timeText.setText(info.getCommentTime());
        holder.contentText.setText(info.getCommentContent());
        showPraise(holder.praiseText, info.getIsPraise(), info.getPraiseNum());
        // One listener serves five views; the listener tells them apart by the view it receives.
        View.OnClickListener click = v -> {
            // The position is read at tap time rather than at bind time, so it stays right after
            // inserts or removals. Taps while the holder has no position are dropped.
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onAdapterViewClick(pos, v);
            }
        };
        holder.headImage.setOnClickListener(click);
        holder.replyText.setOnClickListener(click);
        holder.praiseText.setOnClickListener(click);
        holder.moreView.setOnClickListener(click);
        holder.secondMoreText.setOnClickListener(click);

        // Reply rows are removed first, because this holder may have shown a different comment.
        holder.replyLayout.removeAllViews();
        // A null or empty full reply list hides the reply area.
        boolean hasReplies = info.getLsPostComment() != null && info.getLsPostComment().size() > 0;
        holder.replyLayout.setVisibility(hasReplies ? View.VISIBLE : View.GONE);
        // The more/fold toggle appears only when the full list has more than one reply.
        holder.secondMoreText.setVisibility(hasReplies && info.getLsPostComment().size() > 1 ? View.VISIBLE : View.GONE);
        if (!hasReplies) {
            return;
        }
        // Show state 0 shows the "more" text; any other value shows "fold".
        holder.secondMoreText.setText(info.getSecondCommentBottomShowState() == 0 ? R.string.comment_replies_more : R.string.comment_replies_fold);
        // Rows come from the temporary list, which can be shorter than the full list checked
        // above; the caller keeps the two lists in step.
        List<CommentSecondInfo> replies = info.getTempLsPostComment();
        for (int i = 0; i < replies.size(); i++) {
            // location is the reply's index in the temporary list and is handed to the child-click
            // callback.
            final int location = i;
            CommentSecondInfo reply = replies.get(i);
            View replyView = LayoutInflater.from(context).inflate(R.layout.item_recycler_second_comment, holder.replyLayout, false);
            TextView contentText = replyView.findViewById(R.id.tv_comment_reply_content);
            TextView sendText = replyView.findViewById(R.id.iv_item_recycler_second_send);
            TextView praiseText = replyView.findViewById(R.id.iv_item_recycler_second_praise);
            // Each row shows "nickname：content" in a single text view.
            contentText.setText(reply.getNickName() + "：" + reply.getCommentContent());
            showPraise(praiseText, reply.getIsPraise(), reply.getPraiseNum());
            View.OnClickListener childClick = v -> {
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onAdapterChildViewClick(pos, location, v);
                }
            };
            sendText.setOnClickListener(childClick);
            praiseText.setOnClickListener(childClick);
            holder.replyLayout.addView(replyView);
        }
    }

    private void showPraise(TextView praiseText, String isPraise, String praiseNum) {
        // "1" marks a praised item: selected and red. Any other value, including null, is
        // unselected and grey.
        praiseText.setSelected("1".equals(isPraise));
        praiseText.setTextColor("1".equals(isPraise) ? Color.parseColor("#dd4040") : Color.parseColor("#999999"));
        praiseText.setText(praiseNum);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up each item's views once, when the holder is created, so binding does no findViewById
     * for the comment itself.
     */
    static class CommentHolder extends RecyclerView.ViewHolder {
        final ImageView headImage;
        final TextView nickText, timeText, contentText, replyText, praiseText, secondMoreText;
        final View moreView;
        final LinearLayout replyLayout;

        CommentHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.iv_item_recycler_view_head_pic);
            nickText = itemView.findViewById(R.id.tv_community_nickname);
            timeText = itemView.findViewById(R.id.tv_community_time);
            contentText = itemView.findViewById(R.id.tv_comment_content);
            replyText = itemView.findViewById(R.id.tv_item_recycler_view_content_send);
            praiseText = itemView.findViewById(R.id.iv_item_recycler_view_content_praise);
            moreView = itemView.findViewById(R.id.view_circle);
            replyLayout = itemView.findViewById(R.id.layout_comment_reply);
            secondMoreText = itemView.findViewById(R.id.tv_comment_second_more);
        }
    }
}
