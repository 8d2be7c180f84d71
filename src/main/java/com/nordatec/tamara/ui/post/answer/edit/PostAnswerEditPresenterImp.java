/*
 * Presenter for the edit-answer screen. Construction runs the view's setup callbacks. validate
 * checks the HTML answer and reports the result through onValidate, and submit sends the update
 * with Retrofit and maps the reply to the view's success or failure callbacks. close finishes the
 * activity passed in.
 */
package com.nordatec.tamara.ui.post.answer.edit;

import android.app.Activity;

import com.nordatec.tamara.api.AnswerAPI;
import com.nordatec.tamara.api.response.BaseResponse;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostAnswerEditPresenterImp implements PostAnswerEditPresenter {

    PostAnswerEditView mPostAnswerEditView;
    Activity mActivity;

    public PostAnswerEditPresenterImp(PostAnswerEditView view, Activity activity) {
        this.mPostAnswerEditView = view;
        this.mActivity = activity;
        // Setup runs during construction, so the view's fields must already be bound; the order is
        // load, then toolbar, then listeners.
        mPostAnswerEditView.onLoad();
        mPostAnswerEditView.onToolbar();
        mPostAnswerEditView.onAction();
    }

    @Override
    public void close() {
        mActivity.finish();
    }

    @Override
    public void validate(String desc, int max_desc) {
        boolean success = true;
        // Checks run in order and only the first failure is reported. Examples: "" gives the empty
        // error, "<br>hi" the invalid error, and 2501 characters against a 2500 limit the length
        // error; exactly 2500 passes.
        boolean startsWithBreak = desc.startsWith("<br>");
        if (desc.isEmpty()) {
            success = false;
            mPostAnswerEditView.onErrorEmptyAnswer();
        } else if (startsWithBreak) {
            success = false;
            mPostAnswerEditView.onErrorValidAnswer();
        } else if (desc.length() > max_desc) {
            success = false;
            mPostAnswerEditView.onErrorLengthAnswer();
        }

        // Always called, with false after an error, so the view decides whether to submit.
        mPostAnswerEditView.onValidate(success);
    }

    @Override
    public void submit(int user_id, String auth_code, int answer_id, int anonymous, String desc) {
        // Called first so the progress dialog is open before either branch reports back.
        mPostAnswerEditView.onPreProcess();
        if (Utils.haveNetworkConnection(mActivity)) {
            // A new Retrofit client and service are built for each submit.
            AnswerAPI service = Retrofit.setup().create(AnswerAPI.class);
            Call<BaseResponse> call = service.update(user_id, auth_code, answer_id, anonymous, desc);
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // Success needs a parsed body whose status string equals "200". A null body,
                    // as Retrofit returns for an HTTP error, counts as failure.
                    if (response.body() != null && response.body().getStatus().equals("200")) {
                        mPostAnswerEditView.onSuccess();
                    } else {
                        mPostAnswerEditView.onFailed();
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // Dismiss the progress dialog and report the error
                    mPostAnswerEditView.onFailed();
                }
            });
        } else {
            mPostAnswerEditView.onInternetFailed();
        }
    }
}
