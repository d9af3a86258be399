// Stand-in for the vendor SDK's Glide image-loading wrapper (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;

public class ImageLoaderUtils {
    /** Loads url into imageView, showing defaultRes while loading and when the load fails. */
    public static void loadImage(Context context, int defaultRes, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes).into(imageView);
    }

    /** Loads an avatar cropped to a circle. */
    public static void loadHeadImage(Context context, int defaultRes, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes)
                .transform(new CircleCrop()).into(imageView);
    }

    /** Rounded image with radii {topLeft, topRight, bottomRight, bottomLeft} in dp. */
    public static void loadRoundImage(Context context, int defaultRes, String url, ImageView imageView, int[] radii) {
        Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes)
                .transform(new CenterCrop(), new GranularRoundedCorners(DensityUtils.dip2px(context, radii[0]),
                        DensityUtils.dip2px(context, radii[1]), DensityUtils.dip2px(context, radii[2]),
                        DensityUtils.dip2px(context, radii[3])))
                .into(imageView);
    }

    /** Rounded image with a 4dp radius on every corner. */
    public static void loadRoundImage(Context context, int defaultRes, String url, ImageView imageView) {
        loadRoundImage(context, defaultRes, url, imageView, new int[]{4, 4, 4, 4});
    }
}
