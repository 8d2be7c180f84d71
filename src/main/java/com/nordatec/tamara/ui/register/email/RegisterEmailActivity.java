/*
 * Runs the email sign-up form. Submit copies name, email and password into one RegisterEmail
 * object, while the gender radio group writes its choice into the same object as it changes. The
 * presenter validates that object and reports through onValidate, and only a valid form is passed
 * on to register. Results come back through the RegisterEmailView callbacks: field errors focus
 * and mark the input, success stores the returned user in Preference and opens the status screen,
 * and other failures show an alert. Both the system back key and the back link return to
 * RegisterActivity.
 */
package com.nordatec.tamara.ui.register.email;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nordatec.tamara.R;
import com.nordatec.tamara.api.data.SignInData;
import com.nordatec.tamara.app.GoogleAnalyticsApplication;
import com.nordatec.tamara.model.RegisterEmail;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.ui.register.RegisterActivity;
import com.nordatec.tamara.ui.register.status.RegisterStatusActivity;
import com.nordatec.tamara.util.Utils;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class RegisterEmailActivity extends AppCompatActivity implements RegisterEmailView {

    private RegisterEmailActivity activity = this;
    private Preference preference;
    private RegisterEmailPresenter presenter;
    /**
     * Shared between the radio listener and submit, so a gender picked before typing is kept when
     * submit fills the text fields.
     */
    private RegisterEmail registerEmail;
    private SweetAlertDialog progress;

    private Tracker tracker;

    /**
     * Butterknife assignment
     */

    @Bind(R.id.input_text_name) TextInputLayout nameError;
    @Bind(R.id.input_text_email) TextInputLayout emailError;
    @Bind(R.id.input_text_password) TextInputLayout passwordError;
    @Bind(R.id.input_name) EditText inputName;
    @Bind(R.id.input_email) EditText inputEmail;
    @Bind(R.id.input_password) EditText inputPassword;
    @Bind(R.id.radioGroup) RadioGroup radioGroup;

    @BindString(R.string.register_step_error_empty_name) String errorEmptyName;
    @BindString(R.string.register_step_error_length_name) String errorLengthName;
    @BindString(R.string.register_step_error_exist_name) String errorExistName;
    @BindString(R.string.register_step_error_empty_email) String errorEmptyEmail;
    @BindString(R.string.register_step_error_match_email) String errorMatchEmail;
    @BindString(R.string.register_step_error_exist_email) String errorExistEmail;
    @BindString(R.string.register_step_error_empty_password) String errorEmptyPassword;
    @BindString(R.string.register_step_error_length_password) String errorLengthPassword;
    @BindString(R.string.register_step_error_empty_gender) String errorEmptyGender;

    @BindString(R.string.register_step_text_failed) String textFailed;
    @BindString(R.string.register_step_text_email_failed) String alertFailed;
    @BindString(R.string.no_internet) String alertOffline;
    @BindString(R.string.network_timeout) String alertTimeout;
    @BindString(R.string.register_step_text_email_process) String progressing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Utils.setCrashlytics(activity);
        setContentView(R.layout.activity_register_email);

        getWindow().setBackgroundDrawable(null);

        // Must come after setContentView so the form views exist; it also fills the string fields
        // used by the callbacks.
        ButterKnife.bind(activity);

        // Created once per screen, so a failed or invalid attempt keeps the gender and the last
        // typed values for the next submit.
        registerEmail = new RegisterEmail();

        presenter = new RegisterEmailPresenterImp(this, activity);

        preference = Preference.getInstance(activity);

        /**
         * Register analytics
         */
        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
        tracker = application.getDefaultTracker();

        // Registered after binding, since radioGroup is null before ButterKnife.bind. Gender
        // becomes "m" or "f"; any other checked id, including -1 when the check is cleared, sets
        // "". Until a button is checked, gender keeps whatever RegisterEmail starts with.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    case R.id.rb_male :
                        registerEmail.setGender("m");
                        break;

                    case R.id.rb_female :
                        registerEmail.setGender("f");
                        break;

                    default :
                        registerEmail.setGender("");
                        break;
                }
            }
        });
    }

    /**
     * To set and start the analytics
     */
    @Override
    protected void onResume() {

        super.onResume();
        Utils.setAnalytics(tracker, "Register Email Screen");

    }

    @Override
    public void onBackPressed() {

        // Back doesn't simply finish; it goes through signin, which restarts RegisterActivity,
        // since that screen finished itself when it opened this one.
        signin();

    }

    /**
     * To submit email registration
     */
    @OnClick(R.id.btn_submit)
    public void submit() {

        registerEmail.setName(Utils.textInput(inputName));
        registerEmail.setEmail(Utils.textInput(inputEmail));
        registerEmail.setPassword(Utils.textInput(inputPassword));
        registerEmail.setVia("android app");

        // The outcome arrives through onValidate, which alone decides whether register is called.
        presenter.validate(registerEmail);

    }

    /**
     * To return to signin activity
     */
    @OnClick(R.id.label_back)
    public void back() {

        signin();

    }

    /**
     * Called by RegisterEmailPresenterImp
     * with the result of the form validation
     */
    @Override
    public void onValidate(boolean valid) {

        // On false the form is not sent and the screen stays as it is.
        if (valid) {
            presenter.register(registerEmail);
        }

    }

    /**
     * Called by RegisterEmailPresenterImp
     * before registration
     */
    @Override
    public void onPreProcess() {

        Utils.hideKeyboard(activity, getCurrentFocus());

        progress = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        progress.getProgressHelper().setBarColor(getResources().getColor(R.color.colorProgressHelper));
        progress.setTitleText(progressing);
        progress.setCancelable(false);
        progress.show();

    }

    @Override
    public void onSuccess(List<SignInData> data) {

        // Same precondition as the social flow: data needs at least one entry, as only element 0
        // is read.
        progress.dismissWithAnimation();

        // This extra Preference only builds the inner User; the values are saved through the
        // instance from onCreate under preference.user, the same key RegisterActivity writes.
        Preference preference = new Preference(activity);
        Preference.User userPreference = preference.new User();

        userPreference.setUserId(data.get(0).getUserId());
        userPreference.setUserDisplayName(data.get(0).getUserDisplayName());
        userPreference.setUserEmail(data.get(0).getUserEmail());
        userPreference.setUserAuthCode(data.get(0).getUserAuthCode());
        userPreference.setUserImg(data.get(0).getUserImg());
        userPreference.setUserImgThmb(data.get(0).getUserImgThmb());

        this.preference.putObject("preference.user", userPreference);

        // Every successful email sign-up goes to the status screen, since unlike the social flow
        // there is no status code to choose by.
        Utils.intent(RegisterEmailActivity.this, RegisterStatusActivity.class);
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

    @Override
    public void onErrorEmptyName() {

        // Focus moves to the field first so the user can fix it at once; these field errors leave
        // the progress dialog alone.
        inputName.requestFocus();
        nameError.setError(errorEmptyName);

    }

    @Override
    public void onErrorLengthName() {

        inputName.requestFocus();
        nameError.setError(errorLengthName);

    }

    @Override
    public void onErrorExistName() {

        // This and onErrorExistEmail dismiss the progress dialog, so they must only be called
        // after onPreProcess has created it; each also marks the field and raises an alert.
        progress.dismissWithAnimation();

        nameError.setError(errorExistName);
        Utils.ErrorAlert(activity, textFailed, errorExistName);

    }

    @Override
    public void onErrorEmptyEmail() {

        inputEmail.requestFocus();
        emailError.setError(errorEmptyEmail);

    }

    @Override
    public void onErrorValidEmail() {

        inputEmail.requestFocus();
        emailError.setError(errorMatchEmail);

    }

    @Override
    public void onErrorExistEmail() {

        progress.dismissWithAnimation();

        emailError.setError(errorExistEmail);
        Utils.ErrorAlert(activity, textFailed, errorExistEmail);

    }

    @Override
    public void onErrorEmptyPassword() {

        inputPassword.requestFocus();
        passwordError.setError(errorEmptyPassword);

    }

    @Override
    public void onErrorLengthPassword() {

        inputPassword.requestFocus();
        passwordError.setError(errorLengthPassword);

    }

    @Override
    public void onErrorEmptyGender() {

        // Gender has no text field to mark, so this error is shown only as an alert.
        Utils.ErrorAlert(activity, textFailed, errorEmptyGender);
    }

    /**
     * Method to back to signin activity
     */
    public void signin() {

        // finish only schedules the close, so starting RegisterActivity right after it still
        // works.
        activity.finish();
        Utils.intent(activity, RegisterActivity.class);

    }
}
