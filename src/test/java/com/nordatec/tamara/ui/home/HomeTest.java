/*
 * Tests HomeActivity's bottom navigation of five tabs (feed, tips, ask, inspiration and profile),
 * the back history between them, and reselecting a tab to scroll it to the top. It also covers the
 * toolbar's search and notification icons and the Firebase device registration. Helpers read the
 * fragment in R.id.container, click tab views and let time pass on the looper; badge reads the
 * BadgeDrawable's private mCount by reflection. Each test signs in or registers through AppHost
 * before Home opens. Failure cases switch the server with failWith(500) or unreachable().
 */
package com.nordatec.tamara.ui.home;

import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.nordatec.tamara.AppHost;
import com.nordatec.tamara.R;
import com.nordatec.tamara.api.FollowAPI;
import com.nordatec.tamara.api.PostAPI;
import com.nordatec.tamara.api.data.PostData;
import com.nordatec.tamara.api.data.SignInData;
import com.nordatec.tamara.service.FirebaseInstanceID;
import com.nordatec.tamara.service.NotificationPreference;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.ui.ask.AskFragment;
import com.nordatec.tamara.ui.inspiration.InspirationFragment;
import com.nordatec.tamara.ui.login.LoginActivity;
import com.nordatec.tamara.ui.login.LoginTest;
import com.nordatec.tamara.ui.notification.NotificationActivity;
import com.nordatec.tamara.ui.post.PostFragment;
import com.nordatec.tamara.ui.profile.ProfileFragment;
import com.nordatec.tamara.ui.search.SearchActivity;
import com.nordatec.tamara.ui.tips.TipsFragment;
import com.nordatec.tamara.widget.BadgeDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home: the five tabs and their back history, the toolbar's search and notification icons with
 * the server's badge count, and the device registration on the first launch.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        AppHost.server();
    }

    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Clicks the tab's view so the bar's click listener runs, then passes 100 ms for the fragment
     * change.
     */
    private static void tab(HomeActivity home, int index) {
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.bottom_navigation_bar_item_container);
        AppHost.click(tabs.getChildAt(index));
        AppHost.pass(100);
    }

    /**
     * Presses back and checks that the shown fragment and the bar's selected index moved together.
     */
    private static void back(HomeActivity home, Class<?> fragment, int index) {
        home.onBackPressed();
        AppHost.pass(100);
        assertTrue(fragment.isInstance(shown(home)));
        assertEquals(index, ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).getCurrentSelectedPosition());
    }

    /** The count the notification icon's badge layer shows ("" before any count arrived). */
    private static String badge(HomeActivity home) throws ReflectiveOperationException {
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        LayerDrawable icon = (LayerDrawable) toolbar.getMenu().findItem(R.id.action_notif).getIcon();
        BadgeDrawable badge = (BadgeDrawable) icon.findDrawableByLayerId(R.id.ic_badge);
        // The count is stored as a String, so callers compare texts such as "1" and "0".
        Field count = BadgeDrawable.class.getDeclaredField("mCount");
        count.setAccessible(true);
        return (String) count.get(badge);
    }

    /**
     * For a signed-in user, Home is the activity the launcher starts next.
     */
    private static HomeActivity launch() {
        AppHost.launch();
        return AppHost.next();
    }

    @Test
    public void tabsSwitchAndBackWalksTheHistory() {
        AppHost.signIn("Hana Home", "hana@home.test");
        HomeActivity home = launch();
        assertTrue(shown(home) instanceof PostFragment);

        tab(home, 1);
        assertTrue(shown(home) instanceof TipsFragment);
        tab(home, 2);
        assertTrue(shown(home) instanceof AskFragment);
        tab(home, 3);
        assertTrue(shown(home) instanceof InspirationFragment);
        tab(home, 4);
        assertTrue(shown(home) instanceof ProfileFragment);

        // Quicker than the Ask tab's 500 ms tooltip.
        back(home, InspirationFragment.class, 3);
        back(home, AskFragment.class, 2);
        back(home, TipsFragment.class, 1);
        back(home, PostFragment.class, 0);
        // Back on the feed, the first tab, moves the task to the back instead of finishing; one
        // more back then finishes the activity.
        assertTrue(shadowOf(home).isTaskMovedToBack());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * Opens each tab, then the feed again above it, and goes back twice. Without the main looper
     * running in between, no answer can arrive before back.
     */
    private static void leaveEachTabBeforeItsLoadReturns(HomeActivity home) throws InterruptedException {
        // performClick followed by executePendingTransactions switches tabs synchronously without
        // running the main looper.
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.bottom_navigation_bar_item_container);
        FragmentManager fragments = home.getSupportFragmentManager();
        // For tabs 1, 3 and 4, each round opens the tab, stacks the feed on top of it and backs
        // out twice to the feed.
        for (int index : new int[]{1, 3, 4}) {
            tabs.getChildAt(index).performClick();
            fragments.executePendingTransactions();
            tabs.getChildAt(0).performClick();
            fragments.executePendingTransactions();
            home.onBackPressed();
            fragments.executePendingTransactions();
            home.onBackPressed();
            fragments.executePendingTransactions();
        }
        // The sleep gives the pending loads time to answer. Running the looper afterwards delivers
        // them after their tabs were left, and the feed must still be shown.
        Thread.sleep(1000);
        AppHost.pass(100);
        assertTrue(shown(home) instanceof PostFragment);
    }

    /** Back leaves each tab before its load, answered or refused, comes back. */
    @Test
    public void tabsLeftBeforeTheirLoadsReturn() throws InterruptedException {
        AppHost.signIn("Lena Leaving", "lena@home.test");
        HomeActivity home = launch();
        leaveEachTabBeforeItsLoadReturns(home);
        // The second round repeats with every call answered 500, so the refused loads also come
        // back late.
        AppHost.failWith(500);
        leaveEachTabBeforeItsLoadReturns(home);
    }

    /** Scrolls the tab's list down, taps the tab again and sees the list back at its top. */
    private static void reselectScrollsToTop(HomeActivity home, int index, int listId) {
        // Waits until the list has an adapter and at least one row.
        final RecyclerView list = (RecyclerView) home.findViewById(listId);
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getChildCount() > 0;
            }
        });
        // Scrolling to position 6 moves the first visible item past 0 once there are enough rows.
        list.scrollToPosition(6);
        AppHost.pass(100);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        assertTrue(layout.findFirstVisibleItemPosition() > 0);

        // Tapping the already selected tab scrolls back to the top; the 3000 ms wait lets the
        // scroll complete.
        tab(home, index);
        AppHost.pass(3000);
        assertEquals(0, layout.findFirstVisibleItemPosition());
    }

    @Test
    public void reselectingFeedOrTipsScrollsToTop() throws IOException {
        Preference.User user = AppHost.signIn("Rey Reselect", "rey@home.test");
        // Twelve posts give the feed enough rows to scroll to position 6.
        for (int i = 0; i < 12; i++) {
            Retrofit.setup().create(PostAPI.class).insert(user.getUserId(), user.getUserAuthCode(), "Reselect question " + i, "", 0).execute();
        }
        HomeActivity home = launch();
        reselectScrollsToTop(home, 0, R.id.recycler_post);
        assertTrue(shown(home) instanceof PostFragment);
        // Selecting Tips first makes the helper's tab(home, 1) a reselect.
        tab(home, 1);
        reselectScrollsToTop(home, 1, R.id.recycler_tips);
        assertTrue(shown(home) instanceof TipsFragment);
    }

    @Test
    public void afterLogInHomeOpensOnProfile() {
        AppHost.register("Lulu Login", "lulu@home.test");
        LoginActivity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.input_email)).setText("lulu@home.test");
        ((EditText) login.findViewById(R.id.input_password)).setText("secret1");
        // A login through LoginActivity, rather than a stored user, makes Home open on the profile
        // tab; back still returns to the feed at index 0.
        AppHost.click(login.findViewById(R.id.btn_submit));
        // The login answer arrives later, so the test polls for a started activity before taking
        // it.
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        HomeActivity home = AppHost.next();
        assertTrue(shown(home) instanceof ProfileFragment);
        back(home, PostFragment.class, 0);
    }

    @Test
    public void toolbarIconsAndBadge() throws Exception {
        Preference.User user = AppHost.signIn("Bella Badge", "bella@home.test");
        // A second account follows the owner's post, which must leave the owner's badge at 1.
        SignInData other = AppHost.register("Otto Other", "otto@home.test");
        PostAPI posts = Retrofit.setup().create(PostAPI.class);
        posts.insert(user.getUserId(), user.getUserAuthCode(), "Badge question", "", 0).execute();
        int postId = 0;
        // The post id is found by title among page 1 of the owner's feed; it stays 0 if the post
        // is absent.
        for (PostData post : posts.data(1, 0, user.getUserId()).execute().body().getData()) {
            if (post.getPostTitle().equals("Badge question")) postId = post.getPostId();
        }
        Retrofit.setup().create(FollowAPI.class).update(other.getUserId(), other.getUserAuthCode(), postId, user.getUserId()).execute();

        final HomeActivity home = launch();
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return badge(home).equals("1");
            }
        });
        // Kept when the tab change prepares the menu again.
        tab(home, 1);
        assertEquals("1", badge(home));
        // The first launch also registered the device and set PREF_REGISTERED.
        assertTrue(NotificationPreference.getInstance(home).readBoolean(NotificationPreference.PREF_REGISTERED));

        AppHost.click(home.findViewById(R.id.img_search));
        assertEquals(SearchActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());

        shadowOf(home).clickMenuItem(R.id.action_notif);
        assertEquals(NotificationActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());
        // Opening the notification screen resets the badge to "0".
        assertEquals("0", badge(home));
    }

    @Test
    public void tokenRefreshRegistersDevice() throws Exception {
        AppHost.signIn("Tara Token", "tara@home.test");
        // The same registration as in PushTest, run on a plain thread; join waits for
        // onTokenRefresh to return, then the flag is polled.
        final FirebaseInstanceID service = Robolectric.buildService(FirebaseInstanceID.class).create().get();
        // The Firebase service runs onTokenRefresh on its own worker thread.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                service.onTokenRefresh();
            }
        });
        worker.start();
        worker.join();
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NotificationPreference.getInstance(service).readBoolean(NotificationPreference.PREF_REGISTERED);
            }
        });
    }

    /** Home's calls answered with HTTP 500, then a pull while the server is out of reach. */
    @Test
    public void failedRequestsEndTheFeedsLoading() {
        AppHost.signIn("Erin Error", "erin@home.test");
        // Set before launch, so Home's first loads all get 500 and end in the "There is no data"
        // alert.
        AppHost.failWith(500);
        final HomeActivity home = launch();
        LoginTest.untilAlert("There is no data");

        // A pull-to-refresh with no reachable server must still hide the progress bar; pass(2000)
        // runs the looper before polling.
        AppHost.unreachable();
        AppHost.pull(home);
        AppHost.pass(2000);
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.findViewById(R.id.progressBar).getVisibility() == View.GONE;
            }
        });
    }
}
