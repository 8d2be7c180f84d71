/*
 * Each test signs a user in, starts RegisterStatusActivity through open() and clicks its views
 * with AppHost. It then checks the latest dialog, the next activity or intent, and for the submit
 * case the status stored on the server. Network results arrive later, so the tests poll with
 * AppHost.until or LoginTest.untilAlert instead of asserting right after a click. Failure modes
 * are switched on just before the click that should meet them, with AppHost.failWith or
 * AppHost.unreachable. assertProfileTab is shared by the submit and skip paths, since both must
 * land on Home showing ProfileFragment.
 */
package com.nordatec.tamara.ui.register.status;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.nordatec.tamara.AppHost;
import com.nordatec.tamara.R;
import com.nordatec.tamara.api.UserAPI;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.ui.home.HomeActivity;
import com.nordatec.tamara.ui.login.LoginTest;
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
 * The relationship step after sign-up: submit a choice or skip, both landing on Home's profile tab;
 * back asks, then signs out and returns to the register screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterStatusTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test starts after the same AppHost.server() call and
        // before any sign-in or failure switch.
        AppHost.server();
    }

    @Test
    public void submitsChoiceAndOpensProfile() throws Exception {
        // The returned user's id and auth code are kept so the stored status can be read back from
        // the API at the end.
        Preference.User user = AppHost.signIn("Mara Married", "mara@status.test");
        final RegisterStatusActivity screen = open();

        // Submitting with no radio button checked must only show the prompt; nextIntent being null
        // proves nothing was started.
        AppHost.click(screen.findViewById(R.id.btn_submit));
        assertEquals("Please choose your relationship status",
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        assertNull(AppHost.nextIntent());

        ((RadioButton) screen.findViewById(R.id.rb_married)).setChecked(true);
        AppHost.click(screen.findViewById(R.id.btn_submit));
        // Submit waits on a network reply, so the test polls until the screen is finishing instead
        // of checking right after the click.
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertProfileTab(AppHost.<Activity>next());
        // Reads the user record through the same Retrofit UserAPI the app uses, taking the first
        // data item, so the check covers what the server stored and not just the screen.
        assertEquals("Married", Retrofit.setup().create(UserAPI.class)
                .data(user.getUserId(), user.getUserAuthCode()).execute().body().getData().get(0)
                .getUserRelationshipStatus());
    }

    @Test
    public void skipOpensProfileAndBackSignsOut() {
        AppHost.signIn("Sam Skipper", "sam@status.test");
        RegisterStatusActivity screen = open();
        AppHost.click(screen.findViewById(R.id.label_skip));
        // Skip is checked straight after the click with no wait, so it must finish the screen
        // without waiting for a reply.
        assertTrue(screen.isFinishing());
        assertProfileTab(AppHost.<Activity>next());

        // A fresh screen is started because the first one finished when skip was tapped.
        screen = open();
        screen.onBackPressed();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Cancel registration?", dialog.getTitleText());
        // Cancel on the confirmation must leave the screen open and start nothing.
        AppHost.click(dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button));
        assertFalse(screen.isFinishing());
        assertNull(AppHost.nextIntent());

        // Back is pressed again to get a new confirmation. Confirming must finish the screen,
        // clear the stored preference.user entry and start RegisterActivity.
        screen.onBackPressed();
        dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        AppHost.click(dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        assertTrue(screen.isFinishing());
        assertNull(Preference.getInstance(screen).getObject("preference.user", Preference.User.class));
        assertEquals(RegisterActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());
    }

    @Test
    public void failedSubmitsEndOnce() {
        AppHost.signIn("Fritz Failing", "fritz@status.test");
        RegisterStatusActivity screen = open();
        ((RadioButton) screen.findViewById(R.id.rb_married)).setChecked(true);
        // Three rounds, each expecting the same alert: an HTTP 500 reply, then an unreachable
        // server, then the alert checked again after AppHost.pass(12000) lets 12000 ms go by. The
        // screen must still be open after all three.
        AppHost.failWith(500);
        AppHost.click(screen.findViewById(R.id.btn_submit));
        LoginTest.untilAlert("Your status could not be saved. Please try again.");
        AppHost.unreachable();
        AppHost.click(screen.findViewById(R.id.btn_submit));
        LoginTest.untilAlert("Your status could not be saved. Please try again.");
        AppHost.pass(12000);
        LoginTest.untilAlert("Your status could not be saved. Please try again.");
        assertFalse(screen.isFinishing());
    }

    private static RegisterStatusActivity open() {
        // Uses an explicit intent built from the Robolectric application context. Every test signs
        // in before calling it.
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), RegisterStatusActivity.class));
    }

    private static void assertProfileTab(Activity home) {
        // The class is checked first, so the HomeActivity cast on the next line cannot throw
        // ClassCastException. The parameter is Activity because callers get it from
        // AppHost.<Activity>next().
        assertEquals(HomeActivity.class, home.getClass());
        assertTrue(((HomeActivity) home).getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfileFragment);
    }
}
