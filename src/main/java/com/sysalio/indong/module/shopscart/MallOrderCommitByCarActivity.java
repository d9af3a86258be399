/*
 * Shows an order confirmation screen for a set of cart items, lets the user pick a shipping
 * address and enter two memos, and submits the order before handing off to the pay screen.
 * onCreate builds the footer and registers for bus events; onPageLoad fetches a
 * ShoppingCartConfirmOrderInfo, and bindData rebuilds the header from it. The selected address id
 * is kept in userAddressID and in confirmOrderInfo, and is changed by the chooser result and by
 * edit and delete bus events, each of which reruns refreshPrice with a postage mode. commitOrder
 * needs a non-empty address id.
 */
package com.sysalio.indong.module.shopscart;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.VersionCompare;
import com.zenvirix.utils.RequestErrorHandler;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.merchant.OrderPayActivity;
import com.sysalio.indong.activity.user.UserChooseAddressActivity;
import com.sysalio.indong.adapter.OrderGoodsAdapter;
import com.sysalio.indong.holder.AddressInfoHolder;
import com.sysalio.indong.holder.TextWrapper;
import com.sysalio.indong.model.UserAddressInfo;
import com.sysalio.indong.model.viewmodel.CommitOrderInfo;
import com.sysalio.indong.module.shopscart.model.bean.ShoppingCartConfirmOrderInfo;
import com.sysalio.indong.helper.UserPrefs;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MallOrderCommitByCarActivity extends HHSoftBaseActivity implements View.OnClickListener {
    /**
     * Cart ids passed in by the caller as one string; only the confirm request in onPageLoad sends
     * them.
     */
    private String cartIds;
    /**
     * Id of the selected address; null or empty means none, which commitOrder rejects. Set by
     * bindData unless it is "0", by the chooser result and by edit events; cleared by the delete
     * event.
     */
    private String userAddressID;
    private LinearLayout bodyLayout;
    private TextView totalPriceTextView;
    private TextView expTextView;
    private TextView goldCoinTextView;
    private TextView totalGoldCoinTextView;
    private TextView confirmTextView;
    private TextView addAddressTextView;
    private TextView consigneeTextView;
    private TextView phoneTextView;
    private TextView addressDetailTextView;
    private EditText memoEditText;
    private TextView postageTextView;
    private HHAtMostListView refundGoodsListView;
    private LinearLayout refundGoodsLayout;
    private EditText noRefundMemoEditText;
    private TextView noRefundPostageTextView;
    private HHAtMostListView noRefundGoodsListView;
    private LinearLayout noRefundGoodsLayout;
    /**
     * Null until onPageLoad gets code 100; the memo watchers, address handlers and price methods
     * all read or write this one object.
     */
    private ShoppingCartConfirmOrderInfo confirmOrderInfo;
    private LinearLayout addressLayout;


    private void bindData() {
        // Must come first: it re-inflates the header and assigns every address and goods view used
        // below.
        initHeadView();
        // An id of "0" is treated as no address: the add prompt shows and userAddressID keeps its
        // old value (null on first load), so commitOrder refuses until one is chosen.
        if ("0".equals(confirmOrderInfo.getUserAddressID())) {
            addressLayout.setVisibility(View.GONE);
            addAddressTextView.setVisibility(View.VISIBLE);
        } else {
            userAddressID = confirmOrderInfo.getUserAddressID();
            addressLayout.setVisibility(View.VISIBLE);
            addAddressTextView.setVisibility(View.GONE);
            addressDetailTextView.setText(confirmOrderInfo.getAddressDetail());
            consigneeTextView.setText(confirmOrderInfo.getConsignee());
            phoneTextView.setText(confirmOrderInfo.getTelphone());
        }
        // Each goods section is hidden when its list is null or empty; both adapters get the same
        // "2" argument.
        if (confirmOrderInfo.getGoodsRefundList() == null || confirmOrderInfo.getGoodsRefundList().size() == 0) {
            refundGoodsLayout.setVisibility(View.GONE);
        } else {
            refundGoodsLayout.setVisibility(View.VISIBLE);
            OrderGoodsAdapter adapter = new OrderGoodsAdapter(getPageContext(),
                    confirmOrderInfo.getGoodsRefundList(), "2");
            refundGoodsListView.setAdapter(adapter);
        }
        if (confirmOrderInfo.getGoodsNotRefundList() == null || confirmOrderInfo.getGoodsNotRefundList().size() == 0) {
            noRefundGoodsLayout.setVisibility(View.GONE);
        } else {
            noRefundGoodsLayout.setVisibility(View.VISIBLE);
            OrderGoodsAdapter adapter = new OrderGoodsAdapter(getPageContext(),
                    confirmOrderInfo.getGoodsNotRefundList(), "2");
            noRefundGoodsListView.setAdapter(adapter);
        }
        goldCoinTextView.setText(confirmOrderInfo.getTotalGiveInCoin());
        expTextView.setText(confirmOrderInfo.getTotalGiveExp());
        // The starting postage mode comes from the total logistics fee: any value above zero,
        // parsed with 0 as the fallback, selects the charged mode "1".
        String isFaraway = "0";
        if (VersionCompare.toDouble(confirmOrderInfo.getTotalLogisticsFees(), 0) > 0) {
            isFaraway = "1";
        }
        refreshPrice(isFaraway);
    }

    /**
     * Redraws both postage labels and both totals; "1" shows getLogisticsFees after the money
     * symbol, any other value shows free postage.
     */
    private void refreshPrice(String isFaraway) {
        if ("1".equals(isFaraway)) {
            postageTextView.setText(getString(R.string.mall_money) + confirmOrderInfo.getLogisticsFees());
            noRefundPostageTextView.setText(getString(R.string.mall_money) + confirmOrderInfo.getLogisticsFees());
        } else {
            postageTextView.setText(getString(R.string.mall_free_postage));
            noRefundPostageTextView.setText(getString(R.string.mall_free_postage));
        }
        String consumptionStr = calculateTotalPrice(isFaraway);
        totalPriceTextView.setText(String.format(getString(R.string.order_format9), consumptionStr));
        // Splits the total at the dot so the integer part and the dot can be drawn larger; e.g.
        // "124.00" becomes the symbol, then "124." at 26dp, then "00" at the view's own size.
        String[] consumption = consumptionStr.split("\\.");
        if (consumption.length == 2) {
            SpannableStringBuilder consumptionBuilder = new SpannableStringBuilder();
            consumptionBuilder.append(getString(R.string.gold_coin_car_symbol));
            int integerStart = consumptionBuilder.length();
            consumptionBuilder.append(consumption[0]);
            consumptionBuilder.append(".");
            int integerEnd = consumptionBuilder.length();
            consumptionBuilder.append(consumption[1]);
            consumptionBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 26)), integerStart,
                    integerEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            totalGoldCoinTextView.setText(consumptionBuilder);
        } else {
            // Reached when the text has no single dot, as when the default locale's DecimalFormat
            // separator is not '.'; the whole number after the symbol is then enlarged.
            SpannableStringBuilder consumptionBuilder = new SpannableStringBuilder();
            consumptionBuilder.append(getString(R.string.gold_coin_car_symbol));
            int integerStart = consumptionBuilder.length();
            consumptionBuilder.append(consumptionStr);
            int integerEnd = consumptionBuilder.length();
            consumptionBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 26)), integerStart,
                    integerEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            totalGoldCoinTextView.setText(consumptionBuilder);
        }
    }


    private String calculateTotalPrice(String isFaraway) {
        double totalGoodsPrice = VersionCompare.toDouble(confirmOrderInfo.getTotalGoodsPrice(), 0);
        // This uses getLogisticsFees, while bindData chose the mode from getTotalLogisticsFees.
        double totalLogisticsFees = VersionCompare.toDouble(confirmOrderInfo.getLogisticsFees(), 0);
        // Counts list entries across both sections, not quantities; e.g. goods 100, fee 8, two
        // entries in the refund list and one in the other give 100 + 3 × 8 = 124, returned as
        // "124.00".
        int goodsCount = 0;
        if (confirmOrderInfo.getGoodsRefundList() != null) {
            goodsCount += confirmOrderInfo.getGoodsRefundList().size();
        }
        if (confirmOrderInfo.getGoodsNotRefundList() != null) {
            goodsCount += confirmOrderInfo.getGoodsNotRefundList().size();
        }
        // For faraway addresses the logistics fee is charged once per goods item
        double totalPrice = "1".equals(isFaraway) ? totalGoodsPrice + goodsCount * totalLogisticsFees : totalGoodsPrice;
        return formatPrice(totalPrice);
    }

    private void commitOrder() {

        if (TextUtils.isEmpty(userAddressID)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.please_choose_address);
            return;
        }
        // The submitted ids are built from the loaded confirmation data, not from the cartIds
        // extra.
        String cartIdsStr = "" + ShoppingCartConfirmOrderInfo.SpliceShopCarIDStr(confirmOrderInfo);
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait_moment);
        addRequestCallToMap("addOrderShopCart", ShoppingCartApi.addOrderShopCart(UserPrefs.getUserIdOrZero(getPageContext()), cartIdsStr,
                (call, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    // The server message is shown for every response code; only 100 moves on.
                    ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (response.code == 100) {
                        // Order details go to the pay screen as extras, with fixed payMark "1" and
                        // from "2"; finish drops this form so Back does not return to an order
                        // already placed.
                        CommitOrderInfo info = (CommitOrderInfo) response.object;
                        Intent intent = new Intent(getPageContext(), OrderPayActivity.class);
                        intent.putExtra("needPayPrice", info.getNeedPayPrice());
                        intent.putExtra("orderSN", info.getOrderNo());
                        intent.putExtra("payMark", "1");
                        intent.putExtra("userInCoin", info.getUserInCoin());
                        intent.putExtra("mostInCoinFees", info.getMostInCoinFees());
                        intent.putExtra("from", "2");
                        intent.putExtra("inCoinFees", info.getInCoinFees());
                        startActivity(intent);
                        finish();
                    }
                }, (call, throwable) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
    }

    private String formatPrice(double sumPrice) {
        // Rounds half up to two places via BigDecimal, then the "0.00" pattern gives at least one
        // integer digit and exactly two decimals; e.g. 3.456 gives "3.46" and 0 gives "0.00".
        double fin = new BigDecimal(sumPrice).setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(fin);
    }


    private void initHeadView() {
        // Clearing first keeps repeated bindData calls from stacking headers; bodyLayout comes
        // from initFootView, which must have run.
        bodyLayout.removeAllViews();
        View headView = View.inflate(getPageContext(), R.layout.ll_mall_order_confirm_head, null);
        addressLayout = getViewByID(headView, R.id.ll_user_address_body);
        addressDetailTextView = getViewByID(headView, R.id.tv_user_address_detail);
        consigneeTextView = getViewByID(headView, R.id.tv_linkman_name);
        phoneTextView = getViewByID(headView, R.id.tv_user_phonenumber);
        addAddressTextView = getViewByID(headView, R.id.tv_user_address_add);
        memoEditText = getViewByID(headView, R.id.edt_mall_order_comming_message);
        postageTextView = getViewByID(headView, R.id.tv_postage_price);
        refundGoodsListView = getViewByID(headView, R.id.hal_order_goods);
        refundGoodsLayout = getViewByID(headView, R.id.ll_refund_goods);
        // Tapping either the add prompt or the filled address opens the chooser (see onClick).
        addAddressTextView.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        noRefundGoodsListView = getViewByID(headView, R.id.hal_no_order_goods);
        noRefundMemoEditText = getViewByID(headView, R.id.edt_mall_no_order_comming_message);
        noRefundPostageTextView = getViewByID(headView, R.id.tv_no_postage_price);
        noRefundGoodsLayout = getViewByID(headView, R.id.ll_no_refund_goods);
        // Each edit stores the trimmed text in confirmOrderInfo, so it holds the latest memo; this
        // watcher writes setMemo and the second section's writes setNoMemo.
        memoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                confirmOrderInfo.setMemo(s.toString().trim());
            }
        });
        noRefundMemoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                confirmOrderInfo.setNoMemo(s.toString().trim());
            }
        });
        bodyLayout.addView(headView);
    }

    private void initListeners() {
        confirmTextView.setOnClickListener(this);
    }

    private void initFootView() {
        // The footer holds bodyLayout, the container the header goes into, so this must run before
        // initListeners and bindData.
        View footView = View.inflate(getPageContext(), R.layout.ll_mall_order_confirm_foot, null);
        bodyLayout = getViewByID(footView, R.id.ll_mall_order_comfirm_body);
        totalPriceTextView = getViewByID(footView, R.id.tv_goods_practical_total_price);
        expTextView = getViewByID(footView, R.id.tv_goods_practical_jifen);
        goldCoinTextView = getViewByID(footView, R.id.tv_goods_practical_gold_coin);
        totalGoldCoinTextView = getViewByID(footView, R.id.tv_goods_practical_total_gold_coin);
        confirmTextView = getViewByID(footView, R.id.tv_confirm_comming);
        containerView().addView(footView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the value of Activity.RESULT_OK and request code 10 matches the chooser launch in
        // onClick; any other result leaves the screen unchanged.
        if (resultCode == -1) {
            switch (requestCode) {
                case 10:
                    if (data != null) {
                        UserAddressInfo address = (UserAddressInfo) data.getSerializableExtra("address_info");
                        addAddressTextView.setVisibility(View.GONE);
                        addressLayout.setVisibility(View.VISIBLE);
                        String addressId = address.getUserAddressID();
                        userAddressID = addressId;
                        confirmOrderInfo.setUserAddressID(addressId);
                        // Unlike bindData, the city name is put before the detail here.
                        addressDetailTextView.setText(address.getCityName() + address.getAddressDetail());
                        consigneeTextView.setText(address.getConsignee());
                        phoneTextView.setText(address.getTelphone());
                        // Postage now follows the chosen address's own isFaraway flag rather than
                        // the loaded fee.
                        refreshPrice(address.getIsFaraway());
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm_comming:
                commitOrder();
                break;
            case R.id.tv_user_address_add:
            case R.id.ll_user_address_body:
                Intent intent = new Intent(getPageContext(), UserChooseAddressActivity.class);
                intent.putExtra("isChooseAddress", true);
                startActivityForResult(intent, 10);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cartIds = getIntent().getStringExtra("cartIds");
        topViewManager().titleTextView().setText(R.string.orcf_order_submit_order);
        initFootView();
        initListeners();
        // Guarded so the activity is not registered twice; onDestroy removes it with the same
        // check so the bus stops delivering to a destroyed screen.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteAddressEvent(final TextWrapper event) {
        if (event != null) {
            // Only deleting the selected address matters; the screen falls back to no address and
            // free postage. While userAddressID is null, equals returns false, so nothing changes.
            if (event.getText().equals(userAddressID)) {
                userAddressID = "";
                confirmOrderInfo.setUserAddressID("");
                addressLayout.setVisibility(View.GONE);
                addAddressTextView.setVisibility(View.VISIBLE);
                refreshPrice("0");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Keeps the screen in step when the selected address is edited elsewhere, with the same updates
     * as a chooser result. Edits to other addresses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditAddressEvent(final AddressInfoHolder event) {
        if (event != null) {
            UserAddressInfo address = event.getAddress();
            if (address != null && TextUtils.equals(address.getUserAddressID(), userAddressID)) {
                addressLayout.setVisibility(View.VISIBLE);
                addAddressTextView.setVisibility(View.GONE);
                String addressId = address.getUserAddressID();
                userAddressID = addressId;
                confirmOrderInfo.setUserAddressID(addressId);
                addressDetailTextView.setText(address.getCityName() + address.getAddressDetail());
                consigneeTextView.setText(address.getConsignee());
                phoneTextView.setText(address.getTelphone());
                refreshPrice(address.getIsFaraway());
            }
        }
    }

    @Override
    protected void onPageLoad() {
        addRequestCallToMap("orderConfirm", ShoppingCartApi.getOrderConfirmShopCart(UserPrefs.getUserIdOrZero(getPageContext()), cartIds,
                (call, response) -> {
                    int code = response.code;
                    if (100 == code) {
                        // Marks the result OK (-1) as soon as the confirmation data arrives,
                        // before any order is placed.
                        setResult(-1);
                        confirmOrderInfo = (ShoppingCartConfirmOrderInfo) response.object;
                        bindData();
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == code) {
                        // Code 101 shows the page as loaded without binding data, so
                        // confirmOrderInfo stays null.
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, throwable) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }
}
