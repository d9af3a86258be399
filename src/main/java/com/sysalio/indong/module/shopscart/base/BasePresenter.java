package com.sysalio.indong.module.shopscart.base;

import com.zenvirix.hhsoftsdkkit.ui.BaseActivity;

/**
 * Empty base; the type parameter only ties a presenter to an activity type.
 */
public abstract class BasePresenter<T extends BaseActivity> {
}
