/*
 * Post feed screen with a horizontal category strip, a pull-to-refresh post list and paging as the
 * user scrolls. onCreateView binds the views, reads the stored user, and starts a presenter that
 * fetches categories and page 1. The presenter answers through the PostView methods:
 * onPostPreProcess before a full load, then onPostSuccess with a new adapter and onParam with the
 * page, category and remaining count. The static fields expose the latest instance's view, list
 * and handler to other classes, and each public helper builds a fresh presenter that reports to
 * the PostView it is given.
 */
package com.nordatec.tamara.ui.post;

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
import com.nordatec.tamara.api.data.PostData;
import com.nordatec.tamara.app.GoogleAnalyticsApplication;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.util.Utils;
import com.nordatec.tamara.widget.ScrollLinearLayoutManager;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class PostFragment extends Fragment implements PostView {
    /**
     * Static, so they point at whichever instance last ran onCreateView.
     */
    public static PostView postView;
    public static RecyclerView recyclerView;

    public static Handler handler;
    /**
     * When true at onResume, the list is reloaded from page 1 and the flag is cleared.
     */
    public static boolean redirect = false;
    private Tracker tracker;
    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout _refreshLayout;
    @Bind(R.id.recycler_category)
    RecyclerView _recyclerCategory;
    @Bind(R.id.recycler_post)
    RecyclerView _recyclerPost;
    @Bind(R.id.progressBar)
    ProgressBar _progressBar;

    private PostPresenter presenter;
    private LinearLayoutManager layoutManager;
    private PostAdapter adapter;
    private Preference preference;
    private Preference.User userPreference;

    /**
     * Category 0 is the same id the presenter gives the first category row, so the first load and
     * that row ask for the same list.
     */
    private int page = 1;
    private int category_id = 0;
    /**
     * Remaining count from the server's last page response; more pages are requested only while it
     * is above zero.
     */
    private int remaining;
    private int user_id;
    private String user_auth_code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setCrashlytics(getActivity());
        // Obtain the shared Tracker instance.
        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getActivity().getApplication();
        tracker = application.getDefaultTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_post, container, false);

        ButterKnife.bind(this, rootView);

        preference = Preference.getInstance(getActivity());
        userPreference = preference.getObject("preference.user", Preference.User.class);
        user_id = userPreference.getUserId();
        user_auth_code = userPreference.getUserAuthCode();

        // The presenter's constructor calls onAction, which uses _refreshLayout, so
        // ButterKnife.bind must come first.
        presenter = new PostPresenterImp(this, getActivity(), false);
        // Both requests are asynchronous; their callbacks run after this method returns, by which
        // time the static fields below are set.
        presenter.getCategory("post", user_id, _recyclerCategory);
        presenter.loadData(page, category_id, user_id);

        postView = this;
        recyclerView = _recyclerPost;
        handler = new Handler();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.setAnalytics(tracker, "Fragment Post");
        if (redirect) {
            redirect = false;

            page = 1;
            presenter.loadData(page, category_id, user_id);
        }
    }

    @Override
    public void onAction() {
        // Each new presenter calls this, so the listener is replaced rather than added; handler is
        // assigned after the first call but is read only when a refresh fires.
        _refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        _refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 2000 ms, then reloads page 1 of the current category; the spinner stops
                // when onPostPreProcess runs.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        presenter.loadData(page, category_id, user_id);
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void onParam(int pages, int categorys, int remainings) {
        page = pages;
        category_id = categorys;
        remaining = remainings;
    }

    @Override
    public void onPostPreProcess() {
        _refreshLayout.setRefreshing(false);
        _progressBar.setVisibility(View.VISIBLE);
        _recyclerPost.setVisibility(View.GONE);

        // A fresh layout manager is installed on every full load, before the adapter is replaced
        // in onPostSuccess.
        _recyclerPost.setHasFixedSize(true);
        layoutManager = new ScrollLinearLayoutManager(getActivity());
        _recyclerPost.setLayoutManager(layoutManager);
    }

    @Override
    public void onPostSuccess(final List<PostData> data) {
        _refreshLayout.setRefreshing(false);
        _progressBar.setVisibility(View.GONE);
        _recyclerPost.setVisibility(View.VISIBLE);

        // A new adapter per full load; data is the list that loadMoreData later appends to and
        // notifies through this adapter.
        adapter = new PostAdapter(this, getActivity(), data, user_id, user_auth_code);
        adapter.setLoadMoreListener(new PostAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Deferred with post because loadMoreData inserts a row and notifies the adapter,
                // which the RecyclerView may not allow during its current scroll or layout pass.
                _recyclerPost.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: after page 1 reports remaining 3, the next call asks for page
                        // 2; once remaining is 0, nothing is requested.
                        if (remaining > 0) {
                            page++;
                            presenter.loadMoreData(page, category_id, user_id, data, adapter);
                        }
                    }
                });
            }
        });
        _recyclerPost.setAdapter(adapter);
    }

    @Override
    public void onPostFailed() {
        // Callbacks can arrive after the fragment is detached, when getActivity would be null.
        if (!isAdded())
            return;
        _refreshLayout.setRefreshing(false);
        _progressBar.setVisibility(View.GONE);
        _recyclerPost.setVisibility(View.GONE);
        Utils.ErrorAlert(getActivity(), "Oops...", "There is no data");
    }

    @Override
    public void onInternetFailed() {
        _refreshLayout.setRefreshing(false);
        _progressBar.setVisibility(View.GONE);
        Utils.ErrorAlert(getActivity(), "Oops...", getActivity().getResources().getString(R.string.no_internet));
    }

    /**
     * This instance's page and category are set, but the results and onParam go to the passed
     * postView, which updates its own fields on success.
     */
    public void getByCategory(PostView postView, Activity activity, int id_category, int id_user) {
        page = 1;
        category_id = id_category;
        user_id = id_user;
        presenter = new PostPresenterImp(postView, activity, false);
        presenter.loadData(page, category_id, user_id);
    }

    /**
     * Same as getByCategory with category 0.
     */
    public void loadData(PostView postView, Activity activity, int id_user) {
        page = 1;
        category_id = 0;
        user_id = id_user;
        presenter = new PostPresenterImp(postView, activity, false);
        presenter.loadData(page, category_id, user_id);
    }

    /**
     * These helpers build a presenter with report-dialog reopen off; its constructor calls
     * onAction on the passed view, resetting that view's refresh listener.
     */
    public void setAgree(PostView postView, Activity activity, int id_user, String auth_code, int answer_id, int answer_user_id) {
        user_id = id_user;
        presenter = new PostPresenterImp(postView, activity, false);
        presenter.agree(user_id, auth_code, answer_id, answer_user_id);
    }

    public void setFollow(PostView postView, Activity activity, int id_user, String auth_code, int post_id, int post_user_id) {
        user_id = id_user;
        presenter = new PostPresenterImp(postView, activity, false);
        presenter.follow(user_id, auth_code, post_id, post_user_id);
    }

    public void display_setting(PostView postView, Activity activity, int id_user, String auth_code, int post_id, String publish) {
        presenter = new PostPresenterImp(postView, activity, false);
        presenter.display_setting(id_user, auth_code, post_id, publish);
    }

    public void sendReport(PostView postView, Activity activity, int post_id, String post_title, int id_user) {
        user_id = id_user;
        presenter = new PostPresenterImp(postView, activity, false);
        presenter.report(post_id, post_title, user_id);
    }

}
