/*
 * Screen where a newly registered user picks a relationship status, which it sends to the server
 * through RegisterStatusPresenter before moving on to the home screen. Checking a radio button
 * writes the chosen label into a RegisterStatus that also carries the stored user's id and auth
 * code. submit asks the presenter to validate it, and a valid result triggers the actual request.
 * The presenter opens a progress dialog through onPreProcess and closes it through the success,
 * failure, timeout or offline callback. Skip goes home without sending, while Back offers to clear
 * stored data and return to registration.
 */
package com.nordatec.tamara.ui.register.status;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nordatec.tamara.R;
import com.nordatec.tamara.app.GoogleAnalyticsApplication;
import com.nordatec.tamara.model.RegisterStatus;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.ui.home.HomeActivity;
import com.nordatec.tamara.ui.register.RegisterActivity;
import com.nordatec.tamara.util.Utils;
import com.google.android.gms.analytics.Tracker;

public class RegisterStatusActivity extends AppCompatActivity implements RegisterStatusView {
    private RegisterStatusActivity _this = this;
    /**
     * Built in onCreate and filled in by the radio group listener; it is the object validated and
     * submitted.
     */
    private RegisterStatus registerStatus;
    private RegisterStatusPresenter presenter;
    private Preference preference;
    private Preference.User userPreference;
    private Tracker tracker;
    @Bind(R.id.radioGroup) RadioGroup radioGroup;

    @OnClick(R.id.btn_submit)
    public void submit() {
        // Only validates here; onValidate sends the request when the check passes.
        presenter.validate(registerStatus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setCrashlytics(_this);
        setContentView(R.layout.activity_register_status);
        getWindow().setBackgroundDrawable(null);
        // Must run after setContentView and before radioGroup is used below, since it fills the
        // @Bind and @BindString fields.
        ButterKnife.bind(_this);

        registerStatus = new RegisterStatus();
        preference = Preference.getInstance(_this);
        presenter = new RegisterStatusPresenterImp(RegisterStatusActivity.this, _this);
        // take the stored user's id and auth code for the request
        userPreference = preference.getObject("preference.user", Preference.User.class);
        registerStatus.setUserId(userPreference.getUserId());
        registerStatus.setUserAuthCode(userPreference.getUserAuthCode());

        // Obtain the shared Tracker instance.
        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
        tracker = application.getDefaultTracker();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // checkedId is the RadioButton selected
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {
                // Maps each radio button to the exact label sent to the server; any other id, such
                // as -1 when the selection is cleared, leaves an empty relationship that validate
                // rejects.
                switch (checkedId) {
                    case R.id.rb_single:
                        registerStatus.setRelationship("Single");
                        break;
                    case R.id.rb_relationship:
                        registerStatus.setRelationship("In a Relationship");
                        break;
                    case R.id.rb_married:
                        registerStatus.setRelationship("Married");
                        break;
                    case R.id.rb_divorced:
                        registerStatus.setRelationship("Divorced");
                        break;
                    default:
                        registerStatus.setRelationship("");
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen view on every resume, not only when the activity is created.
        Utils.setAnalytics(tracker, "Register Status Screen");
    }

    @OnClick(R.id.label_skip)
    public void skip() {
        // Leaves without submitting a relationship.
        home();
    }

    @Override
    public void onBackPressed() {
        // Back doesn't simply close the screen; it asks first, and confirming starts registration
        // over.
        dialog(textAlertTitle, textAlertMessage);
    }

    @Override
    public void onValidate(boolean validate) {
        // On false the presenter has already shown the error, so nothing more happens here.
        if (validate)
            presenter.submit(registerStatus);
    }

    /**
     * Created anew by each onPreProcess; the result callbacks dismiss it, so they rely on
     * onPreProcess having run first.
     */
    private SweetAlertDialog progress;

    @Override
    public void onPreProcess() {
        Utils.hideKeyboard(_this, getCurrentFocus());
        progress = new SweetAlertDialog(_this, SweetAlertDialog.PROGRESS_TYPE);
        progress.getProgressHelper().setBarColor(getResources().getColor(R.color.colorProgressHelper));
        progress.setTitleText(progressing);
        // Not cancelable, so the user can't dismiss it while the request runs.
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    public void onSuccess() {
        progress.dismissWithAnimation();
        home();
    }

    @Override
    public void onFailed() {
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
    public void onErrorEmptyRelationship() {
        // No progress dialog to dismiss here, because validation errors come before onPreProcess.
        Utils.ErrorAlert(_this, textFailed, errorEmptyRelationship);
    }

    /**
     * Opens HomeActivity with the "profile" layout extra and finishes this screen, so Back doesn't
     * return to it.
     */
    public void home() {
        Intent intent = new Intent(_this, HomeActivity.class);
        intent.putExtra("intent_home_layout", "profile");
        startActivity(intent);
        _this.finish();
    }

    /**
     * Filled from string resources by ButterKnife.bind, so they hold values only after onCreate
     * has bound them.
     */
    @BindString(R.string.register_step_error_empty_relationship) String errorEmptyRelationship;
    @BindString(R.string.register_step_text_failed) String textFailed;
    @BindString(R.string.register_step_text_alert) String textAlertTitle;
    @BindString(R.string.register_step_text_alert_message) String textAlertMessage;
    @BindString(R.string.register_step_text_alert_message_cancel) String textCancel;
    @BindString(R.string.register_step_text_alert_message_ok) String textOk;
    @BindString(R.string.register_step_text_failed_message) String alertFailed;
    @BindString(R.string.no_internet) String alertOffline;
    @BindString(R.string.network_timeout) String alertTimeout;
    @BindString(R.string.register_step_text_process) String progressing;

    /**
     * Cancel only closes the dialog; OK also clears stored preference data, opens RegisterActivity
     * and finishes this screen.
     */
    public void dialog(String title, String message) {
        new SweetAlertDialog(_this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .setCancelText(textCancel)
                .setConfirmText(textOk)
                .showCancelButton(true)
                .setCancelClickListener( new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        // Cleared before registration restarts, so the next attempt begins without
                        // the stored data.
                        preference.clearObject();
                        Utils.intent(_this, RegisterActivity.class);
                        _this.finish();
                    }
                }).show();
    }
}
