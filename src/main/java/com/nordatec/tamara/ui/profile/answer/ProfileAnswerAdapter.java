/*
 * Shows one user's answers in a RecyclerView, one row per answer, and lets the owner of the
 * profile edit an answer or hide and show it. A null entry in the list is a loading row, and
 * getItemViewType turns it into a progress spinner. When the last row is bound, the adapter calls
 * loadMoreListener once and sets isLoading. The presenter's loadMoreData then adds a null entry to
 * the same list, replaces it with the next page, and calls notifyDataChanged to clear the flag.
 * Row taps open the question or answer screens. The row menu confirms through SweetAlertDialog and
 * then calls ProfileAnswerActivity.display_setting.
 */
package com.nordatec.tamara.ui.profile.answer;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nordatec.tamara.R;
import com.nordatec.tamara.api.data.UserAnswerData;
import com.nordatec.tamara.ui.post.answer.edit.PostAnswerEditActivity;
import com.nordatec.tamara.ui.post.qa.PostQAActivity;
import com.nordatec.tamara.ui.post.qs.PostQSActivity;
import com.nordatec.tamara.util.URLImageParser;
import com.nordatec.tamara.util.Utils;

import java.util.List;

public class ProfileAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType: a real answer is TYPE_ITEM and a null list
     * entry is TYPE_LOAD.
     */
    public final int TYPE_ITEM = 0;
    public final int TYPE_LOAD = 1;

    /**
     * Each adapter keeps its own screen's values, which its ProfileAnswerHolders read.
     */
    ProfileAnswerView profileAnswerView;
    Activity activity;
    List<UserAnswerData> profileAnswers;
    int user_id;
    int view_id;
    String user_auth_code;
    String view_name;

    /**
     * isLoading blocks repeated load-more calls while a page is being fetched. isMoreDataAvailable
     * turns paging off once a page comes back empty or fails.
     */
    boolean isLoading = false;
    boolean isMoreDataAvailable = true;

    OnLoadMoreListener loadMoreListener;

    /**
     * The list is kept by reference, not copied. Entries the caller adds to or removes from that
     * same list, as loadMoreData does, appear only after a notify call.
     */
    public ProfileAnswerAdapter(
            ProfileAnswerView profileAnswerView,
            Activity activity,
            List<UserAnswerData> profileAnswers,
            int user_id,
            int view_id,
            String user_auth_code,
            String view_name) {

        this.profileAnswerView = profileAnswerView;
        this.activity = activity;
        this.profileAnswers = profileAnswers;
        this.user_id = user_id;
        this.view_id = view_id;
        this.user_auth_code = user_auth_code;
        this.view_name = view_name;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View view = null;

        // Any view type other than TYPE_ITEM gets the progress layout, so a null entry always
        // renders as a spinner row.
        if (viewType == TYPE_ITEM) {
            view = layoutInflater.inflate(R.layout.item_recycler_profile_answer, parent,
                    false);
            viewHolder = new ProfileAnswerHolder(view);
        } else {
            view = layoutInflater.inflate(R.layout.progress_item, parent, false);
            viewHolder = new LoadHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fires only while binding the last row. With 10 entries, binding position 9 triggers a
        // load and position 8 does not. isLoading is set before the call, so rebinding that row,
        // or binding the null spinner row that the load appends, does not fire a second request.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        // Loading rows need no data, because their layout already shows the spinner; only answer
        // rows are filled in.
        if (getItemViewType(position) == TYPE_ITEM) {
            ((ProfileAnswerHolder) holder).bindData(profileAnswers.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the marker for the loading row; any other entry is an answer.
        return profileAnswers.get(position) != null ? TYPE_ITEM : TYPE_LOAD;
    }

    @Override
    public int getItemCount() {
        // The count includes the null loading row while one is in the list.
        return profileAnswers.size();
    }

    /**
     * Once set to false, binding the last row never calls onLoadMore again; nothing in this
     * adapter sets it back to true.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * Redraws every row and then clears isLoading, so a later bind of the last row can ask for the
     * next page. If it is not called after a load-more ends, paging stalls with isLoading still
     * true.
     */
    public void notifyDataChanged() {
        //refresh data
        notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * Without a listener, binding the last row loads nothing.
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /* ----------------------- View Item ---------------------------*/

    public class ProfileAnswerHolder extends RecyclerView.ViewHolder {

        public TextView txtDate;
        public TextView txtTitle;
        public TextView txtAnswer;
        public TextView txtReadMore;
        public ImageView imgMenu;
        /**
         * Root of the row; its alpha is lowered for answers that are not published.
         */
        LinearLayout container;

        public ProfileAnswerHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container);
            txtDate = itemView.findViewById(R.id.label_date);
            txtTitle = itemView.findViewById(R.id.label_title);
            txtAnswer = itemView.findViewById(R.id.label_answer);
            txtReadMore = itemView.findViewById(R.id.label_read_more);
            imgMenu = itemView.findViewById(R.id.img_menu);

        }

        /**
         * Runs for every bind, including recycled views. Each listener is set again here, so each
         * one captures the ids of the current answer and not those of the row the view showed
         * before.
         */
        void bindData(UserAnswerData userAnswerData) {

            // These values are final so the anonymous click listeners below can capture them.
            final int post_id = userAnswerData.getPostId();
            final int answer_id = userAnswerData.getAnswerId();
            final int anonymous = userAnswerData.getAnswerAnonymous();

            final String post_title = Utils.HTMLFormattingString(userAnswerData.getPostTitle());
            final String answer = userAnswerData.getAnswerContent();
            final String date = Utils.convertDateTimeToString(userAnswerData.getAnswerCreateDate());
            final String publish = userAnswerData.getAnswerPublish();
            final String display_name;

            // Equal ids mean the viewer is looking at their own profile, so the line names them
            // with the "you" string instead of view_name.
            if (user_id==view_id){
                display_name = activity.getString(R.string.profile_answer_text_you);
            } else {
                display_name = view_name;
            }
            // The format string receives the display name first and the formatted date second.
            txtDate.setText(
                    String.format(activity.getString(R.string.profile_answer_text_answered),
                            display_name,
                            date));
            txtTitle.setText(post_title);

            // The answer HTML passes through Utils.getSafeSubstring with a limit of 250 before
            // parsing. URLImageParser loads images for the answer's text view, and no tag handler
            // is given.
            final Spanned sp = Html.fromHtml(
                    Utils.getSafeSubstring(
                            answer, 250),
                    new URLImageParser(activity, txtAnswer), null);

            // Copies the parsed text into a mutable builder, so Utils.makeLinkClickable can change
            // each URL span in place before the text is set.
            SpannableStringBuilder strBuilder = new SpannableStringBuilder(sp);
            URLSpan[] urls = strBuilder.getSpans(0, sp.length(),
                    URLSpan.class);
            for (URLSpan span : urls) {
                Utils
                        .makeLinkClickable(activity, strBuilder, span);
            }
            txtAnswer.setText(strBuilder);
            // Without LinkMovementMethod, link spans in a TextView do not react to taps.
            txtAnswer.setMovementMethod(LinkMovementMethod.getInstance());

            // Tapping the answer text or Read More opens PostQSActivity for this answer; tapping
            // the title opens PostQAActivity for the parent post.
            txtAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PostQSActivity.class);
                    intent.putExtra("intent_answer_id", answer_id);
                    activity.startActivity(intent);
                }
            });

            txtReadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PostQSActivity.class);
                    intent.putExtra("intent_answer_id", answer_id);
                    activity.startActivity(intent);
                }
            });

            txtTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PostQAActivity.class);
                    intent.putExtra("intent_post_id", post_id);
                    activity.startActivity(intent);
                }
            });

            // Only the exact string "Publish" shows the row at full opacity; any other value dims
            // it to 0.4.
            container.setAlpha(publish.equals("Publish") ? 1.0f : 0.4f);

            // The edit and hide menu appears only on the viewer's own profile.
            imgMenu.setVisibility(user_id == view_id ? View.VISIBLE : View.GONE);

            imgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // Builds a new dialog on every tap, so its listeners always see the current
                    // row's values.
                    View promptView = LayoutInflater.from(v.getContext()).inflate(
                            R.layout.dialog_profile_answer, null);
                    TextView txtEditAnswer = promptView.findViewById(
                            R.id.label_edit_answer);
                    TextView txtHideAnswer = promptView.findViewById(
                            R.id.label_hide_answer);
                    TextView txtCancel = promptView.findViewById(R.id.label_cancel);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v.getContext(),
                            -1);
                    alertDialogBuilder.setView(promptView);

                    // The dialog is created before the listeners are set, because each option
                    // button has to dismiss it.
                    final AlertDialog alertDialog = alertDialogBuilder.create();

                    txtEditAnswer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Passes the formatted title and the full answer content rather than
                            // the shortened text shown in the row.
                            Intent intent = new Intent(activity, PostAnswerEditActivity.class);
                            intent.putExtra("intent_answer_id", answer_id);
                            intent.putExtra("intent_post_title", post_title);
                            intent.putExtra("intent_answer_content", answer);
                            intent.putExtra("intent_answer_anonymous", anonymous);
                            activity.startActivity(intent);
                            alertDialog.dismiss();
                        }
                    });
                    // The label and action depend on the current state. An unpublished answer
                    // offers Show, which sends "Publish"; a published answer offers Hide, which
                    // sends "Not Publish".
                    if (!publish.equals("Publish")) {

                        txtHideAnswer.setText(activity.getResources().getString(
                                R.string.profile_answer_text_show));
                        txtHideAnswer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(
                                                activity.getResources().getString(
                                                        R.string.profile_answer_text_alert))
                                        .setContentText(
                                                activity.getResources().getString(
                                                        R.string.profile_answer_text_alert_message_show))
                                        .setCancelText(
                                                activity.getResources().getString(
                                                        R.string.profile_answer_text_alert_message_cancel))
                                        .setConfirmText(
                                                activity.getResources().getString(
                                                        R.string.profile_answer_text_alert_message_confirm))
                                        .showCancelButton(true)
                                        .setCancelClickListener(
                                                new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {

                                                        // Cancel closes both the confirmation and the menu
                                                        // dialog, and nothing is sent.
                                                        sDialog.dismissWithAnimation();

                                                        alertDialog.dismiss();

                                                    }
                                                })
                                        .setConfirmClickListener(
                                                new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {

                                                        // After both dialogs close, the activity is cast to
                                                        // ProfileAnswerActivity and asked to set the answer
                                                        // to "Publish". Any other activity type would throw
                                                        // ClassCastException here.
                                                        sDialog.dismissWithAnimation();

                                                        alertDialog.dismiss();

                                                        // display answer
                                                        ((ProfileAnswerActivity) activity).display_setting(
                                                                profileAnswerView,
                                                                activity,
                                                                user_id,
                                                                user_auth_code,
                                                                post_id,
                                                                answer_id,
                                                                "Publish");

                                                    }
                                                })
                                        .show();

                            }
                        });

                    } else {

                        // A published answer gets the Hide label; confirming it sends "Not
                        // Publish" through the same activity call.
                        txtHideAnswer.setText(activity.getResources().getString(
                                R.string.profile_answer_text_hide));
                        txtHideAnswer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(
                                                activity.getResources().getString(
                                                        R.string.profile_answer_text_alert))
                                        .setContentText(
                                                activity.getResources().getString(
                                                        R.string.profile_answer_text_alert_message_hide))
                                        .setCancelText(
                                                activity.getResources().getString(
                                                        R.string.profile_answer_text_alert_message_cancel))
                                        .setConfirmText(
                                                activity.getResources().getString(
                                                        R.string.profile_answer_text_alert_message_confirm))
                                        .showCancelButton(true)
                                        .setCancelClickListener(
                                                new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {

                                                        sDialog.dismissWithAnimation();

                                                        alertDialog.dismiss();

                                                    }
                                                })
                                        .setConfirmClickListener(
                                                new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {

                                                        // Closes both dialogs before the request is sent, as
                                                        // the Show path does.
                                                        sDialog.dismissWithAnimation();

                                                        alertDialog.dismiss();

                                                        // not display answer
                                                        ((ProfileAnswerActivity) activity).display_setting(
                                                                profileAnswerView,
                                                                activity,
                                                                user_id,
                                                                user_auth_code,
                                                                post_id,
                                                                answer_id,
                                                                "Not Publish");

                                                    }
                                                })
                                        .show();

                            }
                        });
                    }

                    // Closes only the menu and leaves the answer unchanged.
                    txtCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    // Shows the menu only after all three options have listeners.
                    alertDialog.show();
                }
            });

        }
    }

    /* ----------------------- LoadHolder ---------------------------*/
    static class LoadHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        /**
         * The progress bar comes from the progress_item layout and spins without any binding.
         */
        public LoadHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }

    /* --------------- Interface for loadMoreListener --------------*/
    interface OnLoadMoreListener {
        /**
         * Called from onBindViewHolder with isLoading already set. The receiver ends the load by
         * calling notifyDataChanged.
         */
        void onLoadMore();
    }
}
