/*
 * Exercises the signed-in user's own question and answer lists, reached from the counts on the
 * Profile tab of HomeActivity. Test data is written straight through PostAPI and AnswerAPI, and
 * the same APIs read the stored records back to check what the screens sent. The static helpers
 * build on one another: row scrolls the RecyclerView and lays it out at a fixed 480 by 800 size so
 * the row's view holder exists, and nextPage, menu and failures all go through it. A list counts
 * as reloaded when its adapter object is replaced, which is what confirmAndReload and the other
 * waits compare against.
 */
package com.nordatec.tamara.ui.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.nordatec.tamara.AppHost;
import com.nordatec.tamara.R;
import com.nordatec.tamara.api.AnswerAPI;
import com.nordatec.tamara.api.PostAPI;
import com.nordatec.tamara.api.data.UserAnswerData;
import com.nordatec.tamara.api.data.UserQuestionData;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.ui.home.HomeActivity;
import com.nordatec.tamara.ui.login.LoginTest;
import com.nordatec.tamara.ui.post.answer.edit.PostAnswerEditActivity;
import com.nordatec.tamara.ui.post.edit.PostEditActivity;
import com.nordatec.tamara.ui.post.qa.PostQAActivity;
import com.nordatec.tamara.ui.post.qs.PostQSActivity;
import com.nordatec.tamara.ui.profile.answer.ProfileAnswerActivity;
import com.nordatec.tamara.ui.profile.question.ProfileQuestionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The own question and answer lists opened from the Profile tab: paging, pull to refresh, hiding
 * and showing, editing and opening an entry.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileListsTest {

    private PostAPI posts;
    private AnswerAPI answers;

    @Before
    public void setUp() {
        AppHost.server();
        // Created after the server call in each test; used to seed rows and to read each user's
        // stored records back.
        posts = Retrofit.setup().create(PostAPI.class);
        answers = Retrofit.setup().create(AnswerAPI.class);
    }

    private static HomeActivity profileTab() {
        AppHost.launch();
        HomeActivity home = AppHost.next();
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(4);
        // The edit label becoming visible is taken as the end of the profile load.
        AppHost.until(() -> home.findViewById(R.id.label_edit).getVisibility() == View.VISIBLE);
        return home;
    }

    /** The row at the position, scrolled to and laid out as on a phone screen. */
    private static View row(RecyclerView rows, int position) {
        // Measuring and laying out after scrolling binds the row; findViewHolderForAdapterPosition
        // returns null for a position with no bound view holder.
        rows.scrollToPosition(position);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Scrolls to the last row, which asks for the next page, and waits for it. */
    private static void nextPage(RecyclerView rows, int count) {
        // Binding the last row asks for the next page; the wait ends when the adapter holds count
        // rows, for example 12 after a first page of 10.
        row(rows, rows.getAdapter().getItemCount() - 1);
        AppHost.until(() -> rows.getAdapter().getItemCount() == count);
    }

    /** Taps an entry of the row's menu. */
    private static void menu(RecyclerView rows, int position, int entry) {
        AppHost.click(row(rows, position).findViewById(R.id.img_menu));
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(entry));
    }

    /** Confirms the latest alert and waits for the list to load again. */
    private static void confirmAndReload(RecyclerView rows) {
        // The adapter from before the tap is kept because a reload shows up as a new adapter
        // object, not as changed rows.
        RecyclerView.Adapter before = rows.getAdapter();
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        AppHost.until(() -> rows.getAdapter() != before);
    }

    @Test
    public void ownQuestionsPageHideShowEditOpenAndRefresh() throws IOException {
        Preference.User quinn = AppHost.signIn("Quinn Questions", "quinn@lists.test");
        // Twelve questions make a first page of 10 and a second page of 2.
        for (int i = 1; i <= 12; i++) {
            posts.insert(quinn.getUserId(), quinn.getUserAuthCode(), "Question " + i, "Body " + i, 0).execute();
        }
        AppHost.click(profileTab().findViewById(R.id.linear_count_question));
        ProfileQuestionActivity list = AppHost.next();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler);
        AppHost.until(() -> rows.getAdapter() != null);
        assertEquals("Your Questions", text(list.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals(10, rows.getAdapter().getItemCount());
        nextPage(rows, 12);
        // The newest question comes first, so Question 1 is the last of the 12 rows.
        assertEquals("Question 1", text(row(rows, 11), R.id.label_title));

        menu(rows, 0, R.id.label_hide_question);
        confirmAndReload(rows);
        // Page 1 as seen by its owner; index 0 is Question 12, the row just hidden. This snapshot
        // also supplies the post ids checked below.
        List<UserQuestionData> mine = posts.post_user(1, quinn.getUserId(), quinn.getUserId()).execute().body().getData();
        assertEquals("Not Publish", mine.get(0).getPostPublish());
        // A hidden row is drawn at 0.4 alpha and a published one at full alpha.
        assertEquals(0.4f, row(rows, 0).getAlpha(), 0.01f);
        AppHost.click(row(rows, 0).findViewById(R.id.img_menu));
        // For a hidden question the same menu entry reads Show question and publishes it again.
        TextView show = ShadowDialog.getLatestDialog().findViewById(R.id.label_hide_question);
        assertEquals("Show question", show.getText().toString());
        AppHost.click(show);
        confirmAndReload(rows);
        assertEquals("Publish", posts.post_user(1, quinn.getUserId(), quinn.getUserId()).execute().body().getData().get(0).getPostPublish());
        assertEquals(1f, row(rows, 0).getAlpha(), 0.01f);

        menu(rows, 0, R.id.label_edit_question);
        // Only the started intent is checked; its extras carry the post id, title and content of
        // row 0.
        Intent edit = AppHost.nextIntent();
        assertEquals(PostEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(mine.get(0).getPostId(), edit.getIntExtra("intent_post_id", 0));
        assertEquals("Question 12", edit.getStringExtra("intent_post_title"));
        assertEquals("Body 12", edit.getStringExtra("intent_post_content"));

        // Tapping the row itself, not its menu, opens the question page for that post.
        AppHost.click(row(rows, 1));
        Intent open = AppHost.nextIntent();
        assertEquals(PostQAActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(mine.get(1).getPostId(), open.getIntExtra("intent_post_id", 0));

        // A question added after the list loaded must appear at the top once the list is pulled to
        // refresh.
        posts.insert(quinn.getUserId(), quinn.getUserAuthCode(), "Question 13", "", 0).execute();
        AppHost.pull(list);
        AppHost.until(() -> text(row(rows, 0), R.id.label_title).equals("Question 13"));
    }

    @Test
    public void ownAnswersPageEditReloadHideShowOpenAndRefresh() throws IOException {
        Preference.User paul = AppHost.signIn("Paul Poser", "paul@lists.test");
        posts.insert(paul.getUserId(), paul.getUserAuthCode(), "Paul asks", "Body", 0).execute();
        // Paul's post id is read from the first row of his own question page.
        int postId = posts.post_user(1, paul.getUserId(), paul.getUserId()).execute().body().getData().get(0).getPostId();
        Preference.User anna = AppHost.signIn("Anna Answers", "anna@lists.test");
        for (int i = 1; i <= 12; i++) {
            answers.insert(anna.getUserId(), anna.getUserAuthCode(), postId, paul.getUserId(), "Answer " + i, 0).execute();
        }
        AppHost.click(profileTab().findViewById(R.id.linear_count_answer));
        // Kept to play the list's stop and restart around the edit screen.
        ActivityController<ProfileAnswerActivity> controller =
                Robolectric.buildActivity(ProfileAnswerActivity.class, AppHost.nextIntent()).setup();
        // The list is built from the intent the Profile tab sent, so it is the same screen but its
        // lifecycle is driven by hand.
        ProfileAnswerActivity list = controller.get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler);
        AppHost.until(() -> rows.getAdapter() != null);
        assertEquals("Your Answers", text(list.getWindow().getDecorView(), R.id.toolbar_title));
        nextPage(rows, 12);

        menu(rows, 0, R.id.label_edit_answer);
        // The list is paused and stopped by hand while the edit screen is in front.
        controller.pause().stop();
        PostAnswerEditActivity edit = AppHost.next();
        AppHost.click(edit.findViewById(R.id.switch_anonymous));
        shadowOf(edit).clickMenuItem(R.id.action_submit);
        // The list is restarted only once the static ProfileAnswerActivity.redirect flag is set
        // after the submit.
        AppHost.until(() -> ProfileAnswerActivity.redirect);
        RecyclerView.Adapter before = rows.getAdapter();
        controller.restart().resume();
        AppHost.until(() -> rows.getAdapter() != before);
        // After the reload the list starts again from page 1: 10 rows with the newest answer
        // first.
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals("Answer 12", text(row(rows, 0), R.id.label_answer));
        List<UserAnswerData> mine = answers.answer_user(1, anna.getUserId(), anna.getUserId()).execute().body().getData();
        // The server recorded the edited answer as anonymous, stored as 1.
        assertEquals(1, mine.get(0).getAnswerAnonymous());

        menu(rows, 0, R.id.label_hide_answer);
        confirmAndReload(rows);
        assertEquals("Not Publish", answers.answer_user(1, anna.getUserId(), anna.getUserId()).execute().body().getData().get(0).getAnswerPublish());
        assertEquals(0.4f, row(rows, 0).getAlpha(), 0.01f);
        // The same entry toggles the answer back to published.
        menu(rows, 0, R.id.label_hide_answer);
        confirmAndReload(rows);
        assertEquals("Publish", answers.answer_user(1, anna.getUserId(), anna.getUserId()).execute().body().getData().get(0).getAnswerPublish());

        // The answer text opens the answer page by answer id, while the question title opens the
        // question by post id.
        AppHost.click(row(rows, 0).findViewById(R.id.label_answer));
        Intent answer = AppHost.nextIntent();
        assertEquals(PostQSActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals(mine.get(0).getAnswerId(), answer.getIntExtra("intent_answer_id", 0));
        AppHost.click(row(rows, 0).findViewById(R.id.label_title));
        assertEquals(postId, AppHost.nextIntent().getIntExtra("intent_post_id", 0));

        answers.insert(anna.getUserId(), anna.getUserAuthCode(), postId, paul.getUserId(), "Answer 13", 0).execute();
        AppHost.pull(list);
        AppHost.until(() -> text(row(rows, 0), R.id.label_answer).equals("Answer 13"));
    }

    /** Waits for the error alert and closes it, so a later one with the same text is a new one. */
    private static void alert(String message) {
        LoginTest.untilAlert(message);
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Each failed request of a list ends its loading and says so: with an HTTP error, then with no server. */
    private static void failures(Activity list, int hide, String load, String display) {
        RecyclerView rows = list.findViewById(R.id.recycler);
        for (Runnable fail : new Runnable[] {() -> AppHost.failWith(500), AppHost::unreachable}) {
            // Each round starts with a working server and a refresh, so the list holds a fresh
            // first page of 10 before requests start failing.
            RecyclerView.Adapter before = rows.getAdapter();
            AppHost.server();
            AppHost.pull(list);
            AppHost.until(() -> rows.getAdapter() != before);
            // From here on requests fail: with HTTP 500 in the first round, with no reachable
            // server in the second.
            fail.run();
            // Binding row 9, the last of the first page, asks for page 2; the failure must leave
            // the 10 rows in place.
            row(rows, 9);
            alert(load);
            assertEquals(10, rows.getAdapter().getItemCount());
            // Confirming a hide must also fail and report that the entry could not be updated.
            menu(rows, 0, hide);
            AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
            alert(display);
            // A failed pull to refresh must report the error and stop the refresh spinner.
            AppHost.pull(list);
            alert(load);
            assertFalse(((SwipeRefreshLayout) list.findViewById(R.id.swipe_layout)).isRefreshing());
        }
    }

    @Test
    public void failedRequestsEndTheListsLoading() throws IOException {
        Preference.User fred = AppHost.signIn("Fred Fails", "fred@lists.test");
        posts.insert(fred.getUserId(), fred.getUserAuthCode(), "Fred asks", "", 0).execute();
        int postId = posts.post_user(1, fred.getUserId(), fred.getUserId()).execute().body().getData().get(0).getPostId();
        // With Fred's first post this makes 12 questions and 11 answers, more than one page of 10
        // each, so binding row 9 asks for a second page.
        for (int i = 1; i <= 11; i++) {
            posts.insert(fred.getUserId(), fred.getUserAuthCode(), "Question " + i, "", 0).execute();
            answers.insert(fred.getUserId(), fred.getUserAuthCode(), postId, fred.getUserId(), "Answer " + i, 0).execute();
        }
        HomeActivity home = profileTab();
        AppHost.click(home.findViewById(R.id.linear_count_question));
        failures(AppHost.next(), R.id.label_hide_question, "Questions could not be loaded.", "The question could not be updated.");
        // Called again before the answer list opens, since the last round left requests failing.
        AppHost.server();
        AppHost.click(home.findViewById(R.id.linear_count_answer));
        failures(AppHost.next(), R.id.label_hide_answer, "Answers could not be loaded.", "The answer could not be updated.");
    }

    @Test
    public void anotherUsersListOpenedOnTopLeavesTheOwnListItsRows() throws IOException {
        Preference.User olly = AppHost.signIn("Olly Other", "olly@lists.test");
        posts.insert(olly.getUserId(), olly.getUserAuthCode(), "Olly asks", "", 0).execute();
        int postId = posts.post_user(1, olly.getUserId(), olly.getUserId()).execute().body().getData().get(0).getPostId();
        answers.insert(olly.getUserId(), olly.getUserAuthCode(), postId, olly.getUserId(), "Olly answers", 0).execute();
        Preference.User mia = AppHost.signIn("Mia Mine", "mia@lists.test");
        for (int i = 1; i <= 2; i++) {
            posts.insert(mia.getUserId(), mia.getUserAuthCode(), "Mia asks " + i, "", 0).execute();
            answers.insert(mia.getUserId(), mia.getUserAuthCode(), postId, olly.getUserId(), "Mia answers " + i, 0).execute();
        }
        HomeActivity home = profileTab();
        // Each list is checked the same way, first the question list and then the answer list.
        for (int count : new int[] {R.id.linear_count_question, R.id.linear_count_answer}) {
            AppHost.click(home.findViewById(count));
            Activity mine = AppHost.next();
            RecyclerView rows = mine.findViewById(R.id.recycler);
            AppHost.until(() -> rows.getAdapter() != null);
            // A copy of the own list's intent with intent_profile_view_user_id set to Olly opens
            // his list on top of the own one.
            Activity other = AppHost.start(new Intent(mine.getIntent()).putExtra("intent_profile_view_user_id", olly.getUserId()));
            AppHost.until(() -> ((RecyclerView) other.findViewById(R.id.recycler)).getAdapter() != null);
            // The own list must still hold Mia's two entries, with the row menu shown.
            assertEquals(2, rows.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.img_menu).getVisibility());
        }
    }

    @Test
    public void listsWithoutNetworkSayNoInternet() {
        AppHost.signIn("Nadia Nonet", "nadia@lists.test");
        HomeActivity home = profileTab();
        // With no active network, opening either list must show the no-internet alert.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String noInternet = home.getString(R.string.no_internet);

        AppHost.click(home.findViewById(R.id.linear_count_question));
        // The opened list is not used, only the alert it raises.
        AppHost.next();
        assertEquals(noInternet, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content_text));
        AppHost.click(home.findViewById(R.id.linear_count_answer));
        AppHost.next();
        assertEquals(noInternet, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content_text));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
