/*
 * Drives the post-add screen. The constructor tells the view, in order, to fill its title, set up
 * its toolbar and attach its listeners. submit first shows progress and then checks connectivity.
 * It then sends the post through an asynchronous Retrofit PostAPI call and reports the outcome
 * back to the view.
 */
package com.nordatec.tamara.ui.post.add;

import android.app.Activity;

import com.nordatec.tamara.api.PostAPI;
import com.nordatec.tamara.api.response.BaseResponse;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostAddPresenterImp implements PostAddPresenter {

    private PostAddView mPostAddView;
    private Activity mActivity;

    public PostAddPresenterImp(PostAddView mPostAddView, Activity mActivity) {
            this.mPostAddView = mPostAddView;
            this.mActivity = mActivity;
            mPostAddView.onLoad();
            mPostAddView.onToolbar();
            mPostAddView.onAction();
    }

    @Override
    public void close() {
        mActivity.finish();
    }

    @Override
    public void submit(int user_id, String user_auth_code, String title, String desc, int anonymous) {
        // Runs before the connectivity check, so the progress dialog is shown even when offline;
        // onInternetFailed then dismisses it.
        mPostAddView.onPreProcess();
        if(Utils.haveNetworkConnection(mActivity)) {
				PostAPI service = Retrofit.setup().create(PostAPI.class);
				Call<BaseResponse> call = service.insert(user_id, user_auth_code, title, desc, anonymous);
				call.enqueue(new Callback<BaseResponse>() {
				@Override
				public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
					// A call counts as a success only when a body is present and its status string
					// equals "200". A missing body or a status such as "400" leads to onFailed.
					if (response.body() != null && response.body().getStatus().equals("200")) {
                        mPostAddView.onSuccess();
					} else {
                        mPostAddView.onFailed();
					}
				}
				@Override
					public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // Network errors and other transport failures get the same onFailed
                        // handling as a rejected response.
                        mPostAddView.onFailed();
					}
				});
		} else {
            mPostAddView.onInternetFailed();
		}
    }

}
