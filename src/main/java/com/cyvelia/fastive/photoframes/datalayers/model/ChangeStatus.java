/*
 * Carries four strings (a description, a button text, a store URL and a logo value) and a changed
 * flag, and makes them Parcelable so they can be stored inside AdDataResponse. The empty
 * constructor leaves the strings null and the flag false until the setters fill them.
 * writeToParcel and the Parcel constructor both use the same order, four strings and then one
 * byte, and the two must be kept in step.
 */
package com.cyvelia.fastive.photoframes.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChangeStatus implements Parcelable {

  /**
   * Lets Parcel.readParcelable rebuild an instance, which AdDataResponse does by using this
   * class's class loader.
   */
  public static final Creator<ChangeStatus> CREATOR = new Creator<ChangeStatus>() {
    @Override
    public ChangeStatus createFromParcel(Parcel in) {
      return new ChangeStatus(in);
    }

    @Override
    public ChangeStatus[] newArray(int size) {
      return new ChangeStatus[size];
    }
  };
  private String description;
  private String buttonText;
  private String playStoreUrl;
  private String appLogo;
  private boolean isStatusChanged;

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getButtonText() {
    return buttonText;
  }

  public void setButtonText(String buttonText) {
    this.buttonText = buttonText;
  }

  public String getPlayStoreUrl() {
    return playStoreUrl;
  }

  public void setPlayStoreUrl(String playStoreUrl) {
    this.playStoreUrl = playStoreUrl;
  }

  public String getAppLogo() {
    return appLogo;
  }

  public void setAppLogo(String appLogo) {
    this.appLogo = appLogo;
  }

  public boolean getIsStatusChanged() {
    return isStatusChanged;
  }

  public void setIsStatusChanged(boolean isStatusChanged) {
    this.isStatusChanged = isStatusChanged;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(description);
    dest.writeString(buttonText);
    dest.writeString(playStoreUrl);
    dest.writeString(appLogo);
    // The flag is stored as a single byte, 1 or 0, and the Parcel constructor treats any nonzero
    // byte as true.
    dest.writeByte((byte) (isStatusChanged ? 1 : 0));
  }

  public ChangeStatus() {
  }

  protected ChangeStatus(Parcel in) {
    description = in.readString();
    buttonText = in.readString();
    playStoreUrl = in.readString();
    appLogo = in.readString();
    isStatusChanged = in.readByte() != 0;
  }
}
