/*
 * Shows the screen for entering and confirming a new password, and reacts to the presenter's
 * callbacks. onCreateView binds the views, copies the email and code from static fields of
 * ForgotPasswordActivity, and then builds the presenter, whose constructor calls back onAction to
 * attach the submit handler. A click reads both password fields and asks the presenter to validate
 * them. A valid result sends the email, the new password and the copied code through confirm,
 * which opens a progress dialog and later calls a result callback that dismisses it. Success shows
 * a toast and closes the hosting activity.
 */
package com.nordatec.tamara.ui.forgot.confirm;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nordatec.tamara.R;
import com.nordatec.tamara.app.GoogleAnalyticsApplication;
import com.nordatec.tamara.ui.forgot.ForgotPasswordActivity;
import com.nordatec.tamara.util.Utils;
import com.google.android.gms.analytics.Tracker;

public class ConfirmPasswordFragment extends Fragment implements ConfirmPasswordView {

    private ConfirmPasswordPresenter presenter;
    /**
     * Created by onPreProcess; every callback that dismisses it relies on confirm having called
     * onPreProcess first.
     */
    private SweetAlertDialog progress;
    private Tracker tracker;
    /**
     * The email and code are copied once, when the view is created, so later changes to the
     * activity's static fields are not seen.
     */
    private String email;
    private String code;
    /**
     * Both entries are kept in fields because onValidate is called back from inside validate and
     * needs the new password.
     */
    private String new_password;
    private String confirm_password;

    /**
     * Filled by ButterKnife.bind in onCreateView; they are null before that, so nothing may touch
     * them earlier.
     */
    @Bind(R.id.input_text_new_password) TextInputLayout _newPasswordError;
    @Bind(R.id.input_new_password) EditText _newPasswordText;
    @Bind(R.id.input_text_confirm_password) TextInputLayout _confirmPasswordError;
    @Bind(R.id.input_confirm_password) EditText _confirmPasswordText;
    @Bind(R.id.btn_submit) Button _submitButton;

    public ConfirmPasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setCrashlytics(getActivity());
        // The cast requires the app's Application class to be GoogleAnalyticsApplication; any
        // other class throws ClassCastException here.
        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication)getActivity().getApplication();
        tracker = application.getDefaultTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_confirm_password, container, false);
        getActivity().getWindow().setBackgroundDrawable(null);
        // Binding must come before the presenter is built, because the presenter's constructor
        // calls onAction, which uses _submitButton.
        ButterKnife.bind(this, rootView);
        // ForgotPasswordFragment.onSuccess stores this email; both static values must be set
        // before this view is created.
        email = ForgotPasswordActivity.email;
        code = ForgotPasswordActivity.code;
        presenter = new ConfirmPasswordPresenterImp(this, getActivity());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen name on every resume, using the tracker fetched in onCreate.
        Utils.setAnalytics(tracker, "Fragment Confirm Password");
    }

    @Override
    public void onAction() {
        _submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new_password = Utils.textInput(_newPasswordText);
                confirm_password = Utils.textInput(_confirmPasswordText);
                presenter.validate(new_password, confirm_password);
            }
        });
    }

    @Override
    public void onValidate(boolean valid) {
        if (valid) {
            // Only new_password is sent; by this point validation has shown it equals
            // confirm_password.
            presenter.confirm(email, new_password, code);
        }
    }

    @Override
    public void onPreProcess() {
        Utils.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
        progress = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        progress.getProgressHelper().setBarColor(getResources().getColor(R.color.colorProgressHelper));
        progress.setTitleText(getActivity().getResources().getString(R.string.forgot_password_text_process_confirm));
        progress.setCancelable(false);
        // Not cancelable, so the user cannot close it; only the result callbacks dismiss it.
        progress.show();
    }

    @Override
    public void onSuccess() {
        progress.dismissWithAnimation();
        Utils.displayToast(
                getActivity(),
                getActivity().getResources().getString(R.string.forgot_password_text_success),
                Toast.LENGTH_LONG);
        ((ForgotPasswordActivity) getActivity()).close();
    }

    @Override
    public void onFailed() {
        progress.dismissWithAnimation();
        // The same generic alert is shown for any failed request; the timeout and no-connection
        // callbacks differ only in the message text.
        Utils.ErrorAlert(getActivity(),
                getActivity().getResources().getString(R.string.forgot_password_text_failed),
                getActivity().getResources().getString(R.string.forgot_password_text_failed_message));
    }

    @Override
    public void onNetworkTimeout() {
        progress.dismissWithAnimation();
        Utils.ErrorAlert(getActivity(),
                getActivity().getResources().getString(R.string.forgot_password_text_failed),
                getResources().getString(R.string.network_timeout));
    }

    @Override
    public void onInternetFailed() {
        // confirm calls onPreProcess before it checks the connection, so the dialog exists here
        // even though no request was made.
        progress.dismissWithAnimation();
        Utils.ErrorAlert(getActivity(),
                getActivity().getResources().getString(R.string.forgot_password_text_failed),
                getResources().getString(R.string.no_internet));
    }

    @Override
    public void onErrorEmptyNewPassword() {
        // Validation errors arrive before any dialog is opened, so these only focus the field and
        // put the error on its layout.
        _newPasswordText.requestFocus();
        _newPasswordError.setError(getActivity().getResources().getString(R.string.forgot_password_error_empty_new_password));
    }

    @Override
    public void onErrorLengthNewPassword() {
        _newPasswordText.requestFocus();
        _newPasswordError.setError(getActivity().getResources().getString(R.string.forgot_password_error_length_new_password));
    }

    @Override
    public void onErrorEmptyConfirmPassword() {
        _confirmPasswordText.requestFocus();
        _confirmPasswordError.setError(getActivity().getResources().getString(R.string.forgot_password_error_empty_confirm_password));
    }

    @Override
    public void onErrorMatchPassword() {
        // The mismatch error goes on the confirm field, not the new-password field.
        _confirmPasswordText.requestFocus();
        _confirmPasswordError.setError(getActivity().getResources().getString(R.string.forgot_password_error_match_confirm_password));
    }
}
