/*
 * Each test signs in, launches Home and selects tab 1 of its bottom bar, then works the tips
 * RecyclerView and the category RecyclerView beside it. A new load is recognised when the list
 * holds a different adapter object than before and is visible again. For that reason pick, the
 * refresh checks and the reload after marking helpful each keep the old adapter to compare
 * against. openTips sets the home and list fields that the helpers share. Failures are switched
 * with AppHost.unreachable and failWith and undone with a fresh AppHost.server() call.
 */
package com.nordatec.tamara.ui.tips;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.nordatec.tamara.AppHost;
import com.nordatec.tamara.R;
import com.nordatec.tamara.ui.home.HomeActivity;
import com.nordatec.tamara.ui.login.LoginTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Tips tab: browsing by sort and category, paging, pull to refresh, and marking a tip helpful
 * from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class TipsTest {

    /**
     * Set by openTips, which every test calls first, so the helpers read it without null checks.
     */
    private HomeActivity home;
    /**
     * Looked up again after home.onTips() reopens the tab, so later checks use the view found
     * then.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        AppHost.server();
    }

    @Test
    public void browsesSortsCategoriesAndPages() {
        openTips("Tilda Tips", "tilda@tips.test");
        RecyclerView categories = (RecyclerView) home.findViewById(R.id.recycler_category);
        AppHost.pass(100);
        List<String> texts = AppHost.texts(home);
        // The assertion message is the full text list, so a missing label shows what was on screen
        // instead.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Popular", "Most Recent", "Wedding", "Home", "Wellness")));
        // Most recent first.
        assertEquals("A weekly cleaning plan", title(0));
        // Row titles are read through title(), which scrolls rows into view when they are not
        // bound.
        assertEquals("Drinking enough water", title(1));

        // After category 0 is picked, the stretch tip sits at row 1.
        pick(categories, 0);
        assertEquals("A ten-minute morning stretch", title(1));
        pick(categories, 2);
        // Category 2 yields four rows and category 1 exactly ten. The paging check below starts
        // from those ten rows.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Saving for the big day", title(0));
        pick(categories, 1);
        assertEquals(10, list.getAdapter().getItemCount());

        // The last row asks for the next page while the server says some remain.
        list.scrollToPosition(9);
        AppHost.pass(100);
        AppHost.until(new Callable<Boolean>() {
            @Override public Boolean call() {
                // The count alone is not enough: title(11) must also find a bound row with a title
                // before the wait ends.
                return list.getAdapter().getItemCount() == 12 && title(11) != null;
            }
        });
        assertEquals("Cooking together on weekends", title(11));

        final RecyclerView.Adapter paged = list.getAdapter();
        // Pull to refresh replaces the paged adapter, so the list drops back to the ten rows of
        // the first load.
        AppHost.pull(home);
        AppHost.until(new Callable<Boolean>() {
            @Override public Boolean call() {
                return list.getAdapter() != paged && list.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void marksHelpfulFromListAndServerKeepsIt() {
        openTips("Hector Helpful", "hector@tips.test");
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        TextView label = row.itemView.findViewById(R.id.label_helpful);
        ImageView icon = row.itemView.findViewById(R.id.img_helpful);
        assertEquals("A weekly cleaning plan", title(0));
        String before = label.getText().toString();
        // The label starts with the reader count and a space. For a label starting "7 ", count is
        // 7, and after marking the label reads "You and 7 readers find this helpful".
        int count = Integer.parseInt(before.substring(0, before.indexOf(' ')));

        // Marking changes the row at once, before any reply: the old count follows "You and", and
        // the icon switches to icon_helpfuled.
        AppHost.click(icon);
        assertEquals("You and " + count + " readers find this helpful", label.getText().toString());
        assertEquals(R.drawable.icon_helpfuled, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The server kept it: a reloaded list shows the same.
        final RecyclerView.Adapter old = list.getAdapter();
        // Waits 500 ms before refreshing, so the reload comes after the mark request.
        AppHost.pass(500);
        AppHost.pull(home);
        AppHost.until(new Callable<Boolean>() {
            @Override public Boolean call() {
                return list.getAdapter() != old && list.getVisibility() == View.VISIBLE;
            }
        });
        AppHost.pass(100);
        // Views are looked up again because the refresh replaced the adapter that bound the old
        // holder.
        row = list.findViewHolderForAdapterPosition(0);
        label = row.itemView.findViewById(R.id.label_helpful);
        icon = row.itemView.findViewById(R.id.img_helpful);
        assertEquals("You and " + count + " readers find this helpful", label.getText().toString());

        AppHost.click(icon);
        // A second tap unmarks: the original label text and the icon_helpful drawable come back.
        assertEquals(before, label.getText().toString());
        assertEquals(R.drawable.icon_helpful, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void failedRequestsEndTheTipsLoading() {
        openTips("Fred Failed", "fred@tips.test");
        // A failed next page takes its loading row out and leaves the tips shown.
        AppHost.unreachable();
        // Scrolling to the tenth row asks for the next page while the server is unreachable, and
        // the count must settle back at 10.
        list.scrollToPosition(9);
        AppHost.pass(100);
        untilRows(10);
        AppHost.pull(home);
        AppHost.pass(2000);
        // A refresh while unreachable must end in the "There is no data" alert with the progress
        // bar hidden. The alert is dismissed so it does not stay over the next round.
        LoginTest.untilAlert("There is no data");
        assertEquals(View.GONE, home.findViewById(R.id.progressBar).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        // A fresh AppHost.server() call comes before reopening the tab, so there are rows for the
        // HTTP 500 round.
        AppHost.server();
        home.onTips();
        AppHost.idle();
        list = (RecyclerView) home.findViewById(R.id.recycler_tips);
        AppHost.until(new Callable<Boolean>() {
            @Override public Boolean call() {
                return list.getAdapter() != null && list.getVisibility() == View.VISIBLE;
            }
        });
        AppHost.pass(100);
        // The same with an HTTP error status and no body, and the tab opened again alerts.
        AppHost.failWith(500);
        // With HTTP 500 set, both marking a tip and asking for the next page meet the error. The
        // list must stay at ten rows and visible.
        AppHost.click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_helpful));
        list.scrollToPosition(9);
        AppHost.pass(100);
        untilRows(10);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Reopening the tab under the same error must alert and leave the progress bar hidden.
        home.onTips();
        AppHost.idle();
        LoginTest.untilAlert("There is no data");
        assertEquals(View.GONE, home.findViewById(R.id.progressBar).getVisibility());
    }

    /**
     * Polls until the adapter reports exactly count rows, for example 10 once a failed next page
     * has taken its loading row out.
     */
    private void untilRows(final int count) {
        AppHost.until(new Callable<Boolean>() {
            @Override public Boolean call() {
                return list.getAdapter().getItemCount() == count;
            }
        });
    }

    /**
     * Selects tab 1, then waits until both lists have adapters. The final 100 ms pass lets rows be
     * laid out so findViewHolderForAdapterPosition can find them.
     */
    private void openTips(String name, String email) {
        AppHost.signIn(name, email);
        AppHost.launch();
        home = AppHost.next();
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        AppHost.idle();
        list = (RecyclerView) home.findViewById(R.id.recycler_tips);
        final RecyclerView categories = (RecyclerView) home.findViewById(R.id.recycler_category);
        AppHost.until(new Callable<Boolean>() {
            @Override public Boolean call() {
                return list.getAdapter() != null && categories.getAdapter() != null;
            }
        });
        AppHost.pass(100);
    }

    /** Taps a category and waits for the new list. */
    private void pick(RecyclerView categories, int position) {
        // Keeping the current adapter lets the wait tell the reloaded list apart from the one
        // already shown.
        final RecyclerView.Adapter old = list.getAdapter();
        AppHost.click(categories.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rb_category));
        AppHost.until(new Callable<Boolean>() {
            @Override public Boolean call() {
                return list.getAdapter() != old && list.getVisibility() == View.VISIBLE;
            }
        });
        AppHost.pass(100);
    }

    /**
     * Returns null instead of throwing when the row or its title is not found, so it can also be
     * used inside an until condition.
     */
    private String title(int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A row out of view has no holder. It gets one scroll and a 100 ms pass before the method
        // gives up.
        if (holder == null) {
            list.scrollToPosition(position);
            AppHost.pass(100);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        TextView title = holder == null ? null : (TextView) holder.itemView.findViewById(R.id.label_title);
        return title == null ? null : title.getText().toString();
    }
}
