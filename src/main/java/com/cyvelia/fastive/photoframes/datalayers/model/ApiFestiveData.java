package com.cyvelia.fastive.photoframes.datalayers.model;

import java.util.ArrayList;

/**
 * Answer of the images call: the category list and the base URL the image paths are relative to.
 * The app also writes it back to JSON as its cache, so the field names are the server's.
 */
public class ApiFestiveData {

  private Data data;

  public Data getData() {
    return data;
  }

  /**
   * Inner data object. categories stays null when the key is missing from the JSON.
   */
  public static class Data {

    private String imageBaseUrl;
    private ArrayList<Category> categories = null;

    public String getImageBaseUrl() {
      return imageBaseUrl;
    }

    public ArrayList<Category> getCategories() {
      return categories;
    }
  }
}
