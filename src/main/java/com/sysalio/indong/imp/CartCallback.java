/*
 * Callback carrying a cart change result: quantity, result code, position, goods ID.
 */
package com.sysalio.indong.imp;

public interface CartCallback {
    public void onResult(String addNum, int resultCode, String position, String goodsID);
}
