/*
 * Checks where the launcher sends the user on start. With no stored user, the launcher finishes
 * itself and the next activity is the intro pager. Once AppHost.signIn has stored a user, the next
 * activity is Home, with the feed fragment in its container. Each test first takes a server from
 * AppHost.server(), before anything is launched.
 */
package com.nordatec.tamara;

import android.app.Activity;

import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.ui.home.HomeActivity;
import com.nordatec.tamara.ui.pager.PagerActivity;
import com.nordatec.tamara.ui.post.PostFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's start: the launcher sends a new user to the intro pager and a signed-in one Home.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppHost.server();
    }

    @Test
    public void withoutStoredUserOpensIntroPager() {
        Activity launcher = AppHost.launch();
        assertTrue(launcher.isFinishing());
        Activity pager = AppHost.next();
        assertEquals(PagerActivity.class, pager.getClass());
    }

    @Test
    public void withStoredUserOpensHomeOnFeed() {
        AppHost.signIn("Stella Start", "stella@start.test");

        AppHost.launch();
        HomeActivity home = AppHost.next();
        // The feed, PostFragment, is Home's first fragment on a plain launch; after a login,
        // HomeTest shows Home opening on the profile instead.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PostFragment);
    }
}
