/*
 * Shows a user profile, either someone else's or the signed-in user's own. The signed-in id and
 * auth code come from stored preferences, and the viewed id comes from the intent. The activity
 * hands both ids to a presenter and receives results through the ProfileViewView callbacks.
 * onPreProcess starts the spinner, onSuccess fills every field from the first UserData, and
 * onFailed or onInternetFailed stop the spinner and show an alert. isFollow and num_follower are
 * set in onSuccess and changed by the follow checkbox. isFollow also decides whether the question
 * and answer lists can be opened.
 */
package com.nordatec.tamara.ui.profile.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordatec.tamara.R;
import com.nordatec.tamara.api.data.UserData;
import com.nordatec.tamara.app.GoogleAnalyticsApplication;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.ui.profile.answer.ProfileAnswerActivity;
import com.nordatec.tamara.ui.profile.question.ProfileQuestionActivity;
import com.nordatec.tamara.util.Utils;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ProfileViewActivity extends AppCompatActivity implements ProfileViewView {
    @Bind(R.id.toolbar) Toolbar _toolbar;
    @Bind(R.id.toolbar_title) TextView _toolbarText;
    @Bind(R.id.swipe_layout) SwipeRefreshLayout _refreshLayout;
    @Bind(R.id.container) LinearLayout _container;
    @Bind(R.id.img_background_profile) ImageView _backgroundProfileImg;
    @Bind(R.id.img_profile) CircleImageView _profileImg;
    @Bind(R.id.cb_follow) CheckBox _follow;
    @Bind(R.id.linear_count_question) LinearLayout _linearCountQuestion;
    @Bind(R.id.label_count_question) TextView _countQuestionLabel;
    @Bind(R.id.linear_count_answer) LinearLayout _linearCountAnswer;
    @Bind(R.id.label_count_answer) TextView _countAnswerLabel;
    @Bind(R.id.label_count_agree) TextView _countAgreeLabel;
    @Bind(R.id.label_count_followers) TextView _countFollowerLabel;
    @Bind(R.id.label_name) TextView _nameLabel;
    @Bind(R.id.label_desc) TextView _descLabel;
    @Bind(R.id.linear_location) LinearLayout _linearLocation;
    @Bind(R.id.label_location) TextView _locationLabel;
    @Bind(R.id.linear_birthday) LinearLayout _linearBirthday;
    @Bind(R.id.label_birthday) TextView _birthdayLabel;
    @Bind(R.id.linear_gender) LinearLayout _linearGender;
    @Bind(R.id.label_gender) TextView _genderLabel;
    @Bind(R.id.linear_status) LinearLayout _linearStatus;
    @Bind(R.id.label_status) TextView _statusLabel;

    /**
     * user_id is the signed-in user and view_id is the profile being shown. num_follower is kept
     * as a field because the follow listener changes it after loading.
     */
    private int user_id, view_id, num_follower;
    /**
     * view_name is either the localized "you" string or the display name with "'s" appended.
     * screen_user is the analytics screen name sent in onResume.
     */
    private String user_auth_code, view_name, screen_user;
    private Preference preference;
    private Preference.User userPreference;
    private ProfileViewPresenter presenter;
    /**
     * isFollow is true on the user's own profile, so the own question and answer lists are always
     * reachable.
     */
    private boolean isFollow;
    private Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setCrashlytics(this);
        setContentView(R.layout.activity_profile_view);
        getWindow().setBackgroundDrawable(null);
        // Binding must come after setContentView, because the views are looked up in the layout
        // that call inflates.
        ButterKnife.bind(this);
        preference = Preference.getInstance(this);

        userPreference = preference.getObject("preference.user", Preference.User.class);
        user_id = userPreference.getUserId();
        user_auth_code = userPreference.getUserAuthCode();

        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
        tracker = application.getDefaultTracker();

        Intent intent = getIntent();
        // If the intent has no viewed id, the default is 0. That value is then compared with
        // user_id like any other id.
        view_id = intent.getIntExtra("intent_profile_view_user_id", 0);
        // If user_id and view_id are both 5, the text is the "you" resource. If they differ and
        // the display name is X, the text is "X's".
        view_name = user_id == view_id ? getResources().getString(R.string.profile_view_text_you) : intent.getStringExtra("intent_profile_view_display_name") + "'s";
        // The raw display name is used here, without the possessive suffix that view_name carries.
        screen_user = String.format(getResources().getString(R.string.profile_view_text_screen), intent.getStringExtra("intent_profile_view_display_name"));

        // The container stays hidden until onSuccess, so a first load that fails leaves it hidden.
        _container.setVisibility(View.GONE);
        presenter = new ProfileViewPresenterImp(this, this);
        // The same request is repeated by pull-to-refresh in onAction.
        presenter.getData(user_id, view_id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen is reported every time the activity returns to the foreground, not only when
        // it is created.
        Utils.setAnalytics(tracker, screen_user);
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the presenter instead of calling super, so the activity finishes only
        // if the presenter closes it.
        presenter.close();
    }

    @Override
    public void onToolbar() {
        if (_toolbar != null) {
            setSupportActionBar(_toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            _toolbarText.setText(String.format(getResources().getString(R.string.profile_view_text_toolbar), view_name));
            // A screen width of 320dp or less gives 17sp title text. Anything wider gives 19sp.
            _toolbarText.setTextSize(Utils.getScreenWidthDp(this) <= 320 ? 17 : 19);
            _toolbarText.setTypeface(Utils.font(this, "fonts/AvenirLTStd-Book.otf"));

            _toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.close();
                }
            });
        }
    }

    @Override
    public void onAction() {
        _refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        _refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads with the same two ids that onCreate used.
                presenter.getData(user_id, view_id);
            }
        });
    }

    @Override
    public void onPreProcess() {
        _profileImg.setVisibility(View.GONE);
        // setRefreshing is posted so that it runs after the layout pass. A direct call at this
        // point may not show the spinner.
        _refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                _refreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onSuccess(List<UserData> data) {
        _container.setVisibility(View.VISIBLE);
        _refreshLayout.setRefreshing(false);

        // Only the first element is used. An empty list throws IndexOutOfBoundsException here.
        UserData user = data.get(0);
        String img              = user.getUserImg(),
               display_name     = user.getUserDisplayName(),
               about_me         = user.getUserObj(),
               location         = user.getUserLocation(),
               gender           = user.getUserGender(),
               relationship     = user.getUserRelationshipStatus();
        int num_question        = user.getNumQuestion(),
            num_answer          = user.getNumAnswer(),
            num_agree           = user.getNumAgree(),
            dob_day             = user.getUserDobDay(),
            dob_month           = user.getUserDobMonth(),
            dob_year            = user.getUserDobYear();
        num_follower            = user.getNumFollower();
        // On the user's own profile the server's follow flag is ignored and the profile is treated
        // as followed.
        isFollow                = user_id == view_id ? true : user.getUserFollow();

        // The placeholder and error avatars depend on gender: "m" selects the boy image and any
        // other value selects the girl image. The picture is loaded into _backgroundProfileImg,
        // not into _profileImg.
        Picasso.with(ProfileViewActivity.this)
                .load(Utils.getPhotoProfile(img))
                .error(gender.equals("m") ? R.drawable.anonymous_avatar_boy : R.drawable.anonymous_avatar_girl)
                .placeholder(gender.equals("m") ? R.drawable.anonymous_avatar_boy : R.drawable.anonymous_avatar_girl)
                .into(_backgroundProfileImg);

        _countQuestionLabel.setText(Utils.formatValue(num_question));
        _countAnswerLabel.setText(Utils.formatValue(num_answer));
        _countAgreeLabel.setText(Utils.formatValue(num_agree));
        _countFollowerLabel.setText(Utils.formatValue(num_follower));

        _nameLabel.setText(display_name);

        // Visibility is decided from the formatted text. The row is hidden if formatting leaves an
        // empty string.
        about_me = Utils.HTMLFormattingString(about_me);
        _descLabel.setText(about_me);
        _descLabel.setVisibility(about_me.equals("") ? View.GONE : View.VISIBLE);

        _locationLabel.setText(location);
        _linearLocation.setVisibility(location.equals("") ? View.GONE : View.VISIBLE);

        // Day 7, month 3 and year 1990 give "7 " plus the month name plus " 1990". Month 0 means
        // no birthday, so the text is empty and the row is hidden.
        _birthdayLabel.setText(dob_month != 0 ? dob_day + " " + Utils.getMonthName(dob_month) + " " + dob_year : "");
        _linearBirthday.setVisibility(dob_month == 0 ? View.GONE : View.VISIBLE);

        _genderLabel.setText(Utils.getGender(gender));
        // The row's visibility checks the raw gender code, while the label shows the text that
        // Utils.getGender returns for that code.
        _linearGender.setVisibility(gender.equals("") ? View.GONE : View.VISIBLE);

        _statusLabel.setText(relationship);
        _linearStatus.setVisibility(relationship.equals("") ? View.GONE : View.VISIBLE);

        // On the user's own profile the follow checkbox is hidden, so its listener cannot fire
        // there.
        _follow.setVisibility(user_id == view_id ? View.GONE : View.VISIBLE);
        // The listener of a previous load must not take this for a tap and toggle again.
        _follow.setOnCheckedChangeListener(null);
        // The checkbox state is set while no listener is attached. As a result, isFollow and
        // num_follower keep the values just loaded.
        _follow.setChecked(isFollow);
        _follow.setText(isFollow ? getResources().getString(R.string.profile_view_text_followed) : getResources().getString(R.string.profile_view_text_follow));
        _follow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Toggle the follow state locally and update the counter before notifying the server
                if (isFollow) {
                    isFollow = false;
                    // With 10 followers, unfollowing shows 9 and following again shows 10.
                    num_follower--;
                    _follow.setText(getResources().getString(R.string.profile_view_text_follow));
                } else {
                    isFollow = true;
                    num_follower++;
                    _follow.setText(getResources().getString(R.string.profile_view_text_followed));
                }

                // After a tap the count is written with String.valueOf, while onSuccess uses
                // Utils.formatValue for the same label.
                _countFollowerLabel.setText(String.valueOf(num_follower));
                // The screen has already changed by the time the presenter is asked to follow or
                // unfollow with the signed-in auth code.
                presenter.follow(user_id, user_auth_code, view_id);
            }
        });
        _linearCountQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lists open only while isFollow is true. The gate uses the current local
                // state, including taps made since loading.
                if (isFollow) {
                    Intent intent = new Intent(ProfileViewActivity.this, ProfileQuestionActivity.class);
                    intent.putExtra("intent_profile_view_user_id", view_id);
                    // The next screen receives view_name, meaning the possessive or "you" text,
                    // not the raw display name.
                    intent.putExtra("intent_profile_view_display_name", view_name);
                    startActivity(intent);
                } else {
                    // The message is filled with the possessive display name and the localized
                    // word for questions.
                    Utils.ErrorAlert(ProfileViewActivity.this, getResources().getString(R.string.profile_view_text_failed),
                            String.format(getResources().getString(R.string.profile_view_text_failed_message_follow), display_name + "'s", getResources().getString(R.string.profile_view_text_questions)));
                }
            }
        });
        _linearCountAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFollow) {
                    Intent intent = new Intent(ProfileViewActivity.this, ProfileAnswerActivity.class);
                    intent.putExtra("intent_profile_view_user_id", view_id);
                    intent.putExtra("intent_profile_view_display_name", view_name);
                    startActivity(intent);
                } else {
                    // This is the same alert as for questions, except that the localized word for
                    // answers is inserted.
                    Utils.ErrorAlert(ProfileViewActivity.this, getResources().getString(R.string.profile_view_text_failed),
                            String.format(getResources().getString(R.string.profile_view_text_failed_message_follow), display_name + "'s", getResources().getString(R.string.profile_view_text_answers)));
                }
            }
        });
    }

    @Override
    public void onFailed() {
        // Stopping the spinner does not show the container, so earlier loaded content or the
        // hidden state stays as it was.
        _refreshLayout.setRefreshing(false);
        Utils.ErrorAlert(this, getResources().getString(R.string.profile_view_text_failed), getResources().getString(R.string.profile_view_text_failed_message));
    }

    @Override
    public void onInternetFailed() {
        _refreshLayout.setRefreshing(false);
        Utils.ErrorAlert(this, getResources().getString(R.string.profile_view_text_failed), getResources().getString(R.string.no_internet));
    }
}
