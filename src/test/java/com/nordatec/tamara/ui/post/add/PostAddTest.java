/*
 * Robolectric test for asking from the search screen. A search for a question that opens the add
 * card carries the keyword into the new question's title. The question is posted with details and
 * the anonymous switch on, then appears on the feed that opens next.
 */
package com.nordatec.tamara.ui.post.add;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.nordatec.tamara.AppHost;
import com.nordatec.tamara.R;
import com.nordatec.tamara.ui.home.HomeActivity;
import com.nordatec.tamara.ui.search.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Asking from search: the searched keyword becomes the title of the question posted.
 */
@RunWith(RobolectricTestRunner.class)
public class PostAddTest {

    @Before
    public void setUp() {
        AppHost.server();
    }

    /**
     * The search is submitted through the toolbar's SearchView. The wait lasts until the card for
     * asking becomes visible.
     */
    @Test
    public void askFromSearchPostsKeywordAsTitle() {
        AppHost.signIn("Sam Searcher", "sam@search.test");
        AppHost.launch();
        HomeActivity home = AppHost.next();
        AppHost.click(home.findViewById(R.id.img_search));
        final SearchActivity search = AppHost.next();

        Toolbar toolbar = (Toolbar) search.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView())
                .setQuery("Do purple elephants exist?", true);
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return search.findViewById(R.id.cardview_add).getVisibility() == View.VISIBLE;
            }
        });
        AppHost.click(search.findViewById(R.id.cardview_add));

        final PostAddActivity add = AppHost.next();
        assertTrue(AppHost.texts(add).contains("Do purple elephants exist?"));
        ((EditText) add.findViewById(R.id.input_desc)).setText("Seen one at the zoo");
        // The counter reads "19 / 1024" because "Seen one at the zoo" is 19 characters long.
        assertTrue(AppHost.texts(add).contains("19 / 1024"));
        ((SwitchCompat) add.findViewById(R.id.switch_anonymous)).setChecked(true);
        AppHost.click(add.findViewById(R.id.cardview_add));
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.isFinishing();
            }
        });

        // Once the add screen finishes, a Home screen opens showing the new title and details.
        HomeActivity feed = AppHost.next();
        AppHost.untilText(feed, "Do purple elephants exist?");
        assertTrue(AppHost.texts(feed).contains("Seen one at the zoo"));
        RecyclerView posts = (RecyclerView) feed.findViewById(R.id.recycler_post);
        // Because the question is anonymous, tapping the asker label of the first row gives a
        // toast instead of opening a profile.
        AppHost.click(posts.getChildAt(0).findViewById(R.id.label_note));
        assertEquals("User set as Anonymous", ShadowToast.getTextOfLatestToast());
    }
}
