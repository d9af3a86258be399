package com.sysalio.indong.helper;

import com.sysalio.indong.config.StoragePaths;

import java.io.File;

/**
 * Local paths of downloaded files. Training voices are kept under the app root in "voice/".
 */
public class FilePathUtils {

    public static String getFilePath(String fileName) {
        File dir = new File(StoragePaths.rootDir + "voice/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }
}
