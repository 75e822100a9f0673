/*
 * Stand-in for the sticker library (com.xiaopo.flying.sticker) written for this project.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/**
 * Icon event that mirrors the selected sticker left to right when the icon is released.
 */
public class FlipHorizontallyEvent implements StickerIconEvent {

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker(StickerView.FLIP_HORIZONTALLY);
    }
}
