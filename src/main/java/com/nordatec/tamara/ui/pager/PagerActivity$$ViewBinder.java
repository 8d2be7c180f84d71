/*
 * ButterKnife binder that fills PagerActivity's pager and three indicator image fields by resource
 * ID and clears them again on unbind. findRequiredView throws when an ID is absent from the
 * layout, and the quoted field names only label that error.
 */
package com.nordatec.tamara.ui.pager;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.nordatec.tamara.R;

public class PagerActivity$$ViewBinder<T extends PagerActivity> implements ButterKnife.ViewBinder<T> {
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field '_viewPager'");
    target._viewPager = finder.castView(view, R.id.container, "field '_viewPager'");
    view = finder.findRequiredView(source, R.id.intro_indicator_0, "field '_zero'");
    target._zero = finder.castView(view, R.id.intro_indicator_0, "field '_zero'");
    view = finder.findRequiredView(source, R.id.intro_indicator_1, "field '_one'");
    target._one = finder.castView(view, R.id.intro_indicator_1, "field '_one'");
    view = finder.findRequiredView(source, R.id.intro_indicator_2, "field '_two'");
    target._two = finder.castView(view, R.id.intro_indicator_2, "field '_two'");
  }

  public void unbind(T target) {
    // Nulling the fields drops the activity's references to views from the old layout.
    target._viewPager = null;
    target._zero = null;
    target._one = null;
    target._two = null;
  }
}
