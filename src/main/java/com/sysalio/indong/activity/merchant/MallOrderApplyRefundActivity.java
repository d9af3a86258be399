/*
 * Lets a user file a refund request for an order, with an optional set of up to six photos. The
 * refund type comes from the "refundType" extra. For "2", the user must first choose between two
 * subtypes in a bottom picker. On submit, checkInput checks the form, and the images are uploaded
 * first if any were picked. The returned image records are turned into a JSON array string and
 * sent with the request through ShopApi.addRefundApply. A response code of 100 sets RESULT_OK and
 * closes the screen.
 */
package com.sysalio.indong.activity.merchant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.view.image.GalleryUploadImageInfo;
import com.zenvirix.view.image.GalleryUploadImageView;
import com.sysalio.indong.R;
import com.sysalio.indong.api.ShopApi;
import com.sysalio.indong.api.TopicApi;
import com.sysalio.indong.config.Permissions;
import com.sysalio.indong.helper.PictureUtils;
import com.sysalio.indong.helper.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单申请退款
 **/

public class MallOrderApplyRefundActivity extends HHSoftBaseActivity implements View.OnClickListener, GalleryUploadImageView.ImageListener {
    private EditText reasonEdit, phoneEdit;
    private TextView typeTextView, submitButton;
    private com.bigkoo.pickerview.view.OptionsPickerView typePicker;
    private List<String> typeList;
    private GalleryUploadImageView imageGallery;
    /**
     * Value sent as the refund type: kept as "1" when the extra is "1"; for "2" it starts as "0"
     * (meaning none chosen) until the picker sets "2" or "3".
     */
    private String refundType;

    /**
     * Stops at the first failing check and shows its toast; a phone is rejected when empty after
     * trimming or shorter than 11 characters, so "1380013800" (10 characters) fails.
     */
    private boolean checkInput() {
        // Only reachable as "0" when the screen was opened with type "2" and no subtype has been
        // picked yet.
        if ("0".equals(refundType)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.apply_refund_type_hint);
            return false;
        }
        String reason = reasonEdit.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.apply_refund_reason_hint);
            return false;
        }
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.phone_is_null);
            return false;
        }
        if (phone.length() < 11) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.edit_phone_hint);
            return false;
        }
        return true;
    }

    private void showTypePicker() {
        // The picker is built once and reused; it is only reachable when initData's "2" branch has
        // set typeList and the click listener.
        if (typePicker == null) {
            com.bigkoo.pickerview.builder.OptionsPickerBuilder builder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(getPageContext(),
                    (options1, options2, options3, v) -> {
                        typeTextView.setText(typeList.get(options1));
                        // The first list entry maps to type "2" and any other entry to "3", and
                        // the chosen label replaces the hint text.
                        if (options1 == 0) {
                            refundType = "2";
                        } else {
                            refundType = "3";
                        }
                    });
            builder.setSubmitText(getString(R.string.head_view_choose_01));
            builder.setCancelText(getString(R.string.cancel));// 取消按钮文字
            builder.setTitleText("");
            builder.setSubCalSize(16);
            builder.setSubmitColor(ContextCompat.getColor(getPageContext(), R.color.color_B1B1B1));
            builder.setCancelColor(ContextCompat.getColor(getPageContext(), R.color.color_5C5C5C));
            builder.setBgColor(ContextCompat.getColor(getPageContext(), R.color.color_E2E2E2));
            builder.setDividerColor(0xFF888888);
            builder.setContentTextSize(16);
            builder.setLabels("", "", "");
            builder.isAlphaGradient(false);
            builder.setCyclic(false, false, false);
            // Preselects index 1 in the first column, which is the second of the two entries.
            builder.setSelectOptions(1, 1, 1);
            builder.isCenterLabel(false);
            builder.isDialog(true);
            typePicker = builder.build();
            typePicker.setPicker(typeList);
            Dialog mDialog = typePicker.getDialog();
            // When shown as a dialog, the picker is stretched full width, anchored to the bottom,
            // and given a slide animation.
            if (null != mDialog) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                params.leftMargin = 0;
                params.rightMargin = 0;
                typePicker.getDialogContainerLayout().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                    dialogWindow.setGravity(Gravity.BOTTOM);
                }
            }
        }
        typePicker.show();
    }


    /***拼添图片的json***/
    public static String buildImagesJson(List<GalleryUploadImageInfo> images) {
        // Builds a JSON array by hand, one object per image with BigImg, ThumbImg and SourceImg
        // string fields, for example [{"BigImg":"a","ThumbImg":"b","SourceImg":"c"}]; it expects
        // at least one image, which uploadImagesThenSubmit checks before calling.
        StringBuilder json = new StringBuilder();
        //开始数组
        json.append("[");
        //对象数据
        for (int i = 0; i < images.size(); i++) {
            json.append("{");
            json.append("\"");
            json.append("BigImg");
            json.append("\"");
            json.append(":");
            json.append("\"");
            json.append(images.get(i).bigImage());
            json.append("\"");
            json.append(",");
            json.append("\"");
            json.append("ThumbImg");
            json.append("\"");
            json.append(":");
            json.append("\"");
            json.append(images.get(i).thumbImage());
            json.append("\"");
            json.append(",");
            json.append("\"");
            json.append("SourceImg");
            json.append("\"");
            json.append(":");
            json.append("\"");
            json.append(images.get(i).sourceImage());
            json.append("\"");
            json.append("}");
            // Every object is followed by a comma, and the last one is removed after the loop.
            json.append(",");
        }
        //去掉末尾的逗号
        json.deleteCharAt(json.length() - 1);
        //结束数组
        json.append("]");
        return json.toString();
    }

    private void setListeners() {
        submitButton.setOnClickListener(this);
    }

    private void initData() {
        // Only extras "1" and "2" change the type UI; with "2", the type label becomes clickable
        // and opens the picker.
        refundType = getIntent().getStringExtra("refundType");
        if ("1".equals(refundType)) {
            topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
            typeTextView.setText(R.string.order_refund);
        } else if ("2".equals(refundType)) {
            refundType = "0";
            typeTextView.setText(R.string.apply_refund_type_hint);
            typeList = new ArrayList<>();
            typeList.add(getString(R.string.retrun_items));
            typeList.add(getString(R.string.united_refund));
            typeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.merchant_down_arrow, 0);
            typeTextView.setOnClickListener(this);
        }
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        // 图片GridView的设置
        GalleryUploadImageView.Config config = new GalleryUploadImageView.Config(getPageContext());
        // Allows at most six images, four per row with 10dp spacing, inside the screen width minus
        // 54dp.
        config.setMaxCount(6);
        config.setItemSpacing(DensityUtils.dip2px(getPageContext(), 10.0f));
        config.setRowCount(4);
        config.setAddImageResId(R.drawable.merchant_add_pic);
        config.setTotalWidth(ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 54.0f));
        config.setImageListener(this);
        imageGallery.init(config);
    }

    private View inflateViews() {
        View view = View.inflate(getPageContext(), R.layout.activity_apply_refund, null);
        typeTextView = view.findViewById(R.id.tv_applyrefund_type);
        phoneEdit = view.findViewById(R.id.et_applyrefund_mobile);
        reasonEdit = (EditText) view.findViewById(R.id.et_applyrefund_reason);
        imageGallery = (GalleryUploadImageView) view.findViewById(R.id.giv_applyrefund_image);
        submitButton = (TextView) view.findViewById(R.id.tv_applyrefund_submit);
        return view;
    }

    /**
     * Sends the form using the orderID extra and the stored user id; only code 100 sets RESULT_OK
     * and finishes, while any other code just shows the server message and leaves the form open.
     */
    private void submitRefund(String imageJson) {
        String reason = reasonEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String orderID = getIntent().getStringExtra("orderID");
        String userID = UserPrefs.getUserIdOrZero(getPageContext());
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_text, false);

        // The call is registered under "addOrderApplyRefund" through the base class's
        // addRequestCallToMap.
        addRequestCallToMap("addOrderApplyRefund", ShopApi.addRefundApply(userID, orderID, refundType, phone, reason, imageJson,
                (call, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(),call)));
    }

    /**
     * Uploads the chosen images, then submits with their server records; the progress dialog is
     * dismissed on the upload response and shown again by submitRefund.
     */
    private void uploadImagesThenSubmit() {
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_text, false);
        addRequestCallToMap("userUploadImg", TopicApi.uploadImages("3", imageGallery.getChooseImageList(),
                (call, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    if (100 == response.code) {
                        List<GalleryUploadImageInfo> imaglist = (List<GalleryUploadImageInfo>) response.object;
                        // If the server returns an empty list, an empty string is sent instead of
                        // a JSON array.
                        submitRefund(imaglist.size() > 0 ? buildImagesJson(imaglist) : "");
                    } else {
                        ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, e) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    ToastUtils.getInstance().showToast(getPageContext(), e.getMessage());
                }));
    }


    @Override
    public void onAddImageClick(int remainImageCount) {
        // Without the required permissions it only requests them; the picker opens on a tap made
        // while permission is held, limited to the remaining free slots.
        if (hasPermissions(Permissions.requiredPermissions)) {
            PictureUtils.openPicker(getPageContext(), 1, remainImageCount, true);
        } else {
            requestPermissionsWithTip(getString(R.string.perm_open_local_read_and_write), Permissions.requiredPermissions);
        }
    }

    @Override
    public void onLoadImage(String imagePath, ImageView imageView) {

    }

    @Override
    public void onImageDeleted(int position, String imagePath) {

    }

    @Override
    public void onImagesChanged(int currentPosition, List<GalleryUploadImageInfo> allImages) {
        for (int i = 0; i < allImages.size(); i++) {
            // Replaces each image's big image with its thumbnail in the list passed in before
            // opening the browser on currentPosition.
            allImages.get(i).setBigImage(allImages.get(i).thumbImage());
        }
        PictureUtils.openBrowser(getPageContext(), currentPosition, (ArrayList) allImages);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        //选择图片
        if (requestCode == 188) {
            // A result with request code 188 is read as picked media; each item contributes its
            // compressed path if it was compressed, otherwise its original path.
            List<LocalMedia> selectMediaList = PictureSelector.obtainMultipleResult(data);
            List<String> localPathlist = new ArrayList<String>();
            for (int i = 0; i < selectMediaList.size(); i++) {
                localPathlist.add(selectMediaList.get(i).isCompressed() ?
                        selectMediaList.get(i).getCompressPath() : selectMediaList.get(i).getPath());
            }
            imageGallery.addImages(localPathlist);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_applyrefund_type: // 选择退款类型
                showTypePicker();
                break;
            case R.id.tv_applyrefund_submit: // 申请退款.
                // With no images chosen, the request is sent with the literal "[]" rather than
                // going through the upload.
                if (checkInput()) {
                    if (0 != imageGallery.getChooseImageList().size())
                        uploadImagesThenSubmit();
                    else
                        submitRefund("[]");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData needs the views created by inflateViews, so the layout is inflated and added
        // first.
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.order_refund);
        containerView().addView(inflateViews());
        initData();
        setListeners();
    }

}
