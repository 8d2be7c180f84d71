/*
 * Drives another user's profile screen under Robolectric through the AppHost helpers, opening it
 * either directly with an intent or by tapping a question's note in the Home feed. Label texts are
 * read back with `text`, and the follow state is checked in two places: on the screen (box, label,
 * follower count) and in the server's `mUserFollows` set, read by reflection. The second test
 * relies on its order of steps: it taps a list before following, follows, then opens both lists,
 * makes an offline tap, refreshes, and finally unfollows. Each step's assertions depend on the
 * state the step before it left.
 */
package com.nordatec.tamara.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nordatec.tamara.AppHost;
import com.nordatec.tamara.R;
import com.nordatec.tamara.api.PostAPI;
import com.nordatec.tamara.api.UserAPI;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.ui.home.HomeActivity;
import com.nordatec.tamara.ui.login.LoginTest;
import com.nordatec.tamara.ui.profile.answer.ProfileAnswerActivity;
import com.nordatec.tamara.ui.profile.question.ProfileQuestionActivity;
import com.nordatec.tamara.ui.profile.view.ProfileViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Another user's profile, opened from their question in the feed: details, counts, following and
 * their lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileViewTest {

    @Before
    public void setUp() {
        // Called before each test; its return value is also the object whose `mUserFollows` field
        // the follow test reads.
        AppHost.server();
    }

    private static String text(ProfileViewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Starts a pull-to-refresh and blocks until the spinner stops, so the assertions that follow
     * see the reloaded labels and box rather than the state from before the refresh.
     */
    private static void pullToRefresh(ProfileViewActivity activity) {
        AppHost.pull(activity);
        SwipeRefreshLayout layout = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_layout);
        AppHost.until(() -> !layout.isRefreshing());
    }

    @Test
    public void failedLoadsSaySo() {
        // Wes only supplies a real user id to open; Wil is signed in after him and is the one
        // viewing.
        Preference.User wes = AppHost.signIn("Wes Watched", "wes@view.test");
        AppHost.signIn("Wil Watcher", "wil@view.test");
        // Each pass tries one failure mode, an HTTP 500 and then no connection, and both must end
        // in the same alert.
        for (Runnable fail : new Runnable[] {() -> AppHost.failWith(500), AppHost::unreachable}) {
            fail.run();
            AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ProfileViewActivity.class)
                    .putExtra("intent_profile_view_user_id", wes.getUserId()).putExtra("intent_profile_view_display_name", "Wes Watched"));
            LoginTest.untilAlert("This profile could not be loaded.");
            // Closing the alert clears the screen before the second failure mode is tried.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void otherProfileShowsDetailsFollowsAndOpensLists() throws IOException {
        Preference.User victor = AppHost.signIn("Victor Viewed", "victor@view.test");
        // Stores the details that the assertions below expect; 9, 4, 1985 should show as "9 April
        // 1985", and "m" as "Male".
        Retrofit.setup().create(UserAPI.class).update(victor.getUserId(), victor.getUserAuthCode(), "Victor Viewed",
                "Victor Viewed", "Oslo", "Sailor", 9, 4, 1985, "m", "Married", 0, "").execute();
        // One posted question gives the feed an item to tap and makes the question count "1".
        Retrofit.setup().create(PostAPI.class).insert(victor.getUserId(), victor.getUserAuthCode(), "Victor asks", "", 0).execute();
        Preference.User vera = AppHost.signIn("Vera Viewer", "vera@view.test");
        // A follow is recorded as "followerId:followedId", here Vera following Victor.
        String follow = vera.getUserId() + ":" + victor.getUserId();
        // The set is fetched once and queried later, so the follow checks depend on the server
        // changing this same set in place.
        Set<?> follows = (Set<?>) ReflectionHelpers.getField(AppHost.server(), "mUserFollows");

        AppHost.launch();
        HomeActivity home = AppHost.next();
        RecyclerView feed = (RecyclerView) home.findViewById(R.id.recycler_post);
        AppHost.until(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);
        // Measuring and laying out at 480x800 makes the RecyclerView bind its visible rows;
        // without a layout, `findViewHolderForAdapterPosition` returns null.
        feed.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 480, 800);
        // Victor's question is the only post, so it is at position 0.
        TextView note = feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.label_note);
        assertEquals("Victor Viewed asked", note.getText().toString());
        AppHost.click(note);
        ProfileViewActivity profile = AppHost.next();
        // "Oslo" appearing shows the profile data has loaded, so the label checks below do not
        // race the request.
        AppHost.untilText(profile, "Oslo");

        assertEquals("Victor Viewed's Profile", text(profile, R.id.toolbar_title));
        assertEquals("Victor Viewed", text(profile, R.id.label_name));
        assertEquals("Sailor", text(profile, R.id.label_desc));
        assertEquals("9 April 1985", text(profile, R.id.label_birthday));
        assertEquals("Male", text(profile, R.id.label_gender));
        assertEquals("Married", text(profile, R.id.label_status));
        assertEquals("1", text(profile, R.id.label_count_question));
        assertEquals("0", text(profile, R.id.label_count_followers));

        // Not following: the lists stay closed.
        AppHost.click(profile.findViewById(R.id.linear_count_question));
        // While not following, tapping the question count starts no activity and shows an
        // explanatory dialog instead.
        assertNull(AppHost.nextIntent());
        assertEquals("Follow this user to see Victor Viewed's questions.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text)).getText().toString());

        CheckBox box = (CheckBox) profile.findViewById(R.id.cb_follow);
        AppHost.click(box);
        // Waits for the server to record the follow before checking the box text and the follower
        // count.
        AppHost.until(() -> follows.contains(follow));
        assertEquals("Following", box.getText().toString());
        assertEquals("1", text(profile, R.id.label_count_followers));
        AppHost.click(profile.findViewById(R.id.linear_count_question));
        Intent questions = AppHost.nextIntent();
        assertEquals(ProfileQuestionActivity.class.getName(), questions.getComponent().getClassName());
        // The question list receives Victor's id under the same extra key that opens a profile.
        assertEquals(victor.getUserId(), questions.getIntExtra("intent_profile_view_user_id", 0));
        AppHost.click(profile.findViewById(R.id.linear_count_answer));
        assertEquals(ProfileAnswerActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());

        // A refresh shows what the server holds and toggles nothing, even when a tap made
        // without network left the box out of step.
        ConnectivityManager connectivity = (ConnectivityManager) profile.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored after the offline tap.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the tap only flips the box locally to "Follow", while the server
        // still holds the follow.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppHost.click(box);
        assertEquals("Follow", box.getText().toString());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // After the refresh, the box, its label and the count all match the server again (checked,
        // "Following", 1), and the set still has the follow.
        pullToRefresh(profile);
        assertTrue(box.isChecked());
        assertEquals("Following", box.getText().toString());
        assertEquals("1", text(profile, R.id.label_count_followers));
        assertTrue(follows.contains(follow));

        AppHost.click(box);
        // This time the tap is online, so the server drops the follow and the refresh then shows
        // it unchecked with 0 followers.
        AppHost.until(() -> !follows.contains(follow));
        assertEquals("Follow", box.getText().toString());
        pullToRefresh(profile);
        assertFalse(box.isChecked());
        assertEquals("0", text(profile, R.id.label_count_followers));
    }
}
