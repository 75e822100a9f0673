/*
 * Shows a promotional screen built from the ad response JSON stored by AdUtils: an app logo, a
 * description and a button that opens the configured store link. The content is parsed once in
 * onCreate and kept in adData, so the click handler reads the URL from the same object. Pressing
 * back finishes every activity in the task instead of returning to a previous screen.
 */
package com.cyvelia.fastive.photoframes.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.ads.ProgressListener;
import com.cyvelia.fastive.photoframes.datalayers.model.AdDataResponse;
import com.cyvelia.fastive.photoframes.datalayers.model.ChangeStatus;
import com.cyvelia.fastive.photoframes.utils.AdUtils;
import com.google.gson.Gson;

public class DemoActivity extends BaseActivity {
    @BindView(R.id.ivLogo)
    AppCompatImageView ivLogo;
    @BindView(R.id.tvName)
    AppCompatTextView tvName;
    @BindView(R.id.tvDescription)
    AppCompatTextView tvDescription;
    @BindView(R.id.tvNavigate)
    AppCompatTextView tvNavigate;

    AdDataResponse adData;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_demo;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindContent();
    }

    /**
     * Requires stored ad JSON whose change status is present, since both are used without checks.
     */
    private void bindContent() {
        String jsonData = AdUtils.getStoredAdJson(this);
        Gson gson = new Gson();
        adData = gson.fromJson(jsonData, AdDataResponse.class);
        ChangeStatus changeStatus = adData.getChangeStatus();
        // Exceptions thrown while starting the logo load are caught so the text below still gets
        // set.
        try {
            Glide.with(DemoActivity.this)
                    .load(changeStatus.getAppLogo())
                    .into(ivLogo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvDescription.setText(changeStatus.getDescription());
        // Button text may hold "name##action"
        if (changeStatus.getButtonText().split("##").length == 2) {
            // Only a split into exactly two parts fills both views: "Foo##Install" shows "Foo" as
            // the name and "Install" on the button, while "Install" or "A##B##C" go whole to the
            // button and the name keeps its layout text.
            String textValue[] = changeStatus.getButtonText().split("##");
            tvName.setText(textValue[0]);
            tvNavigate.setText(textValue[1]);
        } else {
            tvNavigate.setText(changeStatus.getButtonText());
        }
    }

    /**
     * Skips null or empty links; an exception from startActivity, such as no app handling the URI,
     * is swallowed so the screen stays open.
     */
    private void openPlayStore(String playStorePath) {
        if (!TextUtils.isEmpty(playStorePath)) {
            try {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse(playStorePath));
                startActivity(marketIntent);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }


    @OnClick(R.id.tvNavigate)
    public void onViewClicked() {
        openPlayStore(adData.getChangeStatus().getPlayStoreUrl());
    }

    @Override
    protected ProgressListener getProgressListener() {
        return null;
    }
}
