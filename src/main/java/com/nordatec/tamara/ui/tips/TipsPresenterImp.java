/*
 * Drives the tips list screen. Each method checks connectivity, builds a Retrofit service and
 * enqueues a call, then reports to the TipsView or changes the adapter and list it was handed. A
 * response counts as success only when the body is present and its status string equals "200";
 * anything else is treated as failure or ignored. getCategory fills a horizontal category strip,
 * loadData fetches the first page, and loadMoreData appends later pages to a list and adapter
 * owned by the caller, using a null element as a loading row. The Activity serves both the
 * connectivity check and the layout manager.
 */
package com.nordatec.tamara.ui.tips;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nordatec.tamara.api.CategoryAPI;
import com.nordatec.tamara.api.LikeAPI;
import com.nordatec.tamara.api.TipsAPI;
import com.nordatec.tamara.api.data.CategoryData;
import com.nordatec.tamara.api.data.TipsData;
import com.nordatec.tamara.api.response.BaseResponse;
import com.nordatec.tamara.api.response.CategoryResponse;
import com.nordatec.tamara.api.response.TipsResponse;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TipsPresenterImp implements TipsPresenter {
    private TipsView mTipsView;
    private Activity mActivity;

    /**
     * Calls onAction on the view during construction, so the view must be ready to receive it
     * before this constructor returns.
     */
    public TipsPresenterImp(TipsView mTipsView, Activity mActivity) {
        this.mTipsView = mTipsView;
        this.mActivity = mActivity;
        mTipsView.onAction();
    }

    @Override
    public void getCategory(String type, final int user, final RecyclerView mCategoriesView) {
        if (Utils.haveNetworkConnection(mActivity)) {
            CategoryAPI service = Retrofit.setup().create(CategoryAPI.class);
            Call<CategoryResponse> call = service.data(type);
            call.enqueue(new Callback<CategoryResponse>() {
                @Override
                public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                    if (response.body() != null && response.body().getStatus().equals("200")) {
                        List<CategoryData> mCategories = new ArrayList<>();
                        // fixed entries placed ahead of the server categories
                        CategoryData popular = new CategoryData(0, "Popular", "", "");
                        CategoryData recent = new CategoryData(0, "Most Recent", "", "");
                        mCategories.add(popular);
                        mCategories.add(recent);
                        mCategories.addAll(response.body().getData());

                        // The RecyclerView gets its adapter, fixed size and horizontal layout
                        // manager only here, after data has arrived.
                        TipsCategoryAdapter mAdapter = new TipsCategoryAdapter(mTipsView, mActivity, mCategories, user);
                        mCategoriesView.setHasFixedSize(true);
                        mCategoriesView.setAdapter(mAdapter);
                        mCategoriesView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
                    }
                }

                @Override
                public void onFailure(Call<CategoryResponse> call, Throwable t) {

                }
            });
        }
    }

    @Override
    public void loadData(int page, int category, String sort, int user) {
        // Pre-process fires before the connection check. It is always followed by
        // onInternetFailed, or by a success or failed callback once the request ends.
        mTipsView.onTipsPreProcess();
        if (Utils.haveNetworkConnection(mActivity)) {
            TipsAPI service = Retrofit.setup().create(TipsAPI.class);
            Call<TipsResponse> call = service.data(page, category, sort, user);
            call.enqueue(new Callback<TipsResponse>() {
                @Override
                public void onResponse(Call<TipsResponse> call, Response<TipsResponse> response) {
                    if (response.body() != null && response.body().getStatus().equals("200")) {
                        List<TipsData> mTips = response.body().getData();
                        mTipsView.onTipsSuccess(mTips);
                        // onParam follows onTipsSuccess and echoes the request's page, category
                        // and sort together with the server's remaining count.
                        mTipsView.onParam(page, category, response.body().getRemaining(), sort);
                    } else {
                        mTipsView.onTipsFailed();
                    }
                }

                @Override
                public void onFailure(Call<TipsResponse> call, Throwable t) {
                    mTipsView.onTipsFailed();
                }
            });
        } else {
            mTipsView.onInternetFailed();
        }
    }

    @Override
    public void loadMoreData(final int page, final int category, final String sort, final int user, final List<TipsData> mTips, final TipsAdapter mAdapter) {
        if (Utils.haveNetworkConnection(mActivity)) {
            // null placeholder at the end while the next page loads
            mTips.add(null);
            // With 10 tips shown, the null goes in at index 10, so the adapter is told about
            // position 10.
            mAdapter.notifyItemInserted(mTips.size() - 1);

            TipsAPI service = Retrofit.setup().create(TipsAPI.class);
            Call<TipsResponse> call = service.data(page, category, sort, user);
            call.enqueue(new Callback<TipsResponse>() {
                @Override
                public void onResponse(Call<TipsResponse> call, Response<TipsResponse> response) {
                    if (response.body() != null && response.body().getStatus().equals("200")) {
                        // Drops the null placeholder, which must still be the last element. A
                        // 10-tip list with its placeholder shrinks back to 10 before a page of 10
                        // tips makes it 20.
                        mTips.remove(mTips.size() - 1);
                        List<TipsData> data = response.body().getData();
                        if (data.size() > 0) {
                            mTips.addAll(data);
                            // onParam is reported only when the page had data, so an empty page
                            // leaves the view's paging values as they were.
                            mTipsView.onParam(page, category, response.body().getRemaining(), sort);
                        } else {
                            mAdapter.setMoreDataAvailable(false);
                            // telling adapter to stop calling load more as no more server side data available
                        }
                        // Refreshes on both branches, so the removed placeholder and any appended
                        // tips are redrawn together.
                        mAdapter.notifyDataChanged();
                    } else {
                        // A non-200 or empty body reuses the failure handler, which removes the
                        // placeholder and stops paging; the null Throwable is never read there.
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(Call<TipsResponse> call, Throwable t) {
                    // A failed page ends paging as an empty one does, and the tips already
                    // shown stay.
                    mTips.remove(mTips.size() - 1);
                    mAdapter.setMoreDataAvailable(false);
                    mAdapter.notifyDataChanged();
                }
            });
        } else {
            mTipsView.onInternetFailed();
        }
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
            mTipsView.onInternetFailed();
        }
    }
}
