/*
 * Shows the web page whose address comes from the "url" intent extra, in a WebView with JavaScript
 * and zoom enabled and scaling to fit the page. onCreate runs setupWindow, which itself calls
 * setupToolbar and loadPage, and then calls both again, so each runs twice per creation. The
 * layout's own toolbar is hidden, and the action bar's up arrow or the ivEnd icon leads back.
 */
package com.cyvelia.fastive.photoframes.activities;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.ads.ProgressListener;

@SuppressLint("SetJavaScriptEnabled")
public class PrivacyPolicyActivity extends BaseActivity {

    @BindView(R.id.ivEnd)
    AppCompatImageView ivEnd;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.wvAll)
    WebView wvAll;
    @BindView(R.id.rlToolBar)
    RelativeLayout rlToolBar;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_webview_all;
    }

    @Override
    protected ProgressListener getProgressListener() {
        // No progress listener is returned because this screen runs no background load.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setupToolbar();
        loadPage();
    }

    private void setupWindow() {
        setupToolbar();
        // The status bar colour can be set only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));


        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) wvAll.getLayoutParams();
        // These margins are in pixels: 20 on the left and right, none at the top and bottom.
        mlp.setMargins(20, 0, 20, 0);
        wvAll.setLayoutParams(mlp);
        loadPage();
    }

    private void setupToolbar() {
        ivEnd.setVisibility(View.VISIBLE);
        ivEnd.setImageResource(R.drawable.ic_back);
        tvToolbarTitle.setText(getString(R.string.ad_privacy_policy));
        rlToolBar.setVisibility(View.GONE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    private void loadPage() {
        if (getIntent() == null) finish();
        wvAll.clearCache(true);
        wvAll.getSettings().setJavaScriptEnabled(true);
        wvAll.getSettings().setBuiltInZoomControls(true);
        // Initial scale 1, with overview mode and a wide viewport, lets the page open zoomed out
        // to the screen width.
        wvAll.setInitialScale(1);
        wvAll.getSettings().setLoadWithOverviewMode(true);
        wvAll.getSettings().setUseWideViewPort(true);
        wvAll.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow goes back.
        if (item.getItemId() == android.R.id.home) super.onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.ivEnd)
    public void onViewClicked() {
        onBackPressed();

    }
}
