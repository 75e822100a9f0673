/*
 * Full-screen exit prompt that can also show up to four promoted apps taken from cached ad JSON.
 * loadAds fills the ad list from that cache, or else calls loadServerAd with this activity as the
 * listener, and adLoad runs loadAds again. showAds then picks distinct random entries for the
 * slots and shows one or two rows of them. Tapping a slot opens a dialog that can send the user to
 * the app's store link. The buttons either close this screen or also finish the activities beneath
 * it, and the policy item opens the privacy page.
 */
package com.cyvelia.fastive.photoframes.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.ads.ProgressListener;
import com.cyvelia.fastive.photoframes.datalayers.model.AdDataResponse;
import com.cyvelia.fastive.photoframes.datalayers.model.AdsOfThisCategory;
import com.cyvelia.fastive.photoframes.datalayers.serverad.OnAdLoaded;
import com.cyvelia.fastive.photoframes.datalayers.storage.AppPref;
import com.cyvelia.fastive.photoframes.utils.AdUtils;
import com.cyvelia.fastive.photoframes.utils.DialogHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ExitActivity extends BaseActivity implements OnAdLoaded {

    @BindView(R.id.rlAdLayout)
    RelativeLayout rlAdLayout;
    @BindView(R.id.ivAds1)
    ImageView ivAds1;
    @BindView(R.id.tvAds1)
    TextView tvAds1;
    @BindView(R.id.llAds1)
    LinearLayout llAds1;
    @BindView(R.id.ivAds2)
    ImageView ivAds2;
    @BindView(R.id.tvAds2)
    TextView tvAds2;
    @BindView(R.id.llAds2)
    LinearLayout llAds2;
    @BindView(R.id.ivAds3)
    ImageView ivAds3;
    @BindView(R.id.tvAds3)
    TextView tvAds3;
    @BindView(R.id.llAds3)
    LinearLayout llAds3;
    @BindView(R.id.ivAds4)
    ImageView ivAds4;
    @BindView(R.id.tvAds4)
    TextView tvAds4;
    @BindView(R.id.llAds4)
    LinearLayout llAds4;
    @BindView(R.id.btnNo)
    AppCompatButton btnNo;
    @BindView(R.id.btnYes)
    AppCompatButton btnYes;
    @BindView(R.id.llHorizontal1)
    LinearLayout llHorizontal1;
    @BindView(R.id.llHorizontal2)
    LinearLayout llHorizontal2;

    /**
     * Four separate instances of the same animation, so each ad image runs its own copy instead of
     * sharing one animation's state.
     */
    Animation zoomAnim1;
    Animation zoomAnim2;
    Animation zoomAnim3;
    Animation zoomAnim4;

    AdDataResponse adData;

    /**
     * Positions in ads shown in slots 1 to 4. They stay 0 until showAds assigns them, and a slot
     * click reads them back to choose which entry's dialog to open.
     */
    int adIndex1, adIndex2, adIndex3, adIndex4;

    /**
     * Starts as an empty list so the size checks in showAds and onViewClicked work before any ad
     * data has been loaded.
     */
    List<AdsOfThisCategory> ads = new ArrayList<>();

    @BindView(R.id.rlContent)
    RelativeLayout rlContent;
    @BindView(R.id.rlPolicy)
    RelativeLayout rlPolicy;
    @BindView(R.id.rlExitActivityRoot)
    RelativeLayout rlExitActivityRoot;

    @Override
    protected ProgressListener getProgressListener() {
        return null;
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_exit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features can only be requested before content is added, so this call comes ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The window fills the screen in both dimensions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        zoomAnim1 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        zoomAnim2 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        zoomAnim3 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        zoomAnim4 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
    }

    @Override
    public void adLoad(boolean isLoaded) {
        // The isLoaded flag is not read; the reload runs whenever the bound ad container exists.
        if (rlAdLayout != null) {
            loadAds();
        }
    }

    private void loadAds() {
        String adJson = AdUtils.getStoredAdJson(this);
        // With no cached JSON, ads keeps its previous contents, so the showAds call below uses
        // that list. On a first load the list is empty, which hides the ad area.
        if (TextUtils.isEmpty(adJson)) {
            // nothing cached yet, ask for the ad data
            loadServerAd(this);
        } else {
            // Only the first category of the parsed response supplies the list, and adData is kept
            // so the privacy URL can be read later.
            adData = new Gson().fromJson(adJson, AdDataResponse.class);
            this.ads = adData.getData().get(0).getAdsOfThisCategory();
        }
        showAds();
    }


    @OnClick({R.id.btnNo, R.id.btnYes, R.id.llAds1, R.id.llAds2, R.id.llAds3, R.id.llAds4,R.id.rlPolicy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlPolicy:
                openPrivacyPolicy();
                break;
            case R.id.btnNo:
                finish();
                break;
            case R.id.btnYes:
                // finishAffinity closes this activity and those beneath it in the task that share
                // its affinity, which is how Yes exits; No only closes this screen.
                finishAffinity();
                break;
            case R.id.llAds1:
                if (ads.size() > 0)
                    showAdDialog(ads.get(adIndex1));

                break;
            case R.id.llAds2:
                if (ads.size() > 0)
                    showAdDialog(ads.get(adIndex2));
                break;
            case R.id.llAds3:
                if (ads.size() > 0)
                    showAdDialog(ads.get(adIndex3));
                break;
            case R.id.llAds4:
                if (ads.size() > 0)
                    showAdDialog(ads.get(adIndex4));
                break;
        }
    }

    @Override
    protected void onResume() {
        // Only ad-free users reach this screen (MainActivity.onBackPressed), and their exit screen
        // lists the promoted apps, so they are loaded on every resume while REMOVE_ADS_KEY is set.
        if(AppPref.getInstance(this).getValue("REMOVE_ADS_KEY",false)){
            loadAds();
        }

        super.onResume();
    }


    private void showAdDialog(final AdsOfThisCategory ad) {
        DialogHelper.showNavigatePlaystoreDialog(this, ad, new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // An empty store link does nothing. Any failure to start the view intent, such as
                // no app being able to handle it, is ignored and the screen stays open.
                if (!TextUtils.isEmpty(ad.getPlayStoreUrl()))
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(ad.getPlayStoreUrl()));
                        startActivity(i);
                    } catch (Exception ignored) {
                    }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    public void showAds() {
        rlAdLayout.setVisibility(View.VISIBLE);
        // Slots are filled in pairs: two or three ads fill slots 1 and 2, and four or more fill
        // all four. Each later slot redraws until its index differs from the earlier ones; with
        // exactly 4 ads, slot 4 keeps drawing until it hits the one unused index.
        if (ads.size() >= 2) {
            adIndex1 = pickRandomIndex();
            AdUtils.bindAdView(ivAds1, ads.get(adIndex1).getAppLogo(), ads.get(adIndex1).getAppName(), tvAds1,this);
            adIndex2 = pickRandomIndex();
            while (adIndex1 == adIndex2) {
                adIndex2 = pickRandomIndex();
            }
            AdUtils.bindAdView(ivAds2, ads.get(adIndex2).getAppLogo(), ads.get(adIndex2).getAppName(), tvAds2,this);
        }
        if (ads.size() > 3) {
            adIndex3 = pickRandomIndex();
            while (adIndex1 == adIndex3 || adIndex2 == adIndex3) {
                adIndex3 = pickRandomIndex();
            }
            AdUtils.bindAdView(ivAds3, ads.get(adIndex3).getAppLogo(), ads.get(adIndex3).getAppName(), tvAds3,this);
            adIndex4 = pickRandomIndex();
            while (adIndex1 == adIndex4 || adIndex2 == adIndex4 || adIndex3 == adIndex4) {
                adIndex4 = pickRandomIndex();
            }
            AdUtils.bindAdView(ivAds4, ads.get(adIndex4).getAppLogo(), ads.get(adIndex4).getAppName(), tvAds4,this);
        }

        // 4 or more ads show both rows, 2 or 3 show only the first row, and any other count hides
        // the whole ad area.
        if (ads.size() > 3) {
            llHorizontal1.setVisibility(View.VISIBLE);
            llHorizontal2.setVisibility(View.VISIBLE);
        } else if (ads.size() >= 2) {
            llHorizontal1.setVisibility(View.VISIBLE);
            llHorizontal2.setVisibility(View.GONE);
        } else {
            rlAdLayout.setVisibility(View.GONE);
            llHorizontal1.setVisibility(View.VISIBLE);
            llHorizontal2.setVisibility(View.GONE);
        }

        // All four images are animated, including those in a hidden row or a hidden ad area.
        ivAds1.startAnimation(zoomAnim1);
        ivAds4.startAnimation(zoomAnim4);
        ivAds2.startAnimation(zoomAnim2);
        ivAds3.startAnimation(zoomAnim3);
    }

    /**
     * nextInt receives max - min + 1, which equals ads.size(), so the result lies between 0 and
     * size - 1; for 5 ads that is 0 to 4. An empty list would pass 0 to nextInt, which throws, so
     * showAds only calls this after checking the size.
     */
    public int pickRandomIndex() {
        Random random = new Random();
        int min = 0;
        int max = ads.size() - 1;
        return random.nextInt((max - min) + 1) + min;
    }
    private void openPrivacyPolicy() {
        Intent i = new Intent(this,PrivacyPolicyActivity.class);
        // When no ad data has been parsed, the policy screen opens without a url extra.
        if (adData != null) i.putExtra("url",adData.getPrivacyUrl());
        openActivity(i);
    }
}
