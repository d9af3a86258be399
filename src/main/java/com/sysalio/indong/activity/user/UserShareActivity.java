/*
 * Share card screen: it loads the user's share data, fills a card layout with a background, head
 * image, nickname, account ID and QR code, and lets the user save that card as a JPEG or open a
 * share dialog. onPageLoad runs the request, and pull-to-refresh calls it again; a code 100 reply
 * stores userInfo and fills the views. Both buttons go through onClick, which first draws the card
 * layout into a bitmap. Share results arrive as EventBus events, so the screen registers in
 * onCreate and unregisters in onDestroy.
 */
package com.sysalio.indong.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.Event;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sysalio.indong.R;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.config.StoragePaths;
import com.sysalio.indong.helper.PictureUtils;
import com.sysalio.indong.helper.ShareDialogHelper;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;

import app.ui.base.BaseRefreshActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分享
 *
 */
public class UserShareActivity extends BaseRefreshActivity implements
		View.OnClickListener {

	private ImageView backImage, headImage, qrImage;
	private TextView nickNameText, accountIdText, saveImageText, shareText;
	/**
	 * Null until a code 100 reply in onPageLoad; fillShareData and the share branch of onClick
	 * read it.
	 */
	private UserInfo userInfo;
	private LinearLayout shareLayout;

	/**
	 * @function 将图片bitmap保存到指定的本地文件中
	 * @param path
	 *            路径
	 * @param bitmap
	 *            图片bitmap
	 */
	private void saveBitmap(String path, Bitmap bitmap) {
		// 保存到本地
		String name = System.currentTimeMillis() + ".jpg";
		// The file name is the current time in milliseconds plus ".jpg", so saves made in
		// different milliseconds get separate files under path.
		try {
			File file = new File(path, name);
			FileOutputStream out = new FileOutputStream(file);
			// Quality 100 is the highest JPEG setting; a false return shows the failure toast and
			// skips the media scan.
			boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			if(isSuccess) {
				// 发送广播，通知刷新图库的显示
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
				// 提示用户
				ToastUtils.getInstance().showToast(getPageContext(),
						String.format(getString(R.string.share_save_image_success), path));
			}else {
				ToastUtils.getInstance().showToast(getPageContext(),
						getString(R.string.share_save_image_failed));
			}

			// The stream is closed only on this path. Any exception in the block is printed and
			// reported with the failure toast.
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.getInstance().showToast(getPageContext(),
					getString(R.string.share_save_image_failed));
		}
	}

	// 创建保存文件夹----------------------
	private String ensureSaveDir() {
		// The directory is created before its path is returned, so saveBitmap can open a file
		// there.
		HHSoftFileUtils.createDirectory(StoragePaths.saveImageDir);
		return StoragePaths.saveImageDir;
	}

	// 截屏---------------------------------
	private Bitmap createLayoutBitmap(LinearLayout layout) {
		// The layout must already be measured, because Bitmap.createBitmap throws for a zero width
		// or height. White is painted first so transparent parts of the layout come out white in
		// the JPEG, which has no alpha.
		Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(),
				layout.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		layout.draw(canvas);
		return bitmap;
	}

	private void bindClickListeners() {
		saveImageText.setOnClickListener(this);
		shareText.setOnClickListener(this);;
		// 刷新
		getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Pull-to-refresh reuses the same request as the first load.
				onPageLoad();
			}
		});
	}

	// 分享赋值-------------------------------------------------
	private void fillShareData() {
		ImageLoaderUtils.loadImage(getPageContext(), R.drawable.img11,
				userInfo.getBackImg(), backImage);
		// Sex "0" selects the woman head drawable; any other value selects the man drawable.
		if ("0".equals(UserPrefs.getSex(getPageContext()))) {
			ImageLoaderUtils.loadHeadImage(getPageContext(), R.drawable.banner_user_head_woman,
					userInfo.getHeadImg(), headImage);
		} else {
			ImageLoaderUtils.loadHeadImage(getPageContext(), R.drawable.banner_user_head_man,
					userInfo.getHeadImg(), headImage);
		}
		nickNameText.setText(userInfo.getNickName());
		// The account ID is inserted into the user_account_id format string.
		accountIdText.setText(String.format(
				getPageContext().getString(R.string.user_account_id),
				userInfo.getAccountID()));
		ImageLoaderUtils.loadImage(getPageContext(), R.mipmap.default_img,
				userInfo.getQrCode(), qrImage);
	}

	private View createContentView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_share,
				null);
		backImage = getViewByID(view, R.id.iv_back_img);
		headImage = getViewByID(view, R.id.iv_head_img);
		qrImage = getViewByID(view, R.id.iv_qr);
		nickNameText = getViewByID(view, R.id.tv_nick_name);
		accountIdText = getViewByID(view, R.id.tv_account_id);
		saveImageText = (TextView) view.findViewById(R.id.tv_save_share_img);
		shareText = (TextView) view.findViewById(R.id.tv_share);
		shareLayout = (LinearLayout) view.findViewById(R.id.ll_share);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The card is captured and the directory created on every click, before the button is
		// known; only the save branch writes the bitmap.
		Bitmap bitmap = createLayoutBitmap(shareLayout);
		String path = ensureSaveDir(); //存储路径
		switch (v.getId()) {
		case R.id.tv_save_share_img://保存
			saveBitmap(path, bitmap);
			break;
		case R.id.tv_share://分享
			HHSoftShareInfo shareInfo = new HHSoftShareInfo();
			shareInfo.setActivity(this);
			// The share carries a path from PictureUtils.newPhotoPath() and the title, description
			// and link from userInfo.
			shareInfo.setLocalImagePath(PictureUtils.newPhotoPath());
			shareInfo.setShareTitle(userInfo.getShareTitle());
			shareInfo.setShareDesc(userInfo.getShareContent());
			shareInfo.setLinkUrl(userInfo.getShareUrl());
			ShareDialogHelper.showShareDialog(getPageContext(), topViewManager().topView(), shareInfo);
			break;
		default:
			break;
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		containerView().addView(createContentView());
		bindClickListeners();
		// Paired with the unregister in onDestroy, so thirdShareEvent stops receiving events once
		// the screen is gone.
		EventBus.getDefault().register(this);
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onPageLoad() {
		 // 得到用户id
				final String userID = UserPrefs.getUserIdOrZero(getPageContext());
				addRequestCallToMap("getUserShareInfo",ApiRequests
						.getUserShareInfo(
								userID,
								(call, response) -> {
									// The progress dialog is closed and any running refresh is
									// finished before the code is checked, so both end on any
									// reply.
									ToastUtils.getInstance().dismissProgressDialog();
									if (getRefreshLayout().isRefreshing()) {
										getRefreshLayout()
												.finishRefresh();
									}
									// 100 stores userInfo, fills the views and marks SUCCESS. Any
									// other code shows the message and marks FAILED.
									int code = response.code;
									if (100 == code) {
										getRefreshLayout().finishRefresh();
										userInfo = (UserInfo) response.object;
										fillShareData();
										loadViewManager()
												.changeLoadState(HHSoftLoadStatus.SUCCESS);
									} else  {
										ToastUtils
												.getInstance()
												.showToast(
														getPageContext(),
														response.msg);
										loadViewManager()
												.changeLoadState(HHSoftLoadStatus.FAILED);
									}

								},
								(call, e) -> {
									if (getRefreshLayout().isRefreshing()) {
										getRefreshLayout()
												.finishRefresh();
									}
									RequestErrorHandler
											.handleFailure(
													getPageContext(),
													call);
									// A request failure also switches to the FAILED state.
									loadViewManager()
											.changeLoadState(HHSoftLoadStatus.FAILED);
								}));
	}

	/**
	 * 分享回调
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void thirdShareEvent(Event.ThirdShareEvent event) {
		// Runs on the main thread, per ThreadMode.MAIN. Result 1 is success and 3 is cancel; every
		// other value is reported as a failure.
		if (1 == event.getShareResult()) {
			ToastUtils.getInstance().showToast(getPageContext(), R.string.share_success);
		}else if(3 == event.getShareResult()){
			ToastUtils.getInstance().showToast(getPageContext(), R.string.share_cancel);
		}else {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.share_failed);
		}
	}

}
