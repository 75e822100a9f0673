/*
 * Stand-in for the photo filter library's ThumbnailCallback (com.zomato.photofilters).
 * Written for this project from what EditActivity and ThumbnailAdapter use; not the library's code.
 */
package com.zomato.photofilters.utils;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * Told which filter's thumbnail was tapped.
 */
public interface ThumbnailCallback {

    void onThumbnailClick(Filter filter);
}
