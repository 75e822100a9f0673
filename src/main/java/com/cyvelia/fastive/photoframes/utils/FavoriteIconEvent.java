package com.cyvelia.fastive.photoframes.utils;

import com.xiaopo.flying.sticker.StickerIconEvent;

/**
 * Event for the sticker's favorite icon. The editor builds that icon but does not attach it to the
 * sticker view, so the icon never receives touches and this event does nothing.
 */
public class FavoriteIconEvent implements StickerIconEvent {
}
