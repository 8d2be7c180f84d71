/*
 * Checks the question title and sends the question through the Retrofit PostAPI, reporting each
 * outcome to AskView. The constructor makes the view install its listeners, validate reports title
 * errors and always reports the result, and submit shows progress before posting. A Handler posted
 * for the same 15 seconds as the Timer cancels the call and reports a timeout when the Timer says
 * time ran out. The response and failure callbacks cancel the Timer first.
 */
package com.nordatec.tamara.ui.ask;

import android.app.Activity;
import android.os.Handler;

import com.nordatec.tamara.api.PostAPI;
import com.nordatec.tamara.api.response.BaseResponse;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.util.Timer;
import com.nordatec.tamara.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AskPresenterImp implements AskPresenter {

    private AskView mAskView;
    private Activity mActivity;
    /**
     * Timeout in milliseconds, used both for the Timer and for the delayed timeout check.
     */
    private final static int mTimer = 15000;

    public AskPresenterImp(AskView askView, Activity activity) {
        mAskView = askView;
        mActivity = activity;

        // onAction
        askView.onAction();
    }

    @Override
    public void validate(String title) {
        boolean valid = true;

        // An empty title gives the empty-title error, and one of 1 to 4 characters gives the
        // length error: for example, "Why?" has 4 characters and fails, while "Why so?" passes.
        if(title.isEmpty()) {
            valid = false;
            mAskView.onErrorEmptyTitle();
        }
        else if(title.length() < 5) {
            valid = false;
            mAskView.onErrorLengthTitle();
        }

        // onValidate
        mAskView.onValidate(valid);
    }

    @Override
    public void submit(int user_id, final String auth_code, String title, String desc, int anonymous) {
        mAskView.onPreProcess();

        // Without a connection only onInternetFailed follows onPreProcess, and no request is made.
        if(Utils.haveNetworkConnection(mActivity)) {
            // Start a new timer
            final Timer timer = new Timer(mTimer);
            timer.start();

            PostAPI service = Retrofit.setup().create(PostAPI.class);
            final Call<BaseResponse> call = service.insert(
                    user_id,
                    auth_code,
                    title,
                    desc,
                    anonymous);

            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // Cancel the timer
                    timer.cancel();

                    // Success requires a body whose status is the string "200"; a missing body or
                    // any other status reports onFailed.
                    if(response.body() != null && response.body().getStatus().equals("200")) {
                        mAskView.onSuccess();
                    } else {
                        mAskView.onFailed();
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // A call the timeout cancelled was already reported; any other failure stops
                    // the timer, so no timeout follows.
                    if (!call.isCanceled()) {
                        timer.cancel();
                        mAskView.onFailed();
                    }
                }
            });

            // Timer
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The call is cancelled only when the Timer reports a timeout, so a call the
                    // callbacks have already settled is not cancelled or reported again.
                    if(timer.getTimeout()) {
                        // Cancel the call
                        call.cancel();

                        mAskView.onNetworkTimeout();
                    }
                }
            }, mTimer);

            // Reset the timer to the initial state
            timer.reset();

        } else {
            mAskView.onInternetFailed();
        }
    }

}
