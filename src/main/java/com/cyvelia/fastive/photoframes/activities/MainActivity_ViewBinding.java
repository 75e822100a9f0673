/*
 * Connects MainActivity's bound fields to views in the inflated layout and sends clicks on six of
 * them to onViewClicked. The constructor runs once the layout exists and fails if any required id
 * is missing, naming the field in its message. unbind reverses every step.
 */
package com.cyvelia.fastive.photoframes.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.utils.view.CustomRecyclerView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * These views are kept only so that unbind can detach their click listeners.
   */
  private View ivEndView;
  private View ivAppCenterView;
  private View buttonMyWorkView;
  private View buttonCameraView;
  private View buttonGalleryView;
  private View ivInAppView;

  /**
   * Each lookup is required, so a layout missing one of these ids fails here rather than later
   * with a null field.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivEnd, "field 'ivEnd' and method 'onViewClicked'");
    target.ivEnd = Utils.castView(view, R.id.ivEnd, "field 'ivEnd'", AppCompatImageView.class);
    ivEndView = view;
    // The debouncing listener filters rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ivAppCenter, "field 'ivAppCenter' and method 'onViewClicked'");
    target.ivAppCenter = Utils.castView(view, R.id.ivAppCenter, "field 'ivAppCenter'", AppCompatImageView.class);
    ivAppCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rvGalleryImages = Utils.findRequiredViewAsType(source, R.id.rvGalleryImages, "field 'rvGalleryImages'", CustomRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivMyWork, "field 'buttonMyWork' and method 'onViewClicked'");
    target.buttonMyWork = Utils.castView(view, R.id.ivMyWork, "field 'buttonMyWork'", AppCompatImageView.class);
    buttonMyWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCamera, "field 'buttonCamera' and method 'onViewClicked'");
    target.buttonCamera = Utils.castView(view, R.id.ivCamera, "field 'buttonCamera'", AppCompatImageView.class);
    buttonCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGallery, "field 'buttonGallery' and method 'onViewClicked'");
    target.buttonGallery = Utils.castView(view, R.id.ivGallery, "field 'buttonGallery'", AppCompatImageView.class);
    buttonGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivFestiveImage = Utils.findRequiredViewAsType(source, R.id.ivFestiveImage, "field 'ivFestiveImage'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.ivInApp, "field 'ivInApp' and method 'onViewClicked'");
    target.ivInApp = Utils.castView(view, R.id.ivInApp, "field 'ivInApp'", AppCompatImageView.class);
    ivInAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * A second call throws because target is already null. The activity's fields are then nulled,
   * which ImageLoadTask's null check relies on, and every stored view's listener is removed.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.ivEnd = null;
    target.flNativeAd = null;
    target.ivAppCenter = null;
    target.rvGalleryImages = null;
    target.buttonMyWork = null;
    target.buttonCamera = null;
    target.buttonGallery = null;
    target.ivFestiveImage = null;
    target.ivInApp = null;

    ivEndView.setOnClickListener(null);
    ivEndView = null;
    ivAppCenterView.setOnClickListener(null);
    ivAppCenterView = null;
    buttonMyWorkView.setOnClickListener(null);
    buttonMyWorkView = null;
    buttonCameraView.setOnClickListener(null);
    buttonCameraView = null;
    buttonGalleryView.setOnClickListener(null);
    buttonGalleryView = null;
    ivInAppView.setOnClickListener(null);
    ivInAppView = null;
  }
}
