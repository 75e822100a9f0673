/*
 * Parcelable for one advertised app's name, logo URL and store link. With no setters, the fields
 * are filled only by Gson when the stored ad JSON is parsed, or from a Parcel.
 */
package com.cyvelia.fastive.photoframes.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One advertised app: name, logo URL and store link. All fields stay null until set.
 */
public class AdsOfThisCategory implements Parcelable {

  public static final Creator<AdsOfThisCategory> CREATOR = new Creator<AdsOfThisCategory>() {
    @Override
    public AdsOfThisCategory createFromParcel(Parcel in) {
      return new AdsOfThisCategory(in);
    }

    @Override
    public AdsOfThisCategory[] newArray(int size) {
      return new AdsOfThisCategory[size];
    }
  };
  private String appName;
  private String appLogo;
  private String playStoreUrl;

  public AdsOfThisCategory() {
  }

  /**
   * Reads in writeToParcel's order: name, logo, store link.
   */
  protected AdsOfThisCategory(Parcel in) {
    appName = in.readString();
    appLogo = in.readString();
    playStoreUrl = in.readString();
  }

  public String getAppName() {
    return appName;
  }

  public String getAppLogo() {
    return appLogo;
  }

  public String getPlayStoreUrl() {
    return playStoreUrl;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // These three writes must keep the order the Parcel constructor reads them in; a new field has
    // to go at the same place in both.
    dest.writeString(appName);
    dest.writeString(appLogo);
    dest.writeString(playStoreUrl);
  }
}
