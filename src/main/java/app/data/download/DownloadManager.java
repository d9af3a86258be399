/*
 * Fetches a remote file through a network service built on a fixed base URL, saves the response
 * body to a local path, and reports progress and the outcome to a DownloadListener. Both download
 * methods use the same chain. The map step streams the body into the file through
 * writeStreamToFile and turns success into the path and failure into an empty string. The shared
 * scheduler transformer is then applied, and the observer turns that string into onSuccess or
 * onFailed. The methods differ only in the extension (.jpg or .mp3) that triggers a media scan
 * before onSuccess.
 */
package app.data.download;

import android.text.TextUtils;
import android.util.Log;

import com.zenvirix.hhsoftsdkkit.proxy.DownloadListener;
import com.sysalio.indong.base.HuahanApplication;
import com.sysalio.indong.helper.CommonUtils;

import app.ui.download.api.DownloadService;
import app.ui.download.api.SchedulerTransformer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DownloadManager {
  /**
   * Downloads fileUrl to path. After a failed write the listener gets onFailed(""). After success, .jpg
   * files go to the media scanner first and then the listener gets onSuccess().
   */
  public static void downloadImage(
      String fileUrl, final String path, final DownloadListener listener) {
    // The file write runs inside the map step, so every onProgress call happens before the
    // observer receives the path or the empty string.
    com.zenvirix.hhsoftsdkkit.utils.HHSoftNetworkUtils.getInstance().createService("https://api.app-server.example/", DownloadService.class)
        .downloadFile(fileUrl)
        .map(
            responseBody ->
                writeStreamToFile(
                        responseBody.byteStream(),
                        path,
                        responseBody.contentLength(),
                        listener)
                    ? path
                    : "")
        .compose(SchedulerTransformer.create())
        .subscribe(
            new Observer<String>() {
              @Override
              public void onSubscribe(Disposable d) {
                Log.i("BaseDataManager", "onSubscribe==");
              }

              @Override
              public void onNext(String s) {
                Log.i("BaseDataManager", "onNext==" + s);
                // A null listener is allowed: the download and the file write still happen, and
                // only the callbacks are skipped.
                if (listener != null) {
                  // An empty string is the map step's marker for a failed write, so it is reported
                  // as a failure with an empty message.
                  if (TextUtils.isEmpty(s)) {
                    listener.onFailed("");
                  } else {
                    // The match is exact and case-sensitive, so photo.JPG or photo.png is saved
                    // but not scanned.
                    if (path.endsWith(".jpg")) {
                      CommonUtils.scanMediaFile(HuahanApplication.getAppContext(), path);
                    }
                    listener.onSuccess();
                  }
                }
              }

              // Request errors are logged here and reported to the listener as a failure.
              @Override
              public void onError(Throwable e) {
                Log.i("BaseDataManager", "onError==" + Log.getStackTraceString(e));
                if (listener != null) {
                  listener.onFailed("");
                }
              }

              @Override
              public void onComplete() {}
            });
  }

  public static void downloadAudio(String songUrl, String filePath, DownloadListener listener) {
    com.zenvirix.hhsoftsdkkit.utils.HHSoftNetworkUtils.getInstance().createService("https://api.app-server.example/", DownloadService.class)
        .downloadFile(songUrl)
        .map(
            responseBody ->
                writeStreamToFile(
                        responseBody.byteStream(),
                        filePath,
                        responseBody.contentLength(),
                        listener)
                    ? filePath
                    : "")
        .compose(SchedulerTransformer.create())
        .subscribe(
            new Observer<String>() {
              @Override
              public void onSubscribe(Disposable d) {
                Log.i("BaseDataManager", "onSubscribe==");
              }

              @Override
              public void onNext(String s) {
                Log.i("BaseDataManager", "onNext==" + s);
                if (listener != null) {
                  if (TextUtils.isEmpty(s)) {
                    listener.onFailed("");
                  } else {
                    // Only paths ending in lower-case .mp3 are scanned, so song.m4a is saved
                    // without a scan.
                    if (filePath.endsWith(".mp3")) {
                      CommonUtils.scanMediaFile(HuahanApplication.getAppContext(), filePath);
                    }
                    listener.onSuccess();
                  }
                }
              }

              @Override
              public void onError(Throwable e) {
                Log.i("BaseDataManager", "onError==" + Log.getStackTraceString(e));
                if (listener != null) {
                  listener.onFailed("");
                }
              }

              @Override
              public void onComplete() {}
            });
  }

  /**
   * 将下载下来的数据写入本地文件，并返回是否成功
   */
  public static boolean writeStreamToFile(
      InputStream inputStream, String filePath, long fileSize, DownloadListener listener) {
    // 如果输入流为null或路径为空，直接返回false
    if (inputStream == null || TextUtils.isEmpty(filePath)) {
      return false;
    }
    // 实例化文件
    File file = new File(filePath);
    // Any exception during the write makes this return false instead of throwing. Both streams
    // are closed on every path.
    // 实例化文件输出流
    try (inputStream; FileOutputStream fos = new FileOutputStream(file)) {
      // Copies in 1 KB chunks, and len keeps a running total of bytes written for the percentage.
      byte[] bytes = new byte[1024];
      int length = -1;
      long len = 0;
      while ((length = inputStream.read(bytes)) != -1) {
        fos.write(bytes, 0, length);
        // Progress is reported only when the response gave a positive content length; a length of
        // -1 (unknown) or 0 skips it and avoids dividing by zero.
        if (listener != null && fileSize > 0) {
          len += length;
          // Example: 512 of 2048 bytes written gives 512 / 2048 * 100 = 25, sent as
          // onProgress(25); it fires after every chunk, so the same value can repeat.
          float percent = len * 1.0f / fileSize * 100;
          listener.onProgress((int) percent);
        }
      }
      fos.flush();
      fos.close();
      inputStream.close();
    } catch (Exception e) {
      e.printStackTrace();
      Log.i("BaseDataManager", "writeStreamToFileWithListener==" + Log.getStackTraceString(e));
      return false;
    }
    // True only after the whole stream was copied without an exception; on false, the file can be
    // left partially written.
    return true;
  }
}
