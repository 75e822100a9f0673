/*
 * Runs the photo editing screen. A picture passed in by intent is shown, and the user can lay
 * frames, stickers, emojis, text, colour filters and an animated GIF over it, then save it, share
 * it or export it as a GIF. An AssetLoadTask is started on creation, and the onLoadStarted,
 * loadInBackground and onLoadFinished hooks show progress, read the intent into the four item
 * lists and display the picture. Bottom-bar taps arrive in onViewClicked, where tabOpen,
 * currentTab and frameMode decide whether a panel opens, switches or closes. A category download
 * chains DownloadTask, ZipTask and writeResponseBodyToDisk, which unzip and encrypt the files
 * before loadCategoryFiles decrypts them into the lists. Saving or sharing either captures rlView
 * in a background task or, once a GIF is confirmed, builds an argument array for the ffmpeg field,
 * whose finish callback shares the file or saves it and moves to My Work.
 */
package com.cyvelia.fastive.photoframes.activities;

import a.a.a.h;
import a.a.a.i;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.tasks.AssetLoadTask;
import com.cyvelia.fastive.photoframes.ads.EditorActionListener;
import com.cyvelia.fastive.photoframes.ads.ProgressListener;
import com.cyvelia.fastive.photoframes.adapter.StickerAdapter;
import com.cyvelia.fastive.photoframes.datalayers.model.Category;
import com.cyvelia.fastive.photoframes.datalayers.model.StickerModel;
import com.cyvelia.fastive.photoframes.datalayers.retrofit.ApiInterface;
import com.cyvelia.fastive.photoframes.datalayers.retrofit.RetrofitProvider;
import com.cyvelia.fastive.photoframes.datalayers.storage.AppPref;
import com.cyvelia.fastive.photoframes.thumbnails.ThumbnailAdapter;
import com.cyvelia.fastive.photoframes.utils.ActivityUtils;
import com.cyvelia.fastive.photoframes.utils.AdUtils;
import com.cyvelia.fastive.photoframes.utils.AppUtils;
import com.cyvelia.fastive.photoframes.utils.CryptoUtils;
import com.cyvelia.fastive.photoframes.utils.DialogHelper;
import com.cyvelia.fastive.photoframes.utils.FavoriteIconEvent;
import com.cyvelia.fastive.photoframes.utils.TaskHelper;
import com.cyvelia.fastive.photoframes.utils.log.Logger;
import com.cyvelia.fastive.photoframes.utils.view.CustomRecyclerView;
import com.cyvelia.fastive.photoframes.utils.view.ZoomableImageView;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailCallback;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.NoSuchPaddingException;

import okhttp3.ResponseBody;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own EditorActionListener, ProgressListener and ThumbnailCallback, so the asset task,
 * the progress hooks and the filter thumbnail adapter all call back into this instance.
 */
public class EditActivity extends BaseActivity implements EditorActionListener, ProgressListener, ThumbnailCallback {
    private static final String TAG = EditActivity.class.getName();

    static {
        // Runs once when the class is initialised, so the native library is loaded before any
        // instance exists and before any filter is processed.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Ten bundled frame drawables. They are read only when the default lists are built for the
     * first time in loadDefaultStickers.
     */
    private final int[] frameResIds = new int[]{R.drawable.img_frame_1, R.drawable.img_frame_2, R.drawable.img_frame_3, R.drawable.img_frame_4, R.drawable.img_frame_5,
            R.drawable.img_frame_6, R.drawable.img_frame_7, R.drawable.img_frame_8, R.drawable.img_frame_9, R.drawable.img_frame_10};

    /**
     * Thirty-two bundled emoji drawables, turned into PNG bytes on the first default load.
     */
    private final int[] emojiResIds = new int[]{R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3, R.drawable.emoji_4, R.drawable.emoji_5,
            R.drawable.emoji_6, R.drawable.emoji_7, R.drawable.emoji_8, R.drawable.emoji_9, R.drawable.emoji_10, R.drawable.emoji_11, R.drawable.emoji_12, R.drawable.emoji_13, R.drawable.emoji_14, R.drawable.emoji_15, R.drawable.emoji_16, R.drawable.emoji_17, R.drawable.emoji_18, R.drawable.emoji_19, R.drawable.emoji_20, R.drawable.emoji_21, R.drawable.emoji_22, R.drawable.emoji_23, R.drawable.emoji_24, R.drawable.emoji_25, R.drawable.emoji_26, R.drawable.emoji_27, R.drawable.emoji_28, R.drawable.emoji_29, R.drawable.emoji_30, R.drawable.emoji_31, R.drawable.emoji_32};

    /**
     * Thirty bundled sticker drawables, handled the same way as the frames and emojis.
     */
    private final int[] stickerResIds = new int[]{R.drawable.ic_sticker_1, R.drawable.ic_sticker_2, R.drawable.ic_sticker_3, R.drawable.ic_sticker_4, R.drawable.ic_sticker_5, R.drawable.ic_sticker_6, R.drawable.ic_sticker_7, R.drawable.ic_sticker_8, R.drawable.ic_sticker_9, R.drawable.ic_sticker_10,
            R.drawable.ic_sticker_11, R.drawable.ic_sticker_12, R.drawable.ic_sticker_13, R.drawable.ic_sticker_14, R.drawable.ic_sticker_15, R.drawable.ic_sticker_16, R.drawable.ic_sticker_17, R.drawable.ic_sticker_18, R.drawable.ic_sticker_19, R.drawable.ic_sticker_20, R.drawable.ic_sticker_21, R.drawable.ic_sticker_22, R.drawable.ic_sticker_23,
            R.drawable.ic_sticker_24, R.drawable.ic_sticker_25, R.drawable.ic_sticker_26, R.drawable.ic_sticker_27, R.drawable.ic_sticker_28, R.drawable.ic_sticker_29, R.drawable.ic_sticker_30};
    /**
     * Fourteen GIF files read from the app's assets folder by readAssetBytes, not from drawables.
     */
    private final String[] gifAssetNames = new String[]{"gif_1.gif", "gif_2.gif", "gif_3.gif", "gif_4.gif", "gif_5.gif", "gif_6.gif", "gif_7.gif", "gif_8.gif", "gif_9.gif", "gif_10.gif",
            "gif_11.gif", "gif_12.gif", "gif_13.gif", "gif_14.gif"};
    @BindView(R.id.cvProgress)
    public CardView cvProgress;

    @BindView(R.id.ivBack)
    public AppCompatImageView ivBack;
    /**
     * Each list holds one StickerModel per item. Defaults and downloaded files carry bytes with an
     * empty URL, while preview entries from populateCategoryLists carry null bytes and a URL.
     * Adapters are given these list objects directly.
     */
    public ArrayList<StickerModel> stickers = new ArrayList<>();
    public ArrayList<StickerModel> frames = new ArrayList<>();
    public ArrayList<StickerModel> emojis = new ArrayList<>();
    public ArrayList<StickerModel> gifs = new ArrayList<>();
    @BindView(R.id.bottom_bar)
    ConstraintLayout bottomBar;
    @BindView(R.id.ivGifView)
    GifImageView ivGifView;
    @BindView(R.id.rvThumbnails)
    RecyclerView rvThumbnails;
    @BindView(R.id.ivNext)
    AppCompatImageView ivNext;
    @BindView(R.id.ivNextOfFilters)
    AppCompatImageView ivNextOfFilters;
    @BindView(R.id.ivShare)
    AppCompatImageView ivShare;
    @BindView(R.id.rlDownLoadAsset)
    RelativeLayout rlDownLoadAsset;
    @BindView(R.id.tvDownLoadAsset)
    AppCompatTextView tvDownLoadAsset;
    @BindView(R.id.rlGifs)
    RelativeLayout rlGifs;
    @BindView(R.id.llGif)
    LinearLayout llGif;
    @BindView(R.id.rvSticker)
    CustomRecyclerView rvSticker;
    @BindView(R.id.llEmojis)
    LinearLayout llEmojis;
    @BindView(R.id.llStickers)
    LinearLayout llStickers;
    @BindView(R.id.llFilters)
    LinearLayout llFilters;
    @BindView(R.id.rlFilters)
    RelativeLayout rlFilters;
    @BindView(R.id.llFrames)
    LinearLayout llFrames;
    @BindView(R.id.llText)
    LinearLayout llText;
    @BindView(R.id.ivView)
    ZoomableImageView ivView;
    @BindView(R.id.rlView)
    RelativeLayout rlView;
    @BindView(R.id.rlViewWrapper)
    RelativeLayout rlViewWrapper;
    @BindView(R.id.stickerView)
    StickerView stickerView;
    /**
     * View id of the last opened tab. Tab clicks compare against it to tell a switch from a second
     * tap on the same tab.
     */
    int currentTab;
    @BindView(R.id.pbTask)
    ProgressBar pbTask;
    @BindView(R.id.tvProgressText)
    AppCompatTextView tvProgressText;
    @BindView(R.id.tvProgressMsg)
    AppCompatTextView tvProgressMsg;
    @BindView(R.id.llProgressForDownloading)
    LinearLayout llProgressForDownloading;
    /**
     * Text stickers only. onStickerDoubleTapped opens the text editor just for stickers found
     * here.
     */
    private ArrayList<Sticker> stickerList = new ArrayList<>();
    /**
     * Frame stickers currently on the canvas, so that deleting one can lower stickerCount.
     */
    private ArrayList<Sticker> frameList = new ArrayList<>();
    /**
     * True while a sticker, GIF or filter panel is open. openTab and openFilterTab use it as a
     * toggle, and onBackPressed closes the panel before doing anything else.
     */
    private boolean tabOpen;
    /**
     * Set only while the Frames tab is open. It sends sticker taps through the frame cap, and
     * resetTabs clears it.
     */
    private boolean frameMode;
    /**
     * Number of frames on the canvas. It rises with each accepted frame tap and falls in
     * onStickerDeleted.
     */
    private int stickerCount;
    private h ffmpeg;
    /**
     * Handle returned when an export starts. onDiscardConfirmed passes it back to ffmpeg to stop a
     * running export.
     */
    private i encoderSession;
    /**
     * Raw bytes of the GIF last chosen in the GIF panel. showGif sets it, and createGifFile writes
     * it out as the export's second input.
     */
    private byte[] gifBytes;
    /**
     * The most recently started AsyncTask (save, share, download or unzip). cancelPendingTasks
     * cancels it when the user leaves.
     */
    private AsyncTask currentTask;
    /**
     * Target file of the last GIF export. It is deleted if the user discards the work.
     */
    private File gifOutput;
    /**
     * True only for a share-path export. The export's finish callback shares the file when it is
     * set and saves otherwise.
     */
    private boolean gifCached;
    /**
     * True once the user confirms a non-empty GIF with the GIF panel's next button. Save and share
     * then take the GIF export path instead of a still capture.
     */
    private boolean gifRequested;
    private boolean gifPending;
    private Toast toast;
    /**
     * Output of the share-path export. The finish callback shares it, and onActivityResult loads
     * it back for display.
     */
    private File gifFile;
    /**
     * Set when the intent asks for default assets. It stops handleIntent from taking the category
     * branch.
     */
    private boolean defaultMode;
    private Category category;
    /**
     * isNewCall comes from an intent extra, previewMode blocks item and filter taps until a
     * download succeeds, and downloading blocks a second download and changes what back does.
     */
    private boolean isNewCall, previewMode, downloading;
    private AppPref prefs;
    /**
     * Decoded from imageFile in showPreviewImage. Every FilterTask copies it, so filters never
     * stack, and a filter reset shows it again. Filter thumbnails need it to be non-null.
     */
    private Bitmap originalBitmap;
    /**
     * First the picture from the intent, later replaced by the file written for each saved or
     * shared capture.
     */
    private File imageFile;
    private Filter currentFilter;
    /**
     * Set after a RESULT_OK return for request 56 and cleared by a new filter or any other result.
     * When true, Next shows the save-or-gallery dialog instead of saving again.
     */
    private boolean filterApplied;
    private ArrayList<Bitmap> thumbnailBitmaps = new ArrayList<>();
    /**
     * Bitmap of rlView from the last save or share capture. SaveTask checks it for null, and
     * recycleSnapshot frees it.
     */
    private Bitmap snapshot;
    /**
     * Marks whether leaving needs confirmation. Each edit sets it to false, and each completed
     * save sets it to true.
     */
    private boolean workSaved;
    private Handler handler = new Handler();
    private HandlerThread handlerThread = null;
    private TaskHelper taskHelper;
    private Runnable pendingRunnable;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prefs must be ready before the asset task starts, because loading the intent's lists
        // reads the stored defaults and the image base URL from them.
        prefs = AppPref.getInstance(context);
        ActivityUtils.enter(this);
        new AssetLoadTask(this).execute();
        initFfmpeg();
    }

    private void initFfmpeg() {
        // ffmpeg stays null when this check fails.
        if (h.a(this).a())
            ffmpeg = h.a(this);
    }

    /**
     * Gives an empty array for GIFs. Otherwise it encodes the drawable as PNG, where the quality
     * value 100 has no effect because PNG is lossless. The drawable must be a BitmapDrawable or
     * the cast fails.
     */
    private byte[] getDrawableBytes(int drawableResId, boolean isGif) {
        if (isGif) {
            return new byte[0];
        } else {
            Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(drawableResId)).getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            return stream.toByteArray();
        }
    }

    /**
     * If the stored frames entry is empty, all four lists are built from the bundled resources and
     * each is saved. Otherwise all four are read back from prefs. Only the frames entry is
     * checked, so it decides for all four lists.
     */
    private void loadDefaultStickers() {
        String framesListRes = prefs.getValue(AppPref.DEFAULT_FRAMES_LIST, "");
        if (framesListRes.isEmpty()) {
            for (int i : frameResIds) {
                frames.add(new StickerModel(getDrawableBytes(i, false), ""));
            }
            prefs.saveDefaultList(AppPref.DEFAULT_FRAMES_LIST, frames);
            for (int i : stickerResIds) {
                stickers.add(new StickerModel(getDrawableBytes(i, false), ""));
            }
            prefs.saveDefaultList(AppPref.DEFAULT_STICKERS_LIST, stickers);
            for (int i : emojiResIds) {
                emojis.add(new StickerModel(getDrawableBytes(i, false), ""));
            }
            prefs.saveDefaultList(AppPref.DEFAULT_EMOJI_LIST, emojis);
            for (String asset : gifAssetNames) {
                gifs.add(new StickerModel(readAssetBytes(asset), ""));
            }
            prefs.saveDefaultList(AppPref.DEFAULT_GIF_LIST, gifs);
        } else {
            frames = prefs.getDefaultList(AppPref.DEFAULT_FRAMES_LIST);
            stickers = prefs.getDefaultList(AppPref.DEFAULT_STICKERS_LIST);
            emojis = prefs.getDefaultList(AppPref.DEFAULT_EMOJI_LIST);
            gifs = prefs.getDefaultList(AppPref.DEFAULT_GIF_LIST);
        }
    }

    /**
     * Sizes the array from available() and fills it with a single read call. Any exception is
     * logged and an empty array is returned, which showGif then stores as the GIF bytes.
     */
    private byte[] readAssetBytes(String asset) {
        try {
            InputStream assetStream = getAssets().open(asset);
            byte[] byteArray = new byte[assetStream.available()];
            try {
                BufferedInputStream buf = new BufferedInputStream(assetStream);
                buf.read(byteArray, 0, byteArray.length);
                buf.close();
                return byteArray;
            } catch (FileNotFoundException e) {
                Logger.log("FileNotFoundException", e.getMessage());
            } catch (Exception e) {
                Logger.log("FileNotFoundException", e.getMessage());
            }
        } catch (Exception e) {
            Logger.log("getByteArrayFromGif", e.getMessage());
        }
        return new byte[0];
    }

    private void setupStickerList(ArrayList<StickerModel> list, boolean isGifList) {
        // A new adapter is built on each call, bound to the list passed in, and replaces the
        // previous one on rvSticker. A tap reaches the editing branch only when previewMode is
        // false.
        StickerAdapter adapter = new StickerAdapter(list, this, isGifList) {
            @Override
            public void onStickerClick(Bitmap sticker, int position, boolean isGif) {
                if (previewMode) {
                    showPleaseDownloadToast();
                } else {
                    Logger.log("isGif", "isGif");
                    workSaved = false;
                    if (isGif) {
                        // The GIF panel shows on the first GIF tap and stays open for later taps.
                        // hideGifPanel hides it again.
                        if (rlGifs.getVisibility() == View.GONE) {
                            rlGifs.setVisibility(View.VISIBLE);
                        }
                        showGif(list.get(position).getBytes());
                    } else if (!EditActivity.this.frameMode) {
                        addBitmapSticker(sticker);
                    } else {
                        // Frames are capped. Once stickerCount reaches 4, further frame taps only
                        // show the warning toast. Deleting a frame lowers the count again.
                        if (stickerCount == 4) {
                            toast = AppUtils.makeStyledToast(getApplicationContext(), R.drawable.ic_warning, getString(R.string.you_can_add_only_three_frames_at_a_time),
                                    Toast.LENGTH_SHORT, context.getResources().getDrawable(R.drawable.drwable_custom_toast_bg), ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
                            toast.show();
                        } else {
                            stickerCount++;
                            frameList.add(addBitmapSticker(sticker));
                        }
                    }
                }
            }
        };
        rvSticker.setItemAnimator(new DefaultItemAnimator());
        rvSticker.setAdapter(adapter);
    }

    /**
     * Reinstalls the icons and listener on every call, then returns the new sticker so the frame
     * path can track it in frameList.
     */
    private Sticker addBitmapSticker(Bitmap bitmap) {
        configureStickerView();
        stickerView.setVisibility(View.VISIBLE);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        Sticker sticker = new DrawableSticker(bitmapDrawable);
        stickerView.addSticker(sticker);
        return sticker;
    }

    /**
     * Null clears the view with resource 0 and leaves gifBytes as it is. Any non-null array,
     * including an empty one, replaces gifBytes before Glide loads it.
     */
    private void showGif(byte[] bytes) {
        if (bytes != null) {
            gifBytes = bytes;
            Glide.with(this).asGif().load(bytes).into(ivGifView);
        } else {
            ivGifView.setImageResource(0);
        }
    }

    /**
     * When there is an intent, the picture path is resolved first, then one mode is chosen:
     * DEFAULT loads the bundled lists; otherwise a Category is read, and the category branch
     * either prompts for a download with preview entries or loads the local files. UI changes are
     * posted through runOnUiThread, while list loading runs on the calling thread.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(getString(R.string.save_image_path))) {
                String imagePath = AdUtils.resolvePath(EditActivity.this, getIntent().getStringExtra(getString(R.string.save_image_path)));
                imageFile = new File(imagePath);
            }
            if (intent.hasExtra("DEFAULT")) {
                defaultMode = true;
                runOnUiThread(this::showBottomBar);
                loadDefaultStickers();
            } else {
                if (intent.hasExtra("model")) {
                    category = (Category) intent.getSerializableExtra("model");
                }
                if (intent.hasExtra("isNewCall")) {
                    isNewCall = true;
                }
                if (!defaultMode) {
                    if (category != null) {
                        // The category's files live in a folder under assetsDir named after the
                        // category. An updated category with a zero folder length, or a new call
                        // for an updated category, gets the download prompt. Every other case
                        // loads what is already on disk.
                        File assetFolder = new File(AdUtils.assetsDir + File.separator + category.getCategoryName());
                        if (category.getIsUpdated() && assetFolder.length() == 0) {
                            runOnUiThread(this::showDownloadPromptWithFile);
                        } else if (isNewCall && category.getIsUpdated()) {
                            runOnUiThread(() -> showDownloadPromptLoad());
                        } else {
                            runOnUiThread(() -> hideDownloadPrompt());
                            loadCategoryFiles();
                        }
                    }
                }
            }
        } else {
            runOnUiThread(() -> showNoPreviewToast());
            toast.show();
        }
    }


    private void showBottomBar() {
        bottomBar.setVisibility(View.VISIBLE);
    }


    /**
     * Shows the download button and the info dialog, then fills the lists with preview entries.
     */
    private void showDownloadPromptWithFile() {
        rlDownLoadAsset.setVisibility(View.VISIBLE);
        DialogHelper.showDownloadAssetInfoDialog(EditActivity.this, "To create your festive pic for " + category.getCategoryName() + ",please download assets also you can see preview of assets by clicking on any categories. Please click “Download Assets” button for downloading new assets.\n Thank you!");
        populateCategoryLists();
    }

    /**
     * Same as showDownloadPromptWithFile, but fills the preview lists before showing the button
     * and the dialog.
     */
    private void showDownloadPromptLoad() {
        populateCategoryLists();
        rlDownLoadAsset.setVisibility(View.VISIBLE);
        DialogHelper.showDownloadAssetInfoDialog(EditActivity.this, "To create your festive pic for " + category.getCategoryName() + ",please download assets also you can see preview of assets by clicking on any categories. Please click “Download Assets” button for downloading new assets.\n Thank you!");
    }


    private void hideDownloadPrompt() {
        rlDownLoadAsset.setVisibility(View.GONE);
    }

    /**
     * Builds the warning toast into the shared toast field but does not show it. The caller shows
     * it.
     */
    private void showNoPreviewToast() {
        toast = AppUtils.makeStyledToast(getApplicationContext(), R.drawable.ic_warning, getString(R.string.no_preview_available),
                Toast.LENGTH_SHORT, context.getResources().getDrawable(R.drawable.drwable_custom_toast_bg), ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
    }

    // Sub-categories in order: emojis, frames, gifs, stickers
    private void populateCategoryLists() {
        // With a stored base B and an image path p, each entry gets the URL B + "/" + p. Indices 0
        // to 3 are read directly, so the category must have at least four sub-categories.
        String imageBaseUrl = prefs.getValue(AppPref.IMAGE_BASE_URL, "") + "/";
        for (int i = 0; i < category.getSubCategories().get(0).getImages().size(); i++) {
            emojis.add(new StickerModel(null, imageBaseUrl + category.getSubCategories().get(0).getImages().get(i).getImageUrl()));
        }
        for (int i = 0; i < category.getSubCategories().get(1).getImages().size(); i++) {
            frames.add(new StickerModel(null, imageBaseUrl + category.getSubCategories().get(1).getImages().get(i).getImageUrl()));
        }
        for (int i = 0; i < category.getSubCategories().get(2).getImages().size(); i++) {
            gifs.add(new StickerModel(null, imageBaseUrl + category.getSubCategories().get(2).getImages().get(i).getImageUrl()));
        }

        for (int i = 0; i < category.getSubCategories().get(3).getImages().size(); i++) {
            stickers.add(new StickerModel(null, imageBaseUrl + category.getSubCategories().get(3).getImages().get(i).getImageUrl()));
        }
        // While previewMode is true, sticker and filter taps only show the "please download"
        // toast. A successful download response sets it back to false.
        previewMode = true;
    }


    /**
     * Folders 1 to 4 under the category folder fill emojis, frames, gifs and stickers in that
     * order, and each list is cleared first so that preview entries or an earlier load are
     * replaced.
     */
    private void loadCategoryFiles() {
        File assetFile;
        for (int i = 1; i <= 4; i++) {
            assetFile = new File(AdUtils.assetsDir + File.separator + category.getCategoryName() + File.separator + i);
            switch (i) {
                case 1:
                    if (!emojis.isEmpty()) {
                        emojis.clear();
                    }
                    loadStickersFromFolder(assetFile.getAbsolutePath(), emojis);
                    break;
                case 2:
                    if (!frames.isEmpty()) {
                        frames.clear();
                    }
                    loadStickersFromFolder(assetFile.getAbsolutePath(), frames);
                    break;
                case 3:
                    if (!gifs.isEmpty()) {
                        gifs.clear();
                    }
                    loadStickersFromFolder(assetFile.getAbsolutePath(), gifs);
                    break;
                case 4:
                    if (!stickers.isEmpty()) {
                        stickers.clear();
                    }
                    loadStickersFromFolder(assetFile.getAbsolutePath(), stickers);
                    break;
            }
        }

        // The download panel is visible only when this runs after a download, so the bar is
        // completed to 100 and hidden. A plain load from disk skips this step.
        if (llProgressForDownloading.getVisibility() == View.VISIBLE) {
            pbTask.setProgress(100);
            tvProgressText.setText(R.string.assets_downloded_msg);
            hideDownloadProgress();
        }

    }

    @Override
    public void onLoadStarted() {
        // First of the three load hooks: a busy card is shown while the intent is read.
        showProgress();
    }

    @Override
    public void loadInBackground() {
        // Reads the intent and loads the lists for its mode.
        handleIntent();
    }

    @Override
    public void onLoadFinished() {
        // Hides the busy card, then shows the picture and decodes originalBitmap for the filters.
        hideProgress();
        showPreviewImage();
    }

    @Override
    protected ProgressListener getProgressListener() {
        return this;
    }

    /**
     * Starts an export with the given argument array and a callback. The handle is kept in
     * encoderSession. If starting throws, the busy card is hidden and the GIF view shown again, so
     * the screen is not left blocked.
     */
    private void generateGifVideo(String[] command) {
        try {
            encoderSession = ffmpeg.a(command,
                    new a.a.a.d() {
                        // Per-export flag. Only b(String) sets it, and b() reads it to skip both
                        // sharing and saving.
                        boolean failed;

                        @Override
                        public void a() {
                            Logger.log(TAG, "onStart");
                        }

                        @Override
                        public void a(String loggedText) {
                            //Handle if FFmpeg is completed successfully
                            Logger.log(TAG, "video generate successfully.");
                        }

                        @Override
                        public void b(String loggedText) {
                            //Handle if FFmpeg get fail to process
                            showMessage("Video Corrupted", true);
                            failed = true;
                            Logger.log(TAG, "onFailure");
                            Logger.log(TAG, loggedText);
                            hideProgress();
                        }

                        @Override
                        public void b() {
                            //Handle if FFmpeg completed process with or without failure
                            Logger.log(TAG, "onFinish");
                            hideProgress();

                            // gifCached is set only by the share path, which wrote to the cache
                            // dir. That branch shares the file; the other branch reports it saved
                            // and moves to My Work. A failed export does neither.
                            if (gifCached && !failed) {
                                if (gifFile != null && !gifFile.getAbsolutePath().isEmpty()) {
                                    AppUtils.shareFile(EditActivity.this, gifFile.getAbsolutePath());
                                }
                            } else if (!failed) {
                                Toast toast = AppUtils.makeStyledToast(getApplicationContext(), R.drawable.ic_save, getString(R.string.gif_saved),
                                        Toast.LENGTH_SHORT, EditActivity.this.context.getResources().getDrawable(R.drawable.drwable_custom_toast_bg), ContextCompat.getColor(EditActivity.this.context, R.color.white), ContextCompat.getColor(EditActivity.this.context, R.color.transparent), PorterDuff.Mode.SRC_IN);
                                toast.show();
                                workSaved = true;
                                goToMyWork();
                            }
                            if (ivGifView != null) {
                                ivGifView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void c(String loggedText) {
                            //Handle on Progress
                            Logger.log(TAG, "onProgress");
                            Logger.log(TAG, loggedText);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
            ivGifView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Glide displays the picture, while a separate full decode keeps a Bitmap for the filter code.
     * A null imageFile leaves originalBitmap null.
     */
    private void showPreviewImage() {
        if (imageFile != null) {
            Glide.with(context).load(imageFile.getAbsolutePath()).into(ivView);
            originalBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        }
    }

    /**
     * Uses INVISIBLE, not GONE. onThumbnailClick and onNextOfFiltersClicked read cvProgress
     * visibility as a busy flag.
     */
    private void hideProgress() {
        if (cvProgress != null) {
            cvProgress.setVisibility(View.INVISIBLE);
        }
    }

    public void showProgress() {
        if (cvProgress != null) {
            // Made non-clickable while shown.
            cvProgress.setClickable(false);
            cvProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The download panel is separate from cvProgress and shows the bar and text that the download
     * steps advance.
     */
    public void showDownloadProgress() {
        if (llProgressForDownloading != null) {
            llProgressForDownloading.setVisibility(View.VISIBLE);
        }
    }

    public void hideDownloadProgress() {
        if (llProgressForDownloading != null) {
            llProgressForDownloading.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ivBack, R.id.rlView, R.id.llFrames, R.id.llFilters, R.id.llStickers, R.id.llEmojis, R.id.llGif, R.id.llText,
            R.id.ivNext, R.id.ivNextOfFilters, R.id.ivView, R.id.ivNextOfGifs, R.id.ivCloseOfGifs, R.id.ivCloseOfFilters, R.id.ivShare, R.id.tvDownLoadAsset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivCloseOfFilters:
                onBackPressed();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivCloseOfGifs:
                onBackPressed();
                break;
            case R.id.ivNext:
                onNextClicked();
                break;
            case R.id.ivNextOfFilters:
                onNextOfFiltersClicked();
                break;
            case R.id.ivNextOfGifs:
                onNextOfGifsClicked();
                break;
            case R.id.tvDownLoadAsset:
                // Ignored while a download runs. Otherwise both lists are hidden and the network
                // is checked before starting.
                if (!downloading) {
                    deselectAllTabs();
                    if (rvSticker.getVisibility() == View.VISIBLE) {
                        rvSticker.setVisibility(View.GONE);
                    }
                    if (rvThumbnails.getVisibility() == View.VISIBLE) {
                        rvThumbnails.setVisibility(View.GONE);
                    }
                    if (AppUtils.isNetworkAvailable(context)) {
                        startDownload();
                    } else {
                        DialogHelper.showInternetConnectionDialog(context);
                    }
                }
                break;
            case R.id.ivShare:
                // Cleared before sharing, so leaving after a share still asks for confirmation,
                // since only the save paths set workSaved.
                workSaved = false;
                onShareClicked();
                break;
            case R.id.llGif:
                onGifTabClicked();
                break;
            case R.id.llEmojis:
                onEmojiTabClicked();
                break;
            case R.id.llStickers:
                onStickerTabClicked();
                break;
            case R.id.llFilters:
                onFilterTabClicked();
                break;
            case R.id.llFrames:
                onFrameTabClicked();
                break;
            case R.id.llText:
                onTextTabClicked();
                break;
        }
    }

    /**
     * Setting downloading first blocks a second tap and makes back offer to cancel. The
     * thread-pool executor lets the task run without queueing behind other AsyncTasks, which run
     * one at a time by default.
     */
    private void startDownload() {
        downloading = true;
        currentTask = new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Streams the body into assetsDir/<category>.zip in 4096-byte chunks. For example, 10000 bytes
     * arrive as reads of 4096, 4096 and 1808, then -1 ends the loop. The archive is then unpacked
     * into the category folder and its files encrypted. Any IOException gives false.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body) {
        try {
            byte[] fileReader = new byte[4096];
            long fileSizeDownloaded = 0;
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // The content length is used only in the log, and it may be -1 when the server
                // does not send it.
                long fileSize = body.contentLength();
                inputStream = body.byteStream();
                if (!AdUtils.appDir.exists()) {
                    AdUtils.appDir.mkdirs();
                }
                if (!AdUtils.assetsDir.exists()) {
                    AdUtils.assetsDir.mkdirs();
                }
                File zipFile = new File(AdUtils.assetsDir + File.separator + category.getCategoryName() + ".zip");
                if (!zipFile.exists()) {
                    zipFile.createNewFile();
                }
                // Opening the stream truncates any archive left from an earlier download, so the
                // file always holds only this response.
                outputStream = new FileOutputStream(zipFile);
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                    Logger.log("writeResponseBodyToDisk", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }
                outputStream.flush();
                Logger.log("Zip_file", "" + zipFile.length());
                // Unpack the archive into the category folder, then encrypt the extracted files
                File destinationFile = new File(AdUtils.assetsDir + File.separator + category.getCategoryName());
                AppUtils.unzip(EditActivity.this, zipFile, destinationFile);
                encryptAllAssets();
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    private void onShareClicked() {
        // Stickers are locked before capture. onActivityResult unlocks them again.
        lockStickerView();
        // A still capture is shared unless a GIF has been confirmed, in which case the GIF export
        // runs into the cache directory and shares from there.
        if (!gifRequested && !gifPending) {
            currentTask = new ShareTask().execute();
        } else {
            startGifCreation();
        }
    }

    private void onNextClicked() {
        lockStickerView();
        // After a successful return for request 56, Next offers the save-or-gallery dialog instead
        // of saving a second time.
        if (!filterApplied) {
            if (!gifRequested && !gifPending) {
                currentTask = new SaveTask().execute();
            } else {
                // Clearing gifCached makes the export's finish callback report the file as saved
                // and move to My Work, instead of sharing it.
                gifCached = false;
                createGifFromView(AdUtils.outputDir);
            }
        } else {
            DialogHelper.showSaveOrGalleryDialog(this, this::onGoToMyWorkClick);
        }
    }

    private void onGoToMyWorkClick(View view) {
        goToMyWork();
    }

    private void onGifTabClicked() {
        // Switching from another tab closes everything first, so openTab below always opens. A
        // second tap on the same tab skips this, and openTab then closes it.
        if (currentTab != R.id.llGif) {
            tabOpen = false;
            resetTabs();
        }
        if (previewMode) {
            // The boolean is passed through as the adapter's isGifList. With preview entries
            // (previewMode true), GIFs are listed as plain images.
            openTab(gifs, false, llGif);
        } else {
            openTab(gifs, true, llGif);
        }
        currentTab = R.id.llGif;
    }

    private void onEmojiTabClicked() {
        if (currentTab != R.id.llEmojis) {
            tabOpen = false;
            resetTabs();
        }
        openTab(emojis, false, llEmojis);
        currentTab = R.id.llEmojis;
    }

    private void onStickerTabClicked() {
        if (currentTab != R.id.llStickers) {
            tabOpen = false;
            resetTabs();
        }
        openTab(stickers, false, llStickers);
        currentTab = R.id.llStickers;
    }

    private void onFilterTabClicked() {
        if (currentTab != R.id.llFilters) {
            tabOpen = false;
            resetTabs();
        }
        openFilterTab();
    }

    private void onFrameTabClicked() {
        if (currentTab != R.id.llFrames) {
            tabOpen = false;
            resetTabs();
        }
        // Set after any reset, because resetTabs clears it. Frame taps then go through the cap in
        // the adapter.
        frameMode = true;
        openTab(frames, false, llFrames);
        currentTab = R.id.llFrames;
    }

    private void lockStickerView() {
        stickerView.setLocked(true);
    }

    private void unlockStickerView() {
        stickerView.setLocked(false);
    }

    /**
     * Toggles the panel. For example, with tabOpen false a Stickers tap selects the tab and shows
     * the list; a second Stickers tap finds tabOpen true and calls resetTabs, which closes it.
     */
    private void openTab(ArrayList<StickerModel> list, boolean isGifList, LinearLayout selectedTab) {
        if (!tabOpen) {
            tabOpen = true;
            selectTab(selectedTab);
            showStickerList(list, isGifList);
        } else {
            resetTabs();
        }
    }

    private void onTextTabClicked() {
        // Text has no panel. Each tap resets the other tabs, highlights Text briefly and opens the
        // dialog, and openTextEditor deselects it again.
        resetTabs();
        selectTab(llText);
        openTextEditor();
        currentTab = R.id.llText;
    }

    /**
     * Same toggle as openTab, but it shows the filter thumbnails instead of the sticker list.
     */
    private void openFilterTab() {
        if (!tabOpen) {
            tabOpen = true;
            selectTab(llFilters);
            setupFilterList();
            currentTab = R.id.llFilters;
        } else {
            resetTabs();
        }
    }

    private void showStickerList(ArrayList<StickerModel> stickers, boolean isGifList) {
        rvSticker.setVisibility(View.VISIBLE);
        setupStickerList(stickers, isGifList);
    }

    private void selectTab(LinearLayout selectedTab) {
        deselectAllTabs();
        // Assumes child 0 of each tab is its icon and child 1 its label. Both selectTab and
        // deselectTab cast by that position.
        ImageView selectedTabIcon = (ImageView) selectedTab.getChildAt(0);

        switch (selectedTab.getId()) {
            case R.id.llFrames:
                selectedTabIcon.setImageResource(R.drawable.ic_selected_frame);
                break;
            case R.id.llGif:
                selectedTabIcon.setImageResource(R.drawable.ic_selected_gif);
                break;
            case R.id.llFilters:
                selectedTabIcon.setImageResource(R.drawable.ic_selected_filter);
                break;
            case R.id.llStickers:
                selectedTabIcon.setImageResource(R.drawable.ic_selected_sticker);
                break;
            case R.id.llEmojis:
                selectedTabIcon.setImageResource(R.drawable.ic_selected_emoji);
                break;
            case R.id.llText:
                selectedTabIcon.setImageResource(R.drawable.ic_selected_text);
                break;
        }
        ((TextView) selectedTab.getChildAt(1)).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    /**
     * Mirror of selectTab: restores the normal icon for the tab's id and greys the label.
     */
    private void deselectTab(LinearLayout selectedTab) {
        ImageView selectedTabIcon = (ImageView) selectedTab.getChildAt(0);

        switch (selectedTab.getId()) {
            case R.id.llFrames:
                selectedTabIcon.setImageResource(R.drawable.ic_frame);
                break;
            case R.id.llGif:
                selectedTabIcon.setImageResource(R.drawable.ic_gif);
                break;
            case R.id.llFilters:
                selectedTabIcon.setImageResource(R.drawable.ic_filter);
                break;
            case R.id.llStickers:
                selectedTabIcon.setImageResource(R.drawable.ic_sticker);
                break;
            case R.id.llEmojis:
                selectedTabIcon.setImageResource(R.drawable.ic_emojies);
                break;
            case R.id.llText:
                selectedTabIcon.setImageResource(R.drawable.ic_text);
                break;
        }
        ((TextView) selectedTab.getChildAt(1)).setTextColor(ContextCompat.getColor(context, R.color.gray));
    }

    /**
     * Clears workSaved, because opening filters is treated as an edit even before a filter is
     * chosen.
     */
    private void setupFilterList() {
        LinearLayoutManager llmFilters = new LinearLayoutManager(EditActivity.this);
        llmFilters.setOrientation(LinearLayoutManager.HORIZONTAL);
        llmFilters.scrollToPosition(0);
        rvThumbnails.setLayoutManager(llmFilters);
        rvThumbnails.setHasFixedSize(true);
        loadFilterThumbnails();
        rvThumbnails.setVisibility(View.VISIBLE);
        rlFilters.setVisibility(View.VISIBLE);
        tabOpen = true;
        workSaved = false;
    }

    /**
     * The Handler is bound to the looper of the current thread, so the thumbnails are built on
     * that thread after the click handler returns, not in the background.
     */
    private void loadFilterThumbnails() {
        final Context context = getApplication();
        Handler handler = new Handler();
        Runnable runnable = () -> buildFilterThumbnails(context);
        handler.post(runnable);
    }

    /**
     * One 320x320 scaled copy of originalBitmap is shared by every thumbnail. The manager's list
     * is cleared first, so reopening the tab does not add a second set. A null originalBitmap
     * makes createScaledBitmap throw.
     */
    private void buildFilterThumbnails(Context context) {
        Bitmap thumbImage = Bitmap.createScaledBitmap(originalBitmap, 320, 320, false);
        ThumbnailsManager.clearThumbs();
        List<Filter> filters = FilterPack.getFilterPack(getApplicationContext());
        for (Filter filter : filters) {
            ThumbnailItem thumbnailItem = new ThumbnailItem();
            thumbnailItem.image = thumbImage;
            thumbnailItem.filter = filter;
            thumbnailItem.filterName = filter.getName();
            ThumbnailsManager.addThumb(thumbnailItem);
        }
        List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(context);
        ThumbnailAdapter adapter = new ThumbnailAdapter(EditActivity.this, thumbs, EditActivity.this);
        rvThumbnails.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onThumbnailClick(Filter filter) {
        // In preview mode a filter tap only shows the download toast. Otherwise the tap is ignored
        // while the busy card shows, so only one FilterTask runs at a time.
        if (previewMode) {
            showPleaseDownloadToast();
        } else {
            // A new filter means the picture differs from the last save, so Next saves again
            // instead of showing the dialog.
            filterApplied = false;
            if (cvProgress != null) {
                if (cvProgress.getVisibility() != View.VISIBLE) {
                    new FilterTask().execute(filter);
                }
            }
        }
    }

    private void showPleaseDownloadToast() {
        // Cancelling the previous toast stops repeated taps from queueing a long line of toasts.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(EditActivity.this, R.string.please_download_assets, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onFinish() {
        ActivityUtils.enter(this);
    }

    private void onNextOfFiltersClicked() {
        // Ignored while a filter is still being applied. Hiding with reset false keeps the
        // filtered picture on screen.
        if (cvProgress.getVisibility() != View.VISIBLE) {
            System.gc();
            hideFilterPanel(false);
        }
    }

    private void onNextOfGifsClicked() {
        hideGifPanel(false);
        // The next save or share then goes through GIF export, if a GIF is there to export.
        gifRequested = gifBytes != null && gifBytes.length > 0;
    }

    /**
     * Glide replaces the displayed picture only. originalBitmap is never changed, so later filters
     * still start from it.
     */
    private void showFilteredBitmap(Bitmap bitmap) {
        Glide.with(EditActivity.this).load(bitmap).into(ivView);
    }

    @Override
    public void onBackPressed() {
        // Back is handled in priority order: close an open tab, then confirm cancelling a
        // download, then confirm discarding unsaved edits. Plain back is used only when
        // workSaved marks the work as saved.
        if (tabOpen) {
            tabOpen = false;
            resetTabs();
        } else if (downloading) {
            DialogHelper.showKeepDiscardDialog(EditActivity.this, "Assets are downloading , Do you want to cancel this process?", this::onExitConfirmed);
        } else {
            if (!workSaved) {
                confirmExit();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Used when the user confirms leaving during a download. currentTask at that point is the
     * download or unzip task, and it is cancelled before exit.
     */
    private void onExitConfirmed(View view) {
        if (toast != null) {
            toast.cancel();
        }
        cancelPendingTasks();
        recycleSnapshot();
        hideProgress();
        AppUtils.cleanUp();
        super.onBackPressed();
    }

    private void confirmExit() {
        DialogHelper.showKeepDiscardDialog(EditActivity.this, "", this::onDiscardConfirmed);
    }

    /**
     * Besides the steps in onExitConfirmed, this stops a running export through its handle and
     * deletes the partial export file, so that file is not left behind.
     */
    private void onDiscardConfirmed(View view) {
        if (toast != null) {
            toast.cancel();
        }

        // ffmpeg is set only when initFfmpeg's check passes.
        if (ffmpeg != null && ffmpeg.a(encoderSession)) {
            ffmpeg.b(encoderSession);
        }

        if (gifOutput != null && gifOutput.exists()) {
            gifOutput.delete();
        }

        cancelPendingTasks();
        recycleSnapshot();
        hideProgress();
        AppUtils.cleanUp();
        super.onBackPressed();
    }

    /**
     * Each step is null-guarded, since the handler thread, task helper and current task may never
     * have been started.
     */
    private void cancelPendingTasks() {
        if (handler != null) {
            if (handlerThread != null) {
                handlerThread.interrupt();
            }
            handler.removeCallbacks(pendingRunnable);
        }
        if (taskHelper != null) {
            taskHelper.cancelAll();
        }
        if (currentTask != null && !currentTask.isCancelled()) {
            currentTask.cancel(true);
        }
    }

    /**
     * The recycled check makes repeated calls harmless. The field still points at the recycled
     * bitmap afterwards.
     */
    private void recycleSnapshot() {
        if (snapshot != null && !snapshot.isRecycled()) {
            snapshot.recycle();
        }
    }

    /**
     * Closes every panel without touching stickers already on the canvas. The filter and GIF
     * panels are hidden with reset true, so the unfiltered picture returns and the chosen GIF is
     * dropped.
     */
    private void resetTabs() {
        frameMode = false;
        deselectAllTabs();
        hideFilterPanel(true);
        hideGifPanel(true);
        if (rvSticker.getVisibility() == View.VISIBLE) {
            rvSticker.setVisibility(View.GONE);
        }
        tabOpen = false;
    }

    /**
     * With reset, gifBytes becomes an empty array and gifRequested is cleared, so neither Next nor
     * Share starts a GIF export. rlView and ivView are then given the wrapper's current size in
     * pixels.
     */
    private void hideGifPanel(boolean reset) {
        if (rlGifs.getVisibility() == View.VISIBLE) {
            rlGifs.setVisibility(View.GONE);
            rvSticker.setVisibility(View.GONE);
            deselectTab(llGif);
            tabOpen = false;
            if (reset) {
                showGif(new byte[0]);
                gifRequested = false;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rlViewWrapper.getWidth(), rlViewWrapper.getHeight());
                params.addRule(RelativeLayout.END_OF);
                rlView.setLayoutParams(params);
                ivView.setLayoutParams(params);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result. Views hidden during capture or export are made visible again, and
        // stickers unlocked.
        unlockStickerView();
        if (rlView != null) {
            if (rlView.getVisibility() == View.GONE || ivView.getVisibility() == View.INVISIBLE) {
                rlView.setVisibility(View.VISIBLE);
            }

            if (ivView.getVisibility() == View.GONE || ivView.getVisibility() == View.INVISIBLE) {
                ivView.setVisibility(View.VISIBLE);
            }

            if (ivGifView.getVisibility() == View.GONE || ivGifView.getVisibility() == View.INVISIBLE) {
                ivGifView.setVisibility(View.VISIBLE);
            }
        }
        if (resultCode == RESULT_OK) {
            // For request 56 with RESULT_OK, the still path stores the snapshot and frees it,
            // while the GIF path displays the exported file. Both set filterApplied and workSaved.
            if (requestCode == 56) {
                if (!gifRequested && !gifPending) {
                    if (snapshot != null) {
                        filterApplied = true;
                        AppUtils.storeBitmap(snapshot, EditActivity.this);
                        workSaved = true;
                        recycleSnapshot();
                    }
                } else {
                    filterApplied = true;
                    showFilteredBitmap(AppUtils.loadBitmap(gifFile));
                    workSaved = true;
                }
            }
        } else {
            // Any result other than RESULT_OK, for any request, clears filterApplied.
            filterApplied = false;
        }
    }

    /**
     * Acts only when the thumbnails are showing. With reset, currentFilter is dropped and the
     * original picture is shown again. Without reset, the filtered picture stays.
     */
    private void hideFilterPanel(boolean reset) {
        if (rvThumbnails.getVisibility() == View.VISIBLE) {
            rvThumbnails.setVisibility(View.GONE);
            rlFilters.setVisibility(View.GONE);
            deselectTab(llFilters);
            tabOpen = false;
            if (reset) {
                currentFilter = null;
                showFilteredBitmap(originalBitmap);
            }
        }
    }

    /**
     * Resets all six tabs, so selectTab can highlight exactly one.
     */
    private void deselectAllTabs() {
        deselectTab(llFrames);
        deselectTab(llFilters);
        deselectTab(llEmojis);
        deselectTab(llStickers);
        deselectTab(llText);
        deselectTab(llGif);
    }

    private void openTextEditor() {
        tabOpen = false;
        deselectTab(llText);
        // The dialog starts empty, and its confirm action calls addTextSticker.
        DialogHelper.showChangeTextDialog(context, this::addTextSticker, "");
    }

    /**
     * Text, colour resource, size and font index come from static fields on DialogHelper that the
     * dialog fills, so this must run only from that dialog's callback.
     */
    private void addTextSticker(View view) {
        TextSticker sticker = new TextSticker(EditActivity.this);
        // Empty text adds nothing. Otherwise workSaved is cleared so leaving asks for
        // confirmation.
        if (!TextUtils.isEmpty(DialogHelper.previewEditText.getText().toString())) {
            stickerView.setVisibility(View.VISIBLE);
            configureStickerView();
            sticker.setText(DialogHelper.previewEditText.getText().toString());
            sticker.setTextColor(ContextCompat.getColor(EditActivity.this, DialogHelper.textColorRes));
            sticker.setMaxTextSize(DialogHelper.textSize);
            AppUtils.applyFont(DialogHelper.fontIndex, sticker, getAssets());
            sticker.resizeText();
            stickerView.addSticker(sticker);
            stickerList.add(sticker);
            workSaved = false;
        }
    }

    /**
     * Called before each sticker is added. It installs delete, scale and flip handles at three
     * corners, keeps stickers inside the view and unlocks it.
     */
    private void configureStickerView() {
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp),
                BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon scaleIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
                BitmapStickerIcon.RIGHT_BOTOM);
        scaleIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp),
                BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        BitmapStickerIcon favoriteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_favorite_white),
                BitmapStickerIcon.LEFT_BOTTOM);
        favoriteIcon.setIconEvent(new FavoriteIconEvent());
        stickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon));
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                // A deleted frame lowers the count, whichever tab is open; it never drops below 0.
                if (frameList.remove(sticker)) {
                    if (stickerCount != 0) {
                        stickerCount--;
                    }
                }
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                // Only stickers recorded as text open the editor. Bitmap stickers ignore double
                // taps.
                if (stickerList.contains(sticker)) {
                    editTextSticker();
                }
            }
        });
    }

    /**
     * The dialog is pre-filled from the text still held in the dialog's shared edit field, and its
     * confirm action calls replaceTextSticker.
     */
    private void editTextSticker() {
        tabOpen = false;
        deselectTab(llText);
        DialogHelper.showChangeTextDialog(context, this::replaceTextSticker, DialogHelper.previewEditText.getText().toString());
    }

    /**
     * Builds a fresh TextSticker with the dialog's current settings and hands it to
     * stickerView.replace. Empty text leaves the canvas unchanged.
     */
    private void replaceTextSticker(View view) {
        TextSticker sticker = new TextSticker(EditActivity.this);
        if (!TextUtils.isEmpty(DialogHelper.previewEditText.getText().toString())) {
            stickerView.setVisibility(View.VISIBLE);
            configureStickerView();
            sticker.setText(DialogHelper.previewEditText.getText().toString());
            sticker.setTextColor(ContextCompat.getColor(EditActivity.this, DialogHelper.textColorRes));
            sticker.setMaxTextSize(DialogHelper.textSize);
            AppUtils.applyFont(DialogHelper.fontIndex, sticker, getAssets());
            sticker.resizeText();
            stickerList.add(sticker);
            stickerView.replace(sticker);
            workSaved = false;
        }
    }

    /**
     * Writes gifBytes under tempDir with a millisecond timestamp name. With empty bytes no file is
     * created and null is returned, so callers must have a non-empty GIF, which gifRequested
     * ensures when it is set.
     */
    private File createGifFile() {
        File imageFile = null;
        if (gifBytes.length > 0) {
            File myDir = new File(AdUtils.tempDir.getAbsolutePath());
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            imageFile = new File(myDir, System.currentTimeMillis() + ".gif");
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(imageFile);
                fos.write(gifBytes);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imageFile;
    }

    private void saveGifBytes(byte[] gifBytes) {
        if (gifBytes.length > 0) {
            File myDir = new File(AdUtils.outputDir.getAbsolutePath());
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            File imageFile = new File(myDir, System.currentTimeMillis() + ".gif");
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(imageFile);
                fos.write(gifBytes);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Overlays the selected GIF on a snapshot of the edited view
    private File createGifFromView(File directory) {
        showProgress();
        if (!directory.exists()) {
            directory.mkdirs();
        }
        gifOutput = new File(directory, System.currentTimeMillis() + ".gif");
        // Made invisible before the capture, since the GIF comes in as the second input instead.
        // The finish callback or onActivityResult shows it again.
        ivGifView.setVisibility(View.INVISIBLE);
        Bitmap combinedBitmap = AdUtils.captureView(rlView);
        String[] command = {"-y", "-loop", "1", "-i", AppUtils.saveBitmapToFile(context, combinedBitmap, "1")
                .getAbsolutePath(), "-i", createGifFile().getAbsolutePath(),
                "-filter_complex", "[1]fps=12,scale=" + combinedBitmap.getWidth() + ":" + combinedBitmap.getHeight() + "[gif];[0][gif]overlay=(W-w)/2:(H-h)/2:shortest=1[out]", "-map",
                "[out]", "-c:a", "copy -y", gifOutput.getAbsolutePath()};
        generateGifVideo(command);
        return gifOutput;
    }

    private void startGifCreation() {
        // Marks the export as a share, writes it to the app cache directory and keeps its file in
        // gifFile for the finish callback.
        showProgress();
        gifCached = true;
        gifFile = createGifFromView(getCacheDir());
    }

    /**
     * Called from SaveTask's background step. The capture is written to a new timestamped file and
     * stored, and a failed capture posts its error toast to the UI thread.
     */
    private void savePhoto() {
        snapshot = AdUtils.captureView(rlView);
        if (snapshot != null) {
            imageFile = AppUtils.saveBitmapToFile(EditActivity.this, snapshot, System.currentTimeMillis() + "");
            AppUtils.storeBitmap(snapshot, EditActivity.this);
            workSaved = true;
        } else {
            runOnUiThread(() -> showSaveErrorToast());
        }
    }

    private void showSaveErrorToast() {
        Toast toast = AppUtils.makeStyledToast(getApplicationContext(), R.drawable.ic_warning, getString(R.string.something_wrong),
                Toast.LENGTH_SHORT, context.getResources().getDrawable(R.drawable.drwable_custom_toast_bg), ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
        toast.show();
    }


    /**
     * Same capture as savePhoto, but the file is shared instead of stored, and workSaved is left
     * unchanged.
     */
    private void preparePhotoForShare() {
        snapshot = AdUtils.captureView(rlView);
        if (snapshot != null) {
            imageFile = AppUtils.saveBitmapToFile(EditActivity.this, snapshot, System.currentTimeMillis() + "");
            AppUtils.shareFile(EditActivity.this, imageFile.getAbsolutePath());
        } else {
            runOnUiThread(() -> showShareErrorToast());
        }
    }

    private void showShareErrorToast() {
        Toast toast = AppUtils.makeStyledToast(getApplicationContext(), R.drawable.ic_warning, getString(R.string.something_wrong),
                Toast.LENGTH_SHORT, getResources().getDrawable(R.drawable.drwable_custom_toast_bg), ContextCompat.getColor(this, R.color.white), ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
        toast.show();
    }

    /**
     * Clears the activity stack above My Work, tags the intent as coming from the editor and
     * finishes this screen, so back does not return to the editor.
     */
    private void goToMyWork() {
        if (toast != null) {
            toast.cancel();
        }
        Intent intent = new Intent(EditActivity.this, MyWorkActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("FROM_EDIT", "FROM_EDIT");
        startActivity(intent);
        ActivityUtils.exit(this);
        finish();
    }

    /**
     * Encrypts folders 1 to 4 in turn. An exception escaping a folder stops the loop, so the later
     * folders are left as extracted.
     */
    private void encryptAllAssets() {
        String filePath;
        for (int i = 1; i <= 4; i++) {
            try {
                filePath = new File(AdUtils.assetsDir + File.separator + category.getCategoryName() + File.separator + i).getAbsolutePath();
                encryptFolder(filePath);
            } catch (Exception e) {
                Logger.log("fetchAllImagesAndSendForEncryption", e.getMessage());
                break;
            }
        }
    }

    /**
     * Each file is read, encrypted and overwritten in place, so only the encrypted form stays on
     * disk. An error on one file is logged and the loop moves on to the next.
     */
    private void encryptFolder(String filePath) {
        try {
            File dir = new File(filePath);
            File listFile[] = dir.listFiles();
            for (int i = 0; i < listFile.length; i++) {
                try {
                    byte[] b = AppUtils.readBytes(listFile[i]);
                    byte[] newByte = CryptoUtils.encrypt(b);
                    FileOutputStream fos = new FileOutputStream(listFile[i]);
                    fos.write(newByte);
                    fos.close();
                } catch (NoSuchAlgorithmException e) {
                    Logger.log("NoSuchAlgorithmException", e.getMessage());
                } catch (NoSuchPaddingException e) {
                    Logger.log("NoSuchPaddingException", e.getMessage());
                } catch (Exception e) {
                    Logger.log("doEncryption_Exception_bye_array", e.getMessage());
                }
            }
        } catch (Exception e) {
            Logger.log("doEncryption_Exception", e.getMessage());
        }
    }

    /**
     * Reads each file whole, decrypts it and inserts it at index 0, so the list ends up in the
     * reverse of the listing order: files listed A, B, C become C, B, A. A missing folder makes
     * listFiles return null, and the outer catch logs it, leaving the list empty after the earlier
     * clear.
     */
    private void loadStickersFromFolder(String folderPath, ArrayList<StickerModel> list) {
        if (list != null) {
            try {
                File dir = new File(folderPath);
                File listFile[] = dir.listFiles();
                for (int i = 0; i < listFile.length; i++) {
                    try {
                        byte[] bytes = new byte[(int) listFile[i].length()];
                        try {
                            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(listFile[i]));
                            buf.read(bytes, 0, bytes.length);
                            buf.close();
                        } catch (FileNotFoundException e) {
                            Logger.log("FileNotFoundException", e.getMessage());
                        }
                        byte[] newByte = CryptoUtils.decrypt(bytes);
                        list.add(0, new StickerModel(newByte, ""));
                    } catch (Exception e) {
                        Logger.log("FileNotFoundException", e.getMessage());
                    }
                }
            } catch (Exception e) {
                Logger.log("FileNotFoundException", e.getMessage());
            }
        }
    }

    /**
     * Captures and stores the picture off the UI thread, then in onPostExecute confirms the save
     * and moves to My Work.
     */
    public class SaveTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            savePhoto();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A failed capture has already shown its error toast; nothing was saved.
            if (snapshot == null) {
                hideProgress();
                return;
            }
            Toast toast = AppUtils.makeStyledToast(getApplicationContext(), R.drawable.ic_save, getString(R.string.photo_saved),
                    Toast.LENGTH_SHORT, EditActivity.this.context.getResources().getDrawable(R.drawable.drwable_custom_toast_bg), ContextCompat.getColor(EditActivity.this.context, R.color.white), ContextCompat.getColor(EditActivity.this.context, R.color.transparent), PorterDuff.Mode.SRC_IN);
            toast.show();
            workSaved = true;
            goToMyWork();
        }

    }

    /**
     * Captures and shares the picture off the UI thread, then clears the busy card and restores
     * the GIF view.
     */
    public class ShareTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            preparePhotoForShare();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hideProgress();
            if (ivGifView != null) {
                ivGifView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Applies one filter to a fresh ARGB_4444 copy of originalBitmap, so each choice replaces the
     * previous one instead of adding to it. Errors are swallowed, and whatever bitmapCopy holds is
     * still shown afterwards.
     */
    private class FilterTask extends AsyncTask<Filter, Void, Void> {
        Bitmap bitmapCopy;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected Void doInBackground(Filter... relatedFilter) {
            try {
                if (bitmapCopy != null && !bitmapCopy.isRecycled()) {
                    bitmapCopy.recycle();
                }
                bitmapCopy = originalBitmap.copy(Bitmap.Config.ARGB_4444, true);
                bitmapCopy = relatedFilter[0].processFilter(bitmapCopy);
                // currentFilter is recorded only after processing returns without throwing.
                currentFilter = relatedFilter[0];
            } catch (Exception e) {
                e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hideProgress();
            if (bitmapCopy != null) {
                showFilteredBitmap(bitmapCopy);
            }
        }

    }

    /**
     * doInBackground only queues the request and returns at once, so onPostExecute does nothing.
     * The real work runs in the callbacks, which start ZipTask on success or reset downloading and
     * hide the panel on failure.
     */
    private class DownloadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDownloadProgress();
            if (tvProgressText != null) {
                tvProgressText.setText("Downloading...");
            }
        }

        @Override
        protected Void doInBackground(Void... strings) {
            Logger.log("TaskForMakeApiCall", "doInBackground");
            RetrofitProvider.createImageCall(ApiInterface.class)
                    .getCategoryZip(prefs.getValue(AppPref.AUTHENTICATION_TOKEN, ""), String.valueOf(category.getCategoryId())).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        Logger.log("response", "response");
                        // A successful response clears previewMode, so taps work normally once the
                        // assets are loaded.
                        previewMode = false;
                        if (response != null) {
                            if (tvProgressText != null) {
                                runOnUiThread(this::showExtractingProgress);
                            }
                            // The body is handed to ZipTask, which becomes currentTask so leaving
                            // can cancel it.
                            currentTask = new ZipTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response.body());
                        }
                    } else {
                        runOnUiThread(this::showErrorToast);
                        downloading = false;
                        hideDownloadProgress();
                    }
                }

                private void showExtractingProgress() {
                    tvProgressText.setText("Extracting....");
                    // Progress goes to 50 when extraction starts, 75 in ZipTask and 100 in
                    // loadCategoryFiles.
                    pbTask.setProgress(50);
                }

                private void showErrorToast() {
                    showMessage(getString(R.string.something_went_wrong), true);
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    runOnUiThread(() -> reportFailure(t));
                }

                private void reportFailure(@NonNull Throwable t) {
                    // The message, panel hiding and downloading reset all happen only when
                    // tvProgressText is non-null.
                    if (tvProgressText != null) {
                        showMessage("onFailure " + t.getMessage(), false);
                        hideDownloadProgress();
                        downloading = false;
                    }
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void voids) {
            super.onPostExecute(voids);
        }
    }

    /**
     * Writes, unpacks and encrypts the archive in the background, then on the UI thread either
     * loads the category files and shows the main bar, or reports a failure.
     */
    private class ZipTask extends AsyncTask<ResponseBody, Void, Void> {
        boolean success;

        @Override
        protected Void doInBackground(ResponseBody... body) {
            Logger.log("TaskForGettingZipFile", "doInBackground");
            success = writeResponseBodyToDisk(body[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (success && tvDownLoadAsset != null) {
                tvDownLoadAsset.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                if (tvProgressText != null) {
                    runOnUiThread(this::showGettingAssetsProgress);
                }
                // Loads the new files into the lists. It sees the download panel still visible, so
                // it completes the bar and hides the panel.
                loadCategoryFiles();
                downloading = false;
                toast = Toast.makeText(EditActivity.this, getString(R.string.assets_downloded_msg), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (!success) {
                downloading = false;
                hideDownloadProgress();
                showMessage(getString(R.string.something_went_wrong), true);
            }
            Logger.log("writtenToDisk", "file download was a success? " + success);
            // Reset after each run, so a reused instance starts from false.
            success = false;
        }

        private void showGettingAssetsProgress() {
            tvProgressText.setText("Getting assets....");
            pbTask.setProgress(75);
        }
    }

}
