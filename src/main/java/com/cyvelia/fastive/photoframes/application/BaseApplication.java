package com.cyvelia.fastive.photoframes.application;

import android.app.Application;

import com.cyvelia.fastive.photoframes.utils.AdUtils;
import com.cyvelia.fastive.photoframes.utils.AppState;

/**
 * The app's Application: sets up the storage folders and the screen width the dialogs size from.
 */
public class BaseApplication extends Application {

    /**
     * Whether a push notification's tap may open the splash screen.
     */
    public static boolean canOpenSplash = true;

    @Override
    public void onCreate() {
        super.onCreate();
        AdUtils.init(this);
        AppState.screenWidth = getResources().getDisplayMetrics().widthPixels;
    }
}
