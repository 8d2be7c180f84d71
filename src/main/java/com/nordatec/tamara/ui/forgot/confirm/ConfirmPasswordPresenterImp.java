/*
 * Checks the new password and its confirmation, then sends the password reset with the email and
 * code. validate runs four checks in order and ends with onValidate in every case. confirm opens
 * the view's progress state, then either reports that there is no connection or enqueues an
 * asynchronous request. A delayed check, mTimer milliseconds later, may cancel that request and
 * report a timeout. Only a body status of "200" counts as success.
 */
package com.nordatec.tamara.ui.forgot.confirm;

import android.app.Activity;
import android.os.Handler;

import com.nordatec.tamara.api.UserAPI;
import com.nordatec.tamara.api.response.BaseResponse;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.util.Timer;
import com.nordatec.tamara.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfirmPasswordPresenterImp implements ConfirmPasswordPresenter {

    /**
     * Used as the delay for Handler.postDelayed, in milliseconds, so the timeout check runs 12
     * seconds after confirm. The same value is passed to Timer.
     */
    private static final int mTimer = 12000;

    private ConfirmPasswordView mConfirmPasswordView;
    private Activity mActivity;

    public ConfirmPasswordPresenterImp(ConfirmPasswordView confirmPasswordView, Activity activity) {
        mConfirmPasswordView = confirmPasswordView;
        mActivity = activity;
        // Calling onAction here makes the view attach its click handler, so the view's widgets
        // must already be bound when this is constructed.
        confirmPasswordView.onAction();
    }

    @Override
    public void validate(String new_password, String confirm_password) {
        boolean valid = true;
        // Only the first failing check is reported. For example, "abcd" has length 4, so it fails
        // the length check and the confirmation is never examined. "abcde" with "abcdx" passes
        // three checks and then calls onErrorMatchPassword.
        if (new_password.isEmpty()) {
            valid = false;
            mConfirmPasswordView.onErrorEmptyNewPassword();
        } else if (new_password.length() < 5) {
            valid = false;
            mConfirmPasswordView.onErrorLengthNewPassword();
        } else if (confirm_password.isEmpty()) {
            valid = false;
            mConfirmPasswordView.onErrorEmptyConfirmPassword();
        } else if (!new_password.equals(confirm_password)) {
            valid = false;
            mConfirmPasswordView.onErrorMatchPassword();
        }
        mConfirmPasswordView.onValidate(valid);
    }

    @Override
    public void confirm(String email, String password, final String code) {
        // The progress state opens before the connection check, so onInternetFailed has to close
        // it as well.
        mConfirmPasswordView.onPreProcess();
        if (Utils.haveNetworkConnection(mActivity)) {
            final Timer timer = new Timer(mTimer);
            timer.start();
            UserAPI service = Retrofit.setup().create(UserAPI.class);
            final Call<BaseResponse> call = service.update_password(email, password, code);
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    timer.cancel();
                    // Any status other than "200", or no body (an HTTP error), counts as a failure.
                    if (response.body() != null && response.body().getStatus().equals("200")) {
                        mConfirmPasswordView.onSuccess();
                    } else {
                        mConfirmPasswordView.onFailed();
                    }
                }
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // A call the timeout cancelled was already reported; any other failure stops
                    // the timer, so no timeout follows.
                    if (!call.isCanceled()) {
                        timer.cancel();
                        mConfirmPasswordView.onFailed();
                    }
                }
            });
            // new Handler() uses the calling thread's looper, so confirm must run on a thread that
            // has one, such as the main thread the click handler runs on.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The check runs once, and whether it cancels and reports depends only on
                    // timer.getTimeout().
                    if (timer.getTimeout()) {
                        call.cancel();
                        mConfirmPasswordView.onNetworkTimeout();
                    }
                }
            }, mTimer);
            timer.reset();
        } else {
            // No request is made and no timer is started in this case.
            mConfirmPasswordView.onInternetFailed();
        }
    }
}
