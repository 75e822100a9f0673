package com.cyvelia.fastive.photoframes.utils;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerIconEvent;
import com.xiaopo.flying.sticker.StickerView;

/**
 * Event for the sticker's favorite icon. The editor builds that icon but does not attach it to the
 * sticker view, so the icon never receives touches and this event does nothing.
 */
public class FavoriteIconEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
    }
}
