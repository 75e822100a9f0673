/*
 * Models one content group as parsed by Gson: a name, a URL, five lists of image strings
 * (stickers, emojis, frames, gifs, templets) and a nested list of the same type. Each
 * @SerializedName pins the JSON key, so renaming a Java field does not change the JSON it expects.
 * Because data holds further FestiveDataResponse objects, one response can describe a tree of
 * groups. The class is Serializable, so a whole tree can be passed wherever Java serialization is
 * used.
 */
package com.cyvelia.fastive.photoframes.datalayers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FestiveDataResponse implements Serializable {

  @SerializedName("groupName")
  @Expose
  private String groupName;

  @SerializedName("groupUrl")
  @Expose
  private String groupUrl;

  /**
   * These lists start as null and stay null when the JSON omits their key, so callers must check
   * for null before iterating.
   */
  @SerializedName("imageStickers")
  @Expose
  private ArrayList<String> imageStickers = null;

  @SerializedName("imageEmojis")
  @Expose
  private ArrayList<String> imageEmojis = null;

  @SerializedName("imageFrames")
  @Expose
  private ArrayList<String> imageFrames = null;

  @SerializedName("imageGifs")
  @Expose
  private ArrayList<String> imageGifs = null;

  @SerializedName("imageTemplets")
  @Expose
  private ArrayList<String> imageTemplets = null;

  /**
   * Holds the child groups, which have the same shape as this one; it is null when the JSON omits
   * the key.
   */
  @SerializedName("data")
  @Expose
  private ArrayList<FestiveDataResponse> data = null;

  public String getGroupName() {
    return groupName;
  }

  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }

  public String getGroupUrl() {
    return groupUrl;
  }

  public void setGroupUrl(String groupUrl) {
    this.groupUrl = groupUrl;
  }

  public ArrayList<String> getImageStickers() {
    return imageStickers;
  }

  public void setImageStickers(ArrayList<String> imageStickers) {
    this.imageStickers = imageStickers;
  }

  public ArrayList<String> getImageEmojis() {
    return imageEmojis;
  }

  public void setImageEmojis(ArrayList<String> imageEmojis) {
    this.imageEmojis = imageEmojis;
  }

  public ArrayList<String> getImageFrames() {
    return imageFrames;
  }

  public void setImageFrames(ArrayList<String> imageFrames) {
    this.imageFrames = imageFrames;
  }

  public ArrayList<String> getImageGifs() {
    return imageGifs;
  }

  public void setImageGifs(ArrayList<String> imageGifs) {
    this.imageGifs = imageGifs;
  }

  public ArrayList<String> getImageTemplets() {
    return imageTemplets;
  }

  public void setImageTemplets(ArrayList<String> imageTemplets) {
    this.imageTemplets = imageTemplets;
  }

  /**
   * Returns the stored list itself rather than a copy, so a caller's changes show up in this
   * object.
   */
  public ArrayList<FestiveDataResponse> getData() {
    return data;
  }

  public void setData(ArrayList<FestiveDataResponse> data) {
    this.data = data;
  }

}
