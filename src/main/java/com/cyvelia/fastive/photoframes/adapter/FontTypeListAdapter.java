/*
 * Shows one sample row per font file name and reports the picked index to a FontItemClickListener.
 * Each row draws the same style string in a typeface loaded from the app's assets. setFonts
 * supplies the array whose length sets the item count. selectedPosition marks the picked row with
 * the seekBarBg color and all other rows with gray. A click stores the index, tells the listener,
 * and rebinds every row so only one row is highlighted.
 */
package com.cyvelia.fastive.photoframes.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.ads.FontItemClickListener;

import java.io.File;

public class FontTypeListAdapter extends RecyclerView.Adapter<FontTypeListAdapter.FontTypeListViewHolder> {

    private Context context;
    private AssetManager assets;
    private FontItemClickListener listener;
    private String[] fonts;
    /**
     * Starts at NO_POSITION (-1), so every row is gray until the first tap.
     */
    int selectedPosition = RecyclerView.NO_POSITION;

    public FontTypeListAdapter(Context context, AssetManager assets, FontItemClickListener listener) {
        this.context = context;
        this.assets = assets;
        this.listener = listener;
    }

    @Override
    public FontTypeListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public FontTypeListViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_font_type_list, parent, false);

        return new FontTypeListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FontTypeListViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public void bindItemViewHolder(FontTypeListViewHolder holder, int position) {
        // The asset path is built from the file name at this position. For example, fonts[2] =
        // "a.ttf" gives "fonts/regular/a.ttf". A new Typeface is created on every bind.
        Typeface font = Typeface.createFromAsset(assets, "fonts/regular" + File.separator + fonts[position]);
        // Both branches set the color, so a recycled row never keeps the highlight from an earlier
        // position.
        if (selectedPosition == position) {
            holder.tvFontType.setTextColor(ContextCompat.getColor(context, R.color.seekBarBg));
        } else {
            holder.tvFontType.setTextColor(ContextCompat.getColor(context, R.color.gray));
        }
        // Every row shows the same text; only the typeface differs.
        holder.tvFontType.setText(R.string.style);
        holder.tvFontType.setTypeface(font);
        holder.llFontType.setOnClickListener(v -> handleFontClick(position, holder, v));
    }

    private void handleFontClick(int position, FontTypeListViewHolder holder, View v) {
        selectedPosition = position;
        // Highlights the tapped row at once; the following notifyDataSetChanged rebinds all rows
        // and turns the old selection gray.
        holder.tvFontType.setTextColor(ContextCompat.getColor(context, R.color.seekBarBg));
        listener.setOnFontItemClick(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // setFonts must run before the RecyclerView asks for a count, because fonts starts as
        // null.
        return fonts.length;
    }

    public void setFonts(String[] fonts) {
        this.fonts = fonts;
        notifyDataSetChanged();
    }

    class FontTypeListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvFontType)
        TextView tvFontType;
        @BindView(R.id.llFontType)
        LinearLayout llFontType;

        FontTypeListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
