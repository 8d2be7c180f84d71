/*
 * Supplies the inspiration view pager with one page per category. Each page's fragment is built
 * from the bundle at the same index in the item list, and its tab title comes from the category
 * list. Both lists are held by reference, so the caller must fill them in step before setting the
 * adapter.
 */
package com.nordatec.tamara.ui.inspiration;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class InspirationAdapter extends FragmentPagerAdapter {

    private ArrayList<Bundle> mItemList;
    private ArrayList<CharSequence> mCategoryList;

    public InspirationAdapter(FragmentManager fm, ArrayList<Bundle> itemList, ArrayList<CharSequence> categoryList) {
        super(fm);
        mItemList = itemList;
        mCategoryList = categoryList;
    }

    @Override
    public Fragment getItem(int position) {
        return InspirationItemFragment.getInstance(mItemList.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCategoryList.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the category list alone, so the item list needs at least as many
        // entries or getItem throws for the extra positions.
        return mCategoryList.size();
    }
}
