/*
 * Shows a paged list of tips in a RecyclerView, where a null entry in the list stands for a
 * loading row with a progress bar. Binding the last position asks the registered load-more
 * listener for the next page, and isLoading stops repeat requests until notifyDataChanged clears
 * it after new items arrive. Each tip row shows its view count, shortened title and content, an
 * image loaded with Picasso, and a helpful toggle that changes the TipsData in place and sends the
 * like through a new TipsFragment. Tapping a row opens TipsDetailActivity with the tip's fields as
 * extras.
 */
package com.nordatec.tamara.ui.tips;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordatec.tamara.R;
import com.nordatec.tamara.api.data.TipsData;
import com.nordatec.tamara.ui.tips.detail.TipsDetailActivity;
import com.nordatec.tamara.util.Const;
import com.nordatec.tamara.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static so the static TipsHolder class can reach them; they are shared by every adapter
     * instance, so the most recently constructed adapter's values apply to all rows.
     */
    static Activity activity;
    static List<TipsData> tips;
    static TipsView tipsView;
    static int user_id;
    static String auth_code;
    /**
     * View types returned by getItemViewType: a real tip row or a progress row.
     */
    public final int TYPE_ITEM = 0;
    public final int TYPE_LOAD = 1;

    /**
     * isLoading blocks further load-more calls while a page is pending; isMoreDataAvailable turns
     * requests off once the last page is known.
     */
    OnLoadMoreListener loadMoreListener;
    boolean isLoading = false, isMoreDataAvailable = true;

    public TipsAdapter(TipsView tipsView, Activity activity, List<TipsData> tips, int user_id, String auth_code) {
        TipsAdapter.tipsView = tipsView;
        TipsAdapter.activity = activity;
        TipsAdapter.tips = tips;
        TipsAdapter.user_id = user_id;
        TipsAdapter.auth_code = auth_code;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        LayoutInflater inflater = LayoutInflater.from(activity);

        // Any type other than TYPE_ITEM gets the progress layout, so null list entries render as a
        // spinner.
        if(viewType == TYPE_ITEM){
            view = inflater.inflate(R.layout.item_recycler_tips, parent, false);
            viewHolder = new TipsHolder(view);
        } else {
            view = inflater.inflate(R.layout.progress_item, parent, false);
            viewHolder = new LoadHolder(view);
        }

        return  viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Fires only when the last position is bound. For example, with 10 entries, binding
        // position 9 sets isLoading and calls onLoadMore once; binding it again does nothing until
        // notifyDataChanged resets the flag.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null)
        {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        // Progress rows have no data, so only tip rows are bound.
        if(getItemViewType(position) == TYPE_ITEM) {
            TipsHolder holder = (TipsHolder) viewHolder;
            final TipsData tipsData = tips.get(position);
            holder.bindData(tipsData);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null element marks the loading placeholder; calling this with a position outside the
        // list throws.
        return tips.get(position) != null ? TYPE_ITEM : TYPE_LOAD;
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }

    static class TipsHolder extends RecyclerView.ViewHolder {

        TextView txtFollow;
        TextView txtTitle;
        ImageView imgTips;
        ImageView imgHelpful;
        TextView txtHelpful;
        TextView txtContent;

        public TipsHolder(View itemView) {
            super(itemView);
            this.txtFollow = itemView.findViewById(R.id.label_follow);
            this.txtTitle = itemView.findViewById(R.id.label_title);
            this.imgTips = itemView.findViewById(R.id.img_tips);
            this.imgHelpful = itemView.findViewById(R.id.img_helpful);
            this.txtHelpful = itemView.findViewById(R.id.label_helpful);
            this.txtContent = itemView.findViewById(R.id.label_content);
        }

        /**
         * Reads every displayed value from tipsData. The click handlers capture these locals,
         * except the like state and count, which they read from tipsData at click time so that
         * toggles are reflected.
         */
        void bindData(final TipsData tipsData) {
            final int id = tipsData.getTipsId();
            final int num_view = tipsData.getTipsNumView();
            final String title = Utils.HTMLFormattingString(tipsData.getTipsTitle());
            final String img = tipsData.getTpImg();
            final String content = tipsData.getTipsContent();
            final String written = tipsData.getTipsAuthor();
            final String tag = tipsData.getTag();

            this.txtFollow.setText(Utils.formatValue(num_view));
            // Title and content are passed through Utils.getSafeSubstring with limits of 75 and
            // 150.
            this.txtTitle.setText(Utils.getSafeSubstring(title, 75));
            // The image path is appended to Const.BASE_URL. The placeholder drawable is shown
            // while loading and also when loading fails.
            Picasso.with(activity).load(Const.BASE_URL+img)
                    .error(R.drawable.placeholder_tips)
                    .placeholder(R.drawable.placeholder_tips)
                    .into(this.imgTips);

            // With zero likes the helpful text is hidden entirely.
            if(tipsData.getTipsNumLike() == 0) {
                this.txtHelpful.setVisibility(View.GONE);
            } else {
                this.txtHelpful.setVisibility(View.VISIBLE);
            }

            // When the user has liked, the count includes them, so one is subtracted. For example,
            // 5 likes shows "You and 4 readers find this helpful", and 1 like shows "You find this
            // helpful".
            if(tipsData.getUserLike()) {
                if(tipsData.getTipsNumLike() - 1 != 0) {
                    this.txtHelpful.setText("You and "+(tipsData.getTipsNumLike() - 1)+" readers find this helpful");
                } else {
                    this.txtHelpful.setText("You find this helpful");
                }
                this.imgHelpful.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_helpfuled));
            } else {
                this.txtHelpful.setText(tipsData.getTipsNumLike()+" readers find this helpful");
                this.imgHelpful.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_helpful));
            }

            this.imgHelpful.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changes the same TipsData object held in the list, so rebinding the row or
                    // opening the detail screen shows the new state before the server answers.
                    if(tipsData.getUserLike()) {
                        tipsData.setUserLike(false);
                        tipsData.setTipsNumLike(tipsData.getTipsNumLike() - 1);
                        imgHelpful.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_helpful));
                        // Unliking the only like brings the count to 0, so the text is hidden,
                        // matching the rule used at bind time.
                        if(tipsData.getTipsNumLike() != 0) {
                            txtHelpful.setText(tipsData.getTipsNumLike()+" readers find this helpful");
                        } else {
                            txtHelpful.setVisibility(View.GONE);
                        }
                    } else {
                        tipsData.setUserLike(true);
                        tipsData.setTipsNumLike(tipsData.getTipsNumLike() + 1);
                        imgHelpful.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_helpfuled));
                        txtHelpful.setVisibility(View.VISIBLE);
                        // Liking from 0 raises the count to 1, which leaves 0 other readers and
                        // shows "You find this helpful".
                        if(tipsData.getTipsNumLike() - 1 != 0) {
                            txtHelpful.setText("You and "+(tipsData.getTipsNumLike() - 1)+" readers find this helpful");
                        } else {
                            txtHelpful.setText("You find this helpful");
                        }
                    }

                    // The new fragment is never attached. setLike builds its own presenter from
                    // the tipsView and activity passed in, so it does not rely on the fragment's
                    // views.
                    TipsFragment tipsFragment = new TipsFragment();
                    tipsFragment.setLike(tipsView, activity, user_id, auth_code, id);
                }
            });

            this.txtContent.setText(Utils.getSafeSubstring(Utils.HTMLFormattingString(content), 150));
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(activity, TipsDetailActivity.class);
                    i.putExtra("intent_tips_id", id);
                    i.putExtra("intent_tips_title", title);
                    i.putExtra("intent_tips_img", img);
                    i.putExtra("intent_tips_user_like", tipsData.getUserLike());
                    i.putExtra("intent_tips_num_view", num_view);
                    i.putExtra("intent_tips_num_helpful", tipsData.getTipsNumLike());
                    i.putExtra("intent_tips_content", content);
                    i.putExtra("intent_tips_written", written);
                    // String.valueOf turns a null tag into the text "null" rather than a null
                    // extra.
                    i.putExtra("intent_tips_tag", String.valueOf(tag));
                    i.putExtra("intent_tips_load_data", false);
                    activity.startActivity(i);
                }
            });
        }

    }

    /**
     * Holds the progress bar for the loading placeholder row; it has no binding logic.
     */
    static class LoadHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        public LoadHolder(View itemView) {
            super(itemView);
            this.progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Passing false stops any further onLoadMore calls from onBindViewHolder.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * Rebinds all rows first, then clears isLoading so that reaching the end again can request the
     * next page.
     */
    public void notifyDataChanged(){
        notifyDataSetChanged();
        isLoading = false;
    }

    interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

}
