/*
 * Connects an EditActivity to the views of its layout: the constructor finds 27 views by id,
 * stores them in the activity's fields, and gives 16 clickable views a listener that forwards each
 * click to the activity's one onViewClicked method. Every clickable view is also kept in a field
 * here so its listener can be removed later, including three views the activity has no field for.
 * unbind undoes both steps, clearing the activity's view fields and detaching each listener, and
 * it can succeed only once per binding. The lookups require every id to exist in the view tree
 * passed as source.
 */
package com.cyvelia.fastive.photoframes.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.utils.view.CustomRecyclerView;
import com.cyvelia.fastive.photoframes.utils.view.ZoomableImageView;
import com.xiaopo.flying.sticker.StickerView;

import pl.droidsonroids.gif.GifImageView;

public class EditActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views. It is set in the constructor and cleared by unbind, which
   * treats null here as proof of an earlier call.
   */
  private EditActivity target;

  /**
   * Each ...ClickTarget field keeps a view that got a click listener, so unbind can remove that
   * listener later. These references belong to this object and are separate from the activity's
   * own fields.
   */
  private View ivViewClickTarget;

  private View ivBackClickTarget;

  private View llFramesClickTarget;

  private View llFiltersClickTarget;

  private View llStickersClickTarget;

  private View llEmojisClickTarget;

  private View llGifClickTarget;

  private View llTextClickTarget;

  private View ivNextClickTarget;

  private View ivNextOfFiltersClickTarget;

  private View rlViewClickTarget;

  private View ivShareClickTarget;

  private View tvDownLoadAssetClickTarget;

  private View ivNextOfGifsClickTarget;

  private View ivCloseOfGifsClickTarget;

  private View ivCloseOfFiltersClickTarget;

  /**
   * Must run on the main thread, once the layout holding every referenced id exists under source.
   * A missing id, or a view of the wrong class, makes the lookup throw an exception whose message
   * includes the quoted field or method description.
   */
  @UiThread
  public EditActivity_ViewBinding(EditActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, because the same instance is
    // cast into the activity field and also stored as a click target.
    View view;
    view = Utils.findRequiredView(source, R.id.ivView, "field 'ivView' and method 'onViewClicked'");
    target.ivView = Utils.castView(view, R.id.ivView, "field 'ivView'", ZoomableImageView.class);
    ivViewClickTarget = view;
    // The listener captures the constructor's target parameter rather than this.target, so
    // clearing the field in unbind does not silence it; only detaching it does.
    // DebouncingOnClickListener ignores further clicks on any such listener until a reset it posts
    // to the main thread has run, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view itself is passed on, so onViewClicked has to tell the 16 sources apart
        // from that view, for example by its id.
        target.onViewClicked(clickedView);
      }
    });
    // Views bound without a listener go through findRequiredViewAsType, which does the lookup and
    // the class check in one call.
    target.cvProgress = Utils.findRequiredViewAsType(source, R.id.cvProgress, "field 'cvProgress'", CardView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    ivBackClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rvThumbnails = Utils.findRequiredViewAsType(source, R.id.rvThumbnails, "field 'rvThumbnails'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.llFrames, "field 'llFrames' and method 'onViewClicked'");
    target.llFrames = Utils.castView(view, R.id.llFrames, "field 'llFrames'", LinearLayout.class);
    llFramesClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFilters, "field 'llFilters' and method 'onViewClicked'");
    target.llFilters = Utils.castView(view, R.id.llFilters, "field 'llFilters'", LinearLayout.class);
    llFiltersClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llStickers, "field 'llStickers' and method 'onViewClicked'");
    target.llStickers = Utils.castView(view, R.id.llStickers, "field 'llStickers'", LinearLayout.class);
    llStickersClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llEmojis, "field 'llEmojis' and method 'onViewClicked'");
    target.llEmojis = Utils.castView(view, R.id.llEmojis, "field 'llEmojis'", LinearLayout.class);
    llEmojisClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llGif, "field 'llGif' and method 'onViewClicked'");
    target.llGif = Utils.castView(view, R.id.llGif, "field 'llGif'", LinearLayout.class);
    llGifClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llText, "field 'llText' and method 'onViewClicked'");
    target.llText = Utils.castView(view, R.id.llText, "field 'llText'", LinearLayout.class);
    llTextClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", AppCompatImageView.class);
    ivNextClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The layout id is bottom_bar but the activity field is bottomBar. The quoted text only
    // appears in error messages, so it does not need to match the id.
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ivNextOfFilters, "field 'ivNextOfFilters' and method 'onViewClicked'");
    target.ivNextOfFilters = Utils.castView(view, R.id.ivNextOfFilters, "field 'ivNextOfFilters'", AppCompatImageView.class);
    ivNextOfFiltersClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlFilters = Utils.findRequiredViewAsType(source, R.id.rlFilters, "field 'rlFilters'", RelativeLayout.class);
    target.rlGifs = Utils.findRequiredViewAsType(source, R.id.rlGifs, "field 'rlGifs'", RelativeLayout.class);
    target.rvSticker = Utils.findRequiredViewAsType(source, R.id.rvSticker, "field 'rvSticker'", CustomRecyclerView.class);
    // rlView is both clickable and stored, while the surrounding rlViewWrapper below is only
    // stored.
    view = Utils.findRequiredView(source, R.id.rlView, "field 'rlView' and method 'onViewClicked'");
    target.rlView = Utils.castView(view, R.id.rlView, "field 'rlView'", RelativeLayout.class);
    rlViewClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlViewWrapper = Utils.findRequiredViewAsType(source, R.id.rlViewWrapper, "field 'rlViewWrapper'", RelativeLayout.class);
    target.stickerView = Utils.findRequiredViewAsType(source, R.id.stickerView, "field 'stickerView'", StickerView.class);
    target.ivGifView = Utils.findRequiredViewAsType(source, R.id.ivGifView, "field 'ivGifView'", GifImageView.class);
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", AppCompatImageView.class);
    ivShareClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDownLoadAsset, "field 'tvDownLoadAsset' and method 'onViewClicked'");
    target.tvDownLoadAsset = Utils.castView(view, R.id.tvDownLoadAsset, "field 'tvDownLoadAsset'", AppCompatTextView.class);
    tvDownLoadAssetClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlDownLoadAsset = Utils.findRequiredViewAsType(source, R.id.rlDownLoadAsset, "field 'rlDownLoadAsset'", RelativeLayout.class);
    target.tvProgressMsg = Utils.findRequiredViewAsType(source, R.id.tvProgressMsg, "field 'tvProgressMsg'", AppCompatTextView.class);
    target.pbTask = Utils.findRequiredViewAsType(source, R.id.pbTask, "field 'pbTask'", ProgressBar.class);
    target.tvProgressText = Utils.findRequiredViewAsType(source, R.id.tvProgressText, "field 'tvProgressText'", AppCompatTextView.class);
    target.llProgressForDownloading = Utils.findRequiredViewAsType(source, R.id.llProgressForDownloading, "field 'llProgressForDownloading'", LinearLayout.class);
    // These three views are looked up only to attach a listener, so the activity gets no field for
    // them. Only this object's click-target fields keep them reachable for unbind.
    view = Utils.findRequiredView(source, R.id.ivNextOfGifs, "method 'onViewClicked'");
    ivNextOfGifsClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCloseOfGifs, "method 'onViewClicked'");
    ivCloseOfGifsClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCloseOfFilters, "method 'onViewClicked'");
    ivCloseOfFiltersClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared before any other work, so a second call finds
    // null and throws instead of unbinding twice.
    EditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's 27 view fields stops it from holding on to the view tree. Activity
    // code that reads these fields afterwards will get null.
    target.ivView = null;
    target.cvProgress = null;
    target.ivBack = null;
    target.rvThumbnails = null;
    target.llFrames = null;
    target.llFilters = null;
    target.llStickers = null;
    target.llEmojis = null;
    target.llGif = null;
    target.llText = null;
    target.ivNext = null;
    target.bottomBar = null;
    target.ivNextOfFilters = null;
    target.rlFilters = null;
    target.rlGifs = null;
    target.rvSticker = null;
    target.rlView = null;
    target.rlViewWrapper = null;
    target.stickerView = null;
    target.ivGifView = null;
    target.ivShare = null;
    target.tvDownLoadAsset = null;
    target.rlDownLoadAsset = null;
    target.tvProgressMsg = null;
    target.pbTask = null;
    target.tvProgressText = null;
    target.llProgressForDownloading = null;

    // Each listener is removed before its reference is dropped, since the listener holds the
    // activity and would otherwise keep it reachable from the views.
    ivViewClickTarget.setOnClickListener(null);
    ivViewClickTarget = null;
    ivBackClickTarget.setOnClickListener(null);
    ivBackClickTarget = null;
    llFramesClickTarget.setOnClickListener(null);
    llFramesClickTarget = null;
    llFiltersClickTarget.setOnClickListener(null);
    llFiltersClickTarget = null;
    llStickersClickTarget.setOnClickListener(null);
    llStickersClickTarget = null;
    llEmojisClickTarget.setOnClickListener(null);
    llEmojisClickTarget = null;
    llGifClickTarget.setOnClickListener(null);
    llGifClickTarget = null;
    llTextClickTarget.setOnClickListener(null);
    llTextClickTarget = null;
    ivNextClickTarget.setOnClickListener(null);
    ivNextClickTarget = null;
    ivNextOfFiltersClickTarget.setOnClickListener(null);
    ivNextOfFiltersClickTarget = null;
    rlViewClickTarget.setOnClickListener(null);
    rlViewClickTarget = null;
    ivShareClickTarget.setOnClickListener(null);
    ivShareClickTarget = null;
    tvDownLoadAssetClickTarget.setOnClickListener(null);
    tvDownLoadAssetClickTarget = null;
    // The three listener-only views are cleaned up the same way; without this step they would keep
    // forwarding clicks to an unbound activity.
    ivNextOfGifsClickTarget.setOnClickListener(null);
    ivNextOfGifsClickTarget = null;
    ivCloseOfGifsClickTarget.setOnClickListener(null);
    ivCloseOfGifsClickTarget = null;
    ivCloseOfFiltersClickTarget.setOnClickListener(null);
    ivCloseOfFiltersClickTarget = null;
  }
}
