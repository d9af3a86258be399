/*
 * Download listener for saving a picture from PictureBrowserActivity. On success it shows a toast
 * made of the saved-picture text followed by the url, then calls the activity's notifyPictureSaved
 * with the same url. On failure it shows a failure toast. Progress updates are ignored.
 */
package com.sysalio.indong.base;

import com.zenvirix.hhsoftsdkkit.proxy.DownloadListener;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.sysalio.indong.R;

/**
 * 保存图片回调
 */
class PictureSaveCallback implements DownloadListener {
    final PictureBrowserActivity activity;
    final String url;
    PictureSaveCallback(PictureBrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSuccess() {
        ToastUtils.getInstance().showToast(activity.getPageContext(), activity.getString(R.string.picture_saved) + url);
        activity.notifyPictureSaved(activity.getPageContext(), url);
    }

    @Override
    public void onFailed(String desc) {
        ToastUtils.getInstance().showToast(activity.getPageContext(),
                activity.getString(R.string.save_picture_failed));
    }
}
