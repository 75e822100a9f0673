/*
 * Stand-in for the sticker library (com.xiaopo.flying.sticker) written for this project.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * A sticker showing centred, possibly multi-line text. Its box is the text's width plus padding,
 * at most 80% of the screen wide and half the screen high; {@link #resizeText()} shrinks the text
 * size from the maximum until the text fits that box (or the minimum size is reached, where long
 * lines wrap).
 */
public class TextSticker extends Sticker {

    private static final float DEFAULT_TEXT_SIZE_SP = 20f;
    private static final float MIN_TEXT_SIZE_SP = 6f;
    private static final float PADDING_DP = 8f;

    private final DisplayMetrics metrics;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    private String text = "";
    private float maxTextSize;
    private StaticLayout layout;

    public TextSticker(Context context) {
        metrics = context.getResources().getDisplayMetrics();
        padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_DP, metrics));
        maxTextSize = spToPx(DEFAULT_TEXT_SIZE_SP);
        paint.setColor(Color.BLACK);
    }

    public String getText() {
        return text;
    }

    public TextSticker setText(String text) {
        this.text = text == null ? "" : text;
        layout = null;
        return this;
    }

    public TextSticker setTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    /** The largest text size, in sp, that {@link #resizeText()} starts from. */
    public TextSticker setMaxTextSize(float sizeSp) {
        maxTextSize = spToPx(sizeSp);
        layout = null;
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        layout = null;
        return this;
    }

    /** Lays the text out at the largest size, from the maximum down, that fits the box. */
    @SuppressWarnings("deprecation")
    public TextSticker resizeText() {
        int maxWidth = Math.max(1, Math.round(metrics.widthPixels * 0.8f) - 2 * padding);
        int maxHeight = Math.max(1, Math.round(metrics.heightPixels * 0.5f) - 2 * padding);
        float minSize = Math.min(spToPx(MIN_TEXT_SIZE_SP), maxTextSize);
        float step = spToPx(1f);
        for (float size = maxTextSize; ; size = Math.max(minSize, size - step)) {
            paint.setTextSize(size);
            float desiredWidth = StaticLayout.getDesiredWidth(text, paint);
            int width = (int) Math.ceil(Math.max(1f, Math.min(desiredWidth, maxWidth)));
            layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            boolean fits = desiredWidth <= maxWidth && layout.getHeight() <= maxHeight;
            if (fits || size <= minSize) {
                return this;
            }
        }
    }

    /** Text stickers draw themselves and have no drawable. */
    @Override
    public Drawable getDrawable() {
        return null;
    }

    @Override
    public int getWidth() {
        return layout().getWidth() + 2 * padding;
    }

    @Override
    public int getHeight() {
        return layout().getHeight() + 2 * padding;
    }

    @Override
    public void draw(Canvas canvas) {
        StaticLayout textLayout = layout();
        canvas.save();
        canvas.concat(getMatrix());
        canvas.translate(padding, padding);
        textLayout.draw(canvas);
        canvas.restore();
    }

    /** The current layout, fitted first when a setter has changed the text's measure. */
    private StaticLayout layout() {
        if (layout == null) {
            resizeText();
        }
        return layout;
    }

    private float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
    }
}
