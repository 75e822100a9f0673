/*
 * Drives MainActivity under Robolectric through its storage permission requests, its gallery
 * strip, and the three ways an image reaches the crop screen: a gallery pick, a camera capture and
 * a strip tap. Each test clicks a button and then plays the system's part by feeding results back.
 * next pulls the activity the home screen started, skipping permission requests; answerPermissions
 * answers those requests; crop replies for the crop screen by writing its output file. MediaRows
 * serves the strip's MediaStore query with rows that stripRows puts in a static array before the
 * activity starts. Results are matched to requests by the request code of the started intent, so
 * the helpers must be called in the order the activity starts things.
 */
package com.cyvelia.fastive.photoframes.activities;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.notification.service.NotificationService;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * MainActivity: the gallery strip, gallery / camera / strip picks through the crop
 * screen, and the storage permission requests, plus the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends AppTestSupport {

    /**
     * Order matters: answerPermissions sends its results in this order, so its first argument is
     * the READ result and its second the WRITE result, and each request must ask for exactly these
     * two.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The MediaStore images table of the test device: rows (DATA, _ID) set by the test. */
    public static class MediaRows extends ContentProvider {
        /**
         * Static, so the test can set it before the provider is built and the activity's query
         * reads it; it keeps its value between tests, and stripRows replaces it whole. A null
         * entry becomes a row with a null DATA value.
         */
        static String[] paths = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query returns the same rows whatever uri, projection, selection or sort order
            // is asked for, so any filtering the tests see is done by the strip itself.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media._ID});
            for (int i = 0; i < paths.length; i++) {
                // Ids count from 1: six paths give rows with _ID 1 to 6, with DATA in array order.
                cursor.addRow(new Object[]{paths[i], i + 1});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void startFillsGalleryStripWithExistingNonGifImages() throws Exception {
        // The rows and the permission are set before start, since the strip is read as the
        // activity starts; the adapter appears some time after start, hence the waitFor poll.
        stripRows();
        grantStorage();
        MainActivity main = start();
        waitFor(() -> main.rvGalleryImages.getAdapter() != null);

        // Of six rows only two are existing, non-empty files without "gif" in their path.
        assertEquals(2, main.rvGalleryImages.getAdapter().getItemCount());
        // With the strip filled, the festive image is expected to be faded to 0.1 alpha.
        assertEquals(0.1f, main.ivFestiveImage.getAlpha(), 0.001f);
        // Starting the home screen also starts NotificationService, which is the next entry in the
        // app's started-service record.
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void galleryPickCropsThenOpensCategory() throws Exception {
        grantStorage();
        MainActivity main = start();
        // The chooser opens at once only because storage is already granted; without the grant a
        // permission request comes first, as the denied tests show.
        main.buttonGallery.performClick();
        IntentForResult pick = next(main);
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // The chooser carries the ACTION_PICK intent as its EXTRA_INTENT.
        Intent picker = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, picker.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // receiveResult looks up the request code the pick was started with, so the activity
        // handles this as a gallery result carrying the picked uri.
        shadowOf(main).receiveResult(pick.intent, RESULT_OK, new Intent().setData(picked));
        idle();
        // crop checks that the crop screen gets the picked content uri unchanged, answers with a
        // written file and returns that file's path.
        String cropped = crop(main, picked);

        Intent category = next(main).intent;
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        // The category screen gets the cropped file's path under the key held in
        // R.string.save_image_path.
        assertEquals(cropped, category.getStringExtra(main.getString(R.string.save_image_path)));
    }

    @Test
    public void cameraGetsFileProviderUriAndItsPhotoIsCropped() throws Exception {
        // As on a phone: DCIM/Camera exists, under the external storage root (Robolectric keeps them apart).
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().toPath());
        File cameraDir = new File(dcim, "Camera");
        grantStorage();
        // The controller is kept so the same activity can be recreated later in the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Without the folder no photo file can be made: an error, and no camera.
        main.buttonCamera.performClick();
        // The first click fails with the generic error toast.
        assertEquals(main.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        // next finds nothing beyond permission requests, so no camera intent was started.
        assertNull(next(main));
        // mkdirs returns true only if it made the folder, which proves the folder was absent for
        // the first click.
        assertTrue(cameraDir.mkdirs());
        // idle lets any work queued by the first click run before the second click.
        idle();
        main.buttonCamera.performClick();

        IntentForResult capture = next(main);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera gets a content uri from the app's FileProvider authority, not a file uri; the
        // next lines rely on its last segment being the photo's file name inside DCIM/Camera.
        assertEquals("content", output.getScheme());
        assertEquals("com.cyvelia.fastive.photoframes.provider", output.getAuthority());
        File photo = new File(cameraDir, output.getLastPathSegment());
        // The IMG_ file already exists before the camera runs.
        assertTrue(photo.getName().startsWith("IMG_") && photo.exists());

        writePng(photo); // what the camera app writes
        // The system recreates the home screen while the camera is in front.
        main = controller.recreate().get();
        // The result reaches the recreated instance with null data, so the photo's path must have
        // outlived the recreation for the crop to start.
        shadowOf(main).callOnActivityResult(capture.requestCode, RESULT_OK, null);
        idle();
        IntentForResult crop = next(main);
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // The crop input is the photo's file path, not the content uri the camera was given.
        assertEquals(photo.getAbsolutePath(), ((Uri) crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI)).getPath());
    }

    @Test
    public void stripTapCropsThatImageThenOpensCategory() throws Exception {
        String[] kept = stripRows();
        grantStorage();
        MainActivity main = start();
        waitFor(() -> main.rvGalleryImages.getAdapter() != null);
        RecyclerView strip = main.rvGalleryImages;
        // Before layout the RecyclerView has no view holders and findViewHolderForAdapterPosition
        // returns null; a measure and a 1000 by 1000 layout bind the rows.
        strip.measure(0, 0);
        strip.layout(0, 0, 1000, 1000);

        // Position 1 must be kept[1], which is second.jpg from the fifth row, so the strip keeps
        // the rows' order after filtering.
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        String cropped = crop(main, Uri.fromFile(new File(kept[1])));
        Intent category = next(main).intent;
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(cropped, category.getStringExtra(main.getString(R.string.save_image_path)));
    }

    @Test
    public void deniedPermissionShowsRationaleThenDeniedMessage() throws Exception {
        // There is no grantStorage here, so every storage action first asks for permission.
        MainActivity main = start();
        idle();
        assertNull(main.rvGalleryImages.getAdapter()); // no strip without storage permission

        main.buttonGallery.performClick();
        // With both permissions denied, the rationale dialog opens with the storage message.
        answerPermissions(main, PERMISSION_DENIED, PERMISSION_DENIED);
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.storage_permission_msg),
                ((TextView) rationale.findViewById(R.id.tvPermissionMsg)).getText().toString());
        // Deny closes the dialog, shows the denied toast and starts nothing.
        rationale.findViewById(R.id.tvDeny).performClick();
        assertFalse(rationale.isShowing());
        assertEquals(main.getString(R.string.permission_denied_alert), ShadowToast.getTextOfLatestToast());
        assertNull(next(main));
    }

    /**
     * All granted resumes the requested action; one denial brings the rationale, whose allow
     * button re-requests when the system would explain, else opens app settings, and the return
     * from settings checks the permissions again.
     */
    @Test
    public void permissionResultsResumeOrExplain() throws Exception {
        MainActivity main = start();
        // The button asks for storage; with both granted, the held action goes on and opens
        // MyWorkActivity.
        main.buttonMyWork.performClick();
        answerPermissions(main, PERMISSION_GRANTED, PERMISSION_GRANTED);
        assertEquals(MyWorkActivity.class.getName(), next(main).intent.getComponent().getClassName());

        main.buttonCamera.performClick();
        // One denial out of two is enough for the rationale, here worded for the camera; the
        // request code is kept to compare with the re-request.
        int camera = answerPermissions(main, PERMISSION_GRANTED, PERMISSION_DENIED);
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.camera_permission_msg),
                ((TextView) rationale.findViewById(R.id.tvPermissionMsg)).getText().toString());
        // With the system willing to explain, Allow asks again under the same request code as the
        // camera's first request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        rationale.findViewById(R.id.tvAllow).performClick();
        assertEquals(camera, answerPermissions(main, PERMISSION_DENIED, PERMISSION_DENIED));
        // Denied again, the camera still does not start.
        assertNull(next(main));

        main.buttonGallery.performClick();
        int gallery = answerPermissions(main, PERMISSION_DENIED, PERMISSION_GRANTED);
        // Now the system would not explain, so Allow opens this app's settings page instead of
        // asking.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAllow).performClick();
        IntentForResult settings = next(main);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + main.getPackageName(), settings.intent.getDataString());
        // Settings is started with the gallery's permission request code, so its return resumes
        // the gallery action.
        assertEquals(gallery, settings.requestCode);

        // Back from settings: still denied -> nothing; granted there -> the gallery picker.
        shadowOf(main).receiveResult(settings.intent, RESULT_CANCELED, null);
        assertNull(next(main));
        grantStorage();
        // Both returns are RESULT_CANCELED and only the permission state differs, so the activity
        // decides by checking the permissions again, not by the result code.
        shadowOf(main).receiveResult(settings.intent, RESULT_CANCELED, null);
        assertEquals(Intent.ACTION_CHOOSER, next(main).intent.getAction());
    }

    /** A pick without a uri, a cancelled pick, a crop error and an unreadable crop output. */
    @Test
    public void resultsWithoutImageOpenNothing() throws Exception {
        grantStorage();
        MainActivity main = start();
        main.buttonGallery.performClick();
        IntentForResult pick = next(main);
        // A cancelled pick starts nothing.
        shadowOf(main).receiveResult(pick.intent, RESULT_CANCELED, null);
        assertNull(next(main));
        // RESULT_OK with no data uri gives the no-path toast and starts nothing.
        shadowOf(main).receiveResult(pick.intent, RESULT_OK, new Intent());
        assertEquals(main.getString(R.string.no_image_path_found), ShadowToast.getTextOfLatestToast());
        assertNull(next(main));

        // The toast record is cleared so the next check can only see a toast raised by the crop
        // error.
        ShadowToast.reset();
        // Crop results are sent straight to onActivityResult under UCrop's request code; no crop
        // screen was started in this test.
        shadowOf(main).callOnActivityResult(UCrop.REQUEST_CROP, UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new RuntimeException("crop failed")));
        assertEquals(main.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertNull(next(main));
        // An http uri has no local file behind it, so the result counts as having no image path.
        shadowOf(main).callOnActivityResult(UCrop.REQUEST_CROP, RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.parse("http://example/x.png")));
        assertEquals(main.getString(R.string.no_image_path_found), ShadowToast.getTextOfLatestToast());
        assertNull(next(main));
    }

    /** Offline without CURRENT_DATE: the default-asset dialog; offline with it: the categories. */
    @Test
    public void offlineCropResultOffersDefaultAssetsUntilCategoriesWereFetched() throws Exception {
        // No storage grant is needed because the crop result is delivered directly.
        MainActivity main = start();
        setOnline(false);
        // The photo is written under the app's external files folder; its absolute path is what
        // the edit screen must receive.
        File photo = writePng(new File(app.getExternalFilesDir(null), "cropped.png"));
        Intent result = new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(photo));

        // Offline, with no CURRENT_DATE stored, the result opens the dialog offering default
        // assets.
        shadowOf(main).callOnActivityResult(UCrop.REQUEST_CROP, RESULT_OK, result);
        Dialog assets = ShadowDialog.getLatestDialog();
        // Choosing categories while offline opens the internet dialog (the one with ivClose) on
        // top, and the assets dialog stays open.
        assets.findViewById(R.id.cvCategory).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ivClose) != null); // internet dialog
        assertTrue(assets.isShowing());
        assertNull(next(main));
        // Choosing default opens EditActivity with the "DEFAULT" marker and the cropped path, and
        // closes the dialog.
        assets.findViewById(R.id.tvDefault).performClick();
        Intent edit = next(main).intent;
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("DEFAULT", edit.getStringExtra("DEFAULT"));
        assertEquals(photo.getAbsolutePath(), edit.getStringExtra(main.getString(R.string.save_image_path)));
        assertFalse(assets.isShowing());

        // Once CURRENT_DATE is stored, the same offline result goes straight to the category
        // screen.
        prefs().setValue("CURRENT_DATE", "2024-01-01");
        shadowOf(main).callOnActivityResult(UCrop.REQUEST_CROP, RESULT_OK, result);
        assertEquals(CategoryActivity.class.getName(), next(main).intent.getComponent().getClassName());
    }

    /**
     * setup runs the whole launch cycle through resume, so clicks can follow at once.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The next activity started, leaving out the system's permission requests; null if none. */
    private static IntentForResult next(MainActivity main) {
        IntentForResult started;
        do {
            // The record is consumed: each call removes what it returns and the permission
            // requests it skips, so a later call sees only newer starts.
            started = shadowOf(main).getNextStartedActivityForResult();
        } while (started != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction()));
        return started;
    }

    /**
     * Answers the storage permission request just made, as the system's permission screen does,
     * and returns its request code.
     */
    private static int answerPermissions(MainActivity main, int... results) {
        // Must run right after the click that asked for permission: it takes the next started
        // activity and fails if that is not a permission request.
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
        assertArrayEquals(STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // The reply has the shape of the system's permission answer, so the activity's permission
        // callback gets these names and results; results must follow STORAGE's order.
        shadowOf(main).receiveResult(request.intent, RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // idle runs what the activity posted in response before the caller checks dialogs or
        // starts.
        idle();
        return request.requestCode;
    }

    /**
     * Registers the MediaStore rows of the strip and returns the two paths it must list: existing
     * non-empty files whose path has no "gif".
     */
    private String[] stripRows() throws IOException {
        // Everything is written under the app's external files folder; the provider only hands out
        // the paths.
        File dir = new File(app.getExternalFilesDir(null), "Pictures");
        File first = writePng(new File(dir, "first.png"));
        // The gifts folder holds a real, non-empty PNG, so it can be dropped only for the "gif" in
        // its path.
        File gifDir = writePng(new File(dir, "gifts/party.png"));
        File empty = new File(dir, "empty.png");
        // createNewFile leaves a zero-length file, one that exists but is empty.
        assertTrue(empty.createNewFile());
        File second = writePng(new File(dir, "second.jpg"));
        // Six rows: first.png (kept), gifts/party.png ("gif" in path), missing.png (never
        // written), empty.png (zero length), second.jpg (kept) and a null path.
        MediaRows.paths = new String[]{first.getPath(), gifDir.getPath(), new File(dir, "missing.png").getPath(),
                empty.getPath(), second.getPath(), null};
        // It is registered under authority "media", the authority of MediaStore's uris, so the
        // strip's image query reaches MediaRows.
        Robolectric.buildContentProvider(MediaRows.class).create("media");
        return new String[]{first.getPath(), second.getPath()};
    }

    /**
     * Checks the crop screen's intent for input, then answers as the crop screen would: writes the
     * cropped image to the output uri and returns it. Returns the cropped file's path.
     */
    private String crop(MainActivity main, Uri input) throws IOException {
        // Takes the next started activity, so every earlier start must already have been consumed.
        IntentForResult crop = next(main);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(input, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // The crop must be asked for an x ratio of 1.
        assertEquals(1f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The output uri's path is used as a file path, and a PNG is written there so the result
        // points at a real image.
        File cropped = writePng(new File(output.getPath()));
        shadowOf(main).receiveResult(crop.intent, RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        idle();
        return cropped.getAbsolutePath();
    }

    private static File writePng(File file) throws IOException {
        // Parent folders are made first; the 8 by 8 red PNG keeps the file non-empty, which the
        // strip's filter requires.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
