/*
 * Shows StickerModel thumbnails in a RecyclerView and reports taps to a subclass as a decoded
 * Bitmap through onStickerClick. The asGif flag is set once per adapter and chooses Glide's GIF
 * decoding or its default decoding for every row. Each row loads from its URL when that is
 * non-empty, and from its raw bytes otherwise. Only rows that have bytes can be clicked, and a
 * click always decodes those bytes, whatever was loaded for display.
 */
package com.cyvelia.fastive.photoframes.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.datalayers.model.StickerModel;

import java.util.ArrayList;

public abstract class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    private final ArrayList<StickerModel> stickers;
    private final Context context;
    /**
     * Assigned only in the constructor; it is also passed to onStickerClick so that the subclass
     * knows which kind of list the tap came from.
     */
    private boolean asGif;


    public StickerAdapter(ArrayList<StickerModel> stickers, Context context, boolean asGif) {
        this.stickers = stickers;
        this.context = context;
        this.asGif = asGif;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public StickerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layour_sticker_item, parent, false);
        return new StickerViewHolder(view);
    }

    public void bindItemViewHolder(StickerViewHolder holder, int position) {
        final StickerModel sticker = stickers.get(position);
        if (asGif){
            // isEmpty is called on getUrl, so the URL must not be null; an empty URL falls back to
            // the bytes.
            if (sticker.getUrl().isEmpty()){
                Glide.with(context).asGif().load(sticker.getBytes()).into(holder.image);
            }else {
                Glide.with(context).asGif().load(sticker.getUrl()).into(holder.image);
            }
        }else {
            if (sticker.getUrl().isEmpty()) {
                Glide.with(context).load(sticker.getBytes()).into(holder.image);
            } else {
                Glide.with(context).load(sticker.getUrl()).into(holder.image);
            }
        }

        // Rows without bytes lose any click listener a recycled row had, because the click path
        // decodes those bytes.
        if (sticker.getBytes() != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Decoding happens on the UI thread at tap time. decodeByteArray returns null
                    // when BitmapFactory cannot read the bytes, and that null reaches
                    // onStickerClick unchanged.
                    onStickerClick(BitmapFactory.decodeByteArray(sticker.getBytes(), 0, sticker.getBytes().length), position, asGif);
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // The list is final and never replaced, so the count follows the caller's list.
        return stickers.size();
    }

    public abstract void onStickerClick(Bitmap bitmap, int position, boolean asGif);

    class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        StickerViewHolder(View itemView) {
            super(itemView);

            // The row layout must contain sticker_image, or image stays null and the Glide loads
            // have no target.
            image = itemView.findViewById(R.id.sticker_image);
        }
    }
}
