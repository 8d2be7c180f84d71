/*
 * Shows the viewed user's answers as a paged, pull-to-refresh list and lets the stored user change
 * an answer's display setting. onCreate reads the stored user from preferences and the viewed user
 * from the intent, then asks ProfileAnswerPresenter for page 1. The presenter reports back through
 * the ProfileAnswerView callbacks. onParam records the page, viewed user id and remaining count,
 * which the adapter's load-more callback uses to fetch the next page. A display change shows a
 * progress dialog and, on success, reloads from page 1, as do pull-to-refresh and a return with
 * redirect set.
 */
package com.nordatec.tamara.ui.profile.answer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nordatec.tamara.R;
import com.nordatec.tamara.api.data.UserAnswerData;
import com.nordatec.tamara.app.GoogleAnalyticsApplication;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.util.Utils;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class ProfileAnswerActivity extends AppCompatActivity implements ProfileAnswerView {

    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout _refreshLayout;
    @Bind(R.id.recycler)
    RecyclerView _mRecyclerView;
    @Bind(R.id.toolbar)
    Toolbar _toolbar;
    @Bind(R.id.toolbar_title)
    TextView _toolbarText;

    private ProfileAnswerAdapter adapter;
    private LinearLayoutManager layoutManager;

    private Preference preference;
    private Preference.User userPreference;

    private SweetAlertDialog progress;

    private ProfileAnswerPresenter presenter;
    private Tracker tracker;

    /**
     * Static, so code outside this instance can request a reload; onRestart checks it and clears
     * it.
     */
    public static boolean redirect = false;

    /**
     * 1-based page last requested. It is reset to 1 on each full reload and raised by one per
     * load-more.
     */
    private int page = 1;

    /**
     * Label of the pending display change, used only in the progress dialog title.
     */
    private String display;

    /**
     * remaining is set by onParam and gates load-more: at 0, no further page is requested.
     */
    private int user_id, view_id, remaining;
    private String user_auth_code, view_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setCrashlytics(this);

        setContentView(R.layout.activity_profile_answer);

        getWindow().setBackgroundDrawable(null);

        ButterKnife.bind(this);

        preference = Preference.getInstance(this);
        // The stored user object must be present before this screen opens, since its id and auth
        // code are read directly.
        userPreference = preference.getObject("preference.user", Preference.User.class);
        user_id = userPreference.getUserId();
        user_auth_code = userPreference.getUserAuthCode();

        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
        tracker = application.getDefaultTracker();

        Intent intent = getIntent();
        // A missing id extra defaults to 0.
        view_id = intent.getIntExtra("intent_profile_view_user_id",0);
        view_name = intent.getStringExtra("intent_profile_view_display_name");

        // The presenter receives this activity both as the view and as the Activity.
        presenter = new ProfileAnswerPresenterImp(this,this);
        presenter.loadData(page, user_id, view_id);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setAnalytics(tracker,"Profile Answer Screen");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Cleared before reloading so one request yields one reload.
        if (redirect) {
            redirect = false;
            // Reloads from the first page, as the new adapter starts the list again.
            page = 1;
            presenter.loadData(page,user_id,view_id);

        }
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the presenter instead of calling super, so leaving the screen depends
        // on presenter.close().
        presenter.close();
    }

    @Override
    public void onToolbar() {
        if (_toolbar != null) {
            setSupportActionBar(_toolbar);

            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            _toolbarText.setText(String.format(getResources().getString(R.string.profile_answer_text_toolbar),view_name));

            // Narrow screens get smaller text: a width of 320dp or less uses 17, so a 360dp screen
            // uses 19.
            _toolbarText.setTextSize(Utils.getScreenWidthDp(this) <= 320 ? 17f : 19f);
            _toolbarText.setTypeface(Utils.font(this,"fonts/AvenirLTStd-Book.otf"));

            _toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.close();
                }
            });
        }
    }

    @Override
    public void onAction() {
        _refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        _refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts paging at the first page, and the following onSuccess replaces
                // the adapter.
                page = 1;
                presenter.loadData(page, user_id, view_id);
            }
        });
    }

    @Override
    public void onParam(int pages,int other_id,int remainings) {
        // Overwrites the local paging state with the presenter's values; remaining then decides
        // whether load-more fetches anything.
        page = pages;
        view_id = other_id;
        remaining = remainings;
    }

    @Override
    public void onPreProcess() {
        // Posted so the spinner is switched on after the layout is attached, because setRefreshing
        // called too early may not show it.
        _refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                _refreshLayout.setRefreshing(true);
            }
        });

        _mRecyclerView.setHasFixedSize(true);

        // Each load installs a new LinearLayoutManager before onSuccess replaces the adapter.
        layoutManager = new LinearLayoutManager(this);
        _mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onSuccess(final List<UserAnswerData> data) {
        _refreshLayout.setRefreshing(false);

        // Each success builds a new adapter from this load's data, so a reload replaces the whole
        // list.
        adapter = new ProfileAnswerAdapter(this,this,data,user_id,view_id,user_auth_code,view_name);
        adapter.setLoadMoreListener(new ProfileAnswerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posted to run after the current layout or scroll pass, because RecyclerView does
                // not allow adapter changes during it.
                _mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // With remaining 3, page 1 becomes 2 and page 2 is requested. With
                        // remaining 0, nothing happens and page is unchanged.
                        if (remaining > 0) {
                            page++;

                            // Passes this load's list and adapter along with the next page number.
                            presenter.loadMoreData(page, user_id, view_id, data, adapter);
                        }
                    }
                });
            }
        });
        _mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onFailed() {
        _refreshLayout.setRefreshing(false);
        Utils.ErrorAlert(this,getResources().getString(R.string.profile_answer_text_failed),getResources().getString(R.string.profile_answer_text_failed_message));
    }

    @Override
    public void onDisplayPreProcess() {
        Utils.hideKeyboard(this,getCurrentFocus());
        progress = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progress.getProgressHelper().setBarColor(getResources().getColor(R.color.colorProgressHelper));
        progress.setTitleText(String.format(getResources().getString(R.string.profile_answer_text_process_display),display));
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    public void onDisplaySuccess() {
        progress.dismissWithAnimation();

        // After a display change, the list is reloaded from page 1 so it shows the new setting.
        page = 1;
        presenter.loadData(page, user_id, view_id);
    }

    @Override
    public void onDisplayFailed() {
        progress.dismissWithAnimation();
        Utils.ErrorAlert(this,getResources().getString(R.string.profile_answer_text_failed), getResources().getString(R.string.profile_answer_text_failed_message_display));
    }

    @Override
    public void onInternetFailed() {
        // No progress dialog exists when the list load, not a display change, finds no network.
        if (progress != null) {
            progress.dismissWithAnimation();
        }
        _refreshLayout.setRefreshing(false);
        Utils.ErrorAlert(this,getResources().getString(R.string.profile_answer_text_failed), getResources().getString(R.string.no_internet));
    }

    public void display_setting(ProfileAnswerView profileAnswerView,
                                Activity activity, int id_user,
                                String auth_code, int post_id, int answer_id, String mDisplay) {
        // Stored first, since onDisplayPreProcess builds its title from it.
        display = mDisplay;
        // Replaces this activity's presenter with one built for the given view and activity, so
        // later loads use the new presenter.
        presenter = new ProfileAnswerPresenterImp(profileAnswerView,activity);
        presenter.display_setting(id_user,auth_code,post_id,answer_id,display);
    }
}
