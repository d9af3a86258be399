/*
 * Lists member users with an avatar, nickname, registration time, coin and experience counts, and
 * two yes/no statuses. Rows are reused through a ViewHolder in the view tag. Each bind sets every
 * cached view, so nothing from a previous item stays visible.
 */
package com.sysalio.indong.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;

import java.util.List;

public class UserInfoAdapter extends BaseListAdapter<UserInfo> {
    public UserInfoAdapter(Context context, List<UserInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.view_member_user_info_list_item, null);
            holder.avatarImage = (ImageView) getViewByID(convertView, R.id.iv_member_user_header);
            holder.nicknameText = (TextView) getViewByID(convertView, R.id.tv_member_user_nickname);
            holder.registTimeText = (TextView) getViewByID(convertView, R.id.tv_regist_time);
            holder.inCoinCountText = (TextView) getViewByID(convertView, R.id.tv_in_coin_count);
            holder.expCountText = (TextView) getViewByID(convertView, R.id.tv_exp_count);
            holder.openStatusText = (TextView) getViewByID(convertView, R.id.tv_open_status);
            holder.orderStatusText = (TextView) getViewByID(convertView, R.id.tv_order_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserInfo model = getList().get(position);
        // The default avatar follows the sex stored in UserPrefs, not the listed user. "0" picks
        // the male image and anything else, null included, picks the female one, because the
        // constant is the receiver of equals.
        if ("0".equals(UserPrefs.getSex(getContext()))) {
            ImageLoaderUtils.loadHeadImage(getContext(),
                    R.drawable.ic_image_men1, model.getHeadImg(),
                    holder.avatarImage);
        } else {
            ImageLoaderUtils.loadHeadImage(getContext(),
                    R.drawable.ic_image_women1, model
                            .getHeadImg(), holder.avatarImage);
        }
        holder.nicknameText.setText(model.getNickName());
        holder.registTimeText.setText(model.getRegistTime());
        holder.inCoinCountText.setText(model.getInCoinCount());
        holder.expCountText.setText(model.getExpCount());
        // isOpen "0" shows the open_status_n text and every other value shows open_status_y.
        // getIsOpen must be non-null because equals is called on it.
        if (model.getIsOpen().equals("0")) {
            holder.openStatusText.setText(String.format(getContext().getString(R.string.open_status_n)));
        } else {
            holder.openStatusText.setText(String.format(getContext().getString(R.string.open_status_y)));
        }
        // The order status follows the same rule using isOrder: "0" selects order_status_n and
        // anything else order_status_y.
        if (model.getIsOrder().equals("0")) {
            holder.orderStatusText.setText(String.format(getContext().getString(R.string.order_status_n)));
        } else {
            holder.orderStatusText.setText(String.format(getContext().getString(R.string.order_status_y)));
        }
        return convertView;
    }

    /**
     * Seven views looked up once per inflated row and reused on every later bind.
     */
    private class ViewHolder {
        ImageView avatarImage;
        TextView nicknameText, registTimeText, inCoinCountText, expCountText, openStatusText, orderStatusText;
    }
}
