/*
 * Attaches the three view fields of a CategoryAdapter.MyViewHolder to the views of one row, and
 * later detaches them. The constructor looks up each id under the source view and casts the
 * result, failing when a view is missing or has another type. unbind sets the fields back to null
 * and works once per binding; a second call throws IllegalStateException.
 */
package com.cyvelia.fastive.photoframes.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvelia.fastive.photoframes.R;

public class CategoryAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private CategoryAdapter.MyViewHolder target;

  @UiThread
  public CategoryAdapter$MyViewHolder_ViewBinding(CategoryAdapter.MyViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is absent or the
    // view cannot be cast to the requested class.
    target.ivCategoryBanner = Utils.findRequiredViewAsType(source, R.id.ivCategoryBanner, "field 'ivCategoryBanner'", ImageView.class);
    target.tvGrpCategoryName = Utils.findRequiredViewAsType(source, R.id.tvGrpCategoryName, "field 'tvGrpCategoryName'", TextView.class);
    target.tvComingSoon = Utils.findRequiredViewAsType(source, R.id.tvComingSoon, "field 'tvComingSoon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind call fails the check above.
    this.target = null;

    target.ivCategoryBanner = null;
    target.tvGrpCategoryName = null;
    target.tvComingSoon = null;
  }
}
