package com.cyvelia.fastive.photoframes.utils;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvelia.fastive.photoframes.R;

/**
 * Per-screen helpers: ads, screen transitions and ending an editing session.
 * No ad network is linked in this build: native ad slots are hidden and the other ad calls do
 * nothing.
 */
public class ActivityUtils {

    private ActivityUtils() {
    }

    public static void initAds(Activity activity) {
    }

    /**
     * Hides the ad container, since there is no ad to show in it.
     */
    public static void showNativeAd(FrameLayout container, boolean isLarge, Activity activity) {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public static void showFullScreenAd(Activity activity) {
    }

    /**
     * Forward transition: the new screen slides in from the right. Call right after
     * startActivity or in the new activity's onCreate.
     */
    public static void enter(Activity activity) {
        activity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    /**
     * Backward transition: the next screen slides in from the left and this one out to the right.
     */
    public static void exit(Activity activity) {
        activity.overridePendingTransition(R.anim.enter_from_left, android.R.anim.slide_out_right);
    }

    /**
     * Drops the temporary files of the editing session and records that this was done.
     */
    public static void clearSession(Activity activity) {
        AppUtils.cleanUp();
        AppState.sessionCleared = true;
    }
}
