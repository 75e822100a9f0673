/*
 * Lists Category items as banner rows in a RecyclerView and passes taps on available categories to
 * a subclass through onCategoryClick. The view holder's fields are filled by ButterKnife.bind.
 * bindItemViewHolder sets the name, loads the banner with Glide and uses the coming-soon flag to
 * decide whether the row can be clicked. The first row always shows a bundled default banner in
 * place of its category's image URL.
 */
package com.cyvelia.fastive.photoframes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.datalayers.model.Category;

import java.util.ArrayList;

public abstract class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {
    private ArrayList<Category> categories;
    private Context context;


    /**
     * The list is kept by reference and never replaced, so the rows and the count follow whatever
     * the caller's list holds.
     */
    public CategoryAdapter(ArrayList<Category> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public void bindItemViewHolder(MyViewHolder holder, int position) {
        Category category = categories.get(position);
        holder.tvGrpCategoryName.setText(category.getCategoryName());
        // Only position 0 loads the local drawable. For example, position 0 never reads
        // getImageUrl, while position 3 loads categories.get(3).getImageUrl().
        if (position == 0) {
            Glide.with(context).load(R.drawable.ic_default_back_banner).into(holder.ivCategoryBanner);
        } else {
            Glide.with(context).load(category.getImageUrl()).into(holder.ivCategoryBanner);
        }
        // Coming-soon categories show the label and lose any click listener a recycled row had, so
        // only available categories reach onCategoryClick.
        if (!category.getIsComingSoon()) {
            holder.tvComingSoon.setVisibility(View.INVISIBLE);
            // The lambda captures this bind's position and category, so the position passed on is
            // the one from bind time.
            holder.itemView.setOnClickListener(v -> handleItemClick(position, category, v));
        } else {
            holder.tvComingSoon.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(null);
        }
    }

    private void handleItemClick(int position, Category category, View v) {
        onCategoryClick(position, category);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Runs on the UI thread, and only for rows whose category is not coming soon.
     */
    public abstract void onCategoryClick(int position, Category category);

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivCategoryBanner)
        ImageView ivCategoryBanner;

        @BindView(R.id.tvGrpCategoryName)
        TextView tvGrpCategoryName;

        @BindView(R.id.tvComingSoon)
        TextView tvComingSoon;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields through the matching ViewBinding class; before this
            // call the fields are null.
            ButterKnife.bind(this, itemView);
        }

    }
}
