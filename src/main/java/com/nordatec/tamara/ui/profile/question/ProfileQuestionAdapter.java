/*
 * Shows a profile's questions in a RecyclerView with endless paging and owner-only actions on each
 * row. The question list is shared with the presenter, which appends a null entry as the loading
 * row and calls notifyDataChanged when a page arrives. Binding the last row fires the load-more
 * listener once per cycle. Each question row shows who asked and when, the title, HTML content cut
 * short with an in-place More link and the answer count, and it is dimmed when unpublished. On the
 * viewer's own profile a menu offers edit and hide or show, and tapping a row opens PostQAActivity
 * with the post id.
 */
package com.nordatec.tamara.ui.profile.question;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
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
import com.nordatec.tamara.api.data.UserQuestionData;
import com.nordatec.tamara.ui.post.edit.PostEditActivity;
import com.nordatec.tamara.ui.post.qa.PostQAActivity;
import com.nordatec.tamara.util.URLImageParser;
import com.nordatec.tamara.util.Utils;

import java.util.List;

public class ProfileQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType: TYPE_ITEM for a question and TYPE_LOAD for the
     * null placeholder row. They are instance fields, so they are read through an adapter
     * instance.
     */
    public final int TYPE_ITEM = 0;
    public final int TYPE_LOAD = 1;

    /**
     * isLoading stops a second load-more request until notifyDataChanged clears it;
     * isMoreDataAvailable stops requests once an empty or failed page arrives.
     */
    boolean isLoading = false, isMoreDataAvailable = true;
    /**
     * May stay null; onBindViewHolder then never asks for another page.
     */
    OnLoadMoreListener loadMoreListener;
    /**
     * Each adapter keeps its own screen's values, which its holders read.
     */
    ProfileQuestionView profileQuestionView;
    /**
     * Used to inflate rows, read string resources and start activities. When a show or hide is
     * confirmed it is cast to ProfileQuestionActivity, so it must be one.
     */
    Activity activity;
    /**
     * The same list object the presenter appends pages to and removes the placeholder from. The
     * constructor stores the reference rather than a copy, so both sides see every change.
     */
    List<UserQuestionData> profileQuestions;
    /**
     * The viewer's id and the id of the profile being shown. When they are equal, rows say the
     * "you" string instead of view_name and show the menu.
     */
    int user_id, view_id;
    /**
     * Only passed on to display_setting when a show or hide is confirmed.
     */
    String user_auth_code;
    String view_name;

    public ProfileQuestionAdapter(ProfileQuestionView questionView, Activity activity, List<UserQuestionData> profileQuestions, int user_id, int view_id, String user_auth_code, String view_name) {
        profileQuestionView = questionView;
        this.activity = activity;
        this.profileQuestions = profileQuestions;
        this.user_id = user_id;
        this.view_id = view_id;
        this.user_auth_code = user_auth_code;
        this.view_name = view_name;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than TYPE_ITEM gets the progress row, so the two codes are the only
        // layouts this adapter makes.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        if (viewType == TYPE_ITEM) {
            viewHolder = new ProfileQuestionHolder(layoutInflater.inflate(R.layout.item_recycler_profile_question, parent, false));
        } else {
            viewHolder = new LoadHolder(layoutInflater.inflate(R.layout.progress_item, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fires when the last position is bound. For example, with 10 entries, binding position 9
        // asks for more, but only while more data is expected, no request is in flight and a
        // listener is set.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            // Set before the call so that binding the new last row, including the placeholder the
            // presenter appends, does not start a second request.
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        // Placeholder rows are left as inflated; only question rows get data.
        if (getItemViewType(position) == TYPE_ITEM) {
            ((ProfileQuestionHolder) holder).bindData(profileQuestions.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading row; any non-null entry is a question.
        return profileQuestions.get(position) != null ? TYPE_ITEM : TYPE_LOAD;
    }

    @Override
    public int getItemCount() {
        return profileQuestions.size();
    }

    /**
     * Once this is false, onBindViewHolder stops asking for pages until it is set true again.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /* notifyDataChanged - New data received, so we reset the isLoading variable */
    public void notifyDataChanged() {
        // notifyDataSetChanged only schedules a rebind, so clearing the flag right after it still
        // happens before the last row is bound again.
        notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * Called from onBindViewHolder, on the thread that binds views, at most once until
     * notifyDataChanged clears isLoading.
     */
    interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    static class LoadHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * An inner, non-static class, so each holder reads the adapter's activity, ids, auth code and
     * name directly.
     */
    public class ProfileQuestionHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        public TextView txtDate;
        public TextView txtTitle;
        public LinearLayout linearContent;
        public TextView txtContent;
        public TextView txtMore;
        public TextView txtNumAnswer;
        public ImageView imgMenu;
        public CardView cardView;

        public ProfileQuestionHolder(View itemView) {
            super(itemView);

            // The views are looked up once per holder and reused across bindings, so bindData must
            // set every view's text, visibility and listener again each time.
            container = itemView.findViewById(R.id.container);
            txtDate = itemView.findViewById(R.id.label_date);
            txtTitle = itemView.findViewById(R.id.label_title);
            linearContent = itemView.findViewById(R.id.linear_content);
            txtContent = itemView.findViewById(R.id.label_content);
            txtMore = itemView.findViewById(R.id.label_more);
            cardView = itemView.findViewById(R.id.cardview_answer);
            imgMenu = itemView.findViewById(R.id.img_menu);
            txtNumAnswer = itemView.findViewById(R.id.label_num_answer);
        }

        void bindData(UserQuestionData question_data) {
            // These are final because the click listeners below capture them. They keep this
            // binding's values even after the holder is rebound to another row.
            final int id = question_data.getPostId();
            // The formatted title is both displayed and passed to the edit screen.
            final String title = Utils.HTMLFormattingString(question_data.getPostTitle());
            final String content = question_data.getPostContent();
            final int anonymous = question_data.getPostAnonymous();
            final int num_answer = question_data.getPostNumAnswer();
            String date = Utils.convertDateTimeToString(question_data.getPostCreateDate());
            final String publish = question_data.getPostPublish();

            String display_name;
            // On the viewer's own profile the asker is shown with the "you" string; otherwise
            // view_name is used.
            if (user_id == view_id) {
                display_name = activity.getResources().getString(R.string.profile_question_text_you);
            } else {
                display_name = view_name;
            }

            // The "asked" format string takes two arguments: the display name, then the converted
            // creation date.
            txtDate.setText(String.format(activity.getResources().getString(R.string.profile_question_text_asked), display_name, date));
            txtTitle.setText(title);

            // Empty content hides the whole content block. Otherwise the block is shown again,
            // which a recycled holder needs if it was hidden before.
            if (!content.equals("")) {
                linearContent.setVisibility(View.VISIBLE);
                // Only the first part of the content, limited by 240, is shown until More is
                // tapped. The full content is kept for the More click and for the edit screen.
                final String content_short = Utils.getSafeSubstring(content, 240);
                // The HTML is parsed with an image getter built from the activity and txtContent,
                // so img tags in the content are resolved through it.
                Spanned sourceString = Html.fromHtml(content_short, new URLImageParser(activity, txtContent), null);
                SpannableStringBuilder strBuilder = new SpannableStringBuilder(sourceString);
                // Each URLSpan in the parsed text is handed to Utils.makeLinkClickable together
                // with the mutable builder.
                URLSpan[] urls = strBuilder.getSpans(0, sourceString.length(), URLSpan.class);
                for(URLSpan span : urls) {
                    Utils.makeLinkClickable(activity, strBuilder, span);
                }
                txtContent.setText(strBuilder);
                // Without LinkMovementMethod, a TextView does not pass taps on to its spans.
                txtContent.setMovementMethod(LinkMovementMethod.getInstance());

                // More appears whenever the shortened text contains "...", including a "..." that
                // was already in the content itself.
                if (content_short.contains("...")) {
                    txtMore.setVisibility(View.VISIBLE);
                    // Tapping More hides itself and replaces the short text with the full content,
                    // parsed and linked the same way as above.
                    txtMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            txtMore.setVisibility(View.GONE);
                            Spanned sourceString = Html.fromHtml(content, new URLImageParser(activity, txtContent), null);
                            SpannableStringBuilder strBuilder = new SpannableStringBuilder(sourceString);
                            URLSpan[] urls = strBuilder.getSpans(0, sourceString.length(), URLSpan.class);
                            for(URLSpan span : urls) {
                                Utils.makeLinkClickable(activity, strBuilder, span);
                            }
                            txtContent.setText(strBuilder);
                            txtContent.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    });
                } else {
                    // Reset for recycled holders, so a short question does not keep a More link
                    // from an earlier binding.
                    txtMore.setVisibility(View.GONE);
                }
            } else {
                linearContent.setVisibility(View.GONE);
            }

            // Zero answers shows the no-answer string. Otherwise the count is formatted in as
            // text, for example 3 becomes "3" in the count string.
            txtNumAnswer.setText(num_answer == 0 ? activity.getResources().getString(R.string.profile_question_text_no_answer) : String.format(activity.getResources().getString(R.string.profile_question_text_count_answer), String.valueOf(num_answer)));
            // Any publish value other than exactly "Publish" dims the row to 40% opacity.
            container.setAlpha(!publish.equals("Publish") ? 0.4f : 1);
            // The menu is hidden on other users' profiles. Its listener is still attached below
            // but cannot be reached while the menu is hidden.
            imgMenu.setVisibility(user_id != view_id ? View.GONE : View.VISIBLE);
            imgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh dialog view is inflated on every tap, with no parent, because the
                    // AlertDialog supplies its own.
                    View promptView = LayoutInflater.from(v.getContext()).inflate(R.layout.dialog_profile_question, null);
                    TextView txtEditQuestion = promptView.findViewById(R.id.label_edit_question);
                    TextView txtHideQuestion = promptView.findViewById(R.id.label_hide_question);
                    TextView txtCancel = promptView.findViewById(R.id.label_cancel);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v.getContext(), -1);
                    alertDialogBuilder.setView(promptView);
                    // Final so that the nested SweetAlert dialogs can close this menu too.
                    final AlertDialog alertDialog = alertDialogBuilder.create();

                    txtEditQuestion.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Editing is allowed only while the question has no answers. The edit
                            // screen receives the id, the formatted title, the full raw content,
                            // the anonymous flag and the layout tag "profile".
                            if (num_answer == 0) {
                                Intent intent = new Intent(activity, PostEditActivity.class);
                                intent.putExtra("intent_post_id", id);
                                intent.putExtra("intent_post_title", title);
                                intent.putExtra("intent_post_content", content);
                                intent.putExtra("intent_post_anonymous", anonymous);
                                intent.putExtra("intent_post_edit_layout", "profile");
                                activity.startActivity(intent);
                                alertDialog.dismiss();
                            } else {
                                // With answers present, a warning is shown instead, and confirming
                                // it closes both the warning and the menu.
                                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(activity.getResources().getString(R.string.profile_question_text_failed))
                                        .setContentText(activity.getResources().getString(R.string.profile_question_text_alert_message_unedit))
                                        .setConfirmText(activity.getResources().getString(R.string.profile_question_text_alert_message_ok))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                                alertDialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        }
                    });

                    // The second menu item toggles. An unpublished question offers show, which
                    // asks the server for "Publish"; a published one offers hide, which asks for
                    // "Not Publish".
                    if (!publish.equals("Publish")) {
                        txtHideQuestion.setText(activity.getResources().getString(R.string.profile_question_text_show));
                        txtHideQuestion.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(activity.getResources().getString(R.string.profile_question_text_alert))
                                        .setContentText(activity.getResources().getString(R.string.profile_question_text_alert_message_show))
                                        .setCancelText(activity.getResources().getString(R.string.profile_question_text_alert_message_cancel))
                                        .setConfirmText(activity.getResources().getString(R.string.profile_question_text_alert_message_confirm))
                                        .showCancelButton(true)
                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                                alertDialog.dismiss();
                                            }
                                        })
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                                // The casted activity forwards the request with this
                                                // holder's captured post id.
                                                alertDialog.dismiss();
                                                ((ProfileQuestionActivity) activity).display_setting(profileQuestionView, activity, user_id, user_auth_code, id, "Publish");
                                            }
                                        })
                                        .show();
                            }
                        });
                    } else {
                        txtHideQuestion.setText(activity.getResources().getString(R.string.profile_question_text_hide));
                        txtHideQuestion.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(activity.getResources().getString(R.string.profile_question_text_alert))
                                        .setContentText(activity.getResources().getString(R.string.profile_question_text_alert_message_hide))
                                        .setCancelText(activity.getResources().getString(R.string.profile_question_text_alert_message_cancel))
                                        .setConfirmText(activity.getResources().getString(R.string.profile_question_text_alert_message_confirm))
                                        .showCancelButton(true)
                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                                alertDialog.dismiss();
                                            }
                                        })
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                                alertDialog.dismiss();
                                                // The answer check happens only after the user
                                                // confirms hiding. A question with answers then gets
                                                // a failure warning instead of a request.
                                                if (num_answer == 0) {
                                                    ((ProfileQuestionActivity) activity).display_setting(profileQuestionView, activity, user_id, user_auth_code, id, "Not Publish");
                                                } else {
                                                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                                                            .setTitleText(activity.getResources().getString(R.string.profile_question_text_failed))
                                                            .setContentText(activity.getResources().getString(R.string.profile_question_text_alert_message_unhide))
                                                            .setConfirmText(activity.getResources().getString(R.string.profile_question_text_alert_message_ok))
                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                    sDialog.dismissWithAnimation();
                                                                    alertDialog.dismiss();
                                                                }
                                                            })
                                                            .show();
                                                }
                                            }
                                        })
                                        .show();
                            }
                        });
                    }

                    // Cancel only closes the menu; nothing is sent.
                    txtCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    alertDialog.show();
                }
            });

            // A tap anywhere else on the row opens PostQAActivity with only the post id.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, PostQAActivity.class);
                    intent.putExtra("intent_post_id", id);
                    activity.startActivity(intent);
                }
            });
        }
    }
}
