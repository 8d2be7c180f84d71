/*
 * Shows one post's questions and answers in a paged, pull-to-refresh list and routes user actions
 * to a presenter. onCreate reads the signed-in user and the post id, then asks the presenter for
 * page 1. The presenter reports back through the PostQAView callbacks, which toggle the refresh
 * spinner, build the adapter and record how many items remain. The adapter's load-more hook
 * requests later pages, and agree or follow actions mark the screen as updated, which is reported
 * to the presenter when the user leaves.
 */
package com.nordatec.tamara.ui.post.qa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordatec.tamara.R;
import com.nordatec.tamara.api.data.AnswerData;
import com.nordatec.tamara.api.data.AnswerHeaderData;
import com.nordatec.tamara.app.GoogleAnalyticsApplication;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.ui.home.HomeActivity;
import com.nordatec.tamara.ui.post.PostFragment;
import com.nordatec.tamara.ui.post.answer.PostAnswerActivity;
import com.nordatec.tamara.ui.post.qs.PostQSActivity;
import com.nordatec.tamara.util.Utils;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class PostQAActivity extends AppCompatActivity implements PostQAView {

    private Preference preference;
    private Preference.User userPreference;

    private Tracker tracker;
    private PostQAPresenter presenter;

    @Bind(R.id.swipe_layout) SwipeRefreshLayout _refreshLayout;
    @Bind(R.id.recycler_qa) RecyclerView _recyclerQA;
    @Bind(R.id.relative_layout) RelativeLayout _relativeLayout;
    @Bind(R.id.label_back) TextView _backLabel;
    @Bind(R.id.img_comment) ImageView _comment;
    @Bind(R.id.img_home) ImageView _home;

    private LinearLayoutManager layoutManager;

    /**
     * Page numbers start at 1; pull-to-refresh and a flagged restart reset it to 1, and each
     * load-more request raises it by one.
     */
    private int page = 1;
    private int post_id;
    private int user_id;
    private String user_auth_code;
    /**
     * Holds the count last reported through onRemaining; load-more asks for another page only
     * while it is above zero.
     */
    private int remaining;

    private PostQAAdapter adapter;

    /**
     * Static so another screen can request a reload without a reference to this activity;
     * onRestart clears it before reloading, so one request causes one reload.
     */
    public static boolean redirect = false;
    /**
     * Set by setAgree and setFollow; passed to presenter.close when leaving.
     */
    private boolean isUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setCrashlytics(this);
        setContentView(R.layout.activity_qa);
        ButterKnife.bind(this);

        preference = Preference.getInstance(this);
        // Assumes a user object is stored under this key, since its id and auth code are read at
        // once and reused for every request.
        userPreference = preference.getObject("preference.user", Preference.User.class);
        user_id = userPreference.getUserId();
        user_auth_code = userPreference.getUserAuthCode();

        GoogleAnalyticsApplication analytics = (GoogleAnalyticsApplication) getApplication();
        tracker = analytics.getDefaultTracker();

        // Falls back to 0 when the intent carries no post id, and that 0 is then sent to the
        // presenter unchanged.
        post_id = getIntent().getIntExtra("intent_post_id", 0);
        System.out.println("CHECK POST ID : " + post_id);

        presenter = new PostQAPresenterImp(this, this);
        presenter.loadData(page, post_id, user_id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setAnalytics(tracker, "Post QA Screen");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(redirect){
            redirect = false;
            page = 1;
            presenter.loadData(page, post_id, user_id);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so presenter.close is left to handle leaving the screen, and it
        // also receives whether an agree or follow happened.
        presenter.close(isUpdate, PostFragment.postView, user_id);
    }

    @Override
    public void onAction() {
        _refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        _refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                presenter.loadData(page, post_id, user_id);
            }
        });
        // Giving the overlay a click listener makes it clickable, so taps on it are consumed
        // instead of reaching the views beneath.
        _relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Intentionally does nothing
            }
        });
        _backLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.close(isUpdate, PostFragment.postView, user_id);
            }
        });
        _home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.intent(PostQAActivity.this, HomeActivity.class);
            }
        });
    }

    @Override
    public void onRemaining(int remaining) {
        this.remaining = remaining;
    }

    @Override
    public void onQAPreProcess() {
        // Queued with post so the indicator is switched on in a later UI-thread pass rather than
        // during this callback.
        _refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                _refreshLayout.setRefreshing(true);
            }
        });
        _recyclerQA.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        _recyclerQA.setLayoutManager(layoutManager);
    }

    @Override
    public void onQASuccess(final List<AnswerHeaderData> header, final List<AnswerData> data) {
        _refreshLayout.setRefreshing(false);

        // A fresh adapter is built on every success, including refreshes, so page 1 data replaces
        // whatever the list showed before.
        adapter = new PostQAAdapter(PostQAActivity.this, this, data, user_id, user_auth_code, header);
        adapter.setLoadMoreListener(new PostQAAdapter.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Posted to the RecyclerView so the request runs on a later UI-thread pass instead
                // of inside the adapter's callback.
                _recyclerQA.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: after page 1, onRemaining(5) lets the next scroll ask for page
                        // 2; once remaining is 0, the hook does nothing and page stays where it
                        // is.
                        if(remaining > 0){
                            page = page + 1;
                            presenter.loadMoreData(page, post_id, user_id, data, adapter);
                        }
                    }
                });
            }
        });
        _recyclerQA.setAdapter(adapter);

        // The comment button is wired only after a successful load and reads the first header
        // entry, so it relies on header holding at least one item.
        _comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PostQAActivity.this, PostAnswerActivity.class);
                intent.putExtra("intent_post_id", post_id);
                intent.putExtra("intent_post_user_id", header.get(0).getPostRefUserId());
                intent.putExtra("intent_post_title", header.get(0).getPostTitle());
                intent.putExtra("intent_post_detail_screen", true);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onQAFailed() {
        _refreshLayout.setRefreshing(false);
        Utils.ErrorAlert(PostQAActivity.this, "Oops...", "Fetch data failed");
    }

    @Override
    public void onInternetFailed() {
        _refreshLayout.setRefreshing(false);
        Utils.ErrorAlert(PostQAActivity.this, "Oops...", getResources().getString(R.string.no_internet));
    }

    public void setAgree(PostQAView postQAView, Activity activity, int user_id, String auth_code, int answer_id, int answer_user_id){
        // Replaces this screen's presenter with one built from the given view and activity, so
        // later refreshes and closes go through this new instance.
        presenter = new PostQAPresenterImp(postQAView, activity);
        presenter.agree(user_id, auth_code, answer_id, answer_user_id);
        isUpdate = true;
        // Raises PostQSActivity's static redirect flag, the same kind of flag this class checks in
        // onRestart.
        PostQSActivity.redirect = true;
    }

    /**
     * Like setAgree, this makes the feed reload on leaving, so its menu shows the new follow state.
     */
    public void setFollow(PostQAView postQAView, Activity activity, int user_id, String auth_code, int post_id, int post_user_id){
        presenter = new PostQAPresenterImp(postQAView, activity);
        presenter.follow(user_id, auth_code, post_id, post_user_id);
        isUpdate = true;
        PostQSActivity.redirect = true;
    }
}
