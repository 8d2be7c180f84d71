package com.nordatec.tamara.ui.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The three intro pages. PagerFragment numbers its sections from 1, so page 0 is section 1.
 */
public class PagerSectionsAdapter extends FragmentPagerAdapter {

    public PagerSectionsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return PagerFragment.newInstance(position + 1);
    }

    @Override
    public int getCount() {
        return 3;
    }
}
