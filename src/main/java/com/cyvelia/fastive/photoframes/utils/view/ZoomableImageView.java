package com.cyvelia.fastive.photoframes.utils.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageView with pinch zoom (1x to 4x) and one-finger panning while zoomed. At 1x the view keeps
 * the scale type from its layout and behaves like a plain ImageView (clicks included); while
 * zoomed it switches to ScaleType.MATRIX and goes back when zoomed out, resized or given a new
 * image. While zoomed, touches pan the image instead of clicking.
 */
public class ZoomableImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix zoomMatrix = new Matrix();
    private final RectF bounds = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private ScaleType restingScaleType;
    private float scale = 1f;
    private float lastX, lastY;
    private boolean zoomed;
    /**
     * True while ImageView itself is following the current gesture (press, click, long press).
     */
    private boolean superTracking;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomableImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return applyScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (!zoomed && !scaleDetector.isInProgress()) {
            super.onTouchEvent(event);
            superTracking = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
            // Always keep the gesture, so a second finger can still start a pinch.
            return true;
        }
        if (superTracking) {
            // The gesture turned into a pinch: it must not end as a click or long press.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            superTracking = false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Restart panning from a finger that stays down.
                int keep = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            case MotionEvent.ACTION_MOVE:
                if (zoomed && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInView();
                    setImageMatrix(zoomMatrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Scales around the focus point, keeping the total scale within 1x..4x. Reaching 1x again
     * restores the resting scale type.
     */
    private boolean applyScale(float factor, float focusX, float focusY) {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return false;
        }
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        if (!zoomed) {
            if (target <= 1f) {
                return true;
            }
            startZoom(drawable);
        }
        if (target <= 1f) {
            resetZoom();
            return true;
        }
        float step = target / scale;
        scale = target;
        zoomMatrix.postScale(step, step, focusX - getPaddingLeft(), focusY - getPaddingTop());
        keepInView();
        setImageMatrix(zoomMatrix);
        return true;
    }

    /**
     * Switches to MATRIX, starting from the matrix the current scale type draws with so the image
     * does not jump.
     */
    private void startZoom(Drawable drawable) {
        restingScaleType = getScaleType();
        if (restingScaleType == ScaleType.FIT_XY) {
            // FIT_XY stretches through the drawable bounds instead of a matrix.
            zoomMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, contentWidth(), contentHeight()), Matrix.ScaleToFit.FILL);
        } else {
            zoomMatrix.set(getImageMatrix());
        }
        zoomed = true;
        scale = 1f;
        super.setScaleType(ScaleType.MATRIX);
        setImageMatrix(zoomMatrix);
    }

    private void resetZoom() {
        if (!zoomed) {
            return;
        }
        zoomed = false;
        scale = 1f;
        zoomMatrix.reset();
        super.setScaleType(restingScaleType);
    }

    /**
     * Centres the image on an axis where it is smaller than the view, otherwise stops it from
     * leaving a gap at either edge.
     */
    private void keepInView() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        zoomMatrix.mapRect(bounds);
        zoomMatrix.postTranslate(correction(bounds.left, bounds.right, contentWidth()),
                correction(bounds.top, bounds.bottom, contentHeight()));
    }

    private static float correction(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0f;
    }

    private int contentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int contentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // Also called from the super constructor; resetZoom does nothing then, as zoomed is false.
        resetZoom();
        super.setImageDrawable(drawable);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }
}
