/*
 * Groups Android runtime permissions into arrays for requesting: camera with external storage read
 * and write, or camera alone.
 */
package com.sysalio.indong.config;

import android.Manifest;

/**
 * 所有权限申请
 */
public class Permissions {
	/**
	 * 必备权限列表
	 */
	public static String[] requiredPermissions = new String[]{
			Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	public static String[] cameraPermissions = new String[]{
			Manifest.permission.CAMERA
	};
}
