// Stand-in for the vendor SDK's file helper (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.utils;

import android.os.Environment;

import java.io.File;

public class HHSoftFileUtils {
    /** Creates the directory and its parents; true when it exists afterwards. */
    public static boolean createDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** True when shared external storage is mounted read-write. */
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
