/*
 * Home screen that turns a chosen photo into a square crop and passes its file path on to frame
 * selection. Images come from the camera, the system picker, or an in-screen strip of device
 * images that a background task loads. Each image source is gated on both storage permissions.
 * Permission requests use separate request codes that come back through onRequestPermissionsResult
 * or, after a trip to app settings, through onActivityResult. Every accepted image goes through
 * UCrop, and the crop result then opens CategoryActivity or EditActivity. The screen also
 * refreshes ad and button state from AppPref, checks for a store update, and starts the
 * notification service.
 */
package com.cyvelia.fastive.photoframes.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.adapter.GalleryAdapter;
import com.cyvelia.fastive.photoframes.ads.ProgressListener;
import com.cyvelia.fastive.photoframes.datalayers.serverad.OnAdLoaded;
import com.cyvelia.fastive.photoframes.datalayers.storage.AppPref;
import com.cyvelia.fastive.photoframes.notification.service.NotificationService;
import com.cyvelia.fastive.photoframes.update.PlayStoreChecker;
import com.cyvelia.fastive.photoframes.utils.ActivityUtils;
import com.cyvelia.fastive.photoframes.utils.AdUtils;
import com.cyvelia.fastive.photoframes.utils.AppState;
import com.cyvelia.fastive.photoframes.utils.AppUtils;
import com.cyvelia.fastive.photoframes.utils.DialogHelper;
import com.cyvelia.fastive.photoframes.utils.PermissionUtils;
import com.cyvelia.fastive.photoframes.utils.log.Logger;
import com.cyvelia.fastive.photoframes.utils.view.CustomRecyclerView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as its own ProgressListener through getProgressListener, and receives server-ad results
 * through adLoad.
 */
public class MainActivity extends BaseActivity implements ProgressListener, OnAdLoaded {

    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.ivEnd)
    AppCompatImageView ivEnd;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;
    @BindView(R.id.ivAppCenter)
    AppCompatImageView ivAppCenter;

    @BindView(R.id.rvGalleryImages)
    CustomRecyclerView rvGalleryImages;
    @BindView(R.id.ivMyWork)
    AppCompatImageView buttonMyWork;
    @BindView(R.id.ivCamera)
    AppCompatImageView buttonCamera;
    @BindView(R.id.ivGallery)
    AppCompatImageView buttonGallery;
    @BindView(R.id.ivFestiveImage)
    AppCompatImageView ivFestiveImage;
    @BindView(R.id.ivInApp)
    AppCompatImageView ivInApp;

    /**
     * Both storage permissions are requested and checked together, so a partial grant counts as a
     * refusal everywhere in this class.
     */
    private final String[] permissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Permission codes are matched both in onRequestPermissionsResult and in handleActivityResult.
     * Image codes, the literal 10 and UCrop.REQUEST_CROP share one switch there, so all of these
     * values must stay distinct.
     */
    private final int REQUEST_GALLERY_PICK = 45;
    private final int REQUEST_GALLERY_PERMISSION = 46;
    private final int REQUEST_MYWORK_PERMISSION = 49;
    private final int REQUEST_CAMERA_CAPTURE = 47;
    private final int REQUEST_CAMERA_PERMISSION = 48;
    /**
     * Results for these two codes are cropped exactly like a gallery pick.
     */
    final int REQUEST_EDIT_PICK_A = 100;
    final int REQUEST_EDIT_PICK_B = 101;
    GalleryAdapter galleryAdapter;
    private AppPref appPref;
    /**
     * Set by dispatchCameraIntent before the camera starts, read when its result returns, and
     * saved in onSaveInstanceState.
     */
    Uri cameraImageUri;
    /**
     * Holds "file:" plus the absolute path of the camera output, so that Uri.parse turns it back
     * into a file Uri.
     */
    String cameraFilePath = "";
    /**
     * Replaced on a worker thread by ImageLoadTask and read on the main thread only in
     * onPostExecute. setupGalleryAdapter casts it to ArrayList.
     */
    private List<String> galleryPaths = new ArrayList<>();
    private String selectedPath = "";

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * One handler for all six bound buttons; it routes on the clicked view's id.
     */
    @OnClick({R.id.ivEnd, R.id.ivAppCenter, R.id.ivCamera, R.id.ivGallery, R.id.ivMyWork, R.id.ivInApp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivAppCenter:
                onAppCenterClicked();
                break;
            case R.id.ivCamera:
                openCamera();
                break;
            case R.id.ivEnd:
                openSettings();
                break;
            case R.id.ivGallery:
                openGallery();
                break;

            case R.id.ivInApp:
                onInAppClicked();
                break;
            case R.id.ivMyWork:
                openMyWork();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera's photo file outlives this instance when the system recreates it meanwhile.
        if (savedInstanceState != null) {
            cameraFilePath = savedInstanceState.getString("cameraFilePath", "");
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        }
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraFilePath", cameraFilePath);
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    /**
     * appPref is assigned first because onImageSelected reads it later.
     */
    private void init() {
        appPref = AppPref.getInstance(context);
        setupToolbar();
        startServiceIfNotRunning(NotificationService.class);
        checkPlayStoreVersion();
        loadAds();
        startAnimations();
        setFestiveBackground();

        // No permission request is made here, so the gallery strip stays empty for this instance
        // unless access was already granted.
        if (PermissionUtils.hasPermissions(this, permissions)) {
            new ImageLoadTask().execute();
        }
    }

    private void startAnimations() {
        // Start Animations of Control Panel
        ivAppCenter.setVisibility(View.VISIBLE);
        ivInApp.setVisibility(View.VISIBLE);
        Animation animationShake = AnimationUtils.loadAnimation(this, R.anim.shake);
        ivAppCenter.startAnimation(animationShake);
    }

    private void setupToolbar() {
        tvToolbarTitle.setText(getString(R.string.app_name));
        tvToolbarTitle.setGravity(Gravity.START);
        ivEnd.setVisibility(View.VISIBLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The ad-free purchase dialog is offered only when a network is available. Otherwise a
     * connection dialog is shown instead.
     */
    private void onInAppClicked() {
        if (AppUtils.isNetworkAvailable(this)) {
            DialogHelper.showBuyAdFreeDialog(this, view -> onInAppDialogConfirmed(view));
        } else {
            DialogHelper.showInternetConnectionDialog(this);
        }

    }

    private void onInAppDialogConfirmed(View view) {
        purchaseAdFree();
    }

    /**
     * With ads removed this button is a rate-us button, which matches the icon swap done in
     * onResume and onFinish. Otherwise it opens AdvertisementActivity, but only when online.
     */
    private void onAppCenterClicked() {
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            DialogHelper.showRateUsDialog(this, view -> onRateUsDialogConfirmed(view));
        } else {
            if (AppUtils.isNetworkAvailable(this)) {
                openAdvertisement();
            } else {
                DialogHelper.showInternetConnectionDialog(this);
            }
        }
    }

    private void onRateUsDialogConfirmed(View view) {
        AppUtils.openPlayStore(this);
    }

    private void openMyWork() {
        if (PermissionUtils.hasPermissions(this, permissions)) {
            startMyWorkActivity();
        } else {
            PermissionUtils.requestPermissions(MainActivity.this, permissions, REQUEST_MYWORK_PERMISSION);
        }
    }

    private void startMyWorkActivity() {
        Intent intent = new Intent(this, MyWorkActivity.class);
        intent.putExtra("FROM_MAIN", "FROM_MAIN");
        startActivity(intent);
    }

    private void openCamera() {
        if (PermissionUtils.hasPermissions(this, permissions)) {
            dispatchCameraIntent();
        } else {
            PermissionUtils.requestPermissions(MainActivity.this, permissions, REQUEST_CAMERA_PERMISSION);
        }
    }

    /**
     * Re-reads the preferences each time the screen returns, so changes made on other screens
     * appear here. The native ad shows only after ads consent has been set.
     */
    @Override
    protected void onResume() {
        AppState.isInBackground = false;
        if (AppPref.getInstance(this).getValue(AppPref.ADS_CONSENT_SET_KEY, false)) {
            ActivityUtils.initAds(this);
            ActivityUtils.showNativeAd(flNativeAd, false, this);
        } else
            flNativeAd.setVisibility(View.GONE);
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            ivAppCenter.clearAnimation();
            ivAppCenter.setImageResource(R.drawable.ic_rate_us);
            ivInApp.setVisibility(View.GONE);
        } else {
            ivAppCenter.setImageResource(R.drawable.ic_app_center);
        }
        // This runs after the REMOVE_ADS_KEY branch, so either condition hides the in-app button.
        if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false))
            ivInApp.setVisibility(View.GONE);
        super.onResume();
    }

    private void loadAds() {
        setNativeAd();
    }

    private void setNativeAd() {
        loadServerAd(this);

    }

    /**
     * Compares class names against every running service, with no limit on the count, and starts
     * the service only when none matches. If ActivityManager is unavailable, nothing is started.
     */
    public void startServiceIfNotRunning(Class<?> serviceClass) {

        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return;
        }

        boolean isServiceRunning = false;
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                isServiceRunning = true;
                break;
            }
        }
        if (!isServiceRunning) {
            startService(new Intent(this, serviceClass));
        }
    }

    /**
     * If the package lookup fails, packageInfo stays null but is still passed to the checker.
     */
    private void checkPlayStoreVersion() {
        PlayStoreChecker playStoreChecker = new PlayStoreChecker(this);
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        playStoreChecker.checkForUpdate(packageInfo, (packageInfo1, playStoreVersion, playStoreDate, isPublish) -> onPlayStoreVersionResult(packageInfo1, playStoreVersion, playStoreDate, isPublish));
    }

    /**
     * The update dialog appears only when isPublish is true. Confirming it opens the store and
     * finishes this activity.
     */
    private void onPlayStoreVersionResult(PackageInfo packageInfo, String playStoreVersion, String playStoreDate, boolean isPublish) {
        Logger.log("playStoreVersion", playStoreVersion);
        Logger.log("playStoreDate", playStoreDate);
        Logger.log("isPublish", "" + isPublish);
        if (isPublish) {
            DialogHelper.showAppUpdateAvailableDialog(this, playStoreVersion, view -> onUpdateDialogConfirmed(view));
        }
    }

    private void onUpdateDialogConfirmed(View view) {
        AppUtils.openPlayStore(this);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With ads removed, back opens ExitActivity and skips super, so this activity is not finished
     * here. Otherwise a full-screen ad is requested before the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            openActivity(new Intent(this, ExitActivity.class));
        } else {
            ActivityUtils.showFullScreenAd(this);
            super.onBackPressed();
        }
    }

    private void openSettings() {
        openActivity(new Intent(this, SettingActivity.class));
        ActivityUtils.showFullScreenAd(this);
    }

    private void openAdvertisement() {
        Intent intent = new Intent(this, AdvertisementActivity.class);
        startActivity(intent);

    }

    /**
     * Repeats the ad and button refresh from onResume, without the IS_FROM_PLAY_STORE check.
     */
    @Override
    public void onFinish() {
        if (AppPref.getInstance(this).getValue(AppPref.ADS_CONSENT_SET_KEY, false)) {
            ActivityUtils.initAds(this);
            ActivityUtils.showNativeAd(flNativeAd, false, this);
        } else
            flNativeAd.setVisibility(View.GONE);
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            ivAppCenter.clearAnimation();
            ivAppCenter.setImageResource(R.drawable.ic_rate_us);
            ivInApp.setVisibility(View.GONE);
        } else {
            ivAppCenter.setImageResource(R.drawable.ic_app_center);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    public void openGallery() {

        if (PermissionUtils.hasPermissions(MainActivity.this, permissions)) {
            startGalleryPicker(REQUEST_GALLERY_PICK);
        } else {
            PermissionUtils.requestPermissions(MainActivity.this, permissions, REQUEST_GALLERY_PERMISSION);
        }
    }

    /**
     * ACTION_PICK with a combined JPEG/PNG type, wrapped in a chooser. The picked image comes back
     * to onActivityResult under requestCode.
     */
    private void startGalleryPicker(int requestCode) {
        Intent getIntent = new Intent();
        getIntent.setType("image/jpeg,image/png");
        getIntent.setAction(Intent.ACTION_PICK);
        Intent intent = Intent.createChooser(getIntent, "Select Picture");
        startActivityForResult(intent, requestCode);
    }

    /**
     * Gallery and My Work share the storage handler, which uses requestCode to decide what to open
     * after a grant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_GALLERY_PERMISSION) {
            onStoragePermissionResult(requestCode, permissions, grantResults);
        }
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            onCameraPermissionResult(requestCode, permissions, grantResults);
        }
        if (requestCode == REQUEST_MYWORK_PERMISSION) {
            onStoragePermissionResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Proceeds only when every entry in grantResults is granted. An empty array passes too,
     * because 0 == 0.
     */
    private void onCameraPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> permissionResultList = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permissionResultList.add(permissions[i]);
            }
        }
        if (permissionResultList.size() == grantResults.length) {
            dispatchCameraIntent();
        } else {
            // Asks again for this.permissions, the class field, rather than the array the system
            // returned.
            requestStoragePermissions(this.permissions, requestCode, getString(R.string.camera_permission_msg));
        }
    }

    private void onStoragePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> permissionResultList = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permissionResultList.add(permissions[i]);
            }
        }
        if (permissionResultList.size() == grantResults.length) {
            if (requestCode == REQUEST_GALLERY_PERMISSION) {
                startGalleryPicker(REQUEST_GALLERY_PICK);
            } else if (requestCode == REQUEST_MYWORK_PERMISSION) {
                startMyWorkActivity();
            }
        } else {
            requestStoragePermissions(this.permissions, requestCode, getString(R.string.storage_permission_msg));
        }
    }

    /**
     * Any open permission dialog is dismissed first so dialogs do not stack. Confirm leads to
     * onPermissionRationaleAccepted, and cancel shows a denial message.
     */
    private void requestStoragePermissions(String[] permissions, int requestCode, String permissionMessage) {
        PermissionUtils.dismissDialog();
        PermissionUtils.showPermissionDialog(MainActivity.this, permissionMessage, "", view -> {
            onPermissionRationaleAccepted(permissions, requestCode, view);
        }, view -> {
            onPermissionDenied(view);
        });
    }

    private void onPermissionRationaleAccepted(String[] permissions, int requestCode, View view) {
        // Without a rationale to show the user chose "don't ask again", so only the settings screen helps
        if (!PermissionUtils.shouldShowRationale(this, permissions)) {
            // requestCode is passed along, and handleActivityResult rechecks permissions for these
            // codes whatever the result code is.
            AppUtils.openAppSettings(MainActivity.this, requestCode);
        } else {
            PermissionUtils.requestPermissions(MainActivity.this, permissions, requestCode);
        }
    }

    private void onPermissionDenied(View view) {
        showMessage(getString(R.string.permission_denied_alert));
    }

    /**
     * Writes the crop to the cache dir as "<current millis>.png" with a 1:1 ratio. The result
     * returns under UCrop.REQUEST_CROP.
     */
    private void startCrop(@NonNull Uri uri) {
        String destinationFileName = System.currentTimeMillis() + ".png";

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        uCrop.withAspectRatio(1f, 1f);
        uCrop.start(this);
    }

    /**
     * Works in three passes. First, a successful image result is sent to startCrop. Second, a
     * successful crop is forwarded and a UCrop error shows a message. Third, the permission codes
     * are rechecked regardless of result.
     */
    private void handleActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // Left empty on purpose, because the second pass below handles crop output.
                case UCrop.REQUEST_CROP:
                    break;
                // 10 is the camera code used on API 23 and below, where cameraImageUri is a file
                // Uri.
                case 10:
                    if (cameraImageUri != null) {
                        startCrop(cameraImageUri);
                    }
                    break;
                // On newer APIs the crop source is rebuilt from cameraFilePath instead of the
                // FileProvider Uri.
                case REQUEST_CAMERA_CAPTURE:
                    Uri camImgUri = Uri.parse(cameraFilePath);
                    if (camImgUri != null) {
                        startCrop(camImgUri);
                    }
                    break;
                case REQUEST_GALLERY_PICK:
                    Uri imageUri = data.getData();
                    if (imageUri != null) {
                        startCrop(imageUri);
                    } else {
                        showMessage(getString(R.string.no_image_path_found), true);
                    }
                    break;
                case REQUEST_EDIT_PICK_A:
                    Uri editPickUriA = data.getData();
                    if (editPickUriA != null) {
                        startCrop(editPickUriA);
                    }
                    break;
                case REQUEST_EDIT_PICK_B:
                    Uri editPickUriB = data.getData();
                    if (editPickUriB != null) {
                        startCrop(editPickUriB);
                    }
                    break;

            }
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                Uri resultUri = UCrop.getOutput(data);
                handlePickedImage(resultUri);
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
            showMessage(getString(R.string.something_went_wrong), true);
        }

        // Reached when returning from app settings. If access is now granted, the action the user
        // first asked for resumes.
        if (requestCode == REQUEST_GALLERY_PERMISSION) {
            if (PermissionUtils.hasPermissions(this, permissions)) {
                startGalleryPicker(REQUEST_GALLERY_PICK);
            }
        }
        if (requestCode == REQUEST_MYWORK_PERMISSION) {
            if (PermissionUtils.hasPermissions(this, permissions)) {
                startMyWorkActivity();
            }
        }
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (PermissionUtils.hasPermissions(this, permissions)) {
                dispatchCameraIntent();
            }
        }
    }

    /**
     * AdUtils.getPath converts the crop Uri into a filesystem path. A null path shows a "no image
     * path" message instead of continuing.
     */
    private void handlePickedImage(Uri resultUri) {
        String photoPath = AdUtils.getPath(MainActivity.this, resultUri);
        if (photoPath != null) {
            File destinationFile = new File(photoPath);
            String selectedPath = destinationFile.getAbsolutePath();
            onImageSelected(selectedPath);
        } else {
            showMessage(getString(R.string.no_image_path_found), true);
        }
    }

    /**
     * Online, the path goes to CategoryActivity. Offline with an empty CURRENT_DATE preference, a
     * dialog offers the category screen or the editor with default assets. Offline with any stored
     * CURRENT_DATE, it goes straight to the category screen.
     */
    private void onImageSelected(String selectedPath) {
        if (AppUtils.isNetworkAvailable(context)) {
            openCategory(selectedPath);
        }
        else if (appPref.getValue(AppPref.CURRENT_DATE, "").isEmpty()) {
            DialogHelper.showDefaultAssetDialog(context,
                    view -> onCategoryChosen(selectedPath, view),
                    view -> onDefaultAssetsChosen(selectedPath, view));
        } else {
            openCategory(selectedPath);
        }
    }

    private void onCategoryChosen(String selectedPath, View view) {
        openCategory(selectedPath);
    }

    private void onDefaultAssetsChosen(String selectedPath, View view) {
        openEditor(selectedPath);
    }

    /**
     * The "DEFAULT" extra plus the path, stored under the key held in the save_image_path string
     * resource, opens the editor.
     */
    private void openEditor(String selectedPath) {
        Intent editActivity = new Intent(context, EditActivity.class);
        editActivity.putExtra("DEFAULT", "DEFAULT");
        editActivity.putExtra(getString(R.string.save_image_path), selectedPath);
        startActivity(editActivity);
    }

    private void openCategory(String selectedPath) {
        Intent categoryActivity = new Intent(this, CategoryActivity.class);
        categoryActivity.putExtra(getString(R.string.save_image_path), selectedPath);
        startActivity(categoryActivity);
    }

    /**
     * The output file is created first, and on failure a message is shown without launching the
     * camera. The request code follows the same API split as createImageUri: API 23 uses 10, API
     * 24 uses REQUEST_CAMERA_CAPTURE (47).
     */
    public void dispatchCameraIntent() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraImageUri = createImageUri();
        if (cameraImageUri == null) {
            showMessage(getString(R.string.something_went_wrong), true);
            return;
        }
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            startActivityForResult(takePictureIntent, 10);
        } else {
            startActivityForResult(takePictureIntent, REQUEST_CAMERA_CAPTURE);
        }
    }

    private void setFestiveBackground() {
        ivFestiveImage.setBackgroundResource(R.drawable.img_test_bg);
    }

    /**
     * Dims the festive background to 10% opacity only when at least one gallery image was found.
     */
    private void showGalleryPreview() {

        if (galleryPaths.size() > 0) {
            ivFestiveImage.setAlpha(0.1f);
        }
    }

    @Override
    protected ProgressListener getProgressListener() {
        return this;
    }

    /**
     * isAdLoaded is not used. When IS_STATUS_CHANGED is set, this screen is replaced by
     * DemoActivity.
     */
    @Override
    public void adLoad(boolean isAdLoaded) {
        if (AppPref.getInstance(this).getValue(AppPref.IS_STATUS_CHANGED, false)) {
            startActivity(new Intent(this, DemoActivity.class));
            finish();
        }
    }

    /**
     * As an inner class it holds the activity. onPreExecute and onPostExecute run on the main
     * thread, and doInBackground does the media query.
     */
    private class ImageLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setFestiveBackground();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            galleryPaths = queryGalleryImages(MainActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // ivFestiveImage is null once the ButterKnife binding has been unbound, so the views
            // are not touched after that.
            if (ivFestiveImage != null) {
                showGalleryPreview();
                setupGalleryAdapter();
            }
        }
    }

    private void setupGalleryAdapter() {
        // Tapping a strip image crops that file directly, without going through the picker.
        galleryAdapter = new GalleryAdapter((ArrayList<String>) galleryPaths, this) {
            @Override
            public void onImageClick(String imgPath, int position) {
                Uri imageUri = Uri.fromFile(new File(imgPath));
                startCrop(imageUri);
            }
        };
        rvGalleryImages.setAdapter(galleryAdapter);
    }

    /**
     * Returns image paths newest first by DATE_TAKEN. A path is kept only if it is non-empty,
     * names an existing non-empty file, and does not contain "gif" anywhere. For example,
     * "/sdcard/gifts/a.jpg" is dropped. On any exception, the paths collected so far are returned.
     */
    public ArrayList<String> queryGalleryImages(Activity activity) {
        ArrayList<String> images = new ArrayList<>();
        try {
            String[] projection = new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media._ID};

            final Cursor cursor = activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            images.clear();
            for (int index = 0; index < cursor.getCount(); index++) {
                cursor.moveToPosition(index);

                int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                String imagePath = cursor.getString(dataColumnIndex);
                if (imagePath != null && !TextUtils.isEmpty(imagePath) && !imagePath.contains("gif")) {
                    File file = new File(imagePath);
                    if (file.exists() && file.length() > 0) {
                        images.add(imagePath);
                    }
                }
            }
            return images;
        } catch (Exception e) {
            return images;
        }
    }

    private Uri createImageUri() {
        // No file could be made: there is no Uri to hand the camera.
        File imageFile = createImageFile();
        if (imageFile == null) {
            return null;
        }
        // Must match the split in dispatchCameraIntent. API 23 and below get a plain file Uri, and
        // newer APIs get a FileProvider content Uri for the given authority.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {

            return Uri.fromFile(imageFile);
        } else {

            return FileProvider.getUriForFile(this, "com.cyvelia.fastive.photoframes.provider", imageFile);
        }
    }

    /**
     * Creates "IMG_<yyyyMMdd_HHmmss>_<generated digits>.jpg" in DCIM/Camera. On IOException it
     * returns null and leaves cameraFilePath unchanged.
     */
    private File createImageFile() {
        java.util.Date now = new java.util.Date();
        String imageFileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(now.getTime()) + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
            cameraFilePath = "file:" + image.getAbsolutePath();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }
}
