/*
 * Handles the reply to a confirmed delete of checked cart goods. On success it drops the checked
 * entries from the presenter's local list, then pushes the server message, the select-all state
 * and the recalculated totals to the view, and shows the no-data state when nothing remains. On
 * failure it shows only the message.
 */
package com.sysalio.indong.module.shopscart.presenter;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.sysalio.indong.module.shopscart.ShoppingCartActivity;
import com.sysalio.indong.module.shopscart.base.ModelCallback;
import com.sysalio.indong.module.shopscart.model.bean.GoodsShoppingCartInfo;

import java.util.Iterator;

class DeleteGoodsCallback implements ModelCallback<ShoppingCartActivity> {

    final ShoppingCartPresenter presenter;

    DeleteGoodsCallback(ShoppingCartPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object data) {
        // Removes through the iterator, as removing from the list inside a for-each loop would
        // throw ConcurrentModificationException.
        Iterator<GoodsShoppingCartInfo> it = presenter.getCartGoodsList().iterator();
        while (it.hasNext()) {
            GoodsShoppingCartInfo info = it.next();
            if ("1".equals(info.getIsCheckIgnore())) {//如果某条目已经被选中
                it.remove();//删除此条目
            }
        }

        if (null != presenter.viewRef && null != presenter.viewRef.get()) {
            // After the removal no entry is checked, so for a non-empty list the first entry sets
            // count 1 and the loop stops; an empty list sets nothing.
            for (GoodsShoppingCartInfo info : presenter.getCartGoodsList()) {
                if ("1".equals(info.getIsCheckIgnore())) {//如果某条目已经被选中
                    presenter.viewRef.get().setTotalCount(0);
                } else {
                    presenter.viewRef.get().setTotalCount(1);
                    break;
                }
            }
        }

        // data is the whole HHSoftBaseResponse that ShopsCartModelImpl.deleteShopCarGoods passes
        // on success.
        String msg = ((HHSoftBaseResponse) data).msg;
        if (null != presenter.viewRef && null != presenter.viewRef.get()) {
            presenter.viewRef.get().showLoading();
            presenter.viewRef.get().showError(msg);
            presenter.viewRef.get().hideLoading();
            presenter.viewRef.get().onIdsDeleted(presenter.calculateTotal());
            if (presenter.getCartGoodsList().size() == 0) {
                presenter.viewRef.get().showLoadStatus(HHSoftLoadStatus.NODATA);
            }
        }
    }

    @Override
    public void onFailure(HHSoftBaseResponse responseInfo) {
        String msg = responseInfo.msg;
        if (null != presenter.viewRef && null != presenter.viewRef.get()) {
            presenter.viewRef.get().showLoading();
            presenter.viewRef.get().showError(msg);
        }
    }


}
