/*
 * Stand-in for the photo filter library's Filter (com.zomato.photofilters).
 * Written for this project from what EditActivity and ThumbnailAdapter call; not the library's code.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/**
 * A named colour filter backed by a 4x5 colour matrix that NativeImageProcessor applies.
 */
public class Filter {

    private final String name;
    private final float[] matrix;

    /**
     * matrix must hold 20 values: rows R, G, B, A of (r, g, b, a, offset), offsets on 0..255.
     */
    public Filter(String name, float[] matrix) {
        if (matrix == null || matrix.length != 20) {
            throw new IllegalArgumentException("colour matrix needs 20 values");
        }
        this.name = name;
        this.matrix = matrix.clone();
    }

    public String getName() {
        return name;
    }

    /**
     * Filters the pixels of the bitmap in place and returns it. An immutable bitmap is first
     * copied to a mutable ARGB_8888 one, which is then filtered and returned instead.
     */
    public Bitmap processFilter(Bitmap bitmap) {
        Bitmap target = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = target.getWidth();
        int height = target.getHeight();
        int[] pixels = new int[width * height];
        target.getPixels(pixels, 0, width, 0, 0, width, height);
        pixels = NativeImageProcessor.applyMatrix(pixels, matrix);
        target.setPixels(pixels, 0, width, 0, 0, width, height);
        return target;
    }
}
