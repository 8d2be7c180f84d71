/*
 * Feeds a RecyclerView with a paged list of question posts. Each non-null entry is drawn as a post
 * card and each null entry as a progress row. When the last row is bound, the adapter asks its
 * OnLoadMoreListener for one more page and then stays locked until the caller calls
 * notifyDataChanged; setMoreDataAvailable(false) stops further requests. A card shows either the
 * question body, when there are no answers, or a preview of one answer with an agree button. Taps
 * open other activities through intents keyed by the constants below, while hide, show, follow,
 * agree and report update the PostData in place and are passed to a fresh PostFragment together
 * with postView, user_id and auth_code.
 */
package com.nordatec.tamara.ui.post;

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
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nordatec.tamara.R;
import com.nordatec.tamara.api.data.PostData;
import com.nordatec.tamara.ui.post.answer.PostAnswerActivity;
import com.nordatec.tamara.ui.post.edit.PostEditActivity;
import com.nordatec.tamara.ui.post.qa.PostQAActivity;
import com.nordatec.tamara.ui.post.qs.PostQSActivity;
import com.nordatec.tamara.ui.profile.view.ProfileViewActivity;
import com.nordatec.tamara.util.Const;
import com.nordatec.tamara.util.URLImageParser;
import com.nordatec.tamara.util.Utils;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each adapter keeps its own; PostHolder is an inner class so it reads those of its adapter.
     */
    PostView postView;
    /**
     * Context for inflating layouts, starting intents and showing dialogs and toasts from every
     * card.
     */
    Activity activity;
    /**
     * Held as passed, not copied, so the caller adds or removes rows in this same list, including
     * a trailing null for the progress row, before calling notifyDataChanged.
     */
    List<PostData> posts;
    /**
     * Id of the signed-in user; compared with post and answer owners to label them "You" and to
     * show the edit and hide menu items only on the user's own posts.
     */
    int user_id;
    /**
     * Passed unchanged to the PostFragment calls made for display setting, follow and agree.
     */
    String auth_code;

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; TYPE_LOAD
     * marks a null slot in posts.
     */
    public final int TYPE_ITEM = 0;
    public final int TYPE_LOAD = 1;
    /**
     * True from the moment a page request is fired until notifyDataChanged runs, so repeated binds
     * of the last row do not fire the listener again for the same page.
     */
    boolean isLoading = false;
    /**
     * Once false, binding the last row never requests more, until setMoreDataAvailable(true) is
     * called again.
     */
    boolean isMoreDataAvailable = true;
    /**
     * May stay null, in which case binding the last row requests nothing.
     */
    OnLoadMoreListener loadMoreListener;

    //intent name
    public static final String INTENT_POST_ID = "intent_post_id";
    public static final String INTENT_POST_USER_ID = "intent_post_user_id";
    public static final String INTENT_POST_TITLE = "intent_post_title";
    public static final String INTENT_POST_CONTENT = "intent_post_content";
    public static final String INTENT_POST_ANONYMOUS = "intent_post_anonymous";
    /**
     * Passed as false when the answer screen is opened from a card in this list.
     */
    public static final String INTENT_POST_DETAIL_SCREEN = "intent_post_detail_screen";
    public static final String INTENT_ANSWER_ID = "intent_answer_id";
    public static final String INTENT_ANSWER_CONTENT = "intent_answer_content";
    public static final String INTENT_ANSWER_ANONYMOUS = "intent_answer_anonymous";

    /**
     * No paging listener is set here; call setLoadMoreListener afterwards for the list to request
     * further pages.
     */
    public PostAdapter(PostView view, Activity activity, List<PostData> posts, int user_id, String auth_code) {
        this.postView = view;
        this.activity = activity;
        this.posts = posts;
        this.user_id = user_id;
        this.auth_code = auth_code;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        return (viewType == TYPE_ITEM) ? new PostHolder(inflater.inflate(R.layout.item_recycler_post, parent, false))
                : new LoadHolder(inflater.inflate(R.layout.progress_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fires when the last position is bound; with 20 rows, binding position 19 triggers it.
        // isLoading is set before the call, so a bind that happens while the request is still
        // running does not ask for the same page twice.
        if (position >= getItemCount() - 1 && !isLoading && isMoreDataAvailable && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        // Progress rows carry no data, so only post rows are filled in.
        if(getItemViewType(position) == TYPE_ITEM) {
            ((PostHolder) holder).bindData(posts.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the loading row, so callers show the spinner by appending null
        // and take it out again before adding the next page.
        return (posts.get(position) != null) ? TYPE_ITEM : TYPE_LOAD;
    }

    @Override
    public int getItemCount() {
        // Null progress slots are counted as rows too.
        return posts.size();
    }

    /**
     * Set false once the last page has arrived, or a page failed, so the last-row bind stops
     * requesting more.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * Refreshes every row and then clears isLoading, so the next bind of the last row may request
     * another page; if this is never called after a request, paging stays locked.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * Paging only starts once a listener has been set here.
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * View lookups are cached once per holder; bindData sets texts, visibility and listeners again
     * every time the holder is reused for another post.
     */
    class PostHolder extends RecyclerView.ViewHolder {
        LinearLayout container,
                linearContent, linearAnswer, linearAnswerUser;
        TextView
                txtNote, txtTitle,
                txtContent, txtMore,
                txtUserAnswer, txtAgree,
                txtAnswer, txtReadMore,
                txtShared;
        ImageView imgMenu;
        CircleImageView imgUserAnswer;
        LikeButton btnAgree;
        CardView cardView;

        public PostHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);

            txtNote = itemView.findViewById(R.id.label_note);
            txtTitle = itemView.findViewById(R.id.label_title);
            imgMenu = itemView.findViewById(R.id.img_menu);

            linearContent = itemView.findViewById(R.id.linear_content);
            txtContent = itemView.findViewById(R.id.label_content);
            txtMore = itemView.findViewById(R.id.label_more);

            linearAnswer = itemView.findViewById(R.id.linear_answer);
            linearAnswerUser = itemView.findViewById(R.id.linear_answer_user);
            imgUserAnswer = itemView.findViewById(R.id.img_user_answer);
            txtUserAnswer = itemView.findViewById(R.id.label_user_answer);

            btnAgree = itemView.findViewById(R.id.button_heart);
            txtAgree = itemView.findViewById(R.id.label_agree);
            txtAnswer = itemView.findViewById(R.id.label_answer);
            txtReadMore = itemView.findViewById(R.id.label_read_more);

            txtShared = itemView.findViewById(R.id.label_shared);
            cardView = itemView.findViewById(R.id.cardview_answer);
        }

        /**
         * Copies the post's values into final locals so that the listeners created here capture
         * this post rather than whatever the holder shows later. A new PostFragment is created on
         * each bind and is used only to carry out the actions chosen from the card.
         */
        void bindData(final PostData postData) {
            final PostFragment postFragment = new PostFragment();

            final int id = postData.getPostId();
            final int post_user_id = postData.getUserId();
            final String title = Utils.HTMLFormattingString(postData.getPostTitle());
            final String content = postData.getPostContent();
            final int post_anonymous = postData.getPostAnonymous();
            final int num_answer = postData.getPostNumAnswer();
            final String display_name = postData.getUserDisplayName();
            final int post_featured = postData.getPostFeatured();

            // With user_id 7, a post by user 7 reads "You"; a post by user 9 with post_anonymous 0
            // reads its display name; a post by user 9 with any other anonymous value reads
            // "Someone". The owner check comes first, so the user's own anonymous posts still read
            // "You".
            final String post_you = ((post_user_id == user_id) ? "You" : ((post_anonymous == 0) ? display_name : "Someone"));

            //set user question or featured question
            txtNote.setText((post_featured != 1) ? post_you + " asked" : post_you + " (Featured)");
            // The author's profile opens only for non-anonymous posts; every anonymous post,
            // including the user's own, shows the anonymous toast instead.
            txtNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (post_anonymous == 0) {
                        Intent intent = new Intent(activity, ProfileViewActivity.class);
                        intent.putExtra("intent_profile_view_user_id", post_user_id);
                        intent.putExtra("intent_profile_view_display_name", display_name);
                        activity.startActivity(intent);
                    } else {
                        Utils.displayToast(activity, "User set as Anonymous", Toast.LENGTH_SHORT);
                    }
                }
            });

            //set title question
            txtTitle.setText(title);
            // The question screen is opened with the post id alone.
            txtTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PostQAActivity.class);
                    intent.putExtra(INTENT_POST_ID, id);
                    activity.startActivity(intent);
                }
            });

            // Any publish state other than exactly "Publish" dims the card to 40% opacity; the
            // hide and show actions below change this alpha directly, without a rebind.
            container.setAlpha((postData.getPostPublish().equals("Publish") ? 1.0f : 0.4f));

            //set menu
            imgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The menu dialog is inflated and wired again on every tap, so the hide/show
                    // and follow labels read the PostData state at that moment, including changes
                    // made from an earlier menu.
                    LayoutInflater li = LayoutInflater.from(activity);
                    View promptView = li.inflate(R.layout.dialog_post, null);

                    TextView
                            txtEdit = promptView.findViewById(R.id.label_edit),
                            txtHide = promptView.findViewById(R.id.label_hide),
                            txtFollow = promptView.findViewById(R.id.label_folllow),
                            txtShare = promptView.findViewById(R.id.label_share),
                            txtReport = promptView.findViewById(R.id.label_report),
                            txtCancel = promptView.findViewById(R.id.label_cancel);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, -1);
                    alertDialogBuilder.setView(promptView);

                    // Created before the item listeners are attached, so each of them can dismiss
                    // it.
                    final AlertDialog alertDialog = alertDialogBuilder.create();

                    //set edit post
                    txtEdit.setVisibility((post_user_id != user_id) ? View.GONE : View.VISIBLE);
                    // Editing is shown only to the owner and is allowed only while num_answer is
                    // 0; otherwise a warning appears, and confirming it also closes the menu. The
                    // title passed on is the one already formatted by Utils.HTMLFormattingString.
                    txtEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (num_answer == 0) {
                                Intent intent = new Intent(activity, PostEditActivity.class);
                                intent.putExtra(INTENT_POST_ID, id);
                                intent.putExtra(INTENT_POST_TITLE, title);
                                intent.putExtra(INTENT_POST_CONTENT, content);
                                intent.putExtra(INTENT_POST_ANONYMOUS, post_anonymous);
                                intent.putExtra("intent_post_edit_layout", "post");
                                activity.startActivity(intent);
                                alertDialog.dismiss();
                            } else {
                                SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("Oops...")
                                        .setContentText("Tidak dapat mengubah pertanyaan yang sudah ada jawaban.")
                                        .setConfirmText("Ok").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                                alertDialog.dismiss();
                                            }
                                        });
                                pDialog.show();
                            }
                        }
                    });

                    //set hide post
                    txtHide.setVisibility((post_user_id == user_id) ? View.VISIBLE : View.GONE);
                    // The hide item is built for the current state: an unpublished post gets a
                    // "Show question" action, and a published one gets "Hide question".
                    if (!postData.getPostPublish().equals("Publish")) {
                        txtHide.setText("Show question");
                        txtHide.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("Konfirmasi")
                                        .setContentText("Apakah anda yakin ingin menampilkan pertanyaan ini ?")
                                        .setCancelText("Tidak")
                                        .setConfirmText("Ya")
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
                                                // Showing has no answer check; PostData and the card
                                                // alpha are updated first, and then display_setting
                                                // is called with "Publish".
                                                postData.setPostPublish("Publish");
                                                sDialog.dismissWithAnimation();
                                                alertDialog.dismiss();
                                                container.setAlpha(1.0f);
                                                postFragment.display_setting(postView, activity, user_id, auth_code, id, "Publish");
                                            }
                                        });
                                pDialog.show();
                            }
                        });
                    } else {
                        txtHide.setText("Hide question");
                        txtHide.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("Konfirmasi")
                                        .setContentText("Apakah anda yakin ingin menyembunyikan pertanyaan ini ?")
                                        .setCancelText("Tidak")
                                        .setConfirmText("Ya")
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
                                                // Hiding asks for confirmation first and only then
                                                // checks num_answer; if answers exist, the menu is
                                                // already closed, nothing changes, and a second
                                                // warning explains why.
                                                sDialog.dismissWithAnimation();
                                                alertDialog.dismiss();
                                                if (num_answer == 0) {
                                                    postData.setPostPublish("Not Publish");
                                                    container.setAlpha(0.4f);
                                                    postFragment.display_setting(postView, activity, user_id, auth_code, id, "Not Publish");
                                                } else {
                                                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                                                            .setTitleText("Oops...")
                                                            .setContentText("Tidak dapat menyembunyikan pertanyaan yang sudah ada jawaban")
                                                            .setConfirmText("Ok")
                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                    sDialog.dismissWithAnimation();
                                                                    alertDialog.dismiss();
                                                                }
                                                            });
                                                    pDialog.show();
                                                }
                                            }
                                        });
                                pDialog.show();
                            }
                        });
                    }

                    //set follow post
                    if (postData.getPostUserFollow() == false) {
                        // Follow and unfollow flip the flag in PostData before calling setFollow,
                        // and both directions pass the same arguments to setFollow; the next menu
                        // shows the opposite label.
                        txtFollow.setText("Follow question");
                        txtFollow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                postData.setPostUserFollow(true);
                                alertDialog.dismiss();
                                Utils.displayToast(activity, "Follow question...", Toast.LENGTH_SHORT);
                                postFragment.setFollow(postView, activity, user_id, auth_code, id, post_user_id);
                            }
                        });
                    } else {
                        txtFollow.setText("Unfollow question");
                        txtFollow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                postData.setPostUserFollow(false);
                                alertDialog.dismiss();
                                Utils.displayToast(activity, "Unfollow question...", Toast.LENGTH_SHORT);
                                postFragment.setFollow(postView, activity, user_id, auth_code, id, post_user_id);
                            }
                        });
                    }

                    //share post
                    txtShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            // Builds a slug from the title: "How to code? Part 1." becomes "how to
                            // code? part 1.", then "how-to-code?-part-1.", then, after dropping
                            // dots, question marks and slashes, "how-to-code-part-1".
                            String post_title = title.toLowerCase().replace(" ", "-").replace(".", "").replace("?", "").replace("/", "");
                            // With id 42 this yields Const.BASE_URL followed by
                            // "how-to-code-part-1_42.html".
                            String url = Const.BASE_URL + post_title + "_" + id + ".html";
                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            // The shared text is the title, a space and the URL, followed by a
                            // fixed handle; the app name goes in the subject.
                            String shareBody = title + " " + url + " @sampleaccount";
                            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
                            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                            activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        }
                    });

                    //report post
                    txtReport.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            // The menu is closed first, and the post id and formatted title are
                            // then handed to sendReport.
                            postFragment.sendReport(postView, activity, id, title, user_id);
                        }
                    });

                    //close menu
                    txtCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });

            //if post has no answer
            if (num_answer == 0) {
                // Unanswered posts hide the answer block and show the card that leads to the
                // answer screen.
                linearAnswer.setVisibility(View.GONE);
                cardView.setVisibility(View.VISIBLE);

                //determine content post
                if (!content.equals("")) {
                    linearContent.setVisibility(View.VISIBLE);
                    // Only the first 240 characters of the HTML are rendered, through
                    // Utils.getSafeSubstring, and inline images are fetched by URLImageParser into
                    // txtContent.
                    String content_short = Utils.getSafeSubstring(content, 240);
                    Spanned spanned = Html.fromHtml(content_short, new URLImageParser(activity, txtContent), null);
                    SpannableStringBuilder strBuilder = new SpannableStringBuilder(spanned);
                    // Each URLSpan found in the rendered text is passed to
                    // Utils.makeLinkClickable, which works on the same builder that is then shown.
                    URLSpan[] urls = strBuilder.getSpans(0, spanned.length(), URLSpan.class);
                    for (URLSpan span : urls) {
                        Utils.makeLinkClickable(activity, strBuilder, span);
                    }
                    txtContent.setText(strBuilder);
                    // LinkMovementMethod lets the link spans receive taps inside the TextView.
                    txtContent.setMovementMethod(LinkMovementMethod.getInstance());

                    //determine read more or not
                    if (content_short.contains("...")) {
                        // The read-more link depends only on the shortened text containing "...";
                        // content that already has "..." within its first 240 characters shows the
                        // link as well.
                        txtMore.setVisibility(View.VISIBLE);
                        txtMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Expands in place: hides the link and renders the full content
                                // with the same image and link handling. PostData is not changed,
                                // so a rebound card shows the short form again.
                                txtMore.setVisibility(View.GONE);
                                Spanned spanned = Html.fromHtml(content, new URLImageParser(activity, txtContent), null);
                                SpannableStringBuilder strBuilder = new SpannableStringBuilder(spanned);
                                URLSpan[] urls = strBuilder.getSpans(0, spanned.length(), URLSpan.class);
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
                    linearContent.setVisibility(View.GONE);
                }

                //view post detail
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the answer screen with the post id, owner id and formatted title.
                        Intent intent = new Intent(activity, PostAnswerActivity.class);
                        intent.putExtra(INTENT_POST_ID, id);
                        intent.putExtra(INTENT_POST_USER_ID, post_user_id);
                        intent.putExtra(INTENT_POST_TITLE, title);
                        intent.putExtra(INTENT_POST_DETAIL_SCREEN, false);
                        activity.startActivity(intent);
                    }
                });
            } else {
                // Answered posts show the answer returned by getPostAnswer, so that answer is read
                // for every post whose num_answer is not 0.
                final int answer_id = postData.getPostAnswer().getAnswerId();
                final int answer_user_id = postData.getPostAnswer().getUserId();
                final int answer_anonymous = postData.getPostAnswer().getAnswerAnonymous();
                final String answer_display_name = postData.getPostAnswer().getUserDisplayName();
                final String answer_user_photo = postData.getPostAnswer().getUserImgThmb();
                // The answer preview is cut to 250 characters, and further down the author's name
                // is cut to 18.
                final String answer_content = Utils.getSafeSubstring(postData.getPostAnswer().getAnswerContent(), 250);
                final String answer_gender = postData.getPostAnswer().getUserGender();

                // Uses the same order as the post label, so the user's own answers read "You" even
                // when they are anonymous.
                final String answer_you = ((answer_user_id == user_id) ? "You" : ((answer_anonymous == 0) ? Utils.getSafeSubstring(answer_display_name, 18) : "Someone"));

                //set answer user
                linearAnswer.setVisibility(View.VISIBLE);
                linearContent.setVisibility(View.GONE);
                cardView.setVisibility(View.GONE);

                // Anonymous answers load null, so Picasso shows the avatar drawable instead of a
                // photo; a failed photo load shows the same avatar. A gender of "m" selects the
                // boy avatar, and every other value selects the girl avatar.
                Picasso.with(activity)
                        .load((answer_anonymous == 0) ? Utils.getPhotoProfile(answer_user_photo) : null)
                        .error((answer_gender.equals("m")) ? R.drawable.anonymous_avatar_boy : R.drawable.anonymous_avatar_girl)
                        .placeholder((answer_gender.equals("m")) ? R.drawable.anonymous_avatar_boy : R.drawable.anonymous_avatar_girl)
                        .into(imgUserAnswer);
                txtUserAnswer.setText(answer_you);
                // The answer author's profile opens only when the answer is not anonymous.
                linearAnswerUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (answer_anonymous == 0) {
                            Intent intent = new Intent(activity, ProfileViewActivity.class);
                            intent.putExtra("intent_profile_view_user_id", answer_user_id);
                            intent.putExtra("intent_profile_view_display_name", answer_display_name);
                            activity.startActivity(intent);
                        } else {
                            Utils.displayToast(activity, "User set as Anonymous", Toast.LENGTH_SHORT);
                        }
                    }
                });

                //view answer
                Spanned spanned = Html.fromHtml(answer_content, new URLImageParser(activity, txtAnswer), null);
                SpannableStringBuilder strBuilder = new SpannableStringBuilder(spanned);
                URLSpan[] urls = strBuilder.getSpans(0, spanned.length(), URLSpan.class);
                for (URLSpan span : urls) {
                    Utils.makeLinkClickable(activity, strBuilder, span);
                }
                txtAnswer.setText(strBuilder);
                txtAnswer.setMovementMethod(LinkMovementMethod.getInstance());
                // Tapping the answer text opens the full answer by its id.
                txtAnswer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, PostQSActivity.class);
                        intent.putExtra(INTENT_ANSWER_ID, answer_id);
                        activity.startActivity(intent);
                    }
                });

                //determine read more or not
                txtReadMore.setVisibility((answer_content.contains("...")) ? View.VISIBLE : View.GONE);
                // Read-more is shown when the 250-character preview contains "..."; like the
                // answer text, it opens PostQSActivity with the answer id.
                txtReadMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, PostQSActivity.class);
                        intent.putExtra(INTENT_ANSWER_ID, answer_id);
                        activity.startActivity(intent);
                    }
                });

                //set agree post
                btnAgree.setLiked(postData.getPostAnswer().getAnswerUserAgree());
                // Agree is optimistic: the flag, the count in PostData and the label change at
                // once, so 4 agrees become 5 on like and go back to 4 on unlike. setAgree is then
                // called with the same arguments in both directions.
                btnAgree.setOnLikeListener(new OnLikeListener() {
                    @Override
                    public void liked(LikeButton likeButton) {
                        postData.getPostAnswer().setAnswerUserAgree(true);
                        postData.getPostAnswer().setAnswerNumAgree(postData.getPostAnswer().getAnswerNumAgree() + 1);
                        txtAgree.setText(String.valueOf(postData.getPostAnswer().getAnswerNumAgree()));
                        postFragment.setAgree(postView, activity, user_id, auth_code, answer_id, answer_user_id);
                    }

                    @Override
                    public void unLiked(LikeButton likeButton) {
                        postData.getPostAnswer().setAnswerUserAgree(false);
                        postData.getPostAnswer().setAnswerNumAgree(postData.getPostAnswer().getAnswerNumAgree() - 1);
                        txtAgree.setText(String.valueOf(postData.getPostAnswer().getAnswerNumAgree()));
                        postFragment.setAgree(postView, activity, user_id, auth_code, answer_id, answer_user_id);
                    }
                });
                // The count label is set on every bind, so a recycled card shows this answer's
                // count rather than the previous one.
                txtAgree.setText(String.valueOf(postData.getPostAnswer().getAnswerNumAgree()));

                //get all answer
                txtShared.setText("View all " + Utils.formatValue(num_answer) + " answers >");
                // The label shows num_answer as formatted by Utils.formatValue, and a tap opens
                // the question screen with the post id, as the title does.
                txtShared.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, PostQAActivity.class);
                        intent.putExtra(INTENT_POST_ID, id);
                        activity.startActivity(intent);

                    }
                });
            }
        }
    }

    /**
     * Holder for a null progress row; it is never bound to data, and its progress bar is only
     * looked up.
     */
    static class LoadHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadHolder(View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Called from onBindViewHolder at most once per loading cycle; the implementer loads the next
     * page and then calls notifyDataChanged, or calls setMoreDataAvailable(false) when nothing
     * more is left.
     */
    interface OnLoadMoreListener {
        void onLoadMore();
    }
}
