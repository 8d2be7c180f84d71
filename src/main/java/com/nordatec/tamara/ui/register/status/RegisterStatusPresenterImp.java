package com.nordatec.tamara.ui.register.status;

import android.app.Activity;
import android.os.Handler;

import com.nordatec.tamara.api.UserAPI;
import com.nordatec.tamara.api.response.BaseResponse;
import com.nordatec.tamara.model.RegisterStatus;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.util.Timer;
import com.nordatec.tamara.util.Utils;
import com.nordatec.tamara.util.Validation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for the relationship step. It checks that a choice is set, then sends it under a
 * 12-second timeout.
 */
public class RegisterStatusPresenterImp implements RegisterStatusPresenter {
    private RegisterStatusView mView;
    private Activity mActivity;

    public RegisterStatusPresenterImp(RegisterStatusView view, Activity activity) {
        this.mView = view;
        this.mActivity = activity;
    }

    @Override
    public void validate(RegisterStatus registerStatus) {
        boolean validate = true;

        // The relationship value is the only check. onValidate always follows, with false if it
        // failed.
        if (!Validation.validateFields(registerStatus.getRelationship())) {
            validate = false;
            mView.onErrorEmptyRelationship();
        }
        mView.onValidate(validate);
    }

    @Override
    public void submit(RegisterStatus registerStatus) {
        mView.onPreProcess();
        if (Utils.haveNetworkConnection(mActivity)) {
            // Timer runs alongside the call. onResponse or onFailure cancels it, and the delayed
            // task asks it whether the time ran out.
            final Timer timer = new Timer(mTimer);
            timer.start();

            UserAPI service = Retrofit.setup().create(UserAPI.class);
            final Call<BaseResponse> call = service.relationship(
                    registerStatus.getUserId(),
                    registerStatus.getUserAuthCode(),
                    registerStatus.getRelationship()
            );

            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    timer.cancel();
                    // The status is read from the body. "200" means success, and any other value,
                    // or no body (an HTTP error), means failure.
                    String status = response.body() != null ? response.body().getStatus() : "";
                    if (status.equals("200"))
                        mView.onSuccess();
                    else
                        mView.onFailed();
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // A call the timeout cancelled was already reported; any other failure stops
                    // the timer, so no timeout follows.
                    if (!call.isCanceled()) {
                        timer.cancel();
                        mView.onFailed();
                    }
                }
            });

            // After mTimer ms, if the timer reports a timeout, the call is cancelled and the view
            // is told about the timeout.
            new Handler().postDelayed(new Runnable() {
                // Cancels the call and reports a timeout if no response arrived in time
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

    /**
     * Timeout in milliseconds: 12000 ms is 12 s. It is used for both the Timer and the postDelayed
     * delay.
     */
    private static final int mTimer = 12000;
}
