/*
 * Shows a paged list of questions for a viewed user and lets the logged-in user change a
 * question's display setting. onCreate reads the logged-in user's id and auth code from stored
 * preferences and the viewed user's id and name from the intent, then asks the presenter for page
 * 1. The presenter reports back through the ProfileQuestionView callbacks: onParam stores the
 * page, viewed user and remaining count, and onSuccess installs a new adapter whose load-more asks
 * for the next page while items remain. Pull-to-refresh, a restart with the redirect flag set and
 * a successful display change all reset page to 1 and reload.
 */
package com.nordatec.tamara.ui.profile.question;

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
import com.nordatec.tamara.api.data.UserQuestionData;
import com.nordatec.tamara.app.GoogleAnalyticsApplication;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.util.Utils;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class ProfileQuestionActivity extends AppCompatActivity implements ProfileQuestionView {

    /**
     * Read in onRestart: when set, coming back to this activity clears it and reloads from page 1.
     */
    public static boolean redirect = false;

    @Bind(R.id.swipe_layout) SwipeRefreshLayout _refreshLayout;
    @Bind(R.id.recycler) RecyclerView _mRecyclerView;
    @Bind(R.id.toolbar) Toolbar _toolbar;
    @Bind(R.id.toolbar_title) TextView _toolbarText;

    private ProfileQuestionAdapter adapter;
    private ProfileQuestionPresenter presenter;
    private LinearLayoutManager layoutManager;
    private Preference preference;
    private Preference.User userPreference;
    private Tracker tracker;
    private SweetAlertDialog progress;

    /**
     * 1-based page index; reset to 1 before each full reload and raised by one for each load-more.
     */
    private int page = 1;
    private int user_id;
    private int view_id;
    /**
     * Set through onParam; load-more asks for another page only while this is above zero.
     */
    private int remaining;
    /**
     * Stored by display_setting and shown in the progress dialog title.
     */
    private String display;
    private String view_name;
    private String user_auth_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setCrashlytics(this);
        setContentView(R.layout.activity_profile_question);
        getWindow().setBackgroundDrawable(null);
        ButterKnife.bind(this);

        preference = Preference.getInstance(this);
        // The user id and auth code read from the stored user object are passed to the presenter
        // and the adapter.
        userPreference = preference.getObject("preference.user", Preference.User.class);
        user_id = userPreference.getUserId();
        user_auth_code = userPreference.getUserAuthCode();

        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
        tracker = application.getDefaultTracker();

        Intent intent = getIntent();
        // The viewed user id defaults to 0 when the extra is absent. Both extras are read before
        // the presenter is built, so its callbacks already see them.
        view_id = intent.getIntExtra("intent_profile_view_user_id", 0);
        view_name = intent.getStringExtra("intent_profile_view_display_name");

        presenter = new ProfileQuestionPresenterImp(this, this);
        presenter.loadData(page, user_id, view_id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setAnalytics(tracker, "Profile Question Screen");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (redirect) {
            redirect = false;
            page = 1;
            presenter.loadData(page, user_id, view_id);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the presenter instead of the default behaviour, the same as the
        // toolbar navigation button.
        presenter.close();
    }

    @Override
    public void onToolbar() {
        if (_toolbar != null) {
            setSupportActionBar(_toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            _toolbarText.setText(String.format(getResources().getString(R.string.profile_question_text_toolbar), view_name));
            // Narrow screens get smaller text: a width of 320 dp gives 17, 360 dp gives 19.
            _toolbarText.setTextSize(Utils.getScreenWidthDp(this) <= 320 ? 17.0f : 19.0f);
            _toolbarText.setTypeface(Utils.font(this, "fonts/AvenirLTStd-Book.otf"));
            _toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                // A refresh always restarts from the first page, dropping any pages added by
                // load-more.
                page = 1;
                presenter.loadData(page, user_id, view_id);
            }
        });
    }

    @Override
    public void onParam(int page, int view_id, int remaining) {
        // The presenter reports the page it loaded, the viewed user and how many items remain, and
        // the remaining count decides whether load-more continues.
        this.page = page;
        this.view_id = view_id;
        this.remaining = remaining;
    }

    @Override
    public void onPreProcess() {
        // Posting defers the spinner to the layout's message queue so it shows even when called
        // before the layout is laid out.
        _refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                _refreshLayout.setRefreshing(true);
            }
        });
        _mRecyclerView.setHasFixedSize(true);
        // A new layout manager is set on every load, so the list starts again from the top.
        layoutManager = new LinearLayoutManager(this);
        _mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onSuccess(final List<UserQuestionData> data) {
        _refreshLayout.setRefreshing(false);
        // Each successful load replaces the adapter. Its load-more listener captures this data
        // list and adapter and passes both to loadMoreData.
        adapter = new ProfileQuestionAdapter(this, this, data, user_id, view_id, user_auth_code, view_name);
        adapter.setLoadMoreListener(new ProfileQuestionAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting runs the request after the current RecyclerView pass rather than inside
                // it. Example: remaining 5 on page 1 requests page 2; remaining 0 requests nothing
                // and page stays unchanged.
                _mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (remaining > 0) {
                            page += 1;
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
        Utils.ErrorAlert(this, getResources().getString(R.string.profile_question_text_failed), getResources().getString(R.string.profile_question_text_failed_message));
    }

    @Override
    public void onDisplayPreProcess() {
        Utils.hideKeyboard(this, getCurrentFocus());
        // This dialog is the one the display callbacks and onInternetFailed dismiss later.
        progress = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progress.getProgressHelper().setBarColor(getResources().getColor(R.color.colorProgressHelper));
        progress.setTitleText(String.format(getResources().getString(R.string.profile_question_text_process_display), display));
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    public void onDisplaySuccess() {
        // Relies on onDisplayPreProcess having created the dialog; after dismissing it, the list
        // reloads from page 1 so the changed setting appears.
        progress.dismissWithAnimation();
        page = 1;
        presenter.loadData(page, user_id, view_id);
    }

    @Override
    public void onDisplayFailed() {
        progress.dismissWithAnimation();
        Utils.ErrorAlert(this, getResources().getString(R.string.profile_question_text_failed), getResources().getString(R.string.profile_question_text_failed_message_display));
    }

    @Override
    public void onInternetFailed() {
        // No progress dialog exists when the list load, not a display change, finds no network.
        if (progress != null) {
            progress.dismissWithAnimation();
        }
        _refreshLayout.setRefreshing(false);
        Utils.ErrorAlert(this, getResources().getString(R.string.profile_question_text_failed), getResources().getString(R.string.no_internet));
    }

    public void display_setting(ProfileQuestionView profileQuestionView, Activity mActivity, final int user_id, String user_auth_code, final int post_id, String mDisplay) {
        // display is stored before the request so the progress title can show it. A new presenter
        // bound to the given view and activity replaces the current one and sends the change for
        // post_id.
        display = mDisplay;
        presenter = new ProfileQuestionPresenterImp(profileQuestionView, mActivity);
        presenter.display_setting(user_id, user_auth_code, post_id, display);
    }
}
