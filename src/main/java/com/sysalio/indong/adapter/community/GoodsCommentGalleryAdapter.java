/*
 * Shows comment gallery images as square cells sized so that four fit across the screen width
 * after a fixed 110 dp allowance is taken off.
 */
package com.sysalio.indong.adapter.community;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.model.GoodsCommentGallery;

import java.util.List;

/**
 * @des 评论详情图集适配器
 */
public class GoodsCommentGalleryAdapter extends BaseListAdapter<GoodsCommentGallery> {
    private int width, height;

    public GoodsCommentGalleryAdapter(Context context, List<GoodsCommentGallery> list) {
        super(context, list);
        // If the screen is 1080 px wide and dip2px returns 330 for 110, each side is (1080 - 330)
        // / 4 = 187 px after integer division.
        height = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 110.0F)) / 4;
        width = height;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ImageView is built on every call and convertView is not reused, so each cell
        // simply gets the square size computed in the constructor.
        ImageView imageView = new ImageView(getContext());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
        imageView.setLayoutParams(params);
        GoodsCommentGallery info = getList().get(position);
        ImageLoaderUtils.loadImage(getContext(), R.drawable.ic_default_avatar, info.getBigImg(), imageView);
        return imageView;
    }

}
