package com.cyvelia.fastive.photoframes.utils.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvelia.fastive.photoframes.R;

/**
 * RecyclerView with an optional empty view (a layout holding R.id.ivEmptyImage and
 * R.id.tvEmptyMessage). Once an empty view is set, it is shown instead of the list while there is
 * no adapter or the adapter has no items. Without an empty view the list's own visibility is never
 * touched. Uses a vertical LinearLayoutManager unless the XML names another layout manager.
 */
public class CustomRecyclerView extends RecyclerView {

    private View emptyView;

    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    public CustomRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }

    /**
     * Puts message in the empty view and shows its image only when showImage is true. The empty
     * view appears if the list is empty, e.g. a "Please wait..." before any adapter is set.
     */
    public void showMessage(String message, boolean showImage) {
        if (emptyView == null) {
            return;
        }
        ((TextView) emptyView.findViewById(R.id.tvEmptyMessage)).setText(message);
        emptyView.findViewById(R.id.ivEmptyImage).setVisibility(showImage ? View.VISIBLE : View.GONE);
        updateEmptyState();
    }

    /**
     * Sets the empty view's message and image (always shown) and what a tap does. clickImageOnly
     * chooses the tap target: true for the image alone, false for the whole empty view.
     */
    public void setEmptyState(String message, int imageRes, boolean clickImageOnly, View.OnClickListener clickListener) {
        if (emptyView == null) {
            return;
        }
        showMessage(message, true);
        ImageView ivImage = emptyView.findViewById(R.id.ivEmptyImage);
        ivImage.setImageResource(imageRes);
        if (clickImageOnly) {
            ivImage.setOnClickListener(clickListener);
        } else {
            emptyView.setOnClickListener(clickListener);
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        updateEmptyState();
    }

    private void updateEmptyState() {
        if (emptyView == null) {
            return;
        }
        Adapter adapter = getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
