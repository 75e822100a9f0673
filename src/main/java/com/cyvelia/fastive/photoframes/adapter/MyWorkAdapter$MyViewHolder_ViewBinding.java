/*
 * Attaches the image, card and overlay fields of a MyWorkAdapter.MyViewHolder to the views of one
 * row, and later detaches them. The constructor throws when any of the three ids is missing or has
 * another view type. unbind clears the fields and accepts only one call per binding; a second call
 * throws IllegalStateException.
 */
package com.cyvelia.fastive.photoframes.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvelia.fastive.photoframes.R;

public class MyWorkAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MyWorkAdapter.MyViewHolder target;

  @UiThread
  public MyWorkAdapter$MyViewHolder_ViewBinding(MyWorkAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.cvMyWork = Utils.findRequiredViewAsType(source, R.id.cvMyWork, "field 'cvMyWork'", CardView.class);
    // rlSelectedLayout must be a RelativeLayout in the row layout, or findRequiredViewAsType
    // throws while the holder is built.
    target.rlSelectedLayout = Utils.findRequiredViewAsType(source, R.id.rlSelectedLayout, "field 'rlSelectedLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWorkAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeat unbind fails the check above instead of clearing the
    // fields twice.
    this.target = null;

    target.ivImage = null;
    target.cvMyWork = null;
    target.rlSelectedLayout = null;
  }
}
