package com.cyvelia.fastive.photoframes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.ads.ProgressListener;
import com.cyvelia.fastive.photoframes.datalayers.model.AdDataResponse;
import com.cyvelia.fastive.photoframes.datalayers.retrofit.ApiInterface;
import com.cyvelia.fastive.photoframes.datalayers.retrofit.RetrofitProvider;
import com.cyvelia.fastive.photoframes.datalayers.serverad.OnAdLoaded;
import com.cyvelia.fastive.photoframes.datalayers.storage.AppPref;
import com.cyvelia.fastive.photoframes.inapp.IabResult;
import com.cyvelia.fastive.photoframes.utils.AdUtils;
import com.cyvelia.fastive.photoframes.utils.log.Logger;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.store.Billing;

/**
 * Superclass of every screen: sets the layout from getLayoutId, binds the views with ButterKnife
 * and unbinds them in onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Product id of the one-time purchase that removes the ads.
     */
    public static final String REMOVE_ADS_SKU = "remove_ads";
    /**
     * This screen, for code that needs it as a Context or Activity.
     */
    protected BaseActivity context;
    private Unbinder unbinder;

    protected abstract Integer getLayoutId();

    /**
     * The listener told when a purchase finishes, so the screen can refresh. Null when the screen
     * has none.
     */
    protected ProgressListener getProgressListener() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    public void showMessage(String message) {
        showMessage(message, false);
    }

    /**
     * Shows message in a toast, a long one when longDuration is set.
     */
    public void showMessage(String message, boolean longDuration) {
        Toast.makeText(this, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Fetches the ad data by this app's key and stores it, with its status-change flag, before
     * telling the listener. A failed request stores nothing and tells nobody.
     */
    public void loadServerAd(OnAdLoaded listener) {
        RetrofitProvider.createAdService(ApiInterface.class).getServerAdsUsingAppKey(getPackageName())
                .enqueue(new Callback<AdDataResponse>() {
                    @Override
                    public void onResponse(Call<AdDataResponse> call, Response<AdDataResponse> response) {
                        AdDataResponse adData = response.body();
                        if (response.isSuccessful() && adData != null) {
                            AppPref appPref = AppPref.getInstance(BaseActivity.this);
                            appPref.setValue(AdUtils.AD_DATA, new Gson().toJson(adData));
                            appPref.setValue(AppPref.IS_STATUS_CHANGED, adData.getChangeStatus() != null && adData.getChangeStatus().getIsStatusChanged());
                            listener.adLoad(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<AdDataResponse> call, Throwable t) {
                        Logger.log("loadServerAd", t.getMessage());
                    }
                });
    }

    /**
     * Buys the ad-free product. Paid: REMOVE_ADS_KEY is set and the screen refreshes; otherwise
     * the billing result's message is shown.
     */
    public void purchaseAdFree() {
        int response = Billing.purchase(getPackageName(), REMOVE_ADS_SKU);
        IabResult result = new IabResult(response, response == Billing.RESULT_OK
                ? getString(R.string.purchase_success) : getString(R.string.purchase_not_completed));
        showMessage(result.getMessage(), result.isFailure());
        if (result.isSuccess()) {
            AppPref.getInstance(this).setValue(AppPref.REMOVE_ADS_KEY, true);
            if (getProgressListener() != null) {
                getProgressListener().onFinish();
            }
        }
    }
}
