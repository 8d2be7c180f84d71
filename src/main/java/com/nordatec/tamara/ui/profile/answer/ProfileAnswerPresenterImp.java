/*
 * Fetches a user's answers and changes an answer's publish setting through AnswerAPI over
 * Retrofit, reporting each outcome to a ProfileAnswerView. The constructor sets up the toolbar and
 * actions at once. loadData reports a first page through onSuccess and onParam. loadMoreData
 * shares the adapter's list: it appends a null loading row, swaps it for the fetched page, and
 * calls notifyDataChanged to release the adapter's loading guard. Every request checks the network
 * first, and offline calls report onInternetFailed without sending anything.
 */
package com.nordatec.tamara.ui.profile.answer;

import android.app.Activity;

import com.nordatec.tamara.api.AnswerAPI;
import com.nordatec.tamara.api.data.UserAnswerData;
import com.nordatec.tamara.api.response.BaseResponse;
import com.nordatec.tamara.api.response.UserAnswerResponse;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.util.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileAnswerPresenterImp implements ProfileAnswerPresenter {

    private ProfileAnswerView mProfileAnswerView;
    private Activity mActivity;

    /**
     * Calls onToolbar and onAction during construction, so the view must be ready for them before
     * it creates this presenter.
     */
    public ProfileAnswerPresenterImp(ProfileAnswerView profileAnswerView, Activity activity) {

        mProfileAnswerView = profileAnswerView;
        mActivity = activity;

        profileAnswerView.onToolbar();
        profileAnswerView.onAction();

    }

    @Override
    public void close() {
        mActivity.finish();
    }

    @Override
    public void loadData(final int page, int user_id, final int view_id) {

        // onPreProcess runs before the network check, so an offline call shows it and then
        // onInternetFailed.
        mProfileAnswerView.onPreProcess();

        if (Utils.haveNetworkConnection(mActivity)) {
            AnswerAPI service = Retrofit.setup().create(AnswerAPI.class);
            Call<UserAnswerResponse> call = service.answer_user(
                    page,
                    user_id,
                    view_id);
            call.enqueue(new Callback<UserAnswerResponse>() {
                @Override
                public void onResponse(Call<UserAnswerResponse> call, Response<UserAnswerResponse> response) {

                    // The server reports success as the string "200" in the body, separate from
                    // the HTTP code. An HTTP error has no body and fails like any other status.
                    if (response.body() != null && response.body().getStatus().equals("200")) {

                        // onSuccess receives the page before onParam records the page, the viewed
                        // user and the remaining count.
                        final List<UserAnswerData> data = response.body().getData();
                        mProfileAnswerView.onSuccess(data);
                        mProfileAnswerView.onParam(page, view_id, response.body().getRemaining());

                    } else {
                        mProfileAnswerView.onFailed();
                    }

                }

                @Override
                public void onFailure(Call<UserAnswerResponse> call, Throwable t) {
                    mProfileAnswerView.onFailed();
                }
            });
        } else {
            mProfileAnswerView.onInternetFailed();
        }
    }

    @Override
    public void loadMoreData(final int page, final int user_id, final int view_id, final List<UserAnswerData> data, final ProfileAnswerAdapter adapter) {

        // Offline, no loading row is added and the list and adapter stay as they are.
        if (Utils.haveNetworkConnection(mActivity)) {

            // add null value item
            data.add(null);
            // The null entry becomes a TYPE_LOAD spinner row. With 10 answers it sits at index 10,
            // and notifyItemInserted(10) shows it.
            adapter.notifyItemInserted(data.size() - 1);

            // set parameters to request
            AnswerAPI service = Retrofit.setup().create(AnswerAPI.class);
            Call<UserAnswerResponse> call = service.answer_user(
                    page,
                    user_id,
                    view_id);
            call.enqueue(new Callback<UserAnswerResponse>() {
                @Override
                public void onResponse(Call<UserAnswerResponse> call, Response<UserAnswerResponse> response) {

                    if (response.body() != null && response.body().getStatus().equals("200")) {

                        //delete the loading item in list
                        data.remove(data.size() - 1);
                        // The loading row is removed first, so the new answers follow the old ones
                        // directly and no spinner sits between them.
                        final List<UserAnswerData> result = response.body().getData();

                        // An empty page turns paging off and skips onParam, so the remaining count
                        // is not updated.
                        if (result.size() > 0) {
                            data.addAll(result);

                            mProfileAnswerView.onParam(page, view_id, response.body().getRemaining());

                        } else {
                            adapter.setMoreDataAvailable(false);
                        }

                        // Both branches end here, which clears the adapter's isLoading and redraws
                        // the rows.
                        adapter.notifyDataChanged();

                    } else {
                        // A missing body or a non-"200" status goes through onFailure with a null
                        // throwable, which shares its cleanup path.
                        onFailure(call, null);
                    }

                }

                @Override
                public void onFailure(Call<UserAnswerResponse> call, Throwable t) {
                    // A failed page ends paging like an empty one, so the last row does not ask
                    // again at once; a refresh starts over.
                    data.remove(data.size() - 1);
                    adapter.setMoreDataAvailable(false);
                    adapter.notifyDataChanged();
                    // onFailed is reported after the loading row is removed and paging is turned
                    // off.
                    mProfileAnswerView.onFailed();
                }
            });
        } else {
            mProfileAnswerView.onInternetFailed();
        }
    }

    @Override
    public void display_setting(int user_id, String auth_code, int post_id, int answer_id, String value) {

        // onDisplayPreProcess runs before the network check, so offline it is followed by
        // onInternetFailed rather than onDisplayFailed.
        mProfileAnswerView.onDisplayPreProcess();

        if (Utils.haveNetworkConnection(mActivity)) {
            AnswerAPI service = Retrofit.setup().create(AnswerAPI.class);
            Call<BaseResponse> call = service.display_setting(
                    user_id,
                    auth_code,
                    post_id,
                    answer_id,
                    value);
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    // Success needs a body with status "200"; an HTTP error or any other status
                    // reports onDisplayFailed.
                    if (response.body() != null && response.body().getStatus().equals("200")) {

                        mProfileAnswerView.onDisplaySuccess();

                    } else {
                        mProfileAnswerView.onDisplayFailed();
                    }

                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    mProfileAnswerView.onDisplayFailed();
                }
            });
        } else {
            mProfileAnswerView.onInternetFailed();
        }
    }
}
