/*
 * Shows a swipeable preview of saved images passed in through the intent, with delete and share
 * actions per page and a banner ad. onCreate binds the views, loads the banner, then reads the
 * start position and image list from the intent and builds the pager adapter around that list.
 * When a page is deleted or its file is found gone, the adapter shrinks, and once the list is
 * empty the screen closes. The exits shown all go through onBackPressed, which returns the current
 * list to the caller as the result.
 */
package com.cyvelia.fastive.photoframes.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.adapter.ImagePagerAdapter;
import com.cyvelia.fastive.photoframes.ads.ProgressListener;
import com.cyvelia.fastive.photoframes.datalayers.model.MyWork;
import com.cyvelia.fastive.photoframes.utils.AdUtils;
import com.cyvelia.fastive.photoframes.utils.AppUtils;
import com.cyvelia.fastive.photoframes.utils.DialogHelper;

import java.io.File;
import java.util.ArrayList;

public class ImagePreviewActivity extends BaseActivity implements ProgressListener {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;

    /**
     * Starts empty so the pager and the emptiness checks work even when the intent carries no
     * list; the deserialized extra replaces it wholesale.
     */
    private ArrayList<MyWork> images = new ArrayList<>();
    private ImagePagerAdapter adapter;

    private File currentFile = null;
    /**
     * Page to open first; stays 0 when the intent has no position extra.
     */
    int position;

    @Override
    protected Integer getLayoutId() {
        return R.layout.screen_image_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        AdUtils.loadBannerAd(rlAds, this);
        readIntentData();
    }

    /**
     * Reached only from the delete dialog's confirm listener set up in setupPager.
     */
    private void deleteImage(final int index) {
        currentFile = new File(images.get(index).getImagePath());
        if (currentFile.exists()) {
            currentFile.delete();
        }
        // Let the media scanner drop the removed file from the gallery
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(currentFile)));
        AppUtils.makeStyledToast(getApplicationContext(), R.drawable.ic_delete, getString(R.string.msg_image_deleted), Toast.LENGTH_SHORT,
                context.getResources().getDrawable(R.drawable.drwable_custom_toast_bg),
                ContextCompat.getColor(context, R.color.white),
                ContextCompat.getColor(context, R.color.transparent), PorterDuff.Mode.SRC_IN).show();

        // The page is removed from the adapter whether or not the file existed; the size check
        // then reads the activity's list, and an empty list ends the screen.
        adapter.removeItem(index);
        adapter.notifyDataSetChanged();
        if (images.size() == 0) {
            onBackPressed();
        }
    }

    private void readIntentData() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            if (intent.hasExtra(getString(R.string.shared_click_image_position)))
                position = intent.getIntExtra(getString(R.string.shared_click_image_position), 0);
            // The cast is unchecked; the extra must be a serialized ArrayList of MyWork.
            if (intent.hasExtra(getString(R.string.prefres_image_list)))
                images = (ArrayList<MyWork>) intent.getSerializableExtra(getString(R.string.prefres_image_list));
        }
        // Called even without an intent so the pager has an adapter before onResume uses it.
        setupPager();
    }

    private void setupPager() {
        adapter = new ImagePagerAdapter(context, images) {
            @Override
            public void onDeleteClick(final int position) {
                DialogHelper.showDeleteDialog(ImagePreviewActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteImage(position);
                    }
                });
            }

            @Override
            public void onShareClick(int position) {
                File fileWithinMyDir = new File(ImagePreviewActivity.this.images.get(position).getImagePath());
                AppUtils.shareFile(ImagePreviewActivity.this, fileWithinMyDir.getAbsolutePath());

            }
        };
        viewPager.setAdapter(adapter);
        // ViewPager clamps an out-of-range position to the pages that exist.
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onResume() {
        // Drop the current page if its file was removed while the screen was in the background
        if (images != null && images.size() > 0 && !new File(images.get(viewPager.getCurrentItem()).getImagePath()).exists()) {
            // Only the page now showing is checked, so a vanished file on another page stays
            // listed until the screen resumes while that page is showing.
            adapter.removeItem(viewPager.getCurrentItem());
            adapter.notifyDataSetChanged();
            if (images.size() == 0) {
                onBackPressed();
            }
        }
        // Runs last, after the list has been trimmed.
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The list after any deletions goes back as the result, and finish is called directly
        // instead of the default back handling.
        Intent intent = new Intent();
        intent.putExtra(getString(R.string.prefres_image_list), images);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onFinish() {
        // Reloads the banner when the progress callback reports it has finished.
        AdUtils.loadBannerAd(rlAds, this);
    }

    @Override
    protected ProgressListener getProgressListener() {
        // Returns this activity, so onFinish above is the progress callback supplied.
        return this;
    }
}
