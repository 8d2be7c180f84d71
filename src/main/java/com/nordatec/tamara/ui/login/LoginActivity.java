/*
 * Runs the sign-in screen as the view half of a presenter pair. submit copies the two text fields
 * into one shared Login and asks the presenter to validate it. A passing result comes back through
 * onValidate, which starts the request on that same object. The presenter then calls onPreProcess
 * before any outcome, which opens the progress dialog that every outcome callback later dismisses.
 * On success the first returned user is stored under "preference.user", and after a short pause
 * the home screen opens and this activity finishes.
 */
package com.nordatec.tamara.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nordatec.tamara.R;
import com.nordatec.tamara.api.data.SignInData;
import com.nordatec.tamara.app.GoogleAnalyticsApplication;
import com.nordatec.tamara.model.Login;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.ui.forgot.ForgotPasswordActivity;
import com.nordatec.tamara.ui.home.HomeActivity;
import com.nordatec.tamara.ui.register.RegisterActivity;
import com.nordatec.tamara.util.Utils;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class LoginActivity extends AppCompatActivity implements LoginView {

    @Bind(R.id.input_text_email)
    TextInputLayout emailError;
    @Bind(R.id.input_email)
    EditText inputEmail;
    @Bind(R.id.input_text_password)
    TextInputLayout passwordError;
    @Bind(R.id.input_password)
    EditText inputPassword;

    @BindString(R.string.login_error_empty_email)
    String errorEmptyEmail;

    @BindString(R.string.login_error_match_email)
    String errorMatchEmail;

    @BindString(R.string.login_error_empty_password)
    String errorEmptyPassword;

    @BindString(R.string.login_text_failed)
    String textFailed;

    @BindString(R.string.login_text_failed_message)
    String alertFailed;

    @BindString(R.string.no_internet)
    String alertOffline;

    @BindString(R.string.network_timeout)
    String alertTimeout;

    @BindString(R.string.login_text_process)
    String progressing;

    /**
     * Same object as this. It is used wherever a Context or activity is needed, including inside
     * the Runnable, where a plain this would refer to the Runnable.
     */
    private LoginActivity _this = this;
    private LoginPresenter presenter;
    private Preference preference;
    /**
     * Reused on every submit: submit overwrites its email and password, and both validate and
     * login then read this same instance.
     */
    private Login login;
    /**
     * Created in onPreProcess and dismissed by onFailed, onNetworkTimeout, onInternetFailed and
     * the success runnable, so those callbacks depend on onPreProcess having run first.
     */
    private SweetAlertDialog progress;
    private Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setCrashlytics(_this);
        setContentView(R.layout.activity_login);
        getWindow().setBackgroundDrawable(null);
        // Must follow setContentView, because the bound views are found in the layout that call
        // inflates.
        ButterKnife.bind(_this);
        login = new Login();
        // The activity is passed twice: once as the LoginView that receives callbacks and once as
        // the Activity used for the network check.
        presenter = new LoginPresenterImp(this, _this);
        preference = Preference.getInstance(_this);
        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
        tracker = application.getDefaultTracker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setAnalytics(tracker, "Login Screen");
    }

    @Override
    public void onBackPressed() {
        // Back goes to the registration screen and finishes this one, instead of returning to
        // whatever screen came before.
        Utils.intent(_this, RegisterActivity.class);
        _this.finish();
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        login.setEmail(Utils.textInput(inputEmail));
        login.setPassword(Utils.textInput(inputPassword));
        presenter.validate(login);
    }

    @OnClick(R.id.label_forgot)
    public void forgot() {
        Utils.intent(_this, ForgotPasswordActivity.class);
    }

    @OnClick(R.id.label_back)
    public void back() {
        Utils.intent(_this, RegisterActivity.class);
        _this.finish();
    }

    //data validate
    @Override
    public void onValidate(boolean status) {
        // Only a passed validation starts the network request; on failure, the field error set by
        // the presenter stays on screen.
        if (status) presenter.login(login);
    }

    @Override
    public void onPreProcess() {
        Utils.hideKeyboard(_this, getCurrentFocus());
        progress = new SweetAlertDialog(_this, SweetAlertDialog.PROGRESS_TYPE);
        progress.getProgressHelper().setBarColor(getResources().getColor(R.color.colorProgressHelper));
        progress.setTitleText(progressing);
        // The dialog cannot be dismissed by the user; only a result callback closes it.
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    public void onSuccess(List<SignInData> data) {
        // Expects a non-empty list; only the first element is read.
        Preference pref = new Preference(_this);
        Preference.User prefUser = pref.new User();
        prefUser.setUserId(data.get(0).getUserId());
        prefUser.setUserDisplayName(data.get(0).getUserDisplayName());
        prefUser.setUserEmail(data.get(0).getUserEmail());
        prefUser.setUserAuthCode(data.get(0).getUserAuthCode());
        prefUser.setUserImg(data.get(0).getUserImg());
        prefUser.setUserImgThmb(data.get(0).getUserImgThmb());
        // NotificationActivity reads this same key at startup to find the signed-in user's id.
        preference.putObject("preference.user", prefUser);
        Handler handler = new Handler();
        // After 2000 ms the dialog closes and HomeActivity opens with intent_home_layout set to
        // "profile". Finishing this activity keeps Back from returning to the login screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progress.dismissWithAnimation();
                Intent intent = new Intent(_this, HomeActivity.class);
                intent.putExtra("intent_home_layout", "profile");
                startActivity(intent);
                _this.finish();
            }
        }, 2000);
    }

    @Override
    public void onFailed() {
        // The three failure callbacks share the same title and differ only in the message shown.
        progress.dismissWithAnimation();
        Utils.ErrorAlert(_this, textFailed, alertFailed);
    }

    @Override
    public void onNetworkTimeout() {
        progress.dismissWithAnimation();
        Utils.ErrorAlert(_this, textFailed, alertTimeout);
    }

    @Override
    public void onInternetFailed() {
        progress.dismissWithAnimation();
        Utils.ErrorAlert(_this, textFailed, alertOffline);
    }

    @Override
    public void onErrorEmptyEmail() {
        // Focus moves to the field that failed, and the message is shown on its wrapping
        // TextInputLayout.
        inputEmail.requestFocus();
        emailError.setError(errorEmptyEmail);
    }

    @Override
    public void onErrorValidEmail() {
        inputEmail.requestFocus();
        emailError.setError(errorMatchEmail);
    }

    @Override
    public void onErrorEmptyPassword() {
        inputPassword.requestFocus();
        passwordError.setError(errorEmptyPassword);
    }

}
