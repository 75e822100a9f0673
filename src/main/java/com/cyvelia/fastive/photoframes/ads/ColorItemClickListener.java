/*
 * Declares one callback that reports a clicked color item's position as an int.
 */
package com.cyvelia.fastive.photoframes.ads;

public interface ColorItemClickListener {

  void setOnColorItemClick(int position);
}
