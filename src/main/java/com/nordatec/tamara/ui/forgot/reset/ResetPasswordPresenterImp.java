/*
 * Checks and submits the password-reset code for a ResetPasswordView, and reports every outcome
 * back through that view's callbacks. validate only tests whether the code is empty. reset shows
 * progress, then either reports no connection or sends the email and code to the server
 * asynchronously. A Timer and a delayed Handler task race the request, and whichever finishes
 * first decides whether the view hears success, failure or timeout.
 */
package com.nordatec.tamara.ui.forgot.reset;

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

public class ResetPasswordPresenterImp implements ResetPasswordPresenter {

    private ResetPasswordView mResetPasswordView;
    private Activity mActivity;

    /**
     * Timeout in milliseconds, used both for the Timer and for the delay of the timeout check, so
     * 12000 gives the request twelve seconds.
     */
    private static final int mTimer = 12000;

    public ResetPasswordPresenterImp(ResetPasswordView resetPasswordView, Activity activity) {
        mResetPasswordView = resetPasswordView;
        mActivity = activity;

        // Action.
        resetPasswordView.onAction();
    }

    @Override
    public void validate(String code) {
        boolean valid = true;

        // Check code.
        if (code.isEmpty()) {
            valid = false;
            mResetPasswordView.onErrorEmptyCode();
        }

        mResetPasswordView.onValidate(valid);
    }

    @Override
    public void reset(String email, String code) {
        // Runs before the connection check, so progress is shown even when onInternetFailed
        // follows at once.
        mResetPasswordView.onPreProcess();

        if (Utils.haveNetworkConnection(mActivity)) {
            final Timer timer = new Timer(mTimer);
            timer.start();

            UserAPI service = Retrofit.setup().create(UserAPI.class);
            final Call<BaseResponse> call = service.check_reset_code(email, code);
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    timer.cancel();

                    // Only status "200" counts as success; any other status, or no body (an HTTP
                    // error), goes to onFailed.
                    if (response.body() != null && response.body().getStatus().equals("200")) {
                        mResetPasswordView.onSuccess();
                    } else {
                        mResetPasswordView.onFailed();
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // A call the timeout cancelled was already reported; any other failure stops
                    // the timer, so no timeout follows.
                    if (!call.isCanceled()) {
                        timer.cancel();
                        mResetPasswordView.onFailed();
                    }
                }
            });

            // Check network timeout.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (timer.getTimeout()) {
                        call.cancel();

                        mResetPasswordView.onNetworkTimeout();
                    }
                }
            }, mTimer);

            // Don't forget reset time out :).
            timer.reset();
        } else {
            mResetPasswordView.onInternetFailed();
        }
    }

}
