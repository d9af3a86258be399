// Stand-in for the vendor SDK's picture-selector media types (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.picture.config;

public class PictureMimeType {
    public static final int TYPE_ALL = 0, TYPE_IMAGE = 1, TYPE_VIDEO = 2, TYPE_AUDIO = 3;

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
