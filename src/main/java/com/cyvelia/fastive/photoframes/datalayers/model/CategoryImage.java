package com.cyvelia.fastive.photoframes.datalayers.model;

import java.io.Serializable;

/**
 * One preview image. imageUrl is relative to the image base URL of the answer.
 */
public class CategoryImage implements Serializable {

  private String imageUrl;

  public String getImageUrl() {
    return imageUrl;
  }
}
