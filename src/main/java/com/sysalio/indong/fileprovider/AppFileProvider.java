/*
 * Subclasses FileProvider unchanged, adding only an explicit no-argument constructor.
 */
package com.sysalio.indong.fileprovider;

import androidx.core.content.FileProvider;

public class AppFileProvider extends FileProvider {
    public AppFileProvider() {
    }
}
