package com.cyvelia.fastive.photoframes.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.datalayers.model.MyWork;

import java.util.ArrayList;

/**
 * One full-screen page per saved work, with delete and share buttons. Abstract so the owner
 * decides what those buttons do. The adapter works on the caller's list itself, so removeItem is
 * seen by the caller too.
 */
public abstract class ImagePagerAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<MyWork> works;

    public ImagePagerAdapter(Context context, ArrayList<MyWork> works) {
        this.context = context;
        this.works = works;
    }

    @Override
    public int getCount() {
        return works == null ? 0 : works.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.item_image_pager, container, false);
        ImageView ivImage = page.findViewById(R.id.ivImage);
        AppCompatImageView ivDelete = page.findViewById(R.id.ivDelete);
        AppCompatImageView ivShare = page.findViewById(R.id.ivShare);
        Glide.with(context).load(works.get(position).getImagePath()).into(ivImage);
        ivDelete.setOnClickListener(v -> onDeleteClick(position));
        ivShare.setOnClickListener(v -> onShareClick(position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * POSITION_NONE rebuilds every page on notifyDataSetChanged, so the positions the buttons
     * report stay right after a removal.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /**
     * Removes the work from the list given to the constructor. Call notifyDataSetChanged after.
     */
    public void removeItem(int position) {
        if (works != null && position >= 0 && position < works.size()) {
            works.remove(position);
        }
    }

    public abstract void onDeleteClick(int position);

    public abstract void onShareClick(int position);
}
