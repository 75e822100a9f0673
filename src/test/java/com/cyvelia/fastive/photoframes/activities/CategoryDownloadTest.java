/*
 * Runs CategoryActivity, EditActivity and MainActivity under Robolectric against the test API
 * server that the base class reaches through the proxy settings. Most tests compare
 * server.requestCount() before and after an action to tell a network fetch from a cache read. They
 * build activities through openCategories and openEditor, which poll with waitFor until the
 * adapter or the download panel is ready, and some then lay out a list with row before tapping a
 * row. Each test starts from the base class's @Before reset: a new AppPref, no pretend store
 * purchase and an online network.
 */
package com.cyvelia.fastive.photoframes.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.adapter.CategoryAdapter;
import com.cyvelia.fastive.photoframes.datalayers.model.Category;
import com.cyvelia.fastive.photoframes.datalayers.model.StickerModel;
import com.cyvelia.fastive.photoframes.datalayers.retrofit.RetrofitProvider;
import com.cyvelia.fastive.photoframes.utils.AdUtils;
import com.cyvelia.fastive.photoframes.utils.AppUtils;
import com.cyvelia.fastive.photoframes.utils.CryptoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Categories, asset download and their offline paths, and the ad-data call, against the API
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryDownloadTest extends AppTestSupport {

    /**
     * Relative to the working directory, so the tests must run from the project root. Files sit
     * under <category id>/<1..4>; the download test reads category 2 (Christmas), and its folders
     * 1 to 4 hold, in that order, emojis, frames, GIFs and stickers.
     */
    private static final Path CATEGORIES = Paths.get("stubs/server/data/categories");

    @Test
    public void firstLaunchRegistersFetchesCachesThenSameDayUsesCache() throws Exception {
        // The first open has no token, so the app registers before fetching; the three checks show
        // a token, today's date and the fetched list were all stored.
        CategoryActivity first = openCategories(imagePath());
        assertFalse(prefs().getValue("AUTHENTICATION_TOKEN", "").isEmpty());
        assertEquals(AppUtils.getTodayDate(), prefs().getValue("CURRENT_DATE", ""));
        assertTrue(AdUtils.getStoredResponse(app).contains("Christmas"));
        // The server lists by name (Christmas 2, Diwali 1, Holi 3); the app shows ids descending.
        assertEquals(Arrays.asList("Default", "Holi", "Christmas", "Diwali"), names(first));

        // The date stored by the first open is today, so the second open must read the stored
        // response and make no request at all.
        int requests = server.requestCount();
        CategoryActivity second = openCategories(imagePath());
        assertEquals(requests, server.requestCount());
        assertEquals(names(first), names(second));
    }

    @Test
    public void rowTapsOpenEditorOrRefuse() throws Exception {
        String path = imagePath();
        // Positions follow the order shown by names(): 0 Default, 1 Holi, 2 Christmas, 3 Diwali.
        CategoryActivity activity = openCategories(path);
        RecyclerView.ViewHolder holi = row(activity, 1);
        assertEquals(View.VISIBLE, ((CategoryAdapter.MyViewHolder) holi).itemView.findViewById(R.id.tvComingSoon).getVisibility());
        holi.itemView.performClick();
        // A coming-soon row starts nothing and leaves the category screen open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // A row recycled from an available category to a coming-soon one loses the old tap.
        CategoryAdapter.MyViewHolder recycled = activity.adapter.onCreateViewHolder(activity.rvCategories, 0);
        // Binding the same holder to Christmas (2) and then to Holi (1) checks that the bind
        // clears the listener set for an available row; performClick returns false only when no
        // click listener is attached.
        activity.adapter.onBindViewHolder(recycled, 2);
        activity.adapter.onBindViewHolder(recycled, 1);
        assertFalse(recycled.itemView.performClick());

        row(activity, 2).itemView.performClick();
        // The editor gets the Category under "model" and the chosen image path, and the category
        // screen finishes.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Christmas", ((Category) edit.getSerializableExtra("model")).getCategoryName());
        assertEquals(path, edit.getStringExtra(activity.getString(R.string.save_image_path)));
        assertTrue(activity.isFinishing());

        // Without an image path neither "Default" nor a category opens the editor.
        CategoryActivity noImage = openCategories(null);
        for (int position : new int[]{0, 3}) {
            // Reset before each tap, so the check reads the toast from this tap and not from the
            // previous one.
            ShadowToast.reset();
            row(noImage, position).itemView.performClick();
            assertEquals(noImage.getString(R.string.please_choose_valid_image), ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(noImage).getNextStartedActivity());
        assertFalse(noImage.isFinishing());
    }

    @Test
    public void staleDateFetchesOnlineAndUsesCacheOffline() throws Exception {
        openCategories(imagePath());
        // An old date makes the stored response stale, which on its own would make the next open
        // fetch again.
        prefs().setValue("CURRENT_DATE", "2000-01-01");
        int requests = server.requestCount();
        setOnline(false);
        // Offline, the app uses the stale cache anyway: no request, all four categories, and the
        // old date is kept, not moved to today.
        CategoryActivity offline = openCategories(imagePath());
        assertEquals(requests, server.requestCount());
        assertEquals(4, offline.categories.size());
        assertEquals("2000-01-01", prefs().getValue("CURRENT_DATE", ""));

        setOnline(true);
        openCategories(imagePath());
        // Back online, the stale date causes exactly one fetch, after which the date becomes
        // today.
        assertEquals(requests + 1, server.requestCount());
        assertEquals(AppUtils.getTodayDate(), prefs().getValue("CURRENT_DATE", ""));
    }

    @Test
    public void refusedTokenOrNoServerShowsError() throws Exception {
        // With a token already stored, the open makes exactly one request (checked below), so no
        // registration call comes first and the fetch is sent with a token the server refuses.
        prefs().setValue("IS_NEW_USER", true);
        prefs().setValue("AUTHENTICATION_TOKEN", "not-a-token");
        prefs().setValue("CURRENT_DATE", "");
        int requests = server.requestCount();
        CategoryActivity refused = Robolectric.buildActivity(CategoryActivity.class, categoryIntent(imagePath())).setup().get();
        String error = refused.getString(R.string.something_went_wrong);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(requests + 1, server.requestCount());
        // On the error no adapter is built, no response is stored, and the date stays empty, so
        // the next open fetches again.
        assertNull(refused.adapter);
        assertEquals("", AdUtils.getStoredResponse(app));
        assertEquals("", prefs().getValue("CURRENT_DATE", ""));

        // Offline with no cache: the fetch cannot reach any server and the same error shows.
        ShadowToast.reset();
        // setOnline(false) only changes what ConnectivityManager reports; withServerUnreachable
        // also makes the actual connection fail, so the test does not depend on whether the app
        // checks connectivity before fetching.
        setOnline(false);
        withServerUnreachable(() -> {
            CategoryActivity offline = Robolectric.buildActivity(CategoryActivity.class, categoryIntent(imagePath())).setup().get();
            waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
            assertNull(offline.adapter);
            return null;
        });
    }

    @Test
    public void downloadUnzipsEncryptsAndLoadsDecryptedAssets() throws Exception {
        String path = imagePath();
        // Index 2 of the sorted categories is Christmas, whose files the loop below reads from
        // CATEGORIES/2.
        Category christmas = openCategories(path).categories.get(2);
        EditActivity edit = openEditor(path, christmas);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertNotNull(info.findViewById(R.id.tvMsgText));
        // Before the download the emoji list holds two entries with null bytes, which the editor
        // shows until the real assets exist.
        assertEquals(2, edit.emojis.size());
        assertNull(edit.emojis.get(0).getBytes());
        assertTrue(edit.findViewById(R.id.llFrames).isShown());

        // Before the download a filter tap only asks for the assets.
        edit.findViewById(R.id.llFilters).performClick();
        idle();
        // Row 1 is picked because its tap has to reach the download check rather than show the
        // plain photo; opening the tab first and idling lets the thumbnail list bind.
        row(edit.rvThumbnails, 1).itemView.findViewById(R.id.thumbnail).performClick();
        assertEquals(edit.getString(R.string.please_download_assets), ShadowToast.getTextOfLatestToast());

        edit.findViewById(R.id.tvDownLoadAsset).performClick();
        String done = edit.getString(R.string.assets_downloded_msg);
        waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));

        // The archive is kept next to the folder it was unpacked into.
        File folder = new File(AdUtils.assetsDir, "Christmas");
        assertTrue(new File(AdUtils.assetsDir, "Christmas.zip").length() > 0);
        // The order of this list matches folder numbers 1 to 4, so lists.get(i - 1) belongs with
        // folder i.
        List<List<StickerModel>> lists = Arrays.<List<StickerModel>>asList(edit.emojis, edit.frames, edit.gifs, edit.stickers);
        for (int i = 1; i <= 4; i++) {
            File[] originals = CATEGORIES.resolve("2").resolve(String.valueOf(i)).toFile().listFiles();
            List<String> loaded = new ArrayList<>();
            for (StickerModel model : lists.get(i - 1)) {
                // Arrays.toString turns each byte array into a string so that List.contains
                // compares contents; on raw byte[] it would compare identity and never match.
                loaded.add(Arrays.toString(model.getBytes()));
            }
            assertEquals(originals.length, loaded.size());
            for (File original : originals) {
                byte[] plain = Files.readAllBytes(original.toPath());
                byte[] stored = Files.readAllBytes(new File(folder, i + File.separator + original.getName()).toPath());
                // Each stored file must differ from its source yet decrypt back to it, so the
                // assets are saved encrypted, one file at a time.
                assertFalse(Arrays.equals(plain, stored));
                assertArrayEquals(plain, CryptoUtils.decrypt(stored));
                assertTrue(loaded.contains(Arrays.toString(plain)));
            }
        }

        // Opened again, the downloaded category loads from its folder with the tabs shown.
        Intent again = new Intent(app, EditActivity.class).putExtra("model", christmas)
                .putExtra(app.getString(R.string.save_image_path), path);
        EditActivity reopened = Robolectric.buildActivity(EditActivity.class, again).setup().get();
        // Loading from the folder is asynchronous, so the wait ends only when the first emoji has
        // real bytes.
        waitFor(() -> !reopened.emojis.isEmpty() && reopened.emojis.get(0).getBytes() != null);
        assertEquals(View.GONE, reopened.rlDownLoadAsset.getVisibility());
        assertTrue(reopened.findViewById(R.id.llFrames).isShown());
    }

    /** An archive that cannot be written ends the download, which can start again. */
    @Test
    public void failedArchiveWriteEndsDownload() throws Exception {
        String path = imagePath();
        EditActivity edit = openEditor(path, openCategories(path).categories.get(2));
        // A directory at the archive's path makes the file write fail without touching the
        // network.
        assertTrue(new File(AdUtils.assetsDir, "Christmas.zip").mkdirs());
        int requests = server.requestCount();
        edit.findViewById(R.id.tvDownLoadAsset).performClick();
        String error = edit.getString(R.string.something_went_wrong);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        // The progress panel must be hidden again after the failure, otherwise the second tap
        // below could not start a download.
        assertEquals(View.GONE, edit.findViewById(R.id.llProgressForDownloading).getVisibility());
        edit.findViewById(R.id.tvDownLoadAsset).performClick();
        // requests + 2 means each of the two taps sent its own download request, so the failed
        // attempt left nothing blocking a retry.
        waitFor(() -> server.requestCount() == requests + 2);
    }

    @Test
    public void downloadOfflineShowsInternetDialog() throws Exception {
        String path = imagePath();
        Category christmas = openCategories(path).categories.get(2);
        EditActivity edit = openEditor(path, christmas);
        int requests = server.requestCount();
        setOnline(false);
        edit.findViewById(R.id.tvDownLoadAsset).performClick();
        idle();
        // The dialog with an ivClose button is the no-internet dialog; no request is made and no
        // asset folder is created.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.ivClose));
        assertEquals(requests, server.requestCount());
        assertFalse(new File(AdUtils.assetsDir, "Christmas").exists());
    }

    @Test
    public void mainStartStoresAdDataAndStatusFlag() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !AdUtils.getStoredAdJson(main).isEmpty());
        assertTrue(AdUtils.getStoredAdJson(main).contains("Photo Collage"));
        // The default passed is true, so this passes only if the app actually wrote false.
        assertFalse(prefs().getValue("isStatusChanged", true));
        assertFalse(main.isFinishing());
    }

    private Intent categoryIntent(String imagePath) {
        Intent intent = new Intent(app, CategoryActivity.class);
        // A null path leaves the extra out entirely, which is the no-image case in
        // rowTapsOpenEditorOrRefuse.
        if (imagePath != null) {
            intent.putExtra(app.getString(R.string.save_image_path), imagePath);
        }
        return intent;
    }

    private CategoryActivity openCategories(String imagePath) throws Exception {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, categoryIntent(imagePath)).setup().get();
        // Both the network path and the cache path end with a filled adapter, so the same wait
        // covers both.
        waitFor(() -> activity.adapter != null && activity.adapter.getItemCount() > 0);
        return activity;
    }

    private EditActivity openEditor(String imagePath, Category category) throws Exception {
        Intent intent = new Intent(app, EditActivity.class);
        intent.putExtra(app.getString(R.string.save_image_path), imagePath);
        intent.putExtra("model", category);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // For a category whose assets are not downloaded yet, the editor shows both the download
        // panel and an info dialog; waiting for both keeps later dialog checks from seeing a
        // dialog that has not appeared yet.
        waitFor(() -> edit.rlDownLoadAsset.getVisibility() == View.VISIBLE && ShadowDialog.getLatestDialog() != null);
        return edit;
    }

    private static List<String> names(CategoryActivity activity) {
        List<String> names = new ArrayList<>();
        for (Category category : activity.categories) {
            names.add(category.getCategoryName());
        }
        return names;
    }

    private static RecyclerView.ViewHolder row(CategoryActivity activity, int position) {
        return row(activity.rvCategories, position);
    }

    /** Lays the list out as a screen would and returns the row's holder. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Exact specs of 1080 by 5000 pixels give every row room, and without a measure and layout
        // pass RecyclerView binds no holders, so findViewHolderForAdapterPosition would return
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** A real PNG under the app's folder, as the gallery or camera would hand over. */
    private String imagePath() throws Exception {
        // Each call writes the same file again, so opens within one test share one 64 by 48 image.
        File file = new File(AdUtils.appDir, "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 40, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Points the proxy settings at a closed port and drops pooled connections, so every request
     * fails as without a network; restores both afterwards.
     */
    private static void withServerUnreachable(java.util.concurrent.Callable<Void> body) throws Exception {
        // Binding port 0 and closing the socket yields a port that was free a moment ago and now
        // normally has no listener, so connections to it are refused.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        Field field = RetrofitProvider.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(null);
        if (client != null) {
            // Pooled keep-alive connections to the real server would be reused without going
            // through the new proxy port, so they are evicted first.
            client.connectionPool().evictAll();
        }
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            body.call();
        } finally {
            // Restored in finally, so a failing body does not leave later tests pointed at the
            // closed port.
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
    }
}
