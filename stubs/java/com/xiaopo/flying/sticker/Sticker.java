/*
 * Stand-in for the sticker library (com.xiaopo.flying.sticker) written for this project.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

/**
 * Something drawn by a {@link StickerView}. It has a size of its own (0,0 to width,height) and
 * a matrix that places it in the view.
 */
public abstract class Sticker {

    private final Matrix matrix = new Matrix();
    private boolean flippedHorizontally;
    private boolean flippedVertically;

    public Matrix getMatrix() {
        return matrix;
    }

    public Sticker setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
        return this;
    }

    /** Draws the sticker through its matrix. */
    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    /** The drawable shown, or null when the sticker draws itself (text). */
    @Nullable
    public abstract Drawable getDrawable();

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public boolean isFlippedVertically() {
        return flippedVertically;
    }

    /** Mirrors the sticker in place; direction is a mix of StickerView.FLIP_* flags. */
    void flip(int direction) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if ((direction & StickerView.FLIP_HORIZONTALLY) != 0) {
            matrix.preScale(-1f, 1f, cx, cy);
            flippedHorizontally = !flippedHorizontally;
        }
        if ((direction & StickerView.FLIP_VERTICALLY) != 0) {
            matrix.preScale(1f, -1f, cx, cy);
            flippedVertically = !flippedVertically;
        }
    }

    /** Takes over the flip state of a sticker whose matrix was copied. */
    void setFlipped(boolean horizontally, boolean vertically) {
        flippedHorizontally = horizontally;
        flippedVertically = vertically;
    }

    /** The left-top, right-top, left-bottom and right-bottom corners in view coordinates, as x,y pairs. */
    public float[] getMappedCorners() {
        float w = getWidth();
        float h = getHeight();
        float[] points = {0f, 0f, w, 0f, 0f, h, w, h};
        matrix.mapPoints(points);
        return points;
    }

    /** The centre in view coordinates. */
    public PointF getMappedCenter() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /** Whether the view point (x, y) falls on the sticker, tested in the sticker's own space. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0f && point[0] <= getWidth() && point[1] >= 0f && point[1] <= getHeight();
    }
}
