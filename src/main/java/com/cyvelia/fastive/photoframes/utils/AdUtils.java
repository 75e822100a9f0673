package com.cyvelia.fastive.photoframes.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvelia.fastive.photoframes.ads.ProgressListener;
import com.cyvelia.fastive.photoframes.datalayers.storage.AppPref;
import com.cyvelia.fastive.photoframes.utils.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * App storage locations, cached server data and the ad views. No ad network is linked in this
 * build, so the banner slot is simply hidden.
 */
public class AdUtils {

    /**
     * Preference key of the ad JSON stored by BaseActivity.
     */
    public static final String AD_DATA = "AD_DATA";
    private static final String RESPONSE_FILE = "categories.json";

    /**
     * Set by init. Only appDir is created there; the others are created by whoever writes to them.
     * savedDir and outputDir are the same File: what the editor saves is what My Work lists.
     */
    public static File appDir, assetsDir, cacheDir, outputDir, savedDir, sourceDir, tempDir;

    private AdUtils() {
    }

    /**
     * Called from BaseApplication.onCreate. appDir is the app's external files dir, or its
     * internal files dir when external storage is unavailable.
     */
    public static void init(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        appDir = base;
        appDir.mkdirs();
        assetsDir = new File(appDir, "assets");
        cacheDir = new File(appDir, "cache");
        outputDir = new File(appDir, "MyWork");
        savedDir = outputDir;
        sourceDir = new File(appDir, "Saved");
        tempDir = new File(appDir, "temp");
    }

    /**
     * A file: uri gives its path. A content: uri gives the MediaStore DATA column when the
     * provider has one; otherwise its stream is copied into tempDir and that copy's path is
     * returned. Null when nothing can be resolved.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            return null;
        }
        String path = queryDataColumn(context, uri);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        return copyToTemp(context, uri);
    }

    private static String queryDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // Providers without a DATA column may throw instead of returning -1.
            Logger.log("getPath", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToTemp(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        name = TextUtils.isEmpty(name) ? "image" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        File out = new File(tempDir, System.currentTimeMillis() + "_" + name);
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            tempDir.mkdirs();
            copy(in, out);
            return out.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            Logger.log("getPath", e.getMessage());
            out.delete();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * "content://" and "file://" strings are resolved through getPath; anything else is taken as a
     * plain path and returned as it is.
     */
    public static String resolvePath(Context context, String path) {
        if (path != null && (path.startsWith("content://") || path.startsWith("file://"))) {
            return getPath(context, Uri.parse(path));
        }
        return path;
    }

    /**
     * Caches the categories response as cacheDir/categories.json.
     */
    public static void storeResponse(Context context, String json) {
        cacheDir.mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(cacheDir, RESPONSE_FILE));
            out.write((json == null ? "" : json).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.log("storeResponse", e.getMessage());
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * The response stored by storeResponse, or "" when none is stored or it cannot be read.
     */
    public static String getStoredResponse(Context context) {
        File file = new File(cacheDir, RESPONSE_FILE);
        if (!file.isFile()) {
            return "";
        }
        try {
            return new String(AppUtils.readBytes(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.log("getStoredResponse", e.getMessage());
            return "";
        }
    }

    public static String getStoredAdJson(Context context) {
        return AppPref.getInstance(context).getValue(AD_DATA, "");
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. Null when the view is not
     * laid out yet (0 width or height).
     */
    public static Bitmap captureView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Moves fromDir/name into toDir: copies, then deletes the source only when the copy
     * succeeded, so a work deleted from toDir does not come back on the next listing.
     */
    public static void copyImage(String fromDir, String name, String toDir) {
        File source = new File(fromDir, name);
        File target = new File(toDir, name);
        new File(toDir).mkdirs();
        InputStream in = null;
        try {
            in = new FileInputStream(source);
            copy(in, target);
            source.delete();
        } catch (IOException e) {
            Logger.log("copyImage", e.getMessage());
            target.delete();
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * No ad network is linked in this build: the banner slot is hidden and the listener is not
     * called (callers request a new banner from onFinish, which would loop).
     */
    public static void loadBannerAd(RelativeLayout adLayout, ProgressListener listener) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills an ad row: the logo through Glide and the app name. The logo is skipped once the
     * activity is destroyed, since Glide refuses destroyed activities.
     */
    public static void bindAdView(ImageView logoView, String logoUrl, String name, TextView nameView, Activity activity) {
        if (logoView != null && activity != null && !activity.isDestroyed()) {
            Glide.with(activity).load(logoUrl).into(logoView);
        }
        if (nameView != null) {
            nameView.setText(name);
        }
    }

    private static void copy(InputStream in, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            out.close();
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do with a stream that fails to close
            }
        }
    }
}
