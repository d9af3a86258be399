/*
 * Builds a title-less, bottom-anchored dialog around a CommentView and hands each submitted text
 * to the registered listener, wrapped in a Bundle. getInstance hands out one shared fragment, and
 * onDestroy drops it again, so the next call after destruction creates a fresh one. onDestroy also
 * clears the listener, so it must be set again for each showing.
 */
package com.sysalio.indong.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Bottom comment input shown by DialogUtil.showMomentsDialog. The argument "hint" is the input
 * hint; on send the listener gets a Bundle whose "content" is the typed text.
 */
public class CommentDialog extends DialogFragment {

    private static CommentDialog instance;
    private CommentSubmitListener submitListener;

    public static CommentDialog getInstance() {
        if (instance == null) {
            instance = new CommentDialog();
        }
        return instance;
    }

    public void setSubmitListener(CommentSubmitListener listener) {
        this.submitListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        CommentView commentView = new CommentView(requireContext());
        // Without arguments the hint is null, and a Bundle lacking the "hint" key also yields
        // null.
        commentView.setContentHint(getArguments() == null ? null : getArguments().getString("hint"));
        commentView.setMomentsCommentViewListener(content -> {
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            // The text is dropped silently when no listener is set, for example after onDestroy
            // has cleared it.
            if (submitListener != null) {
                submitListener.onCommentSubmit(bundle);
            }
        });
        dialog.setContentView(commentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Asks for the soft keyboard to open as soon as the dialog window gets focus.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only while it still points to this fragment, so destroying
        // an older instance cannot drop a newer one.
        if (instance == this) {
            instance = null;
        }
        submitListener = null;
    }

    /**
     * Does nothing when the dialog is not showing.
     */
    @Override
    public void dismiss() {
        if (isAdded()) {
            super.dismiss();
        }
    }

    public interface CommentSubmitListener {
        void onCommentSubmit(Bundle data);
    }
}
