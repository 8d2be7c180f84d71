/*
 * Shows tip categories as radio buttons in a RecyclerView with a single selection tracked by
 * adapter position. Clicking a button records its position, rebinds every row so that only that
 * button stays checked, and asks a new TipsFragment to reload tips for that category through
 * getByCategory.
 */
package com.nordatec.tamara.ui.tips;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.nordatec.tamara.R;
import com.nordatec.tamara.api.data.CategoryData;
import com.nordatec.tamara.util.Utils;

import java.util.List;

public class TipsCategoryAdapter extends RecyclerView.Adapter<TipsCategoryAdapter.CategoryViewHolder> {

    /**
     * NO_POSITION means no button starts checked.
     */
    private int mSelectedItem = RecyclerView.NO_POSITION;
    private Activity activity;
    private List<CategoryData> categorys;
    private TipsView tipsView;
    private int user_id;

    public TipsCategoryAdapter(TipsView tipsView, Activity activity, List<CategoryData> categorys, int user_id) {
        this.tipsView = tipsView;
        this.activity = activity;
        this.categorys = categorys;
        this.user_id = user_id;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the layout params of the item root are not applied.
        View v = LayoutInflater.from(activity).inflate(R.layout.item_recycler_tips_category, null);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int pos) {

        final CategoryData item = categorys.get(pos);

        holder.radioButton.setText(Utils.HTMLFormattingString(item.getCategoryTitle()));
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the live adapter position rather than pos, which was captured at bind time
                // and can be stale after the list changes.
                mSelectedItem = holder.getAdapterPosition();
                // Rebinds every row so that setChecked below clears the previously selected
                // button.
                notifyItemRangeChanged(0, categorys.size());
                TipsFragment tips = new TipsFragment();
                // The title is passed along because getByCategory uses it to choose the "popular"
                // sort for category 0.
                tips.getByCategory(tipsView, activity, item.getCategoryId(), item.getCategoryTitle(), user_id);
            }
        });
        // Reset on each bind because recycled holders keep their earlier checked state.
        holder.radioButton.setChecked(pos == mSelectedItem);
        holder.data = item;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return categorys != null ? categorys.size() : 0;
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {

        public CategoryData data;
        public RadioButton radioButton;

        public CategoryViewHolder(View view) {
            super(view);
            this.radioButton = itemView.findViewById(R.id.rb_category);
        }
    }

}
