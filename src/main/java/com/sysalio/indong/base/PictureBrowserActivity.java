/*
 * Reads the image list and start position from the intent, then builds a ViewPager in code with an
 * inline PagerAdapter that makes a new page for each visible position. The title is updated from
 * onPageSelected and also once directly after the start page is set. A long press on a page starts
 * a download of that image's big version into a new file.
 */
package com.sysalio.indong.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.imp.IImageBrower;
import com.sysalio.indong.config.StoragePaths;
import com.sysalio.indong.helper.CommonUtils;
import com.sysalio.indong.helper.ImageBrowserViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.data.download.DownloadManager;

/**
 * 图片浏览. Pages through the images PictureUtils.openBrowser passes in; the title shows the page
 * number and a long press saves the page's big image into StoragePaths.saveImageDir.
 */
public class PictureBrowserActivity extends HHSoftBaseActivity {
    private List<IImageBrower> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing list becomes an empty one, so getCount returns 0 and the pager shows no pages.
        images = (ArrayList<IImageBrower>) getIntent().getSerializableExtra("flag_image_list");
        if (images == null) {
            images = new ArrayList<>();
        }
        ViewPager viewPager = new ViewPager(getPageContext());
        containerView().addView(viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key, so key and view are
                // compared by identity.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page gets a new holder and view; nothing is reused, and destroyItem removes
                // the view from the pager.
                ImageBrowserViewHolder holder = new ImageBrowserViewHolder();
                View view = holder.createView(getPageContext());
                holder.updateView(getPageContext(), position, images.get(position));
                // The lambda captures this page's position, so a long press always saves the image
                // of the page that was pressed.
                view.setOnLongClickListener(v -> {
                    savePicture(images.get(position));
                    return true;
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int position = getIntent().getIntExtra("flag_image_position", 0);
        viewPager.setCurrentItem(position);
        // Called directly because setCurrentItem to the page that is already current does not fire
        // onPageSelected, for example when the start position is 0.
        showIndex(position);
    }

    private void showIndex(int position) {
        // Position 2 of 10 images shows "3/10".
        topViewManager().titleTextView().setText((position + 1) + "/" + images.size());
    }

    private void savePicture(IImageBrower image) {
        String url = image.bigImage();
        // The file name is the current time in milliseconds plus ".jpg", so two saves made in
        // different milliseconds never share a file.
        String path = StoragePaths.saveImageDir + System.currentTimeMillis() + ".jpg";
        DownloadManager.downloadImage(url, path, new PictureSaveCallback(this, path));
    }

    /**
     * Makes the saved file show up in the gallery.
     */
    void notifyPictureSaved(Context context, String path) {
        CommonUtils.scanMediaFile(context, path);
    }
}
