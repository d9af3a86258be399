/*
 * Runs the submit-order screen for buying one goods item straight from its detail page. The goods
 * id, quantity and two specification value ids arrive as intent extras and are sent to the
 * order-confirm endpoint in onPageLoad. The returned ShoppingCartConfirmOrderInfo is kept in
 * confirmInfo and rendered by refreshView. The chosen shipping address is held in userAddressId
 * and can change through the address picker result or through EventBus edit and delete events;
 * each change calls refreshFees, which reads confirmInfo, so it runs only once the confirm data
 * has loaded. Submitting posts the order and hands the payment data on to OrderPayActivity.
 */
package com.sysalio.indong.module.shopscart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.VersionCompare;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.merchant.OrderPayActivity;
import com.sysalio.indong.activity.user.UserChooseAddressActivity;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.holder.AddressInfoHolder;
import com.sysalio.indong.holder.TextWrapper;
import com.sysalio.indong.model.UserAddressInfo;
import com.sysalio.indong.model.viewmodel.CommitOrderInfo;
import com.sysalio.indong.module.shopscart.model.bean.ShoppingCartConfirmOrderInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class MallOrderCommitByDetailsActivity extends HHSoftBaseActivity implements View.OnClickListener {
    private ImageView goodsImage;
    private TextView goodsNameText;
    private TextView firstSpecText;
    private TextView secondSpecText;
    private TextView orderAmountText;
    private TextView buyNumText;
    private TextView refundText;
    private LinearLayout addressLayout;
    private TextView consigneeText;
    private TextView telphoneText;
    private TextView addressDetailText;
    private EditText memoEdit;
    private TextView logisticsFeesText;
    private TextView giveCoinText;
    private TextView giveExpText;

    private TextView priceDetailText;
    private TextView totalPriceText;
    private TextView submitButton;
    private TextView emptyAddressText;

    /**
     * Selected shipping address; null or empty means none is chosen, and submitOrder then stops
     * with a prompt. It is set from the confirm data, the picker result or an edit event, and
     * cleared to "" when the selected address is deleted.
     */
    private String userAddressId;
    /**
     * Null until the confirm request returns code 100; refreshFees dereferences it, so every
     * caller outside refreshView checks it first.
     */
    private ShoppingCartConfirmOrderInfo confirmInfo;
    /**
     * Raw intent extras, passed unchanged to both the confirm request and the add-order request;
     * buyNum is also shown as the quantity text.
     */
    private String goodsId, buyNum, firstSpecValueId, secondSpecValueId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.submit_order);
        // These keys must match what the starting screen puts; a missing extra leaves its field
        // null.
        goodsId = getIntent().getStringExtra("goodsID");
        buyNum = getIntent().getStringExtra("buyNum");
        firstSpecValueId = getIntent().getStringExtra("firstSpecificationValueID");
        secondSpecValueId = getIntent().getStringExtra("secondSpecificationValueID");
        initViews();
        bindClickListeners();
        topViewManager().setLineVisibility(View.GONE);
        // The isRegistered guard matters because EventBus throws when the same subscriber
        // registers twice; the matching unregister is in onDestroy. Registration is what delivers
        // the address edit and delete events handled below.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void refreshView() {
        // The server's "0" stands for no address on file: the empty prompt is shown and
        // userAddressId is left unset, so submitting asks the user to pick an address first.
        if ("0".equals(confirmInfo.getUserAddressID())) {
            addressLayout.setVisibility(View.GONE);
            emptyAddressText.setVisibility(View.VISIBLE);
        } else {
            userAddressId = confirmInfo.getUserAddressID();
            addressLayout.setVisibility(View.VISIBLE);
            emptyAddressText.setVisibility(View.GONE);
            addressDetailText.setText(confirmInfo.getAddressDetail());
            consigneeText.setText(confirmInfo.getConsignee());
            telphoneText.setText(confirmInfo.getTelphone());
        }
        // 3)订单信息赋值
        if (confirmInfo.getIsHaveRefund().equals("1")) {
            refundText.setText(R.string.can_refund);
        } else {
            refundText.setText(R.string.not_refund);
        }
        ImageLoaderUtils.loadImage(getPageContext(), R.drawable.defaulticon, confirmInfo.getGoodsImg(),
                goodsImage);
        goodsNameText.setText(confirmInfo.getGoodsName());
        buyNumText.setText(buyNum);
        // A specification row is shown only when both its name and its value name are non-empty,
        // for example "Color：Red"; otherwise the row is hidden so no bare colon appears.
        if (!TextUtils.isEmpty(confirmInfo.getFirstSpecificationName()) && !TextUtils.isEmpty(confirmInfo.getFirstSpecificationValueName())) {
            firstSpecText.setVisibility(View.VISIBLE);
            firstSpecText.setText(confirmInfo.getFirstSpecificationName() + "：" + confirmInfo.getFirstSpecificationValueName());
        } else {
            firstSpecText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(confirmInfo.getSecondSpecificationName()) && !TextUtils.isEmpty(confirmInfo.getSecondSpecificationValueName())) {
            secondSpecText.setText(confirmInfo.getSecondSpecificationName() + "：" + confirmInfo.getSecondSpecificationValueName());
            secondSpecText.setVisibility(View.VISIBLE);
        } else {
            secondSpecText.setVisibility(View.GONE);
        }
        // Prefixes the order amount with the coin string and shrinks only the first character to
        // 11dp, since the span covers 0..1; the digits keep the view's own size.
        String price = getPageContext().getString(R.string.coin) + confirmInfo.getOrderAmount();
        SpannableString spannableString = new SpannableString(price);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 11));
        spannableString.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        orderAmountText.setText(spannableString);
        // 4)赠送积分
        giveCoinText.setText(confirmInfo.getTotalGiveInCoin());
        // 5)赠送经验值
        giveExpText.setText(confirmInfo.getTotalGiveExp());
        // Whether delivery is charged is derived from the total logistics fee: "12.00" gives "1",
        // while "0" or "0.00" gives "0". The flag uses the same "1"/"0" form an address carries,
        // so refreshFees serves both the first render and later address changes.
        String isFaraway = (VersionCompare.toDouble(confirmInfo.getTotalLogisticsFees(), 0d) > 0 ? "1" : "0");
        refreshFees(isFaraway);
    }

    /**
     * With isFaraway "1" it shows the coin string plus the per-order logistics fee and adds that
     * fee to the total; any other value shows free postage and totals the goods alone.
     */
    private void refreshFees(String isFaraway) {
        if ("1".equals(isFaraway)) {
            logisticsFeesText.setText(getString(R.string.coin) + confirmInfo.getLogisticsFees());
        } else {
            logisticsFeesText.setText(getString(R.string.free_postage));
        }

        // One formatted total feeds both the summary line and the enlarged price, so the two
        // always match.
        String priceStr = formatTotal(isFaraway);
        totalPriceText.setText(String.format(getString(R.string.total_price), priceStr));

        // Splits the "0.00"-style total at the point. For example, "108.50" gives "108" and "50":
        // the money mark stays normal size, "108." is enlarged to 26dp and "50" keeps the view's
        // size.
        String[] price = priceStr.split("\\.");
        if (price.length == 2) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(getString(R.string.money_mark));
            int firstStart = builder.length();
            builder.append(price[0]).append(".");
            int firstEnd = builder.length();
            builder.append(price[1]);
            builder.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 26)), firstStart, firstEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            priceDetailText.setText(builder);
        } else {
            // Reached when the text has no dot, because DecimalFormat uses the default locale's
            // decimal separator, which is a comma in some locales; the whole amount is then
            // enlarged.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(getString(R.string.money_mark));
            int firstStart = builder.length();
            builder.append(priceStr);
            int firstEnd = builder.length();
            builder.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 26)), firstStart, firstEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            priceDetailText.setText(builder);
        }
    }

    private String formatTotal(String isFaraway) {
        double totalGoods = VersionCompare.toDouble(confirmInfo.getTotalGoodsPrice(), 0);
        double logisticsFees = VersionCompare.toDouble(confirmInfo.getLogisticsFees(), 0);
        double totalPrice;
        if ("1".equals(isFaraway)) {
            totalPrice = totalGoods + logisticsFees;
        } else {
            totalPrice = totalGoods;
        }
        return formatMoney(totalPrice);
    }

    private void submitOrder() {
        // An address id is required. It is empty when the confirm data carried "0", after the
        // selected address was deleted, or before anything has loaded.
        if (TextUtils.isEmpty(userAddressId)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.select_address);
            return;
        }
        String memo = memoEdit.getText().toString().trim();
        if (TextUtils.isEmpty(memo)) {
            memo = "";
        }
        // The dialog is dismissed at the start of the success callback; the failure callback goes
        // to RequestErrorHandler instead.
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
        String userId = UserPrefs.getUserIdOrZero(getPageContext());
        Call<String> request = ShoppingCartApi.addOrder(userId, goodsId, userAddressId, firstSpecValueId, secondSpecValueId, buyNum, memo, (call, info) -> {
            ToastUtils.getInstance().dismissProgressDialog();
            // The server message is shown for every reply, including rejections; only code 100 is
            // cast to CommitOrderInfo and leads on to payment.
            ToastUtils.getInstance().showToast(getPageContext(), info.msg);
            if (info.code == 100) {
                CommitOrderInfo orderInfo = (CommitOrderInfo) info.object;
                Intent intent = new Intent(getPageContext(), OrderPayActivity.class);
                intent.putExtra("needPayPrice", orderInfo.getNeedPayPrice()); // 实际需要支付的金额
                intent.putExtra("orderSN", orderInfo.getOrderNo()); // 订单编号
                intent.putExtra("payMark", "1");
                intent.putExtra("userInCoin", orderInfo.getUserInCoin()); // 用户所拥有的积分
                intent.putExtra("mostInCoinFees", orderInfo.getMostInCoinFees()); // 最多可用于抵扣的金额
                intent.putExtra("from", "3");
                intent.putExtra("orderID", orderInfo.getOrderID());
                intent.putExtra("inCoinFees", orderInfo.getInCoinFees());
                startActivity(intent);
                // Closing here keeps back navigation from returning to a form whose order already
                // exists; the detail page then closes its popup and reloads the stock.
                setResult(RESULT_OK);
                finish();
            }
        }, (call, error) -> RequestErrorHandler.handleFailure(getPageContext(), call));
        // Registers the call with the base activity under this key; the confirm request uses the
        // separate key "orderConfirm".
        addRequestCallToMap("addOrderShopCart", request);
    }

    /**
     * 格式化金额
     */
    private String formatMoney(double f) {
        // Rounds half-up to two places (setScale mode 4 is BigDecimal.ROUND_HALF_UP), and the
        // "0.00" pattern then pads the result. For example, 3.1 becomes "3.10" and 7 becomes
        // "7.00".
        BigDecimal bigDecimal = new BigDecimal(f);
        f = bigDecimal.setScale(2, 4).doubleValue();
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(f);
    }

    /**
     * 给控件添加点击监听
     **/
    private void bindClickListeners() {
        // The empty prompt and the filled address card both open the same address picker through
        // onClick.
        submitButton.setOnClickListener(this);
        emptyAddressText.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Inflated without a parent and then added to the base activity's container view, so all
        // the lookups below search this one tree.
        View view = View.inflate(getPageContext(), R.layout.activity_mall_order_commit_by_details, null);
        totalPriceText = getViewByID(view, R.id.tv_mall_order_commit_total);
        giveExpText = getViewByID(view, R.id.tv_mall_order_commit_by_give_exp);
        giveCoinText = getViewByID(view, R.id.tv_mall_order_commit_by_give_inCoin);
        priceDetailText = getViewByID(view, R.id.tv_mall_order_commit_price_detail);
        submitButton = getViewByID(view, R.id.tv_mall_order_commit_submit);
        emptyAddressText = getViewByID(view, R.id.tv_order_choose_address_empty);
        addressLayout = getViewByID(view, R.id.ll_order_choose_address);
        addressDetailText = getViewByID(view, R.id.tv_order_choose_address_detail);
        consigneeText = getViewByID(view, R.id.tv_order_choose_consignee);
        telphoneText = getViewByID(view, R.id.tv_order_choose_telphone);
        memoEdit = getViewByID(view, R.id.et_mall_order_commit_memo);
        logisticsFeesText = getViewByID(view, R.id.tv_mall_order_commit_by_cart_logistics_fees);
        goodsImage = getViewByID(view, R.id.iv_order_commit_goods_imag);
        goodsNameText = getViewByID(view, R.id.tv_order_commit_goods_name);
        firstSpecText = getViewByID(view, R.id.tv_order_commit_more_one);
        secondSpecText = getViewByID(view, R.id.tv_order_commit_more_two);
        orderAmountText = getViewByID(view, R.id.tv_order_commit_money);
        buyNumText = getViewByID(view, R.id.tv_order_commit_num);
        refundText = getViewByID(view, R.id.tv_order_commit_re);
        containerView().addView(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 10 is the address picker started in onClick; the picked UserAddressInfo
            // comes back under "address_info" and replaces the shown address.
            if (requestCode == 10 && data != null) {
                UserAddressInfo info = (UserAddressInfo) data.getSerializableExtra("address_info");
                emptyAddressText.setVisibility(View.GONE);
                addressLayout.setVisibility(View.VISIBLE);
                userAddressId = info.getUserAddressID();
                // City name and address detail are joined with no separator, whereas the confirm
                // data shows the detail alone.
                addressDetailText.setText(info.getCityName() + info.getAddressDetail());
                consigneeText.setText(info.getConsignee());
                telphoneText.setText(info.getTelphone());

                // The picked address's own isFaraway flag replaces the one derived from the
                // confirm data, so the fee and the total follow the new address.
                if (confirmInfo != null) refreshFees(info.getIsFaraway());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mall_order_commit_submit:
                submitOrder();
                break;
            case R.id.tv_order_choose_address_empty:
            case R.id.ll_order_choose_address:
                Intent addrIntent = new Intent(getPageContext(), UserChooseAddressActivity.class);
                addrIntent.putExtra("isChooseAddress", true);
                startActivityForResult(addrIntent, 10);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onPageLoad() {
        String userID = UserPrefs.getUserIdOrZero(getPageContext());
        // Sends the same goods, specification and quantity values that submitOrder later posts
        // with addOrder.
        Call<String> request = ShoppingCartApi.getOrderConfirm(firstSpecValueId, secondSpecValueId,
                goodsId, userID, buyNum, (call, info) -> {
            int responseCode = info.code;
            // Code 100 stores and renders the confirm data, and 101 ends loading as a success with
            // nothing rendered, so confirmInfo stays null. Any other code, or a network failure,
            // shows the failed state.
            if (100 == responseCode) {
                confirmInfo = (ShoppingCartConfirmOrderInfo) info.object;
                refreshView();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == responseCode) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, error) -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        });
        addRequestCallToMap("orderConfirm", request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteAddressEvent(TextWrapper holder) {
        if (holder != null) {
            String addressId = holder.getText();
            // Only a deleted selected address matters. Clearing userAddressId blocks submitting
            // until a new pick, and refreshFees("0") drops the logistics fee: with goods 100 and
            // fee 8.5, the total falls from "108.50" to "100.00".
            if (addressId.equals(userAddressId)) {
                userAddressId = "";
                addressLayout.setVisibility(View.GONE);
                emptyAddressText.setVisibility(View.VISIBLE);
                if (confirmInfo != null) refreshFees("0");
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditAddressEvent(AddressInfoHolder holder) {
        // Acts only when the edited address is the selected one; TextUtils.equals also compares
        // null ids without throwing.
        if (holder != null && holder.getAddress() != null
                && TextUtils.equals(holder.getAddress().getUserAddressID(), userAddressId)) {
            UserAddressInfo info = holder.getAddress();
            addressLayout.setVisibility(View.VISIBLE);
            emptyAddressText.setVisibility(View.GONE);
            userAddressId = info.getUserAddressID();
            addressDetailText.setText(info.getCityName() + info.getAddressDetail());
            consigneeText.setText(info.getConsignee());
            telphoneText.setText(info.getTelphone());
            // The edited address's flag can turn the delivery charge on or off, and the total is
            // recomputed to match.
            String isFaraway = info.getIsFaraway();
            if (confirmInfo != null) refreshFees(isFaraway);
        }
    }

}
