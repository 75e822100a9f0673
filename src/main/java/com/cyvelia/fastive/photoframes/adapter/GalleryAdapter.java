package com.cyvelia.fastive.photoframes.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.cyvelia.fastive.photoframes.R;

import java.util.ArrayList;

public abstract class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {
    /**
     * Kept by reference and never replaced, so rows follow the caller's list.
     */
    private ArrayList<String> paths;
    private Context context;

    public GalleryAdapter(ArrayList<String> paths, Context context) {
        this.paths = paths;
        this.context = context;
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public GalleryViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_images, parent, false);
        return new GalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public void bindItemViewHolder(GalleryViewHolder holder, int position) {
        // The animation is loaded on every bind, so each row runs its own instance.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.list_zoom);
        // The Runnable runs 400 ms after the bind. clearAnimation first stops any animation still
        // running on the recycled view, so the new zoom starts from the beginning.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.itemView.clearAnimation();
                holder.itemView.startAnimation(animation);
            }
        }, 400);

        final String path = this.paths.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClick(path, position);
            }
        });
        Glide.with(context).load("file://" + paths.get(position)).transition(DrawableTransitionOptions.withCrossFade()).apply(new RequestOptions().placeholder(R.drawable.ic_no_image).skipMemoryCache(true)).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public abstract void onImageClick(String path, int position);

    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivImage);
        }
    }
}
