/*
 * Attaches the inspiration screen's four views to the fragment's annotated fields. bind fills them
 * from an inflated layout, and unbind clears them again.
 */
package com.nordatec.tamara.ui.inspiration;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.nordatec.tamara.R;

public class InspirationFragment$$ViewBinder<T extends InspirationFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id in the source and cast to its field's type. The quoted field name
   * appears in the error raised when a required view is missing or has the wrong type, so the
   * layout must contain every one of these ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.linear_layout, "field '_linearLayout'");
    target._linearLayout = finder.castView(view, R.id.linear_layout, "field '_linearLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field '_viewPager'");
    target._viewPager = finder.castView(view, R.id.viewpager, "field '_viewPager'");
    view = finder.findRequiredView(source, R.id.tablayout, "field '_tabLayout'");
    target._tabLayout = finder.castView(view, R.id.tablayout, "field '_tabLayout'");
    view = finder.findRequiredView(source, R.id.progressBar, "field '_progressBar'");
    target._progressBar = finder.castView(view, R.id.progressBar, "field '_progressBar'");
  }

  /**
   * Nulling the fields drops the references to the old view tree, so any later use of a field
   * fails fast instead of touching detached views.
   */
  @Override public void unbind(T target) {
    target._linearLayout = null;
    target._viewPager = null;
    target._tabLayout = null;
    target._progressBar = null;
  }
}
