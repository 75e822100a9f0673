package com.cyvelia.fastive.photoframes.utils;

import com.cyvelia.fastive.photoframes.R;

/**
 * Process-wide UI state shared between screens.
 */
public class AppState {

    /**
     * Screen width in pixels, set by BaseApplication. Dialogs size themselves to 90% of it.
     */
    public static int screenWidth;
    public static boolean isInBackground;
    /**
     * Set once the editing session's temporary files have been removed (ActivityUtils.clearSession).
     */
    public static boolean sessionCleared;

    /**
     * Colour resource ids (not ARGB values) of the text palette. textColors and colorResIds are the
     * same array, so a swatch position and the colour it applies always match.
     */
    private static final int[] PALETTE = {R.color.black, R.color.white, R.color.red, R.color.orange,
            R.color.yellow, R.color.green, R.color.blue, R.color.purple, R.color.pink, R.color.gray};
    public static int[] textColors = PALETTE;
    public static int[] colorResIds = PALETTE;

    private AppState() {
    }
}
