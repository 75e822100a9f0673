/*
 * Shows saved works as image tiles with a selection overlay. Taps and long presses go to a
 * subclass together with the row's overlay view, so the subclass can change it directly. Each bind
 * sets the overlay from the work's selected flag, and the text of the path decides between a GIF
 * load and a normal Glide load. setWorks replaces the list and redraws all rows.
 */
package com.cyvelia.fastive.photoframes.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.datalayers.model.MyWork;
import com.cyvelia.fastive.photoframes.utils.AppUtils;

import java.util.ArrayList;

public abstract class MyWorkAdapter extends RecyclerView.Adapter<MyWorkAdapter.MyViewHolder> {
    private ArrayList<MyWork> works;
    private Context context;


    public MyWorkAdapter(ArrayList<MyWork> works, Context context) {
        this.works = works;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_worked_images, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public void bindItemViewHolder(MyViewHolder holder, int position) {
        MyWork work = works.get(position);
        // The overlay follows the model's flag on every bind, so a recycled row shows the
        // selection of its current work.
        AppUtils.setLayoutVisible(holder.rlSelectedLayout, work.isSelected());
        // This is a substring test anywhere in the path. For example, "/works/a.gif" and
        // "/works/b.mp4" take the asGif branch with the disk cache off, while "/works/c.png" takes
        // the plain load.
        if (work.getImagePath().contains(".gif") || work.getImagePath().contains(".mp4")) {
            Glide.with(context).asGif().apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).load(work.getImagePath()).into(holder.ivImage);
        } else {
            Glide.with(context).load(work.getImagePath()).into(holder.ivImage);
        }

        holder.itemView.setOnClickListener(v -> handleWorkClick(position, work, holder, v));
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onWorkLongClick(work, holder.rlSelectedLayout, position);
                // Returning true consumes the long press, so the click listener does not also fire
                // for the same touch.
                return true;
            }
        });
    }

    private void handleWorkClick(int position, MyWork work, MyViewHolder holder, View v) {
        // The overlay view is passed along so that the subclass can show or hide the selection
        // without a rebind.
        onWorkClick(position, work, holder.rlSelectedLayout);
    }

    @Override
    public int getItemCount() {
        return works.size();
    }

    /**
     * Every row is redrawn, because no per-item change is worked out.
     */
    public void setWorks(ArrayList<MyWork> works) {
        this.works = works;
        notifyDataSetChanged();
    }

    public abstract void onWorkClick(int position, MyWork work, RelativeLayout rlSelectedLayout);

    public abstract void onWorkLongClick(MyWork work, RelativeLayout rlSelectedLayout, int position);

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivImage)
        ImageView ivImage;

        @BindView(R.id.cvMyWork)
        CardView cvMyWork;

        @BindView(R.id.rlSelectedLayout)
        RelativeLayout rlSelectedLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
