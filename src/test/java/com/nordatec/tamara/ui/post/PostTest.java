/*
 * Robolectric tests for the feed, the screen of one question with its answers, and the screen of
 * one answer. Each test seeds users, questions and answers through the Retrofit API interfaces,
 * then taps views and checks the texts, dialogs, toasts and intents that follow. The static
 * helpers reach the feed's list through the `feed` activity that home() records, so home() must
 * run before posts(), title(), row(), menu() or untilFirst() are used. Most server-side effects of
 * a tap are checked by fetching the question again with the viewer's id, inside an AppHost.until
 * condition.
 */
package com.nordatec.tamara.ui.post;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordatec.tamara.AppHost;
import com.nordatec.tamara.R;
import com.nordatec.tamara.api.AgreeAPI;
import com.nordatec.tamara.api.AnswerAPI;
import com.nordatec.tamara.api.PostAPI;
import com.nordatec.tamara.api.data.AnswerData;
import com.nordatec.tamara.api.data.AnswerDetailData;
import com.nordatec.tamara.api.data.AnswerHeaderData;
import com.nordatec.tamara.api.data.PostData;
import com.nordatec.tamara.api.data.SignInData;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.ui.home.HomeActivity;
import com.nordatec.tamara.ui.login.LoginTest;
import com.nordatec.tamara.ui.post.qa.PostQAActivity;
import com.nordatec.tamara.ui.post.qa.PostQAAdapter;
import com.nordatec.tamara.ui.post.qs.PostQSActivity;
import com.nordatec.tamara.ui.profile.view.ProfileViewActivity;
import com.nordatec.tamara.util.Const;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The feed (paging, categories, refresh, and what its rows and menu do to a question), and the
 * screens of one question with its answers and of one answer.
 */
@RunWith(RobolectricTestRunner.class)
public class PostTest {

    /**
     * PostAPI client for the running test, built in setUp; ask() and post() use it to seed
     * questions and read them back.
     */
    private PostAPI posts;

    /**
     * AppHost.server() is called before the client is built and before any request or activity in
     * the tests.
     */
    @Before
    public void setUp() {
        AppHost.server();
        posts = Retrofit.setup().create(PostAPI.class);
    }

    /**
     * Posts a question with empty details and 0 as the last argument, then finds its id by title
     * on page 1 as the poster sees it. If the title is not on that page, post() returns null and
     * getPostId throws a NullPointerException. Titles must therefore be distinct within the page,
     * or the first match is returned.
     */
    private int ask(int userId, String auth, String title) throws IOException {
        posts.insert(userId, auth, title, "", 0).execute();
        return post(userId, title).getPostId();
    }

    /**
     * Returns the first question on page 1 whose title matches exactly, or null if there is none.
     * The viewer id matters because the follow and agree flags that the tests read are answered
     * per viewer.
     */
    private PostData post(int viewerId, String title) throws IOException {
        for (PostData post : posts.data(1, 0, viewerId).execute().body().getData()) {
            if (post.getPostTitle().equals(title)) return post;
        }
        return null;
    }

    /**
     * Sends an answer as `user` to `postId`, passing the asker's id as postUserId. A fresh
     * AnswerAPI client is built on each call.
     */
    private static void answer(SignInData user, int postId, int postUserId, String content) throws IOException {
        Retrofit.setup().create(AnswerAPI.class).insert(user.getUserId(), user.getUserAuthCode(), postId, postUserId, content, 0).execute();
    }

    /**
     * Home screen last opened by home(). It is static so that the static helpers can reach its
     * list, and each call to home() replaces it.
     */
    private static HomeActivity feed;

    /**
     * Launches the app and takes the next started activity as Home, storing it in `feed` as well.
     * It then waits until the post list has an adapter and at least one laid-out child, so callers
     * can look up rows right away.
     */
    private static HomeActivity home() {
        AppHost.launch();
        HomeActivity home = feed = AppHost.next();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_post);
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getChildCount() > 0;
            }
        });
        return home;
    }

    /** The rows of the feed's list (none before its first load). */
    private static List<PostData> posts() {
        // Reads the adapter's own `posts` list, not a copy, so it reflects every change the
        // adapter makes. Its entries can be null; the paging checks wait for a non-null entry
        // before reading it.
        PostAdapter adapter = (PostAdapter) ((RecyclerView) feed.findViewById(R.id.recycler_post)).getAdapter();
        return adapter == null ? new ArrayList<PostData>() : adapter.posts;
    }

    /**
     * Throws a NullPointerException on a null entry; callers check for null first where one can
     * appear.
     */
    private static String title(int position) {
        return posts().get(position).getPostTitle();
    }

    /** The feed row of the question, scrolled into view. */
    private static View row(HomeActivity home, String title) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_post);
        // Walks the list by index and skips null entries. It scrolls to the first matching row and
        // lets 100 ms pass, so the row is laid out before findViewHolderForAdapterPosition is
        // asked for it; otherwise that call may return null. Scrolling the tenth row into view is
        // what the paging tests use to make the feed ask for its next page.
        for (int i = 0; i < posts().size(); i++) {
            if (posts().get(i) != null && title(i).equals(title)) {
                list.scrollToPosition(i);
                AppHost.pass(100);
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Opens the row's menu and returns the newest dialog, which is taken to be that menu.
     */
    private static Dialog menu(HomeActivity home, String title) {
        AppHost.click(row(home, title).findViewById(R.id.img_menu));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Taps the menu item, confirms the dialog that the tap opened, then lets 1000 ms pass so the
     * request can complete.
     */
    private static void tapThenConfirm(Dialog menu, int item) {
        AppHost.click(menu.findViewById(item));
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        AppHost.pass(1000);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row at the position of the question screen's list, scrolled into view. */
    private static View qaRow(PostQAActivity qa, int position) {
        RecyclerView list = (RecyclerView) qa.findViewById(R.id.recycler_qa);
        list.scrollToPosition(position);
        AppHost.pass(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Opens the question from the title of its feed row, then waits until the list holds exactly
     * `rows` items: the header plus the answers of the first page. For example, 11 answers give 11
     * rows (a header and ten answers), and a single answer gives 2.
     */
    private static PostQAActivity openQuestion(HomeActivity home, String title, final int rows) {
        AppHost.click(row(home, title).findViewById(R.id.label_title));
        PostQAActivity qa = AppHost.next();
        final RecyclerView list = (RecyclerView) qa.findViewById(R.id.recycler_qa);
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
            }
        });
        return qa;
    }

    /**
     * Takes the next started intent and checks its profile user id extra; a missing extra reads as
     * -1. Returns the class name of the intent's target.
     */
    private static String started(int userIdExtra) {
        Intent intent = AppHost.nextIntent();
        assertEquals(userIdExtra, intent.getIntExtra("intent_profile_view_user_id", -1));
        return intent.getComponent().getClassName();
    }

    /**
     * Polls the question with the viewer's id until its follow flag equals `following`. This
     * throws if the question leaves page 1.
     */
    private void untilFollowing(final int viewerId, final String title, final boolean following) {
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws IOException {
                return post(viewerId, title).getPostUserFollow() == following;
            }
        });
    }

    /**
     * Compared as text.equals(...), so a missing toast reads as false rather than throwing.
     */
    private static void untilToast(final String text) {
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * The heart is a ViewGroup whose first child is the star image. It counts as liked only when
     * that image's drawable was created from btn_star_big_on.
     */
    private static boolean liked(View heart) {
        ImageView star = (ImageView) ((ViewGroup) heart).getChildAt(0);
        return shadowOf(star.getDrawable()).getCreatedFromResId() == android.R.drawable.btn_star_big_on;
    }

    /**
     * Only the strip's laid-out children are searched, and the first button whose label matches
     * exactly is clicked. A category scrolled out of view is reported as missing.
     */
    private static void category(HomeActivity home, String name) {
        RecyclerView strip = (RecyclerView) home.findViewById(R.id.recycler_category);
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView button = strip.getChildAt(i).findViewById(R.id.rb_category);
            if (button.getText().toString().equals(name)) {
                AppHost.click(button);
                return;
            }
        }
        throw new AssertionError("no category " + name);
    }

    /**
     * Waits until the list is non-empty and its first title matches. This is used after a category
     * switch or a refresh, because the rows change only once the request has returned.
     */
    private static void untilFirst(final String title) {
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return posts().size() > 0 && title(0).equals(title);
            }
        });
    }

    /**
     * Eleven questions are one more than a page. The first page shows ten rows, newest first:
     * "Browse question 10" down to "Browse question 1".
     */
    @Test
    public void browseByCategoryRefreshAndLoadMore() throws Exception {
        Preference.User me = AppHost.signIn("Bima Browse", "bima@feed.test");
        for (int i = 0; i < 11; i++) ask(me.getUserId(), me.getUserAuthCode(), "Browse question " + i);
        final HomeActivity home = home();
        untilFirst("Browse question 10");
        assertEquals(10, posts().size());
        AppHost.untilText(home, "You asked");

        // The "Relationship" category holds exactly one question, a seeded one. "Terbaru" then
        // brings back the full feed.
        category(home, "Relationship");
        untilFirst("How do you keep date night going after kids?");
        assertEquals(1, posts().size());
        category(home, "Terbaru");
        untilFirst("Browse question 10");

        // A twelfth question shows up only after a pull to refresh. The first page then runs from
        // "Browse question 11" down to "Browse question 2".
        ask(me.getUserId(), me.getUserAuthCode(), "Browse question 11");
        AppHost.pull(home);
        AppHost.pass(2000);
        untilFirst("Browse question 11");

        // Scrolling the tenth row into view loads page two. The wait lasts until index 10 holds a
        // question rather than null.
        row(home, title(9));
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return posts().size() > 10 && posts().get(10) != null;
            }
        });
        // Page two begins with the two oldest questions, "Browse question 1" at index 10 and
        // "Browse question 0" at index 11.
        assertEquals("Browse question 1", title(10));
        assertEquals("Browse question 0", title(11));
    }

    /**
     * The heart and count on a feed row belong to the question's shown answer (getPostAnswer). A
     * click updates the count and the star at once, and the stored agree is then checked by
     * polling. A second click undoes both.
     */
    @Test
    public void agreeWithTheTopAnswer() throws IOException {
        final Preference.User me = AppHost.signIn("Ayu Agree", "ayu@feed.test");
        SignInData asker = AppHost.register("Arif Asker", "arif@feed.test");
        int postId = ask(asker.getUserId(), asker.getUserAuthCode(), "Agree question");
        answer(AppHost.register("Andi Answer", "andi@feed.test"), postId, asker.getUserId(), "Agree answer");
        HomeActivity home = home();
        View row = row(home, "Agree question");
        TextView count = row.findViewById(R.id.label_agree);
        View heart = row.findViewById(R.id.button_heart);
        assertEquals("0", count.getText().toString());

        AppHost.click(heart);
        assertEquals("1", count.getText().toString());
        assertTrue(liked(heart));
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws IOException {
                return post(me.getUserId(), "Agree question").getPostAnswer().getAnswerNumAgree() == 1;
            }
        });
        assertTrue(post(me.getUserId(), "Agree question").getPostAnswer().getAnswerUserAgree());

        AppHost.click(heart);
        assertEquals("0", count.getText().toString());
        assertTrue(!liked(heart));
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws IOException {
                return !post(me.getUserId(), "Agree question").getPostAnswer().getAnswerUserAgree();
            }
        });
    }

    /**
     * The menu is opened again after each change. Its follow label reads "Follow question" before
     * following and "Unfollow question" after, and the server flag is checked each time.
     */
    @Test
    public void followFromTheMenu() throws IOException {
        Preference.User me = AppHost.signIn("Fina Follow", "fina@feed.test");
        SignInData asker = AppHost.register("Fajar Asker", "fajar@feed.test");
        ask(asker.getUserId(), asker.getUserAuthCode(), "Follow question");
        HomeActivity home = home();

        TextView follow = (TextView) menu(home, "Follow question").findViewById(R.id.label_folllow);
        assertEquals("Follow question", follow.getText().toString());
        AppHost.click(follow);
        untilToast("Success");
        untilFollowing(me.getUserId(), "Follow question", true);

        follow = (TextView) menu(home, "Follow question").findViewById(R.id.label_folllow);
        assertEquals("Unfollow question", follow.getText().toString());
        AppHost.click(follow);
        untilFollowing(me.getUserId(), "Follow question", false);
    }

    /**
     * Hiding dims the row's container to alpha 0.4 right after confirmation, before the success
     * toast, and the question's publish state becomes "Not Publish". Showing it again restores
     * alpha 1 and "Publish".
     */
    @Test
    public void hideAndShowOwnQuestion() throws IOException {
        final Preference.User me = AppHost.signIn("Hadi Hide", "hadi@feed.test");
        ask(me.getUserId(), me.getUserAuthCode(), "Hide question");
        int answered = ask(me.getUserId(), me.getUserAuthCode(), "Answered question");
        answer(AppHost.register("Hera Helper", "hera@feed.test"), answered, me.getUserId(), "An answer");
        HomeActivity home = home();

        Dialog menu = menu(home, "Hide question");
        assertEquals("Hide question", ((TextView) menu.findViewById(R.id.label_hide)).getText().toString());
        tapThenConfirm(menu, R.id.label_hide);
        assertEquals(0.4f, row(home, "Hide question").findViewById(R.id.container).getAlpha(), 0.01f);
        untilToast("Success");
        assertEquals("Not Publish", post(me.getUserId(), "Hide question").getPostPublish());

        menu = menu(home, "Hide question");
        assertEquals("Show question", ((TextView) menu.findViewById(R.id.label_hide)).getText().toString());
        tapThenConfirm(menu, R.id.label_hide);
        assertEquals(1f, row(home, "Hide question").findViewById(R.id.container).getAlpha(), 0.01f);
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws IOException {
                return post(me.getUserId(), "Hide question").getPostPublish().equals("Publish");
            }
        });

        // A question with answers can be neither hidden nor edited.
        tapThenConfirm(menu(home, "Answered question"), R.id.label_hide);
        // Both refusals appear as dialog text, and the answered question stays "Publish".
        assertEquals("Tidak dapat menyembunyikan pertanyaan yang sudah ada jawaban",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text)).getText().toString());
        AppHost.click(menu(home, "Answered question").findViewById(R.id.label_edit));
        assertEquals("Tidak dapat mengubah pertanyaan yang sudah ada jawaban.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text)).getText().toString());
        assertEquals("Publish", post(me.getUserId(), "Answered question").getPostPublish());
    }

    /**
     * The share item starts a chooser that wraps a send intent. Its text begins with the title, a
     * space, and BASE_URL plus the slug, "_", the id and ".html". For example, "Share this
     * question?" becomes "share-this-question_" + postId + ".html".
     */
    @Test
    public void shareAndReport() throws IOException {
        AppHost.signIn("Sari Share", "sari@feed.test");
        SignInData asker = AppHost.register("Sony Asker", "sony@feed.test");
        int postId = ask(asker.getUserId(), asker.getUserAuthCode(), "Share this question?");
        HomeActivity home = home();

        AppHost.click(menu(home, "Share this question?").findViewById(R.id.label_share));
        Intent chooser = AppHost.nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "Share this question? " + Const.BASE_URL + "share-this-question_" + postId + ".html"));

        AppHost.click(menu(home, "Share this question?").findViewById(R.id.label_report));
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        // With an empty report, the positive button shows a toast and the dialog stays open. With
        // text entered, the report is sent and the dialog closes after "Success".
        AppHost.click(report.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Your Report cannot be empty", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isShowing());
        ((EditText) report.findViewById(R.id.input_report)).setText("Looks like spam");
        AppHost.click(report.getButton(DialogInterface.BUTTON_POSITIVE));
        untilToast("Success");
        assertTrue(!report.isShowing());
    }

    /**
     * The question is posted with details, so the header row shows both title and details. It is
     * followed by 11 answers, one more than the first page holds.
     */
    @Test
    public void questionWithAllItsAnswers() throws Exception {
        Preference.User me = AppHost.signIn("Qori Question", "qori@feed.test");
        SignInData asker = AppHost.register("Qila Asker", "qila@feed.test");
        posts.insert(asker.getUserId(), asker.getUserAuthCode(), "QA question", "Some details", 0).execute();
        int postId = post(me.getUserId(), "QA question").getPostId();
        SignInData answerer = AppHost.register("Quin Answer", "quin@feed.test");
        for (int i = 0; i < 11; i++) answer(answerer, postId, asker.getUserId(), "Answer " + i);
        HomeActivity home = home();

        final PostQAActivity qa = openQuestion(home, "QA question", 11);
        View header = qaRow(qa, 0);
        assertEquals("QA question", text(header, R.id.label_title));
        assertEquals("Some details", text(header, R.id.label_content));
        assertEquals("0", text(header, R.id.label_follow));
        // Answers are listed newest first, so row 1 holds the last one sent.
        assertEquals("Answer 10", text(qaRow(qa, 1), R.id.label_answer));
        // Scrolling to row 10 loads page two. The wait lasts until there are 12 rows and row 11
        // has view type 0, so that it can be read as an answer.
        qaRow(qa, 10);
        final RecyclerView list = (RecyclerView) qa.findViewById(R.id.recycler_qa);
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 12 && list.getAdapter().getItemViewType(11) == 0;
            }
        });
        assertEquals("Answer 0", text(qaRow(qa, 11), R.id.label_answer));

        // A pull after paging shows the first page again.
        final RecyclerView.Adapter before = list.getAdapter();
        AppHost.pull(qa);
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != before;
            }
        });
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("Answer 10", text(qaRow(qa, 1), R.id.label_answer));

        // img_home starts Home, and label_back finishes the question screen.
        AppHost.click(qa.findViewById(R.id.img_home));
        assertEquals(HomeActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());
        AppHost.click(qa.findViewById(R.id.label_back));
        assertTrue(qa.isFinishing());
    }

    /**
     * The row's label_note opens the asker's profile. Following from the question header raises
     * its count to 1 at once, before the server flag is polled.
     */
    @Test
    public void agreeAndFollowOnTheQuestionScreen() throws Exception {
        final Preference.User me = AppHost.signIn("Gita Agree", "gita@feed.test");
        SignInData asker = AppHost.register("Galih Asker", "galih@feed.test");
        int postId = ask(asker.getUserId(), asker.getUserAuthCode(), "Agree and follow?");
        SignInData answerer = AppHost.register("Gani Answer", "gani@feed.test");
        answer(answerer, postId, asker.getUserId(), "Gani says yes");
        final HomeActivity home = home();
        AppHost.click(row(home, "Agree and follow?").findViewById(R.id.label_note));
        assertEquals(ProfileViewActivity.class.getName(), started(asker.getUserId()));

        PostQAActivity qa = openQuestion(home, "Agree and follow?", 2);
        View header = qaRow(qa, 0);
        AppHost.click(header.findViewById(R.id.linear_follow));
        assertEquals("1", text(header, R.id.label_follow));
        untilFollowing(me.getUserId(), "Agree and follow?", true);
        AppHost.click(qa.findViewById(R.id.label_back));
        // Back on the feed, its menu offers to unfollow.
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (PostData post : posts()) {
                    if (post != null && post.getPostTitle().equals("Agree and follow?")) return post.getPostUserFollow();
                }
                return false;
            }
        });
        // The label is read through the decor view of the menu dialog's window.
        assertEquals("Unfollow question", text(menu(home, "Agree and follow?").getWindow().getDecorView(), R.id.label_folllow));
        ShadowDialog.getLatestDialog().dismiss();

        // Agreeing from the question screen changes the answer's label at once. Back on the feed,
        // the row's count and star must show the agree as well.
        qa = openQuestion(home, "Agree and follow?", 2);
        View answer = qaRow(qa, 1);
        AppHost.click(answer.findViewById(R.id.button_heart));
        assertEquals("You agree with this answer", text(answer, R.id.label_agree));
        AppHost.click(answer.findViewById(R.id.linear_answer_user));
        assertEquals(ProfileViewActivity.class.getName(), started(answerer.getUserId()));
        AppHost.click(qa.findViewById(R.id.label_back));
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(row(home, "Agree and follow?"), R.id.label_agree).equals("1");
            }
        });
        assertTrue(liked(row(home, "Agree and follow?").findViewById(R.id.button_heart)));
    }

    @Test
    public void oneAnswerWithItsQuestion() throws Exception {
        final Preference.User me = AppHost.signIn("Sinta Single", "sinta@feed.test");
        SignInData answerer = AppHost.register("Surya Answer", "surya@feed.test");
        String seed = "How do you keep date night going after kids?";
        answer(answerer, 1, 0, "Plan one evening a month and guard it.");
        // Page 1 of that question's answers lists the newest first, so its first answer is the one
        // just sent. `follows` is the follow count before this test follows.
        AnswerHeaderData question = Retrofit.setup().create(AnswerAPI.class).data(1, 1, me.getUserId()).execute().body().getData().get(0);
        final int answerId = question.getAnswer().get(0).getAnswerId();
        int follows = question.getPostNumFollow();
        HomeActivity home = home();
        category(home, "Relationship");
        untilFirst(seed);
        // The seed questions are anonymous.
        AppHost.click(row(home, seed).findViewById(R.id.label_note));
        assertEquals("User set as Anonymous", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.nextIntent());

        AppHost.click(row(home, seed).findViewById(R.id.label_answer));
        final PostQSActivity qs = AppHost.next();
        AppHost.untilText(qs, "Plan one evening a month and guard it.");
        // Before anyone agrees, the screen reads "Be the first agree".
        assertTrue(AppHost.texts(qs).containsAll(Arrays.asList(seed, "date night", "parenting", "Be the first agree")));

        AppHost.click(qs.findViewById(R.id.button_heart));
        assertEquals("You agree with this answer", text(qs.getWindow().getDecorView(), R.id.label_agree));
        AppHost.click(qs.findViewById(R.id.linear_follow));
        // Following raises the count by one at once, before the server confirms it.
        assertEquals(String.valueOf(follows + 1), text(qs.getWindow().getDecorView(), R.id.label_follow));
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws IOException {
                AnswerDetailData answer = Retrofit.setup().create(AnswerAPI.class).detail(answerId, me.getUserId()).execute().body().getData().get(0);
                return answer.getAnswerUserAgree() && answer.getPostUserFollow();
            }
        });

        // Someone else agrees; a pull shows it.
        SignInData other = AppHost.register("Sule Other", "sule@feed.test");
        Retrofit.setup().create(AgreeAPI.class).update(other.getUserId(), other.getUserAuthCode(), answerId, answerer.getUserId()).execute();
        AppHost.pull(qs);
        AppHost.untilText(qs, "You and 1 readers agree with this answer");

        AppHost.click(qs.findViewById(R.id.linear_share));
        Intent send = AppHost.nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        // The slug drops the "?" and joins the lowercased words with hyphens, followed by
        // "_1.html" for question 1.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(seed + " " + Const.BASE_URL + "how-do-you-keep-date-night-going-after-kids_1.html"));
        AppHost.click(qs.findViewById(R.id.linear_answer_user));
        assertEquals(ProfileViewActivity.class.getName(), started(answerer.getUserId()));
        // "View all" opens the question screen for the same question id, 1.
        AppHost.click(qs.findViewById(R.id.label_view_all));
        Intent open = AppHost.nextIntent();
        assertEquals(PostQAActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("intent_post_id", 0));
        qs.onBackPressed();
        assertTrue(qs.isFinishing());
    }

    /**
     * Both screens are started straight from intents carrying only an id. Tapping the heart and
     * going back must work with no feed open.
     */
    @Test
    public void questionAndAnswerScreensOpenedWithoutTheFeed() throws Exception {
        Preference.User me = AppHost.signIn("Puspa Push", "puspa@feed.test");
        int postId = ask(me.getUserId(), me.getUserAuthCode(), "Pushed question");
        answer(AppHost.register("Pandu Answer", "pandu@feed.test"), postId, me.getUserId(), "Pushed answer");
        // The first answer on page 1 of the question's answers is the one just sent.
        int answerId = Retrofit.setup().create(AnswerAPI.class).data(1, postId, me.getUserId()).execute().body().getData().get(0).getAnswer().get(0).getAnswerId();
        // As when a notification opens them in a new process: Home never ran.
        PostFragment.postView = null;

        final PostQAActivity qa = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PostQAActivity.class).putExtra("intent_post_id", postId));
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((RecyclerView) qa.findViewById(R.id.recycler_qa)).getAdapter() != null;
            }
        });
        AppHost.click(qaRow(qa, 1).findViewById(R.id.button_heart));
        qa.onBackPressed();
        assertTrue(qa.isFinishing());

        PostQSActivity qs = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PostQSActivity.class).putExtra("intent_answer_id", answerId));
        AppHost.untilText(qs, "Pushed answer");
        AppHost.click(qs.findViewById(R.id.button_heart));
        qs.onBackPressed();
        assertTrue(qs.isFinishing());
    }

    /**
     * With the server unreachable, following and reporting each end in a "Failed" toast.
     */
    @Test
    public void failedRequestsOnTheFeedAreReported() throws IOException {
        AppHost.signIn("Fery Fail", "fery@feed.test");
        SignInData asker = AppHost.register("Fani Asker", "fani@feed.test");
        for (int i = 0; i < 11; i++) ask(asker.getUserId(), asker.getUserAuthCode(), "Failing question " + i);
        HomeActivity home = home();
        untilFirst("Failing question 10");

        AppHost.unreachable();
        AppHost.click(menu(home, "Failing question 10").findViewById(R.id.label_folllow));
        untilToast("Failed");
        AppHost.click(menu(home, "Failing question 10").findViewById(R.id.label_report));
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) report.findViewById(R.id.input_report)).setText("Spam");
        AppHost.click(report.getButton(DialogInterface.BUTTON_POSITIVE));
        untilToast("Failed");

        // A next page answered with an HTTP error takes its loading row away.
        AppHost.failWith(500);
        row(home, title(9));
        LoginTest.untilAlert("There is no data");
        assertEquals(10, posts().size());
    }

    /**
     * Eleven answers give 11 rows: the header and ten answers.
     */
    @Test
    public void failedRequestsOnTheQuestionScreenAreReported() throws Exception {
        Preference.User me = AppHost.signIn("Qadri Fail", "qadri@feed.test");
        int postId = ask(me.getUserId(), me.getUserAuthCode(), "Failing QA question");
        SignInData answerer = AppHost.register("Qasim Answer", "qasim@feed.test");
        for (int i = 0; i < 11; i++) answer(answerer, postId, me.getUserId(), "Reply " + i);
        HomeActivity home = home();
        PostQAActivity qa = openQuestion(home, "Failing QA question", 11);

        // A next page answered with an HTTP error takes its loading row away.
        AppHost.failWith(500);
        qaRow(qa, 10);
        LoginTest.untilAlert("Fetch data failed");
        assertEquals(11, ((RecyclerView) qa.findViewById(R.id.recycler_qa)).getAdapter().getItemCount());

        // Each alert is dismissed before the next pull. A pull fails the same way whether the
        // server answers 500 or cannot be reached, and so does opening the answer screen from the
        // feed.
        ShadowDialog.getLatestDialog().dismiss();
        AppHost.pull(qa);
        LoginTest.untilAlert("Fetch data failed");
        ShadowDialog.getLatestDialog().dismiss();
        AppHost.unreachable();
        AppHost.pull(qa);
        LoginTest.untilAlert("Fetch data failed");
        ShadowDialog.getLatestDialog().dismiss();

        AppHost.click(row(home, "Failing QA question").findViewById(R.id.label_answer));
        AppHost.next();
        LoginTest.untilAlert("Fetch data failed");
    }

    /** Making a second list adapter leaves the rows and viewer of the first as they were. */
    @Test
    public void eachListKeepsItsOwnRowsAndViewer() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PostAdapter feed = new PostAdapter(null, activity, Arrays.asList((PostData) null), 1, "one");
        new PostAdapter(null, activity, new ArrayList<PostData>(), 2, "two");
        assertEquals(1, feed.getItemCount());

        AnswerData mine = new AnswerData(5, "Mine", 1, "Me", "f", "", "", 0, false, "", 0, 0);
        // Row 1 of the first answer adapter still names its author "You" after a second adapter is
        // made for viewer 2.
        PostQAAdapter answers = new PostQAAdapter(null, activity, Arrays.asList(null, mine), 1, "one", null);
        new PostQAAdapter(null, activity, Arrays.asList(null, mine), 2, "two", null);
        RecyclerView.ViewHolder row = answers.onCreateViewHolder(new FrameLayout(activity), answers.TYPE_ITEM);
        answers.onBindViewHolder(row, 1);
        assertEquals("You", text(row.itemView, R.id.label_user_answer));
    }
}
