// Stand-in for the vendor SDK's application base class (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.base;

import android.app.Application;

import com.zenvirix.hhsoftsdkkit.manager.HHSoftLoadViewManager;

/** Sets the page loading style and then runs initConfig. */
public abstract class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        if (!useDefaultLoading()) {
            HHSoftLoadViewManager.loadMode = getLoadMode();
        }
        initConfig();
    }

    protected boolean useDefaultLoading() {
        return true;
    }

    protected HHSoftLoadViewManager.LoadMode getLoadMode() {
        return HHSoftLoadViewManager.LoadMode.PROGRESS;
    }

    protected void initConfig() {
    }
}
