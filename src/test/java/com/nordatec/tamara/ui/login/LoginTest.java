/*
 * Robolectric tests of login, where each test reaches LoginActivity from RegisterActivity by
 * tapping the login label in setUp. Accounts are created with AppHost.register, and then the form
 * is filled and submitted through submit(). The public static helpers submit, untilHome and
 * untilAlert are also used by other test classes (InspirationTest calls untilAlert), so changing
 * them affects those tests too.
 */
package com.nordatec.tamara.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.nordatec.tamara.AppHost;
import com.nordatec.tamara.R;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.ui.home.HomeActivity;
import com.nordatec.tamara.ui.profile.ProfileFragment;
import com.nordatec.tamara.ui.register.RegisterActivity;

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
import static org.junit.Assert.assertTrue;

/**
 * Log in from the register screen: the form's checks, wrong credentials, and a good login that
 * stores the user and opens Home on the profile tab.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity screen;

    @Before
    public void setUp() {
        AppHost.server();
        // Login is reached the way a user would reach it, from the register screen's login label,
        // and the activity started next is kept in screen.
        RegisterActivity register = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        AppHost.click(register.findViewById(R.id.label_login));
        screen = AppHost.next();
    }

    @Test
    public void logsInAndOpensProfile() {
        // Registers the account the login will use and keeps its id to compare with the stored
        // user.
        int id = AppHost.register("Lola Login", "lola@login.test").getUserId();

        submit(screen, "lola@login.test", "secret1");
        HomeActivity home = untilHome(screen);
        // A good login opens Home with ProfileFragment in its container.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfileFragment);
        // The signed-in user is stored under the preference.user key, with the same id and display
        // name as the registered account.
        Preference.User user = Preference.getInstance(home).getObject("preference.user", Preference.User.class);
        assertEquals(id, user.getUserId());
        assertEquals("Lola Login", user.getUserDisplayName());
    }

    @Test
    public void showsFieldErrorsAndRejectsWrongPassword() {
        AppHost.register("Walt Wrong", "walt@login.test");

        // The field checks run in this order: empty email, malformed email, then empty password;
        // each leaves its message on the matching input.
        submit(screen, "", "");
        assertEquals("Email cannot be empty", AppHost.error(screen, R.id.input_text_email));
        submit(screen, "walt@", "");
        assertEquals("Please enter a valid email address", AppHost.error(screen, R.id.input_text_email));
        submit(screen, "walt@login.test", "");
        assertEquals("Password cannot be empty", AppHost.error(screen, R.id.input_text_password));
        // None of the field errors above may show a dialog; only the wrong password below does.
        assertNull(ShadowDialog.getLatestDialog());

        submit(screen, "walt@login.test", "secret2");
        untilAlert("Wrong email or password.");
        assertFalse(screen.isFinishing());
        // A rejected login must leave no user under preference.user.
        assertNull(Preference.getInstance(screen).getObject("preference.user", Preference.User.class));
    }

    @Test
    public void unreachableServerEndsLoginOnce() {
        // With the server unreachable, the same wrong-credentials alert is expected.
        AppHost.unreachable();
        submit(screen, "una@login.test", "secret1");
        untilAlert("Wrong email or password.");
        // After 12 seconds the alert must still be the wrong-credentials one and the screen still
        // open, so the failure ends the login once.
        AppHost.pass(12000);
        untilAlert("Wrong email or password.");
        assertFalse(screen.isFinishing());
    }

    /** Types the email and password and taps log in. */
    public static void submit(LoginActivity screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.input_email)).setText(email);
        ((EditText) screen.findViewById(R.id.input_password)).setText(password);
        // The click goes through AppHost, so the fields are filled before the submit button sees
        // them.
        AppHost.click(screen.findViewById(R.id.btn_submit));
    }

    /** Waits for the login to finish the screen, then shows what it started. */
    public static HomeActivity untilHome(final Activity screen) {
        // Waits until screen.isFinishing() is true, then returns the activity AppHost.next()
        // gives, typed as HomeActivity by the caller.
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        return AppHost.next();
    }

    /** Waits for the error alert with the given message. */
    public static void untilAlert(final String message) {
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The condition holds only for a showing SweetAlertDialog of ERROR_TYPE whose
                // content text equals message; a null or other latest dialog keeps it waiting.
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof SweetAlertDialog && dialog.isShowing()
                        && ((SweetAlertDialog) dialog).getAlerType() == SweetAlertDialog.ERROR_TYPE
                        && message.equals(((SweetAlertDialog) dialog).getContentText());
            }
        });
    }

}
