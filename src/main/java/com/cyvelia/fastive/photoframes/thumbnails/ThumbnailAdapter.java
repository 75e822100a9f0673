/*
 * Binds a list of ThumbnailItem entries to RecyclerView rows, showing each item's image through
 * Glide with its filter name, and highlights one selected row. A tap on a row's thumbnail passes
 * that item's filter to the ThumbnailCallback, records the position in both position fields and
 * calls notifyDataSetChanged. Every row then rebinds, so only the new selection keeps the
 * highlight colors. The click handler casts the context to EditActivity, so the adapter only works
 * when it is created with that activity.
 */
package com.cyvelia.fastive.photoframes.thumbnails;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.activities.EditActivity;
import com.zomato.photofilters.utils.ThumbnailCallback;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  Context context;
  private List<ThumbnailItem> items;
  private ThumbnailCallback callback;
  /**
   * The position clicked last in this adapter. A click on this position is ignored.
   */
  private int lastClickedPosition = -1;
  /**
   * Row drawn with the highlight colors; -1 means none, so at the start every row is drawn
   * unhighlighted.
   */
  int selectedPosition = -1;

  public ThumbnailAdapter(Context context, List<ThumbnailItem> items,
      ThumbnailCallback callback) {
    // items must be non-null because its size is read here; the list is kept by reference, and
    // getItemCount reads its current size each time.
    Log.v("THUMBNAILS_ADAPTER", "Thumbnails Adapter has " + items.size() + " items");
    this.context = context;
    this.items = items;
    this.callback = callback;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Log.v("THUMBNAILS_ADAPTER", "On Create View Holder Called");
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_thumbnail_item, parent, false);
    return new ThumbnailViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    final ThumbnailItem item = items.get(position);
    Log.v("THUMBNAILS_ADAPTER", "On Bind View Called");
    final ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;

    // Both branches set every color because RecyclerView reuses holders; without the else, a
    // holder that once showed the selected row would keep its highlight at another position.
    if (selectedPosition == position) {
      viewHolder.filterName.setTextColor(ContextCompat.getColor(context, R.color.white));

      viewHolder.filterName
          .setShadowLayer(2, 2, 2, ContextCompat.getColor(context, R.color.black));

      viewHolder.background.setBackgroundColor(
          ContextCompat.getColor(context, R.color.colorPrimary));
      viewHolder.thumbnail.setBackgroundColor(
          ContextCompat.getColor(context, R.color.colorPrimary));
    } else {

      viewHolder.filterName.setTextColor(ContextCompat.getColor(context, R.color.orange));
      viewHolder.filterName
          .setShadowLayer(1, 1, 1, ContextCompat.getColor(context, R.color.black));

      viewHolder.background.setBackgroundColor(
          ContextCompat.getColor(context, R.color.white));
      viewHolder.thumbnail.setBackgroundColor(
          ContextCompat.getColor(context, R.color.white));

    }

    Glide.with(context)
        .load(item.image)

        .apply(new RequestOptions().centerCrop())
        .into(viewHolder.thumbnail);

    viewHolder.filterName.setText(item.filterName);

    // Runs on every bind, so the notifyDataSetChanged after a tap replays the enter animation on
    // all bound rows.
    animateItem(viewHolder.thumbnail, position);

    viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        // Ignore clicks while a filter is being applied or on the filter already chosen
        if (((EditActivity) context).cvProgress.getVisibility() != View.VISIBLE
            && lastClickedPosition != position) {

          // Example: with row 2 selected, a tap on row 5 sends item 5's filter, sets both
          // positions to 5, and the rebind turns row 2 back to orange text on white; a second tap
          // on row 5 does nothing.
          callback.onThumbnailClick(item.filter);
          lastClickedPosition = position;
          selectedPosition = position;
          // Colors this holder at once; the full rebind that follows also sets the thumbnail
          // background, which is not set here.
          viewHolder.filterName.setTextColor(ContextCompat.getColor(context, R.color.white));
          viewHolder.filterName
              .setShadowLayer(2, 2, 2, ContextCompat.getColor(context, R.color.black));

          viewHolder.background.setBackgroundColor(
              ContextCompat.getColor(context, R.color.colorPrimary));
          notifyDataSetChanged();
        }
      }
    });
  }

  private void animateItem(View view, int position) {
    Animation animation = AnimationUtils.loadAnimation(context, R.anim.enter_from_left);
    // Cancels any animation still running on this view so the enter animation restarts from the
    // beginning.
    view.clearAnimation();
    view.startAnimation(animation);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Looks up the thumbnail, name text and background layout once for each inflated row, so binding
   * only assigns values.
   */
  public static class ThumbnailViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public TextView filterName;
    public LinearLayout background;

    public ThumbnailViewHolder(View itemView) {
      super(itemView);
      thumbnail = itemView.findViewById(R.id.thumbnail);
      filterName = itemView.findViewById(R.id.tvFilterName);
      background = itemView.findViewById(R.id.rlBack);
    }

  }
}
