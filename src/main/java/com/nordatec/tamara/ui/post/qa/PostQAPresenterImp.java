/*
 * Carries out the Q&A screen's requests over Retrofit and reports back through PostQAView. The
 * first-page load builds the answers list with a placeholder at index 0 to line up with the
 * adapter's header. Later pages are appended to the adapter's own list, with a temporary null row
 * shown while each request runs. Each method first checks connectivity; when offline it calls
 * onInternetFailed and sends nothing.
 */
package com.nordatec.tamara.ui.post.qa;

import android.app.Activity;

import com.nordatec.tamara.api.AgreeAPI;
import com.nordatec.tamara.api.AnswerAPI;
import com.nordatec.tamara.api.FollowAPI;
import com.nordatec.tamara.api.data.AnswerData;
import com.nordatec.tamara.api.data.AnswerHeaderData;
import com.nordatec.tamara.api.response.AnswerResponse;
import com.nordatec.tamara.api.response.BaseResponse;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.ui.post.PostFragment;
import com.nordatec.tamara.ui.post.PostView;
import com.nordatec.tamara.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostQAPresenterImp implements PostQAPresenter {
    private PostQAView mPostQAView;
    private Activity mActivity;

    /**
     * The view gets onAction during construction, before any other presenter call.
     */
    public PostQAPresenterImp(PostQAView postQAView, Activity activity) {
        mPostQAView = postQAView;
        mActivity = activity;
        mPostQAView.onAction();
    }

    @Override
    public void close(boolean isUpdate, PostView postView, int user_id) {
        // finish() does not stop this method, so the reload below still runs. There is no feed to
        // reload when the screen was opened (from a notification) before Home ever ran.
        mActivity.finish();

        if(isUpdate && postView != null) {
            // A new fragment instance is used only to run its loadData against the given feed
            // view.
            PostFragment postFragment = new PostFragment();
            postFragment.loadData(postView, mActivity, user_id);
        }
    }

    @Override
    public void loadData(int page, int post_id, int user_id) {
        // The view is told loading has begun even when the network check then fails.
        mPostQAView.onQAPreProcess();
        if(!Utils.haveNetworkConnection(mActivity)){
            mPostQAView.onInternetFailed();
            return;
        }
        AnswerAPI service = Retrofit.setup().create(AnswerAPI.class);
        Call<AnswerResponse> call = service.data(page, post_id, user_id);

        System.out.println("CHECK POST URL : "+call.request().url());
        call.enqueue(new Callback<AnswerResponse>() {
            @Override
            public void onResponse(Call<AnswerResponse> call, Response<AnswerResponse> response) {
                // An HTTP error has no body; its code then stands in for the status.
                String status = response.body() != null ? response.body().getStatus() : String.valueOf(response.code());
                System.out.println("CHECK POST REQUEST : "+status);
                // Status is compared as the string "200".
                if(status.equals("200")) {
                    List<AnswerData> answers = new ArrayList<>();
                    // placeholder entry occupying the header position
                    answers.add(new AnswerData(0,"",0,"","","","",0,false,"",0,0));
                    // Answers come from the first data entry. The same list is passed as headers,
                    // and the adapter binds its element 0.
                    answers.addAll(response.body().getData().get(0).getAnswer());
                    mPostQAView.onQASuccess(response.body().getData(), answers);
                    // The remaining count is reported only for a successful load.
                    mPostQAView.onRemaining(response.body().getRemaining());
                }
                else {
                    mPostQAView.onQAFailed();
                }
            }

            @Override
            public void onFailure(Call<AnswerResponse> call, Throwable t) {
                System.out.println("CHECK POST FAILURE : "+t.getMessage());
                mPostQAView.onQAFailed();
            }
        });

    }

    @Override
    public void loadMoreData(int page, int post_id, int user_id, final List<AnswerData> answers, final PostQAAdapter adapter) {
        if(!Utils.haveNetworkConnection(mActivity)){
            mPostQAView.onInternetFailed();
            return;
        }
        // null entry is shown as the loading row
        answers.add(null);
        // Makes the adapter show a progress row at the new last position.
        adapter.notifyItemInserted(answers.size() - 1);

        AnswerAPI service = Retrofit.setup().create(AnswerAPI.class);
        Call<AnswerResponse> call = service.data(page, post_id, user_id);
        call.enqueue(new Callback<AnswerResponse>() {
            @Override
            public void onResponse(Call<AnswerResponse> call, Response<AnswerResponse> response) {
                String status = response.body() != null ? response.body().getStatus() : String.valueOf(response.code());
                if(status.equals("200")) {
                    // Drops the null row; it is last because nothing else is appended while the
                    // request runs.
                    answers.remove(answers.size() - 1);
                    List<AnswerData> data = response.body().getData().get(0).getAnswer();
                    // An empty page ends paging; otherwise the answers are appended and the
                    // remaining count is refreshed.
                    if (data.size() > 0) {
                        answers.addAll(data);
                        mPostQAView.onRemaining(response.body().getRemaining());
                    } else {
                        adapter.setMoreDataAvailable(false);
                    }
                    // Also clears the adapter's isLoading, which allows the next page request.
                    adapter.notifyDataChanged();
                }
                else {
                    // A non-200 status takes the failure path; onFailure does not read the
                    // throwable, so passing null is harmless.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<AnswerResponse> call, Throwable t) {
                // A failed page ends paging like an empty one, so the last row does not ask again
                // at once; a reload starts over.
                answers.remove(answers.size() - 1);
                adapter.setMoreDataAvailable(false);
                adapter.notifyDataChanged();
                mPostQAView.onQAFailed();
            }
        });
    }

    @Override
    public void agree(int user_id, String auth_code, int answer_id, int answer_user_id) {
        if(!Utils.haveNetworkConnection(mActivity)){
            mPostQAView.onInternetFailed();
            return;
        }

        AgreeAPI service = Retrofit.setup().create(AgreeAPI.class);
        Call<BaseResponse> call = service.update(user_id, auth_code, answer_id, answer_user_id);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void follow(int user_id, String auth_code, int post_id, int post_user_id) {
        if(!Utils.haveNetworkConnection(mActivity)){
            mPostQAView.onInternetFailed();
            return;
        }
        FollowAPI service = Retrofit.setup().create(FollowAPI.class);
        Call<BaseResponse> call = service.update(user_id, auth_code, post_id, post_user_id);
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
