/*
 * Holds an error flag, a list of AdData, a privacy URL string and a ChangeStatus, and makes them
 * Parcelable so they can be passed between Android components. A Parcel is read back in the order
 * it was written, so writeToParcel and the Parcel constructor must use the same sequence: flag
 * byte, typed list, string, then ChangeStatus. Reordering only one side shifts every later field
 * and corrupts the rebuilt object.
 */
package com.cyvelia.fastive.photoframes.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AdDataResponse implements Parcelable {

  /**
   * Rebuilds instances through the protected Parcel constructor; newArray only allocates an array
   * of nulls.
   */
  public static final Creator<AdDataResponse> CREATOR = new Creator<AdDataResponse>() {
    @Override
    public AdDataResponse createFromParcel(Parcel in) {
      return new AdDataResponse(in);
    }

    @Override
    public AdDataResponse[] newArray(int size) {
      return new AdDataResponse[size];
    }
  };
  private boolean isError = false;
  private ChangeStatus changeStatus;
  private List<AdData> data = null;
  private String privacyUrl = "";

  public AdDataResponse() {
  }

  protected AdDataResponse(Parcel in) {
    // Any nonzero byte reads back as true, which matches the 1 or 0 written in writeToParcel.
    isError = in.readByte() != 0;
    data = in.createTypedArrayList(AdData.CREATOR);
    privacyUrl = in.readString();
    changeStatus = in.readParcelable(ChangeStatus.class.getClassLoader());
  }

  public String getPrivacyUrl() {
    return privacyUrl;
  }

  public void setPrivacyUrl(String privacyUrl) {
    this.privacyUrl = privacyUrl;
  }

  public boolean getIsError() {
    return isError;
  }

  public void setIsError(boolean isError) {
    this.isError = isError;
  }

  public ChangeStatus getChangeStatus() {
    return changeStatus;
  }

  public void setChangeStatus(ChangeStatus changeStatus) {
    this.changeStatus = changeStatus;
  }

  public List<AdData> getData() {
    return data;
  }

  public void setData(List<AdData> data) {
    this.data = data;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeByte((byte) (isError ? 1 : 0));
    dest.writeTypedList(data);
    dest.writeString(privacyUrl);
    dest.writeParcelable(changeStatus, flags);
  }
}
