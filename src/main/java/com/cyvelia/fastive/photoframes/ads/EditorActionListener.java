package com.cyvelia.fastive.photoframes.ads;

/**
 * Callbacks for the editor's reset, save and discard actions.
 */
public interface EditorActionListener {

  void onReset();

  void onSave();

  void onDiscard();
}
