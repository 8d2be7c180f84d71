/*
 * Checks sign-up and sign-in through the Facebook and Google buttons on the register screen.
 * `signInWith` opens a fresh register screen and taps the button through `tap`, which checks which
 * sign-in activity was started, runs it under Robolectric and hands its result back to the
 * register screen. `signInWith` then waits for the register screen to finish and returns the
 * screen that follows. Each provider test signs in twice with the same identity: the first run
 * creates an account and leads to `RegisterStatusActivity`. The second reuses the stored user id
 * and lands on Home showing `ProfileFragment`.
 */
package com.nordatec.tamara.ui.register;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookActivity;
import com.facebook.GraphRequest;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.nordatec.tamara.AppHost;
import com.nordatec.tamara.R;
import com.nordatec.tamara.api.UserAPI;
import com.nordatec.tamara.api.data.UserData;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.ui.home.HomeActivity;
import com.nordatec.tamara.ui.login.LoginTest;
import com.nordatec.tamara.ui.profile.ProfileFragment;
import com.nordatec.tamara.ui.register.status.RegisterStatusActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-up or sign-in with Facebook and with Google from the register screen: a new account goes on
 * to the relationship step, a known one to Home's profile tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartySignInTest {

    @Before
    public void setUp() {
        AppHost.server();
    }

    @Test
    public void facebookSignsUpThenSignsIn() throws Exception {
        // The first sign-in has no existing account, so it ends on the relationship step.
        Activity first = signInWith(R.id.btn_facebook, FacebookActivity.class);
        assertEquals(RegisterStatusActivity.class, first.getClass());
        Preference.User user = storedUser();
        assertEquals(GraphRequest.TEST_NAME, user.getUserDisplayName());
        // Fetches the new account from the server using the stored id and auth code, then takes
        // the first entry of its data list.
        UserData data = Retrofit.setup().create(UserAPI.class)
                .data(user.getUserId(), user.getUserAuthCode()).execute().body().getData().get(0);
        assertEquals(GraphRequest.TEST_EMAIL, data.getUserEmail());
        assertEquals("m", data.getUserGender());

        assertProfileTab(signInWith(R.id.btn_facebook, FacebookActivity.class));
        // The same id on the second run shows that it matched the existing account instead of
        // creating another one.
        assertEquals(user.getUserId(), storedUser().getUserId());
    }

    @Test
    public void googleSignsUpThenSignsIn() {
        Activity first = signInWith(R.id.btn_google, SignInHubActivity.class);
        assertEquals(RegisterStatusActivity.class, first.getClass());
        Preference.User user = storedUser();
        assertEquals(SignInHubActivity.TEST_DISPLAY_NAME, user.getUserDisplayName());
        assertEquals(SignInHubActivity.TEST_EMAIL, user.getUserEmail());
        // After a Google sign-up the stored image is an empty string.
        assertEquals("", user.getUserImg());

        assertProfileTab(signInWith(R.id.btn_google, SignInHubActivity.class));
        assertEquals(user.getUserId(), storedUser().getUserId());
    }

    @Test
    public void failedSignInsEndInAlert() {
        // One register screen is reused for both failures, so the check at the end shows it stayed
        // open through both.
        RegisterActivity register = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        AppHost.failWith(500);
        tap(register, R.id.btn_google, SignInHubActivity.class);
        LoginTest.untilAlert("Could not sign you in. Please try again.");
        AppHost.unreachable();
        tap(register, R.id.btn_google, SignInHubActivity.class);
        LoginTest.untilAlert("Could not sign you in. Please try again.");
        // A failed sign-in leaves the user on the register screen rather than moving on.
        assertFalse(register.isFinishing());
    }

    /**
     * Taps the sign-in button on the register screen, plays the OS's part for the sign-in activity
     * it starts for a result, and shows the screen the app goes on to.
     */
    private static Activity signInWith(int button, Class<? extends Activity> signIn) {
        // A new register screen is started on every call, so a test's first and second sign-ins do
        // not share one screen.
        final RegisterActivity register = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        tap(register, button, signIn);
        // Waiting for the register screen to finish ensures the next screen has been started
        // before `AppHost.next()` reads it.
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return register.isFinishing();
            }
        });
        return AppHost.next();
    }

    /** Taps the sign-in button and plays the OS's part for the sign-in activity it starts. */
    private static void tap(RegisterActivity register, int button, Class<? extends Activity> signIn) {
        AppHost.click(register.findViewById(button));
        Intent started = AppHost.nextIntent();
        // The intent the click started must target the given sign-in class; a different provider
        // fails here.
        assertEquals(signIn.getName(), started.getComponent().getClassName());

        // Builds and sets up the sign-in activity with the very intent that was started; its
        // shadow exposes the result code and data that activity set.
        ShadowActivity shadow = shadowOf(Robolectric.buildActivity(signIn, started).setup().get());
        // The result goes back to the register screen matched to the started intent, so the
        // register screen handles it as the answer to that request.
        shadowOf(register).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
    }

    private static Preference.User storedUser() {
        // Reads the user object the app saved under "preference.user"; the id comparisons depend
        // on this key.
        return Preference.getInstance(RuntimeEnvironment.getApplication()).getObject("preference.user", Preference.User.class);
    }

    private static void assertProfileTab(Activity home) {
        assertEquals(HomeActivity.class, home.getClass());
        // Home's container fragment being a `ProfileFragment` is what marks the profile tab.
        assertTrue(((HomeActivity) home).getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfileFragment);
    }
}
