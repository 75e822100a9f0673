/*
 * Shows a list of AdsOfThisCategory items as rows in a RecyclerView and passes taps on each row's
 * download button to a subclass through onAdClick. RecyclerView's create and bind callbacks
 * forward to the public createAdViewHolder and bindAdViewHolder. Binding reads the ad at the row
 * position from the shared ads list and hands its logo and name to AdUtils.bindAdView. setAds
 * replaces that list and redraws every row, and getItemCount reads its size, so the list must not
 * be null once the RecyclerView asks for items.
 */
package com.cyvelia.fastive.photoframes.adapter;

import android.app.Activity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.datalayers.model.AdsOfThisCategory;
import com.cyvelia.fastive.photoframes.utils.AdUtils;

import java.util.List;

public abstract class AdvertiseAdapter extends RecyclerView.Adapter<AdvertiseAdapter.AdViewHolder> {
    /**
     * Package-private and replaced as a whole by setAds; row positions index straight into it.
     */
    List<AdsOfThisCategory> ads;
    protected Activity activity;


    public AdvertiseAdapter(Activity activity, List<AdsOfThisCategory> ads) {
        this.activity = activity;
        this.ads = ads;
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAdViewHolder(parent, viewType);
    }

    public AdViewHolder createAdViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_view, parent, false);
        return new AdViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, int position) {
        bindAdViewHolder(holder, position);
    }

    public void bindAdViewHolder(AdViewHolder holder, int position) {
        // The position comes from RecyclerView and must be below ads.size(), or get throws
        // IndexOutOfBoundsException.
        AdsOfThisCategory ad = ads.get(position);
        AdUtils.bindAdView(holder.icon, ad.getAppLogo(), ad.getAppName(), holder.appName, activity);
        // The listener keeps this bind's position and ad; a later bind on a recycled holder
        // replaces it.
        holder.downloadButton.setOnClickListener(v -> handleAdClick(position, ad, v));
    }

    private void handleAdClick(int position, AdsOfThisCategory ad, View v) {
        onAdClick(position, ad);
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    public void setAds(List<AdsOfThisCategory> ads) {
        this.ads = ads;
        // Every row is redrawn, because no per-item change is worked out.
        notifyDataSetChanged();
    }

    /**
     * Runs on the UI thread when a download button is tapped, with the position and ad captured
     * when the row was bound.
     */
    public abstract void onAdClick(int position, AdsOfThisCategory ad);


    /**
     * Holds the icon, name and button views of one item_add_view row, looked up once when the row
     * is inflated.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView icon;
        AppCompatTextView appName;
        AppCompatTextView downloadButton;

        /**
         * The fields require item_add_view to use AppCompat views with these ids. Another view type
         * throws ClassCastException, and a missing id leaves the field null.
         */
        public AdViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivAdvAppIcon);
            appName = itemView.findViewById(R.id.tvAdvAppName);
            downloadButton = itemView.findViewById(R.id.tvBtnDownLoad);
        }
    }
}
