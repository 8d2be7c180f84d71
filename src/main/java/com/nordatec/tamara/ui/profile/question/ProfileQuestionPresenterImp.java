/*
 * Carries out the profile question screen's requests through Retrofit's PostAPI and reports each
 * outcome to the ProfileQuestionView. Construction immediately calls onToolbar and then onAction
 * on the view, so the view must be ready for them when the presenter is built. Every request first
 * checks connectivity; when offline it reports onInternetFailed without calling the server.
 * loadData hands a page's items to the view, while loadMoreData edits the adapter's shared list in
 * place and drives its paging flags. display_setting sends a publish change and reports only
 * success or failure.
 */
package com.nordatec.tamara.ui.profile.question;

import android.app.Activity;

import com.nordatec.tamara.api.PostAPI;
import com.nordatec.tamara.api.data.UserQuestionData;
import com.nordatec.tamara.api.response.BaseResponse;
import com.nordatec.tamara.api.response.UserQuestionResponse;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.util.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileQuestionPresenterImp implements ProfileQuestionPresenter {

    private Activity mActivity;
    private ProfileQuestionView mProfileQuestionView;

    public ProfileQuestionPresenterImp(ProfileQuestionView profileQuestionView, Activity activity) {
        this.mProfileQuestionView = profileQuestionView;
        this.mActivity = activity;
        this.mProfileQuestionView.onToolbar();
        this.mProfileQuestionView.onAction();
    }

    @Override
    public void close() {
        mActivity.finish();
    }

    @Override
    public void loadData(final int page, final int user_id, final int view_id) {
        // onPreProcess comes before the connectivity check, so when offline the view sees
        // onPreProcess followed by onInternetFailed.
        mProfileQuestionView.onPreProcess();

        if (Utils.haveNetworkConnection(mActivity)) {
            PostAPI service = Retrofit.setup().create(PostAPI.class);
            Call<UserQuestionResponse> call = service.post_user(page, user_id, view_id);
            // enqueue returns at once; the results arrive only through the two callbacks below.
            call.enqueue(new Callback<UserQuestionResponse>() {
                @Override
                public void onResponse(Call<UserQuestionResponse>call, Response<UserQuestionResponse> response) {
                    // Success is the status string "200", not the HTTP code. An HTTP error has no
                    // body and fails like any other status.
                    if (response.body() != null && response.body().getStatus().equals("200")) {
                        List<UserQuestionData> profileQuestion = response.body().getData();
                        // onSuccess runs first. onParam then gets the requested page, view_id and
                        // the response's remaining count.
                        mProfileQuestionView.onSuccess(profileQuestion);
                        mProfileQuestionView.onParam(page, view_id, response.body().getRemaining());
                    } else {
                        mProfileQuestionView.onFailed();
                    }
                }

                @Override
                public void onFailure(Call<UserQuestionResponse>call, Throwable t) {
                    mProfileQuestionView.onFailed();
                }
            });
        } else {
            mProfileQuestionView.onInternetFailed();
        }
    }

    @Override
    public void loadMoreData(final int page, final int user_id, final int view_id, final List<UserQuestionData> profileQuestions, final ProfileQuestionAdapter profileQuestionAdapter) {
        // When offline, no placeholder is added and only onInternetFailed is reported. Unlike
        // loadData, a page load sends no onPreProcess.
        if (Utils.haveNetworkConnection(mActivity)) {
            // Display Loading
            profileQuestions.add(null);
            profileQuestionAdapter.notifyItemInserted(profileQuestions.size() - 1);

            PostAPI service = Retrofit.setup().create(PostAPI.class);
            Call<UserQuestionResponse> call = service.post_user(page, user_id, view_id);
            call.enqueue(new Callback<UserQuestionResponse>() {
                @Override
                public void onResponse(Call<UserQuestionResponse>call, Response<UserQuestionResponse> response) {
                    if (response.body() != null && response.body().getStatus().equals("200")) {
                        // The placeholder is dropped before the page is appended. For example, 10
                        // questions plus null become 10 again, then 20 after a page of 10.
                        profileQuestions.remove(profileQuestions.size() - 1);

                        List<UserQuestionData> loadedProfileQuestions = response.body().getData();
                        if (loadedProfileQuestions.size() > 0) {
                            profileQuestions.addAll(loadedProfileQuestions);
                            // onParam is called only when items arrived, so the view's paging
                            // values advance only on a non-empty page.
                            mProfileQuestionView.onParam(page, view_id, response.body().getRemaining());
                        } else {
                            //result size 0 means there is no more data available
                            profileQuestionAdapter.setMoreDataAvailable(false);
                        }
                        // notifyDataChanged redraws the list and also clears the adapter's
                        // isLoading, so the next bind of the last row can ask for the following
                        // page.
                        profileQuestionAdapter.notifyDataChanged();
                    } else {
                        // A missing body or a status other than "200" reuses the failure path with
                        // a null Throwable, which that path does not read.
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(Call<UserQuestionResponse>call, Throwable t) {
                    // A failed page ends paging like an empty one, so the last row does not ask
                    // again at once; a refresh starts over.
                    profileQuestions.remove(profileQuestions.size() - 1);
                    profileQuestionAdapter.setMoreDataAvailable(false);
                    profileQuestionAdapter.notifyDataChanged();
                    mProfileQuestionView.onFailed();
                }
            });
        } else {
            mProfileQuestionView.onInternetFailed();
        }
    }

    @Override
    public void display_setting(final int user_id, String user_auth_code, final int post_id, final String publish) {
        // onDisplayPreProcess also precedes the connectivity check, so offline it is followed by
        // onInternetFailed.
        mProfileQuestionView.onDisplayPreProcess();

        if (Utils.haveNetworkConnection(mActivity)) {
            PostAPI service = Retrofit.setup().create(PostAPI.class);
            // publish is the string the adapter passes: "Publish" to show a question, "Not
            // Publish" to hide it.
            Call<BaseResponse> call = service.display_setting(user_id, user_auth_code, post_id, publish);
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse>call, Response<BaseResponse> response) {
                    if (response.body() != null && response.body().getStatus().equals("200")) {
                        mProfileQuestionView.onDisplaySuccess();
                    } else {
                        mProfileQuestionView.onDisplayFailed();
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    mProfileQuestionView.onDisplayFailed();
                }
            });
        } else {
            mProfileQuestionView.onInternetFailed();
        }
    }
}
