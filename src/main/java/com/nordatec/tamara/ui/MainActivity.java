package com.nordatec.tamara.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.ui.home.HomeActivity;
import com.nordatec.tamara.ui.pager.PagerActivity;
import com.nordatec.tamara.util.Utils;

/**
 * Launcher without a layout. A stored user goes straight to home; anyone else sees the intro pager,
 * which leads on to registration. It finishes at once, so back never returns here.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setCrashlytics(this);

        Preference.User userPreference = Preference.getInstance(this).getObject("preference.user", Preference.User.class);

        Utils.intent(this, userPreference != null ? HomeActivity.class : PagerActivity.class);
        finish();
    }
}
