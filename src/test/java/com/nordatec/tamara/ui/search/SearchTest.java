/*
 * SearchActivity is reached by clicking Home's search icon, or started directly, and driven
 * through its toolbar SearchView. field() gives the inner EditText, used for typing; searchView()
 * gives the action view, used for submitting with setQuery. The screen is read as an ordered list
 * of strings from AppHost.texts. Questions are seeded through PostAPI with the signed-in user's
 * credentials before Home is launched. Because searching is delayed and networked, checks wait
 * with AppHost.until and untilText instead of reading the screen right away.
 */
package com.nordatec.tamara.ui.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordatec.tamara.AppHost;
import com.nordatec.tamara.R;
import com.nordatec.tamara.api.PostAPI;
import com.nordatec.tamara.api.data.UserQuestionData;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.ui.home.HomeActivity;
import com.nordatec.tamara.ui.post.add.PostAddActivity;
import com.nordatec.tamara.ui.post.qa.PostQAActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search from Home: recent searches, results while typing and on submit, a result's question,
 * and the add card that asks the keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        // Runs before every test, before any sign-in, seeding or failure switch.
        AppHost.server();
    }

    @Test
    public void findsWhileTypingAndOnSubmitAndAsksTheKeyword() throws Exception {
        Preference.User sami = AppHost.signIn("Sami Search", "sami@search.test");
        PostAPI posts = Retrofit.setup().create(PostAPI.class);
        // Both questions contain "marigold", so typing that word must match both of them.
        posts.insert(sami.getUserId(), sami.getUserAuthCode(), "How tall do marigolds grow", "Knee high?", 0).execute();
        posts.insert(sami.getUserId(), sami.getUserAuthCode(), "Marigolds in pots", "On a balcony", 0).execute();
        // The user's posts come back newest first, the same order the final check relies on when
        // it reads the just-asked question at index 0. So index 1 is the height question, and its
        // id is what the second search result must open.
        int growId = posts.post_user(1, sami.getUserId(), sami.getUserId()).execute().body().getData().get(1).getPostId();

        AppHost.launch();
        HomeActivity home = AppHost.next();
        AppHost.click(home.findViewById(R.id.img_search));
        SearchActivity search = AppHost.next();
        EditText field = field(search);

        field.setText("marigold");
        // After only 100 ms the results must not be shown yet. That proves the search waits for a
        // pause in typing instead of running at once.
        AppHost.pass(100);
        assertFalse(AppHost.texts(search).contains("Marigolds in pots"));
        AppHost.untilText(search, "Marigolds in pots");
        // The list starts with the field's own text, then the results in order, then the add
        // card's label.
        assertEquals(Arrays.asList("marigold", "Marigolds in pots", "How tall do marigolds grow",
                "Can't find it? Ask this question"), AppHost.texts(search));
        LinearLayout results = (LinearLayout) search.findViewById(R.id.linear_search);
        // Child 1 of the results layout is the second row, the height question. Its title must
        // open PostQAActivity with that post's id under intent_post_id; 0 is only the default when
        // the extra is absent.
        AppHost.click(results.getChildAt(1).findViewById(R.id.label_title));
        Intent open = AppHost.nextIntent();
        assertEquals(PostQAActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(growId, open.getIntExtra("intent_post_id", 0));

        field.setText("");
        // Clearing the field brings back the recent list, headed by the two questions seen as
        // results. Only the first three texts are compared, because more may follow.
        AppHost.untilText(search, "Recent searches");
        assertEquals(Arrays.asList("Recent searches", "Marigolds in pots", "How tall do marigolds grow"),
                AppHost.texts(search).subList(0, 3));

        // setQuery with submit true searches at once. Waiting for the recent header to go first
        // keeps the next wait from passing on the stale recent list.
        searchView(search).setQuery("marigolds in pots", true);
        AppHost.until(() -> !AppHost.texts(search).contains("Recent searches"));
        AppHost.untilText(search, "Marigolds in pots");
        // Submitting the full title narrows the results, so the height question must be gone.
        assertFalse(AppHost.texts(search).contains("How tall do marigolds grow"));

        // The add card carries the current query, lowercase as entered, into PostAddActivity.
        AppHost.click(search.findViewById(R.id.cardview_add));
        PostAddActivity add = AppHost.next();
        assertTrue(AppHost.texts(add).contains("marigolds in pots"));
        ((EditText) add.findViewById(R.id.input_desc)).setText("Which pot size?");
        AppHost.click(add.findViewById(R.id.cardview_add));
        AppHost.until(() -> add.isFinishing());
        // After adding, Home is started. The newest of the user's posts must be titled with the
        // search text, not with the description.
        assertEquals(HomeActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());
        UserQuestionData asked = posts.post_user(1, sami.getUserId(), sami.getUserId()).execute().body().getData().get(0);
        assertEquals("marigolds in pots", asked.getPostTitle());
    }

    @Test
    public void noMatchOffersTheCardAndOfflineAlerts() {
        AppHost.signIn("Nils Nomatch", "nils@search.test");
        AppHost.launch();
        HomeActivity home = AppHost.next();
        AppHost.click(home.findViewById(R.id.img_search));
        SearchActivity search = AppHost.next();
        EditText field = field(search);

        field.setText("quokkas");
        // Two texts in quick succession: the card must pass on the last one, "quokkas juggling".
        field.setText("quokkas juggling");
        View card = search.findViewById(R.id.cardview_add);
        AppHost.until(() -> card.getVisibility() == View.VISIBLE);
        // With no match, the results layout is empty while the add card is visible.
        assertEquals(0, ((LinearLayout) search.findViewById(R.id.linear_search)).getChildCount());
        AppHost.click(card);
        assertEquals("quokkas juggling", AppHost.nextIntent().getStringExtra(SearchActivity.INTENT_QUESTION));

        // Offline, the search that runs after the typing pause tells so.
        shadowOf((ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        field.setText("quokkas");
        AppHost.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("No internet connection. Please check your connection and try again.",
                ((TextView) alert.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
        // The spinner must be hidden once the offline alert shows, not left running.
        assertEquals(View.GONE, search.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void failedRequestsEndTheSpinner() {
        AppHost.signIn("Fern Failure", "fern@search.test");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        // failWith is set before start, so the requests made when the screen opens already get the
        // 500 reply, and the spinner shown for them must go away.
        AppHost.failWith(500);
        SearchActivity search = AppHost.start(intent);
        View spinner = search.findViewById(R.id.progressBar);
        AppHost.until(() -> spinner.getVisibility() == View.GONE);
        searchView(search).setQuery("quokkas", true);
        // The spinner shows straight after submit, before the failed reply, and must hide again
        // afterwards.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        AppHost.until(() -> spinner.getVisibility() == View.GONE);

        AppHost.unreachable();
        // With the server unreachable, emptying the field also starts a request (the spinner is
        // visible), which must end with the spinner hidden.
        field(search).setText("");
        assertEquals(View.VISIBLE, spinner.getVisibility());
        AppHost.until(() -> spinner.getVisibility() == View.GONE);
        searchView(search).setQuery("quokkas", true);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        AppHost.until(() -> spinner.getVisibility() == View.GONE);
    }

    private static EditText field(SearchActivity search) {
        // Looks up the appcompat search_src_text view inside the toolbar. setText on it acts as
        // typing for these tests.
        Toolbar toolbar = (Toolbar) search.findViewById(R.id.toolbar);
        return toolbar.findViewById(android.support.v7.appcompat.R.id.search_src_text);
    }

    private static android.support.v7.widget.SearchView searchView(SearchActivity search) {
        // The SearchView is the action view of the toolbar's action_search menu item. Tests use it
        // when a submit is needed, which setText on the field alone does not give.
        Toolbar toolbar = (Toolbar) search.findViewById(R.id.toolbar);
        return (android.support.v7.widget.SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
    }
}
