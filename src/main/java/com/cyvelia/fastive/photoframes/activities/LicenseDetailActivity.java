/*
 * Shows the first file from the bundled license asset folder in a WebView with zoom enabled, under
 * a toolbar whose end icon acts as a back button. onCreate sets up the toolbar, the web view
 * margins and the status bar colour, then loads the page.
 */
package com.cyvelia.fastive.photoframes.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.ads.ProgressListener;

import java.io.IOException;

public class LicenseDetailActivity extends BaseActivity {


    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.wvAll)
    WebView wvAll;
    @BindView(R.id.ivEnd)
    AppCompatImageView ivEnd;

    String assetFolder = "license";
    String pathSeparator = "/";

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_webview_all;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
    }

    private void setupView() {
        setupToolbar();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) wvAll.getLayoutParams();
        // setMargins takes pixels, so the side gap is 20 px on every screen, not scaled by
        // density.
        params.setMargins(20, 0, 20, 0);
        wvAll.setLayoutParams(params);
        // setStatusBarColor exists only from API 21, so older devices keep the default bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        loadLicenseContent();
    }

    private void setupToolbar() {
        // The end icon is repurposed as a back control; the generated binding delivers its taps to
        // onViewClicked.
        ivEnd.setVisibility(View.VISIBLE);
        ivEnd.setImageResource(R.drawable.ic_back);
        tvToolbarTitle.setText(getString(R.string.license_credits));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // After the back press, the home case still falls through to
            // super.onOptionsItemSelected.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadLicenseContent() {
        wvAll.clearCache(true);
        wvAll.getSettings().setBuiltInZoomControls(true);
        wvAll.setInitialScale(2);
        wvAll.getSettings().setLoadWithOverviewMode(true);
        wvAll.getSettings().setUseWideViewPort(true);
        try {
            // Shows the first file found in the bundled license asset folder
            String fileList[] = getAssets().list(assetFolder);
            if (!TextUtils.isEmpty(fileList[0])) {
                wvAll.loadUrl("file:///android_asset" + pathSeparator + assetFolder + pathSeparator + fileList[0]);
            }
        } catch (IOException e) {
            // A failure to list the assets is only logged, and the web view stays empty.
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ivEnd)
    public void onViewClicked(View view) {
        // The id check passes for the one view the binding attaches to this handler.
        if (view.getId() == R.id.ivEnd) {
            onBackPressed();
        }
    }

    @Override
    protected ProgressListener getProgressListener() {
        // This screen supplies no progress listener.
        return null;
    }
}
