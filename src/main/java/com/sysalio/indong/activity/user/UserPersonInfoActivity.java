/*
 * Shows and edits the signed-in user's profile: avatar, nickname and birthday, plus training days
 * and two ranking rows. onPageLoad fetches the user center record into userInfo, and
 * refreshUserInfoView fills the labels from it. The row taps handled in onClick start three edit
 * flows. Nickname and birthday go straight to updateUserInfo, while the avatar first passes
 * through the picker (request 13), a crop (request 11) and an image upload, and only then does
 * updateUserInfo send the uploaded path. Each successful edit updates the label, stores the new
 * value in preferences and sets RESULT_OK for the screen that opened this one; imagePath is shared
 * by the crop, upload and display steps, so it is set before the crop starts.
 */
package com.sysalio.indong.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.PreferenceUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.dialog.DialogUtil;
import com.zenvirix.view.image.GalleryUploadImageInfo;
import com.sysalio.indong.R;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.api.TopicApi;
import com.sysalio.indong.config.PreferenceKeys;
import com.sysalio.indong.helper.ImagePickerUtils;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 用户--个人信息
 *
 */
public class UserPersonInfoActivity extends HHSoftBaseActivity implements OnClickListener {
    /**
     * Profile loaded by onPageLoad; it stays null until that request returns code 100, and both
     * refreshUserInfoView and the birthday picker callback read it without a check.
     */
    private UserInfo               userInfo;
    /*头像*/
    private LinearLayout           headLayout;
    private ImageView              headImage;
    private TextView               tipText;
    /*昵称*/
    private LinearLayout           nicknameLayout;
    private TextView               nicknameText;
    /*生日*/
    private LinearLayout           birthdayLayout;
    private TextView               birthdayText;
    /*训练天数*/
    private TextView               trainDaysText;
    /*测试排名 type：1*/
    private LinearLayout           trainRankLayout;
    /*测试排名 type：0*/
    private LinearLayout           examRankLayout;
    /**
     * Output file of the avatar crop, created in the request-13 branch; the request-11 branch
     * uploads this file, and updateUserInfo later shows it in headImage.
     */
    private String                 imagePath;

    /**
     * 编辑用户信息
     * type：1  修改头像
     * type：2  修改昵称
     * type：3  修改生日
     *
     * @param type     类型
     * @param headImg  头像
     * @param nickName 昵称
     * @param birthday 生日
     */
    private void updateUserInfo(String type, String headImg, final String nickName, final String birthday) {
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.submitting, false);
        // The server takes a single value field whatever is being edited, so headImg is reused to
        // carry it. For example, type "2" with nickName "Tom" sends "Tom", type "3" sends the
        // birthday, type "1" keeps the uploaded image path, and any other type sends null.
        if ("1".equals(type)) {
            headImg = headImg;
        } else if ("2".equals(type)) {
            headImg = nickName;
        } else if ("3".equals(type)) {
            headImg = birthday;
        } else {
            headImg = null;
        }
        // The user id comes from UserPrefs. The callback first dismisses the progress dialog and
        // toasts the server message, whatever the result code.
        addRequestCallToMap("edituserinfo", ApiRequests.editUserInfo(type, headImg, UserPrefs.getUserIdOrZero(getPageContext()), (call, response) -> {
            ToastUtils.getInstance().dismissProgressDialog();
            ToastUtils.getInstance().showToast(getPageContext(), response.msg);
            // Code 100 marks success; on any other code the labels and stored preferences stay
            // unchanged, and only the message is shown.
            if (100 == response.code) {
                if ("1".equals(type)) {
                    // The head image path returned by the server is what gets stored, while the
                    // view loads the local cropped file at imagePath. The placeholder follows the
                    // stored sex: the girl image for "0", the boy image otherwise.
                    String headImg1 = ((UserInfo) response.object).getHeadImg();
                    if (UserPrefs.getSex(getPageContext()).equals("0")) {
                        ImageLoaderUtils.loadImage(getPageContext(), R.drawable.default_girl, imagePath, headImage);
                    } else {
                        ImageLoaderUtils.loadImage(getPageContext(), R.drawable.default_boy, imagePath, headImage);
                    }
                    PreferenceUtils.saveString(getPageContext(), PreferenceKeys.headImg, headImg1);
                } else if ("2".equals(type)) {
                    nicknameText.setText(nickName);
                    PreferenceUtils.saveString(getPageContext(), PreferenceKeys.nickName, nickName);
                } else if ("3".equals(type)) {
                    birthdayText.setText(birthday);
                    // The birthday is stored under the literal key "birthday", while head image
                    // and nickname use PreferenceKeys constants.
                    PreferenceUtils.saveString(getPageContext(), "birthday", birthday);
                }
                // Tells the opening screen that profile data changed; it is set on every
                // successful edit, not only the last one.
                setResult(RESULT_OK);
            }
        }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
    }

    /**
     * 修改昵称弹窗
     */
    private void showNicknameDialog(String nickname) {
        // Builds a custom dialog prefilled with the current nickname, with the cursor at its end.
        // Save trims the input; an empty result shows a toast and keeps the dialog open, otherwise
        // it calls updateUserInfo with type "2" and closes. Cancel only closes.
        final Dialog dialog = new Dialog(getPageContext(), R.style.MyHHSoftDialog);
        View contentView = View.inflate(getPageContext(), R.layout.view_user_person_info_dialog_nickname, null);
        final EditText inputEdit = getViewByID(contentView, R.id.et_dup_input);
        TextView cancelText = getViewByID(contentView, R.id.tv_dup_cancel);
        TextView subText = getViewByID(contentView, R.id.tv_dup_sub);
        // 设置昵称
        inputEdit.setText(nickname);
        // nickname must be non-null here; both callers pass the trimmed nickname label text.
        inputEdit.setSelection(nickname.length());
        dialog.setContentView(contentView);
        //修改宽度
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Subtracting dip2px of 0 leaves the dialog exactly as wide as the screen.
        params.width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 0);
        dialog.getWindow().setAttributes(params);
        // 取消
        cancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 保存
        subText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickName = inputEdit.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    ToastUtils.getInstance().showToast(getPageContext(), R.string.add_user_NicknameCanNotbeEmpty);
                    return;
                }
                updateUserInfo("2", "", nickName, "");
                dialog.dismiss();
            }
        });
        // The keyboard is requested 100 ms after show() through a Handler, so that the dialog and
        // its EditText are on screen first.
        dialog.show();
        //延迟展示键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput();
            }
        }, 100);
    }

    /**
     * 显示键盘
     */
    private void showSoftInput() {
        InputMethodManager mImm = (InputMethodManager) getPageContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's visibility rather than forcing it open, so it opens
        // only if it was hidden.
        mImm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 生日选择
     */
    private void showBirthdayPicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // The selectable range runs from 1 January (month 0) of the year 120 years before the
        // current one up to the current moment, with today preselected; if the current year is Y,
        // the earliest choice is 1 January of Y minus 120.
        Calendar endDate = Calendar.getInstance();
        // 生日最小值
        startDate.set(selectedDate.get(Calendar.YEAR) - 120, 0, 1, 0, 0);
        com.bigkoo.pickerview.builder.TimePickerBuilder pvTime = new com.bigkoo.pickerview.builder.TimePickerBuilder(getPageContext(), (date, v) -> {
            String time = DateUtils.convertDateToString(date, "yyyy-MM-dd");
            // The label is set back to the loaded birthday. The picked date, formatted as
            // yyyy-MM-dd, reaches the label only in updateUserInfo, after the server returns code
            // 100.
            birthdayText.setText(userInfo.getBirthday());
            updateUserInfo("3", "", "", time);
        });
        pvTime.setDate(selectedDate);
        pvTime.setRangDate(startDate, endDate);
        pvTime.build().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so cancelling the picker or the crop ends the avatar
        // flow without any message.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                /*头像裁剪结果*/
                case 11:
                    // Request 11 is the crop result. The cropped file at imagePath is uploaded as
                    // a single image with type "4". On code 100, the first returned entry's
                    // sourceImage path becomes the new head image through updateUserInfo; a null
                    // or empty list, or any other code, stops the flow here.
                    List<GalleryUploadImageInfo> files = new ArrayList<>();
                    files.add(new GalleryUploadImageInfo(imagePath));
                    addRequestCallToMap("userUploadImgMultipleSheets", TopicApi.uploadImages("4", files,
                            (call, response) -> {
                                if (response.code == 100) {
                                    List<GalleryUploadImageInfo> fileList = (List<GalleryUploadImageInfo>) response.object;
                                    if (fileList != null && fileList.size() > 0) {
                                        updateUserInfo("1", fileList.get(0).sourceImage(), "", "");
                                    }
                                }
                            }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
                    break;
                /*昵称*/
                case 12:
                    // A result for request code 12 reopens the nickname dialog with the label's
                    // current trimmed text.
                    showNicknameDialog(nicknameText.getText().toString().trim());
                    break;
                /*图片选择*/
                case 13:
                    // Request 13 is the picker result, and only the first selected item is used. A
                    // fresh path is created and kept in imagePath before cropImage starts, and the
                    // crop result comes back as request 11.
                    if (data == null) {
                        break;
                    }
                    List<LocalMedia> selectedList = PictureSelector.obtainMultipleResult(data);
                    if (selectedList == null || selectedList.size() <= 0) {
                        break;
                    }
                    imagePath = ImagePickerUtils.newImagePath();
                    ImagePickerUtils.cropImage(this, selectedList.get(0).getPath(), imagePath, 1, 1, 300, 11);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /*更换头像页*/
            case R.id.ll_uinfo_head:
                // The avatar row asks for confirmation first; only the positive button opens the
                // picker for one image, whose result returns as request 13.
                DialogUtil.showConfirmDialog(getPageContext(), getString(R.string.choosewhichtouxiang), (dialog, which) -> {
                    if (which == HHSoftDialogActionEnum.POSITIVE) {
                        // 选择图片
                        ImagePickerUtils.openPicker(getPageContext(), PictureMimeType.ofImage(), 1, false, 13);
                    }
                });
                break;
            /*昵称*/
            case R.id.ll_uinfo_nickname:
                showNicknameDialog(nicknameText.getText().toString().trim());
                break;
            /*生日*/
            case R.id.ll_uinfo_birthday:
                showBirthdayPicker();
                break;
            /*测试排名 type：1*/
            case R.id.ll_uinfo_train_rank:
                // Both ranking rows open UserTestRankActivity; the "type" extra is "1" for the
                // training row and "0" for the exam row.
                Intent exercise = new Intent(getPageContext(), UserTestRankActivity.class);
                exercise.putExtra("type", "1");
                startActivity(exercise);
                break;
            /*测试排名 type：0*/
            case R.id.ll_uinfo_exam_rank:
                Intent mock = new Intent(getPageContext(), UserTestRankActivity.class);
                mock.putExtra("type", "0");
                startActivity(mock);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.member_information);
        topViewManager().titleTextView().setTextColor(getResources().getColor(R.color.text_main));
        topViewManager().topView().setBackgroundColor(getResources().getColor(R.color.white));
        // The content view must be inflated, and its fields assigned by createContentView, before
        // bindClickListeners runs, since that method uses those fields.
        containerView().addView(createContentView());
        bindClickListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private View createContentView() {
        // All profile views are looked up in the one inflated layout and kept in fields, so
        // refreshUserInfoView, updateUserInfo and onClick can reuse them.
        View headView = View.inflate(getPageContext(), R.layout.view_user_person_info_head, null);
        headLayout = getViewByID(headView, R.id.ll_uinfo_head);
        headImage = getViewByID(headView, R.id.iv_uinfo_head);
        nicknameLayout = getViewByID(headView, R.id.ll_uinfo_nickname);
        nicknameText = getViewByID(headView, R.id.tv_uinfo_nickname);
        tipText = getViewByID(headView, R.id.tv_uiinfo_tip);
        birthdayLayout = getViewByID(headView, R.id.ll_uinfo_birthday);
        birthdayText = getViewByID(headView, R.id.tv_uiinfo_birthday);
        trainDaysText = getViewByID(headView, R.id.tv_uiinfo_train_days);
        trainRankLayout = getViewByID(headView, R.id.ll_uinfo_train_rank);
        examRankLayout = getViewByID(headView, R.id.ll_uinfo_exam_rank);
        return headView;
    }

    private void bindClickListeners() {
        headLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        trainRankLayout.setOnClickListener(this);
        examRankLayout.setOnClickListener(this);
    }

    @Override
    protected void onPageLoad() {
        // Requests the user center record for the stored user id. On code 100 it stores userInfo,
        // fills the views and switches to SUCCESS. Any other code shows FAILED with the server
        // message, and a network failure shows FAILED without a message.
        String userID = UserPrefs.getUserIdOrZero(getPageContext());
        ApiRequests.getUserCenter(userID, (call, response) -> {
            if (100 == response.code) {
                userInfo = (UserInfo) response.object;
                refreshUserInfoView();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.FAILED, response.msg);
            }
        }, (call, e) -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        });
    }

    private void refreshUserInfoView() {
        // Sex "0" selects the girl placeholder and tip text; any other stored value selects the
        // boy ones.
        if (UserPrefs.getSex(getPageContext()).equals("0")) {
            ImageLoaderUtils.loadImage(getPageContext(), R.drawable.default_girl, userInfo.getHeadImg(), headImage);
            tipText.setText(R.string.default_head_girl_tip);
        } else {
            ImageLoaderUtils.loadImage(getPageContext(), R.drawable.default_boy, userInfo.getHeadImg(), headImage);
            tipText.setText(R.string.default_head_boy_tip);
        }
        nicknameText.setText(userInfo.getNickName());
        birthdayText.setText(userInfo.getBirthday());
        trainDaysText.setText(userInfo.getTrainDays());
    }

}
