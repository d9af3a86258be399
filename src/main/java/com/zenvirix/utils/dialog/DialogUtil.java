/*
 * Static helpers that set up and show the app's dialogs. One is a comment-entry dialog fragment
 * reached through CommentDialog's shared instance. The other three are built with the SDK dialog
 * Builder: a notice, a confirm/cancel choice, and a permission prompt whose positive button opens
 * this app's page in the system settings. Each Builder helper sets the message, colours and button
 * labels, attaches the caller's listener and then calls show.
 */
package com.zenvirix.utils.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.FragmentManager;

import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialog.ActionListener;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialog.Builder;
import com.sysalio.indong.R;
import com.sysalio.indong.view.CommentDialog;

/**
 * Description：弹出框
 */
public class DialogUtil {

    /************************************
     * 动态评论弹出框
     *****************************************/

    public static void showMomentsDialog(FragmentManager fragmentManager,CommentDialog.CommentSubmitListener listener) {
        // Passes an empty hint, so the comment dialog opens with no hint text.
        showMomentsDialogWithHint(fragmentManager,"", listener);
    }

    public static void showMomentsDialogWithHint(FragmentManager fragmentManager,String hint, CommentDialog.CommentSubmitListener listener) {
        // The hint reaches the fragment as an argument under the key "hint". Because getInstance
        // hands back the dialog used by every call, each call replaces the earlier arguments and
        // listener before showing it under the tag "moments".
        Bundle args = new Bundle();
        args.putString("hint", hint);
        CommentDialog instance = CommentDialog.getInstance();
        instance.setArguments(args);
        instance.setSubmitListener(listener);
        instance.show(fragmentManager, "moments");
    }

    public static void dismissMomentsDialog() {
        // Reaches the dialog through the same getInstance call that the show methods use.
        CommentDialog.getInstance().dismiss();
    }


    /**
     * 显示消息提示框
     *
     * @param context  Activity
     * @param message  消息提示
     * @param listener 回调
     */
    public static void showNoticeDialog(Context context, String message,
                                        ActionListener listener) {
        // Has one right-hand button labelled with the determine string, under the tips title.
        Builder builder = new Builder(context);
        builder.setTitle(R.string.tips);
        builder.setMessage(message);
        builder.setButtonColor(R.color.color_40CCFE);
        builder.setRightButtonText(R.string.determine);
        builder.setActionListener(listener);
        builder.show();
    }


    /**
     * 显示确认取消框
     *
     * @param context  Activity
     * @param message  消息提示
     * @param listener 回调
     */
    public static void showConfirmDialog(Context context, String message,
                                         ActionListener listener) {
        // Sets no title; the left button is cancel in grey and the right button is determine in
        // pink.
        Builder builder = new Builder(context);
        builder.setMessage(message);
        builder.setLeftButtonTextColor(R.color.color_676767);
        builder.setRightButtonTextColor(R.color.main_pink);
        builder.setLeftButtonText(R.string.cancel);
        builder.setRightButtonText(R.string.determine);
        builder.setActionListener(listener);
        builder.show();
    }


    /**
     * 权限授权提示
     */
    public static void showPermissionDialog(Context context, String message,
                                            ActionListener listener) {
        Builder builder = new Builder(context);
        builder.setMessage(message);
        builder.setTitleColor(R.color.color_3D3D3D);
        builder.setMessageColor(R.color.color_505050);
        builder.setLeftButtonText(R.string.cancel);
        builder.setButtonColor(R.color.color_40CCFE);
        builder.setRightButtonText(R.string.determine);
        // The prompt can't be cancelled, so the user must press one of its buttons.
        builder.setCancelable(false);
        // The positive button closes the prompt and opens the system app-details screen for this
        // package through a "package:" URI. NEW_TASK lets the start work from any Context, and
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep that screen out of the back stack and the
        // recents list.
        builder.setPositiveListener((dialog, action) -> {
            dialog.dismiss();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        });
        // The caller's listener goes in through setCallbackListener, apart from the
        // positive-button handler above.
        builder.setCallbackListener(listener);
        builder.show();
    }

}
