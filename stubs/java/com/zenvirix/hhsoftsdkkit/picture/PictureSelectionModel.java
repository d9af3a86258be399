// Stand-in for the vendor SDK's picture-selector options (not available): forResult opens the system content picker.
// Options the system picker has no counterpart for (theme, camera, crop, compress, video limits...) are accepted and not used.
package com.zenvirix.hhsoftsdkkit.picture;

import android.content.Context;
import android.content.Intent;

import com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType;

public class PictureSelectionModel {
    static Context appContext;
    private final PictureSelector selector;
    private final int mimeType;
    private int maxSelectNum = 1;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
        appContext = selector.activity.getApplicationContext();
    }

    /** More than one lets the picker return several items. */
    public PictureSelectionModel maxSelectNum(int n) { maxSelectNum = n; return this; }
    public PictureSelectionModel theme(int styleRes) { return this; }
    public PictureSelectionModel pageSize(int n) { return this; }
    public PictureSelectionModel selectionMode(int mode) { return this; }
    public PictureSelectionModel minSelectNum(int n) { return this; }
    public PictureSelectionModel openClickSound(boolean b) { return this; }
    public PictureSelectionModel showCameraButton(boolean b) { return this; }
    public PictureSelectionModel enableCamera(boolean b) { return this; }
    public PictureSelectionModel previewVideo(boolean b) { return this; }
    public PictureSelectionModel previewAudio(boolean b) { return this; }
    public PictureSelectionModel cameraOutputPath(String path) { return this; }
    public PictureSelectionModel compress(boolean b) { return this; }
    public PictureSelectionModel enableCrop(boolean b) { return this; }
    public PictureSelectionModel longPressSave(boolean b) { return this; }
    public PictureSelectionModel hideBottomControls(boolean b) { return this; }
    public PictureSelectionModel videoOutputPath(String path) { return this; }
    public PictureSelectionModel filterImageSize(int kb) { return this; }
    public PictureSelectionModel cropSize(int w, int h) { return this; }
    public PictureSelectionModel aspectRatio(int x, int y) { return this; }
    public PictureSelectionModel enableGif(boolean b) { return this; }
    public PictureSelectionModel rotateEnabled(boolean b) { return this; }
    public PictureSelectionModel scaleEnabled(boolean b) { return this; }
    public PictureSelectionModel rotateWithoutCrop(boolean b) { return this; }
    public PictureSelectionModel previewBeforeCrop(boolean b) { return this; }
    public PictureSelectionModel videoMaxSecond(int s) { return this; }
    public PictureSelectionModel videoMinSecond(int s) { return this; }

    /** Starts Intent.ACTION_GET_CONTENT for the media type; the result comes to onActivityResult(requestCode). */
    public void forResult(int requestCode) {
        String type = mimeType == PictureMimeType.TYPE_IMAGE ? "image/*"
                : mimeType == PictureMimeType.TYPE_VIDEO ? "video/*"
                : mimeType == PictureMimeType.TYPE_AUDIO ? "audio/*" : "*/*";
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(type).addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
        if (selector.fragment != null) selector.fragment.startActivityForResult(intent, requestCode);
        else selector.activity.startActivityForResult(intent, requestCode);
    }
}
