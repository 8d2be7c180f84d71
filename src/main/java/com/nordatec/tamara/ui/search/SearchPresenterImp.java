/*
 * Presenter for the search screen that checks connectivity, calls SearchAPI through Retrofit and
 * reports each outcome to the SearchView. getRecently and getSearch share one pattern: without a
 * connection the view gets onInternetFailed, otherwise the request is queued and its reply counts
 * as success only when the body's status is "200". Retrofit on Android runs these callbacks on the
 * main thread, so the view methods touch widgets there.
 */
package com.nordatec.tamara.ui.search;

import android.app.Activity;

import com.nordatec.tamara.R;
import com.nordatec.tamara.api.SearchAPI;
import com.nordatec.tamara.api.data.SearchData;
import com.nordatec.tamara.api.data.SearchRecentlyData;
import com.nordatec.tamara.api.response.SearchRecentlyResponse;
import com.nordatec.tamara.api.response.SearchResponse;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchPresenterImp implements SearchPresenter {
    private SearchView mSearchView;
    private Activity mActivity;

    /**
     * Wires the view up as soon as the presenter exists, so the toolbar and add action are set
     * before any load starts.
     */
    public SearchPresenterImp(SearchView searchView, Activity activity) {
        this.mSearchView = searchView;
        this.mActivity = activity;
        searchView.onToolbar();
        searchView.onAction();
    }

    @Override
    public void close() {
        mActivity.finish();
    }

    @Override
    public void preprocess() {
        mSearchView.onSearchPreProcess();
    }

    @Override
    public void getRecently() {
        // The spinner is shown even without a connection; onInternetFailed then hides it.
        mSearchView.onSearchPreProcess();
        if (Utils.haveNetworkConnection(mActivity)) {
            SearchAPI service = Retrofit.setup().create(SearchAPI.class);
            Call<SearchRecentlyResponse> call = service.recently();
            call.enqueue(new Callback<SearchRecentlyResponse>() {
                @Override
                public void onResponse(Call<SearchRecentlyResponse> call, Response<SearchRecentlyResponse> response) {
                    // A missing body becomes the empty status, so it takes the failure branch
                    // instead of throwing.
                    String response_code = response.body() != null ? response.body().getStatus() : "";
                    if(response_code.equals("200")){
                        List<SearchRecentlyData> results = new ArrayList<>();
                        // Header entry with post id 0 and the recent-searches caption; the view
                        // renders id 0 as a non-clickable title, so a successful list is never
                        // empty.
                        results.add(new SearchRecentlyData(0, mActivity.getResources().getString(R.string.search_text_recently), ""));
                        results.addAll(response.body().getData());
                        mSearchView.onSearchRecentlySuccess(results);
                    } else {
                        mSearchView.onSearchFailed();
                    }
                }

                @Override
                public void onFailure(Call<SearchRecentlyResponse> call, Throwable t) {
                    mSearchView.onSearchFailed();
                }
            });
        } else {
            mSearchView.onInternetFailed();
        }
    }

    @Override
    public void getSearch(final String keyword) {
        if (Utils.haveNetworkConnection(mActivity)) {
            SearchAPI service = Retrofit.setup().create(SearchAPI.class);
            Call<SearchResponse> call = service.search(keyword);
            call.enqueue(new Callback<SearchResponse>() {
                @Override
                public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                    String response_code = response.body() != null ? response.body().getStatus() : "";

                    if (response_code.equals("200")) {
                        List<SearchData> results = response.body().getData();
                        mSearchView.onSearchSuccess(results);
                    } else {
                        mSearchView.onSearchFailed();
                    }
                }

                @Override
                public void onFailure(Call<SearchResponse> call, Throwable t) {
                    mSearchView.onSearchFailed();
                }
            });
        } else {
            mSearchView.onInternetFailed();
        }
    }
}
