/*
 * Declares one no-argument callback, onFinish, that returns nothing.
 */
package com.cyvelia.fastive.photoframes.ads;

public interface ProgressListener {
  void onFinish ();

}
