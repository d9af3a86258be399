/*
 * Gives the banner one picture view per holder. createView inflates the layout and keeps its
 * ImageView, and updateView loads the item's sourceImage into that view, passing default_one as
 * the loader's drawable.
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

public class ImageBrowserViewHolder implements BannerViewHolder<IImageBrower> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.include_viewpager_picture, null);
        imageView = (ImageView) view.findViewById(R.id.iv_viewpager_picture);
        return view;
    }

    @Override
    public void updateView(Context context, int position, IImageBrower data) {
        ImageLoaderUtils.loadImage(context, R.drawable.default_one, data.sourceImage(), imageView);
    }
}
