/*
 * Runs the question-and-answer detail screen. getData fetches an answer's details through Retrofit
 * and reports loading, success, failure or no connection to a PostQSView. agree and follow send
 * their updates without reading the reply. tag and share only work on the layouts they are handed:
 * tag fills a layout with one chip per tag, and share makes a layout open the system share sheet
 * with a link built from the post title and id. Constructing the presenter calls the view's
 * onAction at once, and each network method checks connectivity first, calling onInternetFailed
 * instead of sending when offline.
 */
package com.nordatec.tamara.ui.post.qs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordatec.tamara.R;
import com.nordatec.tamara.api.AgreeAPI;
import com.nordatec.tamara.api.AnswerAPI;
import com.nordatec.tamara.api.FollowAPI;
import com.nordatec.tamara.api.data.AnswerDetailData;
import com.nordatec.tamara.api.response.AnswerDetailResponse;
import com.nordatec.tamara.api.response.BaseResponse;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.ui.post.PostFragment;
import com.nordatec.tamara.ui.post.PostView;
import com.nordatec.tamara.util.Const;
import com.nordatec.tamara.util.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostQSPresenterImp implements PostQSPresenter {

    /**
     * Both fields are set once in the constructor; mActivity supplies the connectivity check, the
     * layout inflater, resources and startActivity for every method below.
     */
    private PostQSView mPostQSView;
    private Activity mActivity;

    public PostQSPresenterImp(PostQSView postQSView, Activity activity) {
        mPostQSView = postQSView;
        mActivity = activity;

        // Called during construction, before the caller has received this presenter.
        postQSView.onAction();
    }

    @Override
    public void close(boolean isUpdate, PostView postView, int user_id) {
        // finish() only schedules the close, so the refresh below still runs with mActivity. There
        // is no feed to refresh when the screen was opened (from a notification) before Home ran.
        mActivity.finish();
        if (isUpdate && postView != null) {
            // This fragment is never attached to anything; loadData receives postView, mActivity
            // and user_id and does its work with those.
            PostFragment postFragment = new PostFragment();
            postFragment.loadData(postView, mActivity, user_id);
        }
    }

    @Override
    public void getData(int answer_id, int user_id) {
        // Called before the connectivity check, so the view enters its loading state even when the
        // request ends in onInternetFailed.
        mPostQSView.onQSPreProcess();

        if (Utils.haveNetworkConnection(mActivity)) {
            // A new service instance is created for each request; nothing is cached between calls.
            AnswerAPI service = Retrofit.setup().create(AnswerAPI.class);
            Call<AnswerDetailResponse> call = service.detail(answer_id, user_id);

            call.enqueue(new Callback<AnswerDetailResponse>() {
                @Override
                public void onResponse(Call<AnswerDetailResponse> call, Response<AnswerDetailResponse> response) {
                    // The status is compared as the exact string "200". A null body, which
                    // Retrofit gives for a non-2xx HTTP reply, or any other status, goes to
                    // onQSFailed.
                    if (response.body() != null && response.body().getStatus().equals("200")) {
                        List<AnswerDetailData> data = response.body().getData();
                        mPostQSView.onQSSuccess(data);
                    } else {
                        mPostQSView.onQSFailed();
                    }
                }

                @Override
                public void onFailure(Call<AnswerDetailResponse> call, Throwable t) {
                    // Reached when no reply is received at all, such as on a timeout or a dropped
                    // connection.
                    mPostQSView.onQSFailed();
                }
            });
        } else {
            mPostQSView.onInternetFailed();
        }

    }

    @Override
    public void tag(LinearLayout linearLayout, String tag) {
        // Cleared first, so a second call replaces the chips instead of appending to them.
        linearLayout.removeAllViews();

        // String.valueOf turns a null tag into "null", so both a null tag and the literal text
        // "null" hide the layout.
        if (String.valueOf(tag).equals("null")) {
            linearLayout.setVisibility(View.GONE);
        } else {
            // The separator is exactly comma plus space. For example, "android, java" gives two
            // chips, but "android,java" stays one chip.
            String[] tags = tag.split(", ");
            for (int i = 0; i < tags.length; i++) {
                // Inflated with no parent, so the wrap-content layout params are set explicitly on
                // the next line before the chip is added.
                LinearLayout newView = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.item_tag, null);
                newView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                TextView textView = newView.findViewById(R.id.label_tag);
                textView.setText(tags[i]);

                linearLayout.addView(newView);
            }
        }
    }

    @Override
    public void share(LinearLayout linearLayout, String post_title, final int post_id) {
        // Only attaches a listener; the slug and URL are rebuilt from post_title on every tap.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lowercases the title, turns spaces into hyphens and drops dots, question marks
                // and slashes. For example, "What is Java?" becomes "what-is-java", and with
                // post_id 42 the URL is BASE_URL followed by "what-is-java_42.html". Other
                // punctuation is kept.
                String title = post_title.toLowerCase().replace(" ", "-").replace(".", "").replace("?", "").replace("/", "");
                String url = Const.BASE_URL + title + "_" + post_id + ".html";

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The shared text is the original title, then the URL, then a fixed handle,
                // separated by spaces.
                String shareBody = post_title + " " + url + " @tanyaasmara";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getResources().getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                mActivity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });
    }

    @Override
    public void agree(int user_id, String auth_code, int answer_id, int answer_user_id) {
        if (Utils.haveNetworkConnection(mActivity)) {
            AgreeAPI service = Retrofit.setup().create(AgreeAPI.class);
            Call<BaseResponse> call = service.update(user_id, auth_code, answer_id, answer_user_id);

            // Both callbacks are empty, so the reply is not read and the view hears nothing of
            // success or failure; only the offline case is reported.
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                }
            });
        } else {
            mPostQSView.onInternetFailed();
        }
    }

    @Override
    public void follow(int user_id, String auth_code, int post_id, int post_user_id) {
        if (Utils.haveNetworkConnection(mActivity)) {
            FollowAPI service = Retrofit.setup().create(FollowAPI.class);
            // Same shape as agree, using FollowAPI with the post id and its owner's id; the reply
            // is likewise ignored.
            Call<BaseResponse> call = service.update(user_id, auth_code, post_id, post_user_id);

            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                }
            });
        } else {
            mPostQSView.onInternetFailed();
        }
    }

}
