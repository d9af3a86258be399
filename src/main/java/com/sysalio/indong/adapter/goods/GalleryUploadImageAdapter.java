/*
 * Supplies a grid or list with one square thumbnail per gallery image, each side imageSize pixels,
 * loading the item's thumbnail address into it with default_gallery_image shown until the image
 * arrives.
 */
package com.sysalio.indong.adapter.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.zenvirix.hhsoftsdkkit.adapter.BaseListAdapter;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.zenvirix.view.image.GalleryUploadImageInfo;
import com.sysalio.indong.R;

import java.util.List;

public class GalleryUploadImageAdapter extends BaseListAdapter<GalleryUploadImageInfo> {
	
	/**
	 * Width and height in pixels given to every cell; set once in the constructor and used on each
	 * bind.
	 */
	private int imageSize;

	/**
	 * @param context
	 * @param list
	 * @param imageSize 每张图片的宽高
	 */
	public GalleryUploadImageAdapter(Context context,
			List<GalleryUploadImageInfo> list,int imageSize) {
		super(context, list);
		this.imageSize = imageSize;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so each call builds a fresh ImageView and sizes it with
		// AbsListView params to fit inside an AdapterView.
		ImageView imageView = new ImageView(getContext());
		imageView.setLayoutParams(new AbsListView.LayoutParams(imageSize, imageSize));
		ImageLoaderUtils.loadImage(getContext(), R.drawable.default_gallery_image, getList().get(position).getThumbImg(), imageView);
		return imageView;
	}

}
