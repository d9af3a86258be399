/*
 * Two-way result callback the cart model uses to report success data or a failed response.
 */
package com.sysalio.indong.module.shopscart.base;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;

/**
 * Model层请求结果回调
 */

public interface ModelCallback<T> {
    void onSuccess(Object data);

    void onFailure(HHSoftBaseResponse responseInfo);
}
