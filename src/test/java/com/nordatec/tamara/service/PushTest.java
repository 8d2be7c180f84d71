/*
 * Drives the app's two Firebase services directly. Each service is built with Robolectric and
 * called on a single-thread executor, and the test blocks on the Future until the call returns
 * before it asserts. deliver builds the message data with subject and type as JSON strings and
 * clears all notifications first. It then returns the intent saved behind notification 0's content
 * intent, or null when nothing was posted. Device registration is checked by reading the server's
 * private mDevices map through reflection.
 */
package com.nordatec.tamara.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.nordatec.tamara.AppHost;
import com.nordatec.tamara.api.PostAPI;
import com.nordatec.tamara.ui.MainActivity;
import com.nordatec.tamara.ui.post.qa.PostQAActivity;
import com.nordatec.tamara.ui.post.qs.PostQSActivity;
import com.nordatec.tamara.ui.profile.view.ProfileViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push: a token refresh registers the device with the server, and a message's data becomes a
 * system notification whose tap opens the screen its type names. The test plays Firebase, which
 * calls its services on a background thread.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Kept from setUp so the reflection check reads this same server's device map.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = AppHost.server();
    }

    @Test
    public void tokenRefreshRegistersDevice() throws Exception {
        Preference.User tomas = AppHost.signIn("Tomas Token", "tomas@push.test");
        final FirebaseInstanceID service = Robolectric.buildService(FirebaseInstanceID.class).create().get();

        ExecutorService firebase = Executors.newSingleThreadExecutor();
        // get() blocks only until onTokenRefresh returns. The registered flag can be set later, so
        // the test polls it with AppHost.until.
        firebase.submit(() -> service.onTokenRefresh()).get();
        firebase.shutdown();
        final NotificationPreference flag = NotificationPreference.getInstance(service);
        AppHost.until(() -> flag.readBoolean(NotificationPreference.PREF_REGISTERED));

        Field field = ApiServer.class.getDeclaredField("mDevices");
        field.setAccessible(true);
        Map<?, ?> devices = (Map<?, ?>) field.get(server);
        // Devices are keyed by user id and instance id joined with a colon. The stored entry holds
        // the current token as firebase_id and "Android" as os.
        Map<?, ?> device = (Map<?, ?>) devices.get(tomas.getUserId() + ":" + FirebaseInstanceId.getInstance().getId());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), device.get("firebase_id"));
        assertEquals("Android", device.get("os"));
    }

    @Test
    public void messageTapOpensQuestion() throws Exception {
        Preference.User mira = AppHost.signIn("Mira Message", "mira@push.test");
        PostAPI posts = Retrofit.setup().create(PostAPI.class);
        // The post is read back through post_user to learn its server id, which the message then
        // carries as its type id.
        posts.insert(mira.getUserId(), mira.getUserAuthCode(), "Why do cats purr", "Mine does", 0).execute();
        int postId = posts.post_user(1, mira.getUserId(), mira.getUserId()).execute().body().getData().get(0).getPostId();

        // A "post" message whose type id is the new post's id; the msg text becomes the
        // notification's EXTRA_TEXT.
        deliver("12345", "Omar Other answered your post", 99, "post", postId);
        Notification notification = shadowOf(manager()).getNotification(0);
        assertEquals("Omar Other answered your post", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the content intent starts the question screen, which must load and show the
        // post's title.
        notification.contentIntent.send();
        PostQAActivity question = AppHost.next();
        AppHost.untilText(question, "Why do cats purr");
    }

    @Test
    public void messageRoutesByTypeAndSkipsOwnTopicMessages() throws Exception {
        // With no stored user, no notification is posted, so deliver returns null.
        assertNull("no stored user", deliver("12345", "m", 2, "post", 1));
        Preference.User rui = AppHost.signIn("Rui Routes", "rui@push.test");

        // A "profile" message opens the profile view for the subject, with id 7 and the name taken
        // from the subject JSON. An empty or "tips" type falls back to MainActivity.
        Intent tap = deliver("12345", "m", 7, "profile", 3);
        assertEquals(ProfileViewActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(7, tap.getIntExtra("intent_profile_view_user_id", 0));
        assertEquals("Omar Other", tap.getStringExtra("intent_profile_view_display_name"));
        assertEquals(MainActivity.class.getName(), deliver("12345", "m", 7, "", 3).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), deliver("12345", "m", 7, "tips", 3).getComponent().getClassName());

        // A second message for the same screen, before the first is tapped, opens its own answer.
        deliver("12345", "m", 7, "answer", 9);
        // deliver cancels all notifications first, so index 0 is this newer notification; its
        // intent must carry answer id 11, not the earlier 9.
        tap = deliver("12345", "m", 7, "answer", 11);
        assertEquals(PostQSActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(11, tap.getIntExtra("intent_answer_id", 0));

        // A message from /topics/all whose subject is the signed-in user posts nothing. From any
        // other subject it opens the post, with the type id as intent_post_id.
        assertNull("own topic message", deliver("/topics/all", "m", rui.getUserId(), "post", 1));
        assertEquals(1, deliver("/topics/all", "m", 7, "post", 1).getIntExtra("intent_post_id", 0));
    }

    /** Delivers a message as Firebase does; the tap intent of the notification it posted, or null. */
    private static Intent deliver(String from, String msg, int subjectId, String type, int typeId) throws Exception {
        // Ids are written as quoted JSON strings inside the subject and type values.
        final Map<String, String> data = new HashMap<>();
        data.put("msg", msg);
        data.put("received_date", "2024-05-01 10:00:00");
        data.put("subject", "{\"id\":\"" + subjectId + "\",\"img\":\"\",\"name\":\"Omar Other\"}");
        data.put("type", "{\"id\":\"" + typeId + "\",\"name\":\"" + type + "\"}");
        final FirebaseListenerMessaging service = Robolectric.buildService(FirebaseListenerMessaging.class).create().get();
        // Clearing first makes getNotification(0) refer only to what this delivery posted, or null
        // if it posted nothing.
        manager().cancelAll();
        ExecutorService firebase = Executors.newSingleThreadExecutor();
        // The executor stands in for Firebase's background thread, and get() waits for
        // onMessageReceived to return before the notification is read.
        firebase.submit(() -> service.onMessageReceived(new RemoteMessage(from, data, null))).get();
        firebase.shutdown();
        Notification notification = shadowOf(manager()).getNotification(0);
        // getSavedIntent returns the Intent wrapped by the notification's PendingIntent.
        return notification == null ? null : shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
