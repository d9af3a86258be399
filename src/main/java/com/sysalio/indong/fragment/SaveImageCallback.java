/*
 * Reports the result of saving the service code image from ServiceTabFragment's dialog. On success
 * it toasts the save message with the file path and passes the file to CommonUtils.scanMediaFile.
 * On failure it toasts a download error. Progress updates are ignored.
 */
package com.sysalio.indong.fragment;

import com.zenvirix.hhsoftsdkkit.proxy.DownloadListener;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.helper.CommonUtils;

class SaveImageCallback implements DownloadListener {
    /**
     * Held so the fragment's context and strings can be reached when the download finishes.
     */
    final ServiceTabFragment fragment;
    final String imagePath;

    SaveImageCallback(ServiceTabFragment fragment, String imagePath) {
        this.fragment = fragment;
        this.imagePath = imagePath;
    }

    @Override
    public void onFailed(String error) {
        ToastUtils.getInstance().showToast(fragment.getPageContext(), fragment.getString(R.string.download_image_error));

    }

    @Override
    public void onSuccess() {
        ToastUtils.getInstance().showToast(fragment.getPageContext(), fragment.getString(R.string.save_success) + imagePath);
        CommonUtils.scanMediaFile(fragment.getPageContext(), imagePath);
    }

    @Override
    public void onProgress(int progress) {
    }
}
