/*
 * Shows a row of tinted circles, marks the one the user picked, and reports the pick to a
 * ColorItemClickListener. setColors supplies the array whose length sets the item count. Each
 * row's tint is read from AppState.colorResIds at the same position, so that array needs at least
 * as many entries as colors. selectedPosition holds the picked index. A click stores the new
 * index, tells the listener, and rebinds every row so the old mark disappears.
 */
package com.cyvelia.fastive.photoframes.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.ads.ColorItemClickListener;
import com.cyvelia.fastive.photoframes.utils.AppState;

public class ColorListAdapter extends RecyclerView.Adapter<ColorListAdapter.ColorListViewHolder> {

    private Context context;
    private ColorItemClickListener listener;
    private int[] colors;
    /**
     * Starts at NO_POSITION (-1), which matches no row, so no check mark shows until the first
     * tap.
     */
    int selectedPosition = RecyclerView.NO_POSITION;

    public ColorListAdapter(Context context, ColorItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ColorListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ColorListViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_color_list, parent, false);

        return new ColorListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorListViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public void bindItemViewHolder(ColorListViewHolder holder, int position) {
        // getDrawable may return null; then no tint is applied and setImageDrawable(null) leaves
        // the row without a circle.
        Drawable unwrappedDrawable = ContextCompat.getDrawable(context, R.drawable.drawable_color_circle);

        // Every bind sets the visibility explicitly, so a recycled row never keeps the mark from
        // an earlier position.
        if (selectedPosition == position) {
            holder.ivSelected.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelected.setVisibility(View.GONE);
        }

        if (unwrappedDrawable != null) {
            // MULTIPLY multiplies each pixel of the circle by the color, so white parts take the
            // resource color and transparent parts stay transparent.
            unwrappedDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, AppState.colorResIds[position]), PorterDuff.Mode.MULTIPLY));
        }
        holder.ivColors.setImageDrawable(unwrappedDrawable);
        holder.itemView.setOnClickListener(v -> handleColorClick(position, holder, v));
    }

    private void handleColorClick(int position, ColorListViewHolder holder, View v) {
        selectedPosition = position;
        // Shows the mark on the tapped row at once; notifyDataSetChanged then rebinds all rows
        // from selectedPosition and hides the old mark.
        holder.ivSelected.setVisibility(View.VISIBLE);
        listener.setOnColorItemClick(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // setColors must run before the RecyclerView asks for a count, because colors starts as
        // null.
        return colors.length;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        notifyDataSetChanged();
    }

    class ColorListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivColors)
        ImageView ivColors;
        @BindView(R.id.ivSelected)
        ImageView ivSelected;

        ColorListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
