/*
 * Hosts the main screen: a toolbar with a notification badge, and a five-tab bottom bar whose tabs
 * swap fragments into R.id.container. onCreate builds HomePresenterImp, whose constructor shows
 * the feed through onPost. The presenter then fetches the badge count and sets up the tabs,
 * calling back into the on* methods. Each tab switch pushes a back-stack entry, and onBackPressed
 * pops it and re-selects the matching tab. onCreate also registers the device's Firebase token
 * with the server until a stored flag records success.
 */
package com.nordatec.tamara.ui.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.nordatec.tamara.R;
import com.nordatec.tamara.api.DeviceAPI;
import com.nordatec.tamara.api.response.BaseResponse;
import com.nordatec.tamara.service.NotificationPreference;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.ui.ask.AskFragment;
import com.nordatec.tamara.ui.inspiration.InspirationFragment;
import com.nordatec.tamara.ui.notification.NotificationActivity;
import com.nordatec.tamara.ui.post.PostFragment;
import com.nordatec.tamara.ui.profile.ProfileFragment;
import com.nordatec.tamara.ui.search.SearchActivity;
import com.nordatec.tamara.ui.tips.TipsFragment;
import com.nordatec.tamara.util.Utils;
import com.nordatec.tamara.widget.BadgeDrawable;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity implements HomeView {

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.bottom_navigation_bar) BottomNavigationBar bottomNavigationBar;

    private HomePresenter presenter;

    private Preference preference;
    private Preference.User userPreference;

    private NotificationPreference notificationPreference;
    /**
     * Read once in onCreate. It becomes true after checkDevice gets a 200 answer on this launch or
     * an earlier one.
     */
    private boolean isRegistered;

    private Menu toolbarMenu;
    /**
     * The latest count from onBadge or the notification action, kept so onPrepareOptionsMenu can
     * draw it once the menu exists.
     */
    private int badgeCount;

    private HomeActivity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setCrashlytics(activity);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(activity);

        // Built before the preferences are read, and its constructor already calls onPost, which
        // commits the first PostFragment.
        presenter = new HomePresenterImp(this, activity);

        // Preference.
        preference = Preference.getInstance(activity);
        // The user object stored under "preference.user". Its id drives the badge request and the
        // device registration.
        userPreference = preference.getObject("preference.user", Preference.User.class);

        // Notification.
        notificationPreference = NotificationPreference.getInstance(this);
        isRegistered = notificationPreference.readBoolean(NotificationPreference.PREF_REGISTERED);

        presenter.badge(userPreference.getUserId());
        presenter.navigation(bottomNavigationBar);

        initToolbar(toolbar);

        // An extra "intent_home_layout" equal to "profile" opens the fifth tab. The one-argument
        // selectTab also notifies the tab listener, which calls onProfile.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if ("profile".equals(getIntent().getStringExtra("intent_home_layout"))) {
                bottomNavigationBar.selectTab(4);
            }
        }

        // Registers only when no earlier registration has succeeded and a user is stored. The
        // token and the instance ID come from FirebaseInstanceId.
        if (!isRegistered && userPreference != null) {
            checkDevice(activity,
                    notificationPreference,
                    userPreference.getUserId(),
                    FirebaseInstanceId.getInstance().getToken(),
                    FirebaseInstanceId.getInstance().getId());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the badge each time the activity returns from being stopped, for example after
        // NotificationActivity.
        presenter.badge(userPreference.getUserId());
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Each setFragment call adds one entry, so this count includes the first feed fragment and
        // every tab switch after it.
        int stackCount = fragmentManager.getBackStackEntryCount();

        if (stackCount > 1) {
            fragmentManager.popBackStack();

            List<Fragment> fragments = fragmentManager.getFragments();
            // Takes the fragment at index stackCount - 2 of the manager's list, for example index
            // 1 when three entries exist, and maps it to a tab.
            Fragment currentFragment = fragments.get(stackCount > 1 ? stackCount - 2 : stackCount);

            int index = getTabIndex(currentFragment);

            // Passing false keeps the tab listener silent, so re-selecting the tab does not push
            // another fragment.
            bottomNavigationBar.selectTab(index, false);

            switch (index) {
                case 0:
                    // Going back to the feed tab also sends the whole task to the background
                    // without finishing the activity.
                    moveTaskToBack(true);
                    break;
                default:
                    break;
            }
        } else {
            // With at most one entry on the stack, back finishes the activity instead of popping
            // the last fragment.
            activity.finish();
        }
    }

    @OnClick(R.id.img_search)
    public void search() {
        Utils.intent(activity, SearchActivity.class);
    }

    @Override
    public void onBadge(int badge) {
        createBadge(badge);
    }

    @Override
    public void onPost() {
        Utils.hideKeyboard(activity, getCurrentFocus());
        setFragment(new PostFragment());
    }

    @Override
    public void onTips() {
        Utils.hideKeyboard(activity, getCurrentFocus());
        setFragment(new TipsFragment());
    }

    @Override
    public void onAsk() {
        Utils.hideKeyboard(activity, getCurrentFocus());
        setFragment(new AskFragment());
    }

    @Override
    public void onInspiration() {
        Utils.hideKeyboard(activity, getCurrentFocus());
        setFragment(new InspirationFragment());
    }

    @Override
    public void onProfile() {
        Utils.hideKeyboard(activity, getCurrentFocus());
        setFragment(new ProfileFragment());
    }

    @Override
    public void onReselectedPost() {
        // Reselecting the feed scrolls its list to position 0 through PostFragment's static
        // recyclerView and handler.
        Utils.ScrollPositionRecyclerView(PostFragment.recyclerView, PostFragment.handler, 0);
    }

    @Override
    public void onReselectedTips() {
        Utils.ScrollPositionRecyclerView(TipsFragment.recyclerView, TipsFragment.handler, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        if (item.getItemId() == R.id.action_notif) {
            // Opening notifications clears the badge before NotificationActivity starts.
            createBadge(0);

            Utils.intent(activity, NotificationActivity.class);

            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private void initToolbar(Toolbar toolbar) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    private void setFragment(Fragment mFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, mFragment);
        // Every tab switch goes on the back stack, and onBackPressed relies on this to step back
        // through the tabs.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Matches by class name inside the fragment's toString, so a ProfileFragment gives 4. Any
     * fragment that matches none of the names gives 0.
     */
    private int getTabIndex(Fragment currentFragment) {
        int index = 0;

        if (currentFragment.toString().contains("PostFragment")) {
            index = 0;
        } else if (currentFragment.toString().contains("TipsFragment")) {
            index = 1;
        } else if (currentFragment.toString().contains("AskFragment")) {
            index = 2;
        } else if (currentFragment.toString().contains("InspirationFragment")) {
            index = 3;
        } else if (currentFragment.toString().contains("ProfileFragment")) {
            index = 4;
        }

        return index;
    }

    /**
     * Puts a BadgeDrawable into the ic_badge layer of the notification icon, only above API 15.
     * A count that arrives before onPrepareOptionsMenu has set toolbarMenu is kept until then.
     */
    private void createBadge(int badge) {
        badgeCount = badge;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && toolbarMenu != null) {
            MenuItem item = activity.toolbarMenu.findItem(R.id.action_notif);
            LayerDrawable icon = (LayerDrawable) item.getIcon();

            Drawable draw = icon.findDrawableByLayerId(R.id.ic_badge);
            BadgeDrawable badgeDraw;

            // A count of 10 or more always gets a fresh BadgeDrawable instead of updating the
            // existing layer.
            if (draw != null && draw instanceof BadgeDrawable && badge < 10) {
                badgeDraw = (BadgeDrawable) draw;
            } else {
                badgeDraw = new BadgeDrawable(HomeActivity.this);
            }

            badgeDraw.setCount(badge);
            // mutate gives this icon its own drawable state, so swapping the layer does not touch
            // other drawables loaded from the same resource.
            icon.mutate();
            icon.setDrawableByLayerId(R.id.ic_badge, badgeDraw);

            item.setIcon(icon);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Called before the menu is shown and again after invalidation, so the stored count is
        // redrawn onto the current menu each time.
        toolbarMenu = menu;
        createBadge(badgeCount);

        return super.onPrepareOptionsMenu(menu);
    }

    public void post() {
        // Lets other screens return to the feed. The one-argument selectTab runs the tab listener,
        // which calls onPost.
        bottomNavigationBar.selectTab(0);
    }

    /**
     * Registers this device's Firebase token with the server. Nothing is written unless the server
     * answers, so a later launch tries again. Static, so the token service (on its worker thread)
     * calls it without making an activity.
     */
    public static void checkDevice(Context context, final NotificationPreference notificationPref, int user_id, String registration_id, String device_id) {
        if (Utils.haveNetworkConnection(context)) {
            // Sends entries 1, 3 and 4 of this device array as the request's device fields.
            String[] device = Utils.getDevices();

            DeviceAPI service = Retrofit.setup().create(DeviceAPI.class);
            Call<BaseResponse> call = service.check(user_id, registration_id, "Android", device[1], device_id, device[3], device[4]);
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.body() != null && response.body().getStatus().equals("200")) {
                        // Only a body with status "200" sets the flag, and any other answer leaves
                        // it unset.
                        notificationPref.writeBoolean(NotificationPreference.PREF_REGISTERED, true);
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {

                }
            });
        }
    }

}
