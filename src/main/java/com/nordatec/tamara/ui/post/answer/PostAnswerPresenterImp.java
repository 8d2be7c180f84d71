/*
 * Checks the answer, sends it to the server after a confirmation, and decides how the answer
 * screen closes. Construction calls the view's onLoad, onToolbar and onAction in that order, so
 * the view must have its fields and views ready when it builds the presenter. validate reports at
 * most one error callback and then onValidate. submit shows a confirmation, posts the answer with
 * Retrofit and races the reply against a 15-second timer, reporting back through the view's result
 * callbacks. Finishing the screen goes through the Activity given at construction.
 */
package com.nordatec.tamara.ui.post.answer;

import android.app.Activity;
import android.os.Handler;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nordatec.tamara.R;
import com.nordatec.tamara.api.AnswerAPI;
import com.nordatec.tamara.api.response.BaseResponse;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.ui.post.PostFragment;
import com.nordatec.tamara.ui.post.PostView;
import com.nordatec.tamara.util.Timer;
import com.nordatec.tamara.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostAnswerPresenterImp implements PostAnswerPresenter {

    /**
     * The screen's callbacks and its Activity; PostAnswerActivity passes itself for both.
     */
    private PostAnswerView mPostAnswerView;
    private Activity mActivity;
    /**
     * 15000 ms, used both for the Timer and for the delay before the timeout check.
     */
    private static final int mTimer = 15000;

    public PostAnswerPresenterImp(PostAnswerView postAnswerView, Activity activity){
        mPostAnswerView = postAnswerView;
        mActivity       = activity;
        postAnswerView.onLoad();
        postAnswerView.onToolbar();
        postAnswerView.onAction();
    }

    @Override
    public void close(boolean isUpdate, PostView postView, int user_id, String desc) {
        // After a submit, closes the screen and reloads the post list through a new PostFragment,
        // using the postView passed in. There is no post list when the question was opened (from
        // a notification) before Home ever ran.
        if(isUpdate){
            finish();

            //reload data posts
            if (postView != null) {
                PostFragment postFragment = new PostFragment();
                postFragment.loadData(postView, mActivity, user_id);
            }
        } else {
            // Without a submit, text that is "" or begins with "<br>" closes the screen at once.
            // Any other text, such as "Hello", opens a warning: No only dismisses it, and Yes
            // dismisses it and finishes.
            final boolean startsWithBreak = desc.startsWith("<br>");
            if(desc.isEmpty()) finish();
            else if(startsWithBreak) finish();
            else new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(mActivity.getResources().getString(R.string.post_answer_text_alert_back))
                    .setContentText(mActivity.getResources().getString(R.string.post_answer_text_alert_message_back))
                    .setCancelText(mActivity.getResources().getString(R.string.post_answer_text_alert_message_no))
                    .setConfirmText(mActivity.getResources().getString(R.string.post_answer_text_alert_message_yes))
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * The checks run in order and only the first failure is reported. "" gives the empty error;
     * "<br>x" gives the format error even if it is also too long; 2501 characters with max_desc
     * 2500 gives the length error. onValidate is called last in every case, with false after an
     * error.
     */
    @Override
    public void validate(String desc, int max_desc) {
        boolean valid = true;
        final boolean startsWithBreak = desc.startsWith("<br>");

        if(desc.isEmpty()) {
            valid = false;
            mPostAnswerView.onErrorEmptyAnswer();
        }
        else if(startsWithBreak){
            valid = false;
            mPostAnswerView.onErrorValidAnswer();
        }
        else if(desc.length() > max_desc) {
            valid = false;
            mPostAnswerView.onErrorLengthAnswer();
        }

        mPostAnswerView.onValidate(valid);
    }

    /**
     * The request is sent only after the user confirms; No dismisses the dialog and nothing is
     * sent.
     */
    @Override
    public void submit(final int user_id, final String auth_code, final int post_id, final int post_user_id, final String desc, final int anonymous) {
        new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(mActivity.getResources().getString(R.string.post_answer_text_alert_save))
                .setContentText(mActivity.getResources().getString(R.string.post_answer_text_alert_message_save))
                .setCancelText(mActivity.getResources().getString(R.string.post_answer_text_alert_message_no))
                .setConfirmText(mActivity.getResources().getString(R.string.post_answer_text_alert_message_yes))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        // The progress dialog is shown before the connection check, so
                        // onInternetFailed has a dialog to dismiss.
                        mPostAnswerView.onPreProcess();
                        if(Utils.haveNetworkConnection(mActivity)) {
                            final Timer timer = new Timer(mTimer);
                            timer.start();

                            //retrofit
                            AnswerAPI service = Retrofit.setup().create(AnswerAPI.class);
                            // The six values go to AnswerAPI.insert in this order. enqueue runs
                            // the request in the background, and on Android Retrofit delivers the
                            // callbacks on the main thread.
                            final Call<BaseResponse> call = service.insert(user_id, auth_code, post_id, post_user_id, desc, anonymous);
                            call.enqueue(new Callback<BaseResponse>() {
                                @Override
                                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                    // The timer is cancelled as soon as any HTTP response arrives,
                                    // whatever its status.
                                    timer.cancel();
                                    // Success only when the status string is "200". Any other
                                    // status, or an HTTP error without a body, goes to onFailed.
                                    if(response.body() != null && response.body().getStatus().equals("200"))
                                        mPostAnswerView.onSuccess();
                                    else
                                        mPostAnswerView.onFailed();
                                }

                                @Override
                                public void onFailure(Call<BaseResponse> call, Throwable t) {
                                    // A call the timeout cancelled was already reported; any
                                    // other failure stops the timer, so no timeout follows.
                                    if (!call.isCanceled()) {
                                        timer.cancel();
                                        mPostAnswerView.onFailed();
                                    }
                                }
                            });

                            // After 15000 ms the timer is asked whether it timed out; only then is
                            // the call cancelled and onNetworkTimeout sent.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (timer.getTimeout()) {
                                        call.cancel();
                                        mPostAnswerView.onNetworkTimeout();
                                    }
                                }
                            }, mTimer);

                            timer.reset();
                        }
                        else mPostAnswerView.onInternetFailed();
                    }
                })
                .show();
    }

    /**
     * Ends the Activity given at construction; the view interface has no method for it.
     */
    private void finish(){
        mActivity.finish();
    }
}
