// Stand-in for the vendor SDK's message dialog (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Dialog with an optional title, a message and a left (NEGATIVE) and right (POSITIVE) button.
 * A button tap calls the listener and then dismisses the dialog. The message and the buttons
 * carry the ids android.R.id.message, android.R.id.button2 (left) and android.R.id.button1 (right).
 */
public class HHSoftDialog extends Dialog {

    public interface ActionListener {
        void onClick(HHSoftDialog dialog, HHSoftDialogActionEnum action);
    }

    private HHSoftDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title, message, leftText, rightText = "OK";
        private int titleColor, messageColor, buttonColor, leftColor, rightColor;
        private boolean cancelable = true;
        private ActionListener actionListener, positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int resId) {
            title = context.getString(resId);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setLeftButtonText(int resId) {
            leftText = context.getString(resId);
            return this;
        }

        public Builder setRightButtonText(int resId) {
            rightText = context.getString(resId);
            return this;
        }

        /** Colour resource for the title. */
        public Builder setTitleColor(int colorRes) {
            titleColor = colorRes;
            return this;
        }

        /** Colour resource for the message. */
        public Builder setMessageColor(int colorRes) {
            messageColor = colorRes;
            return this;
        }

        /** Colour resource for both buttons, unless one has its own. */
        public Builder setButtonColor(int colorRes) {
            buttonColor = colorRes;
            return this;
        }

        public Builder setLeftButtonTextColor(int colorRes) {
            leftColor = colorRes;
            return this;
        }

        public Builder setRightButtonTextColor(int colorRes) {
            rightColor = colorRes;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Called for every button, except POSITIVE when a positive listener is set. */
        public Builder setActionListener(ActionListener listener) {
            actionListener = listener;
            return this;
        }

        /** Same as setActionListener. */
        public Builder setCallbackListener(ActionListener listener) {
            actionListener = listener;
            return this;
        }

        /** Called for the POSITIVE button instead of the action listener. */
        public Builder setPositiveListener(ActionListener listener) {
            positiveListener = listener;
            return this;
        }

        public HHSoftDialog show() {
            HHSoftDialog dialog = new HHSoftDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(pad, pad, pad, 0);
            if (title != null) {
                text(root, title, titleColor, 18, 0).setPadding(0, 0, 0, pad / 2);
            }
            text(root, message, messageColor, 15, android.R.id.message);
            LinearLayout buttons = new LinearLayout(context);
            root.addView(buttons);
            if (leftText != null) {
                text(buttons, leftText, leftColor != 0 ? leftColor : buttonColor, 16, android.R.id.button2)
                        .setOnClickListener(v -> dialog.act(HHSoftDialogActionEnum.NEGATIVE, actionListener));
            }
            text(buttons, rightText, rightColor != 0 ? rightColor : buttonColor, 16, android.R.id.button1)
                    .setOnClickListener(v -> dialog.act(HHSoftDialogActionEnum.POSITIVE,
                            positiveListener != null ? positiveListener : actionListener));
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            dialog.show();
            return dialog;
        }

        private TextView text(LinearLayout parent, CharSequence text, int colorRes, int sp, int id) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextSize(sp);
            view.setGravity(Gravity.CENTER);
            if (id != 0) {
                view.setId(id);
            }
            if (colorRes != 0) {
                view.setTextColor(ContextCompat.getColor(context, colorRes));
            }
            boolean button = parent.getOrientation() == LinearLayout.HORIZONTAL;
            if (button) {
                int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
                view.setPadding(0, pad, 0, pad);
            }
            parent.addView(view, new LinearLayout.LayoutParams(button ? 0 : -1, -2, button ? 1 : 0));
            return view;
        }
    }

    private void act(HHSoftDialogActionEnum action, ActionListener listener) {
        if (listener != null) {
            listener.onClick(this, action);
        }
        dismiss();
    }
}
