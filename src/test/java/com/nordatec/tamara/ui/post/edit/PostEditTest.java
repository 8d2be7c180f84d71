package com.nordatec.tamara.ui.post.edit;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.nordatec.tamara.AppHost;
import com.nordatec.tamara.R;
import com.nordatec.tamara.api.PostAPI;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.ui.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Editing one's own unanswered question from the feed's menu and from the profile's question
 * list; the list it came from reloads.
 */
@RunWith(RobolectricTestRunner.class)
public class PostEditTest {

    @Before
    public void setUp() {
        AppHost.server();
    }

    @Test
    public void editFromFeedMenuChecksTitleAndReloadsFeed() throws Exception {
        HomeActivity home = homeWith("Eddie Editor", "eddie@edit.test", "Old question here");
        AppHost.click(row(home, R.id.recycler_post, "Old question here").findViewById(R.id.img_menu));
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.label_edit));
        cover(home);
        final PostEditActivity edit = AppHost.next();
        assertTrue(AppHost.texts(edit).contains("17 / 80"));

        EditText title = (EditText) edit.findViewById(R.id.input_title);
        title.setText(" ");
        AppHost.click(edit.findViewById(R.id.cardview_edit));
        assertEquals("Your Question cannot be empty", title.getError().toString());
        title.setText("Abcd");
        AppHost.click(edit.findViewById(R.id.cardview_edit));
        assertEquals("Your Question has to be more than 4 characters", title.getError().toString());
        assertFalse(edit.isFinishing());

        title.setText("New question here");
        submit(edit);
        uncover(home);
        AppHost.untilText(home, "New question here");
    }

    @Test
    public void editFromProfileListReloadsList() throws Exception {
        HomeActivity home = homeWith("Petra Profile", "petra@edit.test", "Petra asks this");
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(4);
        AppHost.untilText(home, "Questions");
        AppHost.click(home.findViewById(R.id.linear_count_question));
        cover(home);
        Activity list = AppHost.next();
        AppHost.untilText(list, "Petra asks this");

        AppHost.click(row(list, R.id.recycler, "Petra asks this").findViewById(R.id.img_menu));
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.label_edit_question));
        cover(list);
        PostEditActivity edit = AppHost.next();
        ((EditText) edit.findViewById(R.id.input_title)).setText("Petra asks this, edited");
        ((SwitchCompat) edit.findViewById(R.id.switch_anonymous)).setChecked(true);
        submit(edit);
        uncover(list);
        AppHost.untilText(list, "Petra asks this, edited");
    }

    private static HomeActivity homeWith(String name, String email, String question) throws Exception {
        Preference.User user = AppHost.signIn(name, email);
        Retrofit.setup().create(PostAPI.class)
                .insert(user.getUserId(), user.getUserAuthCode(), question, "", 0).execute();
        AppHost.launch();
        HomeActivity home = AppHost.next();
        AppHost.untilText(home, question);
        return home;
    }

    private static void submit(final PostEditActivity edit) {
        AppHost.click(edit.findViewById(R.id.cardview_edit));
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
    }

    /** The laid-out row of the list whose label_title reads title. */
    private static View row(Activity activity, int list, String title) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(list);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.label_title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** What Android does to an activity another one covers. */
    private static void cover(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
    }

    /** What Android does to it when the covering activity finishes. */
    private static void uncover(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        AppHost.pass(100);
    }
}
