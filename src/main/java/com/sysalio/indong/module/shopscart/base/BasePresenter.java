/*
 * Empty generic base for presenters, bound to an HHSoftBaseActivity subtype.
 */
package com.sysalio.indong.module.shopscart.base;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;

public abstract class BasePresenter<T extends HHSoftBaseActivity> {
}
