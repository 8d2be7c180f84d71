/*
 * Shows the signed-in user's own profile. onCreateView reads the stored user from Preference,
 * binds the views and asks a ProfilePresenterImp for the profile, and the results come back
 * through the ProfileView methods this class implements. onPreProcess fills the screen from cached
 * values behind a progress bar. onSuccess replaces those values with the server's UserData,
 * chooses how to show the photo from its size, and wires the count and edit links. onFailed and
 * onInternetFailed hide the progress bar and show an alert.
 */
package com.nordatec.tamara.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordatec.tamara.R;
import com.nordatec.tamara.api.data.UserData;
import com.nordatec.tamara.app.GoogleAnalyticsApplication;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.ui.profile.answer.ProfileAnswerActivity;
import com.nordatec.tamara.ui.profile.edit.ProfileEditActivity;
import com.nordatec.tamara.ui.profile.question.ProfileQuestionActivity;
import com.nordatec.tamara.util.Utils;
import com.nordatec.tamara.widget.BlurTransformation;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ProfileFragment extends Fragment implements ProfileView {

    /**
     * The bound fields have no access modifier because ProfileFragment$$ViewBinder, in the same
     * package, assigns them directly; making them private would break that binding.
     */
    @Bind(R.id.img_background_profile)
    ImageView _backgroundProfileImg;
    @Bind(R.id.img_profile)
    CircleImageView _profileImg;

    @Bind(R.id.cb_follow)
    CheckBox _follow;

    @Bind(R.id.linear_count_question)
    LinearLayout _linearCountQuestion;
    @Bind(R.id.label_count_question)
    TextView _countQuestionLabel;

    @Bind(R.id.linear_count_answer)
    LinearLayout _linearCountAnswer;
    @Bind(R.id.label_count_answer)
    TextView _countAnswerLabel;

    @Bind(R.id.label_count_agree)
    TextView _countAgreeLabel;

    @Bind(R.id.label_count_followers)
    TextView _countFollowerLabel;

    @Bind(R.id.progressBar)
    ProgressBar _progressBar;

    @Bind(R.id.label_name)
    TextView _nameLabel;
    @Bind(R.id.label_edit)
    TextView _editLabel;
    @Bind(R.id.label_desc)
    TextView _descLabel;
    @Bind(R.id.linear_location)
    LinearLayout _linearLocation;
    @Bind(R.id.label_location)
    TextView _locationLabel;
    @Bind(R.id.label_feedback)
    TextView _feedbackLabel;

    private Preference preference;
    private Preference.User userPreference;
    /**
     * Set to this fragment at the end of onCreateView, so it holds the most recently created
     * instance and stays set after that fragment is gone; it is null until onCreateView first
     * runs.
     */
    public static ProfileView profileView;
    private ProfilePresenter presenter;

    /**
     * The user_ fields hold the signed-in identity from Preference and are used for the feedback
     * request. The rest mirror the profile, are overwritten in onSuccess and are passed on to the
     * edit screen.
     */
    private String display_name, img, img_thmb, email, gender, about_me, location, relationship, phone, user_name, user_email, user_auth_code;
    /**
     * The counters start at 0, so the first onPreProcess shows zeros. The date of birth and
     * orientation fields are set only in onSuccess.
     */
    private int num_question = 0, num_answer = 0, num_agree = 0, num_follower = 0, dob_day, dob_month, dob_year, orientation, user_id;
    private Tracker tracker;
    /**
     * Picasso holds a Target only weakly, so this keeps the one onSuccess loads into until it ends.
     */
    private Target target;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setCrashlytics(getActivity());

        // Requires the app's Application to be a GoogleAnalyticsApplication; any other class makes
        // this cast throw. The tracker is used on each resume.
        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getActivity().getApplication();
        tracker = application.getDefaultTracker();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        // Must run before the presenter is created below, because its callbacks use the bound view
        // fields.
        ButterKnife.bind(this, rootView);

        preference = Preference.getInstance(getActivity());
        // display_name and user_name both start from the stored display name. display_name is
        // later replaced by the server's value, while user_name keeps the stored one for feedback.
        userPreference = preference.getObject("preference.user", Preference.User.class);
        user_id = userPreference.getUserId();
        user_name = userPreference.getUserDisplayName();
        user_email = userPreference.getUserEmail();
        user_auth_code = userPreference.getUserAuthCode();
        display_name = userPreference.getUserDisplayName();
        img = userPreference.getUserImg();

        presenter = new ProfilePresenterImp(this, getActivity(), false);
        presenter.getProfile(user_id, user_auth_code);

        // Assigned only after the profile request has been started.
        profileView = ProfileFragment.this;

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The screen view is reported on every resume, not just the first.
        Utils.setAnalytics(tracker, "Fragment Profile");
    }

    @Override
    public void onAction() {
        // Only switches the label between the followed and follow texts; this listener sends no
        // request.
        _follow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                _follow.setText(isChecked ? getActivity().getResources().getString(R.string.profile_text_followed) : getActivity().getResources().getString(R.string.profile_text_follow));
            }
        });

        SpannableString ss = new SpannableString(getActivity().getResources().getString(R.string.profile_text_feedback));

        // The clickable part starts after the first 24 characters of the text
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                presenter.feedback(user_id, user_name, user_email);
            }
        };
        // setSpan throws if the text has fewer than 24 characters, so every translation of
        // profile_text_feedback must be at least that long. For a 40-character text, characters 24
        // to 39 become the link.
        ss.setSpan(span, 24, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        _feedbackLabel.setText(ss);
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        _feedbackLabel.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onPreProcess() {
        // The photo, follow button, edit link, location and description stay hidden until
        // onSuccess decides what to show.
        _progressBar.setVisibility(View.VISIBLE);
        _profileImg.setVisibility(View.GONE);
        _follow.setVisibility(View.GONE);
        _editLabel.setVisibility(View.GONE);
        _linearLocation.setVisibility(View.GONE);
        _descLabel.setVisibility(View.GONE);

        // Shows the cached counts as plain numbers: zeros on the first load, and the previous
        // server values, unformatted, on a later reload.
        _countQuestionLabel.setText(String.valueOf(num_question));
        _countAnswerLabel.setText(String.valueOf(num_answer));
        _countAgreeLabel.setText(String.valueOf(num_agree));
        _countFollowerLabel.setText(String.valueOf(num_follower));

        _nameLabel.setText(display_name);
        // Shows the stored image unblurred as the background while the request runs.
        Picasso.with(getActivity())
                .load(Utils.getPhotoProfile(img))
                .error(R.drawable.placeholder_user)
                .placeholder(R.drawable.placeholder_user)
                .into(_backgroundProfileImg);
    }

    @Override
    public void onSuccess(List<UserData> data) {
        // The reply can arrive after the fragment is detached, when getActivity is null and the
        // views are gone, so nothing is touched then.
        if (!isAdded())
            return;
        _progressBar.setVisibility(View.GONE);

        // Only the first entry is used, and the list must have at least one; an empty list throws
        // here.
        UserData user = data.get(0);
        img = user.getUserImg();
        img_thmb = user.getUserImgThmb();
        num_question = user.getNumQuestion();
        num_answer = user.getNumAnswer();
        num_agree = user.getNumAgree();
        num_follower = user.getNumFollower();
        display_name = user.getUserDisplayName();
        about_me = Utils.HTMLFormattingString(user.getUserObj());
        location = user.getUserLocation();
        dob_day = user.getUserDobDay();
        dob_month = user.getUserDobMonth();
        dob_year = user.getUserDobYear();
        gender = user.getUserGender();
        relationship = user.getUserRelationshipStatus();
        orientation = user.getUserOrientation();
        email = user.getUserEmail();
        phone = user.getUserPhone();

        // The full image is loaded into the Target only to measure it; what to display is decided
        // in onBitmapLoaded.
        Picasso.with(getActivity())
                .load(Utils.getPhotoProfile(img))
                .into(target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();

                        // When both sides are at most 200, for example 150 by 180, the image is
                        // shown blurred as the background and the thumbnail goes into the round
                        // photo. A larger one, such as 640 by 480, becomes the unblurred
                        // background and the round photo stays hidden.
                        if (width <= 200 && height <= 200) {
                            Picasso.with(getActivity())
                                    .load(Utils.getPhotoProfile(img))
                                    .error(R.drawable.placeholder_user)
                                    .placeholder(R.drawable.placeholder_user)
                                    .transform(new BlurTransformation(getActivity()))
                                    .into(_backgroundProfileImg);

                            _profileImg.setVisibility(View.VISIBLE);

                            Picasso.with(getActivity())
                                    .load(Utils.getPhotoProfile(img_thmb))
                                    .error(R.drawable.placeholder_user)
                                    .placeholder(R.drawable.placeholder_user)
                                    .into(_profileImg);
                        } else {
                            Picasso.with(getActivity())
                                    .load(Utils.getPhotoProfile(img))
                                    .error(R.drawable.placeholder_user)
                                    .placeholder(R.drawable.placeholder_user)
                                    .into(_backgroundProfileImg);
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        // Falls back to the boy avatar when gender is exactly "m" and to the girl
                        // avatar otherwise. The placeholder expression picks the same image as the
                        // other two.
                        Picasso.with(getActivity())
                                .load(gender.equals("m") ? R.drawable.anonymous_avatar_boy : R.drawable.anonymous_avatar_girl)
                                .error(gender.equals("m") ? R.drawable.anonymous_avatar_boy : R.drawable.anonymous_avatar_girl)
                                .placeholder(!gender.equals("m") ? R.drawable.anonymous_avatar_girl : R.drawable.anonymous_avatar_boy)
                                .into(_backgroundProfileImg);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });

        // Uses formatValue here, unlike the plain String.valueOf in onPreProcess.
        _countQuestionLabel.setText(Utils.formatValue(num_question));
        _countAnswerLabel.setText(Utils.formatValue(num_answer));
        _countAgreeLabel.setText(Utils.formatValue(num_agree));
        _countFollowerLabel.setText(Utils.formatValue(num_follower));

        _nameLabel.setText(display_name);

        _descLabel.setText(about_me);
        // The description and location rows are hidden when the server sends an empty string for
        // them.
        _descLabel.setVisibility(about_me.equals("") ? View.GONE : View.VISIBLE);

        _locationLabel.setText(location);
        _linearLocation.setVisibility(location.equals("") ? View.GONE : View.VISIBLE);

        _linearCountQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProfileQuestionActivity.class);
                intent.putExtra("intent_profile_view_user_id", user_id);
                // The display name passed is the localized "you" text, not display_name, so the
                // list screens label the owner as the current user.
                intent.putExtra("intent_profile_view_display_name", getResources().getString(R.string.profile_text_you));
                getActivity().startActivity(intent);
            }
        });

        _linearCountAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProfileAnswerActivity.class);
                intent.putExtra("intent_profile_view_user_id", user_id);
                intent.putExtra("intent_profile_view_display_name", getResources().getString(R.string.profile_text_you));
                getActivity().startActivity(intent);
            }
        });

        // The edit link appears only after a successful load, so the edit screen always receives
        // the server's values and never the startup defaults.
        _editLabel.setVisibility(View.VISIBLE);
        _editLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands every current profile value to the edit screen as an extra, each with its
                // own key.
                Intent intent = new Intent(getActivity(), ProfileEditActivity.class);
                intent.putExtra("intent_profile_display_name", display_name);
                intent.putExtra("intent_profile_location", location);
                intent.putExtra("intent_profile_obj", about_me);
                intent.putExtra("intent_profile_img", img);
                intent.putExtra("intent_profile_dob_day", dob_day);
                intent.putExtra("intent_profile_dob_month", dob_month);
                intent.putExtra("intent_profile_dob_year", dob_year);
                intent.putExtra("intent_profile_gender", gender);
                intent.putExtra("intent_profile_relationship", relationship);
                intent.putExtra("intent_profile_orientation", orientation);
                intent.putExtra("intent_profile_email", email);
                intent.putExtra("intent_profile_phone", phone);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void onFailed() {
        // Same detached-fragment guard as onSuccess.
        if (!isAdded())
            return;
        _progressBar.setVisibility(View.GONE);
        Utils.ErrorAlert(getActivity(), getActivity().getResources().getString(R.string.profile_text_failed), getActivity().getResources().getString(R.string.profile_text_failed_message));
    }

    @Override
    public void onInternetFailed() {
        _progressBar.setVisibility(View.GONE);
        Utils.ErrorAlert(getActivity(), getActivity().getResources().getString(R.string.profile_text_failed), getActivity().getResources().getString(R.string.no_internet));
    }

    /**
     * Loads the profile of the given user into the given view.
     */
    public void loadProfile(ProfileView profileView, Activity activity, int id, String auth_code) {
        // Replaces this fragment's presenter with one that reports to the given view and activity,
        // so the results go to profileView, which need not be this fragment.
        presenter = new ProfilePresenterImp(profileView, activity, false);
        presenter.getProfile(id, auth_code);
    }

}
