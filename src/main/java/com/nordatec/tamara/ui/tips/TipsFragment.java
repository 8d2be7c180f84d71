/*
 * Fragment that shows tip categories and a paginated tip list, and serves as the TipsView that the
 * presenter calls back. onCreateView reads the saved user, starts the category and first-page
 * loads, and publishes itself, the tips RecyclerView and a Handler through static fields. The
 * presenter reports progress, results and paging state back, and each successful load installs a
 * new TipsAdapter whose load-more listener moves the page forward while items remain. Adapters
 * call getByCategory, loadData and setLike on new, unattached instances, which act only through
 * the TipsView and Activity they are given.
 */
package com.nordatec.tamara.ui.tips;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordatec.tamara.R;
import com.nordatec.tamara.api.data.TipsData;
import com.nordatec.tamara.app.GoogleAnalyticsApplication;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.util.Utils;
import com.nordatec.tamara.widget.ScrollLinearLayoutManager;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class TipsFragment extends Fragment implements TipsView {

    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout _refreshLayout;
    @Bind(R.id.recycler_category)
    RecyclerView _recyclerCategory;
    @Bind(R.id.recycler_tips)
    RecyclerView _recyclerTips;
    @Bind(R.id.progressBar)
    ProgressBar _progressBar;

    private Preference preference;
    private Preference.User userPreference;
    private int user_id;
    private String user_auth_code;
    /**
     * Paging state defaults to page 1, category 0 and "recent" order; onParam replaces it with
     * values from the presenter.
     */
    private int page = 1;
    private int category_id = 0;
    private int remaining;
    private String sort = "recent";
    private LinearLayoutManager layoutManager;
    private TipsPresenter presenter;
    private TipsAdapter adapter;
    private Tracker tracker;

    /**
     * Static so that other classes and unattached instances can reach the live list and view.
     */
    public static Handler handler;
    public static RecyclerView recyclerView;
    public static TipsView tipsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setCrashlytics(getActivity());
        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getActivity().getApplication();
        tracker = application.getDefaultTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tips, container, false);
        ButterKnife.bind(this, rootView);

        preference = Preference.getInstance(getActivity());
        // Reads the stored user under the key "preference.user" and takes the id and auth code
        // from it.
        userPreference = preference.getObject("preference.user", Preference.User.class);

        user_id = userPreference.getUserId();
        user_auth_code = userPreference.getUserAuthCode();

        presenter = new TipsPresenterImp(this, getActivity());
        // Categories are requested for the "tips" type and fill _recyclerCategory directly.
        presenter.getCategory("tips", user_id, _recyclerCategory);
        presenter.loadData(page, category_id, sort, user_id);

        // The statics are set only after the loads have started.
        tipsView = this;
        recyclerView = _recyclerTips;
        handler = new Handler();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.setAnalytics(tracker, "Fragment Tips");
    }

    @Override
    public void onAction() {
        _refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        _refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 2000 ms delay, returns to page 1 and reloads with the current category
                // and sort.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        presenter.loadData(page, category_id, sort, user_id);
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void onParam(int pages, int categorys, int remainings, String sorts) {
        page = pages;
        category_id = categorys;
        remaining = remainings;
        sort = sorts;
    }

    @Override
    public void onTipsPreProcess() {
        _refreshLayout.setRefreshing(false);
        _progressBar.setVisibility(View.VISIBLE);
        _recyclerTips.setVisibility(View.GONE);

        // A new layout manager is attached before every load.
        _recyclerTips.setHasFixedSize(true);
        layoutManager = new ScrollLinearLayoutManager(getActivity());
        _recyclerTips.setLayoutManager(layoutManager);
    }

    @Override
    public void onTipsSuccess(final List<TipsData> data) {
        _refreshLayout.setRefreshing(false);
        _progressBar.setVisibility(View.GONE);
        _recyclerTips.setVisibility(View.VISIBLE);

        // A new adapter is created on each success. The same data list is also handed to
        // loadMoreData, so later pages are appended to the list this adapter shows.
        adapter = new TipsAdapter(this, getActivity(), data, user_id, user_auth_code);
        adapter.setLoadMoreListener(new TipsAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting defers the request until after the current bind or layout pass, during
                // which RecyclerView does not allow adapter change notifications.
                _recyclerTips.post(new Runnable() {
                    @Override
                    public void run() {
                        // When remaining is 0 or less no request is made, and the adapter's
                        // isLoading flag stays set.
                        if(remaining > 0) {
                            page++;
                            presenter.loadMoreData(page, category_id, sort, user_id, data, adapter);
                        }
                    }
                });
            }
        });

        _recyclerTips.setAdapter(adapter);
    }

    @Override
    public void onTipsFailed() {
        // Returns early when not attached to an activity, because getActivity and the bound views
        // would not be usable.
        if (!isAdded())
            return;
        _refreshLayout.setRefreshing(false);
        _progressBar.setVisibility(View.GONE);
        _recyclerTips.setVisibility(View.GONE);

        Utils.ErrorAlert(getActivity(), "Oops...", "There is no data");
    }

    @Override
    public void onInternetFailed() {
        _refreshLayout.setRefreshing(false);
        _progressBar.setVisibility(View.GONE);

        Utils.ErrorAlert(getActivity(), "Oops...", getActivity().getResources().getString(R.string.no_internet));
    }

    /**
     * Category 0 with the title "Popular" uses the "popular" sort; every other choice, including
     * category 0 with any other title, uses "recent".
     */
    public void getByCategory(TipsView tipsView, Activity activity, int id_category, String title_category, int id_user) {
        page = 1;
        category_id = id_category;
        if(id_category == 0) {
            if(title_category.equals("Popular")) {
                sort = "popular";
            } else {
                sort = "recent";
            }
        } else {
            sort = "recent";
        }
        user_id = id_user;

        // A new presenter is built from the passed view and activity, because this instance may
        // never have run onCreateView.
        presenter = new TipsPresenterImp(tipsView, activity);
        presenter.loadData(page, category_id, sort, user_id);
    }

    public void loadData(TipsView tipsView, Activity activity, int id_user) {
        page = 1;
        category_id = 0;
        sort = "recent";
        user_id = id_user;

        presenter = new TipsPresenterImp(tipsView, activity);
        presenter.loadData(page, category_id, sort, user_id);
    }

    /**
     * Sends a like for tips_id through a new presenter; any result goes to the given tipsView.
     */
    public void setLike(TipsView tipsView, Activity activity, int user_id, String auth_code, int tips_id) {
        presenter = new TipsPresenterImp(tipsView, activity);
        presenter.like(user_id, auth_code, tips_id);
    }

}
