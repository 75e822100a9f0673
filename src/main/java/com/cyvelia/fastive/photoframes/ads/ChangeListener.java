/*
 * Declares one no-argument callback, onApply, that returns nothing.
 */
package com.cyvelia.fastive.photoframes.ads;

public interface ChangeListener {

  void onApply ();
}
