/*
 * Binds the four views ProfileQuestionActivity uses to its fields by resource id and clears them
 * on unbind. Each lookup uses findRequiredView, so a layout missing one of these ids fails at bind
 * time with the quoted field description instead of leaving a field null. Each found view is then
 * cast to the field's declared type.
 */
package com.nordatec.tamara.ui.profile.question;

import android.view.View;

import butterknife.ButterKnife;

import com.nordatec.tamara.R;

public class ProfileQuestionActivity$$ViewBinder<T extends ProfileQuestionActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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

  @Override public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views after unbinding.
    target._refreshLayout = null;
    target._mRecyclerView = null;
    target._toolbar = null;
    target._toolbarText = null;
  }
}
