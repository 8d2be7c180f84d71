/*
 * Walks the three steps of ForgotPasswordActivity: email, code and new password. Each step is a
 * fragment swapped into R.id.container and submitted through btn_submit by type(). The first test
 * reaches the screen through the register and login links and reads the issued code with
 * AppHost.resetCode. It ends by logging in on the LoginActivity that was opened earlier. The
 * second test makes each step fail twice, once by HTTP 500 and once by an unreachable server, then
 * calls AppHost.server() before the submit that must move on.
 */
package com.nordatec.tamara.ui.forgot;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.nordatec.tamara.AppHost;
import com.nordatec.tamara.R;
import com.nordatec.tamara.ui.forgot.confirm.ConfirmPasswordFragment;
import com.nordatec.tamara.ui.forgot.reset.ResetPasswordFragment;
import com.nordatec.tamara.ui.login.LoginActivity;
import com.nordatec.tamara.ui.login.LoginTest;
import com.nordatec.tamara.ui.register.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Resetting a forgotten password from the login screen in three steps, with the code the server
 * mails (prints); afterwards only the new password logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /**
     * Set by each test before type() or untilStep runs.
     */
    private ForgotPasswordActivity screen;

    @Before
    public void setUp() {
        AppHost.server();
    }

    @Test
    public void resetsPasswordWithMailedCode() {
        // The account's old password is secret1, which is tried again at the end and must fail.
        AppHost.register("Fred Forgot", "fred@forgot.test");
        RegisterActivity register = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        AppHost.click(register.findViewById(R.id.label_login));
        LoginActivity login = AppHost.next();
        AppHost.click(login.findViewById(R.id.label_forgot));
        screen = AppHost.next();

        type(R.id.input_email, "nobody@forgot.test");
        // An unknown email shows both an error on the email field and the alert.
        AppHost.untilError(screen, R.id.input_text_email, "This email is not registered");
        LoginTest.untilAlert("This email is not registered");

        type(R.id.input_email, "fred@forgot.test");
        untilStep(ResetPasswordFragment.class);
        assertTrue(AppHost.texts(screen).contains("We have sent a code to fred@forgot.test. Enter it below."));

        // A wrong code only raises the alert; the step stays, so the right code can be typed into
        // the same field.
        type(R.id.input_code, "wrong");
        LoginTest.untilAlert("Something went wrong. Please try again.");
        type(R.id.input_code, AppHost.resetCode("fred@forgot.test"));
        untilStep(ConfirmPasswordFragment.class);

        ((EditText) screen.findViewById(R.id.input_confirm_password)).setText("newpass2");
        // Confirm is filled first, then type() sets the new password and submits. The mismatch
        // shows as an error on the confirm field.
        type(R.id.input_new_password, "newpass1");
        assertEquals("Passwords do not match", AppHost.error(screen, R.id.input_text_confirm_password));
        ((EditText) screen.findViewById(R.id.input_confirm_password)).setText("newpass1");
        type(R.id.input_new_password, "newpass1");
        // A matching pair finishes the activity with a toast, leaving the login screen underneath.
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals("Your password has been changed. Please log in.", ShadowToast.getTextOfLatestToast());

        // The old password now fails and login stays open; the new one reaches Home.
        LoginTest.submit(login, "fred@forgot.test", "secret1");
        LoginTest.untilAlert("Wrong email or password.");
        assertFalse(login.isFinishing());
        LoginTest.submit(login, "fred@forgot.test", "newpass1");
        LoginTest.untilHome(login);
    }

    @Test
    public void failedRequestsEndEachStep() {
        AppHost.register("Faye Forgetful", "fay@forgot.test");
        screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ForgotPasswordActivity.class));
        failBoth(R.id.input_email, "fay@forgot.test");
        // Called before the submit that must succeed, since failBoth left the server unreachable.
        AppHost.server();
        type(R.id.input_email, "fay@forgot.test");
        untilStep(ResetPasswordFragment.class);
        // The server is failing, so any code fails and a fixed value is enough.
        failBoth(R.id.input_code, "000000");
        AppHost.server();
        type(R.id.input_code, AppHost.resetCode("fay@forgot.test"));
        untilStep(ConfirmPasswordFragment.class);
        ((EditText) screen.findViewById(R.id.input_confirm_password)).setText("newpass1");
        failBoth(R.id.input_new_password, "newpass1");
    }

    /** Submits the step first to a server answering 500, then to none; each ends in the alert. */
    private void failBoth(int field, String text) {
        // Both failures end in the same generic alert, so the test checks only that each ends, not
        // which failure occurred.
        AppHost.failWith(500);
        type(field, text);
        LoginTest.untilAlert("Something went wrong. Please try again.");
        AppHost.unreachable();
        type(field, text);
        LoginTest.untilAlert("Something went wrong. Please try again.");
    }

    /** Types into the current step's field and taps its button. */
    private void type(int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
        AppHost.click(screen.findViewById(R.id.btn_submit));
    }

    /**
     * Polls until the container holds the fragment of the given step.
     */
    private void untilStep(final Class<? extends Fragment> step) {
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return step.isInstance(screen.getSupportFragmentManager().findFragmentById(R.id.container));
            }
        });
    }
}
