/*
 * Binds product review rows, reusing views through a ViewHolder kept in each row's tag. Each bind
 * fills the reviewer's avatar, nickname, time, level and comment, then turns three coded ratings,
 * goods quality, express speed and packaging, into localized strings. The avatar placeholder
 * follows the viewer's own stored sex from UserPrefs rather than anything on the review. The
 * rating branches compare the literal first, so a null code is handled and falls to the last
 * branch.
 */
package com.sysalio.indong.adapter.community;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.TopicInfo;

import java.util.List;

/**
 * @des 评价列表适配器
 */
public class TopicListAdapter extends BaseListAdapter<TopicInfo> {

    public TopicListAdapter(Context context, List<TopicInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row: inflate it and look up every child once; recycled
        // rows take the holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.layout_item_topic_list, null);
            holder.headImage = getViewByID(convertView, R.id.iv_item_topic_head);
            holder.nickName = getViewByID(convertView, R.id.tv_item_topic_nickname);
            holder.addTime = getViewByID(convertView, R.id.tv_item_topic_time);
            holder.levelName = getViewByID(convertView, R.id.tv_item_topic_level);
            holder.comment = getViewByID(convertView, R.id.tv_item_topic_dcomment);
            holder.qualityText = getViewByID(convertView, R.id.tv_item_topic_dquality);
            holder.speedText = getViewByID(convertView, R.id.tv_item_topic_speed);
            holder.packageText = getViewByID(convertView, R.id.tv_item_topic_dpack);
            holder.levelLayout = getViewByID(convertView, R.id.fl_item_topic_level);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TopicInfo info = getList().get(position);
        String sex = UserPrefs.getString(getContext(), "user_sex");
        // "0" gives the man placeholder; any other value, including no stored value, gives the
        // woman placeholder.
        if ("0".equals(sex)) {
            ImageLoaderUtils.loadHeadImage(getContext(), R.drawable.ic_addressbook_head_man, info.getHeadImg(), holder.headImage);
        } else {
            ImageLoaderUtils.loadHeadImage(getContext(), R.drawable.ic_addressbook_head_woman, info.getHeadImg(), holder.headImage);
        }
        // The level block is hidden for an empty or null level name so no blank level tag shows on
        // the row.
        if (!TextUtils.isEmpty(info.getLevelName())) {
            holder.levelLayout.setVisibility(View.VISIBLE);
            holder.levelName.setText(info.getLevelName());
        } else {
            holder.levelLayout.setVisibility(View.GONE);
        }
        holder.nickName.setText(info.getNickName());
        holder.levelName.setText(info.getLevelName());
        holder.addTime.setText(info.getAddTime());
        holder.comment.setText(info.getComment());
        // Codes "1", "2" and "3" map to the good, general and bad texts; any other value, null
        // included, shows the unused text.
        String quality = info.getGoodsQuality();
        if ("1".equals(quality)) {
            holder.qualityText.setText(getContext().getString(R.string.txt_good));
        } else if ("2".equals(quality)) {
            holder.qualityText.setText(getContext().getString(R.string.txt_general));
        } else if ("3".equals(quality)) {
            holder.qualityText.setText(getContext().getString(R.string.txt_bad));
        } else {
            holder.qualityText.setText(getContext().getString(R.string.txt_unused));
        }
        // "1" shows fast and "2" slow; every other code, null included, falls to normal, so an
        // unknown code reads as normal speed.
        String speedExpress = info.getExpressSpeed();
        if ("1".equals(speedExpress)) {
            holder.speedText.setText(getContext().getString(R.string.express_speed_fast));
        } else if ("2".equals(speedExpress)) {
            holder.speedText.setText(getContext().getString(R.string.express_speed_slow));
        } else {
            holder.speedText.setText(getContext().getString(R.string.express_speed_normal));
        }
        // "1" shows complete and "2" bad; any other value, null included, shows the not-clear
        // text.
        String isPack = info.getPackComplete();
        if ("1".equals(isPack)) {
            holder.packageText.setText(getContext().getString(R.string.package_complete));
        } else if ("2".equals(isPack)) {
            holder.packageText.setText(getContext().getString(R.string.package_bad));
        } else {
            holder.packageText.setText(getContext().getString(R.string.package_not_clear));
        }
        return convertView;
    }

    /**
     * @des 列表项控件
     */
    private class ViewHolder{
        private ImageView headImage;
        private TextView nickName, addTime, levelName;
        private TextView comment, qualityText,speedText, packageText;
        private FrameLayout levelLayout;
    }

}
