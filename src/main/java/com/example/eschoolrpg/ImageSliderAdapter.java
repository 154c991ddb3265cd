/*
 * Builds one ViewPager2 page for each Drive file id and loads each image with Glide from a
 * download link made from that id. The id list is kept as given and read on every bind and count.
 * Changes to that list therefore show only after the adapter is notified of them.
 */
package com.example.eschoolrpg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.eschoolrpg.databinding.ItemImageSliderBinding;

import java.util.List;

/**
 * One ViewPager2 page per Drive file id of a notice, loaded from its public download link.
 */
public class ImageSliderAdapter extends RecyclerView.Adapter<ImageSliderAdapter.ViewHolder> {
    private final Context context;
    /**
     * Each entry's index is its page position, so page 2 shows the image for driveIds.get(2).
     */
    private final List<String> driveIds;

    public ImageSliderAdapter(Context context, List<String> driveIds) {
        this.context = context;
        this.driveIds = driveIds;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemImageSliderBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The link is the fixed "uc?id=" address followed by the id. DiskCacheStrategy.ALL keeps
        // both the downloaded data and the decoded result on disk, so a page shown again can be
        // loaded without downloading it again.
        Glide.with(context)
                .load("https://drive.google.com/uc?id=" + driveIds.get(position))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.binding.sliderImageView);
    }

    @Override
    public int getItemCount() {
        return driveIds.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemImageSliderBinding binding;

        ViewHolder(ItemImageSliderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
