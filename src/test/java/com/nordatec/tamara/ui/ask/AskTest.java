/*
 * Drives the Ask tab of Home for a signed-in user. openAsk stores the user, launches the app,
 * takes Home as the next started activity and selects tab 2, then lets 600 ms pass. Tests type
 * into the form's EditTexts by id, read the visible texts through AppHost.texts and click through
 * AppHost.click. The home and bar fields are set only by openAsk, so it must run before field() or
 * any tab switch.
 */
package com.nordatec.tamara.ui.ask;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Asking from the Ask tab: the draft outlives a tab switch, the question lands on the feed, and
 * the title rules stop a submit.
 */
@RunWith(RobolectricTestRunner.class)
public class AskTest {

    private HomeActivity home;
    private BottomNavigationBar bar;

    @Before
    public void setUp() {
        AppHost.server();
    }

    private void openAsk(String name, String email) {
        AppHost.signIn(name, email);
        AppHost.launch();
        home = AppHost.next();
        bar = (BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar);
        // Index 2 is the Ask tab, matching the tab order HomeTest checks.
        bar.selectTab(2);
        AppHost.pass(600);
    }

    private EditText field(int id) {
        return (EditText) home.findViewById(id);
    }

    @Test
    public void askKeepsDraftAcrossTabsAndShowsQuestionOnFeed() {
        openAsk("Asha Asker", "asha@ask.test");
        assertTrue(AppHost.texts(home).contains("Type your question here"));

        field(R.id.input_title).setText("Why is the sky blue?");
        field(R.id.input_desc).setText("Just wondering");
        ((SwitchCompat) home.findViewById(R.id.switch_anonymous)).setChecked(true);
        // The counters show length / limit. "Why is the sky blue?" is 20 of 80 characters, and
        // "Just wondering" is 14 of 1024.
        assertTrue(AppHost.texts(home).contains("20 / 80"));
        assertTrue(AppHost.texts(home).contains("14 / 1024"));

        // Switching to tab 1 and back must restore the title, the description and the anonymous
        // switch.
        bar.selectTab(1);
        AppHost.pass(600);
        bar.selectTab(2);
        AppHost.pass(600);
        assertEquals("Why is the sky blue?", field(R.id.input_title).getText().toString());
        assertEquals("Just wondering", field(R.id.input_desc).getText().toString());
        assertTrue(((SwitchCompat) home.findViewById(R.id.switch_anonymous)).isChecked());

        AppHost.click(home.findViewById(R.id.cardview_add));
        // The feed, not the form's own fields, shows the question.
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The feed's recycler may not exist while the form is still shown, so it is
                // checked for null before the text search.
                return home.findViewById(R.id.recycler_post) != null && AppHost.texts(home).contains("Just wondering");
            }
        });
        RecyclerView feed = (RecyclerView) home.findViewById(R.id.recycler_post);
        // The anonymous choice reached the feed: tapping the first card's note label toasts that
        // the user is anonymous.
        AppHost.click(feed.getChildAt(0).findViewById(R.id.label_note));
        assertEquals("User set as Anonymous", ShadowToast.getTextOfLatestToast());

        // After a successful submit, the form comes back empty.
        bar.selectTab(2);
        AppHost.pass(600);
        assertEquals("", field(R.id.input_title).getText().toString());
    }

    @Test
    public void titleRulesStopTheSubmit() {
        openAsk("Tito Title", "tito@ask.test");
        EditText title = field(R.id.input_title);
        View ask = home.findViewById(R.id.cardview_add);

        AppHost.click(ask);
        // An empty title is refused with an error. "  Why? " is refused as under 5 characters, so
        // surrounding spaces are not counted (4 after trimming). Neither case opens a dialog.
        assertEquals("Your question cannot be empty", title.getError().toString());
        title.setText("  Why? ");
        AppHost.click(ask);
        assertEquals("Your question must be at least 5 characters", title.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        // A 100-character title is cut to 80 by the field's limit. Likewise, 1100 characters in
        // the description show as 1024 / 1024.
        title.setText(new String(new char[100]).replace('\0', 'q'));
        assertEquals(80, title.getText().length());
        assertTrue(AppHost.texts(home).contains("80 / 80"));
        field(R.id.input_desc).setText(new String(new char[1100]).replace('\0', 'd'));
        assertTrue(AppHost.texts(home).contains("1024 / 1024"));

        // Closing the hint card removes its text from the screen.
        AppHost.click(home.findViewById(R.id.img_close));
        assertFalse(AppHost.texts(home).contains("Ask a clear question to get good answers from the community."));
    }

    @Test
    public void unreachableServerFailsTheQuestion() {
        openAsk("Ulla Unreached", "ulla@ask.test");
        field(R.id.input_title).setText("Is anyone out there?");
        // The server goes unreachable after typing, so only the submit's request fails, and it
        // ends in the failure alert.
        AppHost.unreachable();
        AppHost.click(home.findViewById(R.id.cardview_add));
        LoginTest.untilAlert(home.getString(R.string.ask_text_failed_message));
    }
}
