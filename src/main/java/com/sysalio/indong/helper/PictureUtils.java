/*
 * Makes timestamped photo paths and named audio paths in the image directory, opens the gallery
 * picker from an activity, and starts the picture browser on a list of images. openPicker is
 * openPickerWithLimit with request code 188. Both path helpers create the directory first, so the
 * returned path can be written to.
 */
package com.sysalio.indong.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenvirix.hhsoftsdkkit.picture.PictureSelectionModel;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.imp.IImageBrower;
import com.sysalio.indong.R;
import com.sysalio.indong.base.PictureBrowserActivity;
import com.sysalio.indong.config.StoragePaths;

import java.util.ArrayList;

public class PictureUtils {

    public static String newPhotoPath() {
        HHSoftFileUtils.createDirectory(StoragePaths.saveImageDir);
        String imgPath = StoragePaths.saveImageDir + System.currentTimeMillis() + ".jpg";
        return imgPath;
    }

    public static String newAudioPath(String name) {
        HHSoftFileUtils.createDirectory(StoragePaths.saveImageDir);
        // Audio also goes in the image directory; a given name always yields the same path, so
        // repeated names point at the same file.
        String audioPath = StoragePaths.saveImageDir + name + ".mp3";
        return audioPath;
    }


    /**
     * 打开图片选择器
     *
     * @param context 上下文环境
     * @param count   限制加载的个数
     * @param crop    裁剪开关
     */
    public static void openPicker(Context context, int limit,
                                  int count, boolean crop) {
        // 188 is the request code that the caller's onActivityResult has to match.
        openPickerWithLimit(context, limit, count, crop, 188);
    }

    /**
     * 打开图片选择器
     *
     * @param context 上下文环境
     * @param count   限制加载的个数
     * @param crop    裁剪开关
     */
    public static void openPickerWithLimit(Context context, int limit,
                                           int count, boolean crop, int requestCode) {
        HHSoftFileUtils.createDirectory(StoragePaths.saveImageDir);
        // context must be an Activity; limit selects the gallery type and count sets the page
        // size.
        PictureSelectionModel selector = PictureSelector.fromActivity((Activity) context).openGallery(limit);
        selector.theme(R.style.picture_white_style);
        selector.pageSize(count);
        selector.selectionMode(1);
        // The selection is capped at 4 and needs at least 2.
        selector.maxSelectNum(4);
        selector.minSelectNum(2);
        selector.openClickSound(false);
        selector.showCameraButton(false);
        selector.enableCamera(true);
        selector.previewVideo(true);
        selector.previewAudio(false);
        selector.cameraOutputPath(StoragePaths.saveImageDir);
        selector.compress(false);
        selector.enableCrop(crop);
        selector.longPressSave(false);
        selector.hideBottomControls(false);
        selector.videoOutputPath(StoragePaths.saveImageDir);
        selector.filterImageSize(200);
        selector.cropSize(160, 160);
        selector.aspectRatio(1, 1);
        selector.enableGif(true);
        selector.rotateEnabled(true);
        selector.scaleEnabled(true);
        selector.rotateWithoutCrop(false);
        selector.previewBeforeCrop(false);
        selector.videoMaxSecond(15);

        selector.videoMinSecond(1);
        selector.forResult(requestCode);
    }

    /**
     * 打开图片浏览 activity
     *
     * @param context 上下文环境
     * @param images  图片url 资源集合
     * @param pos     打开默认加载集合中的索引值（下标）
     */

    public static void openBrowser(Context context, int pos, ArrayList<? extends IImageBrower> images) {
        Intent intent = new Intent(context, PictureBrowserActivity.class);
        // pos should be a valid index into images.
        intent.putExtra("flag_image_position", pos);
        // ArrayList is Serializable, so this resolves to putExtra(String, Serializable); every
        // element must also be serializable for the intent to be written.
        intent.putExtra("flag_image_list", images);
        context.startActivity(intent);
    }


}
