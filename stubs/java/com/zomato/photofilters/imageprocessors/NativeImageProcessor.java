/*
 * Stand-in for the photo filter library's NativeImageProcessor (com.zomato.photofilters).
 * Written for this project; the C side is stubs/native/NativeImageProcessor.c.
 */
package com.zomato.photofilters.imageprocessors;

/**
 * Pixel work done in C. The library "NativeImageProcessor" is loaded by the app (EditActivity's
 * static block), not here, since a native library can belong to one class loader only.
 */
public final class NativeImageProcessor {

    private NativeImageProcessor() {
    }

    /**
     * Returns a new array of ARGB pixels with the 4x5 colour matrix m applied to each one
     * (rows R, G, B, A of (r, g, b, a, offset)), channels clamped to 0..255.
     */
    public static native int[] applyMatrix(int[] pixels, float[] m);
}
