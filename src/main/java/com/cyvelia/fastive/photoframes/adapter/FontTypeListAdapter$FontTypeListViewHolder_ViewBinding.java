/*
 * Attaches the text and layout fields of a FontTypeListAdapter.FontTypeListViewHolder to the views
 * of one row, and later detaches them. The constructor throws when either id is missing or has
 * another view type. unbind clears both fields and throws IllegalStateException when it is called
 * a second time.
 */
package com.cyvelia.fastive.photoframes.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvelia.fastive.photoframes.R;

public class FontTypeListAdapter$FontTypeListViewHolder_ViewBinding implements Unbinder {
  private FontTypeListAdapter.FontTypeListViewHolder target;

  @UiThread
  public FontTypeListAdapter$FontTypeListViewHolder_ViewBinding(
      FontTypeListAdapter.FontTypeListViewHolder target, View source) {
    this.target = target;

    // The field description appears only in the exception message when tvFontType is missing or is
    // not a TextView.
    target.tvFontType = Utils.findRequiredViewAsType(source, R.id.tvFontType, "field 'tvFontType'", TextView.class);
    target.llFontType = Utils.findRequiredViewAsType(source, R.id.llFontType, "field 'llFontType'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FontTypeListAdapter.FontTypeListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeat unbind fail the null check.
    this.target = null;

    target.tvFontType = null;
    target.llFontType = null;
  }
}
