/*
 * Feeds a RecyclerView that shows one post's header row, then its answers, then a progress row
 * while another page loads. Position 0 is always the header and is bound from the first header
 * entry. The answers list keeps a placeholder at index 0 so that list index and adapter position
 * match, and a null entry marks the loading row. Binding the last position calls the load-more
 * listener once; isLoading blocks repeat calls until notifyDataChanged clears it, and
 * setMoreDataAvailable(false) stops paging. Agree and follow taps change the bound data and labels
 * at once, then report through PostQAActivity's setAgree and setFollow.
 */
package com.nordatec.tamara.ui.post.qa;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nordatec.tamara.R;
import com.nordatec.tamara.api.data.AnswerData;
import com.nordatec.tamara.api.data.AnswerHeaderData;
import com.nordatec.tamara.ui.post.answer.PostAnswerActivity;
import com.nordatec.tamara.ui.profile.view.ProfileViewActivity;
import com.nordatec.tamara.util.Const;
import com.nordatec.tamara.util.URLImageParser;
import com.nordatec.tamara.util.Utils;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PostQAAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each adapter keeps its own; the row holders are inner classes so they read those of their
     * adapter.
     */
    Activity activity;
    /**
     * Not used by the adapter itself; it is only handed back to the activity's setAgree and
     * setFollow calls.
     */
    PostQAView postQAView;
    /**
     * Compared with each answer's author id to label the user's own answers "You", and sent with
     * auth_code on agree and follow taps.
     */
    int user_id;
    String auth_code;

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public final int TYPE_ITEM = 0;
    public final int TYPE_LOAD = 1;
    public final int TYPE_HEADER = 2;

    /**
     * Kept by reference, so entries added or removed elsewhere appear after a notify. Index 0 is a
     * placeholder behind the header, and a null entry becomes the loading row.
     */
    List<AnswerData> answers;
    /**
     * Only element 0 is ever bound.
     */
    List<AnswerHeaderData> headers;
    /**
     * isLoading is set when a page is requested and cleared in notifyDataChanged, so one page is
     * asked for at a time. isMoreDataAvailable turns paging off once it is false.
     */
    boolean isLoading = false, isMoreDataAvailable = true;

    /**
     * Positions below this count are headers; it is fixed at 1, so only position 0 is a header.
     */
    private int headerCount = 1;

    OnLoadMoreListener loadMoreListener;

    /**
     * The activity must be a PostQAActivity, because the agree and follow handlers cast it to that
     * class.
     */
    public PostQAAdapter(PostQAView postQAView, Activity activity, List<AnswerData> answers, int user_id, String auth_code, List<AnswerHeaderData> headers) {
        this.postQAView = postQAView;
        this.activity = activity;
        this.answers = answers;
        this.user_id = user_id;
        this.auth_code = auth_code;
        this.headers = headers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_HEADER) {
            View v = inflater.inflate(R.layout.item_header_qa, parent, false);
            viewHolder = new HeaderHolder(v);
        } else if (viewType == TYPE_ITEM) {
            View v = inflater.inflate(R.layout.item_recycler_qa, parent, false);
            viewHolder = new PostQAHolder(v);
        } else {
            View v = inflater.inflate(R.layout.progress_item, parent, false);
            viewHolder = new LoadHolder(v);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fires when the last position is bound. For example, with a placeholder and 10 answers
        // the size is 11, so binding position 10 requests the next page. The null row that then
        // appears at 11 does not fire again, because isLoading is already true. With no answers at
        // all, the header is the last row, so binding it asks for more.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        if (getItemViewType(position) == TYPE_ITEM) {
            ((PostQAHolder) holder).bindData(answers.get(position));
        }
        // The header position always binds the first header entry, whatever the placeholder at
        // that index holds.
        if (getItemViewType(position) == TYPE_HEADER) {
            ((HeaderHolder) holder).bindData(headers.get(0));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first so that the placeholder at answers index 0 is never treated as an answer.
        if (headerCount != 0 && position < headerCount) {
            return TYPE_HEADER;
        } else {
            // A null entry, added while a page loads, is shown as the progress row.
            if (answers.get(position) != null) {
                return TYPE_ITEM;
            } else {
                return TYPE_LOAD;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the header placeholder and any pending null row, so it is one more
        // than the number of real answers, plus one while loading.
        return answers.size();
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * isLoading is cleared only here, so the presenter must call this rather than
     * notifyDataSetChanged, or paging stays blocked.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Row for a single answer: author, HTML body, and the agree toggle with its count.
     */
    class PostQAHolder extends RecyclerView.ViewHolder {
        TextView txtAnswer, txtUserAnswer, txtAgree;
        CircleImageView imgUserAnswer;
        LinearLayout linearAnswerUser;
        LikeButton btnAgree;

        public PostQAHolder(View itemView) {
            super(itemView);

            txtAnswer = itemView.findViewById(R.id.label_answer);
            linearAnswerUser = itemView.findViewById(R.id.linear_answer_user);
            imgUserAnswer = itemView.findViewById(R.id.img_user_answer);
            txtUserAnswer = itemView.findViewById(R.id.label_user_answer);
            btnAgree = itemView.findViewById(R.id.button_heart);
            txtAgree = itemView.findViewById(R.id.label_agree);
        }

        /**
         * Rebuilds every view and listener on each bind. Rows are recycled, so nothing from a
         * previous answer may carry over.
         */
        void bindData(final AnswerData answerData) {
            final int answer_id = answerData.getAnswerId();
            final int answer_user_id = answerData.getUserId();
            String answer = answerData.getAnswerContent();
            final int anonymous = answerData.getAnswerAnonymous();
            final String photo = answerData.getUserImgThmb();
            final String display_name = answerData.getUserDisplayName();
            final String gender = answerData.getUserGender();


            String answer_you = "";
            // The user's own answers read "You" even when anonymous. Other anonymous answers read
            // "Someone", and named ones show the display name run through Utils.getSafeSubstring
            // with a limit of 20.
            if (answer_user_id == user_id) {
                answer_you = "You";
            } else {
                if (anonymous == 0) {
                    answer_you = Utils.getSafeSubstring(display_name, 20);
                } else {
                    answer_you = "Someone";
                }
            }

            // For anonymous answers the path is null, so Picasso makes no request and shows the
            // placeholder. Gender "m" gets the boy avatar and any other value the girl avatar.
            Picasso.with(activity)
                    .load(anonymous == 0 ? Utils.getPhotoProfile(photo) : null)
                    .error(gender.equals("m") ? R.drawable.anonymous_avatar_boy : R.drawable.anonymous_avatar_girl)
                    .placeholder(gender.equals("m") ? R.drawable.anonymous_avatar_boy : R.drawable.anonymous_avatar_girl)
                    .into(imgUserAnswer);
            txtUserAnswer.setText(answer_you);
            // Opens the author's profile only for non-anonymous answers; otherwise it shows a
            // toast.
            linearAnswerUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (anonymous == 0) {
                        Intent intent = new Intent(activity, ProfileViewActivity.class);
                        intent.putExtra("intent_profile_view_user_id", answer_user_id);
                        intent.putExtra("intent_profile_view_display_name", display_name);
                        activity.startActivity(intent);
                    } else {
                        Utils.displayToast(activity, "User set as Anonymous", Toast.LENGTH_SHORT);
                    }
                }
            });

            // Images in the HTML are fetched through URLImageParser into txtAnswer. Each link span
            // is then handed to Utils.makeLinkClickable.
            CharSequence writtenText = Html.fromHtml(answer, new URLImageParser(activity, txtAnswer), null);
            SpannableStringBuilder strBuilder = new SpannableStringBuilder(writtenText);
            URLSpan[] urls = strBuilder.getSpans(0, writtenText.length(), URLSpan.class);

            for (URLSpan span : urls) {
                Utils.makeLinkClickable(activity, strBuilder, span);
            }

            txtAnswer.setText(strBuilder);
            // Without LinkMovementMethod, taps on the link spans would not reach their click
            // handlers.
            txtAnswer.setMovementMethod(LinkMovementMethod.getInstance());

            // The stored count includes the user when they agree. For example, a count of 5 with
            // the user agreeing reads "You and 4 readers…", and a count of 1 reads "You agree…".
            if (answerData.getAnswerUserAgree()) {
                if ((answerData.getAnswerNumAgree() - 1) != 0) {
                    txtAgree.setText("You and " + (answerData.getAnswerNumAgree() - 1) + " readers agree with this answer");
                } else {
                    txtAgree.setText("You agree with this answer");
                }
            } else {
                if (answerData.getAnswerNumAgree() != 0) {
                    txtAgree.setText(answerData.getAnswerNumAgree() + " readers agree with this answer");
                } else {
                    txtAgree.setText("Be the first agree");
                }
            }

            // Reflects the stored state before the new listener is attached.
            btnAgree.setLiked(answerData.getAnswerUserAgree());

            // A new listener is set on each bind so that a recycled row acts on the answer now
            // bound to it.
            btnAgree.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    txtAgree.setVisibility(View.VISIBLE);
                    // The answer object in the list is changed, so a rebind of this row shows the
                    // new state without a reload. The label uses the same rule as the initial
                    // bind.
                    answerData.setAnswerUserAgree(true);
                    answerData.setAnswerNumAgree(answerData.getAnswerNumAgree() + 1);

                    if ((answerData.getAnswerNumAgree() - 1) != 0) {
                        txtAgree.setText("You and " + (answerData.getAnswerNumAgree() - 1) + " readers agree with this answer");
                    } else {
                        txtAgree.setText("You agree with this answer");
                    }
                    ((PostQAActivity) activity).setAgree(postQAView, activity, user_id, auth_code, answer_id, answer_user_id);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    // Reverses liked: the count drops by one, and the label falls back to "Be the
                    // first agree" when it reaches 0.
                    answerData.setAnswerUserAgree(false);
                    answerData.setAnswerNumAgree(answerData.getAnswerNumAgree() - 1);

                    if (answerData.getAnswerNumAgree() != 0) {
                        txtAgree.setText(answerData.getAnswerNumAgree() + " readers agree with this answer");
                    } else {
                        txtAgree.setText("Be the first agree");
                    }
                    ((PostQAActivity) activity).setAgree(postQAView, activity, user_id, auth_code, answer_id, answer_user_id);
                }
            });


        }
    }


    /**
     * Progress row for a null entry; it needs nothing from the adapter, so it is static.
     */
    static class LoadHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }


    /**
     * Row for the post itself: title, shortened content with a "more" expander, follow toggle,
     * tags, share and answer buttons.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtContent, txtMore, txtFollow;
        LinearLayout linearTag, linearFollow, linearShare, linearComment;
        ImageView imgFollow;

        public HeaderHolder(View itemView) {
            super(itemView);
            linearTag = itemView.findViewById(R.id.linear_tag);
            linearFollow = itemView.findViewById(R.id.linear_follow);
            imgFollow = itemView.findViewById(R.id.img_follow);
            txtTitle = itemView.findViewById(R.id.label_title);
            txtContent = itemView.findViewById(R.id.label_content);
            txtMore = itemView.findViewById(R.id.label_more);
            txtFollow = itemView.findViewById(R.id.label_follow);
            linearShare = itemView.findViewById(R.id.linear_share);
            linearComment = itemView.findViewById(R.id.linear_comment);
        }

        /**
         * Visibility is set in every branch because header holders can be reused.
         */
        void bindData(final AnswerHeaderData headerData) {
            final int post_id = headerData.getPostId();
            final int post_user_id = headerData.getPostRefUserId();
            final String post_title = headerData.getPostTitle();
            final String content = headerData.getPostContent();
            String tag = headerData.getTag();

            txtTitle.setText(post_title);

            // An empty body hides both the content and the "more" label.
            if (!content.equals("")) {
                txtContent.setVisibility(View.VISIBLE);
                String post_short = Utils.getSafeSubstring(content, 100);

                CharSequence writtenText = Html.fromHtml(post_short, new URLImageParser(activity, txtContent), null);
                SpannableStringBuilder strBuilder = new SpannableStringBuilder(writtenText);
                URLSpan[] urls = strBuilder.getSpans(0, writtenText.length(), URLSpan.class);
                for (URLSpan span : urls) {
                    Utils.makeLinkClickable(activity, strBuilder, span);
                }
                txtContent.setText(strBuilder);
                txtContent.setMovementMethod(LinkMovementMethod.getInstance());

                // Any "..." in the shortened text, including one written in the post itself, shows
                // the "more" label.
                if (post_short.contains("...")) {
                    txtMore.setVisibility(View.VISIBLE);
                    txtMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Expanding renders the full content in the same TextView and hides
                            // the label; it cannot be collapsed again.
                            txtMore.setVisibility(View.GONE);

                            CharSequence writtenText = Html.fromHtml(content, new URLImageParser(activity, txtContent), null);
                            SpannableStringBuilder strBuilder = new SpannableStringBuilder(writtenText);
                            URLSpan[] urls = strBuilder.getSpans(0, writtenText.length(), URLSpan.class);
                            for (URLSpan span : urls) {
                                Utils.makeLinkClickable(activity, strBuilder, span);
                            }
                            txtContent.setText(strBuilder);
                            txtContent.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    });
                } else {
                    txtMore.setVisibility(View.GONE);
                }
            } else {
                txtContent.setVisibility(View.GONE);
                txtMore.setVisibility(View.GONE);
            }

            txtFollow.setText(String.valueOf(headerData.getPostNumFollow()));
            // The filled icon means the user follows the post.
            imgFollow.setImageDrawable(headerData.getPostUserFollow() ? activity.getResources().getDrawable(R.drawable.icon_followed_post) : activity.getResources().getDrawable(R.drawable.icon_follow_post));
            linearFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag and count on the header object first, so the UI changes
                    // before the activity's setFollow is called. For example, 3 followers and
                    // followed becomes 2 and not followed.
                    if (headerData.getPostUserFollow()) {
                        headerData.setPostUserFollow(false);
                        headerData.setPostNumFollow(headerData.getPostNumFollow() - 1);
                        txtFollow.setText(String.valueOf(headerData.getPostNumFollow()));
                        imgFollow.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_follow_post));
                    } else {
                        headerData.setPostUserFollow(true);
                        headerData.setPostNumFollow(headerData.getPostNumFollow() + 1);
                        txtFollow.setText(String.valueOf(headerData.getPostNumFollow()));
                        imgFollow.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_followed_post));
                    }
                    ((PostQAActivity) activity).setFollow(postQAView, activity, user_id, auth_code, post_id, post_user_id);
                }
            });

            // Clears tag chips left from an earlier bind before adding new ones.
            linearTag.removeAllViews();
            // String.valueOf turns a null tag into "null", so this covers both a missing tag and
            // the literal text "null".
            if (String.valueOf(tag).equals("null")) {
                linearTag.setVisibility(View.GONE);
            } else {
                // Tags arrive as one string separated by ", "; for example, "java, android" yields
                // two chips.
                String[] tags = tag.split(", ");
                for (int i = 0; i < tags.length; i++) {
                    // The chip is inflated without a parent, so its layout params are set by hand
                    // before it is added.
                    LinearLayout newView = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.item_tag, null);
                    newView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    TextView textView = newView.findViewById(R.id.label_tag);
                    textView.setText(tags[i]);
                    linearTag.addView(newView);
                }
            }

            linearShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a slug from the title. For example, "How to start?" with post id 42
                    // becomes "how-to-start", then BASE_URL + "how-to-start_42.html".
                    String title = post_title.toLowerCase().replace(" ", "-").replace(".", "").replace("?", "").replace("/", "");
                    String url = Const.BASE_URL + title + "_" + post_id + ".html";
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareBody = post_title + " " + url + " @example_handle";
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
                }
            });

            linearComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the answer screen for this post, passing its id, owner, title and the
                    // detail-screen flag.
                    Intent intent = new Intent(activity, PostAnswerActivity.class);
                    intent.putExtra("intent_post_id", post_id);
                    intent.putExtra("intent_post_user_id", post_user_id);
                    intent.putExtra("intent_post_title", post_title);
                    intent.putExtra("intent_post_detail_screen", true);
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Called at most once per page, from onBindViewHolder, while isLoading is false.
     */
    interface OnLoadMoreListener {
        void onLoadMore();
    }
}
