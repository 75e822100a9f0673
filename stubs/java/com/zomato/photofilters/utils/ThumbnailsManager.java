/*
 * Stand-in for the photo filter library's ThumbnailsManager (com.zomato.photofilters).
 * Written for this project from what EditActivity calls; not the library's code.
 */
package com.zomato.photofilters.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects thumbnail items and turns each into a filtered preview.
 */
public final class ThumbnailsManager {

    private static final List<ThumbnailItem> pending = new ArrayList<>();

    private ThumbnailsManager() {
    }

    public static synchronized void clearThumbs() {
        pending.clear();
    }

    public static synchronized void addThumb(ThumbnailItem item) {
        pending.add(item);
    }

    /**
     * Gives every pending item its own filtered ARGB_8888 copy of its image (the source bitmap is
     * left untouched, so items may share one), returns those items and empties the pending list.
     * Items without an image or filter are returned as they are.
     */
    public static synchronized List<ThumbnailItem> processThumbs(Context context) {
        List<ThumbnailItem> processed = new ArrayList<>(pending);
        pending.clear();
        for (ThumbnailItem item : processed) {
            if (item.image != null && item.filter != null) {
                Bitmap copy = item.image.copy(Bitmap.Config.ARGB_8888, true);
                item.image = item.filter.processFilter(copy);
            }
        }
        return processed;
    }
}
