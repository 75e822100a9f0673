/*
 * Shows the user's saved images in a list, supports selecting several to delete or share, and
 * sends Back to a different place depending on how the screen was opened. onCreate starts an
 * AssetLoadTask with this activity as its listener. The task's callbacks show progress, fill works
 * from storage, and then build the adapter. Selection state is spread over each MyWork's selected
 * flag, the selectedWorks list and the selectedCount counter, and toggleSelection, selectAll,
 * deselectAll and deleteWorks must keep all three in step.
 */
package com.cyvelia.fastive.photoframes.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.tasks.AssetLoadTask;
import com.cyvelia.fastive.photoframes.adapter.MyWorkAdapter;
import com.cyvelia.fastive.photoframes.ads.EditorActionListener;
import com.cyvelia.fastive.photoframes.ads.ProgressListener;
import com.cyvelia.fastive.photoframes.datalayers.model.MyWork;
import com.cyvelia.fastive.photoframes.utils.ActivityUtils;
import com.cyvelia.fastive.photoframes.utils.AdUtils;
import com.cyvelia.fastive.photoframes.utils.AppState;
import com.cyvelia.fastive.photoframes.utils.AppUtils;
import com.cyvelia.fastive.photoframes.utils.DialogHelper;
import com.cyvelia.fastive.photoframes.utils.view.CustomRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyWorkActivity extends BaseActivity implements EditorActionListener, ProgressListener {

    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.rlToolBar)
    RelativeLayout rlToolBar;
    @BindView(R.id.cvProgress)
    CardView cvProgress;
    @BindView(R.id.rvWorkedImages)
    CustomRecyclerView rvWorkedImages;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.ivDelete)
    AppCompatImageView ivDelete;
    @BindView(R.id.cbSelectionAll)
    AppCompatCheckBox cbSelectionAll;
    @BindView(R.id.ivShare)
    AppCompatImageView ivShare;
    /**
     * Every image found in the saved folder. The adapter is built on this same list, so each
     * change here must be followed by an adapter notify call.
     */
    private ArrayList<MyWork> works = new ArrayList<>();
    /**
     * Works that are currently ticked. deleteWorks receives this list itself, and sharing reads
     * its image paths from it.
     */
    private ArrayList<MyWork> selectedWorks = new ArrayList<>();
    /**
     * Count of ticked works, kept apart from selectedWorks.size(). The select-all box becomes
     * checked when it equals works.size().
     */
    private int selectedCount;
    MyWorkAdapter adapter;
    private AssetLoadTask loadTask;
    /**
     * Set by a long press. While it is true, a tap toggles a work instead of opening the preview.
     */
    private boolean selectionMode;
    /**
     * The last toast shown, kept so exitActivity can cancel it before leaving.
     */
    private Toast toast;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_my_work;
    }

    @Override
    protected ProgressListener getProgressListener() {
        return MyWorkActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.showNativeAd(flNativeAd, false, this);
        ActivityUtils.initAds(this);
        // Kept in a field so exitActivity can cancel the task if the user leaves before loading
        // ends.
        loadTask = new AssetLoadTask(this);
        loadTask.execute();
    }


    private void hideProgress() {
        if (cvProgress != null) {
            cvProgress.setVisibility(View.GONE);
        }
    }

    public void showProgress() {
        if (cvProgress != null) {
            cvProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinish() {
        ActivityUtils.showNativeAd(flNativeAd, false, this);
        ActivityUtils.initAds(this);
    }

    /**
     * Builds the adapter only after loading has filled works. Taps go to preview or to selection
     * depending on selectionMode, and a long press always enters selection mode and toggles that
     * item. The share icon shows only when at least one work exists.
     */
    private void setupRecyclerView() {
        if (rvWorkedImages != null) {
            // When the list has no items, the empty view with an add button appears, and tapping
            // the button returns to MainActivity.
            rvWorkedImages.setEmptyView(llEmptyViewMain);
            rvWorkedImages.setEmptyState(getString(R.string.did_not_create_any_image_yet), R.drawable.ic_add_center, false,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openMainActivity();
                        }
                    });
            adapter = new MyWorkAdapter(works, this) {
                @Override
                public void onWorkClick(int position, MyWork work, RelativeLayout rlSelectionLayout) {
                    if (selectionMode) {
                        toggleSelection(work, rlSelectionLayout);
                    } else {
                        openImagePreview(position);
                    }
                }

                @Override
                public void onWorkLongClick(MyWork work, RelativeLayout rlSelectionLayout, int position) {
                    selectionMode = true;
                    toggleSelection(work, rlSelectionLayout);
                }
            };
            rvWorkedImages.setAdapter(adapter);
            if (works.size() > 0) {
                if (ivShare != null) {
                    ivShare.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void openMainActivity() {
        Intent intent = new Intent(MyWorkActivity.this, MainActivity.class);
        // CLEAR_TOP reuses a MainActivity already in the task and removes the activities above it.
        // This screen then clears the app cache and finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        AppUtils.deleteAppCache();
        finish();

    }

    private void openImagePreview(int position) {
        Intent intent = new Intent(MyWorkActivity.this, ImagePreviewActivity.class);
        intent.putExtra(getString(R.string.shared_click_image_position), position);
        // Sends the whole works list along with the tapped position, so the preview starts at the
        // tapped image.
        intent.putExtra(getString(R.string.prefres_image_list), works);
        startActivity(intent);
    }

    /**
     * Flips one work's selected state and updates the counter, the list, the item's overlay and
     * the toolbar controls. Example with three works: selecting two gives a count of 2, which
     * shows delete and an unchecked select-all box. Selecting the third gives 3, equal to
     * works.size(), so the box becomes checked.
     */
    private void toggleSelection(MyWork work, RelativeLayout rlSelectionLayout) {
        if (work.isSelected()) {
            work.setSelected(false);
            selectedCount--;
            AppUtils.setLayoutVisible(rlSelectionLayout, false);
            if (selectedWorks.size() > 0) {
                // Unticking any item means not all are selected, so the select-all box is cleared.
                cbSelectionAll.setChecked(false);
                selectedWorks.remove(work);
            }
            // At zero selected the screen leaves selection mode, so the next tap opens a preview
            // again.
            if (selectedCount == 0) {
                cbSelectionAll.setVisibility(View.GONE);
                cbSelectionAll.setChecked(false);
                selectionMode = false;
            }
        } else {
            work.setSelected(true);
            selectedCount++;
            selectedWorks.add(work);
            AppUtils.setLayoutVisible(rlSelectionLayout, true);
        }
        if (selectedCount > 0) {
            ivDelete.setVisibility(View.VISIBLE);
            cbSelectionAll.setVisibility(View.VISIBLE);
        } else {
            ivDelete.setVisibility(View.GONE);
            cbSelectionAll.setVisibility(View.GONE);
        }
        if (selectedCount == works.size()) {
            cbSelectionAll.setChecked(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Deletes files from disk and from the list, tells the media scanner about each path, shows a
     * toast and then clears the selection. With more than one work listed, each given work is
     * found by indexOf and removed. Otherwise the entry at index 0 is deleted and the list
     * cleared.
     */
    public void deleteWorks(ArrayList<MyWork> worksForDeletion) {
        if (works.size() > 1) {
            for (MyWork work : worksForDeletion) {
                File file = new File(work.getImagePath());
                file.delete();
                // The scan broadcast lets the system media store drop its entry for the deleted
                // file.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                // The position is read before removal so notifyItemRemoved gets the index the item
                // had.
                int pos = works.indexOf(work);
                works.remove(pos);
                adapter.notifyItemRemoved(pos);
                adapter.notifyDataSetChanged();
            }
            // One deleted image gets the singular message and two or more get the plural one.
            if (worksForDeletion.size() == 1) {
                toast = AppUtils.makeStyledToast(getApplicationContext(), R.drawable.ic_delete, getString(R.string.msg_image_deleted), Toast.LENGTH_SHORT, context.getResources().getDrawable(R.drawable.drwable_custom_toast_bg),
                        ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
                toast.show();
            } else {
                if (worksForDeletion.size() > 1) {
                    toast = AppUtils.makeStyledToast(getApplicationContext(), R.drawable.ic_delete, getString(R.string.msg_selected_images_are_deleted), Toast.LENGTH_SHORT, context.getResources().getDrawable(R.drawable.drwable_custom_toast_bg),
                            ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
                    toast.show();
                }
            }
        } else {
            MyWork work = works.get(0);
            File file = new File(work.getImagePath());
            file.delete();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            works.clear();
            adapter.notifyDataSetChanged();
            toast = AppUtils.makeStyledToast(getApplicationContext(), R.drawable.ic_delete, getString(R.string.msg_image_deleted), Toast.LENGTH_SHORT, context.getResources().getDrawable(R.drawable.drwable_custom_toast_bg),
                    ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
            toast.show();
        }
        clearSelection();
    }

    /**
     * Unticks everything, empties selectedWorks, and hides the share icon once no works remain.
     * deselectAll removes only works still in the list, so the second size check clears any
     * deleted works left in selectedWorks.
     */
    private void clearSelection() {
        if (selectedWorks.size() > 0) {
            deselectAll();
            if (selectedWorks.size() > 0) {
                selectedWorks.clear();
            }
        }
        if (works.size() == 0) {
            if (ivShare != null) {
                ivShare.setVisibility(View.INVISIBLE);
            }
        }
    }

    @OnClick({R.id.ivBack, R.id.ivDelete, R.id.ivShare, R.id.cbSelectionAll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.cbSelectionAll:
                toggleSelectAll();
                break;
            case R.id.ivDelete:
                confirmDelete();
                break;
            case R.id.ivShare:
                // Sharing needs at least one selected work. Otherwise a warning toast asks the
                // user to select an image first.
                if (selectedWorks.size() > 0) {
                    ArrayList<String> imagePaths = new ArrayList<>();
                    for (final MyWork work : selectedWorks) {
                        imagePaths.add(work.getImagePath());
                    }
                    AppUtils.shareImages(this, imagePaths);
                } else {
                    toast = AppUtils.makeStyledToast(getApplicationContext(), R.drawable.ic_warning, getString(R.string.please_select_image_first), Toast.LENGTH_LONG, context.getResources().getDrawable(R.drawable.drwable_custom_toast_bg),
                            ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
                    toast.show();
                }
                break;
        }
    }

    // Copies images from the source folder into the saved folder, then lists the saved images
    private void loadWorksFromStorage() {
        if (works != null) {
            try {
                // The source folder is optional. When it exists, each image file in it is copied
                // into the saved folder, which is created first if needed.
                if (AdUtils.sourceDir.exists()) {
                    File[] allFiles = new File(AdUtils.sourceDir.getAbsolutePath()).listFiles();
                    for (File f : allFiles) {
                        // The extension test is a case-sensitive substring match anywhere in the
                        // path, not only at its end.
                        if (f.getAbsolutePath().contains(".png") || f.getAbsolutePath().contains(".jpeg") || f.getAbsolutePath().contains(".jpg") || f.getAbsolutePath().contains(".gif")) {
                            if (!AdUtils.savedDir.exists()) {
                                AdUtils.savedDir.mkdir();
                            }
                            AdUtils.copyImage(AdUtils.sourceDir.getAbsolutePath(), f.getName(), AdUtils.savedDir.getAbsolutePath());
                        }
                    }
                }

                // Each image in the saved folder is inserted at the head of works. A failure on
                // one file is logged and the loop goes on, while a failure listing the folder is
                // caught by the outer block.
                File[] allWorkFiles = new File(AdUtils.savedDir.getAbsolutePath()).listFiles();
                for (File f : allWorkFiles) {
                    try {
                        if (f.getAbsolutePath().contains(".png") || f.getAbsolutePath().contains(".jpeg") || f.getAbsolutePath().contains(".jpg")
                                || f.getAbsolutePath().contains(".gif")) {
                            works.add(0, new MyWork(f.getPath(), f.length(), f.lastModified()));
                            adapter.notifyItemInserted(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!works.isEmpty()) {
                // The MyWork.sortByTime comparator sets the final order, replacing the order from
                // head insertion.
                Collections.sort(works, MyWork.sortByTime);
                if (adapter != null) {
                    adapter.setWorks(works);
                }
            } else {
                if (ivShare != null) {
                    ivShare.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    /**
     * Deletes only after the user confirms in the dialog, and only when something is selected.
     */
    private void confirmDelete() {
        if (selectedWorks.size() > 0) {
            DialogHelper.showDeleteDialog(MyWorkActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteWorks(selectedWorks);
                }
            });
        }
    }

    /**
     * The checkbox has already changed when the click arrives, so isChecked gives the new state.
     * Checking zeroes the counter so selectAll can count up to works.size(). Unchecking sets the
     * counter to works.size(), and deselectAll then resets it to 0.
     */
    private void toggleSelectAll() {
        if (cbSelectionAll.isChecked()) {
            cbSelectionAll.setChecked(true);
            selectedCount = 0;
            selectAll();
        } else {
            cbSelectionAll.setChecked(false);
            selectedCount = works.size();
            deselectAll();
        }
    }

    private void deselectAll() {
        cbSelectionAll.setChecked(false);
        cbSelectionAll.setVisibility(View.GONE);
        ivDelete.setVisibility(View.GONE);

        for (MyWork work : works) {
            work.setSelected(false);
            selectedWorks.remove(work);
            adapter.notifyDataSetChanged();
        }
        selectedCount = 0;
        selectionMode = false;
    }

    /**
     * Rebuilds selectedWorks from the full list so no work appears twice. The caller must zero
     * selectedCount first, because this method only increments it.
     */
    private void selectAll() {
        if (selectedWorks.size() > 0) {
            selectedWorks.clear();
        }
        for (MyWork work : works) {
            work.setSelected(true);
            selectedWorks.add(work);
            selectedCount++;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadStarted() {
        showProgress();
    }

    /**
     * Fills works during the task's background phase. The list view is set up later, in
     * onLoadFinished.
     */
    @Override
    public void loadInBackground() {
        loadWorksFromStorage();
    }

    @Override
    public void onLoadFinished() {
        hideProgress();
        setupRecyclerView();
    }

    @Override
    public void onBackPressed() {
        // While a selection is active, Back clears it instead of leaving the screen.
        if (selectedWorks != null && selectedWorks.size() > 0) {
            clearSelection();
        } else {
            exitActivity();
        }
    }

    /**
     * Cancels the toast and the pending load, then picks a route from the intent extra that names
     * the caller. From start it clears the session and goes back, and from main it just goes back.
     * From the editor it clears the session unless AppState.sessionCleared is set, then reopens
     * MainActivity.
     */
    private void exitActivity() {
        hideProgress();
        if (toast != null) {
            toast.cancel();
        }
        cancelLoadTask();
        if (getIntent() != null && getIntent().hasExtra("FROM_START")) {
            ActivityUtils.clearSession(MyWorkActivity.this);
            super.onBackPressed();
        } else if (getIntent() != null && getIntent().hasExtra("FROM_MAIN")) {
            super.onBackPressed();
        } else if (getIntent() != null && getIntent().hasExtra("FROM_EDIT")) {
            if (!AppState.sessionCleared) {
                ActivityUtils.clearSession(MyWorkActivity.this);
            }
            openMainActivity();
        } else {
            super.onBackPressed();
        }
    }

    private void cancelLoadTask() {
        if (loadTask != null && !loadTask.isCancelled()) {
            // cancel(true) allows the running background work to be interrupted.
            loadTask.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter stays null until the first load finishes, so this reload runs only on later
        // resumes. The list is emptied first because loadWorksFromStorage only appends.
        if (adapter != null) {
            works.clear();
            adapter.notifyDataSetChanged();
            loadWorksFromStorage();
        }
    }
}
