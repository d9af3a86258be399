/*
 * Shows a full-width input popup with a text field and a send label, held above the soft keyboard.
 * Tapping send rejects empty text with a toast; otherwise the text goes to the OnSubmitListener
 * given to the constructor and the field is cleared, while the popup stays open until it is
 * dismissed elsewhere.
 */
package com.sysalio.indong.goodspec;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.sysalio.indong.R;

/**
 * 聊天内容输入框
 */
public class ChatInputPopup extends PopupWindow {
    private EditText editText;

    private TextView textView;

    /**
     * Gets the text exactly as typed; whitespace-only text passes, because only null or
     * zero-length input is rejected.
     */
    public interface OnSubmitListener {
        void onSubmit(String text);
    }

    public ChatInputPopup(Context context, final OnSubmitListener listener) {
        View root = View.inflate(context, R.layout.popup_input_chat, null);
        editText = (EditText) root.findViewById(R.id.edit_sendPublicChat_input);
        editText.requestFocus();
        textView = (TextView) root.findViewById(R.id.txt_literatureInfo_send);
        setContentView(root);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.transparent));
        setBackgroundDrawable(dw);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // The keyboard opens together with the popup and the window resizes around it;
        // INPUT_METHOD_NEEDED lets this focusable popup take the typed input.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(editText.getText())) {
                    ToastUtils.getInstance().showToast(context, R.string.liveChatEmpty);
                    return;
                }
                listener.onSubmit(editText.getText().toString());
                // Clearing after the callback leaves the field ready for the next message without
                // closing the popup.
                editText.setText("");
            }
        });
    }
}
