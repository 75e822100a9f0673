/*
 * Declares one callback that reports a clicked font item's position as an int.
 */
package com.cyvelia.fastive.photoframes.ads;

public interface FontItemClickListener {

  void setOnFontItemClick(int fontPosition);
}
