/*
 * Wires the back, license and privacy rows. The privacy row reads the privacy URL from the ad JSON
 * in preferences at tap time and passes it to PrivacyPolicyActivity as the "url" extra.
 */
package com.cyvelia.fastive.photoframes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;

import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.datalayers.model.AdDataResponse;
import com.cyvelia.fastive.photoframes.utils.AdUtils;
import com.google.gson.Gson;

/**
 * Settings: opens the license page and the privacy policy named by the stored ad data.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AppCompatTextView) findViewById(R.id.tvToolbarTitle)).setText(R.string.settings);
        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tvLicense).setOnClickListener(v -> openActivity(new Intent(this, LicenseDetailActivity.class)));
        findViewById(R.id.tvPrivacy).setOnClickListener(v -> openPrivacyPolicy());
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        String adJson = AdUtils.getStoredAdJson(this);
        // With no stored ad data the screen starts without the url extra; the JSON is parsed on
        // each tap, so data fetched later is picked up.
        if (!TextUtils.isEmpty(adJson)) {
            intent.putExtra("url", new Gson().fromJson(adJson, AdDataResponse.class).getPrivacyUrl());
        }
        openActivity(intent);
    }
}
