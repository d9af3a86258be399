/*
 * Implements the banner click listener; the constructor keeps neither argument and a click
 * performs no action.
 */
package com.sysalio.indong.helper;

import android.content.Context;
import android.view.View;

import com.zenvirix.customview.banner.view.BannerView;
import com.sysalio.indong.model.GoodsCommentGallery;

import java.util.List;

/**
 * @Description 评论图片
 */
public class CommentGalleryBannerListener implements BannerView.OnBannerClickListener {

    public CommentGalleryBannerListener(Context context, List<GoodsCommentGallery> streamGoods){

    }

    @Override
    public void onBannerClick(View itemView, int position) {
    }
}
