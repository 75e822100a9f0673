package com.cyvelia.fastive.photoframes.ads;

/**
 * Callbacks of a screen's loading work (AssetLoadTask): before it, the loading itself, and after.
 */
public interface EditorActionListener {

  void onLoadFinished();

  void onLoadStarted();

  void loadInBackground();
}
