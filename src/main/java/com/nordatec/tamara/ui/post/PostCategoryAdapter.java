/*
 * Lists post categories as radio buttons in a RecyclerView and reloads the post list for the one
 * tapped. A tap stores the row's adapter position in mSelectedItem and rebinds every row, and
 * binding checks only the row at that position. The tap then builds a throwaway PostFragment just
 * to call getByCategory, whose presenter reports to the PostView passed in here.
 */
package com.nordatec.tamara.ui.post;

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

public class PostCategoryAdapter extends RecyclerView.Adapter<PostCategoryAdapter.CategoryViewHolder> {

    private Activity activity;
    private List<CategoryData> categorys;
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public CategoryData data;
        public RadioButton radioButton;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.rb_category);
        }
    }
    private PostView postView;
    private int user_id;
    public PostCategoryAdapter(PostView postView, Activity activity, List<CategoryData> categorys, int user_id) {
        this.postView = postView;
        this.activity = activity;
        this.categorys = categorys;
        this.user_id = user_id;
    }
    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_recycler_post_category, null);
        return new CategoryViewHolder(v);
    }
    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int position) {
        final CategoryData item = categorys.get(position);
        holder.radioButton.setText(Utils.HTMLFormattingString(item.getCategoryTitle()));
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons sit in separate rows rather than one RadioGroup, so rebinding every
                // row is what unchecks the row tapped before.
                mSelectedItem = holder.getAdapterPosition();
                notifyItemRangeChanged(0, categorys.size());
                PostFragment post = new PostFragment();
                post.getByCategory(postView, activity, item.getCategoryId(), user_id);
            }
        });
        holder.radioButton.setChecked(position == mSelectedItem);
        holder.data = item;
    }
    /**
     * Starts as NO_POSITION (-1), so no row is checked until the first tap.
     */
    private int mSelectedItem = RecyclerView.NO_POSITION;
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != categorys ? categorys.size() : 0);
    }
}
