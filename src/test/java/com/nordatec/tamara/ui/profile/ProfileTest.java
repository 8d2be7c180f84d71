/*
 * Checks the own Profile tab in HomeActivity and ProfileEditActivity against the server that
 * AppHost provides: shown details and counts, feedback, the validation and saving of every field,
 * the profile photo and logging out. Data for each test is written straight through the Retrofit
 * APIs, as other users and as the profile owner. The owner's record is kept in the user field so
 * serverUser can read back what a save stored. profileTab and edit bring up the screens in order,
 * and untilAlert and the failure rounds check that failed requests end with a message. Server
 * state that no API exposes, such as stored feedback and registered devices, is read by reflection
 * from the object AppHost.server returns.
 */
package com.nordatec.tamara.ui.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.nordatec.tamara.AppHost;
import com.nordatec.tamara.R;
import com.nordatec.tamara.api.AgreeAPI;
import com.nordatec.tamara.api.AnswerAPI;
import com.nordatec.tamara.api.FollowerAPI;
import com.nordatec.tamara.api.PostAPI;
import com.nordatec.tamara.api.UserAPI;
import com.nordatec.tamara.api.data.UserData;
import com.nordatec.tamara.service.NotificationPreference;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.ui.home.HomeActivity;
import com.nordatec.tamara.ui.profile.edit.ProfileEditActivity;
import com.nordatec.tamara.ui.register.RegisterActivity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The signed-in user's own profile tab and its edit screen: details, feedback, editing, the photo
 * and logging out, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The user whose profile is on screen; each test that calls serverUser must set it first.
     */
    private Preference.User user;

    @Before
    public void setUp() {
        AppHost.server();
    }

    /** Starts the app as the signed-in user and opens the Profile tab, waiting for its load. */
    private static HomeActivity profileTab() {
        AppHost.launch();
        final HomeActivity home = AppHost.next();
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(4);
        // The edit label becoming visible is taken as the end of the profile load.
        AppHost.until(() -> home.findViewById(R.id.label_edit).getVisibility() == View.VISIBLE);
        return home;
    }

    private ProfileEditActivity edit(HomeActivity home) {
        // Tapping Edit on the profile starts the edit screen, which is returned.
        AppHost.click(home.findViewById(R.id.label_edit));
        return AppHost.next();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the latest SweetAlert to say the given text. */
    private static void untilAlert(String text) {
        AppHost.until(() -> {
            // content_text is looked up on every poll, since the latest dialog may not yet be one
            // that has it.
            View content = ShadowDialog.getLatestDialog().findViewById(R.id.content_text);
            return content != null && text.equals(((TextView) content).getText().toString());
        });
    }

    private UserData serverUser() throws IOException {
        // Reads the user's stored record through UserAPI, for checking what a save kept.
        return Retrofit.setup().create(UserAPI.class).data(user.getUserId(), user.getUserAuthCode())
                .execute().body().getData().get(0);
    }

    @Test
    public void ownProfileShowsDetailsAndCounts() throws IOException {
        Preference.User omar = AppHost.signIn("Omar Other", "omar@profile.test");
        PostAPI posts = Retrofit.setup().create(PostAPI.class);
        posts.insert(omar.getUserId(), omar.getUserAuthCode(), "Omar asks", "Why?", 0).execute();
        int postId = posts.post_user(1, omar.getUserId(), omar.getUserId()).execute().body().getData().get(0).getPostId();
        // Olga is both the signed-in user and user, so the tab shows her profile.
        Preference.User olga = user = AppHost.signIn("Olga Own", "olga@profile.test");
        Retrofit.setup().create(UserAPI.class).update(olga.getUserId(), olga.getUserAuthCode(), "Olga Own", "Olga Own",
                "Lisbon", "I like tea", 0, 0, 0, "f", "", 0, "").execute();
        posts.insert(olga.getUserId(), olga.getUserAuthCode(), "First", "", 0).execute();
        posts.insert(olga.getUserId(), olga.getUserAuthCode(), "Second", "", 0).execute();
        Retrofit.setup().create(AnswerAPI.class).insert(olga.getUserId(), olga.getUserAuthCode(), postId, omar.getUserId(), "Because", 0).execute();
        int answerId = Retrofit.setup().create(AnswerAPI.class).answer_user(1, olga.getUserId(), olga.getUserId()).execute().body().getData().get(0).getAnswerId();
        // Omar agrees with Olga's answer and follows her, giving her 1 agree and 1 follower next
        // to 2 questions and 1 answer.
        Retrofit.setup().create(AgreeAPI.class).update(omar.getUserId(), omar.getUserAuthCode(), answerId, olga.getUserId()).execute();
        Retrofit.setup().create(FollowerAPI.class).update(omar.getUserId(), omar.getUserAuthCode(), olga.getUserId()).execute();

        HomeActivity home = profileTab();

        assertEquals("Olga Own", text(home, R.id.label_name));
        assertEquals("I like tea", text(home, R.id.label_desc));
        assertEquals("2", text(home, R.id.label_count_question));
        assertEquals("1", text(home, R.id.label_count_answer));
        assertEquals("1", text(home, R.id.label_count_agree));
        assertEquals("1", text(home, R.id.label_count_followers));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
        user = AppHost.signIn("Fern Feedback", "fern@profile.test");
        HomeActivity home = profileTab();
        // The server's stored feedback list is read by reflection, and its size before sending is
        // kept to find the new entry.
        List<?> stored = (List<?>) ReflectionHelpers.getField(AppHost.server(), "mFeedback");
        int before = stored.size();

        TextView label = (TextView) home.findViewById(R.id.label_feedback);
        Spanned link = (Spanned) label.getText();
        // The feedback label holds a clickable span; calling its onClick directly stands for
        // tapping the link.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(label);
        AppHost.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.input_feedback)).setText("   ");
        AppHost.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Feedback cannot be empty", ShadowToast.getTextOfLatestToast());
        // Blank feedback is refused with a toast, and the dialog stays open.
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.input_feedback)).setText("More tips & a dark mode, please");
        AppHost.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        AppHost.until(() -> "Thank you for your feedback!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        // Exactly one entry was added, with the message and the user's display name and email.
        assertEquals(before + 1, stored.size());
        Map<?, ?> sent = (Map<?, ?>) stored.get(before);
        assertEquals("More tips & a dark mode, please", sent.get("message"));
        assertEquals("Fern Feedback", sent.get("display_name"));
        assertEquals("fern@profile.test", sent.get("email"));
    }

    @Test
    public void failedRequestsEndTheLoadFeedbackSaveAndUpload() throws IOException {
        user = AppHost.signIn("Fay Failing", "fay@profile.test");
        HomeActivity home = profileTab();
        BottomNavigationBar bar = (BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar);
        ProfileEditActivity edit = edit(home);
        // The photo upload is failed once, before the loop; the loop then repeats the load,
        // feedback and save under each failure mode.
        AppHost.failWith(500);
        pick(edit, file("fail.png", new byte[] {1}));
        untilAlert("Your photo could not be uploaded. Please try again.");
        for (Runnable fail : new Runnable[] {() -> AppHost.failWith(500), AppHost::unreachable}) {
            fail.run();
            // Leaving the tab and coming back makes the profile load again under the failure.
            bar.selectTab(2);
            bar.selectTab(4);
            untilAlert("Your profile could not be loaded.");
            // A failed load must hide the progress bar.
            assertEquals(View.GONE, home.findViewById(R.id.progressBar).getVisibility());

            TextView label = (TextView) home.findViewById(R.id.label_feedback);
            Spanned link = (Spanned) label.getText();
            link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(label);
            AppHost.idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.input_feedback)).setText("Hello");
            AppHost.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            AppHost.until(() -> "Feedback could not be sent".equals(ShadowToast.getTextOfLatestToast()));

            // The edit screen is still open, so saving from it is tried under the same failure.
            AppHost.click(edit.findViewById(R.id.btn_save));
            untilAlert("Your profile could not be saved. Please try again.");
        }
    }

    @Test
    public void editProfileChecksTheNameAndSavesEveryField() throws IOException {
        // Tara's name is taken on the server, so the taken-name check has a match.
        AppHost.register("Tara Taken", "tara@profile.test");
        user = AppHost.signIn("Eddie Edit", "eddie@profile.test");
        // Seeds a birthday of 5 March 1990, gender m, Single, orientation 2 and a phone, which the
        // edit screen must show.
        Retrofit.setup().create(UserAPI.class).update(user.getUserId(), user.getUserAuthCode(), "Eddie Edit", "Eddie Edit",
                "Porto", "Hello", 5, 3, 1990, "m", "Single", 2, "555-0101").execute();
        HomeActivity home = profileTab();
        final ProfileEditActivity edit = edit(home);

        assertEquals("Eddie Edit", text(edit, R.id.input_name));
        assertEquals("Porto", text(edit, R.id.input_location));
        assertEquals("Hello", text(edit, R.id.input_about));
        assertEquals("5 March 1990", text(edit, R.id.input_birthday));
        assertEquals("555-0101", text(edit, R.id.input_phone));
        assertTrue(((RadioButton) edit.findViewById(R.id.rb_male)).isChecked());
        assertTrue(((RadioButton) edit.findViewById(R.id.rb_single)).isChecked());
        assertEquals(2, ((Spinner) edit.findViewById(R.id.spinner_orientation)).getSelectedItemPosition());

        TextInputLayout nameError = (TextInputLayout) edit.findViewById(R.id.input_text_name);
        // The first two name errors show at once, while the taken name needs a wait for the
        // server's answer.
        type(edit, R.id.input_name, "");
        AppHost.click(edit.findViewById(R.id.btn_save));
        assertEquals("Name cannot be empty", nameError.getError().toString());
        type(edit, R.id.input_name, "Edd");
        AppHost.click(edit.findViewById(R.id.btn_save));
        assertEquals("Name must be at least 4 characters", nameError.getError().toString());
        type(edit, R.id.input_name, "Tara Taken");
        AppHost.click(edit.findViewById(R.id.btn_save));
        AppHost.until(() -> nameError.getError() != null && nameError.getError().toString().equals("This name is already taken"));
        // The refused save left the stored name unchanged.
        assertEquals("Eddie Edit", serverUser().getUserDisplayName());

        AppHost.click(edit.findViewById(R.id.input_birthday));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(1990, picker.getDatePicker().getYear());
        // DatePicker months count from 0, so March is 2 and updateDate(1991, 5, 20) is 20 June
        // 1991, stored as month 6.
        assertEquals(2, picker.getDatePicker().getMonth());
        picker.updateDate(1991, 5, 20);
        AppHost.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("20 June 1991", text(edit, R.id.input_birthday));
        type(edit, R.id.input_name, "Eddie Edited");
        type(edit, R.id.input_location, "Braga");
        type(edit, R.id.input_phone, "555-0202");
        AppHost.click(edit.findViewById(R.id.rb_female));
        AppHost.click(edit.findViewById(R.id.rb_married));
        ((Spinner) edit.findViewById(R.id.spinner_orientation)).setSelection(3);
        AppHost.click(edit.findViewById(R.id.btn_save));
        // The screen finishes only after a successful save.
        AppHost.until(edit::isFinishing);

        UserData saved = serverUser();
        assertEquals("Eddie Edited", saved.getUserDisplayName());
        assertEquals("Braga", saved.getUserLocation());
        // The about text was not touched and is kept as Hello.
        assertEquals("Hello", saved.getUserObj());
        assertEquals(20, saved.getUserDobDay());
        assertEquals(6, saved.getUserDobMonth());
        assertEquals(1991, saved.getUserDobYear());
        assertEquals("f", saved.getUserGender());
        assertEquals("Married", saved.getUserRelationshipStatus());
        assertEquals(3, saved.getUserOrientation());
        assertEquals("555-0202", saved.getUserPhone());
        // The signed-in user stored in preferences carries the new name too.
        assertEquals("Eddie Edited", Preference.getInstance(home).getObject("preference.user", Preference.User.class).getUserDisplayName());
        // The profile tab shows the new location and name without a restart.
        AppHost.untilText(home, "Braga");
        assertEquals("Eddie Edited", text(home, R.id.label_name));
    }

    /** Plays the picker: the edit screen asks for an image and gets the file back. */
    private static void pick(ProfileEditActivity edit, File file) {
        AppHost.click(edit.findViewById(R.id.label_photo));
        // The tap must start an ACTION_GET_CONTENT request for a result, and the file's Uri is
        // returned as its result.
        Intent request = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(edit).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Lets the edit screen handle the result before the caller checks for alerts.
        AppHost.idle();
    }

    private static File file(String name, byte[] bytes) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    private static Bitmap bitmap(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Null when the view shows no bitmap yet.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Test
    public void photoUploadRefusesWrongFilesAndShowsOnTheProfile() throws IOException {
        user = AppHost.signIn("Pia Photo", "pia@profile.test");
        HomeActivity home = profileTab();
        ProfileEditActivity edit = edit(home);

        pick(edit, file("notes.txt", "not a picture".getBytes()));
        untilAlert("This file type is not supported. Please choose an image.");
        // 2 * 1024 * 1024 + 1 bytes is one byte over 2 MiB and is refused as too large; neither
        // refused file may reach the server, so the image stays empty.
        pick(edit, file("huge.png", new byte[2 * 1024 * 1024 + 1]));
        untilAlert("This photo is too large. Please choose a smaller one.");
        assertEquals("", serverUser().getUserImg());

        // Black on the left half, white on the right: blurring greys the middle.
        Bitmap photo = Bitmap.createBitmap(150, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 150; x++) {
            for (int y = 0; y < 120; y++) {
                photo.setPixel(x, y, x < 75 ? 0xff000000 : 0xffffffff);
            }
        }
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(edit, png);
        // The valid PNG is uploaded, and the server answers with a path under uploads/ that the
        // app also stores for the signed-in user.
        AppHost.until(() -> !serverUser().getUserImg().isEmpty());
        String img = serverUser().getUserImg();
        assertTrue(img.startsWith("uploads/"));
        AppHost.until(() -> img.equals(Preference.getInstance(edit).getObject("preference.user", Preference.User.class).getUserImg()));
        ImageView editPhoto = (ImageView) edit.findViewById(R.id.img_profile);
        // Width 150 shows that the edit screen loaded the uploaded image itself.
        AppHost.until(() -> bitmap(editPhoto) != null && bitmap(editPhoto).getWidth() == 150);

        edit.onBackPressed();
        ImageView background = (ImageView) home.findViewById(R.id.img_background_profile);
        ImageView round = (ImageView) home.findViewById(R.id.img_profile);
        AppHost.until(() -> round.getVisibility() == View.VISIBLE && bitmap(round) != null && bitmap(round).getWidth() == 150
                && bitmap(background) != null && bitmap(background).getWidth() == 150);
        // At (70, 60), five pixels left of the split at x = 75, the round photo is pure black,
        // while the blurred background pixel must be neither black nor white.
        assertEquals(0xff000000, bitmap(round).getPixel(70, 60));
        int blurred = bitmap(background).getPixel(70, 60);
        assertNotEquals(0xff000000, blurred);
        assertNotEquals(0xffffffff, blurred);
    }

    @Test
    public void photoShowsThoughMemoryIsCollectedWhileItLoads() throws IOException {
        user = AppHost.signIn("Gus Garbage", "gus@profile.test");
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gus.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaType text = MediaType.parse("text/plain");
        // The photo is uploaded through the API before launch, so the tab loads it on its first
        // visit.
        Retrofit.setup().create(UserAPI.class).upload(RequestBody.create(text, String.valueOf(user.getUserId())),
                RequestBody.create(text, user.getUserAuthCode()), MultipartBody.Part.createFormData("image", "gus.png",
                        RequestBody.create(MediaType.parse("image/*"), png))).execute();
        AppHost.launch();
        HomeActivity home = AppHost.next();
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(4);
        AppHost.until(() -> {
            // Collecting on every poll runs garbage collection while the image loads; the round
            // view must still end up visible.
            System.gc();
            View round = home.findViewById(R.id.img_profile);
            return round != null && round.getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void logOutRemovesTheDeviceAndReturnsToRegister() {
        user = AppHost.signIn("Leo Logout", "leo@profile.test");
        HomeActivity home = profileTab();
        Map<?, ?> devices = (Map<?, ?>) ReflectionHelpers.getField(AppHost.server(), "mDevices");
        // Devices are keyed by the user id and the Firebase instance id joined by a colon.
        String key = user.getUserId() + ":" + FirebaseInstanceId.getInstance().getId();
        // Waits until the device is registered both on the server and in the local notification
        // flag, so logging out has something to remove.
        AppHost.until(() -> devices.containsKey(key)
                && NotificationPreference.getInstance(home).readBoolean(NotificationPreference.PREF_REGISTERED));
        ProfileEditActivity edit = edit(home);

        AppHost.click(edit.findViewById(R.id.btn_logout));
        // Logging out opens the register screen, removes the device on the server, clears the
        // stored user and the registered flag, and finishes the edit screen.
        assertEquals(RegisterActivity.class, AppHost.next().getClass());
        AppHost.until(() -> !devices.containsKey(key));
        assertNull(Preference.getInstance(home).getObject("preference.user", Preference.User.class));
        assertFalse(NotificationPreference.getInstance(home).readBoolean(NotificationPreference.PREF_REGISTERED));
        assertTrue(edit.isFinishing());
    }
}
