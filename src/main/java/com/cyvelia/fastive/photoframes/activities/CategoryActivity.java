/*
 * Lists festive frame categories for an image handed in by the caller, then opens the editor for
 * the category the user picks. On create, a background task calls ensureAuthentication. That call
 * either registers with the server to get a token or goes on to refreshCategories.
 * refreshCategories fetches from the server when the saved fetch date is not today and the network
 * is up; otherwise it parses the stored JSON and fetches only if none is stored. Both paths fill
 * the shared categories list with a "Default" entry followed by server categories in descending id
 * order, then build the adapter on the UI thread.
 */
package com.cyvelia.fastive.photoframes.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.adapter.CategoryAdapter;
import com.cyvelia.fastive.photoframes.ads.ProgressListener;
import com.cyvelia.fastive.photoframes.datalayers.model.ApiFestiveData;
import com.cyvelia.fastive.photoframes.datalayers.model.Authentication;
import com.cyvelia.fastive.photoframes.datalayers.model.Category;
import com.cyvelia.fastive.photoframes.datalayers.retrofit.ApiInterface;
import com.cyvelia.fastive.photoframes.datalayers.retrofit.RetrofitProvider;
import com.cyvelia.fastive.photoframes.datalayers.storage.AppPref;
import com.cyvelia.fastive.photoframes.utils.ActivityUtils;
import com.cyvelia.fastive.photoframes.utils.AdUtils;
import com.cyvelia.fastive.photoframes.utils.AppUtils;
import com.cyvelia.fastive.photoframes.utils.log.Logger;
import com.cyvelia.fastive.photoframes.utils.view.CustomRecyclerView;
import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryActivity extends BaseActivity implements ProgressListener {

    @BindView(R.id.rvCategories)
    CustomRecyclerView rvCategories;
    /**
     * Filled by both the cached and the network path, each of which adds the "Default" entry
     * before the server categories so it lands at position 0 for the click handler.
     */
    List<Category> categories = new ArrayList<>();
    CategoryAdapter adapter;
    private Toast toast;
    /**
     * Path of the image to frame, read from the launching intent; it stays null when the extra is
     * absent, and then both edit paths show a toast instead of navigating.
     */
    private String imagePath;
    /**
     * Random UUID made during registration, kept so the auth callback can combine it with the
     * server's key.
     */
    private String encryptionKey;
    /**
     * Set by every network fetch and passed to EditActivity as the "isNewCall" extra, then
     * cleared.
     */
    private boolean isNewCall;
    private AppPref appPref;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_category;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.showNativeAd(flNativeAd, false, this);
        appPref = AppPref.getInstance(this);
        // First launch: reset the token and clear the cache directory
        if (!appPref.getValue(AppPref.IS_NEW_USER, false)) {
            appPref.setValue(AppPref.AUTHENTICATION_TOKEN, "");
            appPref.setValue(AppPref.IS_NEW_USER, true);
            // The nested checks skip deletion when the cache path is missing or is a plain file.
            if (AdUtils.cacheDir.exists()) {
                if (AdUtils.cacheDir.isDirectory()) {
                    AppUtils.deleteRecursively(new File(AdUtils.cacheDir.getAbsolutePath()));
                }
            }
        }
        readImagePath();
        // The empty view is attached only when the layout supplies it; its message is replaced by
        // "Please wait..." as soon as the task starts.
        if (llEmptyViewMain != null) {
            rvCategories.setEmptyView(llEmptyViewMain);
            rvCategories.showMessage("No categories found", false);
        }
        // Authentication and loading start on the task's background thread, so UI updates go
        // through runOnUiThread or through Retrofit callbacks, which run on the main thread.
        new LoadCategoriesTask().execute();
    }

    private void refreshCategories() {
        // Fetch again when the stored date is not today and the network is available
        String lastDate = appPref.getValue(AppPref.CURRENT_DATE, "");
        // The date is saved only after a successful fetch, so a failed day keeps the old date and
        // the next launch tries the server again.
        if (!lastDate.equals(AppUtils.getTodayDate()) && AppUtils.isNetworkAvailable(context)) {
            Logger.log("date not matched", "date not matched");
            fetchCategories(appPref.getValue(AppPref.AUTHENTICATION_TOKEN, ""));
        } else {
            Logger.log("date  matched", "date  matched");
            loadCachedCategories();
        }
    }

    /**
     * Reached from the task's background thread, which is why the adapter is built through
     * runOnUiThread; a missing or empty stored response falls through to a network fetch with the
     * saved token.
     */
    private void loadCachedCategories() {
        String jsonResponse = AdUtils.getStoredResponse(this);
        if (jsonResponse != null && !jsonResponse.isEmpty()) {
            Logger.log("STORED_RESPONSE", jsonResponse);
            Logger.log("image_base_url", appPref.getValue(AppPref.IMAGE_BASE_URL, ""));
            Gson gson = new Gson();
            ApiFestiveData apiFestiveData = gson.fromJson(jsonResponse, ApiFestiveData.class);
            if (apiFestiveData != null) {
                categories.add(new Category("Default", "", false));
                runOnUiThread(() -> logDataAdded());
                // Sorting by id ascending and then reversing gives descending ids: ids 3, 1, 2
                // become 1, 2, 3, then 3, 2, 1, so the list reads Default, 3, 2, 1.
                Collections.sort(apiFestiveData.getData().getCategories(), Category.BY_ID_ASC);
                Collections.reverse(apiFestiveData.getData().getCategories());
                categories.addAll(apiFestiveData.getData().getCategories());
                runOnUiThread(this::setupAdapter);
            }
        } else {
            fetchCategories(appPref.getValue(AppPref.AUTHENTICATION_TOKEN, ""));
        }
    }

    private static void logDataAdded() {
        Logger.log("Data", "add");
    }

    /**
     * The same string-resource key that carries the path in is used again to pass it on to
     * EditActivity.
     */
    private void readImagePath() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(getString(R.string.save_image_path))) {
            imagePath = intent.getStringExtra(getString(R.string.save_image_path));
        }
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onFinish() {
        ActivityUtils.showNativeAd(flNativeAd, false, this);
    }

    /**
     * Builds a new adapter over the shared list on each call; the anonymous subclass sends
     * position 0 to the default editor and every other position to the chosen category.
     */
    private void setupAdapter() {
        adapter = new CategoryAdapter((ArrayList<Category>) categories, this) {
            @Override
            public void onCategoryClick(int position, Category category) {
                // The first item is the added "Default" entry
                if (position == 0) {
                    openDefaultEdit();
                } else {
                    openEdit(category);
                }
            }
        };
        rvCategories.setAdapter(adapter);
        rvCategories.showMessage("No categories found", false);
    }

    /**
     * Opens the editor with no category, marked only by the "DEFAULT" extra; finishing keeps this
     * screen off the back stack.
     */
    private void openDefaultEdit() {
        Intent intent = new Intent(CategoryActivity.this, EditActivity.class);
        if (imagePath == null || imagePath.isEmpty()) {
            toast = Toast.makeText(this, getString(R.string.please_choose_valid_image), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            intent.putExtra(getString(R.string.save_image_path), imagePath);
            intent.putExtra("DEFAULT", "DEFAULT");
            startActivity(intent);
            finish();
        }
    }

    /**
     * Adds the "isNewCall" extra only when a network fetch has run since the last launch of the
     * editor, and resets the flag before finishing.
     */
    private void openEdit(Category category) {
        Intent intent = new Intent(CategoryActivity.this, EditActivity.class);
        if (imagePath == null || imagePath.isEmpty()) {
            toast = Toast.makeText(this, getString(R.string.please_choose_valid_image), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            intent.putExtra(getString(R.string.save_image_path), imagePath);
            intent.putExtra("model", category);
            if (isNewCall) {
                intent.putExtra("isNewCall", true);
            }
            startActivity(intent);
            isNewCall = false;
            finish();
        }
    }

    @Override
    protected ProgressListener getProgressListener() {
        return this;
    }

    /**
     * Base64.DEFAULT inserts line breaks, which is why the caller strips "\n"; returns null if
     * UTF-8 is reported as unsupported.
     */
    public static String encodeBase64(String str) {
        String encodedString = null;
        try {
            encodedString = Base64.encodeToString(str.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            Logger.log("UnsupportedEncodingException", e.getMessage());
        }
        return encodedString;
    }

    /**
     * With a saved token, goes straight to refreshCategories. Without one, it registers first,
     * stores the derived token and fetches categories with it. A failed registration or an empty
     * derived token shows a toast and saves nothing, so the next launch registers again.
     */
    public void ensureAuthentication() {
        String authToken = appPref.getValue(AppPref.AUTHENTICATION_TOKEN, "");
        if (authToken.isEmpty()) {
            // Register a random client key; the token is derived from it and the key the server returns
            String encodedString = "";
            if (TextUtils.isEmpty(encryptionKey)) {
                encryptionKey = UUID.randomUUID().toString();
                encodedString = encodeBase64(encryptionKey.trim()).replace("\n", "");
            }
            ApiInterface apiInterface = RetrofitProvider.createImageCall(ApiInterface.class);
            Call<Authentication> call = apiInterface.registerUser(encodedString, "123");
            call.enqueue(new Callback<Authentication>() {
                @Override
                public void onResponse(Call<Authentication> call, Response<Authentication> response) {
                    if (response.isSuccessful()) {
                        // The key arrives Base64-encoded; its decoded text is the second argument
                        // to encryptWithBase64Key, together with the local UUID.
                        byte[] expectedValue = Base64.decode(response.body().getData().getKey(), Base64.DEFAULT);
                        String result = new String(expectedValue);
                        String encryption = AppUtils.encryptWithBase64Key(encryptionKey, result);
                        if (!encryption.isEmpty()) {
                            appPref.setValue(AppPref.AUTHENTICATION_TOKEN, encryption);
                            fetchCategories(encryption);
                        } else {
                            toast = Toast.makeText(CategoryActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } else {
                        toast = Toast.makeText(CategoryActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Authentication> call, @NonNull Throwable t) {
                    toast = Toast.makeText(CategoryActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        } else {
            refreshCategories();
        }

    }

    /**
     * Each successful response is saved as JSON along with today's date and the image base URL, so
     * later launches on the same day rebuild the list through loadCachedCategories without a
     * request.
     */
    private void fetchCategories(String token) {
        isNewCall = true;
        ApiInterface apiInterface = RetrofitProvider.createImageCall(ApiInterface.class);
        Call<ApiFestiveData> call = apiInterface.getCategories(token);
        call.enqueue(new Callback<ApiFestiveData>() {
            @Override
            public void onResponse(@NonNull Call<ApiFestiveData> call, @NonNull Response<ApiFestiveData> response) {
                // Retrofit gives a null body for unsuccessful responses; that case shows the error
                // toast and leaves the stored date untouched.
                if (response.body() != null) {
                    ApiFestiveData apiFestiveData = response.body();
                    String json = new Gson().toJson(apiFestiveData);
                    AdUtils.storeResponse(CategoryActivity.this, json);
                    categories.add(new Category("Default", "", false));
                    Collections.sort(response.body().getData().getCategories(), Category.BY_ID_ASC);
                    Collections.reverse(response.body().getData().getCategories());
                    categories.addAll(response.body().getData().getCategories());
                    appPref.setValue(AppPref.IMAGE_BASE_URL, response.body().getData().getImageBaseUrl());
                    runOnUiThread(this::onDataReady);
                    appPref.setValue(AppPref.CURRENT_DATE, AppUtils.getTodayDate());
                } else {
                    toast = Toast.makeText(CategoryActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }

            private void onDataReady() {
                setupAdapter();
            }

            @Override
            public void onFailure(@NonNull Call<ApiFestiveData> call, @NonNull Throwable t) {
                toast = Toast.makeText(CategoryActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * onPreExecute runs on the UI thread to show the waiting message, and doInBackground only
     * starts the authentication chain. The network calls finish asynchronously after the task
     * ends, so onPostExecute has nothing to update.
     */
    private class LoadCategoriesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rvCategories.showMessage("Please wait...", false);
        }

        @Override
        protected Void doInBackground(final Void... params) {
            ensureAuthentication();
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
        }

    }

}
