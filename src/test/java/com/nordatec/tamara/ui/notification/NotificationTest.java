/*
 * Robolectric tests of NotificationActivity, which lists what other users did to the signed-in
 * user's content. The first test builds its data through the app's own Retrofit APIs against the
 * stub server: a second user uploads a photo, answers anonymously, follows the question, agrees
 * with an answer and follows the signed-in user. It then checks Home's badge count, the four rows'
 * texts, icons and photos, and where each tap leads. The other tests cover the empty state, pull
 * to refresh after a new follow, failed and unreachable loads, and a predicate inserted by calling
 * the private ApiServer.notify through reflection. badge() reads the count from a private field of
 * the badge drawable, also by reflection.
 */
package com.nordatec.tamara.ui.notification;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nordatec.tamara.AppHost;
import com.nordatec.tamara.R;
import com.nordatec.tamara.api.AgreeAPI;
import com.nordatec.tamara.api.AnswerAPI;
import com.nordatec.tamara.api.FollowAPI;
import com.nordatec.tamara.api.FollowerAPI;
import com.nordatec.tamara.api.PostAPI;
import com.nordatec.tamara.api.UserAPI;
import com.nordatec.tamara.api.data.SignInData;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.ui.home.HomeActivity;
import com.nordatec.tamara.ui.post.qa.PostQAActivity;
import com.nordatec.tamara.ui.post.qs.PostQSActivity;
import com.nordatec.tamara.ui.profile.view.ProfileViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notification list: rows for what other users did to the signed-in user's question, answer
 * and profile, their taps, the empty state and pull to refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Before
    public void setUp() {
        AppHost.server();
    }

    @Test
    public void listsOthersActionsAndOpensWhatTheyName() throws Exception {
        // Nadia is the user signed in on the device; Omar exists only on the server and acts
        // through his own id and auth code.
        Preference.User nadia = AppHost.signIn("Nadia Notice", "nadia@notice.test");
        SignInData omar = AppHost.register("Omar Noticer", "omar@notice.test");
        byte[] photo = Files.readAllBytes(new File("stubs/images/tip_circle.png").toPath());
        // Uploads the png from stubs/images as Omar's photo in a multipart form, with his id and
        // auth code as text parts; its width is what loaded() checks later.
        Retrofit.setup().create(UserAPI.class).upload(text(String.valueOf(omar.getUserId())), text(omar.getUserAuthCode()),
                MultipartBody.Part.createFormData("image", "omar.png", RequestBody.create(MediaType.parse("image/png"), photo))).execute();
        // Nadia asks and answers her question; Omar answers it anonymously, follows it, agrees
        // with her answer and follows her.
        PostAPI posts = Retrofit.setup().create(PostAPI.class);
        AnswerAPI answers = Retrofit.setup().create(AnswerAPI.class);
        posts.insert(nadia.getUserId(), nadia.getUserAuthCode(), "Where do herons nest", "In reeds?", 0).execute();
        // The post id is taken from the first entry of Nadia's posts, which is the question just
        // inserted.
        int postId = posts.post_user(1, nadia.getUserId(), nadia.getUserId()).execute().body().getData().get(0).getPostId();
        answers.insert(nadia.getUserId(), nadia.getUserAuthCode(), postId, nadia.getUserId(), "Tall trees", 0).execute();
        int answerId = answers.answer_user(1, nadia.getUserId(), nadia.getUserId()).execute().body().getData().get(0).getAnswerId();
        // Omar's answer passes 1 where Nadia's passed 0; this is the answer whose row later reads
        // Someone.
        answers.insert(omar.getUserId(), omar.getUserAuthCode(), postId, nadia.getUserId(), "Near water", 1).execute();
        Retrofit.setup().create(FollowAPI.class).update(omar.getUserId(), omar.getUserAuthCode(), postId, nadia.getUserId()).execute();
        Retrofit.setup().create(AgreeAPI.class).update(omar.getUserId(), omar.getUserAuthCode(), answerId, nadia.getUserId()).execute();
        Retrofit.setup().create(FollowerAPI.class).update(omar.getUserId(), omar.getUserAuthCode(), nadia.getUserId()).execute();

        AppHost.launch();
        HomeActivity home = AppHost.next();
        final Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        // Omar's four actions (answer, post follow, agree, profile follow) give a badge of 4, and
        // opening the list must reset it to 0.
        AppHost.until(() -> "4".equals(badge(toolbar)));
        shadowOf(home).clickMenuItem(R.id.action_notif);
        assertEquals("0", badge(toolbar));

        NotificationActivity list = AppHost.next();
        final LinearLayout rows = (LinearLayout) list.findViewById(R.id.linear_notif);
        // Omar's uploaded photo (160 px wide) on his rows; the anonymous row keeps the avatar.
        AppHost.until(() -> rows.getChildCount() == 4 && loaded(rows, 160));
        // The rows come newest first: profile follow, agree, post follow, then the anonymous
        // answer, each with the relative time now, after the leading Notifications text.
        assertEquals(Arrays.asList("Notifications",
                "Omar Noticer followed your profile", "now",
                "Omar Noticer agreed with your answer \"Where do herons nest\"", "now",
                "Omar Noticer followed your post \"Where do herons nest\"", "now",
                "Someone answered your post \"Where do herons nest\"", "now"), AppHost.texts(list));
        int[] icons = {R.drawable.notification_follow, R.drawable.notification_agree,
                R.drawable.notification_follow, R.drawable.notification_answer};
        for (int i = 0; i < 4; i++) {
            Drawable icon = ((ImageView) rows.getChildAt(i).findViewById(R.id.img_type)).getDrawable();
            // Each icon is compared by the resource id its bitmap was created from; both follow
            // rows share one icon.
            assertEquals(icons[i], shadowOf(((BitmapDrawable) icon).getBitmap()).getCreatedFromResId());
        }
        // The anonymous row shows the girl avatar resource, not Omar's upload.
        assertEquals(R.drawable.anonymous_avatar_girl, shadowOf(photo(rows.getChildAt(3))).getCreatedFromResId());

        assertTap(rows.getChildAt(0), ProfileViewActivity.class, "intent_profile_view_user_id", omar.getUserId());
        assertTap(rows.getChildAt(1), PostQSActivity.class, "intent_answer_id", answerId);
        // Tapping the photo frame of the post-follow row opens Omar's profile, not the post.
        assertTap(rows.getChildAt(2).findViewById(R.id.frame_photo), ProfileViewActivity.class,
                "intent_profile_view_user_id", omar.getUserId());
        // The anonymous row's photo starts nothing and shows a toast; the row itself opens the
        // question by its post id, where Omar's answer appears.
        AppHost.click(rows.getChildAt(3).findViewById(R.id.frame_photo));
        assertNull(AppHost.nextIntent());
        assertEquals("This user is anonymous", ShadowToast.getTextOfLatestToast());
        AppHost.click(rows.getChildAt(3));
        PostQAActivity question = AppHost.next();
        assertEquals(postId, question.getIntent().getIntExtra("intent_post_id", 0));
        AppHost.untilText(question, "Near water");
    }

    @Test
    public void emptyUntilPulledAfterAFollow() throws Exception {
        Preference.User elif = AppHost.signIn("Elif Empty", "elif@notice.test");
        SignInData femi = AppHost.register("Femi Follow", "femi@notice.test");
        AppHost.launch();
        HomeActivity home = AppHost.next();
        shadowOf(home).clickMenuItem(R.id.action_notif);
        NotificationActivity list = AppHost.next();
        AppHost.untilText(list, "You have no notifications yet");

        // Femi follows Elif after the list is already open, so the row can appear only after the
        // pull.
        Retrofit.setup().create(FollowerAPI.class).update(femi.getUserId(), femi.getUserAuthCode(), elif.getUserId()).execute();
        AppHost.pull(list);
        AppHost.untilText(list, "Femi Follow followed your profile");
    }

    @Test
    public void failedRequestsEndTheLoadingAndOtherPredicatesShow() throws Exception {
        Preference.User fay = AppHost.signIn("Fay Failure", "fay@notice.test");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class);
        // The activity starts while every request answers 500, and it must still reach the empty
        // state.
        AppHost.failWith(500);
        NotificationActivity list = AppHost.start(intent);
        AppHost.untilText(list, "You have no notifications yet");

        AppHost.unreachable();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.findViewById(R.id.swipe_layout);
        AppHost.pull(list);
        // The refresh spinner must stop even when no server can be reached.
        AppHost.until(() -> !swipe.isRefreshing());

        // A predicate the app has no icon for still lists its row.
        ApiServer server = AppHost.server();
        SignInData gil = AppHost.register("Gil Greeter", "gil@notice.test");
        // notify is private on ApiServer, so it is looked up by its eight parameter types and made
        // accessible.
        Method notify = ApiServer.class.getDeclaredMethod("notify", int.class, int.class, int.class,
                int.class, String.class, String.class, int.class, String.class);
        notify.setAccessible(true);
        // Gil is the actor, Fay the target, greeted the predicate and profile the object; the
        // expected row text is built from those values.
        notify.invoke(server, gil.getUserId(), 0, fay.getUserId(), 0, "greeted", "profile", gil.getUserId(), "");
        AppHost.pull(list);
        AppHost.untilText(list, "Gil Greeter greeted your profile");
    }

    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /** Whether every row shows its type icon and each named row the photo of that width. */
    private static boolean loaded(LinearLayout rows, int width) {
        // Rows 0 to 2 are Omar's named rows and must carry a photo of the given width; row 3 is
        // anonymous, so only its icon is checked, and any miss keeps until() waiting.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((ImageView) rows.getChildAt(i).findViewById(R.id.img_type)).getDrawable() == null
                    || i < 3 && photo(rows.getChildAt(i)).getBitmap().getWidth() != width) {
                return false;
            }
        }
        return true;
    }

    private static BitmapDrawable photo(View row) {
        return (BitmapDrawable) ((ImageView) row.findViewById(R.id.img_user)).getDrawable();
    }

    private static void assertTap(View view, Class<?> screen, String key, int id) {
        AppHost.click(view);
        Intent intent = AppHost.nextIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra(key, 0));
    }

    /** The count the badge layer of Home's notification icon draws. */
    private static String badge(Toolbar toolbar) throws ReflectiveOperationException {
        // Returns null until the menu holds the item, so "4".equals(badge) stays false and until()
        // keeps polling instead of throwing.
        if (toolbar.getMenu().findItem(R.id.action_notif) == null) {
            return null;
        }
        LayerDrawable icon = (LayerDrawable) toolbar.getMenu().findItem(R.id.action_notif).getIcon();
        Drawable layer = icon.findDrawableByLayerId(R.id.ic_badge);
        // mCount is a private field of the badge drawable's own class, read through reflection as
        // a String.
        Field count = layer.getClass().getDeclaredField("mCount");
        count.setAccessible(true);
        return (String) count.get(layer);
    }
}
