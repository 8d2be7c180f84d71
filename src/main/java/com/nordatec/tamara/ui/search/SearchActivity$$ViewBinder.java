/*
 * Connects SearchActivity's six view fields to the views of its inflated layout and clears them
 * again. bind looks each view up by resource id with findRequiredView, which fails with the quoted
 * field description when the id is absent, then castView converts it to the field's type. unbind
 * sets all six fields back to null so the activity stops holding its views.
 */
package com.nordatec.tamara.ui.search;

import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordatec.tamara.R;

public class SearchActivity$$ViewBinder<T extends com.nordatec.tamara.ui.search.SearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is where the finder searches, here the activity itself; each lookup is followed at once
   * by its cast because the local view is reused for the next field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field '_toolbar'");
    target._toolbar = finder.castView(view, R.id.toolbar, "field '_toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field '_toolbarText'");
    target._toolbarText = finder.castView(view, R.id.toolbar_title, "field '_toolbarText'");
    view = finder.findRequiredView(source, R.id.frame_layout, "field '_frameLayout'");
    target._frameLayout = finder.castView(view, R.id.frame_layout, "field '_frameLayout'");
    view = finder.findRequiredView(source, R.id.linear_search, "field '_linearSearch'");
    target._linearSearch = finder.castView(view, R.id.linear_search, "field '_linearSearch'");
    view = finder.findRequiredView(source, R.id.progressBar, "field '_progressBar'");
    target._progressBar = finder.castView(view, R.id.progressBar, "field '_progressBar'");
    view = finder.findRequiredView(source, R.id.cardview_add, "field '_cardviewAdd'");
    target._cardviewAdd = finder.castView(view, R.id.cardview_add, "field '_cardviewAdd'");
  }

  @Override public void unbind(T target) {
    target._toolbar = null;
    target._toolbarText = null;
    target._frameLayout = null;
    target._linearSearch = null;
    target._progressBar = null;
    target._cardviewAdd = null;
  }
}
