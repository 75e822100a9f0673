/*
 * Parcelable holder of one ad entry's app list, written and read as a typed list through the
 * CREATOR of AdsOfThisCategory.
 */
package com.cyvelia.fastive.photoframes.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One entry of the ad list: the apps advertised in it. adsOfThisCategory stays null until set.
 */
public class AdData implements Parcelable {

  public static final Creator<AdData> CREATOR = new Creator<AdData>() {
    @Override
    public AdData createFromParcel(Parcel in) {
      return new AdData(in);
    }

    @Override
    public AdData[] newArray(int size) {
      return new AdData[size];
    }
  };
  private List<AdsOfThisCategory> adsOfThisCategory = null;

  public AdData() {
  }

  protected AdData(Parcel in) {
    // createTypedArrayList returns null when writeTypedList was given a null list, so a null list
    // stays null after the round trip.
    adsOfThisCategory = in.createTypedArrayList(AdsOfThisCategory.CREATOR);
  }

  public List<AdsOfThisCategory> getAdsOfThisCategory() {
    return adsOfThisCategory;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(adsOfThisCategory);
  }
}
