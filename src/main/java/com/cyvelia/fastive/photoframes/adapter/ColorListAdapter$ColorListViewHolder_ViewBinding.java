/*
 * Attaches the two image fields of a ColorListAdapter.ColorListViewHolder to the views of one row,
 * and later detaches them. A missing or mistyped view makes the constructor throw. unbind clears
 * both fields and throws IllegalStateException when it is called again.
 */
package com.cyvelia.fastive.photoframes.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvelia.fastive.photoframes.R;

public class ColorListAdapter$ColorListViewHolder_ViewBinding implements Unbinder {
  private ColorListAdapter.ColorListViewHolder target;

  @UiThread
  public ColorListAdapter$ColorListViewHolder_ViewBinding(ColorListAdapter.ColorListViewHolder target,
      View source) {
    this.target = target;

    // The description string is used only in the exception message when ivColors cannot be found
    // or cast.
    target.ivColors = Utils.findRequiredViewAsType(source, R.id.ivColors, "field 'ivColors'", ImageView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.ivSelected, "field 'ivSelected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorListAdapter.ColorListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns any repeat unbind into the exception above.
    this.target = null;

    target.ivColors = null;
    target.ivSelected = null;
  }
}
