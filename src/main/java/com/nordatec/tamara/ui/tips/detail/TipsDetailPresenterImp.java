/*
 * Runs the tip detail screen: loading one tip, building tag chips and comment rows straight into
 * LinearLayouts, posting comments and likes, sending view counts, and sharing. Every network
 * method checks connectivity, enqueues a Retrofit call and treats a response as success only when
 * its body exists with status "200". Results go to TipsDetailView callbacks, while tag and the two
 * comment loaders also inflate item layouts through the Activity into the container passed in.
 * loadComment replaces the container's rows and loadMoreComment appends to them, with onParam
 * reporting page, remaining and count.
 */
package com.nordatec.tamara.ui.tips.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordatec.tamara.R;
import com.nordatec.tamara.api.CommentAPI;
import com.nordatec.tamara.api.LikeAPI;
import com.nordatec.tamara.api.TipsAPI;
import com.nordatec.tamara.api.data.TipsCommentData;
import com.nordatec.tamara.api.data.TipsDetailData;
import com.nordatec.tamara.api.response.BaseResponse;
import com.nordatec.tamara.api.response.TipsCommentResponse;
import com.nordatec.tamara.api.response.TipsDetailResponse;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.ui.tips.TipsFragment;
import com.nordatec.tamara.ui.tips.TipsView;
import com.nordatec.tamara.util.Const;
import com.nordatec.tamara.util.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TipsDetailPresenterImp implements TipsDetailPresenter {
    private TipsDetailView mTipsDetailView;
    private Activity mActivity;

    /**
     * The view receives onLoad and then onAction, in that order, before the constructor returns.
     */
    public TipsDetailPresenterImp(TipsDetailView mTipsDetailView, Activity mActivity) {
        this.mTipsDetailView = mTipsDetailView;
        this.mActivity = mActivity;
        this.mTipsDetailView.onLoad();
        this.mTipsDetailView.onAction();
    }

    @Override
    public void close(boolean isRefresh, TipsView mTipsView, int user) {
        mActivity.finish();
        if (isRefresh && mTipsView != null) {
            TipsFragment mTipsFragment = new TipsFragment();
            mTipsFragment.loadData(mTipsView, mActivity, user);
        }
    }

    @Override
    public void getData(int id, int user) {
        // Pre-process is sent before the connection check, and it is followed by onInternetFailed,
        // onTipsSuccess or onTipsFailed.
        mTipsDetailView.onTipsPreProcess();
        if (Utils.haveNetworkConnection(mActivity)) {
            TipsAPI service = Retrofit.setup().create(TipsAPI.class);
            Call<TipsDetailResponse> call = service.detail(id, user);
            call.enqueue(new Callback<TipsDetailResponse>() {
                @Override
                public void onResponse(Call<TipsDetailResponse> call, Response<TipsDetailResponse> response) {
                    if (response.body() != null && response.body().getStatus().equals("200")) {
                        // The detail arrives as a list and is passed on whole; choosing which
                        // entry to show is left to the view.
                        List<TipsDetailData> mTips = response.body().getData();
                        mTipsDetailView.onTipsSuccess(mTips);
                    } else {
                        mTipsDetailView.onTipsFailed();
                    }
                }

                @Override
                public void onFailure(Call<TipsDetailResponse> call, Throwable t) {
                    mTipsDetailView.onTipsFailed();
                }
            });
        } else {
            mTipsDetailView.onInternetFailed();
        }
    }

    @Override
    public void tag(LinearLayout mContainer, String tags) {
        mContainer.removeAllViews();
        if (tags.equals("null")) {
            mContainer.setVisibility(View.GONE);
        } else {
            String[] mTags = tags.split(", ");
            for (int i = 0; i < (mTags).length; i++) {
                // Inflating with a null root gives the chip no layout params of its own, so
                // wrap-content params are set on the next line.
                LinearLayout mLabelLayout = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.item_tag, null);
                mLabelLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView mLabel = mLabelLayout.findViewById(R.id.label_tag);
                mLabel.setText(mTags[i]);
                mContainer.addView(mLabelLayout);
            }
        }
    }

    @Override
    public void loadComment(final LinearLayout mContainer, int page, int tips_id) {
        mTipsDetailView.onTipsCommentPreProcess();
        if (Utils.haveNetworkConnection(mActivity)) {
            TipsAPI service = Retrofit.setup().create(TipsAPI.class);
            Call<TipsCommentResponse> call = service.data_comment(page, tips_id);
            call.enqueue(new Callback<TipsCommentResponse>() {
                @Override
                public void onResponse(Call<TipsCommentResponse> call, Response<TipsCommentResponse> response) {
                    mTipsDetailView.onTipsCommentProcess();
                    if (response.body() != null && response.body().getStatus().equals("200")) {
                        List<TipsCommentData> mComments = response.body().getData();
                        // onParam reports the requested page, the server's remaining count and how
                        // many comments arrived, before the rows are built; failures report
                        // remaining and count as 0.
                        mTipsDetailView.onParam(page, response.body().getRemaining(), mComments.size());
                        // Rows are cleared only on success, so a failed reload keeps the comments
                        // already shown.
                        mContainer.removeAllViews();
                        for (int i = 0; i < mComments.size(); i++) {
                            LinearLayout mItemLayout = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.item_more_comment, null);
                            mItemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            TextView txtComment = mItemLayout.findViewById(R.id.label_comment);
                            TextView txtUser = mItemLayout.findViewById(R.id.label_comment_user);
                            TipsCommentData datum = mComments.get(i);
                            String comment = Utils.HTMLFormattingString(datum.getCommentDesc());
                            // The display name goes through getSafeSubstring with 11, and the row
                            // reads "by " + name + " on " + date, with the date from
                            // convertDateTimeToString.
                            String user = Utils.getSafeSubstring(datum.getUserDisplayName(), 11);
                            String date = Utils.convertDateTimeToString(datum.getCommentCreateDate());
                            txtComment.setText(comment);
                            txtUser.setText("by " + user + " on " + date);
                            mContainer.addView(mItemLayout);
                        }
                    } else {
                        mTipsDetailView.onParam(page, 0, 0);
                    }
                }

                @Override
                public void onFailure(Call<TipsCommentResponse> call, Throwable t) {
                    mTipsDetailView.onTipsCommentProcess();
                    mTipsDetailView.onParam(page, 0, 0);
                }
            });
        } else {
            mTipsDetailView.onInternetFailed();
        }
    }

    @Override
    public void loadMoreComment(final LinearLayout mContainer, final ProgressBar mProgressBar, final int page, int tips_id) {
        // showing progress bar while the next comments load
        mProgressBar.setVisibility(View.VISIBLE);

        // The bar is shown before this check, and the offline branch does not hide it here.
        if (Utils.haveNetworkConnection(mActivity)) {
            TipsAPI service = Retrofit.setup().create(TipsAPI.class);
            Call<TipsCommentResponse> call = service.data_comment(page, tips_id);
            call.enqueue(new Callback<TipsCommentResponse>() {
                @Override
                public void onResponse(Call<TipsCommentResponse> call, Response<TipsCommentResponse> response) {
                    mProgressBar.setVisibility(View.GONE);
                    // A non-200 or empty body only hides the bar and sends no onParam, so the
                    // view's paging values stay as before. A page of 5 comments adds 5 rows after
                    // those already shown.
                    if (response.body() != null && response.body().getStatus().equals("200")) {
                        List<TipsCommentData> mComments = response.body().getData();
                        mTipsDetailView.onParam(page, response.body().getRemaining(), mComments.size());
                        for (int i = 0; i < mComments.size(); i++) {
                            LinearLayout mItemLayout = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.item_more_comment, null);
                            mItemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            TextView txtComment = mItemLayout.findViewById(R.id.label_comment);
                            TextView txtUser = mItemLayout.findViewById(R.id.label_comment_user);
                            final TipsCommentData datum = mComments.get(i);
                            String comment = Utils.HTMLFormattingString(datum.getCommentDesc());
                            String user = Utils.getSafeSubstring(datum.getUserDisplayName(), 11);
                            String date = Utils.convertDateTimeToString(datum.getCommentCreateDate());
                            txtComment.setText(comment);
                            txtUser.setText("by " + user + " on " + date);
                            mContainer.addView(mItemLayout);
                        }
                    }
                }

                @Override
                public void onFailure(Call<TipsCommentResponse> call, Throwable t) {
                    // A failure also leaves paging values unchanged and adds no rows.
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        } else {
            mTipsDetailView.onInternetFailed();
        }
    }

    @Override
    public void validate(String comment) {
        boolean isValid = true;
        if (comment.isEmpty()) {
            isValid = false;
            mTipsDetailView.onErrorEmptyComment();
        }
        mTipsDetailView.onValidate(isValid);
    }

    @Override
    public void comment(final int user_id, String auth_code, int tips_id, final String comment) {
        if (Utils.haveNetworkConnection(mActivity)) {
            // Pre-process fires only when online: its dialog cannot be cancelled, and
            // onInternetFailed does not dismiss it.
            mTipsDetailView.onCommentPreProcess();
            CommentAPI service = Retrofit.setup().create(CommentAPI.class);
            Call<BaseResponse> call = service.insert(user_id, auth_code, tips_id, comment);
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.body() != null && response.body().getStatus().equals("200")) {
                        mTipsDetailView.onCommentSuccess();
                    } else {
                        mTipsDetailView.onCommentFailed();
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    mTipsDetailView.onCommentFailed();
                }
            });
        } else {
            mTipsDetailView.onInternetFailed();
        }
    }

    @Override
    public void share(int tips_id, String tips_title) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // For id 42 and title "Sleep", the text is "42 / Sleep " followed by Const.BASE_URL; the
        // subject is the app name from resources.
        String shareBody = tips_id + " / " + tips_title + " " + Const.BASE_URL;
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getResources().getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // Runs with no connectivity check, since sharing goes through the system chooser rather
        // than a server call.
        mActivity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    @Override
    public void like(int user_id, String auth_code, int tips_id) {
        if (Utils.haveNetworkConnection(mActivity)) {
            LikeAPI service = Retrofit.setup().create(LikeAPI.class);
            Call<BaseResponse> call = service.update(user_id, auth_code, tips_id);
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.body() != null && response.body().getStatus().equals("200")) {
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {

                }
            });
        } else {
            mTipsDetailView.onInternetFailed();
        }
    }

    @Override
    public void view(int tips_id) {
        if (Utils.haveNetworkConnection(mActivity)) {
            TipsAPI service = Retrofit.setup().create(TipsAPI.class);
            Call<BaseResponse> call = service.view(tips_id);
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.body() != null && response.body().getStatus().equals("200")) {
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {

                }
            });
        }
    }
}
