/*
 * Lists the promoted apps from the ad JSON kept in preferences, and a row tap opens a confirm
 * dialog that leads to the app's store link. showAds parses that JSON each time it runs. onCreate
 * runs it at once, and when nothing is stored yet it also starts loadServerAd with this screen as
 * the listener, so adLoad runs showAds again once the fetched data is saved.
 */
package com.cyvelia.fastive.photoframes.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.adapter.AdvertiseAdapter;
import com.cyvelia.fastive.photoframes.datalayers.model.AdDataResponse;
import com.cyvelia.fastive.photoframes.datalayers.model.AdsOfThisCategory;
import com.cyvelia.fastive.photoframes.datalayers.serverad.OnAdLoaded;
import com.cyvelia.fastive.photoframes.utils.AdUtils;
import com.cyvelia.fastive.photoframes.utils.DialogHelper;
import com.cyvelia.fastive.photoframes.utils.view.CustomRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * App center: lists the promoted apps of the stored ad data. A row's download button asks before
 * opening the app's store page. With no stored data it is fetched first.
 */
public class AdvertisementActivity extends BaseActivity implements OnAdLoaded {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_advertisement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());
        // loadServerAd returns before the answer arrives, so the showAds call below still finds
        // nothing stored and shows an empty list until adLoad runs.
        if (TextUtils.isEmpty(AdUtils.getStoredAdJson(this))) {
            loadServerAd(this);
        }
        showAds();
    }

    @Override
    public void adLoad(boolean isLoaded) {
        showAds();
    }

    private void showAds() {
        List<AdsOfThisCategory> ads = new ArrayList<>();
        String adJson = AdUtils.getStoredAdJson(this);
        if (!TextUtils.isEmpty(adJson)) {
            AdDataResponse adData = new Gson().fromJson(adJson, AdDataResponse.class);
            // Only the first data entry's apps are listed; a missing or empty data list leaves the
            // empty list in place.
            if (adData.getData() != null && !adData.getData().isEmpty()) {
                ads = adData.getData().get(0).getAdsOfThisCategory();
            }
        }
        CustomRecyclerView rvAdvertise = findViewById(R.id.rvAdvertise);
        // A new adapter is set on each call, replacing the one from the previous call.
        rvAdvertise.setAdapter(new AdvertiseAdapter(this, ads) {
            @Override
            public void onAdClick(int position, AdsOfThisCategory ad) {
                DialogHelper.showNavigatePlaystoreDialog(AdvertisementActivity.this, ad, v -> openStore(ad.getPlayStoreUrl()));
            }
        });
    }

    private void openStore(String playStoreUrl) {
        // An ad without a store link does nothing when the dialog is confirmed.
        if (!TextUtils.isEmpty(playStoreUrl)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl)));
        }
    }
}
