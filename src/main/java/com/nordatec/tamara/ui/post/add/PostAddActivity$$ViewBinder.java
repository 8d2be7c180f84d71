/*
 * Fills the post-add screen's annotated view fields from the layout by id, and clears them again
 * on unbind. bind looks up each id in the source with findRequiredView and then casts the view to
 * the field's declared type. unbind nulls the same ten fields so the target no longer holds its
 * views.
 */
package com.nordatec.tamara.ui.post.add;

import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordatec.tamara.R;

public class PostAddActivity$$ViewBinder<T extends PostAddActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: first find the view by id, then cast it to the field's type, such
   * as Toolbar or SwitchCompat. The quoted string names the field, so ButterKnife can report which
   * binding failed when a required view is absent or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field '_toolbar'");
    target._toolbar = finder.castView(view, R.id.toolbar, "field '_toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field '_toolbarText'");
    target._toolbarText = finder.castView(view, R.id.toolbar_title, "field '_toolbarText'");
    view = finder.findRequiredView(source, R.id.label_title, "field '_titleLabel'");
    target._titleLabel = finder.castView(view, R.id.label_title, "field '_titleLabel'");
    view = finder.findRequiredView(source, R.id.label_edit, "field '_editLabel'");
    target._editLabel = finder.castView(view, R.id.label_edit, "field '_editLabel'");
    view = finder.findRequiredView(source, R.id.switch_anonymous, "field '_anonymous'");
    target._anonymous = finder.castView(view, R.id.switch_anonymous, "field '_anonymous'");
    view = finder.findRequiredView(source, R.id.input_desc, "field '_descText'");
    target._descText = finder.castView(view, R.id.input_desc, "field '_descText'");
    view = finder.findRequiredView(source, R.id.label_max, "field '_maxLabel'");
    target._maxLabel = finder.castView(view, R.id.label_max, "field '_maxLabel'");
    view = finder.findRequiredView(source, R.id.cardview_add, "field '_cardviewAdd'");
    target._cardviewAdd = finder.castView(view, R.id.cardview_add, "field '_cardviewAdd'");
    view = finder.findRequiredView(source, R.id.cardview_information, "field '_cardviewInformation'");
    target._cardviewInformation = finder.castView(view, R.id.cardview_information, "field '_cardviewInformation'");
    view = finder.findRequiredView(source, R.id.img_close, "field '_imgClose'");
    target._imgClose = finder.castView(view, R.id.img_close, "field '_imgClose'");
  }

  /**
   * Resets exactly the fields that bind sets, so the views can be released after the target is
   * unbound.
   */
  @Override public void unbind(T target) {
    target._toolbar = null;
    target._toolbarText = null;
    target._titleLabel = null;
    target._editLabel = null;
    target._anonymous = null;
    target._descText = null;
    target._maxLabel = null;
    target._cardviewAdd = null;
    target._cardviewInformation = null;
    target._imgClose = null;
  }
}
