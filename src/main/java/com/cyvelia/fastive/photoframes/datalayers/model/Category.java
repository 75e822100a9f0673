package com.cyvelia.fastive.photoframes.datalayers.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Gson model for one festival category. It travels as a Serializable intent extra, so every field
 * type must stay Serializable too.
 */
public class Category implements Serializable {

  /**
   * Orders categories by id, smallest first.
   */
  public static final Comparator<Category> BY_ID_ASC = new Comparator<Category>() {
    @Override
    public int compare(Category a, Category b) {
      return Integer.compare(a.id, b.id);
    }
  };

  private int id;
  private String categoryName;
  private String imageUrl;
  private boolean isComingSoon;
  private boolean isUpdated;
  /**
   * Stays null when the key is missing from the JSON, and for categories made with the
   * constructor.
   */
  private ArrayList<SubCategory> subCategories = null;

  public Category() {
  }

  /**
   * Builds a local entry with id 0, not updated and without sub-categories.
   */
  public Category(String name, String imageUrl, boolean isComingSoon) {
    this.categoryName = name;
    this.imageUrl = imageUrl;
    this.isComingSoon = isComingSoon;
  }

  public int getCategoryId() {
    return id;
  }

  public String getCategoryName() {
    return categoryName;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public boolean getIsComingSoon() {
    return isComingSoon;
  }

  public boolean getIsUpdated() {
    return isUpdated;
  }

  public ArrayList<SubCategory> getSubCategories() {
    return subCategories;
  }
}
