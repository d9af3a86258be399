/*
 * Files a report: the user picks a reason, enters text, can attach up to 9 images, and submits.
 * The reason comes from CommunityReportTypeListActivity, opened with mark "1" and request code 10.
 * Picked images arrive in onActivityResult under request code 188 and are added to the gallery
 * view. When images are attached, submitReport uploads them first and then hands the joined image
 * string to postReport. Without images, it calls postReport right away with an empty string. keyId
 * and reportType are read from the starting Intent and passed unchanged to
 * TopicApi.addReportRecord.
 */
package com.sysalio.indong.activity.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.dialog.DialogUtil;
import com.zenvirix.view.image.GalleryUploadImageInfo;
import com.zenvirix.view.image.GalleryUploadImageView;
import com.sysalio.indong.R;
import com.sysalio.indong.api.TopicApi;
import com.sysalio.indong.config.Permissions;
import com.sysalio.indong.helper.PictureUtils;
import com.sysalio.indong.helper.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报
 * 
 */
public class CommunityReportActivity extends HHSoftBaseActivity implements OnClickListener {
	/**
	 * Both are read from the "keyID" and "reportType" extras in onCreate and are only forwarded to
	 * the report request.
	 */
	private String reportType, keyId;
	/**
	 * 举报原因
	 */
	private LinearLayout typeLayout;
	/**
	 * 投诉理由
	 */
	private EditText contentEdit;
	/**
	 * 提交、举报原因
	 */
	private TextView submitButton, reportTypeText;
	/**
	 * 投诉原因
	 */
	private String reportId;
	/**
	 * 图片
	 */
	private GalleryUploadImageView imageUploadView;
	/**
	 * 上传的图片集合
	 */
	private List<GalleryUploadImageInfo> uploadedImages;

	public View createContentView() {
		View view = View.inflate(getPageContext(), R.layout.activity_community_report, null);
		reportTypeText = getViewByID(view, R.id.tv_acr_type);
		typeLayout = getViewByID(view, R.id.ll_acr_type);
		contentEdit = getViewByID(view, R.id.et_acr_content);
		submitButton = getViewByID(view, R.id.tv_acr_submit);
		imageUploadView = getViewByID(view, R.id.guiv_acr);
		// TYPE_NULL turns off text input for this view, so its text only changes when a reason is
		// picked.
		reportTypeText.setInputType(InputType.TYPE_NULL);
		GalleryUploadImageView.Config constructor = new GalleryUploadImageView.Config(getPageContext());
		// The limit of 9 matches the 9 minus chosen count used in onAddImageClick.
		constructor.setMaxCount(9);
		constructor.setItemSpacing(DensityUtils.dip2px(getPageContext(), 10.0F));
		constructor.setTotalWidth(ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 40.0F));
		constructor.setImageListener(new GalleryUploadImageView.ImageListener() {
			@Override
			public void onLoadImage(String imagePath, ImageView imageView) {

			}

			@Override
			public void onImagesChanged(int position, List<GalleryUploadImageInfo> list) {

				// Before the browser opens, each entry's big image is set to its thumb image, so
				// the browser gets the same path for both.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setBigImage(list.get(i).thumbImage());
				}

				PictureUtils.openBrowser(getPageContext(), position, (ArrayList<GalleryUploadImageInfo>) list);
			}

			@Override
			public void onAddImageClick(int position) {
				// With permissions granted, the picker is limited to the remaining slots; for
				// example, 4 chosen images allow up to 5 more. Without permissions a confirm
				// dialog appears, and only the positive button requests them.
				if (hasPermissions(Permissions.requiredPermissions)) {
					PictureUtils.openPicker(getPageContext(), 1,
							9 - imageUploadView.getChooseImageSize(), true);
				} else {
					DialogUtil.showConfirmDialog(getPageContext(), getString(R.string.go_open_permission), (dialog1, which) -> {
						if (which == HHSoftDialogActionEnum.POSITIVE) {
							requestPermissionsWithTip(getString(R.string.can_not_use_permission), Permissions.requiredPermissions);
						}
					});
				}
			}

			@Override
			public void onImageDeleted(int position, String editContent) {

			}
		});
		imageUploadView.init(constructor);
		return view;
	}

	// 提交举报，有图片时先上传图片
	private void submitReport() {
		// The reason is checked first and then the trimmed text. Both checks run before any upload
		// starts.
		if (TextUtils.isEmpty(reportId)) {
			ToastUtils.getInstance().showToast(getPageContext(), R.string.please_choose_reason);
			return;
		}
		String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtils.getInstance().showToast(getPageContext(), R.string.please_enter_content);
			return;
		}
		// The progress dialog is shown only on the upload path. postReport's callback dismisses it
		// in both cases.
		if (imageUploadView.getChooseImageSize() > 0) {
			ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.is_submitting);
			addRequestCallToMap("userUploadImgMultipleSheets",
					TopicApi.uploadImages("6", imageUploadView.getChooseImageList(), (call, response) -> {
						if (response.code == 100) {
							// The uploaded image list from the response is joined into one string
							// for the report. It stays "" when the list is null or empty.
							uploadedImages = (List<GalleryUploadImageInfo>) response.object;
							String imageUrls = "";
							if (null != uploadedImages) {
								if (uploadedImages.size() > 0) {
									imageUrls = GalleryUploadImageInfo.getGalleryUploadImageString(uploadedImages);
								}
							}
							// The progress dialog stays up through this second request and is
							// closed in postReport's callback.
							postReport(content, imageUrls);
						} else {
							// If the upload returns a code other than 100, the dialog is closed
							// and the message shown. The report itself is not sent.
							ToastUtils.getInstance().dismissProgressDialog();
							ToastUtils.getInstance().showToast(getPageContext(), response.msg);
						}
					}, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
		} else {
			postReport(content, "");
		}
	}

	/**
	 * 提交投诉信息
	 */

	private void postReport(String content, String reportedImageHead) {
		String userId = UserPrefs.getUserIdOrZero(getPageContext());
		// reportedImageHead is the joined upload string or "". The server message is always shown,
		// and the page closes only on code 100.
		addRequestCallToMap("reportRecordAdd", TopicApi.addReportRecord(reportId, content, reportedImageHead, userId, keyId, reportType,
				(call, response) -> {
					ToastUtils.getInstance().dismissProgressDialog();
					ToastUtils.getInstance().showToast(getPageContext(), response.msg);
					if (response.code == 100) {
						finish();
					}
				}, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-OK results are ignored. A code 10 result with no data is also dropped, so the
		// earlier reason stays.
		if (Activity.RESULT_OK == resultCode) {
			if (10 == requestCode) {
				if (null == data) {
					return;
				}
				reportId = data.getStringExtra("reportID");
				String reportName = data.getStringExtra("reportName");
				reportTypeText.setText(reportName);
			} else if (188 == requestCode) {
				// 获取图片选择结果
				List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
				List<String> images = new ArrayList<>();
				// Each media item uses its compressed path when it was compressed, otherwise its
				// original path.
				for (int i = 0; i < medias.size(); i++) {
					images.add(medias.get(i).isCompressed() ? medias.get(i).getCompressPath() : medias.get(i).getPath());
				}
				imageUploadView.addImages(images);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_acr_type:
				Intent intent = new Intent(getPageContext(), CommunityReportTypeListActivity.class);
				// Mark "1" makes the picker load report categories from the server.
				intent.putExtra("mark", "1");
				startActivityForResult(intent, 10);
				break;
			case R.id.tv_acr_submit:
				submitReport();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent1 = getIntent();
		keyId = intent1.getStringExtra("keyID");
		reportType = intent1.getStringExtra("reportType");
		topViewManager().titleTextView().setText(R.string.choose_report_response_reason);
		containerView().addView(createContentView());
		// Called after the content view is added, because the listeners go on fields bound in
		// createContentView.
		setClickListeners();
	}

	/**
	 * 设置按钮的点击监听
	 */
	public void setClickListeners() {
		typeLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
}
