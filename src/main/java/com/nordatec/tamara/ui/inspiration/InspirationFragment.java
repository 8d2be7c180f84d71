/*
 * Shows inspiration categories as swipeable tabs. onCreateView binds the views and starts a
 * presenter, which calls back into the InspirationView methods below. A progress bar is shown
 * during the load. On success, each category becomes a tab title plus a bundle of its first item,
 * and both go to an InspirationAdapter. On failure or when offline, both the pager area and the
 * progress bar are hidden and an alert is shown.
 */
package com.nordatec.tamara.ui.inspiration;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordatec.tamara.R;
import com.nordatec.tamara.api.data.InspirationCategoryData;
import com.nordatec.tamara.app.GoogleAnalyticsApplication;
import com.nordatec.tamara.util.Utils;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class InspirationFragment extends Fragment implements InspirationView {

    private InspirationPresenterImp presenter;

    @Bind(R.id.linear_layout)
    LinearLayout _linearLayout;
    @Bind(R.id.viewpager)
    ViewPager _viewPager;
    @Bind(R.id.tablayout)
    TabLayout _tabLayout;
    @Bind(R.id.progressBar)
    ProgressBar _progressBar;

    private InspirationAdapter mAdapter;

    /**
     * The category titles and item bundles form parallel lists: index i in each describes the same
     * tab. The adapter reads them by reference.
     */
    private ArrayList<CharSequence> mCategoryList = new ArrayList<CharSequence>();
    private ArrayList<Bundle> mItemList = new ArrayList<Bundle>();

    private Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setCrashlytics(getActivity());

        // The cast requires the app's application class to be GoogleAnalyticsApplication, or
        // onCreate throws ClassCastException.
        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getActivity().getApplication();
        tracker = application.getDefaultTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_inspiration, container, false);
        ButterKnife.bind(this, rootView);

        // A new presenter and request are made every time the view is created, so returning to
        // this fragment reloads the data.
        presenter = new InspirationPresenterImp(this, getActivity());
        presenter.loadData();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.setAnalytics(tracker, "Fragment Inspiration");
    }

    @Override
    public void onInspirationPreProcess() {
        _progressBar.setVisibility(View.VISIBLE);
        _linearLayout.setVisibility(View.GONE);
    }

    @Override
    public void onInspirationSuccess(List<InspirationCategoryData> data) {
        // The network callback can arrive after the fragment has left its activity, and touching
        // views or the child fragment manager then would fail. The guard drops the result instead.
        if (!isAdded())
            return;
        _progressBar.setVisibility(View.GONE);
        _linearLayout.setVisibility(View.VISIBLE);

        // The lists are cleared first so that a repeat load replaces the tabs instead of appending
        // duplicates.
        mCategoryList.clear();
        mItemList.clear();

        for (int i = 0; i < data.size(); i++) {
            Bundle bundle = new Bundle();
            mCategoryList.add(Utils.HTMLFormattingString(data.get(i).getCategoryTitle()));
            // Only the first item of each category is shown. Each category must carry at least one
            // item, or get(0) throws.
            bundle.putString("bundle_inspiration_title", data.get(i).getItem().get(0).getInspirationTitle());
            bundle.putString("bundle_inspiration_content", data.get(i).getItem().get(0).getInspirationContent());
            bundle.putString("bundle_inspiration_layout", data.get(i).getItem().get(0).getInspirationLayout());
            bundle.putString("bundle_inspiration_location", data.get(i).getItem().get(0).getInspirationLocation());
            bundle.putString("bundle_inspiration_price", data.get(i).getItem().get(0).getInspirationPrice());
            bundle.putString("bundle_inspiration_type", data.get(i).getItem().get(0).getInspirationType());
            bundle.putString("bundle_inspiration_img", data.get(i).getItem().get(0).getInspirationImg());
            bundle.putString("bundle_inspiration_value", data.get(i).getItem().get(0).getInspirationValue());
            bundle.putString("bundle_inspiration_value_text", data.get(i).getItem().get(0).getInspirationValueText());
            bundle.putString("bundle_inspiration_main_color", data.get(i).getItem().get(0).getInspirationMainColor());
            bundle.putString("bundle_inspiration_desc_color", data.get(i).getItem().get(0).getInspirationDescColor());
            mItemList.add(bundle);
        }

        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        mAdapter = new InspirationAdapter(getChildFragmentManager(), mItemList, mCategoryList);
        // The offscreen limit equals the page count, so every page stays created. For example,
        // with 4 categories, all 4 item fragments are kept while swiping.
        _viewPager.setOffscreenPageLimit(data.size());
        _viewPager.setAdapter(mAdapter);

        // The tabs take their labels from the adapter's getPageTitle, so they match the category
        // list.
        _tabLayout.setupWithViewPager(_viewPager);
    }

    @Override
    public void onInspirationFailed() {
        if (!isAdded())
            return;
        _progressBar.setVisibility(View.GONE);
        _linearLayout.setVisibility(View.GONE);

        Utils.ErrorAlert(getActivity(), "Oops...", "There is no data");
    }

    @Override
    public void onInternetFailed() {
        // No isAdded check is needed here because the presenter calls this synchronously from
        // loadData, which runs inside onCreateView.
        _progressBar.setVisibility(View.GONE);
        _linearLayout.setVisibility(View.GONE);

        Utils.ErrorAlert(getActivity(), "Oops...", getActivity().getResources().getString(R.string.no_internet));
    }

}
