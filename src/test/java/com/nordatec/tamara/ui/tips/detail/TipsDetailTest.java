/*
 * Each test opens a tip by clicking its row in Home's Tips tab, then checks TipsDetailActivity:
 * its texts, view count, share intent, helpful toggle, comments and handling of failures. openTips
 * signs in, launches Home, selects tab 1 and waits for the list adapter. row scrolls to a position
 * and returns that item view; open clicks it and returns the next activity after 100 ms. The home
 * and list fields tie these helpers together. The two text overloads read a TextView by id from a
 * row view or from an activity. For the comment test, a second registered user posts comments
 * through CommentAPI before the reading user signs in.
 */
package com.nordatec.tamara.ui.tips.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nordatec.tamara.AppHost;
import com.nordatec.tamara.R;
import com.nordatec.tamara.api.CommentAPI;
import com.nordatec.tamara.api.data.SignInData;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.ui.home.HomeActivity;
import com.nordatec.tamara.ui.login.LoginTest;
import com.nordatec.tamara.util.Const;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tip opened from the Tips list: what it shows, its view count, share and refresh, marking it
 * helpful, and its comments.
 */
@RunWith(RobolectricTestRunner.class)
public class TipsDetailTest {

    /**
     * Set in openTips, which every test calls before using it.
     */
    private HomeActivity home;
    private RecyclerView list;

    @Before
    public void setUp() {
        AppHost.server();
    }

    @Test
    public void opensFromListCountsViewSharesAndRefreshes() {
        openTips("Otto Opener", "otto@tips.test");
        View row = row(2);
        assertEquals("A ten-minute morning stretch", text(row, R.id.label_title));
        // On the row, label_follow holds the view count as plain digits.
        int views = Integer.parseInt(text(row, R.id.label_follow));
        final TipsDetailActivity detail = open(row);

        List<String> texts = AppHost.texts(detail);
        assertTrue(texts.toString(), texts.contains("A ten-minute morning stretch"));
        assertTrue(texts.toString(), texts.contains("Written by Maya"));
        assertTrue(texts.toString(), texts.contains("health") && texts.contains("exercise"));
        // Checked against the joined text list, so the body can match inside a longer text.
        assertTrue(texts.toString(), texts.toString().contains("A ten-minute morning stretch: a short sample tip."));
        assertEquals(String.valueOf(views), text(detail, R.id.label_follow));

        AppHost.click(detail.findViewById(R.id.img_share));
        // The share click starts a chooser, and the share intent itself sits inside it under
        // EXTRA_INTENT.
        Intent share = AppHost.nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        // Compared as one whole string, so any change to the order or spacing of the share text
        // fails here.
        assertEquals("10 / A ten-minute morning stretch " + Const.BASE_URL, share.getStringExtra(Intent.EXTRA_TEXT));

        // The opening counted a view; a refresh shows the server's count.
        final int counted = views + 1;
        // Waits 500 ms so the refresh comes after the view counted by opening.
        AppHost.pass(500);
        AppHost.pull(detail);
        AppHost.until(new Callable<Boolean>() {
            @Override public Boolean call() {
                // Also waits for the scroll view to be visible, so the author check below runs on
                // shown content.
                return String.valueOf(counted).equals(text(detail, R.id.label_follow))
                        && detail.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(AppHost.texts(detail).contains("Written by Maya"));
    }

    @Test
    public void marksHelpfulAndListReloadsOnLeaving() {
        openTips("Helga Helpful", "helga@tips.test");
        View row = row(3);
        assertEquals("Saving for the big day", text(row, R.id.label_title));
        String before = text(row, R.id.label_helpful);
        int count = Integer.parseInt(before.substring(0, before.indexOf(' ')));
        TipsDetailActivity detail = open(row);

        // cb_like is the detail's toggle. The label and img_helpful change at once, as on the
        // list.
        AppHost.click(detail.findViewById(R.id.cb_like));
        assertEquals("You and " + count + " readers find this helpful", text(detail, R.id.label_helpful));
        ImageView icon = (ImageView) detail.findViewById(R.id.img_helpful);
        assertEquals(R.drawable.icon_helpfuled, shadowOf(icon.getDrawable()).getCreatedFromResId());

        final RecyclerView.Adapter old = list.getAdapter();
        AppHost.pass(500);
        // Leaving must reload the list. The test waits for a new adapter instead of reading the
        // old rows.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        AppHost.until(new Callable<Boolean>() {
            @Override public Boolean call() {
                return list.getAdapter() != old && list.getVisibility() == View.VISIBLE;
            }
        });
        row = row(3);
        assertEquals("You and " + count + " readers find this helpful", text(row, R.id.label_helpful));
        // Tapping the reloaded row's icon unmarks it and restores the label text seen before the
        // detail opened.
        AppHost.click(row.findViewById(R.id.img_helpful));
        assertEquals(before, text(row, R.id.label_helpful));
    }

    @Test
    public void readsPagedCommentsAndCommentsTwice() throws Exception {
        SignInData other = AppHost.register("Carla Commenter", "carla@tips.test");
        // Six numbered comments from another user. The first load shows five of them, which leaves
        // one for the more label.
        for (int i = 1; i <= 6; i++) {
            Retrofit.setup().create(CommentAPI.class)
                    .insert(other.getUserId(), other.getUserAuthCode(), 9, "Note " + i).execute();
        }
        openTips("Conrad Comment", "conrad@tips.test");
        View row = row(4);
        assertEquals("Sleeping better in hot weather", text(row, R.id.label_title));
        final TipsDetailActivity detail = open(row);
        final LinearLayout comments = (LinearLayout) detail.findViewById(R.id.linear_comment);
        final TextView more = (TextView) detail.findViewById(R.id.label_more);
        // The header counts the comments loaded, 5 after the first load. The newest comes first,
        // so Note 6 heads the list.
        AppHost.untilText(detail, "5 Comments");
        assertEquals(5, comments.getChildCount());
        assertEquals("Note 6", text(comments.getChildAt(0), R.id.label_comment));
        assertEquals(View.VISIBLE, more.getVisibility());

        // label_more loads the rest. Note 1 lands at the end, and the label hides because nothing
        // remains.
        AppHost.click(more);
        AppHost.untilText(detail, "6 Comments");
        assertEquals(6, comments.getChildCount());
        assertEquals("Note 1", text(comments.getChildAt(5), R.id.label_comment));
        assertEquals(View.GONE, more.getVisibility());

        EditText input = (EditText) detail.findViewById(R.id.input_comment);
        TextInputLayout error = (TextInputLayout) detail.findViewById(R.id.input_text_comment);
        AppHost.click(detail.findViewById(R.id.cardview_submit));
        // An empty submit sets an error on the TextInputLayout instead of posting.
        assertEquals("Your comment cannot be empty", String.valueOf(error.getError()));

        // Posting twice shows that the field works again after a send. Each time it must take
        // focus, be cleared, lose the error and show the new comment on top.
        for (final String comment : new String[]{"Lovely walk", "And a second one"}) {
            assertTrue("the comment field takes focus for: " + comment, input.requestFocus());
            input.setText(comment);
            AppHost.click(detail.findViewById(R.id.cardview_submit));
            AppHost.until(new Callable<Boolean>() {
                @Override public Boolean call() {
                    return comments.getChildCount() > 0
                            && comment.equals(text(comments.getChildAt(0), R.id.label_comment));
                }
            });
            assertEquals("", input.getText().toString());
            assertEquals(null, error.getError());
            // The header still reads "5 Comments" after each post.
            assertTrue(AppHost.texts(detail).contains("5 Comments"));
        }
        // No dialog may be left showing after the posts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineShowsAlertWithoutEndlessProgress() {
        openTips("Olga Offline", "olga@tips.test");
        View row = row(0);
        // The network is cut before opening. The title still shows, but the loads must end in the
        // no_internet alert with no progress bar.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TipsDetailActivity detail = open(row);
        String noInternet = detail.getString(R.string.no_internet);
        assertTrue(AppHost.texts(detail).contains("A weekly cleaning plan"));
        assertEquals(noInternet, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        assertEquals(View.GONE, detail.findViewById(R.id.progressBar).getVisibility());

        EditText input = (EditText) detail.findViewById(R.id.input_comment);
        input.setText("Offline words");
        AppHost.click(detail.findViewById(R.id.cardview_submit));
        // Every dialog shown is checked, not only the latest, so no "Comment ..." dialog may stay
        // open. The typed text must stay in the field.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("Comment ...".equals(((SweetAlertDialog) dialog).getTitleText()) && dialog.isShowing());
        }
        assertEquals(noInternet, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        assertEquals("Offline words", input.getText().toString());
    }

    @Test
    public void failedRequestsEndTheLoadingAndKeepTheComment() {
        openTips("Fritz Failed", "fritz@tips.test");
        View row = row(1);
        for (int round = 0; round < 2; round++) {
            // Round 0 uses an HTTP 500 reply and round 1 an unreachable server. The same row is
            // reopened in each round.
            if (round == 0) AppHost.failWith(500); else AppHost.unreachable();
            final TipsDetailActivity detail = open(row);
            // Loading comments fails, yet the screen must settle on "No Comments" with the
            // progress bar hidden.
            AppHost.untilText(detail, "No Comments");
            assertEquals(View.GONE, detail.findViewById(R.id.progressBar).getVisibility());
            AppHost.click(detail.findViewById(R.id.cb_like));
            ((EditText) detail.findViewById(R.id.input_comment)).setText("Kept words");
            AppHost.click(detail.findViewById(R.id.cardview_submit));
            // A failed send shows "Something went wrong!" and keeps the typed comment.
            alert("Something went wrong!");
            assertEquals("Kept words", text(detail, R.id.input_comment));
            AppHost.pull(detail);
            // A failed refresh shows a different message from a failed send.
            alert("Fetch data failed!");
            // Even a failed more request must end with progressBarMore hidden.
            AppHost.click(detail.findViewById(R.id.label_more));
            AppHost.until(new Callable<Boolean>() {
                @Override public Boolean call() {
                    return detail.findViewById(R.id.progressBarMore).getVisibility() == View.GONE;
                }
            });
        }
    }

    private static void alert(String message) {
        // Waits for the alert and then dismisses it, so it does not stay over the next step of the
        // round.
        LoginTest.untilAlert(message);
        ShadowDialog.getLatestDialog().dismiss();
    }

    /**
     * Unlike TipsTest's openTips, this waits only for the tips adapter and adds no pause; row does
     * its own scrolling and pause.
     */
    private void openTips(String name, String email) {
        AppHost.signIn(name, email);
        AppHost.launch();
        home = AppHost.next();
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        AppHost.idle();
        list = (RecyclerView) home.findViewById(R.id.recycler_tips);
        AppHost.until(new Callable<Boolean>() {
            @Override public Boolean call() {
                return list.getAdapter() != null;
            }
        });
    }

    private View row(int position) {
        // Scrolling first gives the row a holder. If the position is still unbound after 100 ms,
        // the chained call throws NullPointerException.
        list.scrollToPosition(position);
        AppHost.pass(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private TipsDetailActivity open(View row) {
        // The click starts TipsDetailActivity. The 100 ms pass lets its first loads run before the
        // caller checks anything.
        AppHost.click(row);
        TipsDetailActivity detail = AppHost.next();
        AppHost.pass(100);
        return detail;
    }

    private static String text(View view, int id) {
        // Throws if the id is missing from the view or is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
