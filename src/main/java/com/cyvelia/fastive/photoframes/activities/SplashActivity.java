/*
 * Stores whether the installer package is the Play Store app, then starts MainActivity and
 * finishes, so Back does not return here.
 */
package com.cyvelia.fastive.photoframes.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyvelia.fastive.photoframes.datalayers.storage.AppPref;

/**
 * Launcher: records whether the store installed the app, then opens the home screen.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when no installer is recorded, which stores false.
        String installer = getPackageManager().getInstallerPackageName(getPackageName());
        AppPref.getInstance(this).setValue(AppPref.IS_FROM_PLAY_STORE, "com.android.vending".equals(installer));
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
