/*
 * Application class that keeps a static reference to itself for global context access and installs
 * MultiDex when the base context is attached. It sets the SDK's default view and load-view styles,
 * and chooses progress-style loading without the default loading view. getResources forces the
 * font scale back to 1 whenever the system scale differs, so layouts ignore the user's font-size
 * setting. onConfigurationChanged reapplies this when the configuration changes.
 */
package com.sysalio.indong.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.zenvirix.hhsoftsdkkit.base.BaseApplication;
import com.zenvirix.hhsoftsdkkit.manager.HHSoftLoadViewManager;
import com.zenvirix.hhsoftsdkkit.manager.ViewStyleManager;
import com.sysalio.indong.R;

import androidx.multidex.MultiDex;

public class HuahanApplication extends BaseApplication {

	private static HuahanApplication instance;

	/**
	 * instance is only assigned in onCreate, so calling this earlier dereferences null.
	 */
	public static Context getAppContext(){
		return instance.getApplicationContext();
	}

	@Override
	protected void attachBaseContext(Context base) {

		super.attachBaseContext(base);

		MultiDex.install(this);

	}

	@Override
	protected boolean useDefaultLoading() {
		return false;
	}

	@Override
	protected HHSoftLoadViewManager.LoadMode getLoadMode() {
		return HHSoftLoadViewManager.LoadMode.PROGRESS;
	}

	@Override
	protected void initConfig() {
		ViewStyleManager.defaultStyle.textSize = 18;
		ViewStyleManager.defaultStyle.textColor = "#323232";
		ViewStyleManager.defaultStyle.lineColor = "#F7F7F7";
		ViewStyleManager.defaultStyle.lineHeight = 1;
		ViewStyleManager.defaultStyle.iconResId = R.drawable.common_emptyview_icon;
		ViewStyleManager.defaultStyle.backgroundColor = "#FFFFFF";
		HHSoftLoadViewManager.defaultStyle.backgroundColor = "#FFFFFF";
		applyDefaults();
	}

	private void applyDefaults() {
	}

	@Override
	public Resources getResources() {

		// For example, a system font scale of 1.3 is rewritten to 1 and pushed back into these
		// Resources, so text is sized as at normal scale.
		Resources res = super.getResources();

		if (res != null && res.getConfiguration().fontScale != 1) {

			Configuration newConfig = res.getConfiguration();

			newConfig.fontScale = 1;

			res.updateConfiguration(newConfig, res.getDisplayMetrics());
		}

		return res;

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// Calling getResources() here reapplies the forced scale of 1 before the base handling
		// runs.
		if (newConfig.fontScale != 1) {

			getResources();

		}

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

	}
}
