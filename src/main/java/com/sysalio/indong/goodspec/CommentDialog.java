/*
 * Builds a full-screen white popup whose heading, subtitle, divider and content area are switched
 * on or off by the type code passed in, with a confirm label that closes it. Codes "1" to "4" pick
 * fixed string resources; any other value, null included, shows only the subtitle. The getters
 * hand out the two text views so a caller can replace the preset texts after construction.
 */
package com.sysalio.indong.goodspec;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sysalio.indong.R;

public class CommentDialog extends PopupWindow {
    private TextView txt_title;
    private TextView txt_champtitle;
    private LinearLayout linear;
    /**
     * type picks the layout variant; title equal to "1" swaps the subtitle text and isTitle equal
     * to "1" hides heading and divider, both only for type "2". Comparing with the literal first
     * keeps null arguments from throwing.
     */
    public CommentDialog(Context context,String type,String title,String isTitle) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_base, null);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_champtitle = (TextView) view.findViewById(R.id.txt_champTitle);
        linear = (LinearLayout) view.findViewById(R.id.lay_content_layout);
        View line = view.findViewById(R.id.view_line);
        TextView txt_yes = view.findViewById(R.id.tv_dialogBase_yes);
        if("1".equals(type)){
            txt_title.setVisibility(View.VISIBLE);
            txt_champtitle.setVisibility(View.VISIBLE);
            txt_title.setText(R.string.dialogTitleText1);
            line.setVisibility(View.VISIBLE);
            txt_champtitle.setText(R.string.dialogText1);
        }else if("2".equals(type)){
            txt_champtitle.setVisibility(View.VISIBLE);
            txt_title.setText(R.string.repostInstruct);
            if("1".equals(title)){
                txt_champtitle.setText(R.string.imgText1);
            }else{
                txt_champtitle.setText(R.string.repostExplain);
            }
            // The heading text is set above even when this branch hides it, so making it visible
            // later through getTitleText shows repostInstruct.
            if("1".equals(isTitle)){
                txt_title.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }else{
                txt_title.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            }
        }else if("3".equals(type)){
            txt_title.setVisibility(View.VISIBLE);
            txt_title.setText(R.string.dialogTitleText1);
            txt_champtitle.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }else if("4".equals(type)){
            txt_title.setVisibility(View.VISIBLE);
            txt_title.setText(R.string.repostInstruct);
            txt_champtitle.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else{
            txt_title.setVisibility(View.GONE);
            txt_champtitle.setVisibility(View.VISIBLE);
            txt_champtitle.setText(R.string.dialogText1);
            line.setVisibility(View.GONE);
        }
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable backGroundColorDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.white));
        setBackgroundDrawable(backGroundColorDrawable);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Only "0" hides the content area; null or any other code, even an unmatched one, keeps it
        // visible. Example: type "0" shows just the dialogText1 subtitle with no heading, divider
        // or content area.
        if("0".equals(type)){
            linear.setVisibility(View.GONE);
        }else{
            linear.setVisibility(View.VISIBLE);
        }
        txt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public TextView getTitleText() {
        return txt_title;
    }
    public TextView getContentText() {
        return txt_champtitle;
    }
}
