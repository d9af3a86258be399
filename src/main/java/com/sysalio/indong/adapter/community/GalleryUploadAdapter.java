/*
 * Shows upload gallery images in a RecyclerView, one row per GalleryUploadImageInfo, each with a
 * rounded photo and a thumbnail view. A parallel list of selection flags starts with only the
 * first entry selected and is rewritten so exactly one entry is true whenever a row is tapped.
 * Taps reach the OnImageActionListener: the thumbnail reports an item click and the photo a remove
 * click, both after the selection moves and the whole list is redrawn. setListener must be called
 * before rows bind, because click handlers are attached only while a listener is set.
 */
package com.sysalio.indong.adapter.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.zenvirix.view.image.GalleryUploadImageInfo;
import com.sysalio.indong.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryUploadAdapter extends RecyclerView.Adapter<GalleryUploadAdapter.ImageViewHolder> {
    private List<GalleryUploadImageInfo> images;
    private Context context;
    private OnImageActionListener listener = null;
    /**
     * One flag per image, built in the constructor from the image count at that time.
     */
    private List<Boolean> selectedStates;
    public GalleryUploadAdapter(List<GalleryUploadImageInfo> images, Context context) {
        this.images = images;
        this.context = context;
        selectedStates = new ArrayList<>();
        // An empty image list leaves no flags; otherwise index 0 starts selected, so three images
        // give true, false, false.
        for (int i = 0; i < this.images.size(); i++) {
            if (i == 0){
                selectedStates.add(true);
            } else {
                selectedStates.add(false);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Guards the get calls; a position outside the list binds nothing.
        if (position < images.size()){
            ImageLoaderUtils.loadRoundImage(context, R.drawable.ic_default_avatar, images.get(position).bigImage(), holder.photoView, new int[]{1,1,1,1});
            // Tags the thumbnail with its image info so whoever receives the view in onItemClick
            // can read the image back from its tag.
            holder.thumbView.setTag(images.get(position));
            if(null != listener){
                holder.thumbView.setOnClickListener(view -> {
                    // Clear every flag, then mark the tapped position, so a tap on the second of
                    // three rows leaves false, true, false; the full redraw runs before the
                    // listener is called.
                    for (int i = 0; i < selectedStates.size(); i++) {
                        selectedStates.set(i, false);
                    }
                    selectedStates.set(position, true);
                    notifyDataSetChanged();
                    listener.onItemClick(view, position);
                });
                // The photo tap moves the selection the same way but reports a remove request for
                // the position instead of an item click.
                holder.photoView.setOnClickListener(view -> {
                    for (int i = 0; i < selectedStates.size(); i++) {
                        selectedStates.set(i, false);
                    }
                    selectedStates.set(position, true);
                    notifyDataSetChanged();
                    listener.onRemoveClick(position);
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_detail_gallery, parent, false);
        return new ImageViewHolder(view);
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView;
        ImageView thumbView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_layout_detail_gallery);
            thumbView = itemView.findViewById(R.id.iv_layout_detail_bottom);
        }
    }

    /**
     * Affects only rows bound afterwards; rows already bound keep the handlers they had, or none.
     */
    public void setListener(OnImageActionListener listener) {
        this.listener = listener;
    }

    public interface OnImageActionListener{
        void onItemClick(View view, int position);
        void onRemoveClick(int position);
    }

}
