/*
 * Shows a message on a full-screen dimmed background that dismisses when its root view is tapped;
 * the confirm label is exposed so a caller can attach its own action.
 */
package com.sysalio.indong.goodspec;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sysalio.indong.R;

public class ExplainPopupWindow extends PopupWindow {
    private TextView txt_message, txt_yes;

    public ExplainPopupWindow(Context context, String message) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_inform_explain, null);
        txt_message = view.findViewById(R.id.tv_explain_msg);
        txt_yes = view.findViewById(R.id.tv_explain_yes);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        ColorDrawable backGroundColorDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.black_division_color));
        setBackgroundDrawable(backGroundColorDrawable);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        txt_message.setText(message);
        // While the label is not clickable, a tap on it is not consumed and reaches the root
        // listener, so it just dismisses; setting an OnClickListener through getConfirmButton
        // makes the label clickable again and takes over that tap.
        txt_yes.setClickable(false);
        view.setOnClickListener(view1 -> dismiss());

    }

    public TextView getConfirmButton() {
        return txt_yes;
    }

}
