/*
 * Drives the shopping cart screen: it turns user actions on the cart list into model requests and
 * local list changes, and pushes results to a ShoppingCartCallback view. The view is held weakly,
 * and actions and async replies check that it is still there before touching it, so most actions
 * do nothing until attachView has been called. The cart list lives in the model and is read
 * through getCartGoodsList on each use, so the index-based methods, the check flag isCheckIgnore
 * ("1" means checked) and calculateTotal all work on what the model currently holds. Server-side
 * changes (quantity, delete, clear invalid) only alter local state after a success reply.
 */
package com.sysalio.indong.module.shopscart.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.VersionCompare;
import com.zenvirix.utils.dialog.DialogUtil;
import com.sysalio.indong.R;
import com.sysalio.indong.module.shopscart.ShoppingCartActivity;
import com.sysalio.indong.module.shopscart.base.BasePresenter;
import com.sysalio.indong.module.shopscart.base.ModelCallback;
import com.sysalio.indong.module.shopscart.cart.ShoppingCartCallback;
import com.sysalio.indong.module.shopscart.model.IShopsCartModel;
import com.sysalio.indong.module.shopscart.model.bean.GoodsShoppingCartAllInfo;
import com.sysalio.indong.module.shopscart.model.bean.GoodsShoppingCartInfo;
import com.sysalio.indong.module.shopscart.model.impl.ShopsCartModelImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShoppingCartPresenter extends BasePresenter<ShoppingCartActivity> {
    /**
     * Created in the constructor; every cart read and server request goes through it.
     */
    private IShopsCartModel model;

    public ShoppingCartPresenter() {
        model = new ShopsCartModelImpl();
    }

    /**
     * Package-private so DeleteGoodsCallback can reach the view; weak so the presenter does not
     * keep a finished activity alive. Null before attachView and after detachView, hence the
     * double check before each use.
     */
    WeakReference<ShoppingCartCallback> viewRef;

    public void attachView(ShoppingCartCallback view) {
        this.viewRef = new WeakReference<>(view);
    }

    /**
     * Clears and drops the reference so replies arriving later find no view and do nothing.
     */
    public void detachView() {
        if (null != viewRef) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * Reads the model's valid-goods list on each call, so it follows whichever cart bean the model
     * currently holds.
     */
    public List<GoodsShoppingCartInfo> getCartGoodsList() {
        return model.getShopCarMerchantGoodsList();
    }

    /**
     * 加载购物车数据
     *
     * @param userID
     */
    public void loadCart(String userID) {
        model.getShopCarJson(userID, new ModelCallback<ShoppingCartActivity>() {
            @Override
            public void onSuccess(Object data) {
                // Valid goods go to appendCartList and invalid goods to showCartList; the casts to
                // ArrayList require the bean to hold ArrayLists.
                if (null != viewRef && null != viewRef.get()) {
                    GoodsShoppingCartAllInfo beanList = (GoodsShoppingCartAllInfo) data;
                    model.setShopCartBean(beanList);
                    viewRef.get().showLoadStatus(HHSoftLoadStatus.SUCCESS);
                    viewRef.get().appendCartList((ArrayList<GoodsShoppingCartInfo>) beanList.getNoInvalidList());
                    viewRef.get().showCartList((ArrayList<GoodsShoppingCartInfo>) beanList.getInvalidList());
                }
            }

            @Override
            public void onFailure(HHSoftBaseResponse responseInfo) {
                if (null != viewRef && null != viewRef.get()) {
                    // -1 is the model's no-reply response and 100001 is also shown as failed; any
                    // code not listed shows the no-data state.
                    switch (responseInfo.code) {
                        case -1:
                        case 100001:
                            viewRef.get().showLoadStatus(HHSoftLoadStatus.FAILED);
                            break;
                        case 100:
                            viewRef.get().showLoadStatus(HHSoftLoadStatus.SUCCESS);
                            break;
                        default:
                            viewRef.get().showLoadStatus(HHSoftLoadStatus.NODATA);
                            break;
                    }
                }
            }
        });


    }

    /**
     * 购物车增加商品方法
     *
     * @param index 商品位于List中的位置
     */
    public void increaseBuyNum(String userID, int index) {
        //数量加1
        String oldBuyNum = getCartGoodsList().get(index).getBuyNum();
        // Quantity is parsed with 1 as the fallback argument; e.g. "3" gives newNum 4, sent as "4"
        // with type "2" (increase).
        int oldNum = VersionCompare.stringToInt(oldBuyNum, 1);
        int newNum = oldNum + 1;
        String newBuyNum = "" + newNum;
        // The local buyNum only changes when the server accepts the edit, in updateBuyNum's
        // success branch.
        updateBuyNum(userID, index, newBuyNum, "2");
    }


    /**
     * 切换某件商品的勾选状态
     */
    public void toggleGoodsCheck(int index) {
        if (null != viewRef && null != viewRef.get()) {
            //取反该商品的勾选状态
            String ignoreState = getCartGoodsList().get(index).getIsCheckIgnore();
            String checkState;
            // Flip: "1" becomes "0", and any other value, including null, becomes "1".
            if ("1".equals(ignoreState)) {//被勾选状态，把勾选状态变为未勾选
                checkState = "0";
            } else {//未被勾选状态，把勾选状态变为勾选状态
                checkState = "1";
            }
            getCartGoodsList().get(index).setIsCheckIgnore(checkState);

            // setTotalCount gets 0 only when every entry is checked and 1 as soon as an unchecked
            // one is found, the same meaning toggleAllCheck uses; unchecking an entry always means
            // not all are checked.
            if ("1".equals(checkState)) {//若某个单独条目被勾选
                for (GoodsShoppingCartInfo info : getCartGoodsList()) {
                    if ("1".equals(info.getIsCheckIgnore())) {//该条目已勾选
                        viewRef.get().setTotalCount(0);
                    } else {//找到未勾选的条目
                        viewRef.get().setTotalCount(1);
                        break;
                    }
                }
            } else {
                viewRef.get().setTotalCount(1);
            }
            viewRef.get().hideLoading();
            viewRef.get().onIdsDeleted(calculateTotal());
        }
    }


    /**
     * 更新购物车中某件商品的数量
     *
     * @param index
     * @param newBuyNum
     */
    public void updateBuyNum(String userID, final int index, final String newBuyNum, final String type) {
        if (null != viewRef && null != viewRef.get()) {
            viewRef.get().showPageNumber(R.string.updating);
            String cartID = getCartGoodsList().get(index).getCartID();
            // type is passed on as numType: "1" for decrease, "2" for increase, per the model's
            // doc.
            model.editShopCarInfo(userID, cartID, newBuyNum, type, new ModelCallback<ShoppingCartActivity>() {
                @Override
                public void onSuccess(Object data) {
                    String msg = ((HHSoftBaseResponse) data).msg;
                    if (null != viewRef && null != viewRef.get()) {
                        // The item is looked up by index when the reply arrives, and gets the new
                        // quantity only on success.
                        getCartGoodsList().get(index).setBuyNum(newBuyNum);
                        viewRef.get().showLoading();
                        viewRef.get().showError(msg);
                        viewRef.get().hideLoading();
                        viewRef.get().onIdsDeleted(calculateTotal());
                    }
                }

                @Override
                public void onFailure(HHSoftBaseResponse responseInfo) {
                    if (null != viewRef && null != viewRef.get()) {
                        viewRef.get().showLoading();
                        String msg = responseInfo.msg;
                        viewRef.get().showError(msg);
                    }
                }
            });
        }
    }

    /**
     * 全选，全不选二合一接口
     *
     * @param ifSelectAll 是全选操作还是全不选
     */
    public void toggleAllCheck(int ifSelectAll) {
        if (null != viewRef && null != viewRef.get()) {
            //根据全选按钮的状态切换所有商品的勾选状态
            String checkState;
            // ifSelectAll 0 checks every entry and any other value unchecks all; the same value
            // goes to setTotalCount, so 0 there means all checked.
            if (ifSelectAll == 0) {//未被勾选状态，把勾选状态变为勾选状态
                checkState = "1";
            } else {//被勾选状态，把勾选状态变为未勾选
                checkState = "0";
            }
            for (GoodsShoppingCartInfo info : getCartGoodsList()) {
                info.setIsCheckIgnore(checkState);
            }
            viewRef.get().hideLoading();
            viewRef.get().setTotalCount(ifSelectAll);
            viewRef.get().onIdsDeleted(calculateTotal());
        }
    }

    /**
     * 刷新某一ITEM
     *
     * @param index
     */
    public void refreshItem(int index) {
        if (null != viewRef && null != viewRef.get()) {
            // Only forwards the index to the view; no list state changes here.
            viewRef.get().onSelectAllChanged(index);
        }
    }

    /**
     * 删除失效商品
     */
    public void clearInvalidGoods(String userID) {
        if (null != viewRef && null != viewRef.get()) {
            model.emptyShopsCartGoods(userID, new ModelCallback<ShoppingCartActivity>() {
                @Override
                public void onSuccess(Object data) {
                    // Clears the invalid list the model returns before the view check, so this
                    // runs even if the view has gone.
                    model.getShopsCartInvalidGoodsList().clear();
                    if (null != viewRef && null != viewRef.get()) {
                        viewRef.get().showLoading();
                        viewRef.get().showCartList(null);
                    }
                }

                @Override
                public void onFailure(HHSoftBaseResponse responseInfo) {
                    if (null != viewRef && null != viewRef.get()) {
                        viewRef.get().showLoading();
                        String msg = responseInfo.msg;
                        viewRef.get().showError(msg);
                    }
                }
            });
        }
    }

    /**
     * 删除购物车中已经被选中的商品（只删除本地列表中的数据）
     */
    public void removeCheckedGoods() {
        if (null != viewRef && null != viewRef.get()) {
            // Iterator removal avoids ConcurrentModificationException; no server call is made.
            Iterator<GoodsShoppingCartInfo> it = getCartGoodsList().iterator();
            while (it.hasNext()) {
                GoodsShoppingCartInfo info = it.next();
                if ("1".equals(info.getIsCheckIgnore())) {//如果某条目已经被选中
                    it.remove();//删除此条目
                }
            }
            viewRef.get().hideLoading();
            viewRef.get().setTotalCount(1);
            // No checked entries remain, so the totals (price, coupon, points) are set to zeros
            // directly instead of through calculateTotal.
            viewRef.get().onIdsDeleted(new String[]{"0.00", "0.00", "0"});

            if (getCartGoodsList().size() == 0) {
                viewRef.get().showLoadStatus(HHSoftLoadStatus.NODATA);
            }
        }
    }


    /**
     * 删除已选商品
     */
    public void deleteSelectedGoods(String userID, Context mContext) {
        if (null != viewRef && null != viewRef.get()) {

            //获取勾选商品的ID
            String cartIDs = "";
            // Joins checked cart IDs with commas in list order, e.g. checked IDs 5 and 9 give
            // "5,9".
            for (GoodsShoppingCartInfo info : getCartGoodsList()) {
                if ("1".equals(info.getIsCheckIgnore())) {
                    if (TextUtils.isEmpty(cartIDs)) {
                        cartIDs = info.getCartID();
                    } else {
                        cartIDs = cartIDs + "," + info.getCartID();
                    }
                }
            }
            // With nothing checked the view gets the select_goods message and no dialog is shown.
            if (TextUtils.isEmpty(cartIDs)) {
                viewRef.get().removeItem(R.string.select_goods);
                return;
            }
            // Copied into an effectively final local so the dialog lambda can capture it.
            String finalCartIDs = cartIDs;
            // 如果存在已勾选项目，则弹出提示，提示用户确定要删除之后进行删除操作
            DialogUtil.showConfirmDialog(mContext, mContext.getString(R.string.confirm_delete_shopping_cart),
                    (hhSoftMaterialDialog, hhSoftDialogActionEnum) -> {
                        // The dialog closes on any button; only the positive action sends the
                        // delete, whose reply DeleteGoodsCallback handles.
                        hhSoftMaterialDialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == hhSoftDialogActionEnum) {
                            viewRef.get().showPageNumber(R.string.deleting);
                            model.deleteShopCarGoods(userID, finalCartIDs, new DeleteGoodsCallback(ShoppingCartPresenter.this));
                        }
                    });
        }
    }

    /**
     * 结算
     */
    public void checkout() {
        if (null != viewRef && null != viewRef.get()) {
            //获取勾选商品的ID
            String cartIDs = "";
            for (GoodsShoppingCartInfo info : getCartGoodsList()) {
                if ("1".equals(info.getIsCheckIgnore())) {
                    if (TextUtils.isEmpty(cartIDs)) {
                        cartIDs = info.getCartID();
                    } else {
                        cartIDs = cartIDs + "," + info.getCartID();
                    }
                }
            }
            if (TextUtils.isEmpty(cartIDs)) {
                viewRef.get().removeItem(R.string.no_checkout_goods);
                return;
            }
            // The joined IDs are only shown through showToast; no request is sent here.
            viewRef.get().showToast(cartIDs);
        }
    }

    /**
     * 购物车减少商品方法
     *
     * @param index 商品位于List中的位置
     */
    public void decreaseBuyNum(String userID, int index) {
        //数量减1
        String oldBuyNum = getCartGoodsList().get(index).getBuyNum();
        int oldNum = VersionCompare.stringToInt(oldBuyNum, 1);
        // At quantity 1 nothing is sent, so decreasing never goes below 1; e.g. "2" is sent as "1"
        // with type "1".
        if (oldNum > 1) {
            int newNum = oldNum - 1;
            String newBuyNum = "" + newNum;
            updateBuyNum(userID, index, newBuyNum, "1");
        }
    }


    /**
     * 只计算已经勾选的商品的总价 ,购物券和积分
     */
    public String[] calculateTotal() {
        // Result order: [0] price total, [1] cash coupon total, [2] points total, the same shape
        // removeCheckedGoods uses for its zeros.
        String[] mPage = new String[3];
        double priceCount = 0;
        double cashCouponTotal = 0;
        int pointTotal = 0;
        for (GoodsShoppingCartInfo buyNumBean : getCartGoodsList()) {
            if ("1".equals(buyNumBean.getIsCheckIgnore())) {//若产品勾选 则添加到计算列表中
                // Quantity is parsed with 1 as the fallback argument; price, coupon and points use
                // 0.
                int quantity = VersionCompare.stringToInt(buyNumBean.getBuyNum(), 1);
                priceCount += quantity * VersionCompare.toDouble(buyNumBean.getGoodsPrice(), 0);
                // Goods type "2" adds cash coupon and "3" adds points; other types add only to the
                // price. E.g. one checked item with price "10.5", buyNum "2", type "2" and coupon
                // "3" gives priceCount 21.0 and cashCouponTotal 6.0.
                if ("2".equals(buyNumBean.getGoodsType())) {
                    cashCouponTotal += quantity * VersionCompare.toDouble(buyNumBean.getCashCoupon(), 0);
                } else if ("3".equals(buyNumBean.getGoodsType())) {
                    pointTotal += quantity * VersionCompare.stringToInt(buyNumBean.getGoodsPoint(), 0);
                }
            }
        }

        // Both money totals go through setDecimalCount with a decimal count of 2.
        mPage[0] = VersionCompare.setDecimalCount(priceCount, 2);
        mPage[1] = VersionCompare.setDecimalCount(cashCouponTotal, 2);
        mPage[2] = "" + pointTotal;
        return mPage;
    }
}
