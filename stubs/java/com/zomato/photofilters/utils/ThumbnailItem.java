/*
 * Stand-in for the photo filter library's ThumbnailItem (com.zomato.photofilters).
 * Written for this project from what EditActivity and ThumbnailAdapter use; not the library's code.
 */
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * One row of the filter list: the preview image, its filter and the label.
 */
public class ThumbnailItem {

    public Bitmap image;
    public Filter filter;
    public String filterName;

    public ThumbnailItem() {
    }
}
