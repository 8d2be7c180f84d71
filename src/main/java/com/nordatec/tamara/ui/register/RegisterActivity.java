/*
 * Runs the social sign-up screen: a tap on the Facebook or Google button starts that provider's
 * sign-in, and the profile it returns is copied into one shared Register object and handed to the
 * presenter. The presenter reports back through the RegisterView callbacks. These show a blocking
 * progress dialog, store the returned user in Preference on success and route to the home or
 * status screen by the server's status code, or show an error alert. The two text links lead to
 * email sign-up or login, and each one finishes this screen.
 */
package com.nordatec.tamara.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nordatec.tamara.R;
import com.nordatec.tamara.api.data.SignInData;
import com.nordatec.tamara.app.GoogleAnalyticsApplication;
import com.nordatec.tamara.model.Register;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.ui.home.HomeActivity;
import com.nordatec.tamara.ui.login.LoginActivity;
import com.nordatec.tamara.ui.register.email.RegisterEmailActivity;
import com.nordatec.tamara.ui.register.signin.facebook.FacebookHelper;
import com.nordatec.tamara.ui.register.signin.facebook.FacebookResponse;
import com.nordatec.tamara.ui.register.signin.facebook.FacebookUser;
import com.nordatec.tamara.ui.register.signin.google.GoogleAuthHelper;
import com.nordatec.tamara.ui.register.signin.google.GoogleAuthResponse;
import com.nordatec.tamara.ui.register.signin.google.GoogleAuthUser;
import com.nordatec.tamara.ui.register.status.RegisterStatusActivity;
import com.nordatec.tamara.util.Utils;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class RegisterActivity extends AppCompatActivity implements RegisterView, FacebookResponse, GoogleAuthResponse {

    private RegisterActivity activity = this;
    private Preference preference;
    private RegisterPresenter presenter;

    private FacebookHelper mFacebookHelper;
    private GoogleAuthHelper mGoogleAuthHelper;
    /**
     * One Register is reused for every sign-in attempt; onCreate sets its via field once, and each
     * provider callback overwrites the profile fields before calling the presenter.
     */
    private Register register;
    /**
     * Created anew in each onPreProcess; the result callbacks dismiss whichever dialog was last
     * created, so they rely on onPreProcess having run first, which the presenter's signin does.
     */
    private SweetAlertDialog progress;

    private Tracker tracker;

    /**
     * Butterknife assignment
     */
    @BindString(R.string.register_text_failed) String textFailed;
    /**
     * These and textFailed are set from resources during ButterKnife.bind in onCreate and are null
     * before that call.
     */
    @BindString(R.string.register_text_failed_message) String alertFailed;
    @BindString(R.string.no_internet) String alertOffline;
    @BindString(R.string.network_timeout) String alertTimeout;
    @BindString(R.string.register_text_process) String progressing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Utils.setCrashlytics(activity);
        setContentView(R.layout.activity_register);

        getWindow().setBackgroundDrawable(null);

        // Must follow setContentView, because binding looks up the button views in the inflated
        // layout and fails if they are absent.
        ButterKnife.bind(activity);

        register = new Register();
        register.setVia("android app");

        // Passing this twice gives the presenter both its view callbacks and an Activity for the
        // network check and toasts.
        presenter = new RegisterPresenterImp(this, activity);

        preference = Preference.getInstance(activity);

        /**
         * Register analytics
         */
        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
        tracker = application.getDefaultTracker();

        // Create Google auth object
        mGoogleAuthHelper = new GoogleAuthHelper(activity, null, activity);

        // Create Facebook auth object
        mFacebookHelper = new FacebookHelper(activity, "id,name,email,gender,birthday,picture,cover", activity);

    }

    /**
     * To set and start the analytics
     */
    @Override
    protected void onResume() {

        super.onResume();
        Utils.setAnalytics(tracker, "Register Screen");

    }

    @Override
    public void onBackPressed() {

        // Back sends the whole task to the background instead of finishing, so this screen stays
        // in place and is shown again when the app returns.
        activity.moveTaskToBack(true);
    }

    /*
     * Click facebook button to authenticate
     */
    @OnClick(R.id.btn_facebook)
    public void facebook() {

        mFacebookHelper.performSignIn(activity);

    }

    /*
     * Click google button to authenticate
     */
    @OnClick(R.id.btn_google)
    public void google() {

        mGoogleAuthHelper.performSignIn(activity);

    }

    @OnClick(R.id.label_signup)
    public void signup() {

        // The screen finishes after starting email sign-up; RegisterEmailActivity starts it again
        // when the user goes back.
        Utils.intent(activity, RegisterEmailActivity.class);
        activity.finish();
    }

    @OnClick(R.id.label_login)
    public void login() {

        Utils.intent(activity, LoginActivity.class);
        activity.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both helpers receive every result, with no filtering on requestCode here.
        super.onActivityResult(requestCode, resultCode, data);
        //pass the activity result to facebook to authenticate
        mFacebookHelper.onActivityResult(requestCode, resultCode, data);

        //pass the activity result to google auth to authenticate
        mGoogleAuthHelper.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * If facebook sign in failed
     */
    @Override
    public void onFacebookFailed() {
        System.out.println("Facebook sign in failed");
    }

    /**
     * If facebook sign in success
     */
    @Override
    public void onFacebookSuccess() {
        System.out.println("Facebook sign in success");
    }

    /**
     * If facebook sign in success, this method will return a @facebookUser object
     * that contains all requested user information
     *
     * @param facebookUser a object from FacebookUser class
     */
    @Override
    public void onFacebookReceived(FacebookUser facebookUser) {

        // Overwrites every provider-dependent field of the shared register, so nothing from an
        // earlier Google attempt carries over.
        register.setName(facebookUser.name);
        register.setEmail(facebookUser.email);
        register.setPhoto(facebookUser.profilePicLarge);
        register.setProvider("Facebook");
        register.setBirthday(facebookUser.birthday);
        register.setGender(facebookUser.gender);

        presenter.signin(register);
    }

    /**
     * If google auth sign in succes, this method will return a @user object
     * that contains all requested users information
     *
     * @param user a object form GoogleAuthUser class
     */
    @Override
    public void onGoogleAuthReceived(GoogleAuthUser user) {

        register.setName(user.name);
        register.setEmail(user.email);
        register.setPhoto(user.photoUrl);
        register.setProvider("Google");
        // Google gives no birthday or gender here, so they are set to empty strings rather than
        // left with values from an earlier Facebook attempt.
        register.setBirthday("");
        register.setGender("");

        presenter.signin(register);
    }

    /**
     * If google auth sign in failed
     */
    @Override
    public void onGoogleAuthFailed() {
        System.out.println("Google auth sign in failed");
    }

    /**
     * Called by RegisterPresenter before sign in,
     * to show progress sign in
     */
    @Override
    public void onPreProcess() {

        // Hides the keyboard for the focused view before the non-cancelable dialog covers the
        // screen.
        Utils.hideKeyboard(this, getCurrentFocus());

        progress = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progress.getProgressHelper().setBarColor(getResources().getColor(R.color.colorProgressHelper));
        progress.setTitleText(progressing);
        progress.setCancelable(false);
        progress.show();

    }

    @Override
    public void onSuccess(List<SignInData> data, String status) {

        // Expects data to hold at least one entry, as only the first element is read; an empty
        // list would throw IndexOutOfBoundsException.
        progress.dismissWithAnimation();

        // A fresh Preference is built only to create the inner User object; the values are stored
        // through the shared instance from onCreate under the key preference.user.
        Preference preference = new Preference(activity);
        Preference.User userPreference = preference.new User();

        userPreference.setUserId(data.get(0).getUserId());
        userPreference.setUserDisplayName(data.get(0).getUserDisplayName());
        userPreference.setUserEmail(data.get(0).getUserEmail());
        userPreference.setUserAuthCode(data.get(0).getUserAuthCode());
        userPreference.setUserImg(data.get(0).getUserImg());
        userPreference.setUserImgThmb(data.get(0).getUserImgThmb());

        this.preference.putObject("preference.user", userPreference);


        // Status 200 opens HomeActivity on its profile layout and 201 opens the status screen. Any
        // other non-400 status starts nothing, though the user is still saved and this screen
        // still finishes.
        switch (status) {
            case "200" :

                Intent intent = new Intent(activity, HomeActivity.class);
                intent.putExtra("intent_home_layout", "profile");
                startActivity(intent);
                break;

            case "201" :


                Utils.intent(activity, RegisterStatusActivity.class);
                break;
        }

        activity.finish();

    }

    @Override
    public void onFailed() {

        progress.dismissWithAnimation();
        Utils.ErrorAlert(activity, textFailed, alertFailed);

    }

    @Override
    public void onNetworkTimeout() {

        progress.dismissWithAnimation();
        Utils.ErrorAlert(activity, textFailed, alertTimeout);

    }

    @Override
    public void onInternetFailed() {

        progress.dismissWithAnimation();
        Utils.ErrorAlert(activity, textFailed, alertOffline);

    }

}
