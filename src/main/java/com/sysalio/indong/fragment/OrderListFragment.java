/*
 * Lists the user's shop orders page by page through BaseListFragment, 15 per page, filtered by the
 * "mark" argument, and turns row buttons into order actions. The adapter reports taps on three
 * action buttons. handleOrderAction reads an action code from the button's tag and then either
 * opens a screen or confirms a cancel, receipt or finish and sends it with ShopApi.editOrder.
 * Every screen is started with request code 10. A RESULT_OK return for that code reloads the list
 * from page 1, as does a successful edit. The list also reloads whenever the fragment becomes
 * visible after initView has run.
 */
package com.sysalio.indong.fragment;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.fragment.BaseListFragment;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.AdapterViewClickListener;
import com.zenvirix.utils.VersionCompare;
import com.zenvirix.utils.dialog.DialogUtil;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.merchant.MallBackFillNoActivity;
import com.sysalio.indong.activity.merchant.MallEvaluateActivity;
import com.sysalio.indong.activity.merchant.MallOrderApplyRefundActivity;
import com.sysalio.indong.activity.merchant.MallOrderDetailActivity;
import com.sysalio.indong.activity.merchant.OrderPayActivity;
import com.sysalio.indong.adapter.goods.GoodsOrderAdapter;
import com.sysalio.indong.api.ShopApi;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.viewmodel.GoodsOrderInfo;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;

public class OrderListFragment extends BaseListFragment<GoodsOrderInfo> {
    /**
     * Order filter read from the "mark" argument in initView and sent with every getOrderList
     * request.
     */
    private String type;
    private GoodsOrderAdapter adapter;

    @Override
    protected BaseAdapter instanceAdapter(List<GoodsOrderInfo> list) {
        // Builds the adapter over the base class's page list. Whole-row clicks arrive through
        // onItemClick, while button taps inside a row arrive through this listener.
        adapter = new GoodsOrderAdapter(getPageContext(), list, new AdapterViewClickListener() {
                    @Override
                    public void onAdapterChildViewClick(int groupPosition, int childPosition, View view) {

                    }

                    @Override
                    public void onAdapterViewClick(int groupPosition, View view) {
                        // Only the three order action buttons are routed. Taps on any other view
                        // reported here are ignored.
                        switch (view.getId()) {
                            case R.id.tv_orderItem_first:
                            case R.id.tv_orderItem_second:
                            case R.id.tv_orderItem_third:
                                handleOrderAction(groupPosition, view);
                                break;
                        }
                    }
                }
        );
        return adapter;
    }

    @Override
    protected void onItemClick(int childPosition) {
        Intent intent = new Intent(getPageContext(), MallOrderDetailActivity.class);
        intent.putExtra("orderID", getPageDataList().get(childPosition).getOrderID());
        // Request code 10 is shared by every screen opened from this list, so onActivityResult
        // handles them all the same way.
        startActivityForResult(intent, 10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled screen, or a result for another request code, leaves
        // the list unchanged.
        if (Activity.RESULT_OK == resultCode && 10 == requestCode) {
            refreshList();
        }
    }

    /**
     * 处理订单点击事件
     */
    private void handleOrderAction(int groupPosition, View view) {
        // The adapter's button tag holds the action code. The switch maps it either to a screen or
        // to an editOrder type. Codes with no case, such as 8, do nothing.
        int actionType = (Integer) view.getTag();
        switch (actionType) {
            case 1:// 取消订单
                // Cancel (1), confirm receipt (3) and finish (9) become editOrder types "1", "2"
                // and "3", each behind a confirmation dialog.
                showOrderActionDialog(getPageDataList().get(groupPosition).getOrderID(), "1");
                break;
            case 2:// 去付款
                Intent intent1 = new Intent(getPageContext(), OrderPayActivity.class);
                intent1.putExtra("needPayPrice", getPageDataList().get(groupPosition).getOrderTotalFees());
                intent1.putExtra("orderSN", getPageDataList().get(groupPosition).getOrderNo());
                intent1.putExtra("from", "1");
                intent1.putExtra("userInCoin", getPageDataList().get(groupPosition).getUserInCoin());
                intent1.putExtra("mostInCoinFees", getPageDataList().get(groupPosition).getMostInCoinFees());
                // Both values are parsed with 0.00 passed as the default.
                double inCoinFees = VersionCompare.toDouble(getPageDataList().get(groupPosition).getUseInCoin(), 0.00);
                Log.i("yys", "inCoinFees===" + inCoinFees);
                double inCoinFeesRate = VersionCompare.toDouble(getPageDataList().get(groupPosition).getInCoinMoneyRate(), 0.00);
                Log.i("yys", "inCoinFeesRate===" + inCoinFeesRate);

                // The used coin amount is divided by the coin-to-money rate and sent as text. For
                // example, useInCoin "50" with rate "10" gives "5.0".
                intent1.putExtra("inCoinFees", (inCoinFees / inCoinFeesRate) + "");
                startActivityForResult(intent1, 10);
                break;
            case 3:// 确认收货
                showOrderActionDialog(getPageDataList().get(groupPosition).getOrderID(), "2");
                break;
            case 9:// 完成
                showOrderActionDialog(getPageDataList().get(groupPosition).getOrderID(), "3");
                break;
            case 4:// 评价
                Intent intentEvaluate = new Intent(getPageContext(), MallEvaluateActivity.class);
                // The whole goods list is passed as a Serializable extra so the evaluate screen
                // receives every item of the order.
                intentEvaluate.putExtra("goods_list",(Serializable)getPageDataList().get(groupPosition).getGoodsList());
                intentEvaluate.putExtra("orderID",getPageDataList().get(groupPosition).getOrderID());
                startActivityForResult(intentEvaluate, 10);
                break;
            case 5:// 申请仅退款
                Intent intentRefundMoney = new Intent(getPageContext(), MallOrderApplyRefundActivity.class);
                // Both refund actions open the same screen. refundType "1" is refund only and "2"
                // is return and refund, as the case comments say.
                intentRefundMoney.putExtra("refundType", "1");
                intentRefundMoney.putExtra("orderID", getPageDataList().get(groupPosition).getOrderID());
                startActivityForResult(intentRefundMoney, 10);
                break;
            case 6:// 申请退货退款
                Intent intentRefundProduct = new Intent(getPageContext(), MallOrderApplyRefundActivity.class);
                intentRefundProduct.putExtra("refundType", "2");
                intentRefundProduct.putExtra("orderID", getPageDataList().get(groupPosition).getOrderID());
                startActivityForResult(intentRefundProduct, 10);
                break;
            case 7:// 查看详情
                Intent intentRefundInfo = new Intent(getPageContext(), MallOrderDetailActivity.class);
                intentRefundInfo.putExtra("orderID", getPageDataList().get(groupPosition).getOrderID());
                startActivityForResult(intentRefundInfo, 10);
                break;
            case 10:// 编辑发货单号
                Intent intent = new Intent(getPageContext(), MallBackFillNoActivity.class);
                intent.putExtra("orderID", getPageDataList().get(groupPosition).getOrderID());
                startActivityForResult(intent, 10);
                break;
            default:
                break;
        }
    }

    /**
     * 展示订单操作提醒框
     *
     * @param type    （1取消订单，2确认收货，3完成）
     */
    private void showOrderActionDialog(final String orderId, final String type) {
        // Any type other than "1" or "2" gets the finish message, so "3" and unexpected values
        // share it.
        String message = "";
        if ("1".equals(type)) {// 取消订单
            message = getString(R.string.shop_ensure_cancel_order);
        } else if ("2".equals(type)) {// 确认收货
            message = getString(R.string.shop_ensure_receipt);
        }else{// 完成
            message= getString(R.string.ensure_finish);
        }
        DialogUtil.showConfirmDialog(getPageContext(), message, (dialog, which) -> {
            // The dialog closes for either button, but only the positive button sends the request.
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                // The progress dialog is dismissed in the success callback before the server
                // message is toasted.
                ToastUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.loading));
                Call call =
                        ShopApi.editOrder(UserPrefs.getUserIdOrZero(getPageContext()), orderId,
                                type, (call1, response) -> {
                                    ToastUtils.getInstance().dismissProgressDialog();
                                    ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                                    // Code 100 marks success and reloads from page 1. For other
                                    // codes the message is still toasted, but the list stays as it
                                    // was.
                                    if (100 == response.code) {
                                        refreshList();
                                    }
                                }, (call1, error) -> {
                                    com.zenvirix.utils.RequestErrorHandler.handleFailure(getPageContext(), call1);
                                });
                addRequestCallToMap("editOrder", call);
            }
        });
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // Resetting to page 1 before onPageLoad makes the next load start from the first page.
        setPageIndex(1);
        onPageLoad();
    }

    @Override
    protected int getPageSize() {
        // Page size for the base list. getOrderList itself receives only the page index.
        return 15;
    }

    @Override
    protected void initView() {
        super.initView();
        // Set right after the base view exists, so setUserVisibleHint knows the list and type are
        // ready.
        viewReady = true;

        // The base top bar is emptied, so this list shows no title bar of its own.
        topViewManager().topView().removeAllViews();
        type = getArguments().getString("mark");
        getPageListView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(getPageContext(),R.color.background));
        // 空状态
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> {
            // Tapping the empty state only switches the load view back to LOADING.
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }


    /**
     * Stays false until initView runs. The visibility hint can arrive earlier, before the list
     * view and type exist.
     */
    private boolean viewReady;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page is shown after initView, the orders reload from page 1, so changes
        // made on other tabs show up.
        if (viewReady && isVisibleToUser)
            refreshList();
    }

    @Override
    protected void getListData(final LoadCallback callback) {
        String userID = UserPrefs.getUserIdOrZero(getPageContext());
        // The current page index and the type filter decide which orders come back. Success passes
        // response.object to the base list and failure passes null.
        Call call =
                ShopApi.getOrderList(getPageIndex(), type, userID,
                        (call1, response) -> callback.onLoaded(response.object),
                        (call1, error) -> callback.onLoaded(null));
        addRequestCallToMap("getGoodsList", call);
    }
}
