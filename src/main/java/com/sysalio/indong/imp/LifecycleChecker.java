/*
 * Logs a line when the observed lifecycle reaches ON_START or ON_STOP; it does nothing until
 * registered as an observer on some Lifecycle.
 */
package com.sysalio.indong.imp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.zenvirix.hhsoftsdkkit.utils.LogUtils;

public class LifecycleChecker implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppToBackground() {
        //在后台
        LogUtils.log("App", "到后台了: ");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppToForeground() {
        //在前台
        LogUtils.log("App", "回到前台");
    }

}
