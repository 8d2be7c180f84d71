/*
 * Robolectric tests for the screens that write and edit answers. They drive the RichEditor through
 * its WebViewClient, as the class comment describes, submit through the menu, and confirm or
 * cancel SweetAlert dialogs. The shared `user` field is set by homeWith() or by a test itself
 * before any API call needs it. Screens opened over another are passed to AppHost.cover, and the
 * covered screen is later handed to AppHost.uncover before its reloaded content is checked.
 */
package com.nordatec.tamara.ui.post.answer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;


import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.nordatec.tamara.AppHost;
import com.nordatec.tamara.R;
import com.nordatec.tamara.api.AnswerAPI;
import com.nordatec.tamara.api.PostAPI;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.ui.home.HomeActivity;
import com.nordatec.tamara.ui.login.LoginTest;
import com.nordatec.tamara.ui.post.PostFragment;
import com.nordatec.tamara.ui.post.answer.edit.PostAnswerEditActivity;
import com.nordatec.tamara.ui.post.qa.PostQAActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import jp.wasabeef.richeditor.RichEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Answering a question (from the question screen and from the feed's card), the answer rules,
 * drafts per question, and editing one's own answer from the profile's answer list.
 *
 * The RichEditor is a WebView whose script does not run here. Its page reports the editor's HTML
 * by loading "re-callback://" + the encoded HTML, which the editor's WebViewClient hands to the
 * text-change listener the activity registered; type() does just that. ready() reports the
 * editor page as loaded, as the WebView would, so that formatting commands are evaluated.
 */
@RunWith(RobolectricTestRunner.class)
public class PostAnswerTest {

    /**
     * 2501 copies of 'a', one more than the 2500-character limit named in the rule messages.
     */
    private static final String LONG = new String(new char[2501]).replace('\0', 'a');

    /**
     * User signed in for the running test. editOwnAnswerFromProfileReloadsList reads its id and
     * auth code after homeWith() has set it.
     */
    private Preference.User user;

    @Before
    public void setUp() {
        AppHost.server();
    }

    /**
     * The answer screen carries the question's title. The bold action is checked as the last
     * JavaScript evaluated, which requires ready() first. Sending asks "Send answer?", and after
     * confirmation the question screen shows the answer with its tags and &nbsp; rendered as plain
     * words.
     */
    @Test
    public void answerFromQuestionScreenReloadsIt() throws Exception {
        HomeActivity home = homeWith("Anna Answer", "anna@answer.test", "Why is the sea salty?");
        AppHost.click(AppHost.row(home, R.id.recycler_post, "Why is the sea salty?").findViewById(R.id.label_title));
        AppHost.cover(home);
        Activity question = AppHost.next();
        AppHost.untilText(question, "Why is the sea salty?");
        AppHost.click(question.findViewById(R.id.img_comment));
        AppHost.cover(question);
        final PostAnswerActivity answer = AppHost.next();
        assertTrue(AppHost.texts(answer).contains("Why is the sea salty?"));

        RichEditor editor = ready(answer);
        AppHost.click(answer.findViewById(R.id.action_bold));
        assertEquals("javascript:RE.setBold();", shadowOf(editor).getLastEvaluatedJavascript());
        type(answer, "<b>Rivers</b> carry&nbsp;minerals&nbsp;");
        submit(answer);
        assertEquals("Send answer?", title(ShadowDialog.getLatestDialog()));
        confirm();
        finished(answer);

        AppHost.uncover(question);
        AppHost.untilText(question, "Rivers carry minerals");
    }

    @Test
    public void answerOnQuestionOpenedBeforeHomeRan() throws Exception {
        user = AppHost.signIn("Nina Notified", "nina@answer.test");
        Retrofit.setup().create(PostAPI.class).insert(user.getUserId(), user.getUserAuthCode(), "Pushed question", "", 0).execute();
        // post_user(1, id, id) lists the user's own questions, and its first entry is the one just
        // posted.
        int postId = Retrofit.setup().create(PostAPI.class).post_user(1, user.getUserId(), user.getUserId())
                .execute().body().getData().get(0).getPostId();
        // As when a notification opens the question in a new process: there is no feed to reload.
        PostFragment.postView = null;
        Activity question = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PostQAActivity.class)
                .putExtra("intent_post_id", postId));
        AppHost.untilText(question, "Pushed question");
        AppHost.click(question.findViewById(R.id.img_comment));
        AppHost.cover(question);
        PostAnswerActivity answer = AppHost.next();
        type(answer, "Answered from a notification");
        submit(answer);
        confirm();
        finished(answer);

        AppHost.uncover(question);
        AppHost.untilText(question, "Answered from a notification");
    }

    /**
     * The rules are tried in order: empty, starting with "<br>", and 2501 characters. Each rule
     * ends in its own dialog text.
     */
    @Test
    public void rulesDraftsPerQuestionAndAnswerFromFeedCard() throws Exception {
        HomeActivity home = homeWith("Dora Draft", "dora@answer.test", "Question one here", "Question two here");

        PostAnswerActivity one = open(home, "Question one here");
        submit(one);
        assertEquals("Your answer cannot be empty", content(ShadowDialog.getLatestDialog()));
        type(one, "<br>Starts with a break");
        submit(one);
        assertEquals("Your answer cannot start with an empty line", content(ShadowDialog.getLatestDialog()));
        type(one, LONG);
        submit(one);
        assertEquals("Your answer cannot be longer than 2500 characters", content(ShadowDialog.getLatestDialog()));

        // Cancelling the send confirmation keeps the text. Going back asks "Discard answer?", and
        // confirming finishes the screen, yet reopening the same question restores both the HTML
        // and the anonymous switch.
        type(one, "Draft for one");
        ((SwitchCompat) one.findViewById(R.id.switch_anonymous)).setChecked(true);
        submit(one);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        AppHost.pass(100);
        one.onBackPressed();
        assertEquals("Discard answer?", title(ShadowDialog.getLatestDialog()));
        confirm();
        assertTrue(one.isFinishing());
        AppHost.cover(one);

        one = open(home, "Question one here");
        assertEquals("Draft for one", ((RichEditor) one.findViewById(R.id.editor)).getHtml());
        assertTrue(((SwitchCompat) one.findViewById(R.id.switch_anonymous)).isChecked());
        one.finish();
        AppHost.cover(one);

        PostAnswerActivity two = open(home, "Question two here");
        // A different question starts with no draft, so getHtml() is null.
        assertNull(((RichEditor) two.findViewById(R.id.editor)).getHtml());
        type(two, "Answer for two");
        submit(two);
        confirm();
        finished(two);
        // After the answer from the feed card is sent, a question screen opens and shows it.
        Activity question = AppHost.next();
        AppHost.untilText(question, "Answer for two");
    }

    @Test
    public void editOwnAnswerFromProfileReloadsList() throws Exception {
        HomeActivity home = homeWith("Evan Edit", "evan@answer.test", "Is tea better hot?");
        int postId = Retrofit.setup().create(PostAPI.class).post_user(1, user.getUserId(), user.getUserId())
                .execute().body().getData().get(0).getPostId();
        AnswerAPI answers = Retrofit.setup().create(AnswerAPI.class);
        answers.insert(user.getUserId(), user.getUserAuthCode(), postId, user.getUserId(), "Hot, always", 0).execute();

        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(4);
        AppHost.untilText(home, "Answers");
        AppHost.click(home.findViewById(R.id.linear_count_answer));
        AppHost.cover(home);
        Activity list = AppHost.next();
        AppHost.untilText(list, "Hot, always");
        AppHost.click(AppHost.row(list, R.id.recycler, "Is tea better hot?").findViewById(R.id.img_menu));
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.label_edit_answer));
        AppHost.cover(list);
        PostAnswerEditActivity edit = AppHost.next();
        assertTrue(AppHost.texts(edit).contains("Is tea better hot?"));
        assertEquals("Hot, always", ((RichEditor) edit.findViewById(R.id.editor)).getHtml());

        type(edit, LONG);
        submit(edit);
        // The edit screen words its length rule differently from the answer screen.
        assertEquals("Your answer should not exceed 2500 characters", content(ShadowDialog.getLatestDialog()));
        type(edit, "Iced in summer");
        ((SwitchCompat) edit.findViewById(R.id.switch_anonymous)).setChecked(true);
        // Unlike a new answer, an edit is sent with no confirmation dialog. The anonymous choice
        // is stored as 1.
        submit(edit);
        finished(edit);

        AppHost.uncover(list);
        AppHost.untilText(list, "Iced in summer");
        assertEquals(1, answers.answer_user(1, user.getUserId(), user.getUserId())
                .execute().body().getData().get(0).getAnswerAnonymous());
    }

    /**
     * The failure message is read from the string resource rather than written out.
     */
    @Test
    public void unreachableServerFailsTheAnswer() throws Exception {
        PostAnswerActivity answer = open(homeWith("Umar Unreached", "umar@answer.test", "Can it be sent?"), "Can it be sent?");
        ready(answer);
        type(answer, "Not from here");
        AppHost.unreachable();
        submit(answer);
        confirm();
        LoginTest.untilAlert(answer.getString(R.string.post_answer_text_failed_message));
    }

    /** Signs in, asks the questions through the API and shows Home with the last one. */
    private HomeActivity homeWith(String name, String email, String... questions) throws Exception {
        user = AppHost.signIn(name, email);
        for (String question : questions) {
            Retrofit.setup().create(PostAPI.class)
                    .insert(user.getUserId(), user.getUserAuthCode(), question, "", 0).execute();
        }
        AppHost.launch();
        HomeActivity home = AppHost.next();
        AppHost.untilText(home, questions[questions.length - 1]);
        return home;
    }

    /** Opens the answer screen from the feed card of an unanswered question. */
    private static PostAnswerActivity open(HomeActivity home, String question) {
        AppHost.click(AppHost.row(home, R.id.recycler_post, question).findViewById(R.id.cardview_answer));
        return AppHost.next();
    }

    /**
     * Needed before a formatting button is tapped, so that its command is evaluated and can be
     * read back.
     */
    private static RichEditor ready(Activity activity) {
        RichEditor editor = activity.findViewById(R.id.editor);
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/editor.html");
        return editor;
    }

    /**
     * Each call hands the editor's whole HTML to the listener, so it replaces the text rather than
     * appending to it. For example, typing "Draft for one" after LONG leaves only the draft.
     */
    private static void type(Activity activity, String html) {
        RichEditor editor = activity.findViewById(R.id.editor);
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + Uri.encode(html));
    }

    /**
     * Submits through the action_submit menu item, then idles so that any dialog or request that
     * follows is handled.
     */
    private static void submit(Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        AppHost.idle();
    }

    /**
     * Confirms the newest SweetAlert dialog, then idles.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        AppHost.idle();
    }

    private static void finished(final Activity activity) {
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString();
    }

    private static String content(Dialog dialog) {
        return ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

}
