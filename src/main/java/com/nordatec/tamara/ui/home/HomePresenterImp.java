/*
 * Drives the home screen through its HomeView. The constructor shows the feed, badge asks the
 * server for the user's count, and navigation builds the five tabs and turns tab events into view
 * calls. Results reach the screen only through HomeView, and the presenter holds nothing but the
 * view and the activity.
 */
package com.nordatec.tamara.ui.home;

import android.app.Activity;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.nordatec.tamara.R;
import com.nordatec.tamara.api.NotificationAPI;
import com.nordatec.tamara.api.response.BadgeResponse;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePresenterImp implements HomePresenter {

    private HomeView mView;
    private Activity mActivity;

    public HomePresenterImp(HomeView homeView, Activity activity) {
        mView = homeView;
        mActivity = activity;

        // Default.
        homeView.onPost();
    }

    @Override
    public void badge(int user_id) {
        // With no connection nothing is requested and the badge stays as it was. Network failures
        // are ignored in the same way.
        if (Utils.haveNetworkConnection(mActivity)) {
            final NotificationAPI service = Retrofit.setup().create(NotificationAPI.class);
            Call<BadgeResponse> call = service.badge(user_id);
            call.enqueue(new Callback<BadgeResponse>() {
                @Override
                public void onResponse(Call<BadgeResponse> call, Response<BadgeResponse> response) {
                    // Only a body with status "200" updates the badge, and the count comes from
                    // getData.
                    if (response.body() != null && response.body().getStatus().equals("200")) {
                        mView.onBadge(response.body().getData());
                    }
                }

                @Override
                public void onFailure(Call<BadgeResponse> call, Throwable t) {

                }
            });
        }
    }

    @Override
    public void navigation(BottomNavigationBar bottomNavigationBar) {
        // Navigation.
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        // Set before initialise below, which applies them when it builds the tabs.
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);

        // Item order fixes tab indexes 0 to 4. The listener below, HomeActivity.getTabIndex
        // and every selectTab call depend on that order.
        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.navigation_feed, "Feed").setActiveColorResource(R.color.colorAccent))
                .addItem(new BottomNavigationItem(R.drawable.navigation_tips, "Tips").setActiveColorResource(R.color.colorAccent))
                .addItem(new BottomNavigationItem(R.drawable.navigation_ask, "Ask").setActiveColorResource(R.color.colorAccent))
                .addItem(new BottomNavigationItem(R.drawable.navigation_inspiration, "Insp'").setActiveColorResource(R.color.colorAccent))
                .addItem(new BottomNavigationItem(R.drawable.navigation_profile, "Profile").setActiveColorResource(R.color.colorAccent))
                .setFirstSelectedPosition(0)
                .initialise();

        // Positions map one-to-one onto the HomeView tab methods, and any other position is
        // ignored.
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                switch (position) {
                    case 0:
                        mView.onPost();
                        break;
                    case 1:
                        mView.onTips();
                        break;
                    case 2:
                        mView.onAsk();
                        break;
                    case 3:
                        mView.onInspiration();
                        break;
                    case 4:
                        mView.onProfile();
                        break;
                    default:
                        break;
                }
            }

            // Leaving a tab needs no work, because selecting the next tab replaces the fragment.
            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {
                // Only the Feed and Tips tabs react to a second tap, each scrolling its list back
                // to the top. The other three tabs do nothing.
                switch (position) {
                    case 0:
                        mView.onReselectedPost();
                        break;
                    case 1:
                        mView.onReselectedTips();
                        break;
                    default:
                        break;
                }
            }
        });
    }

}
