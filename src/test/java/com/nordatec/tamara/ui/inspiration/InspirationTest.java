/*
 * Robolectric tests that sign a user in, open Home, switch its bottom navigation to the
 * inspiration tab and check the pager that loads: the tab labels, each page's texts, colours and
 * visibility, the background image, and where a tap on each page leads. openInspiration fills the
 * fields home, pager and tabs, and page() reads them, so it must run first in any test that uses
 * page(). page() selects a tab and then finds that page's fragment by its pager tag, inside the
 * fragment held in Home's container. A third test makes the load fail, first with a 500 status and
 * then with an unreachable server, and expects the error alert and a hidden progress bar.
 */
package com.nordatec.tamara.ui.inspiration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.nordatec.tamara.AppHost;
import com.nordatec.tamara.R;
import com.nordatec.tamara.ui.home.HomeActivity;
import com.nordatec.tamara.ui.login.LoginTest;
import com.nordatec.tamara.ui.post.qa.PostQAActivity;
import com.nordatec.tamara.ui.tips.TipsFragment;
import com.nordatec.tamara.ui.tips.detail.TipsDetailActivity;
import com.nordatec.tamara.ui.webview.WebViewActivity;
import com.nordatec.tamara.util.Const;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The Insp' tab: one page per category drawn from its first inspiration, and a tap opening what
 * the inspiration points to.
 */
@RunWith(RobolectricTestRunner.class)
public class InspirationTest {

    /**
     * openInspiration or failedLoadsEndTheProgress sets this; page() uses its fragment manager to
     * reach the inspiration fragment in the container.
     */
    private HomeActivity home;
    private ViewPager pager;
    private TabLayout tabs;

    @Before
    public void setUp() {
        AppHost.server();
    }

    @Test
    public void showsOneTabPerCategory() {
        openInspiration("Ines Inspired", "ines@insp.test");
        // The four category tabs must appear in exactly this order, because page() and the checks
        // below address them by index.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Venue", tabs.getTabAt(0).getText().toString());
        assertEquals("Tips", tabs.getTabAt(1).getText().toString());
        assertEquals("Community", tabs.getTabAt(2).getText().toString());
        assertEquals("Home", tabs.getTabAt(3).getText().toString());

        // Page 0 is a FrameLayout with white and light grey text over a background image, while
        // page 1 below is a LinearLayout with a dark title, so both layouts get checked.
        final View venue = page(0);
        assertTrue(venue instanceof FrameLayout);
        assertEquals("Garden wedding fair", text(venue, R.id.label_title));
        assertEquals(Color.WHITE, ((TextView) venue.findViewById(R.id.label_title)).getCurrentTextColor());
        assertEquals("Jakarta", text(venue, R.id.label_location));
        assertEquals(Color.parseColor("#EEEEEE"), ((TextView) venue.findViewById(R.id.label_content)).getCurrentTextColor());
        // trim() drops surrounding whitespace, so only the visible content and its Read more
        // suffix are compared.
        assertEquals("Ideas for an outdoor wedding. Read more", text(venue, R.id.label_content).trim());
        assertEquals("IDR 150,000", text(venue, R.id.label_price));
        assertEquals("Visit", text(venue, R.id.label_value));
        // The background image is not asserted straight away; the test waits until the ImageView
        // has a drawable.
        AppHost.until(new Callable<Boolean>() {
            @Override public Boolean call() {
                return ((ImageView) venue.findViewById(R.id.img_background)).getDrawable() != null;
            }
        });

        View tips = page(1);
        assertTrue(tips instanceof LinearLayout);
        // On the Tips page the location and price fields are hidden, while the Venue page shows
        // both.
        assertEquals(View.GONE, tips.findViewById(R.id.label_location).getVisibility());
        assertEquals(View.GONE, tips.findViewById(R.id.label_price).getVisibility());
        assertEquals(Color.parseColor("#202020"), ((TextView) tips.findViewById(R.id.label_title)).getCurrentTextColor());

        View home = page(3);
        assertEquals("A cosy corner", text(home, R.id.label_title));
        assertEquals("IDR 2,500,000", text(home, R.id.label_price));
        // The Home page hides its tap bubble, so the tap test uses only pages 0 to 2.
        assertEquals(View.GONE, home.findViewById(R.id.bubble_layout).getVisibility());
    }

    @Test
    public void tapOpensPageTipOrQuestion() {
        // A new process: the Tips tab has not been opened.
        TipsFragment.tipsView = null;
        // Clearing the static view first means the tip tap below runs with no TipsFragment view
        // made in this test.
        openInspiration("Ivan Inspired", "ivan@insp.test");

        // The Venue bubble leads to WebViewActivity, with the about page under BASE_URL as its
        // link extra.
        AppHost.click(page(0).findViewById(R.id.bubble_layout));
        Intent web = AppHost.nextIntent();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Const.BASE_URL + "pages/about.html", web.getStringExtra(Const.INTENT_WEBVIEW_LINK));

        // On the Tips page the tap target is img_value, not the bubble, and it opens
        // TipsDetailActivity.
        AppHost.click(page(1).findViewById(R.id.img_value));
        final TipsDetailActivity tip = AppHost.next();
        AppHost.untilText(tip, "Choosing a wedding date");
        List<String> texts = AppHost.texts(tip);
        // texts.toString() is the failure message, so a miss prints everything the screen held.
        assertTrue(texts.toString(), texts.contains("Written by Rudi") && texts.contains("wedding") && texts.contains("planning"));
        AppHost.click(tip.findViewById(R.id.cb_like));
        tip.onBackPressed();
        // 500 ms pass after back before the test checks that the detail screen is finishing.
        AppHost.pass(500);
        assertTrue(tip.isFinishing());

        // The Community bubble opens PostQAActivity, which must come to show the question's title.
        AppHost.click(page(2).findViewById(R.id.bubble_layout));
        PostQAActivity question = AppHost.next();
        AppHost.untilText(question, "How do you keep date night going after kids?");
    }

    @Test
    public void failedLoadsEndTheProgress() {
        // openInspiration is not used here because it waits for a pager adapter, and a failed load
        // may never set one.
        AppHost.signIn("Fay Failed", "fay@insp.test");
        AppHost.launch();
        home = AppHost.next();
        AppHost.failWith(500);
        home.onInspiration();
        AppHost.idle();
        LoginTest.untilAlert("There is no data");
        assertEquals(View.GONE, home.findViewById(R.id.progressBar).getVisibility());
        // Dismissing this alert means the second untilAlert cannot be satisfied by this dialog
        // still showing.
        ShadowDialog.getLatestDialog().dismiss();

        // Second case: no server can be reached at all, instead of an error status; the same alert
        // and hidden progress bar are expected.
        AppHost.unreachable();
        home.onInspiration();
        AppHost.idle();
        LoginTest.untilAlert("There is no data");
        assertEquals(View.GONE, home.findViewById(R.id.progressBar).getVisibility());
    }

    private void openInspiration(String name, String email) {
        AppHost.signIn(name, email);
        AppHost.launch();
        // The next step selects bottom bar tab 3, which shows the inspiration fragment in Home's
        // container.
        home = AppHost.next();
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        AppHost.idle();
        pager = (ViewPager) home.findViewById(R.id.viewpager);
        tabs = (TabLayout) home.findViewById(R.id.tablayout);
        // The categories arrive after the tab is selected, so tabs and pages are read only once
        // the adapter is set.
        AppHost.until(new Callable<Boolean>() {
            @Override public Boolean call() {
                return pager.getAdapter() != null;
            }
        });
    }

    /** Taps the tab and returns the page it shows. */
    private View page(int position) {
        tabs.getTabAt(position).select();
        // The pager gets 100 ms to settle on the selected page before its fragment is looked up.
        AppHost.pass(100);
        InspirationFragment fragment = (InspirationFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so position
        // 1 finds the second page's fragment.
        View page = fragment.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
        assertNotNull(page);
        return page;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
