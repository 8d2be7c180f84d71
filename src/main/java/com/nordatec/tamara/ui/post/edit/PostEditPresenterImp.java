/*
 * Drives the edit screen through its view callbacks: setup in the constructor, title checks in
 * validate, and the update request in submit. The request's asynchronous result is mapped to
 * success or failure callbacks.
 */
package com.nordatec.tamara.ui.post.edit;

import android.app.Activity;

import com.nordatec.tamara.api.PostAPI;
import com.nordatec.tamara.api.response.BaseResponse;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostEditPresenterImp implements PostEditPresenter {

    PostEditView mPostEditView;
    Activity mActivity;

    public PostEditPresenterImp(PostEditView view,Activity activity){
        mPostEditView = view;
        mActivity = activity;

        // Order matters: the form is filled before the toolbar and listeners are set, because the
        // counters in onAction read the loaded text.
        view.onLoad();

        view.onToolbar();

        view.onAction();
    }

    @Override
    public void close(){
        mActivity.finish();
    }

    @Override
    public void validate(String title){
        boolean validate = true;
        // Exactly one onValidate call follows either way. For example, "abcd" (4 characters) fails
        // the length check, while "abcde" passes.
        if(title.isEmpty()){
            validate = false;
            mPostEditView.onErrorEmptyTitle();
        } else if(title.length() < 5){
            validate = false;
            mPostEditView.onErrorLengthTitle();
        }
        mPostEditView.onValidate(validate);
    }

    @Override
    public void submit(int user_id, String auth_code, final int post_id , String title, String desc, int anonymous){
        // The progress dialog is shown before the network check, so the no-connection path also
        // gets a callback that dismisses it.
        mPostEditView.onPreProcess();

        if(Utils.haveNetworkConnection(mActivity)){

            PostAPI service = Retrofit.setup().create(PostAPI.class);

            Call<BaseResponse> call = service.update(user_id,auth_code,post_id,title,desc,anonymous);

            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // Success needs a parsed body whose status string is "200". An empty body or
                    // any other status counts as failure.
                    if(response.body() != null && response.body().getStatus().equals("200")){
                        mPostEditView.onSuccess();
                    }
                    else{
                        mPostEditView.onFailed();
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    mPostEditView.onFailed();
                }
            });
        } else{
            mPostEditView.onInternetFailed();
        }
    }

}
