/*
 * Download listener for the goods detail page that reports where a file was saved: on success it
 * toasts the string resource followed by the path and passes the same path to
 * CommonUtils.scanMediaFile, progress updates are ignored, and failure shows a fixed
 * download-failed toast.
 */
package com.sysalio.indong.activity.merchant;

import com.sysalio.indong.R;
import com.zenvirix.hhsoftsdkkit.proxy.DownloadListener;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.sysalio.indong.helper.CommonUtils;

class MallGoodsDetailCallback implements DownloadListener
{
	final MallGoodsDetailActivity activity;
	/**
	 * Local file path; it is both shown to the user and handed to the media scan, so it must be
	 * the real saved location.
	 */
	final String path;

	MallGoodsDetailCallback(MallGoodsDetailActivity activity, String path)
	{
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void onSuccess()
	{
		ToastUtils.getInstance().showToast(activity.getPageContext(), activity.getString(R.string.down_finish_save_to) + path);
		CommonUtils.scanMediaFile(activity.getPageContext(), path);
	}

	@Override
	public void onProgress(int process)
	{}

	@Override
	public void onFailed(String msg)
	{
		ToastUtils.getInstance().showToast(activity.getPageContext(),
				activity.getString(R.string.down_image_failed));
	}
}
