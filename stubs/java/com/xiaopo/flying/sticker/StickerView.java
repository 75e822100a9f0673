/*
 * Stand-in for the sticker library (com.xiaopo.flying.sticker) written for this project.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer that holds stickers, draws them over its children and lets the user select, drag,
 * double tap and (through the corner icons) delete, zoom/rotate or flip them. While locked it
 * ignores touches and draws the stickers only, which is what a snapshot of the view captures.
 */
public class StickerView extends FrameLayout {

    /** Flip directions for {@link #flipCurrentSticker(int)}; they may be combined with '|'. */
    public static final int FLIP_HORIZONTALLY = 1;
    public static final int FLIP_VERTICALLY = 2;

    /** Callbacks for what happens to stickers in the view. */
    public interface OnStickerOperationListener {

        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    /** Stickers added while the view had no size yet; they are placed on the next layout. */
    private final List<Sticker> unplaced = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    private final PointF midPoint = new PointF();
    private final int touchSlop;
    private boolean locked;
    private boolean constrained;
    private OnStickerOperationListener listener;
    private Sticker currentSticker;
    private BitmapStickerIcon currentIcon;
    private float downX;
    private float downY;
    private float oldDistance;
    private float oldRotation;
    private boolean dragging;
    private Sticker lastTapSticker;
    private long lastTapTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /** Adds the sticker centred and scaled down to fit the view, and selects it. */
    public void addSticker(@NonNull Sticker sticker) {
        stickers.add(sticker);
        if (getWidth() > 0 && getHeight() > 0) {
            place(sticker);
        } else {
            unplaced.add(sticker);
        }
        currentSticker = sticker;
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    /**
     * Puts the sticker in place of the selected one, keeping its centre, scale, rotation and
     * flip. Returns false when no sticker is selected.
     */
    public boolean replace(@NonNull Sticker sticker) {
        Sticker old = currentSticker;
        if (old == null) {
            return false;
        }
        Matrix matrix = new Matrix(old.getMatrix());
        // Shifting in the sticker's own space makes the new centre land on the old one.
        matrix.preTranslate((old.getWidth() - sticker.getWidth()) / 2f, (old.getHeight() - sticker.getHeight()) / 2f);
        sticker.setMatrix(matrix);
        sticker.setFlipped(old.isFlippedHorizontally(), old.isFlippedVertically());
        stickers.set(stickers.indexOf(old), sticker);
        if (unplaced.remove(old)) {
            unplaced.add(sticker);
        }
        currentSticker = sticker;
        invalidate();
        return true;
    }

    /** Removes the sticker and reports it deleted; false when it is not in the view. */
    public boolean remove(@Nullable Sticker sticker) {
        if (sticker == null || !stickers.remove(sticker)) {
            return false;
        }
        unplaced.remove(sticker);
        if (currentSticker == sticker) {
            currentSticker = null;
        }
        if (listener != null) {
            listener.onStickerDeleted(sticker);
        }
        invalidate();
        return true;
    }

    public boolean removeCurrentSticker() {
        return remove(currentSticker);
    }

    /** Mirrors the selected sticker; direction is FLIP_HORIZONTALLY and/or FLIP_VERTICALLY. */
    public void flipCurrentSticker(int direction) {
        if (currentSticker == null) {
            return;
        }
        currentSticker.flip(direction);
        if (listener != null) {
            listener.onStickerFlipped(currentSticker);
        }
        invalidate();
    }

    /**
     * Scales and rotates the selected sticker around its centre so the point of the event takes
     * the place of the point touched at ACTION_DOWN.
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (currentSticker == null || oldDistance == 0f) {
            return;
        }
        float scale = distanceToMid(event) / oldDistance;
        moveMatrix.set(downMatrix);
        moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
        moveMatrix.postRotate(angleToMid(event) - oldRotation, midPoint.x, midPoint.y);
        currentSticker.setMatrix(moveMatrix);
        invalidate();
    }

    @Nullable
    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    /** A locked view ignores touches and draws no border or icons. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** A constrained view keeps a dragged sticker's centre inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return listener;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (unplaced.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        for (Sticker sticker : unplaced) {
            place(sticker);
        }
        unplaced.clear();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (locked || currentSticker == null) {
            return;
        }
        float[] c = currentSticker.getMappedCorners();
        canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
        canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
        canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
        canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
        positionIcons(currentSticker);
        for (BitmapStickerIcon icon : icons) {
            icon.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                currentIcon = null;
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    /** Starts an icon gesture or selects the top-most sticker under the finger. */
    private boolean onTouchDown(MotionEvent event) {
        currentIcon = findIcon(event.getX(), event.getY());
        if (currentIcon == null) {
            currentSticker = findSticker(event.getX(), event.getY());
        }
        downX = event.getX();
        downY = event.getY();
        dragging = false;
        if (currentSticker != null) {
            downMatrix.set(currentSticker.getMatrix());
            PointF center = currentSticker.getMappedCenter();
            midPoint.set(center.x, center.y);
            oldDistance = distanceToMid(event);
            oldRotation = angleToMid(event);
        }
        invalidate();
        if (currentIcon != null) {
            currentIcon.onActionDown(this, event);
        } else if (currentSticker != null) {
            onStickerTouched(currentSticker, event.getEventTime());
        }
        return currentSticker != null;
    }

    /** Reports the click, and a double tap when the same sticker was tapped just before. */
    private void onStickerTouched(Sticker sticker, long time) {
        boolean doubleTap = sticker == lastTapSticker
                && time - lastTapTime <= ViewConfiguration.getDoubleTapTimeout();
        lastTapSticker = doubleTap ? null : sticker;
        lastTapTime = time;
        if (listener != null) {
            listener.onStickerClicked(sticker);
            if (doubleTap) {
                listener.onStickerDoubleTapped(sticker);
            }
        }
    }

    private void onTouchMove(MotionEvent event) {
        if (currentIcon != null) {
            currentIcon.onActionMove(this, event);
            return;
        }
        if (currentSticker == null) {
            return;
        }
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (!dragging && Math.hypot(dx, dy) < touchSlop) {
            return;
        }
        dragging = true;
        lastTapSticker = null;
        moveMatrix.set(downMatrix);
        moveMatrix.postTranslate(dx, dy);
        currentSticker.setMatrix(moveMatrix);
        if (constrained) {
            keepCenterInside(currentSticker);
        }
        invalidate();
    }

    private void onTouchUp(MotionEvent event) {
        if (currentIcon != null) {
            currentIcon.onActionUp(this, event);
        } else if (dragging && currentSticker != null && listener != null) {
            listener.onStickerDragFinished(currentSticker);
        }
        currentIcon = null;
        dragging = false;
        invalidate();
    }

    /** Centres the sticker in the view, scaled down (never up) to fit inside it. */
    private void place(Sticker sticker) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float width = sticker.getWidth();
        float height = sticker.getHeight();
        float scale = width > 0f && height > 0f ? Math.min(1f, Math.min(viewWidth / width, viewHeight / height)) : 1f;
        Matrix matrix = new Matrix();
        matrix.setTranslate((viewWidth - width) / 2f, (viewHeight - height) / 2f);
        matrix.postScale(scale, scale, viewWidth / 2f, viewHeight / 2f);
        sticker.setMatrix(matrix);
    }

    private void keepCenterInside(Sticker sticker) {
        PointF center = sticker.getMappedCenter();
        float x = Math.max(0f, Math.min(getWidth(), center.x));
        float y = Math.max(0f, Math.min(getHeight(), center.y));
        sticker.getMatrix().postTranslate(x - center.x, y - center.y);
    }

    /** Puts each icon on its corner of the sticker, swapping sides the sticker is flipped over. */
    private void positionIcons(Sticker sticker) {
        float[] corners = sticker.getMappedCorners();
        for (BitmapStickerIcon icon : icons) {
            int corner = icon.getGravity() & 3;
            if (sticker.isFlippedHorizontally()) {
                corner ^= 1;
            }
            if (sticker.isFlippedVertically()) {
                corner ^= 2;
            }
            icon.setPosition(corners[2 * corner], corners[2 * corner + 1]);
        }
    }

    @Nullable
    private BitmapStickerIcon findIcon(float x, float y) {
        if (currentSticker == null) {
            return null;
        }
        positionIcons(currentSticker);
        for (BitmapStickerIcon icon : icons) {
            if (icon.contains(x, y)) {
                return icon;
            }
        }
        return null;
    }

    /** The top-most (last added) sticker under the point. */
    @Nullable
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private float distanceToMid(MotionEvent event) {
        return (float) Math.hypot(event.getX() - midPoint.x, event.getY() - midPoint.y);
    }

    private float angleToMid(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY() - midPoint.y, event.getX() - midPoint.x));
    }
}
