/*
 * Binds the home screen's toolbar and bottom navigation bar to the activity's fields, and routes
 * clicks on the search image to the activity's search method. unbind clears only the two fields
 * and leaves the click listener on the view.
 */
package com.nordatec.tamara.ui.home;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.nordatec.tamara.R;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.bottom_navigation_bar, "field 'bottomNavigationBar'");
    target.bottomNavigationBar = finder.castView(view, R.id.bottom_navigation_bar, "field 'bottomNavigationBar'");
    view = finder.findRequiredView(source, R.id.img_search, "method 'search'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.search();
        }
      });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.bottomNavigationBar = null;
  }
}
