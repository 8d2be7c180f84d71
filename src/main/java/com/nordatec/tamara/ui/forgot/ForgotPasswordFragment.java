/*
 * Shows the forgot-password screen, with an email field, a submit button and a back label, and
 * reacts to the presenter's callbacks. onCreateView binds the views and then builds the presenter,
 * whose constructor calls back onAction to attach the click handlers. A submit click reads the
 * email and asks the presenter to validate it. A valid result calls send, which opens a progress
 * dialog through onPreProcess and later calls a result callback that dismisses it. On success the
 * email is stored in a static field of ForgotPasswordActivity, and a ResetPasswordFragment is
 * handed to that activity.
 */
package com.nordatec.tamara.ui.forgot;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nordatec.tamara.R;
import com.nordatec.tamara.app.GoogleAnalyticsApplication;
import com.nordatec.tamara.ui.forgot.reset.ResetPasswordFragment;
import com.nordatec.tamara.util.Utils;
import com.google.android.gms.analytics.Tracker;

public class ForgotPasswordFragment extends Fragment implements ForgotPasswordView {

    private ForgotPasswordPresenter presenter;
    /**
     * Created by onPreProcess; every callback that dismisses it relies on send having called
     * onPreProcess first.
     */
    private SweetAlertDialog progress;
    private Tracker tracker;
    /**
     * The last email read on a submit click, kept so that onValidate and the later asynchronous
     * onSuccess use the same string.
     */
    private String email;

    /**
     * Filled by ButterKnife.bind in onCreateView; they are null before that, so nothing may touch
     * them earlier.
     */
    @Bind(R.id.input_text_email) TextInputLayout _emailError;
    @Bind(R.id.input_email) EditText _emailText;
    @Bind(R.id.btn_submit) Button _submitButton;
    @Bind(R.id.label_back) TextView _backLabel;

    public ForgotPasswordFragment() {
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
        View rootView = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        getActivity().getWindow().setBackgroundDrawable(null);
        // Binding must come before the presenter is built, because the presenter's constructor
        // calls onAction, which uses _submitButton and _backLabel.
        ButterKnife.bind(this, rootView);
        presenter = new ForgotPasswordPresenterImp(this, getActivity());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen name on every resume, using the tracker fetched in onCreate.
        Utils.setAnalytics(tracker, "Fragment Forgot Password");
    }

    @Override
    public void onAction() {
        _submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in the field rather than a local, because onValidate is called back from
                // inside validate and passes the same value to send.
                email = Utils.textInput(_emailText);
                presenter.validate(email);
            }
        });
        // The cast requires the hosting activity to be a ForgotPasswordActivity.
        _backLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ForgotPasswordActivity) getActivity()).close();
            }
        });
    }

    @Override
    public void onValidate(boolean valid) {
        // Invalid input has already been flagged by an error callback, so nothing is sent in that
        // case.
        if (valid) {
            presenter.send(email);
        }
    }

    @Override
    public void onPreProcess() {
        Utils.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
        progress = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        progress.getProgressHelper().setBarColor(getResources().getColor(R.color.colorProgressHelper));
        progress.setTitleText(getActivity().getResources().getString(R.string.forgot_password_text_process));
        // Not cancelable, so the user cannot close it; only the result callbacks dismiss it.
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    public void onSuccess() {
        progress.dismissWithAnimation();
        // ConfirmPasswordFragment reads this static field in its onCreateView, so it must be set
        // before that screen is created.
        ForgotPasswordActivity.email = email;
        ((ForgotPasswordActivity) getActivity()).setFragment(new ResetPasswordFragment());
    }

    @Override
    public void onFailed() {
        progress.dismissWithAnimation();
        // The same generic alert is shown for a failed or rejected request; the timeout and
        // no-connection callbacks differ only in the message text.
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
        // send calls onPreProcess before it checks the connection, so the dialog exists here even
        // though no request was made.
        progress.dismissWithAnimation();
        Utils.ErrorAlert(getActivity(),
                getActivity().getResources().getString(R.string.forgot_password_text_failed),
                getResources().getString(R.string.no_internet));
    }

    @Override
    public void onErrorEmptyEmail() {
        // Validation errors arrive before any dialog is opened, so these only focus the field and
        // put the error on its layout.
        _emailText.requestFocus();
        _emailError.setError(getActivity().getResources().getString(R.string.forgot_password_error_empty_email));
    }

    @Override
    public void onErrorValidEmail() {
        _emailText.requestFocus();
        _emailError.setError(getActivity().getResources().getString(R.string.forgot_password_error_match_email));
    }

    @Override
    public void onErrorExistEmail(String message) {
        // The server's own message is shown twice, once as the field error and once in the alert.
        progress.dismissWithAnimation();
        _emailError.setError(message);
        Utils.ErrorAlert(getActivity(),
                getActivity().getResources().getString(R.string.forgot_password_text_failed),
                message);
    }
}
