/*
 * Shows a small bar of three action rows beside an anchor view and reports which row was tapped,
 * together with a stored position, to a PostActionListener. Callers chain setContent, setPosition,
 * setListener and setTitleAndIcon on one instance, then call showBeside; each row tap dismisses
 * the popup before the listener runs.
 */
package com.sysalio.indong.goodspec;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.sysalio.indong.R;

public class PostMorePopup extends PopupWindow implements View.OnClickListener {

    /**
     * Handed back unchanged in every callback; stays 0 if setPosition is never called.
     */
    private int position;
    private PostActionListener listener;
    private int popupWidth;
    private int popupHeight;
    private Context context;
    private TextView titleText;
    private TextView contentText;
    private ImageView iconView;

    public PostMorePopup(Context context) {
        super(context);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_post_more, null);
        setContentView(contentView);
        titleText = contentView.findViewById(R.id.tv_setting_title);
        iconView = contentView.findViewById(R.id.iv_setting_icon);
        contentText = contentView.findViewById(R.id.tv_setting_reply);
        contentView.findViewById(R.id.ll_setting_like).setOnClickListener(this);
        contentView.findViewById(R.id.ll_setting_reply).setOnClickListener(this);
        contentView.findViewById(R.id.ll_setting_collect).setOnClickListener(this);
        // Size is fixed in dp and converted to pixels once here; showBeside uses these pixel
        // values to place the popup.
        popupHeight = DensityUtils.dip2px(context, 38);
        popupWidth = DensityUtils.dip2px(context, 190);
        setHeight(popupHeight);
        setWidth(popupWidth);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.dialog_center_style);
        update();
        // Colour 0x000000 has a zero alpha byte, so this background is fully transparent.
        ColorDrawable dw = new ColorDrawable(0x000000);
        setBackgroundDrawable(dw);
    }

    public PostMorePopup setContent(String content) {
        contentText.setText(content);
        return this;
    }

    public PostMorePopup setPosition(int position) {
        this.position = position;
        return this;
    }

    public PostMorePopup setListener(PostActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * like picks the filled icon_collected image when true and icon_un_collect otherwise; the
     * title is shown as given.
     */
    public PostMorePopup setTitleAndIcon(boolean like, String title) {
        titleText.setText(title);
        if (like) {
            iconView.setImageResource(R.drawable.icon_collected);
        } else {
            iconView.setImageResource(R.drawable.icon_un_collect);
        }
        return this;
    }

    /**
     * Shows the popup to the left of the anchor, vertically centered on it.
     */
    public void showBeside(View anchor) {
        if (anchor == null) {
            return;
        }
        int offsetX = 10;
        int offsetY = 0;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Worked example at density 2: anchor at x 800, y 500 with height 100 px; width 380 px,
        // height 76 px and a 20 px gap give left 800 - 380 - 20 = 400 and top 500 + (100 - 76) / 2
        // = 512. Integer division drops the half pixel when the height difference is odd.
        int left = location[0] - popupWidth - DensityUtils.dip2px(context, offsetX);
        int top = location[1] + (anchor.getHeight() - popupHeight) / 2 + offsetY;
        showAtLocation(anchor, Gravity.NO_GRAVITY, left, top);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the popup closes on every row tap whether or not a listener is
        // set.
        dismiss();
        switch (v.getId()) {
            // 点赞
            case R.id.ll_setting_like:
                if (listener != null) {
                    listener.onOptionOne(position);
                }
                break;
            // 评论
            case R.id.ll_setting_reply:
                if (listener != null) {
                    // The reply row calls onOptionThree and the collect row onOptionTwo, so the
                    // method number does not follow the order of the cases here.
                    listener.onOptionThree(position);
                }
                break;
            // 收藏
            case R.id.ll_setting_collect:
                if (listener != null) {
                    listener.onOptionTwo(position);
                }
                break;
            default:
                break;
        }
    }


    public interface PostActionListener {
        void onOptionOne(int position);

        void onOptionTwo(int position);

        void onOptionThree(int position);
    }
}
