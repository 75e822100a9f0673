package com.cyvelia.fastive.photoframes.datalayers.model;

/**
 * One sticker, frame, emoji or GIF: either its image bytes (bundled or decrypted assets) or the
 * URL to load it from. Plain fields, so Gson can store lists of these in the preferences.
 */
public class StickerModel {

    private byte[] bytes;
    private String url;

    public StickerModel(byte[] bytes, String url) {
        this.bytes = bytes;
        this.url = url;
    }

    /**
     * May be null for URL-only stickers.
     */
    public byte[] getBytes() {
        return bytes;
    }

    /**
     * Never null: an empty string means the sticker is loaded from its bytes.
     */
    public String getUrl() {
        return url == null ? "" : url;
    }
}
