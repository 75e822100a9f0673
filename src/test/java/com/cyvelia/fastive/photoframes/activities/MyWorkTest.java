/*
 * Drives MyWorkActivity and ImagePreviewActivity under Robolectric on small PNG works written into
 * AdUtils.savedDir and AdUtils.sourceDir with set modification times. Opening My Work loads the
 * folder, moving sourceDir files into savedDir. The tests check newest-first order, the empty
 * state, long-press selection with select-all, share, confirmed delete, and back routes that
 * depend on the FROM_MAIN or FROM_EDIT extra. Rows are reached through item, which lays the list
 * out at the window's size on each call, and the preview's visible page through currentPage. The
 * controller field keeps the last My Work activity so a test can pause and resume it after the
 * preview returns.
 */
package com.cyvelia.fastive.photoframes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.datalayers.model.MyWork;
import com.cyvelia.fastive.photoframes.utils.AdUtils;
import com.cyvelia.fastive.photoframes.utils.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * My Work (list, empty state, selection, share, delete, back routes) and the image preview pager,
 * on PNG files written into the app's folders.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWorkTest extends AppTestSupport {

    /**
     * One day in milliseconds, 86,400,000; works are spaced by it or by half of it to fix their
     * order.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * openMyWork replaces this on every call; the preview test uses it to pause and resume My
     * Work.
     */
    private ActivityController<MyWorkActivity> controller;

    /**
     * Three works: a_new (saved, a day ahead), z_moved (in sourceDir, moved in by the load, so it
     * gets the current time) and b_old (saved, a day back). Newest first: a_new, z_moved, b_old.
     */
    private void writeWorks() throws IOException {
        // All times are offsets from one clock reading, so the gaps between works stay exact.
        long now = System.currentTimeMillis();
        png(AdUtils.savedDir, "a_new.png", now + DAY);
        // Its two-days-back time does not count; the checks place it between a_new and b_old.
        png(AdUtils.sourceDir, "z_moved.png", now - 2 * DAY);
        png(AdUtils.savedDir, "b_old.png", now - DAY);
    }

    /**
     * Writes a 4 by 4 red PNG and stamps it with the given time.
     */
    private static void png(File dir, String name, long time) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Ordering rests on these times, so a failed setLastModified stops the test instead of
        // letting it run on unordered files.
        assertTrue(file.setLastModified(time));
    }

    /**
     * The origin extra uses the same string as key and value, e.g. "FROM_MAIN" under "FROM_MAIN";
     * the adapter appears after setup, so the method waits for it.
     */
    private MyWorkActivity openMyWork(String from) throws Exception {
        controller = Robolectric.buildActivity(MyWorkActivity.class,
                new Intent(app, MyWorkActivity.class).putExtra(from, from)).setup();
        MyWorkActivity activity = controller.get();
        waitFor(() -> activity.adapter != null);
        return activity;
    }

    /** The row at position, laid out at the window's size. */
    private static View item(MyWorkActivity activity, int position) {
        // idle first so pending adapter changes land before the layout.
        idle();
        View rv = activity.rvWorkedImages;
        View decor = activity.getWindow().getDecorView();
        // Measured exactly to the window, the list lays out only the rows that fit, and
        // findViewByPosition returns null for a row that is not laid out. Laying out again on each
        // call makes rows show the latest selection.
        rv.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, decor.getWidth(), decor.getHeight());
        return activity.rvWorkedImages.getLayoutManager().findViewByPosition(position);
    }

    private static boolean selected(MyWorkActivity activity, int position) {
        // A row counts as selected when its rlSelectedLayout overlay is visible.
        return item(activity, position).findViewById(R.id.rlSelectedLayout).getVisibility() == View.VISIBLE;
    }

    private static void confirmDelete() {
        // Confirms in whichever dialog opened last, which is the delete confirmation.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete));
    }

    private static String name(MyWork work) {
        return new File(work.getImagePath()).getName();
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<MyWork> listExtra(Activity activity, Intent intent) {
        // The key comes from R.string.prefres_image_list; the cast is unchecked, hence the
        // suppression.
        return (ArrayList<MyWork>) intent.getSerializableExtra(activity.getString(R.string.prefres_image_list));
    }

    @Test
    public void listsWorksNewestFirstAndTapOpensPreview() throws Exception {
        writeWorks();
        // Two more, so that the listing order alone (whatever the file system gives) is unlikely
        // to come out newest first.
        long now = System.currentTimeMillis();
        png(AdUtils.savedDir, "m_mid.png", now + DAY / 2);
        png(AdUtils.savedDir, "c_late.png", now - DAY / 2);
        // Expected order by time: a_new at plus one day, m_mid at plus half a day, z_moved at now,
        // c_late at minus half a day, b_old at minus one day.
        MyWorkActivity activity = openMyWork("FROM_MAIN");
        assertEquals(5, activity.rvWorkedImages.getAdapter().getItemCount());
        // Loading moved z_moved out of sourceDir into savedDir.
        assertFalse(new File(AdUtils.sourceDir, "z_moved.png").exists());
        assertTrue(new File(AdUtils.savedDir, "z_moved.png").exists());
        assertEquals(View.VISIBLE, activity.ivShare.getVisibility());

        // A tap outside selection mode opens the preview with the tapped position and the whole
        // list.
        item(activity, 0).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(0, preview.getIntExtra(activity.getString(R.string.shared_click_image_position), -1));
        ArrayList<MyWork> works = listExtra(activity, preview);
        String[] newestFirst = {"a_new.png", "m_mid.png", "z_moved.png", "c_late.png", "b_old.png"};
        assertEquals(newestFirst.length, works.size());
        for (int i = 0; i < newestFirst.length; i++) {
            assertEquals(newestFirst[i], name(works.get(i)));
        }
    }

    @Test
    public void emptyFolderShowsEmptyStateThatGoesHome() throws Exception {
        MyWorkActivity activity = openMyWork("FROM_MAIN");
        // With no works, the list hides and the empty view shows its message.
        assertEquals(View.VISIBLE, activity.llEmptyViewMain.getVisibility());
        assertEquals(View.GONE, activity.rvWorkedImages.getVisibility());
        assertEquals(activity.getString(R.string.did_not_create_any_image_yet),
                ((TextView) activity.llEmptyViewMain.findViewById(R.id.tvEmptyMessage)).getText().toString());

        // Tapping the empty view returns home with CLEAR_TOP and finishes My Work.
        activity.llEmptyViewMain.performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectShareAndDeleteWithConfirm() throws Exception {
        writeWorks();
        MyWorkActivity activity = openMyWork("FROM_MAIN");
        // Long-press returns true when handled; it starts selection mode, selects the row and
        // shows delete and select-all.
        assertTrue(item(activity, 0).performLongClick());
        assertTrue(selected(activity, 0));
        assertEquals(View.VISIBLE, activity.ivDelete.getVisibility());
        assertEquals(View.VISIBLE, activity.cbSelectionAll.getVisibility());
        // In selection mode a tap toggles that row instead of opening the preview, as the null
        // start check confirms.
        item(activity, 2).performClick();
        assertTrue(selected(activity, 2));
        assertFalse(selected(activity, 1));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Share sends every selected work as a content uri, in list order: positions 0 and 2 are
        // a_new and b_old.
        click(activity.ivShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals("content", uris.get(0).getScheme());
        assertEquals("a_new.png", uris.get(0).getLastPathSegment());
        assertEquals("b_old.png", uris.get(1).getLastPathSegment());

        // Delete asks first; only confirming removes the files.
        click(activity.ivDelete);
        confirmDelete();
        assertFalse(new File(AdUtils.savedDir, "a_new.png").exists());
        assertFalse(new File(AdUtils.savedDir, "b_old.png").exists());
        // Deleting two leaves z_moved; the plural message shows, and selection mode ends, hiding
        // delete.
        assertEquals(1, activity.rvWorkedImages.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.msg_selected_images_are_deleted), toastText());
        assertEquals(View.GONE, activity.ivDelete.getVisibility());

        item(activity, 0).performLongClick();
        click(activity.ivDelete);
        // Deleting a single work gives the singular message, and the empty list brings back the
        // empty state.
        confirmDelete();
        assertFalse(new File(AdUtils.savedDir, "z_moved.png").exists());
        assertEquals(0, activity.rvWorkedImages.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.msg_image_deleted), toastText());
        assertEquals(View.VISIBLE, activity.llEmptyViewMain.getVisibility());
    }

    @Test
    public void previewDeletesPageAndBackReturnsShorterList() throws Exception {
        writeWorks();
        MyWorkActivity myWork = openMyWork("FROM_MAIN");
        // Position 1 is z_moved in newest-first order.
        item(myWork, 1).performClick();
        Intent intent = shadowOf(myWork).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra(myWork.getString(R.string.shared_click_image_position), -1));

        // The preview is built from the exact intent My Work started, so it gets the same list and
        // position.
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        idle();
        // The pager opens on the tapped position, among all three works.
        assertEquals(1, preview.viewPager.getCurrentItem());
        assertEquals(3, preview.viewPager.getAdapter().getCount());
        View page = currentPage(preview);

        // Share on a single page sends one image with ACTION_SEND.
        click(page.findViewById(R.id.ivShare));
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("z_moved.png", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        // Deleting in the preview removes both the file and the page, so three pages become two.
        click(page.findViewById(R.id.ivDelete));
        confirmDelete();
        assertFalse(new File(AdUtils.savedDir, "z_moved.png").exists());
        assertEquals(2, preview.viewPager.getAdapter().getCount());
        assertEquals(preview.getString(R.string.msg_image_deleted), toastText());

        // Back finishes the preview with RESULT_OK and the shortened list, still newest first.
        click(preview.ivBack);
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        ArrayList<MyWork> left = listExtra(preview, shadowOf(preview).getResultIntent());
        assertEquals(2, left.size());
        assertEquals("a_new.png", name(left.get(0)));
        assertEquals("b_old.png", name(left.get(1)));

        // Back on My Work the list is read again from disk: the deleted work stays gone.
        controller.pause().resume();
        idle();
        assertEquals(2, myWork.rvWorkedImages.getAdapter().getItemCount());
        // Nor does it reappear in sourceDir.
        assertFalse(new File(AdUtils.sourceDir, "z_moved.png").exists());
    }

    /** The page the pager shows: laid out where the pager is scrolled to. */
    private static View currentPage(ImagePreviewActivity preview) {
        // ViewPager children are not ordered by page, so the shown page is found by position: the
        // child whose left edge equals the pager's scroll offset. If none matches, the test fails.
        for (int i = 0; i < preview.viewPager.getChildCount(); i++) {
            View child = preview.viewPager.getChildAt(i);
            if (child.getLeft() == preview.viewPager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no current page");
    }

    @Test
    public void selectionCountFollowsSelectAll() throws Exception {
        writeWorks();
        MyWorkActivity activity = openMyWork("FROM_MAIN");
        // Long-press selects row 0; with row 1 added, two of three are selected and select-all
        // stays unchecked.
        item(activity, 0).performLongClick();
        item(activity, 1).performClick();
        assertFalse(activity.cbSelectionAll.isChecked());
        // Selecting the third row checks select-all on its own.
        item(activity, 2).performClick();
        assertTrue(activity.cbSelectionAll.isChecked());
        // Dropping one row unchecks it; two stay selected, so delete stays shown.
        item(activity, 1).performClick();
        assertFalse(activity.cbSelectionAll.isChecked());
        assertFalse(selected(activity, 1));
        assertEquals(View.VISIBLE, activity.ivDelete.getVisibility());

        // Checking select-all selects every row.
        click(activity.cbSelectionAll);
        assertTrue(activity.cbSelectionAll.isChecked());
        assertTrue(selected(activity, 0) && selected(activity, 1) && selected(activity, 2));
        // Tapping one row off and on again moves the checkbox with it.
        item(activity, 0).performClick();
        assertFalse(activity.cbSelectionAll.isChecked());
        item(activity, 0).performClick();
        assertTrue(activity.cbSelectionAll.isChecked());

        // Unchecking select-all clears every row and leaves selection mode: delete and the
        // checkbox hide, and a tap opens the preview again.
        click(activity.cbSelectionAll);
        assertFalse(selected(activity, 0) || selected(activity, 1) || selected(activity, 2));
        assertEquals(View.GONE, activity.ivDelete.getVisibility());
        assertEquals(View.GONE, activity.cbSelectionAll.getVisibility());
        item(activity, 0).performClick();
        assertEquals(ImagePreviewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClearsSelectionThenFollowsOrigin() throws Exception {
        writeWorks();
        MyWorkActivity fromMain = openMyWork("FROM_MAIN");
        item(fromMain, 0).performLongClick();
        // In selection mode the back button only clears the selection, and the activity stays
        // open.
        click(fromMain.ivBack);
        assertFalse(fromMain.isFinishing());
        assertFalse(selected(fromMain, 0));
        assertEquals(View.GONE, fromMain.ivDelete.getVisibility());
        // A second back from FROM_MAIN finishes without starting anything.
        fromMain.onBackPressed();
        assertTrue(fromMain.isFinishing());
        assertNull(shadowOf(fromMain).getNextStartedActivity());

        // sessionCleared is static and outlives tests, so it is reset to show that this back sets
        // it.
        AppState.sessionCleared = false;
        MyWorkActivity fromEdit = openMyWork("FROM_EDIT");
        // Opened FROM_EDIT, back goes home with CLEAR_TOP, sets the flag and finishes.
        fromEdit.onBackPressed();
        Intent home = shadowOf(fromEdit).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(AppState.sessionCleared);
        assertTrue(fromEdit.isFinishing());
    }
}
