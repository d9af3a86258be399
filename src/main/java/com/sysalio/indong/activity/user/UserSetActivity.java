/*
 * Settings screen: it builds the view, shows the cache size and the public-profile switch, then
 * routes each click through onClick to another screen, a confirm dialog or a request. Most entries
 * first check UserPrefs.isLoggedIn and open LoginActivity instead when it fails; about us and
 * clear cache skip that check. The public switch sends type "4" through updateUserInfo, and the
 * stored "is_public" flag is rewritten only on a code 100 reply. Logout clears the login through
 * UserPrefs and restarts MainActivity as a new task.
 */
package com.sysalio.indong.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.PreferenceUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.dialog.DialogUtil;
import com.sysalio.indong.MainActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.login.LoginActivity;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.config.StoragePaths;
import com.sysalio.indong.helper.CacheManager;
import com.sysalio.indong.helper.CacheManager;
import com.sysalio.indong.helper.UserPrefs;

public class UserSetActivity extends HHSoftBaseActivity implements
		View.OnClickListener {

	private LinearLayout addressLayout, cacheLayout, editPwdLayout,
			clearTrainLayout, aboutUsLayout, questionnaireLayout;
	private View divider;
	private TextView cacheSizeText, logoutText,cancelAccountText;
	private CheckBox publicCheckBox;
	/**
	 * Last value sent for the public switch, "1" for checked and "0" for unchecked; it is
	 * reassigned on every switch click before the request.
	 */
	private String publicFlag = "1";

	// 清空足迹
	private void clearUserTrain() {
		// The ID is read before the dialog opens, so the request uses the user logged in at that
		// moment.
		String userID = UserPrefs.getUserIdOrZero(getPageContext());
		// 提示
		DialogUtil.showConfirmDialog(getPageContext(),
				getString(R.string.clear_user_train_tips), (dialog, dialogAction) -> {
					// The dialog is cancelled for either button; only POSITIVE goes on to the
					// request.
					dialog.cancel();
					if (HHSoftDialogActionEnum.POSITIVE == dialogAction) {
						ToastUtils.getInstance().showProgressDialog(getPageContext(),
								R.string.please_wait, false);
						addRequestCallToMap("emptyUserTrain", ApiRequests.emptyUserTrain(
								userID,(call, response) -> {
									ToastUtils.getInstance().dismissProgressDialog();
									// Only a non-100 reply shows its message, so success is
									// silent; the progress dialog is closed on every reply.
									if (100 != response.code) {
										ToastUtils.getInstance().showToast(getPageContext(),
												response.msg);
									}
								}, (call, e) -> {
									RequestErrorHandler.handleFailure(getPageContext(), call);
								}));
					}
				});
	}

	/**
	 * Must run after createContentView, since every field used here is assigned there.
	 */
	private void bindClickListeners() {
		editPwdLayout.setOnClickListener(this);
		clearTrainLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
		questionnaireLayout.setOnClickListener(this);
		cacheLayout.setOnClickListener(this);
		logoutText.setOnClickListener(this);
		cancelAccountText.setOnClickListener(this);
		publicCheckBox.setOnClickListener(this);

	}

	private void initData() {
		// 路径
		CacheManager.getInstance().showCacheSize(StoragePaths.rootDir,
				cacheSizeText, getPageContext());
		String sex = UserPrefs.getString(getPageContext(), "is_public");
		// Any stored value other than "0" shows the switch checked, e.g. "1" or "2" both give
		// checked.
		if(sex.equals("0")){
			publicCheckBox.setChecked(false);
		}else{
			publicCheckBox.setChecked(true);
		}
	}

	private View createContentView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_set, null);
		publicCheckBox = getViewByID(view, R.id.cb_sex);
		editPwdLayout = getViewByID(view, R.id.ll_edit_pwd);
		clearTrainLayout = getViewByID(view, R.id.ll_clear_train);
		addressLayout = getViewByID(view, R.id.ll_address);
		aboutUsLayout = getViewByID(view, R.id.ll_about_us);
		questionnaireLayout = getViewByID(view, R.id.ll_questionnaire);
		divider = getViewByID(view, R.id.divider4);
		cacheLayout = getViewByID(view, R.id.ll_clear_cache);
		cacheSizeText = getViewByID(view, R.id.tv_cache_size);
		logoutText = getViewByID(view, R.id.tv_logout);
		cancelAccountText=getViewByID(view,R.id.tv_cancel_account);
		// Logged-out users get no logout or cancel-account entries, and a disabled CheckBox
		// receives no clicks, so the switch sends no request.
		if (!UserPrefs.isLoggedIn(getPageContext())) {
			logoutText.setVisibility(View.GONE);
			cancelAccountText.setVisibility(View.GONE);
			publicCheckBox.setEnabled(false);
		}
		return view;
	}


	/**
	 * Type "4" is the public switch; content is passed on only for that type, and any other type
	 * sends null. On success the switch and the stored flag are set to content, and RESULT_OK is
	 * set as this activity's result.
	 */
	private void updateUserInfo(final String type, final String content) {
		ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait, false);
		addRequestCallToMap("edituserinfo",ApiRequests.editUserInfo(type, "4".equals(type) ? content : null, UserPrefs.getUserIdOrZero(getPageContext()),
				(call, response) -> {
					ToastUtils.getInstance().dismissProgressDialog();
					ToastUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code) {
						// The stored "is_public" value changes only after code 100, so initData
						// shows the confirmed value next time; otherwise the click's toggle is undone.
						if ("4".equals(type)) {// 是否公开
							if(content.equals("0")){
								publicCheckBox.setChecked(false);
							}else{
								publicCheckBox.setChecked(true);
							}
							PreferenceUtils.saveString(getPageContext(),"is_public",content);
						}
						setResult(RESULT_OK);
					} else if ("4".equals(type)) {
						// Reverts the click: content "1" means the click had checked the box, so
						// it is unchecked again, and "0" rechecks it.
						publicCheckBox.setChecked("0".equals(content));
					}

				}, (call, e) -> {
					if ("4".equals(type)) {
						publicCheckBox.setChecked("0".equals(content));
					}
					RequestErrorHandler.handleFailure(getPageContext(), call);
				}));
	}


	/**
	 * Dispatches by view ID; a logged-out user tapping a guarded entry gets LoginActivity and the
	 * method returns without further work.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_edit_pwd:// 修改密码
			if (!UserPrefs.isLoggedIn(getPageContext())) {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
				return;
			}

			startActivity(new Intent(getPageContext(), UserEditPwdActivity.class));
			break;
		case R.id.ll_clear_train:// 清空足迹
			if (!UserPrefs.isLoggedIn(getPageContext())) {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
				return;
			}
			clearUserTrain();
			break;
		case R.id.cb_sex:// 是否公开
			if (!UserPrefs.isLoggedIn(getPageContext())) {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
				return;
			}else{
				// A CheckBox toggles before its click listener runs, so isChecked is the state the
				// user just picked, e.g. tapping an unchecked box sends "1".
				if(publicCheckBox.isChecked()){
					publicFlag = "1";
				}else{
					publicFlag = "0";
				}
				updateUserInfo("4",publicFlag);
			}

			break;
		case R.id.ll_address:// 管理收货地址
			if (!UserPrefs.isLoggedIn(getPageContext())) {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
				return;
			}
			Intent intent = new Intent(getPageContext(),UserChooseAddressActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_about_us:// 关于我们
			startActivity(new Intent(getPageContext(), UserAboutUsActivity.class));
			break;
		case R.id.ll_questionnaire:// 调研问卷
			if (!UserPrefs.isLoggedIn(getPageContext())) {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
				return;
			}
			startActivity(new Intent(getPageContext(),UserQuestionnaireInvestigationActivity.class));
			break;
		case R.id.ll_clear_cache:// 清除缓存
			// The comparison is on the displayed text: any other text shows the confirm dialog,
			// and exactly "0.00KB" only shows the not-needed toast.
			if (!"0.00KB".equals(cacheSizeText.getText().toString())) {
				DialogUtil
						.showConfirmDialog(
								getPageContext(),
								getResources().getString(
										R.string.sure_clear_information),
								(dialog, dialogAction) -> {
									dialog.dismiss();
									if (HHSoftDialogActionEnum.POSITIVE == dialogAction) {
										// The file cache under ROOT_DIR is cleared and
										// cacheSizeText updated, then CacheManager clears user
										// data.
										CacheManager.getInstance()
												.clearCache(
														StoragePaths.rootDir,
														cacheSizeText,
														getPageContext(), true);
										CacheManager.getInstance().clearUserData(getPageContext());

									}
								});
			} else {
				ToastUtils.getInstance().showToast(getPageContext(),
						R.string.not_need_clear);
			}
			break;
		case R.id.tv_logout:// 退出登录
			if (!UserPrefs.isLoggedIn(getPageContext())) {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
				return;
			}
			DialogUtil.showConfirmDialog(
                    getPageContext(),
                    getResources().getString(
                            R.string.sure_logout),
                    (dialog, dialogAction) -> {
                        dialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == dialogAction) {
                            exitAccount();
                        }
                    });
			break;
			case R.id.tv_cancel_account:
				if (!UserPrefs.isLoggedIn(getPageContext())) {
					startActivity(new Intent(getPageContext(), LoginActivity.class));
					return;
				}
				Intent dintent = new Intent(getPageContext(), ApplyCancelAccountActivity.class);
				startActivity(dintent);
				break;

		}
	}

	private void exitAccount() {
		// Login data is cleared before MainActivity starts, so the new screen sees a logged-out
		// user.
		UserPrefs.logout(getPageContext(), null, null);
		Intent mint = new Intent(getPageContext(), MainActivity.class);
		// NEW_TASK with CLEAR_TASK drops every activity in the task and leaves MainActivity as its
		// root; finish also ends this screen.
		mint.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(mint);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(
				R.string.unilateral_fixed_page_title);
		topViewManager().titleTextView().setTextColor(
				getResources().getColor(R.color.white));
		topViewManager().topView().setBackgroundColor(
				getResources().getColor(R.color.transparent));
		// The view is created and added first because initData and bindClickListeners read the
		// fields it assigns.
		containerView().addView(createContentView());
		initData();
		bindClickListeners();
	}
}
