/*
 * Builds image file paths, launches the system crop screen, finds or registers a MediaStore URI
 * for a file path, and opens the gallery picker from an activity or a fragment. cropImage relies
 * on getImageUri to turn a file path into the content URI it hands to the crop intent. Both picker
 * methods apply the same selector settings. They differ in where the result is delivered, which
 * gallery type they open, the request code and the maximum video length.
 */
package com.sysalio.indong.helper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.zenvirix.hhsoftsdkkit.picture.PictureSelectionModel;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.config.StoragePaths;

import java.io.File;

public class ImagePickerUtils {

    /**
     * 获取新图片的路径，文件名时间决定
     */
    public static String newImagePath() {
        HHSoftFileUtils.createDirectory(StoragePaths.saveImageDir);
        // The file name is the current time in milliseconds, so two calls in the same millisecond
        // return the same path.
        String imgPath = StoragePaths.saveImageDir + System.currentTimeMillis() + ".jpg";
        return imgPath;
    }

    /**
     * Android 原生裁剪图片
     *
     * @param activity            上下文
     * @param input               裁剪源图片路径，为空时不裁剪
     * @param output              裁剪输出文件路径，可为空
     * @param width               裁剪口宽度比例
     * @param height              裁剪口长度比例
     * @param croppedImageWidth   输出宽度
     * @param requestCode         启动裁剪请求码
     */
    public static void cropImage(Activity activity, String input,
                                 String output, int width, int height,
                                 int croppedImageWidth, int requestCode) {
        // An empty source path launches nothing.
        if (TextUtils.isEmpty(input)) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The source goes through getImageUri, which adds a MediaStore row for the file when no
        // row matches the path.
        intent.setDataAndType(getImageUri(activity.getApplication(), input), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", croppedImageWidth);
        // The output height keeps the aspect ratio by integer division: width 4, height 3 and
        // croppedImageWidth 400 give 300; width must not be 0.
        intent.putExtra("outputY", croppedImageWidth * height / width);
        // With no output path the crop result is requested back in the result intent; with one, it
        // is written to that file through EXTRA_OUTPUT.
        if (TextUtils.isEmpty(output)) {
            intent.putExtra("return-data", true);
        } else {
            intent.putExtra("return-data", false);
            File outputFile = new File(output);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri outputUri = Uri.fromFile(outputFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 根据文件路径获取url
     */
    public static Uri getImageUri(Context context, String imagePath) {
        Uri uri = null;
        // Looks for an existing MediaStore image whose DATA column equals the path exactly.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA
                + "=? ", new String[]{imagePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), id + "");
        } else {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.DATA, imagePath);
            // With no match a new row is inserted for the path and the URI that insert returns is
            // used, which may be null.
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    /**
     * 打开图片选择器
     *
     * @param context   上下文环境
     * @param limit     选择模式
     * @param count     限制加载的个数
     * @param enableCrop   裁剪开关
     */
    public static void openPicker(Context context, int limit,
                                  int count, boolean enableCrop ,int REQUEST_CODE) {
        HHSoftFileUtils.createDirectory(StoragePaths.saveImageDir);
        // context must be an Activity. This variant always opens the image gallery type, and the
        // result returns to that activity with REQUEST_CODE.
        PictureSelectionModel selector = PictureSelector.fromActivity((Activity) context).openGallery(PictureMimeType.ofImage());
        selector.theme(R.style.picture_white_style);
        // count sets the page size, while the selection is capped at 4 and needs at least 2.
        selector.pageSize(count);
        selector.selectionMode(1);
        selector.maxSelectNum(4);
        selector.minSelectNum(2);
      selector.openClickSound( false);
        selector.showCameraButton(false);
        selector.enableCamera(true);
        selector.previewVideo( true);
        selector.previewAudio(false);
        selector.cameraOutputPath(StoragePaths.saveImageDir);
        selector.compress(false);
        selector.enableCrop(enableCrop);
        selector.longPressSave(false);
        selector.hideBottomControls(false);
        selector.videoOutputPath(StoragePaths.saveImageDir);
        selector.filterImageSize(200);
        selector.cropSize(160, 160);
        selector.aspectRatio(	1, 1);
        selector.enableGif(true);
        selector.rotateEnabled(	true);
        selector.scaleEnabled(true);
        selector.rotateWithoutCrop(false);
        selector.previewBeforeCrop(false);
        selector.videoMaxSecond(15);

        selector.videoMinSecond(1);
        selector.forResult(REQUEST_CODE);
    }


    public static void openPickerFromFragment(Fragment fragment, int limit,
                                              int count, boolean enableCrop){
        // Logs Integer.MAX_VALUE / 1000, which is 2147483, the value later passed to
        // videoMaxSecond.
        android.util.Log.i("rroe","Integer.MAX_VALUE/1000=="+Integer.MAX_VALUE/1000);

        HHSoftFileUtils.createDirectory(StoragePaths.saveImageDir);
        // Here limit goes straight to openGallery, and the result returns to the fragment with the
        // fixed request code 188.
        PictureSelectionModel selector = PictureSelector.fromFragment(fragment).openGallery(limit);
        selector.theme(R.style.picture_white_style);
        selector.pageSize(count);
        selector.selectionMode(1);
        selector.maxSelectNum(4);
        selector.minSelectNum(2);
        selector.openClickSound( false);
        selector.showCameraButton(false);
        selector.enableCamera(true);
        selector.previewVideo( true);
        selector.previewAudio(false);
        selector.cameraOutputPath(StoragePaths.saveImageDir);
        selector.compress(false);
        selector.enableCrop(enableCrop);
        selector.longPressSave(false);
        selector.hideBottomControls(false);
        selector.videoOutputPath(StoragePaths.saveImageDir);
        selector.filterImageSize(200);
        selector.cropSize(160, 160);
        selector.aspectRatio(	1, 1);
        selector.enableGif(true);
        selector.rotateEnabled(	true);
        selector.scaleEnabled(true);
        selector.rotateWithoutCrop(false);
        selector.previewBeforeCrop(false);
        // 2147483 seconds, far above the 15 that the activity variant passes.
        selector.videoMaxSecond(Integer.MAX_VALUE/1000);

        selector.videoMinSecond(1);
        selector.forResult(188);
    }
}
