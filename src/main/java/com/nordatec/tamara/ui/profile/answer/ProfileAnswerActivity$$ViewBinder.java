/*
 * Assigns the four views that ProfileAnswerActivity marks with @Bind to its fields through
 * ButterKnife, and clears them again on unbind.
 */
package com.nordatec.tamara.ui.profile.answer;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordatec.tamara.R;

public class ProfileAnswerActivity$$ViewBinder<T extends com.nordatec.tamara.ui.profile.answer.ProfileAnswerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required, so a layout missing any of these ids fails here with an
   * error naming the field given in the string. castView then assigns the view with the field's
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field '_refreshLayout'");
    target._refreshLayout = finder.castView(view, R.id.swipe_layout, "field '_refreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler, "field '_mRecyclerView'");
    target._mRecyclerView = finder.castView(view, R.id.recycler, "field '_mRecyclerView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field '_toolbar'");
    target._toolbar = finder.castView(view, R.id.toolbar, "field '_toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field '_toolbarText'");
    target._toolbarText = finder.castView(view, R.id.toolbar_title, "field '_toolbarText'");
  }

  /**
   * Sets every bound field back to null, so the activity stops holding the views after unbinding.
   */
  @Override public void unbind(T target) {
    target._refreshLayout = null;
    target._mRecyclerView = null;
    target._toolbar = null;
    target._toolbarText = null;
  }
}
