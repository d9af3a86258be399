/*
 * Resolves one root directory for app files when the class loads and derives the log and
 * saved-image folders from it, each ending in a slash. Above Android Q it uses the app-specific
 * external files directory; otherwise it uses public external storage, or a fixed internal path.
 */
package com.sysalio.indong.config;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;

import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.sysalio.indong.base.HuahanApplication;

/**
 * 文件存储路径
 */
public class StoragePaths {
	/**
	 * Declared first so that logDir and the static block read it already set.
	 */
	public static final String rootDir = resolveRootDir();

	public static final String logDir = rootDir + "log/";

	public static final String saveImageDir;

	static {
		String apkFile = rootDir + "indong.apk";
		saveImageDir = rootDir + "saveImage/";
	}

	@SuppressLint("SdCardPath")
	private static String resolveRootDir() {
		if (HHSoftFileUtils.isExternalStorageAvailable()) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
				return HuahanApplication.getAppContext().getExternalFilesDir(null).getAbsolutePath() + "/";
			} else {
				return Environment.getExternalStorageDirectory().getPath() + "/";
			}
		} else {
			return "/data/data/com.sysalio.indong/indong/";
		}
	}
}
