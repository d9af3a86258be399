/*
 * Wraps an already attached comments fragment in a full-screen transparent popup. The fragment is
 * looked up by id in the given FragmentManager, told the topic and display type, and shown with
 * the keyboard forced up. Tapping the blank area of the layout dismisses it.
 */
package com.sysalio.indong.goodspec;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.sysalio.indong.R;
import com.sysalio.indong.fragment.community.CommunityCommentsFragment;

public class CommentPopup extends PopupWindow {
    private CommunityCommentsFragment commentsFragment;

    public CommentPopup(Context context,
                        FragmentManager fragmentManager,
                        String topicID,
                        String switchType) {
        View rootView = View.inflate(context, R.layout.popup_post_comment, null);
        // Precondition: a CommunityCommentsFragment with id frag_comment must already exist in
        // fragmentManager, since the lookup goes through the manager and not through the inflated
        // rootView; if none is found, setTopicId below throws a NullPointerException.
        commentsFragment = (CommunityCommentsFragment) fragmentManager.findFragmentById(R.id.frag_comment);
        View blankView = rootView.findViewById(R.id.view_blank);
        commentsFragment.setTopicId(topicID);
        commentsFragment.showWithType(switchType);

        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.transparent));
        setBackgroundDrawable(dw);
        setFocusable(true);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        // Dismissal is bound to the blank region only, so taps on the comment area itself stay
        // with the fragment.
        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
