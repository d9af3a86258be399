/*
 * Loads each banner item's sourceImage into a kept ImageView, choosing the default drawable and
 * the four corner values from the mode given at construction.
 */
package com.sysalio.indong.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.zenvirix.imp.IImageBrower;
import com.sysalio.indong.R;

public class ThumbnailHolder implements BannerViewHolder<IImageBrower> {
    private ImageView imageView;
    private int roundMode;

    public ThumbnailHolder(int roundMode) {
        this.roundMode = roundMode;
    }

    @Override
    public View createView(Context context) {
        // Must run before updateView, because it stores the single ImageView this holder updates.
        View view = LayoutInflater.from(context).inflate(R.layout.include_viewpager_picture, null);
        imageView = (ImageView) view.findViewById(R.id.iv_viewpager_picture);
        return view;
    }

    @Override
    public void updateView(Context context, int position, IImageBrower data) {
        // Mode 1 uses default_one with corners 0, mode 2 uses head_default with 8, and mode 9 uses
        // default_nine with 10; any other mode loads nothing.
        if (1 == roundMode) {
            ImageLoaderUtils.loadRoundImage(context, R.drawable.default_one, data.sourceImage(), imageView, new int[]{0, 0, 0, 0});
        } else if (2 == roundMode) {
            ImageLoaderUtils.loadRoundImage(context, R.drawable.head_default, data.sourceImage(), imageView, new int[]{8, 8, 8, 8});
        } else if (9 == roundMode) {
            ImageLoaderUtils.loadRoundImage(context, R.drawable.default_nine, data.sourceImage(), imageView, new int[]{10, 10, 10, 10});
        }

    }
}
