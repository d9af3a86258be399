/*
 * Opens the picture browser at the clicked position over the goods photos given at construction.
 */
package com.sysalio.indong.helper;

import android.content.Context;
import android.view.View;

import com.zenvirix.customview.banner.view.BannerView;
import com.sysalio.indong.model.GoodsPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品图片
 */

public class GoodsPhotoBannerListener implements BannerView.OnBannerClickListener {

    private Context context;
    private List<GoodsPhoto> photos;

    public GoodsPhotoBannerListener(Context context, List<GoodsPhoto> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public void onBannerClick(View itemView, int position) {
        // The cast requires the list passed in to be an ArrayList, or the click throws
        // ClassCastException.
        PictureUtils.openBrowser(context, position, (ArrayList<GoodsPhoto>) photos);
    }
}
