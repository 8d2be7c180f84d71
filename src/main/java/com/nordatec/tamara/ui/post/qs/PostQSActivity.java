/*
 * Shows one answer to a post with the post's title, tags, content, follow count and agree state.
 * From here the user can refresh, follow, agree, share, open the answerer's profile, view all
 * answers or write one. onCreate reads the stored user id and auth code, keeps the content
 * invisible and asks the presenter for the answer whose id came in the intent. The PostQSView
 * callbacks then drive the screen: onQSPreProcess shows the spinner, and onQSSuccess fills every
 * widget and attaches handlers that change the local AnswerDetailData and call the presenter.
 * Every exit goes through presenter.close with the isUpdate flag.
 */
package com.nordatec.tamara.ui.post.qs;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordatec.tamara.R;
import com.nordatec.tamara.api.data.AnswerDetailData;
import com.nordatec.tamara.app.GoogleAnalyticsApplication;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.ui.post.PostFragment;
import com.nordatec.tamara.ui.post.answer.PostAnswerActivity;
import com.nordatec.tamara.ui.post.qa.PostQAActivity;
import com.nordatec.tamara.ui.profile.view.ProfileViewActivity;
import com.nordatec.tamara.util.URLImageParser;
import com.nordatec.tamara.util.Utils;
import com.google.android.gms.analytics.Tracker;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PostQSActivity extends AppCompatActivity implements PostQSView {

    private Preference preference;
    private Preference.User userPreference;

    /**
     * Read once in onCreate and reused for every reload, whether from onRestart or pull to
     * refresh.
     */
    private int user_id, answer_id;
    private String user_auth_code;
    /**
     * Set once the user toggles agree or follow, and never reset. It is passed to presenter.close
     * on every exit.
     */
    private boolean isUpdate = false;

    private PostQSPresenter presenter;

    @Bind(R.id.swipe_layout) SwipeRefreshLayout _refreshLayout;
    @Bind(R.id.container) LinearLayout _container;
    @Bind(R.id.linear_said) LinearLayout _linearSaid;

    @Bind(R.id.img_cancel) ImageView _cancel;

    @Bind(R.id.label_title) TextView _titleLabel;
    @Bind(R.id.linear_tag) LinearLayout _linearTag;

    @Bind(R.id.label_follow) TextView _followLabel;
    @Bind(R.id.linear_follow) LinearLayout _linearFollow;
    @Bind(R.id.img_follow) ImageView _followImg;

    @Bind(R.id.label_content) TextView _contentLabel;
    @Bind(R.id.label_more) TextView _moreLabel;

    @Bind(R.id.linear_share) LinearLayout _linearShare;
    @Bind(R.id.linear_comment) LinearLayout _linearComment;

    @Bind(R.id.linear_answer_user) LinearLayout _linearAnswerUser;
    @Bind(R.id.img_user_answer) CircleImageView _answerUserImg;
    @Bind(R.id.label_user_answer) TextView _answerUserLabel;
    @Bind(R.id.label_answer) TextView _answerLabel;

    @Bind(R.id.button_heart) LikeButton _heartButton;
    @Bind(R.id.label_agree) TextView _agreeLabel;

    @Bind(R.id.label_shared) TextView _sharedLabel;
    @Bind(R.id.label_view_all) TextView _viewAllLabel;

    private Tracker tracker;

    /**
     * Static, so it is shared by every instance of this screen. When it is true, the next
     * onRestart clears it and reloads, so setting it once gives one reload.
     */
    public static boolean redirect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setCrashlytics(this);

        setContentView(R.layout.activity_qs);
        // Must follow setContentView, because the binder finds each widget in the inflated layout.
        ButterKnife.bind(this);

        preference = Preference.getInstance(this);
        // The stored user under the key "preference.user" supplies the id and auth code that every
        // follow and agree call sends.
        userPreference = preference.getObject("preference.user", Preference.User.class);
        user_id = userPreference.getUserId();
        user_auth_code = userPreference.getUserAuthCode();

        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication)getApplication();
        tracker = application.getDefaultTracker();

        // INVISIBLE keeps the layout space but hides the content until onQSSuccess shows it, so a
        // failed first load leaves only the alert.
        _container.setVisibility(View.INVISIBLE);
        _linearSaid.setVisibility(View.INVISIBLE);

        // Falls back to 0 when the intent carries no answer id; the request is still made with
        // that value.
        answer_id = getIntent().getIntExtra("intent_answer_id", 0);
        presenter = new PostQSPresenterImp(this, this);
        presenter.getData(answer_id, user_id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a return from a child screen records another view of "Post QS
        // Screen".
        Utils.setAnalytics(tracker, "Post QS Screen");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Without this flag a restart shows the data already loaded, with no new request.
        if(redirect){
            redirect = false;
            presenter.getData(answer_id, user_id);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving the screen is up to presenter.close. It gets whether
        // anything changed, the shared PostFragment.postView and the user id.
        presenter.close(isUpdate, PostFragment.postView, user_id);
    }

    @Override
    public void onAction() {
        _refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        _refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull repeats the first request with the same answer and user ids.
                presenter.getData(answer_id, user_id);
            }
        });

        _cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel icon exits exactly as back does.
                presenter.close(isUpdate, PostFragment.postView, user_id);
            }
        });
    }

    @Override
    public void onQSPreProcess() {
        // Posting defers setRefreshing until the view has been laid out. A direct call before the
        // first layout pass may not show the spinner.
        _refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                _refreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onQSSuccess(List<AnswerDetailData> data) {
        // Stops the spinner started by onQSPreProcess or by a pull.
        _refreshLayout.setRefreshing(false);

        _container.setVisibility(View.VISIBLE);
        _linearSaid.setVisibility(View.VISIBLE);

        // Only the first entry is shown; an empty list throws IndexOutOfBoundsException here.
        final AnswerDetailData answer = data.get(0);

        final int post_id = answer.getPostId();
        final int post_user_id = answer.getPostRefUserId();
        final String post_title = answer.getPostTitle();
        final String post_content = answer.getPostContent();
        final int answer_user_id = answer.getUserId();
        final int answer_anonymous = answer.getAnswerAnonymous();
        final String answer_display_name = answer.getUserDisplayName();
        int post_num_answer = answer.getPostNumAnswer();

        final String answer_content = answer.getAnswerContent();
        final String answer_user_gender = answer.getUserGender();
        final String answer_user_img = answer.getUserImgThmb();

        // The viewer's own answer reads "You", even when it is anonymous. Otherwise anonymous 0
        // shows the display name cut to 20 by getSafeSubstring, and any other value shows
        // "Someone". For example, user_id 7 with answer_user_id 7 gives "You".
        String answer_you = answer_user_id == user_id ? "You" : (answer_anonymous == 0 ? Utils.getSafeSubstring(answer_display_name, 20) : "Someone");

        presenter.tag(_linearTag, answer.getTag());

        _titleLabel.setText(post_title);

        if(!post_content.equals("")){
            _contentLabel.setVisibility(View.VISIBLE);

            String post_short = Utils.getSafeSubstring(post_content, 100);

            // URLImageParser loads inline images into _contentLabel. The spans go into a mutable
            // builder so that each URLSpan can be handed to Utils.makeLinkClickable.
            CharSequence sequencePostContent = Html.fromHtml(post_short, new URLImageParser(this, _contentLabel), null);
            SpannableStringBuilder strBuilderContent = new SpannableStringBuilder(sequencePostContent);
            URLSpan[] urlsContent = strBuilderContent.getSpans(0, sequencePostContent.length(), URLSpan.class);
            for (URLSpan span : urlsContent) {
                Utils.makeLinkClickable(this, strBuilderContent, span);
            }

            _contentLabel.setText(strBuilderContent);
            // LinkMovementMethod is what delivers taps to the clickable spans; without it the
            // links render but do nothing.
            _contentLabel.setMovementMethod(LinkMovementMethod.getInstance());

            // a shortened text ends with "...", so offer the full content
            if(post_short.contains("...")){
                _moreLabel.setVisibility(View.VISIBLE);

                _moreLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The label hides itself after one tap, and the full post_content is
                        // rendered the same way as the short text.
                        _moreLabel.setVisibility(View.GONE);

                        CharSequence contentString = Html.fromHtml(post_content, new URLImageParser(PostQSActivity.this, _contentLabel), null);
                        SpannableStringBuilder strBuilderString = new SpannableStringBuilder(contentString);
                        URLSpan[] urlsString = strBuilderString.getSpans(0, contentString.length(), URLSpan.class);
                        for (URLSpan span : urlsString) {
                            Utils.makeLinkClickable(PostQSActivity.this, strBuilderString, span);
                        }

                        _contentLabel.setText(strBuilderString);
                        _contentLabel.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                });
            }
            else{
                _moreLabel.setVisibility(View.GONE);
            }
        }
        else{
            _contentLabel.setVisibility(View.GONE);
            _moreLabel.setVisibility(View.GONE);
        }

        // anonymous answers load no photo and fall back to the avatar
        String photo_profile = null;
        if(answer_anonymous == 0){
            photo_profile = Utils.getPhotoProfile(answer_user_img);
        }

        // Any value other than "m" falls to the girl avatar, including an empty string. The same
        // drawable serves as placeholder and as the error image.
        String gender = answer_user_gender.equals("m") ? "m" : "f";
        Picasso.with(this).
                load(photo_profile).
                error(gender.equals("m") ? R.drawable.anonymous_avatar_boy : R.drawable.anonymous_avatar_girl)
                .placeholder(gender.equals("m") ? R.drawable.anonymous_avatar_boy : R.drawable.anonymous_avatar_girl)
                .into(_answerUserImg);

        _answerUserLabel.setText(answer_you);

        _linearAnswerUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Profiles open only for non-anonymous answers; anonymous ones show a toast.
                if(answer_anonymous == 0){
                    Intent postIntent = new Intent(PostQSActivity.this, ProfileViewActivity.class);
                    postIntent.putExtra("intent_profile_view_user_id", answer_user_id);
                    postIntent.putExtra("intent_profile_view_display_name", answer_display_name);
                    startActivity(postIntent);
                }
                else{
                    Utils.displayToast(PostQSActivity.this, "User set as Anonymous", Toast.LENGTH_SHORT);
                }
            }
        });

        // The answer is rendered in full, with no truncation or more label.
        CharSequence sequenceAnswerContent = Html.fromHtml(answer_content, new URLImageParser(this, _answerLabel), null);
        SpannableStringBuilder strBuilderAnswerContent = new SpannableStringBuilder(sequenceAnswerContent);
        URLSpan[] urlsAnswerContent = strBuilderAnswerContent.getSpans(0, sequenceAnswerContent.length(), URLSpan.class);
        for (URLSpan span : urlsAnswerContent) {
            Utils.makeLinkClickable(this, strBuilderAnswerContent, span);
        }

        _answerLabel.setText(strBuilderAnswerContent);
        _answerLabel.setMovementMethod(LinkMovementMethod.getInstance());

        _followLabel.setText(String.valueOf(answer.getPostNumFollow()));
        // The icon shows whether the viewer already follows the post.
        _followImg.setImageDrawable(answer.getPostUserFollow() ? getResources().getDrawable(R.drawable.icon_followed_post) : getResources().getDrawable(R.drawable.icon_follow_post));

        // the agree count is kept without the current user, who is shown as "You"
        if(answer.getAnswerUserAgree()){
            // This setter changes the shared answer object, and the agree handlers below read the
            // reduced count. For example, a server count of 5 becomes 4 and shows "You and 4
            // readers…", and a count of 1 becomes 0 and shows "You agree with this answer".
            answer.setAnswerNumAgree(answer.getAnswerNumAgree() - 1);
            if(answer.getAnswerNumAgree() != 0){
                _agreeLabel.setText("You and " + answer.getAnswerNumAgree() + " readers agree with this answer");
            }
            else{
                _agreeLabel.setText("You agree with this answer");
            }
        }
        else{
            if(answer.getAnswerNumAgree() != 0){
                _agreeLabel.setText(answer.getAnswerNumAgree() + " readers agree with this answer");
            }
            else{
                _agreeLabel.setText("Be the first agree");
            }
        }

        String shared = Utils.formatValue(post_num_answer) + " others have said...";
        // The formatted count plus its phrase is cut to 32 characters by getSafeSubstring.
        _sharedLabel.setText(Utils.getSafeSubstring(shared, 32));

        _linearFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The local state and label flip at once, before the presenter call, and the count
                // moves by exactly one. The call carries the same arguments in either direction,
                // with no flag for which way it went.
                if (answer.getPostUserFollow()) {
                    answer.setPostUserFollow(false);
                    answer.setPostNumFollow(answer.getPostNumFollow() - 1);

                    _followLabel.setText(String.valueOf(answer.getPostNumFollow()));
                    _followImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_follow_post));
                } else {
                    answer.setPostUserFollow(true);
                    answer.setPostNumFollow(answer.getPostNumFollow() + 1);

                    _followLabel.setText(String.valueOf(answer.getPostNumFollow()));
                    _followImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_followed_post));
                }

                presenter.follow(user_id, user_auth_code, answer.getPostId(), answer.getPostRefUserId());
                // Only set to true, never back, so toggling twice still reports a change on exit.
                isUpdate = true;
            }
        });

        _heartButton.setLiked(answer.getAnswerUserAgree());
        _heartButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                _agreeLabel.setVisibility(View.VISIBLE);

                // The count here excludes the viewer (see the reduction above), so liking never
                // changes the number. A count of 4 reads "You and 4 readers…" when liked and "4
                // readers…" when unliked.
                if(answer.getAnswerNumAgree() != 0){
                    _agreeLabel.setText("You and " + answer.getAnswerNumAgree() + " readers agree with this answer");
                }
                else{
                    _agreeLabel.setText("You agree with this answer");
                }

                answer.setAnswerUserAgree(true);

                // The same call is made for agree and for un-agree, with no flag for which one.
                presenter.agree(user_id, user_auth_code, answer_id, answer_user_id);
                isUpdate = true;
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if(answer.getAnswerNumAgree() != 0){
                    _agreeLabel.setText(answer.getAnswerNumAgree() + " readers agree with this answer");
                }
                else{
                    _agreeLabel.setText("Be the first agree");
                }

                answer.setAnswerUserAgree(false);
                presenter.agree(user_id, user_auth_code, answer_id, answer_user_id);
                isUpdate = true;
            }
        });

        Utils.PaintFlags(_viewAllLabel);
        _viewAllLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens PostQAActivity for the whole post, keyed only by its id.
                Intent postIntent = new Intent(PostQSActivity.this, PostQAActivity.class);
                postIntent.putExtra("intent_post_id", post_id);
                startActivity(postIntent);
            }
        });

        // The presenter attaches the share behaviour to this row, using the post title and id.
        presenter.share(_linearShare, post_title, post_id);

        _linearComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent postIntent = new Intent(PostQSActivity.this, PostAnswerActivity.class);
                postIntent.putExtra("intent_post_id", post_id);
                postIntent.putExtra("intent_post_user_id", post_user_id);
                postIntent.putExtra("intent_post_title", post_title);
                // The flag false is passed along with the post id, owner and title.
                postIntent.putExtra("intent_post_detail_screen", false);
                startActivity(postIntent);
            }
        });
    }

    @Override
    public void onQSFailed() {
        // The content stays hidden if this was the first load; only the spinner is cleared.
        _refreshLayout.setRefreshing(false);
        Utils.ErrorAlert(this, "Oops...", "Fetch data failed");
    }

    @Override
    public void onInternetFailed() {
        _refreshLayout.setRefreshing(false);
        Utils.ErrorAlert(this, "Oops...", getResources().getString(R.string.no_internet));
    }
}
