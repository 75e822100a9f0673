/*
 * Connects MyWorkActivity's view fields and click handler to the inflated layout through Butter
 * Knife. The constructor looks up each required view by id and stores it in the activity's field.
 * For the back, delete, select-all and share views it also installs a debouncing listener that
 * forwards to onViewClicked, and unbind reverses all of this. The activity's handlers rely on
 * these fields being set before they run.
 */
package com.cyvelia.fastive.photoframes.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.utils.view.CustomRecyclerView;

public class MyWorkActivity_ViewBinding implements Unbinder {
    private MyWorkActivity target;

    /**
     * The clickable views are kept here so unbind can remove their listeners after the activity's
     * fields are set to null.
     */
    private View ivBackView;
    private View ivDeleteView;
    private View cbSelectionAllView;
    private View ivShareView;

    @UiThread
    public MyWorkActivity_ViewBinding(final MyWorkActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the field if the id is missing from
        // the layout or has another type.
        target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
        // The view is found first as a plain View so it can be cast into the field and also given
        // the click listener.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a
        // double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlToolBar = Utils.findRequiredViewAsType(source, R.id.rlToolBar, "field 'rlToolBar'", RelativeLayout.class);
        target.rvWorkedImages = Utils.findRequiredViewAsType(source, R.id.rvWorkedImages, "field 'rvWorkedImages'", CustomRecyclerView.class);
        target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onViewClicked'");
        target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", AppCompatImageView.class);
        ivDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cbSelectionAll, "field 'cbSelectionAll' and method 'onViewClicked'");
        target.cbSelectionAll = Utils.castView(view, R.id.cbSelectionAll, "field 'cbSelectionAll'", AppCompatCheckBox.class);
        cbSelectionAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onViewClicked'");
        target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", AppCompatImageView.class);
        ivShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.cvProgress = Utils.findRequiredViewAsType(source, R.id.cvProgress, "field 'cvProgress'", CardView.class);
    }

    /**
     * Sets the activity's view fields to null and removes the listeners so the layout is not held
     * after the activity is gone. target is cleared first, so a second call throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        MyWorkActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flNativeAd = null;
        target.ivBack = null;
        target.rlToolBar = null;
        target.rvWorkedImages = null;
        target.llEmptyViewMain = null;
        target.ivDelete = null;
        target.cbSelectionAll = null;
        target.ivShare = null;
        target.cvProgress = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivDeleteView.setOnClickListener(null);
        ivDeleteView = null;
        cbSelectionAllView.setOnClickListener(null);
        cbSelectionAllView = null;
        ivShareView.setOnClickListener(null);
        ivShareView = null;
    }
}
