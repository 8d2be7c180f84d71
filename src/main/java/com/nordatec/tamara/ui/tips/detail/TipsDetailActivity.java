/*
 * Shows one tip: its image, title, view count, author, a helpful count with a like toggle, HTML
 * content with clickable links, tags, and a paged comment list with a form to post a comment.
 * onCreate reads the stored user and the tip's intent extras, builds the presenter, calls
 * presenter.view, starts loading comment page 1, then either asks the presenter for the tip or
 * builds the tags from the extra. The presenter answers through the TipsDetailView callbacks
 * below, which redraw views and update the shared fields page, total_data, num_helpful and
 * user_like. A like click sets isUpdate, which is passed to presenter.close on back or on the back
 * label.
 */
package com.nordatec.tamara.ui.tips.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nordatec.tamara.R;
import com.nordatec.tamara.api.data.TipsDetailData;
import com.nordatec.tamara.app.GoogleAnalyticsApplication;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.ui.tips.TipsFragment;
import com.nordatec.tamara.util.Const;
import com.nordatec.tamara.util.URLImageParser;
import com.nordatec.tamara.util.Utils;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TipsDetailActivity extends AppCompatActivity implements TipsDetailView {
    @Bind(R.id.swipe_layout) SwipeRefreshLayout _refreshLayout;
    @Bind(R.id.scrollView) ScrollView _scrollView;
    @Bind(R.id.img_tips) ImageView _imgTips;
    @Bind(R.id.label_title) TextView _titleLabel;
    @Bind(R.id.label_follow) TextView _followLabel;
    @Bind(R.id.img_helpful) ImageView _helpfulImg;
    @Bind(R.id.label_helpful) TextView _helpfulLabel;
    @Bind(R.id.label_content) TextView _contentLabel;
    @Bind(R.id.label_written) TextView _writtenLabel;
    @Bind(R.id.linear_helpful) LinearLayout _linearHelpful;
    @Bind(R.id.img_note_helpful) ImageView _noteHelpfulImg;
    @Bind(R.id.linear_tag) LinearLayout _linearTag;
    @Bind(R.id.label_agree) TextView _agreeLabel;
    @Bind(R.id.label_back) TextView _backLabel;
    @Bind(R.id.cb_like) CheckBox _like;
    @Bind(R.id.img_comment) ImageView _comment;
    @Bind(R.id.img_share) ImageView _share;
    @Bind(R.id.input_text_comment) TextInputLayout _commentError;
    @Bind(R.id.input_comment) EditText _commentText;
    @Bind(R.id.cardview_submit) CardView _submitComment;
    @Bind(R.id.progressBar) ProgressBar _progressBar;
    @Bind(R.id.label_count_comment) TextView _countCommentLabel;
    @Bind(R.id.linear_comment) LinearLayout _linearComment;
    @Bind(R.id.progressBarMore) ProgressBar _progressBarMore;
    @Bind(R.id.label_more) TextView _moreLabel;
    private Preference.User userPreference;
    private Preference preference;
    private Tracker tracker;
    private String user_auth_code, title, img, content, written, comment, tag;
    /**
     * page is the comment page last requested and starts at 1; total_data is the running sum of
     * counts passed to onParam; remaining comes from onParam and decides whether the more label
     * shows.
     */
    private int user_id, tips_id, num_view, num_helpful, page = 1, total_data, remaining;
    /**
     * user_like is the current user's like state and is flipped locally by the like listener;
     * isUpdate turns true after any like click and is never reset in this class.
     */
    private boolean user_like, isLoad, isUpdate = false;
    private TipsDetailPresenter presenter;
    private SweetAlertDialog progress;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setCrashlytics(this);
        setContentView(R.layout.activity_tips_detail);
        ButterKnife.bind(this);

        preference = Preference.getInstance(this);
        // The user id and auth code are read once here and reused for every like and comment
        // request made later from this screen.
        userPreference = preference.getObject("preference.user", Preference.User.class);
        user_id = userPreference.getUserId();
        user_auth_code = userPreference.getUserAuthCode();
        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication)getApplication();
        tracker = application.getDefaultTracker();

        Intent i = getIntent();
        // Missing extras fall back to 0 or false, and missing strings come back null; when the
        // load flag is false, onLoad calls written.equals and parses content, so those two extras
        // must be present.
        tips_id = i.getIntExtra("intent_tips_id", 0);
        title = i.getStringExtra("intent_tips_title");
        img = i.getStringExtra("intent_tips_img");
        user_like = i.getBooleanExtra("intent_tips_user_like", false);
        num_view = i.getIntExtra("intent_tips_num_view", 0);
        num_helpful = i.getIntExtra("intent_tips_num_helpful", 0);
        content = i.getStringExtra("intent_tips_content");
        written = i.getStringExtra("intent_tips_written");
        tag = i.getStringExtra("intent_tips_tag");
        isLoad = i.getBooleanExtra("intent_tips_load_data", false);

        // Comment loading starts here for both branches, before the tip itself is fetched or
        // drawn.
        presenter = new TipsDetailPresenterImp(this, this);
        presenter.view(tips_id);
        presenter.loadComment(_linearComment, page, tips_id);

        // With the load flag set, the tip is fetched and onTipsSuccess later fills the views and
        // builds the tags; otherwise the tags come from the intent extra and onLoad fills the
        // rest.
        if (isLoad) {
            presenter.getData(tips_id, user_id);
        } else {
            presenter.tag(_linearTag, tag);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // The screen name is sent on every resume, including the return to this screen from
        // another one.
        Utils.setAnalytics(tracker, "Tips Detail Screen");
    }

    @Override public void onBackPressed() {
        // super.onBackPressed is not called, so leaving the screen depends entirely on
        // presenter.close.
        presenter.close(isUpdate, TipsFragment.tipsView, user_id);
    }

    @Override public void onLoad() {
        // Only draws from the intent fields when no fetch was requested; when the load flag is
        // set, onTipsSuccess does the drawing instead.
        if (!isLoad) {
            Picasso.with(this)
                    .load(Const.BASE_URL + img)
                    .error(R.drawable.placeholder_tips)
                    .placeholder(R.drawable.placeholder_tips)
                    .into(_imgTips);
            _titleLabel.setText(title);
            _followLabel.setText(Utils.formatValue(num_view));
            // An empty author hides the line, but the text is still set, so it reads "Written by "
            // if the line is shown again.
            _writtenLabel.setVisibility(written.equals("") ? View.GONE : View.VISIBLE);
            _writtenLabel.setText("Written by " + written);
            _like.setChecked(user_like);
            // Visibility is decided from the received count before the user's own like is
            // subtracted, so a count of 1 liked by the user stays visible.
            _helpfulLabel.setVisibility(num_helpful == 0 ? View.GONE : View.VISIBLE);
            _agreeLabel.setVisibility(num_helpful == 0 ? View.GONE : View.VISIBLE);
            // The received count includes the user, so one is subtracted and the result stays in
            // num_helpful as the number of other readers. For example, 5 with user_like becomes 4,
            // "You and 4 readers find this helpful"; 1 becomes 0, "You find this helpful".
            if (user_like) {
                num_helpful = num_helpful - 1;
                if (num_helpful != 0) {
                    _helpfulLabel.setText("You and " + num_helpful + " readers find this helpful");
                    _agreeLabel.setText("You and " + num_helpful + " readers find this helpful");
                } else {
                    _helpfulLabel.setText("You find this helpful");
                    _agreeLabel.setText("You find this helpful");
                }
                _helpfulImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_helpfuled));
                _noteHelpfulImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_helpfuled));
            } else {
                _helpfulLabel.setText(num_helpful + " readers find this helpful");
                _agreeLabel.setText(num_helpful + " readers find this helpful");
                _helpfulImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_helpful));
                _noteHelpfulImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_helpful));
            }

            // URLImageParser handles img tags in the HTML; each link span in the copy is then
            // passed to Utils.makeLinkClickable.
            Spanned sp = Html.fromHtml(content, new URLImageParser(this, _contentLabel), null);
            SpannableStringBuilder strBuilder = new SpannableStringBuilder(sp);
            URLSpan[] urls = strBuilder.getSpans(0, sp.length(), URLSpan.class);
            for (URLSpan span : urls) {
                Utils.makeLinkClickable(this, strBuilder, span);
            }
            _contentLabel.setText(strBuilder);
            // Without LinkMovementMethod the TextView would not pass taps on to the link spans.
            _contentLabel.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override public void onAction() {
        _refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        _refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                presenter.getData(tips_id, user_id);
            }
        });
        _backLabel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                presenter.close(isUpdate, TipsFragment.tipsView, user_id);
            }
        });
        // The same listener goes on the checkbox, the helpful layout and its image, so a tap on
        // any of them toggles the like once.
        _like.setOnClickListener(like);
        _linearHelpful.setOnClickListener(like);
        _helpfulImg.setOnClickListener(like);
        _comment.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The scroll is posted instead of run directly, so it happens after the click has
                // been handled; FOCUS_DOWN moves to the bottom of the scroll view.
                _scrollView.post(new Runnable() {
                    @Override public void run() {
                        _scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        });
        _submitComment.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The text is kept in the comment field because onValidate sends it only after the
                // presenter reports the result.
                comment = Utils.textInput(_commentText);
                presenter.validate(comment);
            }
        });
        _share.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                presenter.share(tips_id, title);
            }
        });
        _moreLabel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // page is advanced before the request; onParam then overwrites it with the page
                // value the presenter passes back.
                page = page + 1;
                presenter.loadMoreComment(_linearComment, _progressBarMore, page, tips_id);
            }
        });
    }

    /**
     * page and remaining are replaced, but total_data is added, so counts from successive pages
     * sum. For example, 10 then 5 gives "15 Comments", which is why onCommentSuccess resets it to
     * 0 before reloading.
     */
    @Override public void onParam(int pages, int remainings, int total_datas) {
        page = pages;
        remaining = remainings;
        total_data = total_data + total_datas;

        // A remaining value of 0 hides the more label, so no further pages can be requested.
        _moreLabel.setVisibility(remaining == 0 ? View.GONE : View.VISIBLE);
        _countCommentLabel.setText(total_data == 0 ? "No Comments" : total_data + " Comments");
    }

    @Override public void onValidate(boolean valid) {
        // A false result does nothing here and no request is sent.
        if (valid) {
            presenter.comment(user_id, user_auth_code, tips_id, comment);
        }
    }

    @Override public void onTipsPreProcess() {
        _scrollView.setVisibility(View.GONE);
        // Refreshing is turned on through a post to the layout rather than set directly.
        _refreshLayout.post(new Runnable() {
            @Override public void run() {
                _refreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Only the first element is read, so the list must not be empty. The fetched values overwrite
     * the fields that the like listener and share use later, then the same drawing as onLoad runs,
     * with the tags built here as well.
     */
    @Override public void onTipsSuccess(List<TipsDetailData> data) {
        _scrollView.setVisibility(View.VISIBLE);
        _refreshLayout.setRefreshing(false);

        TipsDetailData val = data.get(0);
        title = val.getTipsTitle();
        img = val.getTpImg();
        user_like = val.getUserLike();
        num_view = val.getTipsNumView();
        num_helpful = val.getTipsNumLike();
        content = val.getTipsContent();
        written = val.getTipsAuthor();
        tag = val.getTag();
        presenter.tag(_linearTag, tag);

        Picasso.with(this)
                .load(Const.BASE_URL + img)
                .error(R.drawable.placeholder_tips)
                .placeholder(R.drawable.placeholder_tips)
                .into(_imgTips);
        _titleLabel.setText(title);
        _followLabel.setText(Utils.formatValue(num_view));
        _writtenLabel.setVisibility(written.equals("") ? View.GONE : View.VISIBLE);
        _writtenLabel.setText("Written by " + written);
        _like.setChecked(user_like);
        _helpfulLabel.setVisibility(num_helpful == 0 ? View.GONE : View.VISIBLE);
        _agreeLabel.setVisibility(num_helpful == 0 ? View.GONE : View.VISIBLE);
        if (user_like) {
            // Same adjustment as in onLoad: num_helpful keeps the count of other readers, so the
            // like listener can show "You and N" without recounting.
            num_helpful = num_helpful - 1;
            if (num_helpful != 0) {
                _helpfulLabel.setText("You and " + num_helpful + " readers find this helpful");
                _agreeLabel.setText("You and " + num_helpful + " readers find this helpful");
            } else {
                _helpfulLabel.setText("You find this helpful");
                _agreeLabel.setText("You find this helpful");
            }
            _helpfulImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_helpfuled));
            _noteHelpfulImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_helpfuled));
        } else {
            _helpfulLabel.setText(num_helpful + " readers find this helpful");
            _agreeLabel.setText(num_helpful + " readers find this helpful");
            _helpfulImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_helpful));
            _noteHelpfulImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_helpful));
        }

        Spanned sp = Html.fromHtml(content, new URLImageParser(this, _contentLabel), null);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sp);
        URLSpan[] urls = strBuilder.getSpans(0, sp.length(), URLSpan.class);
        for (URLSpan span : urls) {
            Utils.makeLinkClickable(this, strBuilder, span);
        }
        _contentLabel.setText(strBuilder);
        _contentLabel.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override public void onTipsFailed() {
        // The content stays hidden after a failure; a swipe to refresh calls getData again.
        _scrollView.setVisibility(View.GONE);
        _refreshLayout.setRefreshing(false);
        Utils.ErrorAlert(this, "Oops...", "Fetch data failed!");
    }

    @Override public void onCommentPreProcess() {
        Utils.hideKeyboard(this, getCurrentFocus());
        // The dialog is kept in progress so the success and failure callbacks can dismiss it, so
        // they must only follow this method. It cannot be cancelled by the user while the request
        // runs.
        progress = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progress.getProgressHelper().setBarColor(getResources().getColor(R.color.colorProgressHelper));
        progress.setTitleText("Comment ...");
        progress.setCancelable(false);
        progress.show();
    }

    @Override public void onCommentSuccess() {
        progress.dismissWithAnimation();
        _commentText.clearFocus();
        // Clearing the error removes a message left by an earlier empty comment.
        _commentText.setText(null);
        _commentError.setError(null);
        // total_data and page are reset before reloading from page 1, so onParam does not add the
        // new count to the old one.
        total_data = 0;
        page = 1;
        presenter.loadComment(_linearComment, page, tips_id);
    }

    @Override public void onCommentFailed() {
        progress.dismissWithAnimation();
        Utils.ErrorAlert(this, "Oops...", "Something went wrong!");
    }

    @Override public void onTipsCommentPreProcess() {
        // The spinner replaces the count, list and more label while a page loads;
        // onTipsCommentProcess reverses all four.
        _progressBar.setVisibility(View.VISIBLE);
        _countCommentLabel.setVisibility(View.GONE);
        _linearComment.setVisibility(View.GONE);
        _moreLabel.setVisibility(View.GONE);
    }

    @Override public void onTipsCommentProcess() {
        _progressBar.setVisibility(View.GONE);
        _countCommentLabel.setVisibility(View.VISIBLE);
        _linearComment.setVisibility(View.VISIBLE);
        _moreLabel.setVisibility(View.VISIBLE);
    }

    @Override public void onInternetFailed() {
        // Both indicators are stopped because this callback can follow either the tip fetch or a
        // comment load.
        _refreshLayout.setRefreshing(false);
        _progressBar.setVisibility(View.GONE);
        Utils.ErrorAlert(this, "Oops...", getResources().getString(R.string.no_internet));
    }

    @Override public void onErrorEmptyComment() {
        // The error is shown on the wrapper layout, and focus is moved to the empty field.
        _commentText.requestFocus();
        _commentError.setError("Your comment cannot be empty");
    }

    /**
     * Toggles the like state and redraws on the spot, with no rollback shown if the request fails.
     * num_helpful counts other readers and is not changed here. For example, a tip loaded as 3 and
     * liked holds 2: unliking shows "2 readers find this helpful", and liking again shows "You and
     * 2 readers find this helpful". With 0, unliking hides both labels.
     */
    private final View.OnClickListener like = new View.OnClickListener() {
        @Override public void onClick(View v) {
            if (user_like) {
                user_like = false;
                _like.setChecked(user_like);
                _helpfulImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_helpful));
                _noteHelpfulImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_helpful));
                if (num_helpful != 0) {
                    _helpfulLabel.setText(num_helpful + " readers find this helpful");
                    _agreeLabel.setText(num_helpful + " readers find this helpful");
                } else {
                    _helpfulLabel.setVisibility(View.GONE);
                    _agreeLabel.setVisibility(View.GONE);
                }
            } else {
                user_like = true;
                _like.setChecked(user_like);
                _helpfulLabel.setVisibility(View.VISIBLE);
                _agreeLabel.setVisibility(View.VISIBLE);
                _helpfulImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_helpfuled));
                _noteHelpfulImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_helpfuled));
                if (num_helpful != 0) {
                    _helpfulLabel.setText("You and " + num_helpful + " readers find this helpful");
                    _agreeLabel.setText("You and " + num_helpful + " readers find this helpful");
                } else {
                    _helpfulLabel.setText("You find this helpful");
                    _agreeLabel.setText("You find this helpful");
                }
            }
            // The same call is made for like and unlike, with no direction passed; isUpdate is
            // then set even if two clicks cancel out.
            presenter.like(user_id, user_auth_code, tips_id);
            isUpdate = true;
        }
    };
}
