/*
 * Robolectric test of the intro PagerActivity shown at launch. It checks that the pager has three
 * pages, moves to each page without animation, and compares the page's text, background picture,
 * start button visibility and the three indicators against the arrays TEXTS, PICTURES and
 * INDICATORS. It then taps start on the last page and expects RegisterActivity. page() finds a
 * page's fragment by the tag its pager adapter gives it.
 */
package com.nordatec.tamara.ui.pager;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordatec.tamara.AppHost;
import com.nordatec.tamara.R;
import com.nordatec.tamara.ui.register.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The intro a new user sees: three pages with their texts and pictures, indicators that follow the
 * page, and a start button on the last page that opens the register screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PagerTest {

    /**
     * Index i of each array belongs to page i, so all three arrays must keep the same order and a
     * length of 3.
     */
    private static final int[] TEXTS = {
            R.string.pager_text_section_1, R.string.pager_text_section_2, R.string.pager_text_section_3};
    private static final int[] PICTURES = {
            R.drawable.pager_screen_1, R.drawable.pager_screen_2, R.drawable.pager_screen_3};
    private static final int[] INDICATORS = {
            R.id.intro_indicator_0, R.id.intro_indicator_1, R.id.intro_indicator_2};

    @Before
    public void setUp() {
        AppHost.server();
    }

    @Test
    public void pagesThroughIntroAndStartsRegister() {
        AppHost.launch();
        PagerActivity pager = AppHost.next();
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.container);
        assertEquals(3, viewPager.getAdapter().getCount());

        for (int page = 0; page < 3; page++) {
            // false skips the scroll animation, and 100 ms pass before the page fragment is read.
            viewPager.setCurrentItem(page, false);
            AppHost.pass(100);
            View shown = page(pager, page).getView();
            assertEquals(pager.getString(TEXTS[page]),
                    ((TextView) shown.findViewById(R.id.label_section)).getText().toString());
            // Pictures and indicators are compared by the resource id their drawable was created
            // from.
            assertEquals(PICTURES[page], shadowOf(shown.findViewById(R.id.img_section).getBackground()).getCreatedFromResId());
            // Only page 2, the last page, shows the start button.
            assertEquals(page == 2 ? View.VISIBLE : View.GONE, shown.findViewById(R.id.btn_start).getVisibility());
            for (int i = 0; i < 3; i++) {
                ImageView indicator = (ImageView) pager.findViewById(INDICATORS[i]);
                // Only the current page's indicator uses the selected drawable; for example, on
                // page 1 indicator 1 is selected while 0 and 2 are unselected.
                assertEquals(i == page ? R.drawable.custom_indicator_selected : R.drawable.custom_indicator_unselected,
                        shadowOf(indicator.getBackground()).getCreatedFromResId());
            }
        }

        View start = page(pager, 2).getView().findViewById(R.id.btn_start);
        AppHost.click(start);
        // Start must finish the intro, and RegisterActivity must be the next started activity.
        assertTrue(pager.isFinishing());
        assertEquals(RegisterActivity.class, AppHost.next().getClass());
    }

    /** The page's fragment, under the tag FragmentPagerAdapter gives it. */
    private static Fragment page(PagerActivity pager, int page) {
        // For page 2 the tag is android:switcher:, then the pager's id, then :2.
        return pager.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + page);
    }
}
