/*
 * Connects the answer screen's view fields to the views of its layout and clears them again. bind
 * looks up each view by id in the given source with findRequiredView, casts it to the field's type
 * and assigns it. The quoted field name is what appears in the error when a view is missing.
 * unbind sets the same eight fields back to null.
 */
package com.nordatec.tamara.ui.post.answer;

import android.view.View;

import butterknife.ButterKnife;

import com.nordatec.tamara.R;

public class PostAnswerActivity$$ViewBinder<T extends com.nordatec.tamara.ui.post.answer.PostAnswerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs during ButterKnife.bind(this) in onCreate, after setContentView, so every id here must
   * exist in the inflated layout.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field '_toolbar'");
    target._toolbar = finder.castView(view, R.id.toolbar, "field '_toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field '_toolbarText'");
    target._toolbarText = finder.castView(view, R.id.toolbar_title, "field '_toolbarText'");
    view = finder.findRequiredView(source, R.id.label_title, "field '_titleLabel'");
    target._titleLabel = finder.castView(view, R.id.label_title, "field '_titleLabel'");
    view = finder.findRequiredView(source, R.id.switch_anonymous, "field '_anonymous'");
    target._anonymous = finder.castView(view, R.id.switch_anonymous, "field '_anonymous'");
    view = finder.findRequiredView(source, R.id.editor, "field '_editor'");
    target._editor = finder.castView(view, R.id.editor, "field '_editor'");
    view = finder.findRequiredView(source, R.id.cardview_information, "field '_cardviewInformation'");
    target._cardviewInformation = finder.castView(view, R.id.cardview_information, "field '_cardviewInformation'");
    view = finder.findRequiredView(source, R.id.img_close, "field '_imgClose'");
    target._imgClose = finder.castView(view, R.id.img_close, "field '_imgClose'");
    view = finder.findRequiredView(source, R.id.scrollView, "field '_scrollView'");
    target._scrollView = finder.castView(view, R.id.scrollView, "field '_scrollView'");
  }

  /**
   * Must list the same fields as bind; a field left out here keeps holding its view.
   */
  @Override public void unbind(T target) {
    target._toolbar = null;
    target._toolbarText = null;
    target._titleLabel = null;
    target._anonymous = null;
    target._editor = null;
    target._cardviewInformation = null;
    target._imgClose = null;
    target._scrollView = null;
  }
}
