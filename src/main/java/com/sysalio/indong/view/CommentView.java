/*
 * A comment input bar built from an inflated layout that holds an EditText and a send text button.
 * The send button's text colour follows whether the input is empty: grey when empty, red
 * otherwise. Touching the input raises the keyboard. Tapping send hides the keyboard and hands the
 * raw text to the registered OnCommentSubmitListener.
 */
package com.sysalio.indong.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalio.indong.R;
import com.sysalio.indong.helper.CommonUtils;

public class CommentView extends LinearLayout implements View.OnClickListener {

    private EditText contentEditText;
    private TextView sendButton;

    private OnCommentSubmitListener submitListener;

    public CommentView(Context context) {
        super(context);
        // initViews must run before bindListeners, because bindListeners uses both views that
        // initViews looks up.
        initViews();
        bindListeners();
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        bindListeners();
    }

    private void bindListeners() {

        sendButton.setOnClickListener(this);

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the text colour changes. The button stays clickable even when empty, so
                // listeners can receive "".
                if (TextUtils.isEmpty(s)) {
                    sendButton.setTextColor(getResources().getColor(R.color.color_999));
                    sendButton.setBackgroundResource(R.color.white);
                } else {
                    sendButton.setTextColor(getResources().getColor(R.color.color_dd4040));
                    sendButton.setBackgroundResource(R.color.white);
                }
            }
        });

        contentEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    CommonUtils.showKeyboard(getContext(), contentEditText);
                }

                // Returning false leaves the touch unconsumed, so the EditText still gains focus
                // and places its cursor.
                return false;
            }
        });
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_comment_view, this, true);
        contentEditText = (EditText) findViewById(R.id.et_content);
        sendButton = (TextView) findViewById(R.id.tv_send);
    }

    public void clearInput() {
        // Clearing the text fires afterTextChanged, which turns the send button back to grey.
        contentEditText.setText("");
        contentEditText.setHint(R.string.comment_write_hint);
    }

    /**
     * Gives callers direct access to the input, for example to focus it or read its text.
     */
    public EditText getContentEditView() {
        return contentEditText;
    }

    @Override
    public void onClick(View v) {
        if (R.id.tv_send == v.getId()) {
            CommonUtils.hideKeyboard(getContext(), contentEditText);
            if (null != submitListener) {
                // The text is passed untrimmed and may be empty. With no listener set, a tap only
                // hides the keyboard.
                submitListener.onCommentSubmit(contentEditText.getText().toString());
            }
        }
    }

    /**
     * Both null and "" fall back to the default hint resource.
     */
    public void setContentHint(String hintTxt) {
        if (TextUtils.isEmpty(hintTxt)) {
            contentEditText.setHint(R.string.comment_write_hint);
        } else {
            contentEditText.setHint(hintTxt);
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns submit into a keyboard-hide only.
     */
    public void setMomentsCommentViewListener(OnCommentSubmitListener listener) {
        submitListener = listener;
    }

    public interface OnCommentSubmitListener {
        void onCommentSubmit(String contentStr);
    }
}
