/*
 * Fetches another user's profile and sends follow toggles, reporting to the ProfileViewView it was
 * given. The view and activity it holds are its only state. getData signals the view before it
 * checks the network. It then builds a fresh client through Retrofit.setup and queues the request,
 * routing the outcome to onSuccess, onFailed or onInternetFailed. follow sends its request and
 * ignores every outcome.
 */
package com.nordatec.tamara.ui.profile.view;

import android.app.Activity;

import com.nordatec.tamara.api.FollowerAPI;
import com.nordatec.tamara.api.UserAPI;
import com.nordatec.tamara.api.data.UserData;
import com.nordatec.tamara.api.response.BaseResponse;
import com.nordatec.tamara.api.response.UserResponse;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.util.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads another user's profile and sends follow toggles for the profile view screen.
 */
public class ProfileViewPresenterImp implements ProfileViewPresenter {

    private ProfileViewView mProfileViewView;
    private Activity mActivity;

    /**
     * The view's onToolbar and onAction run inside this constructor, so the view must be ready to
     * handle them when it creates the presenter.
     */
    public ProfileViewPresenterImp(ProfileViewView profileViewView, Activity activity) {
        this.mProfileViewView = profileViewView;
        this.mActivity = activity;
        this.mProfileViewView.onToolbar();
        this.mProfileViewView.onAction();
    }

    @Override
    public void getData(int user_id, int view_id) {
        // Called before the network check, so each path that follows (success, failure or no
        // connection) comes after it and the view can rely on that order.
        mProfileViewView.onPreProcess();

        if (Utils.haveNetworkConnection(mActivity)) {
            UserAPI service = Retrofit.setup().create(UserAPI.class);
            Call<UserResponse> call = service.data_other(user_id, view_id);
            // enqueue returns at once; the view hears the result later, in one of the two
            // callbacks.
            call.enqueue(new Callback<UserResponse>() {
                @Override
                public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                    // Success is the status string "200", not the HTTP code. An HTTP error has no
                    // body and fails like any other status.
                    if (response.body() != null && response.body().getStatus().equals("200")) {
                        List<UserData> data = response.body().getData();
                        mProfileViewView.onSuccess(data);
                    } else {
                        mProfileViewView.onFailed();
                    }
                }

                @Override
                public void onFailure(Call<UserResponse> call, Throwable t) {
                    // A dropped connection or an unreadable body ends here, the same as a bad
                    // status.
                    mProfileViewView.onFailed();
                }
            });
        } else {
            mProfileViewView.onInternetFailed();
        }
    }

    @Override
    public void close() {
        mActivity.finish();
    }

    @Override
    public void follow(int user_id, String user_auth_code, int view_id) {
        // The same call follows and unfollows. The view has already updated itself, so the
        // response is not read.
        if (Utils.haveNetworkConnection(mActivity)) {
            FollowerAPI service = Retrofit.setup().create(FollowerAPI.class);
            Call<BaseResponse> call = service.update(user_id, user_auth_code, view_id);
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                }
            });
        }
    }
}
