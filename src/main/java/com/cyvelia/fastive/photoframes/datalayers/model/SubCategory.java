package com.cyvelia.fastive.photoframes.datalayers.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One named group of images inside a category (emojis, frames, gifs or stickers).
 */
public class SubCategory implements Serializable {

  private String name;
  private ArrayList<CategoryImage> images = null;

  public ArrayList<CategoryImage> getImages() {
    return images;
  }
}
