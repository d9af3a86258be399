/*
 * Lets the user create a new delivery address or edit an existing one, depending on the
 * "addressID" extra: "0" means create and any other value means edit. For an edit, onPageLoad
 * fetches the stored address and fillAddressForm copies it into the fields and the region state; a
 * city-picker result later overwrites the region ids and names. Save validates the form, sends an
 * add or an edit request and, on code 100, returns RESULT_OK. An edit also posts the updated
 * address on the default EventBus. Leaving by the back key or the back arrow asks for confirmation
 * while exitMode differs from "1".
 */
package com.sysalio.indong.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.dialog.DialogUtil;
import com.sysalio.indong.R;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.helper.PhoneUtils;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.holder.AddressInfoHolder;
import com.sysalio.indong.model.UserAddressInfo;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class UserEditAddressActivity extends HHSoftBaseActivity implements View.OnClickListener {
    /**
     * The region ids start empty until the loaded address or the city picker replaces them.
     */
    private String addressId, provinceId = "", cityId = "", districtId = "";
    /**
     * provinceName stays empty until the picker returns. The submit methods use this to decide
     * whether to reuse the loaded address's city text or build it from the picked names. They set
     * isDefault to "1" or "0" from the checkbox just before sending.
     */
    private String provinceName = "", cityName = "", districtName = "", cityDisplayName, isDefault;
    // "1" leaves at once; any other value asks before discarding the edits
    private String exitMode = "2";
    /**
     * Set only by a successful load in onPageLoad; it stays null while a new address is being
     * created.
     */
    private UserAddressInfo addressInfo;

    private EditText consigneeEdit, telephoneEdit, detailEdit;

    private TextView cityText, saveButton;

    private LinearLayout citySelectLayout;
    private CheckBox defaultCheckBox;

    /**
     * Opens the city picker at its top level (parent id "0", layer "1"). Request code 1 is the
     * value onActivityResult matches to read back the chosen province, city and district.
     */
    private void openCityPicker() {
        Intent intent = new Intent(getPageContext(), UserChooseCityActivity.class);
        intent.putExtra("pid", "0");
        intent.putExtra("layerId", "1");
        startActivityForResult(intent, 1);
    }

    /**
     * Validates in this order: name, mobile (first non-empty, then PhoneUtils format), region,
     * detail. It stops at the first failure with a toast, then posts the add request with the
     * current user id.
     */
    private void submitNewAddress() {
        String consigneeName = consigneeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(consigneeName)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.input_consignee_name);
            return;
        }
        String consigneeMobile = telephoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(consigneeMobile)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_telephone);
            return;
        }
        if (!PhoneUtils.isValidPhone(consigneeMobile)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.right_telephone);
            return;
        }
        // Here the region check fails only when all three ids are empty.
        if (TextUtils.isEmpty(provinceId) && TextUtils.isEmpty(cityId) && TextUtils.isEmpty(districtId)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.please_choose_province);
            return;
        }
        String addressDetail = detailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(addressDetail)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_detail_address);
            return;
        }
        if (defaultCheckBox.isChecked()) {
            isDefault = "1";
        } else {
            isDefault = "0";
        }
        // An empty provinceName means the picker was never used, so the stored address's city text
        // is reused. Otherwise the three picked names are joined without separators; for example,
        // "A", "B" and "C" give "ABC".
        if (TextUtils.isEmpty(provinceName)) {
            cityDisplayName = addressInfo.getCityName();
        } else {
            cityDisplayName = provinceName + cityName + districtName;
        }
        // The success callback dismisses this dialog before it shows the server's message.
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.being_loaded, false);
        Call<String> call = ApiRequests.addUserAddress(UserPrefs.getUserIdOrZero(getPageContext()), consigneeName,
                consigneeMobile, addressDetail, isDefault, provinceId,
                cityId, cityDisplayName, districtId, (responseCall, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                    // Code 100 is success. Any other code leaves the screen open with the server's
                    // message shown.
                    if (response.code == 100) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, (failedCall, e) -> RequestErrorHandler.handleFailure(getPageContext(), failedCall));
        addRequestCallToMap("userAddressInfoAddAsync", call);
    }

    /**
     * Runs the same checks and builds the same request as submitNewAddress, but sends addressId
     * instead of the user id. The region check here needs all three ids to be non-empty.
     */
    private void submitAddressEdit() {
        String consigneeName = consigneeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(consigneeName)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.input_consignee_name);
            return;
        }
        String consigneeMobile = telephoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(consigneeMobile)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_telephone);
            return;
        }
        if (!PhoneUtils.isValidPhone(consigneeMobile)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.right_telephone);
            return;
        }
        if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId) || TextUtils.isEmpty(districtId)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.please_choose_province);
            return;
        }
        String addressDetail = detailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(addressDetail)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_detail_address);
            return;
        }
        if (defaultCheckBox.isChecked()) {
            isDefault = "1";
        } else {
            isDefault = "0";
        }
        if (TextUtils.isEmpty(provinceName)) {
            cityDisplayName = addressInfo.getCityName();
        } else {
            cityDisplayName = provinceName + cityName + districtName;
        }
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.being_loaded, false);
        Call<String> call = ApiRequests.editUserAddress(addressId, consigneeName,
                consigneeMobile, addressDetail, isDefault, provinceId,
                cityId, cityDisplayName, districtId, (responseCall, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (response.code == 100) {
                        // The returned address is posted as an AddressInfoHolder, so every
                        // EventBus subscriber receives it before this screen closes.
                        EventBus.getDefault().post(new AddressInfoHolder((UserAddressInfo) response.object));
                        setResult(RESULT_OK);
                        finish();
                    }
                }, (failedCall, e) -> RequestErrorHandler.handleFailure(getPageContext(), failedCall));
        addRequestCallToMap("userAddressInfoEditAsync", call);
    }

    private void bindClickListeners() {
        saveButton.setOnClickListener(this);
        defaultCheckBox.setOnClickListener(this);
        citySelectLayout.setOnClickListener(this);
    }

    /**
     * Copies the loaded address into the form and into the region ids, display name and default
     * flag, so saving without using the picker resends the stored region. Each cursor is moved to
     * the end of its text. The checkbox is cleared only for "0"; any other flag value checks it.
     */
    private void fillAddressForm() {
        consigneeEdit.setText(addressInfo.getConsignee());
        telephoneEdit.setText(addressInfo.getTelphone());
        cityText.setText(addressInfo.getCityName());
        detailEdit.setText(addressInfo.getAddressDetail());
        provinceId = addressInfo.getProvinceID();
        cityId = addressInfo.getCityID();
        districtId = addressInfo.getDistrictID();
        cityDisplayName = addressInfo.getCityName();
        isDefault = addressInfo.getIsDefault();
        consigneeEdit.setSelection(addressInfo.getConsignee().length());
        telephoneEdit.setSelection(addressInfo.getTelphone().length());
        detailEdit.setSelection(addressInfo.getAddressDetail().length());
        if (addressInfo.getIsDefault().equals("0")) {
            defaultCheckBox.setChecked(false);
        } else {
            defaultCheckBox.setChecked(true);
        }
    }

    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.ac_user_edit_address, null);
        consigneeEdit = getViewByID(view, R.id.et_consignee);
        telephoneEdit = getViewByID(view, R.id.et_telephone);
        detailEdit = getViewByID(view, R.id.et_detail_address);
        defaultCheckBox = getViewByID(view, R.id.cb_default_address);
        citySelectLayout = getViewByID(view, R.id.ll_city_area);
        cityText = getViewByID(view, R.id.tv_city_area);
        saveButton = getViewByID(view, R.id.tv_save);
        return view;
    }

    /**
     * Handles only request code 1 with RESULT_OK. The picker's ids and names replace the current
     * ones, and the label shows the three names joined.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            provinceId = data.getStringExtra("provinceID");
            cityId = data.getStringExtra("cityID");
            districtId = data.getStringExtra("districtID");
            provinceName = data.getStringExtra("provinceName");
            cityName = data.getStringExtra("cityName");
            districtName = data.getStringExtra("districtName");
            cityText.setText(provinceName + cityName + districtName);
        }
    }

    /**
     * While exitMode is not "1", the back key opens a confirmation dialog and finishes only on the
     * positive action. The back arrow in the title bar, set up in onCreate, repeats the same
     * logic.
     */
    @Override
    public void onBackPressed() {
        if (!"1".equals(exitMode)) {
            DialogUtil.showConfirmDialog(getPageContext(), getResources().getString(R.string.abandon_edit_tip), (dialog, action) -> {
                dialog.dismiss();
                if (HHSoftDialogActionEnum.POSITIVE == action) {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Save picks create or edit with the same addressId "0" test used in onCreate. Clicks on the
     * default checkbox fall to the default branch, which only lets it toggle; its state is read at
     * submit time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_city_area:
                openCityPicker();
                break;
            case R.id.tv_save:
                if (addressId.equals("0")) {
                    submitNewAddress();
                } else {
                    submitAddressEdit();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "addressID" extra decides the mode. A new address needs no load, so its page is
        // marked SUCCESS at once. An edit starts in LOADING until onPageLoad's reply sets SUCCESS
        // or FAILED.
        addressId = getIntent().getStringExtra("addressID");
        if (addressId.equals("0")) {
            topViewManager().titleTextView().setText(R.string.add_new_address);
            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
        } else {
            topViewManager().titleTextView().setText(R.string.edit_address);
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
        topViewManager().titleTextView().setTextColor(getResources().getColor(R.color.text_fff));
        topViewManager().topView().setBackgroundColor(getResources().getColor(R.color.main_green));
        containerView().addView(createContentView());
        bindClickListeners();
        topViewManager().backTextView().setOnClickListener(v -> {
            if (!"1".equals(exitMode)) {
                DialogUtil.showConfirmDialog(getPageContext(), getResources().getString(R.string.abandon_edit_tip), (dialog, action) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == action) {
                        finish();
                    }
                });
            } else {
                finish();
            }
        });
    }

    /**
     * Fetches the address by addressId. On code 100 it stores and shows the address; otherwise the
     * load view shows FAILED with the server's message. A network failure shows FAILED after the
     * shared error handler runs.
     */
    @Override
    protected void onPageLoad() {
        Call<String> call = ApiRequests.getUserAddressModel(addressId, (responseCall, response) -> {
            ToastUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                addressInfo = (UserAddressInfo) response.object;
                fillAddressForm();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.FAILED, response.msg);
            }
        }, (failedCall, e) -> {
            RequestErrorHandler.handleFailure(getPageContext(), failedCall);
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        });
        addRequestCallToMap("userAddressInfoModelAsync", call);
    }
}
