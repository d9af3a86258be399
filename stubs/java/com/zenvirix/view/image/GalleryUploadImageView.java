// Stand-in for the vendor SDK's image-upload grid (not available): chosen images, an add cell while below the maximum, and a delete mark per image.
package com.zenvirix.view.image;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class GalleryUploadImageView extends HHAtMostGridView {
    public interface ImageListener {
        /** The add cell was clicked; remainImageCount more images fit. */
        void onAddImageClick(int remainImageCount);

        /** Called after the grid has started loading imagePath into imageView. */
        void onLoadImage(String imagePath, ImageView imageView);

        /** The image at position was removed with its delete mark. */
        void onImageDeleted(int position, String imagePath);

        /** The image at currentPosition was clicked. */
        void onImagesChanged(int currentPosition, List<GalleryUploadImageInfo> allImages);
    }

    public static class Config {
        private int maxCount = 9, itemSpacing, rowCount = 4, addImageResId = android.R.drawable.ic_menu_add, totalWidth;
        private ImageListener imageListener;

        public Config(Context context) {
            totalWidth = context.getResources().getDisplayMetrics().widthPixels;
        }

        public Config setMaxCount(int maxCount) { this.maxCount = maxCount; return this; }
        public Config setItemSpacing(int itemSpacing) { this.itemSpacing = itemSpacing; return this; }
        /** Images per row. */
        public Config setRowCount(int rowCount) { this.rowCount = rowCount; return this; }
        public Config setAddImageResId(int addImageResId) { this.addImageResId = addImageResId; return this; }
        /** Width in px shared by one row of images and the spacing between them. */
        public Config setTotalWidth(int totalWidth) { this.totalWidth = totalWidth; return this; }
        public Config setImageListener(ImageListener imageListener) { this.imageListener = imageListener; return this; }
    }

    private final ArrayList<GalleryUploadImageInfo> images = new ArrayList<>();
    private Config config;
    private int itemWidth;

    public GalleryUploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Config config) {
        this.config = config;
        itemWidth = (config.totalWidth - config.itemSpacing * (config.rowCount - 1)) / config.rowCount;
        setNumColumns(config.rowCount);
        setColumnWidth(itemWidth);
        setStretchMode(NO_STRETCH);
        setHorizontalSpacing(config.itemSpacing);
        setVerticalSpacing(config.itemSpacing);
        setAdapter(new GridAdapter());
    }

    /** The chosen images (thumbImage holds the local path), without the add cell. */
    public List<GalleryUploadImageInfo> getChooseImageList() {
        return images;
    }

    public int getChooseImageSize() {
        return images.size();
    }

    /** Appends local image paths, as far as the maximum allows. */
    public void addImages(List<String> paths) {
        for (String path : paths) {
            if (images.size() < config.maxCount) images.add(new GalleryUploadImageInfo(path));
        }
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size() + (images.size() < config.maxCount ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position < images.size() ? images.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            FrameLayout cell = new FrameLayout(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(imageView, new FrameLayout.LayoutParams(itemWidth, itemWidth));
            final ImageListener listener = config.imageListener;
            if (position >= images.size()) {
                imageView.setImageResource(config.addImageResId);
                TextView word = new TextView(context);
                word.setText("Add picture");
                word.setGravity(Gravity.CENTER);
                cell.addView(word, new FrameLayout.LayoutParams(itemWidth, itemWidth));
                cell.setOnClickListener(v -> {
                    if (listener != null) listener.onAddImageClick(config.maxCount - images.size());
                });
                return cell;
            }
            final String path = images.get(position).thumbImage();
            ImageLoaderUtils.loadImage(context, 0, path, imageView);
            if (listener != null) listener.onLoadImage(path, imageView);
            cell.setOnClickListener(v -> {
                if (listener != null) listener.onImagesChanged(position, images);
            });
            TextView delete = new TextView(context);
            delete.setText("\u00d7");
            delete.setTextColor(Color.WHITE);
            delete.setBackgroundColor(0x80000000);
            delete.setGravity(Gravity.CENTER);
            int size = itemWidth / 4;
            cell.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            delete.setOnClickListener(v -> {
                images.remove(position);
                notifyDataSetChanged();
                if (listener != null) listener.onImageDeleted(position, path);
            });
            return cell;
        }
    }
}
