/*
 * Shows a bottom share sheet with five share targets and passes the chosen one to the third-party
 * share tool. If shareInfo has no thumbnail, the launcher icon is decoded into it, so the caller's
 * object is changed. After an item is tapped, the dialog is dismissed and the share runs on a new
 * thread.
 */
package com.sysalio.indong.helper;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;

import com.zenvirix.hhsoftsdkkit.dialog.ShareDialog;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareItemInfo;
import com.zenvirix.hhsoftsdkkit.third.HHSoftThirdTools;
import com.sysalio.indong.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogHelper {

    public static void showShareDialog(final Context context, final View view, final HHSoftShareInfo shareInfo) {
        List<HHSoftShareItemInfo> shareInfoList = new ArrayList<>();
        // For every item the first two constructor arguments are equal, 0 through 4, one per
        // target in the order shown.
        shareInfoList.add(new HHSoftShareItemInfo(0, 0, R.string.share_wechat_friends,
                R.drawable.wechat_icon));
        shareInfoList.add(new HHSoftShareItemInfo(1, 1, R.string.share_wechat_moments,
                R.drawable.wechat_circle_icon));
        shareInfoList.add(new HHSoftShareItemInfo(2, 2, R.string.share_qq,
                R.drawable.qq_icon));
        shareInfoList.add(new HHSoftShareItemInfo(3, 3, R.string.share_qzone,
                R.drawable.qzone_icon));
        shareInfoList.add(new HHSoftShareItemInfo(4, 4, R.string.share_weibo,
                R.drawable.weibo_icon));
        
        //设置分享缩略图
        if (shareInfo.getThumpBitmap() == null)
            shareInfo.setThumpBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.ic_launcher));
        
        //初始化分享弹窗
        final ShareDialog shareDialog = new ShareDialog(context, shareInfoList);
        
        // The click dismisses the dialog before the share starts.
        shareDialog.setOnItemClickListener(platform -> {
            shareDialog.dismiss();
            
            // The share runs on a plain background thread rather than the caller's thread, using
            // the same shareInfo captured by the lambda.
            new Thread(() -> HHSoftThirdTools.getInstance().thirdShare(platform, shareInfo)).start();
        });
        // Anchored to the given view at the bottom of the screen with no offset.
        shareDialog.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}
