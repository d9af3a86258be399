// Stand-in for the vendor SDK's picked-media bean (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.picture.entity;

public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The system picker does not compress: always false, and getCompressPath() is the original path. */
    public boolean isCompressed() {
        return false;
    }

    public String getCompressPath() {
        return path;
    }

    /** The system picker does not crop: always false, and getCutPath() is the original path. */
    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return path;
    }
}
