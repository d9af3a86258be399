/*
 * Callback interface through which shopping-cart logic reports results back to its screen. The
 * results include errors and load states, cart list data, row removal, select-all and totals
 * changes, loading indicators and the ids of deleted entries.
 */
package com.sysalio.indong.module.shopscart.cart;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.sysalio.indong.module.shopscart.model.bean.GoodsShoppingCartInfo;

import java.util.ArrayList;

public interface ShoppingCartCallback {

    void showError(String errorMsg);

    void showLoadStatus(HHSoftLoadStatus loadStatus);

    void showToast(String toastMsg);

    void showPageNumber(int currentPage);

    void showCartList(ArrayList<GoodsShoppingCartInfo> cartList);

    void appendCartList(ArrayList<GoodsShoppingCartInfo> cartList);

    void removeItem(int position);

    void onSelectAllChanged(int totalCount);

    void setTotalCount(int totalCount);

    void showLoading();

    void hideLoading();

    void onIdsDeleted(String[] deletedIds);
}
