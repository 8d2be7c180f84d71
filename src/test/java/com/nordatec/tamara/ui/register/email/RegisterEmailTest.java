/*
 * Checks email sign-up on `RegisterEmailActivity`, which `setUp` reaches by tapping the sign-up
 * label on a fresh register screen and keeps in `screen`. Every test fills the form and taps
 * submit through `submit`, then reads field errors through `AppHost.error`/`untilError` or the
 * latest alert through `alert`. The validation test fixes one field per step in the order name,
 * email, password, gender, so each step expects the error of the first field still invalid. After
 * a successful submit the user stored on the device and a server login are compared to show that
 * one account was created.
 */
package com.nordatec.tamara.ui.register.email;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.nordatec.tamara.AppHost;
import com.nordatec.tamara.R;
import com.nordatec.tamara.api.UserAPI;
import com.nordatec.tamara.api.data.SignInData;
import com.nordatec.tamara.api.response.ArrayResponse;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.ui.login.LoginTest;
import com.nordatec.tamara.ui.register.RegisterActivity;
import com.nordatec.tamara.ui.register.status.RegisterStatusActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Sign-up with email from the register screen: the form's checks, the server's "taken" answers,
 * and a new account that is stored and led on to the relationship step.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterEmailTest {

    /**
     * Set anew by `setUp` for each test and used by every form and assertion helper.
     */
    private RegisterEmailActivity screen;

    @Before
    public void setUp() {
        AppHost.server();
        RegisterActivity register = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        AppHost.click(register.findViewById(R.id.label_signup));
        // The activity started by tapping the sign-up label is the email form.
        screen = AppHost.next();
    }

    @Test
    public void signsUpAndOpensRelationshipStep() throws Exception {
        submit("Rita Register", "rita@register.test", "secret9", R.id.rb_female);
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        // Success closes the form and opens the relationship step.
        assertEquals(RegisterStatusActivity.class, AppHost.next().getClass());

        Preference.User user = Preference.getInstance(screen).getObject("preference.user", Preference.User.class);
        assertEquals("Rita Register", user.getUserDisplayName());
        assertEquals("rita@register.test", user.getUserEmail());
        // Logging in with the submitted email and password shows the server stored both, and the
        // id must match the one saved on the device.
        ArrayResponse<SignInData> login = Retrofit.setup().create(UserAPI.class)
                .login("rita@register.test", "secret9").execute().body();
        assertEquals("200", login.getStatus());
        assertEquals(user.getUserId(), login.getData().get(0).getUserId());
    }

    @Test
    public void showsEachFieldErrorAndTakenAnswers() {
        // With everything empty, only the name error is asserted here.
        submit("", "", "", 0);
        assertEquals("Name cannot be empty", AppHost.error(screen, R.id.input_text_name));
        // "Abc" has 3 characters, one short of the minimum of 4.
        submit("Abc", "", "", 0);
        assertEquals("Name must be at least 4 characters", AppHost.error(screen, R.id.input_text_name));
        submit("Edna Errors", "", "", 0);
        assertEquals("Email cannot be empty", AppHost.error(screen, R.id.input_text_email));
        // Without an "@" and a domain, "edna.errors" is rejected as an address.
        submit("Edna Errors", "edna.errors", "", 0);
        assertEquals("Please enter a valid email address", AppHost.error(screen, R.id.input_text_email));
        submit("Edna Errors", "edna@errors.test", "", 0);
        assertEquals("Password cannot be empty", AppHost.error(screen, R.id.input_text_password));
        // "abcd" has 4 characters, below the minimum of 5; "abcde" passes on the next step.
        submit("Edna Errors", "edna@errors.test", "abcd", 0);
        assertEquals("Password must be at least 5 characters", AppHost.error(screen, R.id.input_text_password));
        // Passing 0 leaves the radio buttons untouched, so with every field valid, the missing
        // gender is reported in an alert and no screen is opened.
        submit("Edna Errors", "edna@errors.test", "abcde", 0);
        assertEquals("Please choose your gender", alert());
        assertNull(AppHost.nextIntent());

        // Registering Tina first lets the name and email each hit the server's "taken" answer in
        // turn.
        AppHost.register("Tina Taken", "tina@taken.test");
        // Only the name is taken here, and the error shows both on the name field and in an alert.
        submit("Tina Taken", "edna@errors.test", "abcde", R.id.rb_male);
        AppHost.untilError(screen, R.id.input_text_name, "This name is already taken");
        assertEquals("This name is already taken", alert());
        // Now the email is taken while the name is free.
        submit("Edna Errors", "tina@taken.test", "abcde", R.id.rb_male);
        AppHost.untilError(screen, R.id.input_text_email, "This email is already registered");
        assertEquals("This email is already registered", alert());
        assertFalse(screen.isFinishing());
        assertNull(AppHost.nextIntent());
    }

    @Test
    public void failedRequestsEndSignUp() {
        // Both failure modes, HTTP 500 and no connection, must end in the same alert and keep the
        // form open.
        AppHost.failWith(500);
        submit("Fern Failing", "fern@register.test", "secret9", R.id.rb_female);
        LoginTest.untilAlert("Your account could not be created. Please try again.");
        AppHost.unreachable();
        submit("Fern Failing", "fern@register.test", "secret9", R.id.rb_female);
        LoginTest.untilAlert("Your account could not be created. Please try again.");
        assertFalse(screen.isFinishing());
    }

    /**
     * Fills the form and taps submit; `gender` is a radio button id, or 0 to leave the radio
     * buttons as they are. A choice checked on an earlier call is never cleared by this helper.
     */
    private void submit(String name, String email, String password, int gender) {
        ((EditText) screen.findViewById(R.id.input_name)).setText(name);
        ((EditText) screen.findViewById(R.id.input_email)).setText(email);
        ((EditText) screen.findViewById(R.id.input_password)).setText(password);
        if (gender != 0)
            ((RadioButton) screen.findViewById(gender)).setChecked(true);
        AppHost.click(screen.findViewById(R.id.btn_submit));
    }

    private static String alert() {
        // Casts the latest dialog to `SweetAlertDialog`, so if another kind of dialog is the
        // latest, a `ClassCastException` is thrown instead of returning text.
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText();
    }
}
