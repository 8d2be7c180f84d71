/*
 * Lets the user enter the reset code sent for their email, as the view side of a presenter pair.
 * onCreateView binds the widgets, takes the email from ForgotPasswordActivity's static field and
 * builds the presenter, whose constructor calls onAction to wire the submit button. A tap
 * validates the code, and a valid code triggers reset, which shows progress and ends in one
 * outcome callback. Success stores the code on the activity and moves to ConfirmPasswordFragment.
 */
package com.nordatec.tamara.ui.forgot.reset;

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
import com.nordatec.tamara.ui.forgot.ForgotPasswordActivity;
import com.nordatec.tamara.ui.forgot.confirm.ConfirmPasswordFragment;
import com.nordatec.tamara.util.Utils;
import com.google.android.gms.analytics.Tracker;

public class ResetPasswordFragment extends Fragment implements ResetPasswordView {

    @Bind(R.id.label) TextView _label;
    @Bind(R.id.input_text_code) TextInputLayout _codeError;
    @Bind(R.id.input_code) EditText _codeText;
    @Bind(R.id.btn_submit) Button _submitButton;

    private ResetPasswordPresenter presenter;
    private SweetAlertDialog progress;

    /**
     * Kept from the last tap so onValidate and onSuccess can still use it after the click handler
     * returns.
     */
    private String code;
    private String email;

    private Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setCrashlytics(getActivity());
        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getActivity().getApplication();
        tracker = application.getDefaultTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reset_password, container, false);

        getActivity().getWindow().setBackgroundDrawable(null);
        ButterKnife.bind(this, rootView);

        // Read before the label is formatted, because the label's reset text includes the email.
        email = ForgotPasswordActivity.email;

        // Presenter.
        _label.setText(String.format(getActivity().getResources().getString(R.string.forgot_password_text_reset), email));
        // Must follow ButterKnife.bind, because the presenter's constructor calls onAction, which
        // uses _submitButton.
        presenter = new ResetPasswordPresenterImp(this, getActivity());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, not only when the fragment is created.
        Utils.setAnalytics(tracker, "Fragment Reset Password");
    }

    @Override
    public void onAction() {
        _submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code = Utils.textInput(_codeText);
                // validate answers synchronously through onErrorEmptyCode and onValidate before
                // this call returns.
                presenter.validate(code);
            }
        });
    }

    @Override
    public void onValidate(boolean valid) {
        // An empty code only shows the field error, and no request is sent.
        if (valid) {
            presenter.reset(email, code);
        }
    }

    @Override
    public void onPreProcess() {
        // Hide keyboard.
        Utils.hideKeyboard(getActivity(), getActivity().getCurrentFocus());

        // Progress.
        progress = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        progress.getProgressHelper().setBarColor(getResources().getColor(R.color.colorProgressHelper));
        progress.setTitleText(getActivity().getResources().getString(R.string.forgot_password_text_process_reset));
        // The user cannot dismiss this dialog. Each outcome callback dismisses it, including
        // onInternetFailed, because the presenter shows it before checking the connection.
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    public void onSuccess() {
        progress.dismissWithAnimation();

        // Handed to the next screen through the activity's static field, the same way the email
        // arrives.
        ForgotPasswordActivity.code = code;

        ((ForgotPasswordActivity) getActivity()).setFragment(new ConfirmPasswordFragment());
    }

    @Override
    public void onFailed() {
        progress.dismissWithAnimation();

        Utils.ErrorAlert(getActivity(), getActivity().getResources().getString(R.string.forgot_password_text_failed), getActivity().getResources().getString(R.string.forgot_password_text_failed_message));
    }

    @Override
    public void onNetworkTimeout() {
        progress.dismissWithAnimation();

        Utils.ErrorAlert(getActivity(), getActivity().getResources().getString(R.string.forgot_password_text_failed), getResources().getString(R.string.network_timeout));
    }

    @Override
    public void onInternetFailed() {
        progress.dismissWithAnimation();

        Utils.ErrorAlert(getActivity(), getActivity().getResources().getString(R.string.forgot_password_text_failed), getResources().getString(R.string.no_internet));
    }

    @Override
    public void onErrorEmptyCode() {
        _codeText.requestFocus();
        // The error shows on the TextInputLayout that wraps the field, while focus goes to the
        // EditText inside it.
        _codeError.setError(getActivity().getResources().getString(R.string.forgot_password_error_empty_code));
    }

}
