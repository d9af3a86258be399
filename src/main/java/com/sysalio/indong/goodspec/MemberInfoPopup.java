/*
 * Displays a full-screen white member card with nickname and signature filled in at construction,
 * and a close icon that dismisses it. The avatar image and the footer text are not set here; the
 * getters hand those views to the caller, which fills them before or after showing the popup.
 */
package com.sysalio.indong.goodspec;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sysalio.indong.R;

/**
 * 用户信息弹框
 */
public class MemberInfoPopup extends PopupWindow {
    private TextView footerText;

    private ImageView iconView;

    /**
     * nick and signature go straight into TextViews, so a null value shows as empty text instead
     * of failing.
     */
    public MemberInfoPopup(Context context, String nick, String signature) {
        super(context);
        View root = View.inflate(context, R.layout.dialog_training_member_info, null);
        ImageView closeImage = (ImageView) root.findViewById(R.id.iv_popupTrainMemberUserInfo_close);
        TextView nickText = (TextView) root.findViewById(R.id.txt_popupTrainMemberUserInfo_nike);
        TextView signatureText = (TextView) root.findViewById(R.id.txt_popupTrainMemberUserInfo_signature);
        footerText = root.findViewById(R.id.txt_popupTrainMemberUserInfo_introduction);
        iconView = root.findViewById(R.id.iv_popupTrainMemberUserInfo_head);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable backGroundColorDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.white));
        setBackgroundDrawable(backGroundColorDrawable);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        nickText.setText(nick);
        signatureText.setText(signature);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Nothing in this class puts an image on this view, so the layout's default shows until the
     * caller loads one.
     */
    public ImageView getIconView() {
        return iconView;
    }

    public TextView getFooterText() {
        return footerText;
    }
}
