package com.cyvelia.fastive.photoframes.update;

import android.content.Context;
import android.content.pm.PackageInfo;

import standin.store.StoreListing;

/**
 * Asks the store which version of this app it lists and reports whether that is newer than the
 * installed one.
 */
public class PlayStoreChecker {

    private final Context context;

    public PlayStoreChecker(Context context) {
        this.context = context;
    }

    public void checkForUpdate(PackageInfo packageInfo, OnVersionCheckListener listener) {
        String installedVersion = packageInfo != null && packageInfo.versionName != null ? packageInfo.versionName : "";
        String[] listing = StoreListing.lookup(context.getPackageName(), installedVersion);
        listener.onVersionChecked(packageInfo, listing[0], listing[1], isNewer(listing[0], installedVersion));
    }

    /**
     * Compares dotted versions part by part as numbers, e.g. 1.10 is newer than 1.9. A part that
     * is not a number counts as 0.
     */
    static boolean isNewer(String listed, String installed) {
        String[] a = listed.split("\\.");
        String[] b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int diff = part(a, i) - part(b, i);
            if (diff != 0) {
                return diff > 0;
            }
        }
        return false;
    }

    private static int part(String[] parts, int index) {
        try {
            return index < parts.length ? Integer.parseInt(parts[index].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public interface OnVersionCheckListener {
        void onVersionChecked(PackageInfo packageInfo, String playStoreVersion, String playStoreDate, boolean isPublish);
    }
}
