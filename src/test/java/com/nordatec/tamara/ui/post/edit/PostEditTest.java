/*
 * Drives the question-edit screen under Robolectric and checks that the list it was opened from
 * reloads. Each test signs a user in and stores one question through PostAPI. It opens the home
 * feed and reaches PostEditActivity from a row's menu, in the feed or in the profile's question
 * list. The title checks run first, then a valid title is submitted, and submit waits for the edit
 * screen to finish. AppHost.cover and uncover bracket the edit screen around the screen it came
 * from, and that screen must then show the new title.
 */
package com.nordatec.tamara.ui.post.edit;

import android.app.Activity;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;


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
        AppHost.click(AppHost.row(home, R.id.recycler_post, "Old question here").findViewById(R.id.img_menu));
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.label_edit));
        AppHost.cover(home);
        final PostEditActivity edit = AppHost.next();
        // The counter reads length over limit: "Old question here" has 17 characters, so the
        // screen opened pre-filled with the current title and an 80-character limit.
        assertTrue(AppHost.texts(edit).contains("17 / 80"));

        EditText title = (EditText) edit.findViewById(R.id.input_title);
        // A lone space must be refused as empty, so a blank title counts as empty.
        title.setText(" ");
        AppHost.click(edit.findViewById(R.id.cardview_edit));
        assertEquals("Your Question cannot be empty", title.getError().toString());
        // Four characters are refused by the more-than-four rule.
        title.setText("Abcd");
        AppHost.click(edit.findViewById(R.id.cardview_edit));
        assertEquals("Your Question has to be more than 4 characters", title.getError().toString());
        // Neither refused title may close the screen.
        assertFalse(edit.isFinishing());

        title.setText("New question here");
        submit(edit);
        // The feed can show the new title only if it reloaded once it came back in front.
        AppHost.uncover(home);
        AppHost.untilText(home, "New question here");
    }

    @Test
    public void editFromProfileListReloadsList() throws Exception {
        HomeActivity home = homeWith("Petra Profile", "petra@edit.test", "Petra asks this");
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(4);
        AppHost.untilText(home, "Questions");
        AppHost.click(home.findViewById(R.id.linear_count_question));
        AppHost.cover(home);
        Activity list = AppHost.next();
        AppHost.untilText(list, "Petra asks this");

        AppHost.click(AppHost.row(list, R.id.recycler, "Petra asks this").findViewById(R.id.img_menu));
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.label_edit_question));
        AppHost.cover(list);
        PostEditActivity edit = AppHost.next();
        ((EditText) edit.findViewById(R.id.input_title)).setText("Petra asks this, edited");
        ((SwitchCompat) edit.findViewById(R.id.switch_anonymous)).setChecked(true);
        submit(edit);
        AppHost.uncover(list);
        AppHost.untilText(list, "Petra asks this, edited");
    }

    /**
     * The question is stored through the API before the app launches, so the feed's first load
     * already holds it.
     */
    private static HomeActivity homeWith(String name, String email, String question) throws Exception {
        Preference.User user = AppHost.signIn(name, email);
        Retrofit.setup().create(PostAPI.class)
                .insert(user.getUserId(), user.getUserAuthCode(), question, "", 0).execute();
        AppHost.launch();
        HomeActivity home = AppHost.next();
        AppHost.untilText(home, question);
        return home;
    }

    /**
     * The wait ends only once the edit activity is finishing; a refused save leaves it open.
     */
    private static void submit(final PostEditActivity edit) {
        AppHost.click(edit.findViewById(R.id.cardview_edit));
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
    }

}
