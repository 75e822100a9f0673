/*
 * Starts EditActivity with the "DEFAULT" extra, which selects the bundled assets, on a 200 by 200
 * PNG filled with PHOTO, and checks its tabs, frame limit, cached lists, GIF handling, filters,
 * text stickers, saving, sharing and back navigation. Every test begins with start(), which writes
 * the photo and waits until the progress view is INVISIBLE and the frames have loaded. tapItem
 * scrolls a list and clicks a row, touch sends a down and up pair straight to stickerView, and
 * centre samples the middle pixel of a snapshot of rlView, so a test can tell the plain photo from
 * a filtered one. Activities that the editor starts are collected with waitForStarted, and My
 * Work's list is read through listedWorks.
 */
package com.cyvelia.fastive.photoframes.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.datalayers.model.MyWork;
import com.cyvelia.fastive.photoframes.datalayers.model.StickerModel;
import com.cyvelia.fastive.photoframes.utils.AdUtils;
import com.cyvelia.fastive.photoframes.utils.DialogHelper;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;
import com.zomato.photofilters.FilterPack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The editor started with the bundled assets (DEFAULT) on a plain blue photo: its tabs, filters,
 * text, save, GIF save, share and leaving, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest extends AppTestSupport {

    /**
     * Comparing the middle pixel of the preview with this colour shows whether the photo is shown
     * unchanged.
     */
    private static final int PHOTO = Color.BLUE;

    /** The bundled lists fill and a tap in the sticker and emoji tabs adds a sticker. */
    @Test
    public void bundledListsFillAndTapAddsSticker() throws Exception {
        EditActivity a = start();
        assertEquals(10, a.frames.size());
        assertEquals(30, a.stickers.size());
        assertEquals(32, a.emojis.size());
        assertEquals(14, a.gifs.size());
        click(a.llStickers);
        assertEquals(View.VISIBLE, a.rvSticker.getVisibility());
        assertEquals(30, a.rvSticker.getAdapter().getItemCount());
        // Each row tap adds one sticker, so the count goes from 0 to 1 here and to 2 after the
        // emoji tap.
        tapItem(a.rvSticker, 0);
        assertEquals(1, a.stickerView.getStickerCount());
        click(a.llEmojis);
        // Both tabs show their lists in the same rvSticker; the emoji tab swaps in a 32-item
        // adapter.
        assertEquals(32, a.rvSticker.getAdapter().getItemCount());
        tapItem(a.rvSticker, 1);
        assertEquals(2, a.stickerView.getStickerCount());

        // A row recycled from an image to an entry without bytes loses the image's tap.
        a.emojis.add(new StickerModel(null, ""));
        // The entry appended with null bytes is the last position; binding one holder to row 0 and
        // then to it must drop row 0's listener, so performClick returns false and the sticker
        // count stays at 2.
        RecyclerView.Adapter adapter = a.rvSticker.getAdapter();
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(a.rvSticker, 0);
        adapter.bindViewHolder(recycled, 0);
        adapter.bindViewHolder(recycled, a.emojis.size() - 1);
        assertFalse(recycled.itemView.performClick());
        assertEquals(2, a.stickerView.getStickerCount());
    }

    /** Four frames go on, the fifth only shows the warning toast. */
    @Test
    public void fifthFrameIsRefusedWithWarning() throws Exception {
        EditActivity a = start();
        click(a.llFrames);
        for (int i = 0; i < 4; i++) {
            // Rows 0 to 3 are four separate frames, and each is accepted with no toast.
            tapItem(a.rvSticker, i);
        }
        assertEquals(4, a.stickerView.getStickerCount());
        assertNull(ShadowToast.getLatestToast());
        // The fifth frame adds nothing and only shows the warning toast.
        tapItem(a.rvSticker, 4);
        assertEquals(4, a.stickerView.getStickerCount());
        assertEquals(a.getString(R.string.you_can_add_only_three_frames_at_a_time), toastText());
    }

    /** Rule: a deleted frame frees its place (never below none); plain stickers don't count. */
    @Test
    public void frameCountFollowsDeletes() throws Exception {
        EditActivity a = start();
        click(a.llStickers);
        tapItem(a.rvSticker, 0);
        click(a.llFrames);
        // Deleted in frame mode with no frame on: the count stays at zero.
        assertTrue(a.stickerView.removeCurrentSticker());
        for (int i = 0; i < 4; i++) {
            tapItem(a.rvSticker, i);
        }
        assertEquals(4, a.stickerView.getStickerCount());
        // The delete icon sits on the selected frame's left-top corner.
        float[] corners = a.stickerView.getCurrentSticker().getMappedCorners();
        // touch sends the down and up straight to stickerView at the first mapped corner, which is
        // where the delete icon sits; 4 frames drop to 3.
        touch(a, corners[0], corners[1], SystemClock.uptimeMillis());
        assertEquals(3, a.stickerView.getStickerCount());
        // With one place freed, frame 4 brings the count back to 4, and frame 5 is refused with
        // the toast.
        tapItem(a.rvSticker, 4);
        assertEquals(4, a.stickerView.getStickerCount());
        tapItem(a.rvSticker, 5);
        assertEquals(4, a.stickerView.getStickerCount());
        assertEquals(a.getString(R.string.you_can_add_only_three_frames_at_a_time), toastText());
        // A frame deleted while another tab is open frees its place too.
        click(a.llStickers);
        // The current sticker is the last frame added, removed with the sticker tab open;
        // reopening frames then lets frame 6 in, bringing the count back to 4.
        assertTrue(a.stickerView.removeCurrentSticker());
        click(a.llFrames);
        tapItem(a.rvSticker, 6);
        assertEquals(4, a.stickerView.getStickerCount());
    }

    /** Rule: a tab opens on the first tap and closes on the second; another tab takes its place. */
    @Test
    public void tabsToggleOpenAndClosed() throws Exception {
        EditActivity a = start();
        click(a.llStickers);
        assertEquals(View.VISIBLE, a.rvSticker.getVisibility());
        click(a.llStickers);
        assertEquals(View.GONE, a.rvSticker.getVisibility());
        // Closing stickers and then opening frames shows the 10-frame list in the same rvSticker.
        click(a.llStickers);
        click(a.llFrames);
        assertEquals(View.VISIBLE, a.rvSticker.getVisibility());
        assertEquals(10, a.rvSticker.getAdapter().getItemCount());
        click(a.llFilters);
        assertEquals(View.GONE, a.rvSticker.getVisibility());
        assertEquals(View.VISIBLE, a.rlFilters.getVisibility());
        click(a.llFilters);
        assertEquals(View.GONE, a.rlFilters.getVisibility());
        click(a.llGif);
        assertEquals(14, a.rvSticker.getAdapter().getItemCount());
        // With a tab open, back only closes it; a second tap on the same tab reopens it.
        a.onBackPressed();
        assertEquals(View.GONE, a.rvSticker.getVisibility());
        click(a.llGif);
        assertEquals(View.VISIBLE, a.rvSticker.getVisibility());
    }

    /** Rule: the first start stores the bundled lists; a second start reads the same bytes back. */
    @Test
    public void defaultListsCachedAndReadBack() throws Exception {
        EditActivity first = start();
        assertFalse(prefs().getValue("DEFAULT_FRAMES_LIST", "").isEmpty());
        ArrayList<StickerModel> stored = new ArrayList<>(first.stickers.subList(0, 2));
        // Only two stickers are stored under the sticker key, so a second start showing two
        // instead of thirty proves it reads the stored list rather than the bundled one.
        prefs().saveDefaultList("DEFAULT_STICKERS_LIST", stored);
        EditActivity second = start();
        assertEquals(2, second.stickers.size());
        assertEquals(first.frames.size(), second.frames.size());
        for (int i = 0; i < first.frames.size(); i++) {
            // Frames read back carry the same bytes and an empty URL, so the stored form keeps the
            // bytes and drops the URL.
            assertArrayEquals(first.frames.get(i).getBytes(), second.frames.get(i).getBytes());
            assertEquals("", second.frames.get(i).getUrl());
        }
        assertArrayEquals(first.gifs.get(3).getBytes(), second.gifs.get(3).getBytes());
    }

    /** A GIF pick shows the GIF layer; closing the GIF panel leaves the square preview as it was. */
    @Test
    public void gifPickShowsGifLayer() throws Exception {
        EditActivity a = start();
        click(a.llGif);
        // The GIF layer stays hidden when the tab opens and appears only after a GIF is picked.
        assertEquals(View.GONE, a.rlGifs.getVisibility());
        tapItem(a.rvSticker, 0);
        assertEquals(View.VISIBLE, a.rlGifs.getVisibility());
        // The GIF drawable is set later than the tap, so the layout check waits for it.
        waitFor(() -> a.ivGifView.getDrawable() != null);
        int[] before = bounds(a.rlView);
        // Width equals height: the preview is square while the GIF shows.
        assertEquals(before[2], before[3]);
        click(a.findViewById(R.id.ivCloseOfGifs));
        idle();
        assertEquals(View.GONE, a.rlGifs.getVisibility());
        assertArrayEquals(before, bounds(a.rlView));
    }

    /** One thumbnail per filter; a tap changes the photo's pixels; closing restores them. */
    @Test
    public void filterChangesPixelsAndCloseRestores() throws Exception {
        EditActivity a = start();
        // Waits for the photo itself to be drawn, so the later change of the middle pixel comes
        // from the filter.
        waitFor(() -> centre(a) == PHOTO);
        click(a.llFilters);
        // One thumbnail per filter in the library's pack.
        assertEquals(FilterPack.getFilterPack(a).size(), a.rvThumbnails.getAdapter().getItemCount());
        // Filter 2 is "Invert".
        RecyclerView.ViewHolder holder = a.rvThumbnails.findViewHolderForAdapterPosition(2);
        click(holder.itemView.findViewById(R.id.thumbnail));
        // The filter runs in the background behind cvProgress, so the wait ends only when the
        // progress view is hidden and the pixel has changed.
        waitFor(() -> a.cvProgress.getVisibility() != View.VISIBLE && centre(a) != PHOTO);
        click(a.findViewById(R.id.ivCloseOfFilters));
        assertEquals(View.GONE, a.rlFilters.getVisibility());
        // Closing the filters panel must bring back the original photo pixels.
        waitFor(() -> centre(a) == PHOTO);
        // Reopened, the list takes the same filter again.
        click(a.llFilters);
        // The same filter tapped again after reopening must change the pixels again, so the list
        // does not keep the earlier pick selected in a way that ignores the tap.
        click(a.rvThumbnails.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.thumbnail));
        waitFor(() -> a.cvProgress.getVisibility() != View.VISIBLE && centre(a) != PHOTO);
    }

    /** The text dialog adds a text sticker; a double tap on it reopens the dialog filled. */
    @Test
    public void textDialogAddsTextSticker() throws Exception {
        // These DialogHelper fields are static and keep their values between tests in the same
        // JVM, so they are reset to a known plain style first.
        DialogHelper.isBold = false;
        DialogHelper.isItalic = false;
        DialogHelper.fontIndex = 0;
        DialogHelper.textSize = 20F;
        EditActivity a = start();
        click(a.llText);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtEditableTextView)).setText("Happy Diwali");
        click(dialog.findViewById(R.id.llTextBold));
        ((SeekBar) dialog.findViewById(R.id.sbTextSize)).setProgress(20);
        click(dialog.findViewById(R.id.btnOk));
        assertFalse(dialog.isShowing());
        assertEquals(1, a.stickerView.getStickerCount());
        Sticker sticker = a.stickerView.getCurrentSticker();
        assertEquals("Happy Diwali", ((TextSticker) sticker).getText());
        PointF c = sticker.getMappedCenter();
        long now = SystemClock.uptimeMillis();
        touch(a, c.x, c.y, now);
        // Two taps at the sticker's centre 100 ms apart form a double tap, which opens a new edit
        // dialog.
        touch(a, c.x, c.y, now + 100);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertNotEquals(dialog, edit);
        assertEquals("Happy Diwali", ((EditText) edit.findViewById(R.id.edtEditableTextView)).getText().toString());
        // It starts from the size and style the text was given.
        assertEquals(20, ((SeekBar) edit.findViewById(R.id.sbTextSize)).getProgress());
        // The bold option's background colour shows that bold was kept.
        assertEquals(a.getColor(R.color.blackOpacity), ((ColorDrawable) edit.findViewById(R.id.llTextBold).getBackground()).getColor());
    }

    /** Next saves the edited view, sticker included, and My Work lists the file. */
    @Test
    public void nextSavesImageThatMyWorkLists() throws Exception {
        EditActivity a = start();
        waitFor(() -> centre(a) == PHOTO);
        click(a.llStickers);
        // Sticker 0 is placed, and its centre is later sampled in the saved file.
        tapItem(a.rvSticker, 0);
        Sticker sticker = a.stickerView.getCurrentSticker();
        click(a.ivNext);
        Intent next = waitForStarted(a);
        assertEquals(MyWorkActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("FROM_EDIT"));
        assertEquals(a.getString(R.string.photo_saved), toastText());
        File[] saved = AdUtils.outputDir.listFiles();
        // The output folder holds exactly one PNG, so no other save wrote there.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        Bitmap art = ((BitmapDrawable) sticker.getDrawable()).getBitmap();
        PointF c = sticker.getMappedCenter();
        // The saved file's pixel at the sticker's centre equals the sticker art's centre pixel, so
        // the sticker was drawn into the image.
        assertEquals(art.getPixel(art.getWidth() / 2, art.getHeight() / 2), image.getPixel((int) c.x, (int) c.y));
        // Five pixels from the top, in the sticker's column, the photo shows through, so the
        // sticker sits away from the top edge.
        assertEquals(PHOTO, image.getPixel((int) c.x, 5));
        assertEquals(saved[0].getPath(), listedWorks(next).get(0).getImagePath());
    }

    /** With a GIF chosen, share sends a .gif; Next then makes one for My Work. */
    @Test
    public void gifNextMakesGifThroughFfmpeg() throws Exception {
        EditActivity a = start();
        click(a.llGif);
        tapItem(a.rvSticker, 0);
        waitFor(() -> a.ivGifView.getDrawable() != null);
        // ivNextOfGifs confirms the pick and hides the GIF layer, leaving the GIF chosen for share
        // and Next.
        click(a.findViewById(R.id.ivNextOfGifs));
        assertEquals(View.GONE, a.rlGifs.getVisibility());
        click(a.ivShare);
        Intent chooser = waitForStarted(a);
        Uri uri = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // Share already sends a .gif built from the chosen GIF.
        assertTrue(uri.getPath().endsWith(".gif"));
        click(a.ivNext);
        Intent next = waitForStarted(a);
        assertEquals(a.getString(R.string.gif_saved), toastText());
        File[] saved = AdUtils.outputDir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".gif"));
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(saved[0])) {
            assertEquals(4, in.read(head));
        }
        // The first four bytes are checked against the GIF file signature, so the output is a real
        // GIF and not a renamed image.
        assertEquals("GIF8", new String(head, "US-ASCII"));
        assertEquals(saved[0].getPath(), listedWorks(next).get(0).getImagePath());
    }

    /** A GIF that ffmpeg cannot read is reported, not announced as saved. */
    @Test
    public void failedGifExportIsNotSaved() throws Exception {
        EditActivity a = start();
        // Replacing the first GIF's bytes with plain text makes the ffmpeg export fail.
        a.gifs.set(0, new StickerModel("not a gif".getBytes("US-ASCII"), ""));
        click(a.llGif);
        tapItem(a.rvSticker, 0);
        click(a.findViewById(R.id.ivNextOfGifs));
        click(a.ivNext);
        waitFor(() -> "Video Corrupted".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        // After the failure nothing is started and the editor stays open with the GIF view still
        // shown.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(View.VISIBLE, a.ivGifView.getVisibility());
        assertFalse(a.isFinishing());
    }

    /** With the GIF cleared, or none with bytes chosen, Next saves the photo. */
    @Test
    public void nextWithoutGifSavesPhoto() throws Exception {
        EditActivity cleared = start();
        click(cleared.llGif);
        // GIF 1 is picked and confirmed, then tapped again in the reopened tab, which clears the
        // choice.
        tapItem(cleared.rvSticker, 1);
        click(cleared.findViewById(R.id.ivNextOfGifs));
        click(cleared.llGif);
        tapItem(cleared.rvSticker, 1);
        click(cleared.llStickers);
        click(cleared.ivNext);
        assertEquals(MyWorkActivity.class.getName(), waitForStarted(cleared).getComponent().getClassName());

        EditActivity empty = start();
        // An entry with zero bytes counts as no GIF, so Next saves a PNG.
        empty.gifs.set(0, new StickerModel(new byte[0], ""));
        click(empty.llGif);
        tapItem(empty.rvSticker, 0);
        click(empty.findViewById(R.id.ivNextOfGifs));
        click(empty.ivNext);
        assertEquals(MyWorkActivity.class.getName(), waitForStarted(empty).getComponent().getClassName());
        // Both editors in this test write to the same output folder, so every file there must be a
        // PNG.
        for (File saved : AdUtils.outputDir.listFiles()) {
            assertTrue(saved.getName().endsWith(".png"));
        }
    }

    /** Without an encoder: the GIF save leaves no progress behind; discard leaves. */
    @Test
    public void withoutEncoderGifSaveEndsAndDiscardLeaves() throws Exception {
        EditActivity a = start();
        Field encoder = EditActivity.class.getDeclaredField("ffmpeg");
        encoder.setAccessible(true);
        // The private ffmpeg field set to null leaves the GIF save with no encoder.
        encoder.set(a, null);
        click(a.llGif);
        tapItem(a.rvSticker, 0);
        click(a.findViewById(R.id.ivNextOfGifs));
        click(a.ivNext);
        // The progress is hidden again and the GIF view stays, so the save ended without hanging
        // or leaving the screen.
        assertEquals(View.INVISIBLE, a.cvProgress.getVisibility());
        assertEquals(View.VISIBLE, a.ivGifView.getVisibility());
        a.onBackPressed();
        // tvYes on the back dialog discards the work and finishes the editor.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvYes));
        assertTrue(a.isFinishing());
    }

    /** Share sends the snapshot as an ACTION_SEND stream through the FileProvider. */
    @Test
    public void shareSendsImageThroughFileProvider() throws Exception {
        EditActivity a = start();
        waitFor(() -> centre(a) == PHOTO);
        click(a.ivShare);
        Intent chooser = waitForStarted(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream goes through the app's FileProvider authority, not a file URI.
        assertEquals("com.cyvelia.fastive.photoframes.provider", uri.getAuthority());
        try (InputStream in = a.getContentResolver().openInputStream(uri)) {
            Bitmap shared = BitmapFactory.decodeStream(in);
            // Reading the shared URI back through the content resolver gives the photo, so the
            // snapshot was actually written.
            assertEquals(PHOTO, shared.getPixel(shared.getWidth() / 2, shared.getHeight() / 2));
        }
    }

    /** Back closes an open tab first; then unsaved work asks to keep or discard. */
    @Test
    public void backWithUnsavedWorkAsksToDiscard() throws Exception {
        EditActivity a = start();
        click(a.llStickers);
        tapItem(a.rvSticker, 0);
        a.onBackPressed();
        // The first back closes the tab and opens no dialog.
        assertEquals(View.GONE, a.rvSticker.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        a.onBackPressed();
        Dialog keep = ShadowDialog.getLatestDialog();
        // cvNo keeps the work: the dialog closes and the editor stays.
        click(keep.findViewById(R.id.cvNo));
        assertFalse(keep.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        Dialog discard = ShadowDialog.getLatestDialog();
        // Each back after that opens a new dialog instance.
        assertNotEquals(keep, discard);
        click(discard.findViewById(R.id.tvYes));
        assertTrue(a.isFinishing());
    }

    private EditActivity start() throws Exception {
        // Written on every call, so a second start in one test reads the same photo.
        File photo = new File(app.getFilesDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, EditActivity.class).putExtra("DEFAULT", "DEFAULT")
                .putExtra(app.getString(R.string.save_image_path), photo.getAbsolutePath());
        EditActivity a = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // INVISIBLE, not GONE, is the state the progress view is left in once the photo has
        // loaded.
        waitFor(() -> a.cvProgress.getVisibility() == View.INVISIBLE && !a.frames.isEmpty());
        return a;
    }

    private static void tapItem(RecyclerView list, int position) {
        // Idling first runs pending adapter updates, and idling after scrollToPosition runs the
        // layout that binds the row, so the holder exists when it is looked up.
        idle();
        list.scrollToPosition(position);
        idle();
        // click asserts that performClick returned true, so a row with no listener fails the test
        // here.
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** A quick tap (down, up) on the sticker view at (x, y). */
    private static void touch(EditActivity a, float x, float y, long time) {
        // Both events share the down time and the up comes 10 ms later; two calls 100 ms apart
        // make a double tap.
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0);
        a.stickerView.dispatchTouchEvent(down);
        a.stickerView.dispatchTouchEvent(up);
        idle();
    }

    /** The view's left, top, width and height in its window. */
    private static int[] bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Used to check that the preview keeps its position and size when the GIF panel closes.
        return new int[]{at[0], at[1], view.getWidth(), view.getHeight()};
    }

    private static int centre(EditActivity a) {
        // A new snapshot on every call, so the result follows the pixels shown now, filters
        // included.
        Bitmap snapshot = AdUtils.captureView(a.rlView);
        return snapshot.getPixel(snapshot.getWidth() / 2, snapshot.getHeight() / 2);
    }

    private static Intent waitForStarted(EditActivity a) throws Exception {
        // peek leaves the intent in the queue; get then removes it, so the next call sees the next
        // started activity.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Starts My Work with the editor's intent and returns what it lists. */
    @SuppressWarnings("unchecked")
    private static ArrayList<MyWork> listedWorks(Intent intent) throws Exception {
        // The editor's intent, with its FROM_EDIT extra, starts My Work just as a tap on Next
        // would.
        MyWorkActivity my = Robolectric.buildActivity(MyWorkActivity.class, intent).setup().get();
        waitFor(() -> my.adapter != null);
        // Exactly one item, so the saved file is the only work listed.
        assertEquals(1, my.rvWorkedImages.getAdapter().getItemCount());
        Field works = MyWorkActivity.class.getDeclaredField("works");
        works.setAccessible(true);
        // The list is read from the private works field, because the adapter does not expose the
        // MyWork objects.
        return (ArrayList<MyWork>) works.get(my);
    }
}
