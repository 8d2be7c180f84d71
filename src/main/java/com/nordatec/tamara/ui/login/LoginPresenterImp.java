/*
 * Validates login input and performs the sign-in request, reporting every result back through
 * LoginView. validate reports at most one field error and then always calls onValidate with the
 * overall result. login announces start with onPreProcess and checks connectivity. It then
 * enqueues the Retrofit call and schedules a separate timeout check, with a shared Timer deciding
 * whether that check fires.
 */
package com.nordatec.tamara.ui.login;

import android.app.Activity;
import android.os.Handler;

import com.nordatec.tamara.api.UserAPI;
import com.nordatec.tamara.api.data.SignInData;
import com.nordatec.tamara.api.response.ArrayResponse;
import com.nordatec.tamara.model.Login;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.util.Timer;
import com.nordatec.tamara.util.Utils;
import com.nordatec.tamara.util.Validation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenterImp implements LoginPresenter {

    /**
     * 10000 ms, used both as the Timer's duration and as the delay of the timeout check.
     */
    private static final int mTimer = 10000;
    private LoginView mView;
    private Activity mActivity;

    public LoginPresenterImp(LoginView view, Activity activity) {
        mView = view;
        mActivity = activity;
    }

    @Override
    public void validate(Login login) {
        boolean status = true;

        // Checks run in order and stop at the first failure. An empty email, for example, gives
        // onErrorEmptyEmail then onValidate(false), and the password is never checked.
        if (!Validation.validateFields(login.getEmail())) {
            status = false;
            mView.onErrorEmptyEmail();
        } else {
            if (!Validation.validateEmail(login.getEmail())) {
                status = false;
                mView.onErrorValidEmail();
            } else {
                if (!Validation.validateFields(login.getPassword())) {
                    status = false;
                    mView.onErrorEmptyPassword();
                }
            }
        }
        mView.onValidate(status);
    }

    @Override
    public void login(Login login) {
        // Called before the connectivity check, so the progress dialog already exists even when
        // the offline path follows.
        mView.onPreProcess();
        if (Utils.haveNetworkConnection(mActivity)) {
            final Timer timer = new Timer(mTimer);
            timer.start();
            UserAPI service = Retrofit.setup().create(UserAPI.class);
            final Call<ArrayResponse<SignInData>> call = service.login(login.getEmail(), login.getPassword());
            call.enqueue(new Callback<ArrayResponse<SignInData>>() {
                @Override
                public void onResponse(Call<ArrayResponse<SignInData>> call, Response<ArrayResponse<SignInData>> response) {
                    timer.cancel();
                    // Success needs a body whose status equals the string "200". A null body, as
                    // with an HTTP error response, or any other status goes to onFailed.
                    if (response.body() != null && response.body().getStatus().equals("200")) {
                        mView.onSuccess(response.body().getData());
                    } else {
                        mView.onFailed();
                    }
                }

                @Override
                public void onFailure(Call<ArrayResponse<SignInData>> call, Throwable t) {
                    // A call the timeout cancelled was already reported; any other failure stops
                    // the timer, so no timeout follows.
                    if (!call.isCanceled()) {
                        timer.cancel();
                        mView.onFailed();
                    }
                }
            });
            // Runs once, after mTimer ms. The call is cancelled and a timeout reported only if
            // timer.getTimeout() is true at that moment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (timer.getTimeout()) {
                        call.cancel();
                        mView.onNetworkTimeout();
                    }
                }
            }, mTimer);
            timer.reset();
        } else {
            mView.onInternetFailed();
        }
    }
}
