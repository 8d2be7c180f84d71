package com.nordatec.tamara.ui.forgot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.nordatec.tamara.R;
import com.nordatec.tamara.util.Utils;

/**
 * Hosts the three forgot-password steps: ForgotPasswordFragment, then ResetPasswordFragment, then
 * ConfirmPasswordFragment. The steps pass the email and the code through the static fields.
 */
public class ForgotPasswordActivity extends AppCompatActivity {

    /**
     * Set by ForgotPasswordFragment, read by the reset and confirm steps.
     */
    public static String email;
    /**
     * Set by ResetPasswordFragment, read by the confirm step.
     */
    public static String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setCrashlytics(this);
        setContentView(R.layout.activity_forgot_password);

        // Only on a fresh start: after a re-creation the fragment manager restores the current step.
        if (savedInstanceState == null)
            setFragment(new ForgotPasswordFragment());
    }

    /**
     * Shows the next step in place of the current one. Steps are not put on the back stack, so back
     * leaves the whole flow.
     */
    public void setFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    public void close() {
        finish();
    }
}
