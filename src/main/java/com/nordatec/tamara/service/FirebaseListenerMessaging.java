/*
 * Turns incoming Firebase data messages into a system notification whose tap opens a screen chosen
 * by the message's type. onMessageReceived loads the stored user and drops every data message when
 * no user is stored. For messages on the all topic it also drops those whose subject id equals the
 * current user's id, and the rest go to sendNotification. sendNotification parses the subject and
 * type objects, picks a target activity with its extras, wraps it in a pending intent and posts
 * the notification. Parse and number errors are caught and only printed, so a malformed message
 * shows nothing.
 */
package com.nordatec.tamara.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.nordatec.tamara.R;
import com.nordatec.tamara.ui.MainActivity;
import com.nordatec.tamara.ui.post.qa.PostQAActivity;
import com.nordatec.tamara.ui.post.qs.PostQSActivity;
import com.nordatec.tamara.ui.profile.view.ProfileViewActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseListenerMessaging extends FirebaseMessagingService {

    private Preference preference;
    private Preference.User userPreference;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        preference = Preference.getInstance(this);
        userPreference = preference.getObject("preference.user", Preference.User.class);

        System.out.println("From : " + remoteMessage.getFrom());

        if(remoteMessage != null) {
            if (remoteMessage.getNotification() != null) {
                System.out.println("Notification Title : " + remoteMessage.getNotification().getTitle());
                System.out.println("Notification Body : " + remoteMessage.getNotification().getBody());
            }

            // Only data payloads build notifications; a notification-only message is just logged
            // above.
            if (remoteMessage.getData().size() > 0) {
                Map<String, String> data = remoteMessage.getData();

                try {
                    if (userPreference != null) {
                        // The data map holds only strings, so nested values such as subject arrive
                        // as JSON text and are parsed a second time below.
                        JSONObject obj = new JSONObject(data);
                        if (remoteMessage.getFrom().equals("/topics/all")) {
                            JSONObject objSubject = new JSONObject(obj.get("subject").toString());
                            // Not sent to sender
                            String subject_id = objSubject.get("id").toString();
                            // For example, a stored user 42 and a subject id "42" mean the user's
                            // own broadcast, and nothing is shown. A non-numeric id makes
                            // Integer.valueOf throw, which the catch below only prints.
                            if (userPreference.getUserId() != Integer.valueOf(subject_id)) {
                                sendNotification(obj);
                            }
                        } else {
                            sendNotification(obj);
                        }
                    }
                } catch (Throwable t) {
                    System.out.println("Exception: " + t.getMessage());
                }
            }
        }

    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     */
    private void sendNotification(JSONObject jsonObject) {
        try {
            // A missing subject, type, msg or received_date key, or a missing id, img or name
            // inside them, throws JSONException, which is caught at the end so no notification is
            // posted.
            JSONObject objSubject = new JSONObject(jsonObject.get("subject").toString());
            JSONObject objType = new JSONObject(jsonObject.get("type").toString());

            String msg = jsonObject.get("msg").toString();
            String received_date = jsonObject.get("received_date").toString();
            String subject_id = objSubject.get("id").toString();
            String subject_img = objSubject.get("img").toString();
            String subject_name = objSubject.get("name").toString();
            String type_id = objType.get("id").toString();
            String type_name = objType.get("name").toString();

            System.out.println("================================");
            System.out.println("Message : " + msg);
            System.out.println("Received Date : " + received_date);
            System.out.println("Subject Id : " + subject_id);
            System.out.println("Subject Image : " + subject_img);
            System.out.println("Subject Name : " + subject_name);
            System.out.println("Type Id : " + type_id);
            System.out.println("Type Name : " + type_name);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Intent intent = null;
            // An empty type name, or any name other than profile, post or answer, opens
            // MainActivity with no extras.
            if(!type_name.equals("")) {
                switch (type_name) {
                    case "profile":
                        intent = new Intent(this, ProfileViewActivity.class);
                        // The profile case takes the user id and display name from the subject
                        // object, while post and answer take their id from the type object. A
                        // non-numeric id throws NumberFormatException, which is handled by the
                        // generic catch.
                        intent.putExtra("intent_profile_view_user_id", Integer.valueOf(subject_id));
                        intent.putExtra("intent_profile_view_display_name", subject_name);
                        break;
                    case "post":
                        intent = new Intent(this, PostQAActivity.class);
                        intent.putExtra("intent_post_id", Integer.valueOf(type_id));
                        break;
                    case "answer":
                        intent = new Intent(this, PostQSActivity.class);
                        intent.putExtra("intent_answer_id", Integer.valueOf(type_id));
                        break;
                    default:
                        intent = new Intent(this, MainActivity.class);
                        break;
                }
            } else {
                intent = new Intent(this, MainActivity.class);
            }

            // Set FLAG
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Request code 0 with FLAG_ONE_SHOT means the pending intent can fire only once;
            // FLAG_UPDATE_CURRENT puts this message's extras into it.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            // The title is always the app name, and the message text fills the ticker, the content
            // line and the expanded big-text style; auto-cancel dismisses the notification when it
            // is tapped.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setTicker(msg)
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // The fixed ID makes each new notification replace the one already shown instead of
            // stacking beside it.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        } catch (JSONException e) {
            System.out.println("JSON Exception: " + e.getMessage());
        } catch (Exception e) {
            System.out.println("Exception: " + e.getMessage());
        }
    }

}
