/*
 * Measures and deletes cache directories through one lazily created instance. showCacheSize sums
 * file lengths on an AsyncTask, writes a K or M label to a TextView and stores that number in
 * cacheSize. clearCache reads cacheSize to decide whether there is anything to clear. Otherwise it
 * deletes on a worker thread and posts a message to the handler, which closes the progress dialog
 * and then resets the label or shows a toast. clearUserData deletes the app's internal and
 * external cache directories and reports nothing back.
 */
package com.sysalio.indong.helper;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.sysalio.indong.R;

import java.io.File;

public class CacheManager {

    private static CacheManager instance;
    private float cacheSize = 0;
    private Dialog dialog;
    private AsyncTask<Void, Void, Long> sizeTask;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that first
     * calls getInstance.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ToastUtils.getInstance().dismissProgressDialog();
            super.handleMessage(msg);
            if (dialog != null) {
                dialog.dismiss();
            }
            if (msg.what == 0) {
                try {
                    // obj is a TextView when clearCache ran with useTextView true; when obj is the
                    // Context the cast throws, and the catch branch uses it as the Context to show
                    // the toast.
                    TextView textView = (TextView) msg.obj;
                    textView.setText(R.string.hh_cache_size_0);
                    cacheSize = 0;
                } catch (Exception e) {
                    Context context = (Context) msg.obj;
                    ToastUtils.getInstance().showToast(context, R.string.hh_no_network);
                }
            }
        }
    };

    /**
     * base 方法  获取单利对象
     */
    public static CacheManager getInstance() {
        // Not synchronized; the first caller creates the instance and its handler.
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * 获取文件大小
     *
     * @param cacheDir 缓存文件夹路径
     */
    private long calculateSize(String cacheDir) {
        // Adds the length of every regular file under the path, recursing into directories; a
        // missing path counts as 0.
        long size = 0;
        File file = new File(cacheDir);
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        size += calculateSize(files[i].getAbsolutePath());
                    }
                }
            } else {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * 清除所有缓存 方法
     *
     * @param cacheDir 文件缓存路径
     */
    public void clearCache(final String cacheDir, final TextView textView, final Context context, final boolean useTextView) {
        // cacheSize is the last number shown by showCacheSize, in K or M, so 0 means the last
        // measurement found nothing; without useTextView the clear always runs.
        if (cacheSize == 0.00 && useTextView) {
            ToastUtils.getInstance().showToast(context, R.string.hh_cache_empty);
        } else {
            ToastUtils.getInstance().showProgressDialog(context, R.string.hh_cache_clearing);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    deleteRecursively(cacheDir);
                    // textView is used here whatever useTextView is, so it must not be null.
                    textView.setTag(context);
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    if (useTextView) {
                        message.obj = textView;
                    } else {
                        message.obj = context;
                    }
                    handler.sendMessage(message);
                }
            }).start();
        }
    }

    /**
     * 获取所有缓存 方法
     *
     * @param cacheDir 文件缓存路径
     */
    @SuppressLint("StaticFieldLeak")
    public void showCacheSize(final String cacheDir, final TextView textView, final Context context) {

        Log.i("jdoe", "缓存getCacheSize==");
        sizeTask = new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... voids) {
                // Bytes become whole kilobytes: 512,000 bytes gives 500, shown as "500.00" with
                // the K suffix.
                return calculateSize(cacheDir) / 1024;
            }

            @Override
            protected void onPostExecute(Long aLong) {
                super.onPostExecute(aLong);
                if (isCancelled())
                    return;

                cacheSize = (float) aLong;
                String showSize;
                // Example: 3,670,016 bytes is 3584 K, which is at least 1024, so it becomes 3.50
                // with the M suffix.
                if (cacheSize >= 1024) {//大于 1M 缓存 显示单位为 M
                    cacheSize = cacheSize / 1024;
                    showSize = String.format("%.2f", cacheSize) + context.getString(R.string.hh_cache_size_m);
                } else {        //小于 1M 缓存 显示单位为 K
                    showSize = String.format("%.2f", cacheSize) + context.getString(R.string.hh_cache_size_k);
                }

                Log.i("jdoe", "缓存大小 showSize==" + showSize);
                textView.setText(showSize);
            }
        }.execute();
    }

    /**
     * Clears the app's own cache folders (image and web caches) off the main thread.
     */
    public void clearUserData(final Context context) {
        // The cache directories themselves are removed along with their contents, off the main
        // thread.
        new Thread(() -> {
            deleteRecursively(context.getCacheDir().getAbsolutePath());
            File external = context.getExternalCacheDir();
            if (external != null) {
                deleteRecursively(external.getAbsolutePath());
            }
        }).start();
    }

    private void deleteRecursively(String file) {
        File dir = new File(file);
        if (dir.exists()) {
            if (dir.isFile()) {
                dir.delete();
            } else if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                // Children go first because File.delete() does not remove a directory that still
                // has entries.
                for (File f : files) {
                    deleteRecursively(f.getAbsolutePath());
                }
                dir.delete();
            }
        }
    }
}
