/*
 * Shows training advice and starts a training session or a test from it. A load fetches the tip
 * data. The screen then shows the cover image, the tip list with a summary entry appended, and a
 * colored tips line. The "source" extra decides the title, the help page link and where the start
 * button leads. For "0", the button walks through a storage-permission prompt, a notification
 * check, clearing saved training preferences and stopping the player, then opens the training
 * screen. Any other value opens the test screen instead.
 */
package com.sysalio.indong.activity.user;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.base.BaseRefreshActivity;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.PreferenceUtils;
import com.zenvirix.utils.VersionCompare;
import com.zenvirix.utils.dialog.DialogUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sysalio.indong.R;
import com.sysalio.indong.adapter.item.TrainTipAdapter;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.base.WebViewHelperActivity;
import com.sysalio.indong.config.PreferenceKeys;
import com.sysalio.indong.helper.CommonUtils;
import com.sysalio.indong.helper.TrainPlayer;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.viewmodel.TrainTipInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserTrainTipActivity extends BaseRefreshActivity {

	private ImageView tipImage;
	private HHAtMostListView tipList;
	private TextView tipsText, startButton;

	private TrainTipInfo tipInfo;
	/**
	 * Read from the launching intent. "0" selects the permission and notification path on start,
	 * and "1" selects the tip title. Anything else, including no extra, gets the answer title and
	 * opens the test screen on start.
	 */
	private String source;

	private void showTrainTips() {
		ImageLoaderUtils.loadImage(getPageContext(), R.drawable.img_default, tipInfo.getTipsImg(), tipImage);

		String timeText = "";
		// Time types "1", "2" and "3" each map to a one-character label. Any other value leaves
		// the label empty in the summary.
		if ("1".equals(tipInfo.getTimeType())) {
			timeText = "早";
		}

		if ("2".equals(tipInfo.getTimeType())) {
			timeText = "中";
		}

		if ("3".equals(tipInfo.getTimeType())) {
			timeText = "晚";
		}
		// Unparseable durations become 0. The value is divided by 60 with integer division before
		// the minute unit is appended, so "1830" shows 30 and "59" shows 0.
		int durationInt = VersionCompare.stringToInt(tipInfo.getTrainDuration(), 0);
		String durationIntStr = String.valueOf(durationInt / 60);
		String tipsDesc = getPageContext()
				.getString(R.string.fitness_suggest)
				+ tipInfo.getSectionName()
				+ " " + timeText
				+ " " + durationIntStr
				+ getPageContext().getString(R.string.minute)
				+ " | " + tipInfo.getTrainStartTime() + "-" + tipInfo.getTrainEndTime();

		// A synthetic entry with tip id "-1" carries the summary line and goes at the end of the
		// server's tip list. tipInfo is replaced on each successful load, so each response object
		// gets one such entry.
		TrainTipInfo trainTipInfo=new TrainTipInfo();
		trainTipInfo.setTipID("-1");
		trainTipInfo.setTipDesc(tipsDesc);
		trainTipInfo.setTipDescNoHtml(tipsDesc);
		tipInfo.getTipsList().add(trainTipInfo);
		tipList.setAdapter(new TrainTipAdapter(getPageContext(), tipInfo.getTipsList()));

		// The color span covers the first four characters of the formatted text, so that text must
		// be at least four characters long. Sex "1" picks the girl color, and any other value
		// picks blue.
		SpannableStringBuilder builder = new SpannableStringBuilder(String.format(getString(R.string.user_train_tips), tipInfo.getTrainTips()));
		if (UserPrefs.getSex(getPageContext()).equals("1")) {
			ForegroundColorSpan girlColor = new ForegroundColorSpan(
					ContextCompat.getColor(getPageContext(), R.color.text_second_color_girl));
			builder.setSpan(girlColor, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tipsText.setText(builder);
		} else {
			ForegroundColorSpan blueColor = new ForegroundColorSpan(
					ContextCompat.getColor(getPageContext(), R.color.text_second_color_blue));
			builder.setSpan(blueColor, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tipsText.setText(builder);

		}
	}

	/**
	 * The sectionID and timeType extras are forwarded unchanged from this screen's intent. The
	 * screen then finishes, so back does not return to it.
	 */
	private void startTrainActivity() {
		Intent intent = new Intent(getPageContext(), UserBeganTrainActivity.class);
		intent.putExtra("sectionID", getIntent().getStringExtra("sectionID"));
		intent.putExtra("timeType", getIntent().getStringExtra("timeType"));
		startActivity(intent);
		finish();
	}

	/**
	 * Which settings screen opens depends on the API level. Level 26 and up gets the app
	 * notification page with the package extra. Levels 21–25 use the same action with app_package
	 * and app_uid extras. Level 19 gets the app details page by package URI. Levels 15–18 and 20
	 * use the details action with a new-task flag.
	 */
	private void openNotificationSettings() {
		Intent intent = new Intent();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
			intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
			intent.putExtra("app_package", getPackageName());
			intent.putExtra("app_uid", getApplicationInfo().uid);
		} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setData(Uri.parse("package:" + getPackageName()));
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", getPackageName(), null));
		}
		startActivity(intent);
	}

	private void logoutAndStartTrain() {

		// While a session is playing, the user must confirm. Only the positive button stops it,
		// clears the saved training keys and starts. Otherwise the dialog just closes and this
		// screen stays.
		if (TrainPlayer.getInstance().isPlaying()){
			DialogUtil.showConfirmDialog(getPageContext(), getString(R.string.text_train_replay)
					, (dialog, which) -> {
						dialog.dismiss();
						if (HHSoftDialogActionEnum.POSITIVE == which) {
							TrainPlayer.getInstance().stopTraining();
							Map<String, String> params = new HashMap<>();
							params.put(PreferenceKeys.trainSectionData, "");
							params.put(PreferenceKeys.trainTimeType, "");
							params.put(PreferenceKeys.trainSectionId, "");
							PreferenceUtils.saveMap(getPageContext(), params);
							startTrainActivity();
						}
					});
		}else {

			// With nothing playing, the three training keys are cleared to empty strings and the
			// player is stopped before the new session opens.
			Map<String, String> params = new HashMap<>();
			params.put(PreferenceKeys.trainSectionData, "");
			params.put(PreferenceKeys.trainTimeType, "");
			params.put(PreferenceKeys.trainSectionId, "");
			PreferenceUtils.saveMap(getPageContext(), params);
			TrainPlayer.getInstance().stopTraining();
			startTrainActivity();
		}

	}

	private void checkNotificationEnabled() {
		boolean enable = CommonUtils.isNotificationEnabled(getPageContext());
		// Without notification permission, the negative button continues to training anyway. The
		// positive button opens settings without starting training, so the user must tap start
		// again. Cancelling the dialog does neither.
		if (!enable) {
			new android.app.AlertDialog.Builder(this).setCancelable(true).setTitle(getResources().getString(R.string.text_train_alert)).setMessage(getResources().getString(R.string.text_train_allow)).setNegativeButton(getResources().getString(R.string.text_train_backstage),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							logoutAndStartTrain();
						}
					}).setPositiveButton(getResources().getString(R.string.text_train_setting),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							openNotificationSettings();
						}
					}).create().show();
		}else {
			logoutAndStartTrain();
		}

	}

	private void initViews() {
		View contentView = View.inflate(getPageContext(), R.layout.activity_user_train_tip, null);
		containerView().addView(contentView);

		tipImage = (ImageView) contentView.findViewById(R.id.iv_user_train_tip_cover);
		ViewGroup.LayoutParams params = tipImage.getLayoutParams();
		// The cover spans the screen width minus 26 dp and is half as tall. On a 1080 px screen at
		// density 3, that is 1080 − 78 = 1002 px wide and 501 px high.
		params.width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 26.0F);
		params.height = params.width / 2;
		tipList = (HHAtMostListView) contentView.findViewById(R.id.ahlv_user_train_tip_list);
		tipsText = (TextView) contentView.findViewById(R.id.tv_user_train_tips);
		startButton = (TextView) contentView.findViewById(R.id.tv_user_train_welcome_start);
		if (UserPrefs.getSex(getPageContext()).equals("1")) {
			startButton.setBackgroundResource(R.drawable.gradient_btn_xx_girl_select);
		}
		startButton.setOnClickListener(view -> {
			Log.e("HH  source", "" + source);
			// When storage permissions are already held, it continues straight on. Otherwise a
			// dialog explains why. Its positive button requests the permissions through the base
			// class, and its negative button continues without them.
			if ("0".equals(source)) {
				String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE};
				String permissionExplain = getString(R.string.text_train_authority);
				if (hasPermissions(permissions)) {
					proceed();
				} else {
					DialogUtil.showConfirmDialog(getPageContext(), permissionExplain
							, (dialog, which) -> {
						dialog.dismiss();
						if (HHSoftDialogActionEnum.POSITIVE == which) {
							requestPermissionsWithTip(permissionExplain, permissions);
						} else {
							proceed();
						}
					});
				}
			} else {
				startActivity(new Intent(getPageContext(), UserPcTestActivity.class));
				finish();
			}
		});
	}

	private void proceed() {
		checkNotificationEnabled();
	}

	/**
	 * Granting and denying both continue to the notification check, so the permission request
	 * never blocks training.
	 */
	@Override
	protected void onPermissionsGranted(List<String> permissions) {
		super.onPermissionsGranted(permissions);
		proceed();
	}

	@Override
	protected void onPermissionsDenied() {
		super.onPermissionsDenied();
		proceed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		source = getIntent().getStringExtra("source");
		topViewManager().titleTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
		topViewManager().backTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_back_2, 0, 0, 0);
		topViewManager().topView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_color));
		topViewManager().setLineVisibility(View.GONE);
		topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_user_file_answer_normal, 0);

		// Both branches pick the help page the same way. A stored "user_sex" of "0" opens explain
		// id "7", and any other value opens "46". Only the title differs.
		if ("1".equals(source)) {
			topViewManager().titleTextView().setText(R.string.user_train_tip);
			topViewManager().moreTextView().setOnClickListener(view -> {
				if ("0".equals(PreferenceUtils.getString(getPageContext(), "user_sex"))) {
					Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
					intent.putExtra("title", getString(R.string.user_train_tip));
					intent.putExtra("explainId", "7");
					startActivity(intent);
				} else {
					Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
					intent.putExtra("title", getString(R.string.user_train_tip));
					intent.putExtra("explainId", "46");
					startActivity(intent);
				}
			});
		} else {
			topViewManager().titleTextView().setText(R.string.user_train_answer);
			topViewManager().moreTextView().setOnClickListener(view -> {
				if ("0".equals(PreferenceUtils.getString(getPageContext(), "user_sex"))) {
					Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
					intent.putExtra("title", getString(R.string.user_train_answer));
					intent.putExtra("explainId", "7");
					startActivity(intent);
				} else {
					Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
					intent.putExtra("title", getString(R.string.user_train_answer));
					intent.putExtra("explainId", "46");
					startActivity(intent);
				}
			});
		}
		initViews();
		loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

		getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				onPageLoad();
			}
		});
	}

	@Override
	protected void onPageLoad() {

		// Unlike the statistics screen, every code other than 100 shows the no-data state here.
		// Request errors show the failed state.
		addRequestCallToMap("trainTipsList", ApiRequests.getTrainTipsList(UserPrefs.getUserIdOrZero(getPageContext())
				, (call, response) -> {
					if (getRefreshLayout().isRefreshing()) {
						getRefreshLayout().finishRefresh();
					}
					if (response.code == 100) {
						tipInfo = (TrainTipInfo) response.object;
						showTrainTips();
						loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
					} else {
						loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
					}
				}, (call, error) -> {
					if (getRefreshLayout().isRefreshing()) {
						getRefreshLayout().finishRefresh();
					}
					loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				}));
	}
}
