/*
 * Checks the entered email and sends the reset-code request, reporting each step back to the view.
 * validate tests for an empty string, then for a full match against Android's email pattern, and
 * ends with onValidate in every case. send opens the view's progress state, then either reports
 * that there is no connection or enqueues an asynchronous request. A delayed check, mTimer
 * milliseconds later, may cancel that request and report a timeout. The status string in the
 * response body picks which view callback runs.
 */
package com.nordatec.tamara.ui.forgot;

import android.app.Activity;
import android.os.Handler;
import android.util.Patterns;

import com.nordatec.tamara.api.UserAPI;
import com.nordatec.tamara.api.response.BaseResponse;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.util.Timer;
import com.nordatec.tamara.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordPresenterImp implements ForgotPasswordPresenter {

    /**
     * Used as the delay for Handler.postDelayed, in milliseconds, so the timeout check runs 12
     * seconds after send. The same value is passed to Timer.
     */
    private static final int mTimer = 12000;

    private ForgotPasswordView mForgotPasswordView;
    private Activity mActivity;

    public ForgotPasswordPresenterImp(ForgotPasswordView forgotPasswordView, Activity activity) {
        mForgotPasswordView = forgotPasswordView;
        mActivity = activity;
        // Calling onAction here makes the view attach its click handlers, so the view's widgets
        // must already be bound when this is constructed.
        forgotPasswordView.onAction();
    }

    @Override
    public void validate(String email) {
        boolean valid = true;
        // Only the first failing check is reported. For example, "abc" is not empty but fails the
        // pattern, so it calls onErrorValidEmail and then onValidate(false).
        if (email.isEmpty()) {
            valid = false;
            mForgotPasswordView.onErrorEmptyEmail();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            valid = false;
            mForgotPasswordView.onErrorValidEmail();
        }
        mForgotPasswordView.onValidate(valid);
    }

    @Override
    public void send(final String email) {
        // The progress state opens before the connection check, so onInternetFailed has to close
        // it as well.
        mForgotPasswordView.onPreProcess();
        if (Utils.haveNetworkConnection(mActivity)) {
            final Timer timer = new Timer(mTimer);
            timer.start();
            // A new service instance is built from Retrofit.setup on every send.
            UserAPI service = Retrofit.setup().create(UserAPI.class);
            final Call<BaseResponse> call = service.update_reset_code(email);
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    timer.cancel();
                    String status = response.body() != null ? response.body().getStatus() : "";
                    String message = response.body() != null ? response.body().getMessage() : "";
                    // Status is a string code from the response body, not the HTTP code. Any other
                    // value, or no body (an HTTP error), goes to onFailed.
                    switch (status) {
                        case "200":
                            mForgotPasswordView.onSuccess();
                            break;
                        // Both "400" and the default case lead to the same onFailed callback.
                        case "400":
                            mForgotPasswordView.onFailed();
                            break;
                        case "422":
                            // The server's message is passed to onErrorExistEmail.
                            mForgotPasswordView.onErrorExistEmail(message);
                            break;
                        default:
                            mForgotPasswordView.onFailed();
                            break;
                    }
                }
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // A call the timeout cancelled was already reported; any other failure stops
                    // the timer, so no timeout follows.
                    if (!call.isCanceled()) {
                        timer.cancel();
                        mForgotPasswordView.onFailed();
                    }
                }
            });
            // new Handler() uses the calling thread's looper, so send must run on a thread that
            // has one, such as the main thread the click handler runs on.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The check runs once, and whether it cancels and reports depends only on
                    // timer.getTimeout().
                    if (timer.getTimeout()) {
                        call.cancel();
                        mForgotPasswordView.onNetworkTimeout();
                    }
                }
            }, mTimer);
            timer.reset();
        } else {
            // No request is made and no timer is started in this case.
            mForgotPasswordView.onInternetFailed();
        }
    }
}
