/*
 * Collects a logistics company name and a tracking number for an order and sends them to the shop
 * API through editOrderApplyRefund. onCreate builds the input views first, because bindSubmitClick
 * attaches its listener to the submit view that initInputViews looks up. A tap trims both inputs
 * and stops with a toast at the first empty one; otherwise it shows a progress dialog and posts
 * the user ID, the "orderID" intent extra and both values. A response code of 100 returns
 * RESULT_OK to the caller and closes the screen, while any other code only shows the server
 * message.
 */
package com.sysalio.indong.activity.merchant;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.sysalio.indong.R;
import com.sysalio.indong.api.ShopApi;
import com.sysalio.indong.helper.UserPrefs;

import retrofit2.Call;

/**
 * 物流单号信息
 */
public class MallBackFillNoActivity extends HHSoftBaseActivity {
    private EditText logisticsCompanyEdit;
    private EditText trackingNoEdit;
    private TextView submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.fill_the_logistics_number);
        initInputViews();
        bindSubmitClick();
    }

    private void initInputViews() {
        // The layout is inflated without a parent and then added to the base class container, so
        // the inputs are looked up inside contentView.
        View contentView = View.inflate(getPageContext(), R.layout.activity_mall_logistics_number, null);
        containerView().addView(contentView);
        logisticsCompanyEdit = getViewByID(contentView, R.id.et_logistics_company);
        trackingNoEdit = getViewByID(contentView, R.id.et_tracking_no);
        submitButton = getViewByID(contentView, R.id.tv_fill_the_logistics_number_submit);
    }

    private void bindSubmitClick() {
        submitButton.setOnClickListener(v -> {
            String logisticsCompany = logisticsCompanyEdit.getText().toString().trim();
            String trackingNo = trackingNoEdit.getText().toString().trim();
            // Emptiness is tested after trim, so input made only of spaces counts as missing; the
            // company is checked before the tracking number, so only one toast appears per tap.
            if (TextUtils.isEmpty(logisticsCompany)) {
                ToastUtils.getInstance().showToast(getPageContext(), R.string.mall_please_input_logistics_company);
            } else if (TextUtils.isEmpty(trackingNo)) {
                ToastUtils.getInstance().showToast(getPageContext(), R.string.mall_please_input_no);
            } else {
                ToastUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.please_wait));
                Call<String> call = ShopApi.editOrderApplyRefund(UserPrefs.getUserIdOrZero(getPageContext()), getIntent().getStringExtra("orderID"),
                        logisticsCompany, trackingNo, (call1, info) -> {
                            // The dialog is dismissed and the server message is shown for every
                            // response, whatever its code.
                            ToastUtils.getInstance().dismissProgressDialog();
                            ToastUtils.getInstance().showToast(getPageContext(), info.msg);
                            if (100 == info.code) {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        }, (call12, t) -> RequestErrorHandler.handleFailure(getPageContext(), call12));
                // The call is stored with the base activity under this fixed key.
                addRequestCallToMap("editOrderApplyRefund", call);
            }
        });
    }
}
