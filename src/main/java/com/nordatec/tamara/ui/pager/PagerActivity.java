/*
 * Intro screen that hosts a three-page ViewPager with a row of dot indicators. It tracks the
 * selected page and recolours the indicators on every selection. It also reports a screen view to
 * analytics on each resume. Back sends the task to the background instead of leaving the screen,
 * and close starts registration and finishes the given activity.
 */
package com.nordatec.tamara.ui.pager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordatec.tamara.R;
import com.nordatec.tamara.app.GoogleAnalyticsApplication;
import com.nordatec.tamara.ui.register.RegisterActivity;
import com.nordatec.tamara.util.Utils;
import com.google.android.gms.analytics.Tracker;

public class PagerActivity extends AppCompatActivity {

    PagerSectionsAdapter mSectionsPagerAdapter;

    @Bind(R.id.container) ViewPager _viewPager;
    @Bind(R.id.intro_indicator_0) ImageView _zero;
    @Bind(R.id.intro_indicator_1) ImageView _one;
    @Bind(R.id.intro_indicator_2) ImageView _two;

    ImageView[] indicators;

    private int page = 0;

    //GA
    private Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setCrashlytics(this);

        setContentView(R.layout.activity_pager);
        // Removing the window background means only the inflated layout draws behind the content.
        getWindow().setBackgroundDrawable(null);
        // Binding has to follow setContentView because the fields are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
        tracker = application.getDefaultTracker();

        mSectionsPagerAdapter = new PagerSectionsAdapter(getSupportFragmentManager());

        // Array order matches pager positions, so indicators[i] stands for page i.
        indicators = new ImageView[]{_zero, _one, _two};

        _viewPager.setAdapter(mSectionsPagerAdapter);

        // page starts at 0, so the first page and _zero are selected on start.
        _viewPager.setCurrentItem(this.page);
        updateIndicators(this.page);

        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                page = position;
                updateIndicators(page);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setAnalytics(tracker, "Pager Screen");
    }

    @Override
    public void onBackPressed() {
        // moveTaskToBack hides the whole task without finishing this activity.
        moveTaskToBack(true);
    }

    private void updateIndicators(int position) {

        // Only the indicator whose index equals position gets the selected drawable; for example,
        // position 1 highlights _one and resets _zero and _two.
        for (int i = 0; i < this.indicators.length; i++) {
            this.indicators[i].setBackgroundResource(
                    i == position ? R.drawable.custom_indicator_selected : R.drawable.custom_indicator_unselected
            );
        }
    }

    /**
     * Starts RegisterActivity from this activity, then finishes the activity passed in, which
     * PagerFragment supplies as its host.
     */
    public void close(Activity activity) {
        Utils.intent(this, RegisterActivity.class);
        activity.finish();
    }

}
