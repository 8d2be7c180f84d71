/*
 * Connects the edit screen's view fields to its layout and releases them again. bind looks up each
 * id in the source through the finder, casts the found view to the field's declared type and
 * stores it on the target. unbind sets each of those same ten fields back to null, so the target
 * keeps no view references after teardown.
 */
package com.nordatec.tamara.ui.post.edit;

import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordatec.tamara.R;

public class PostEditActivity$$ViewBinder<T extends com.nordatec.tamara.ui.post.edit.PostEditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the layout must contain all ten ids. The quoted field name is the
   * description the finder uses when a view is missing or cannot be cast.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused. Each pair of lines finds a view, then castView converts it
    // to that field's type, a Toolbar here.
    view = finder.findRequiredView(source, R.id.toolbar, "field '_toolbar'");
    target._toolbar = finder.castView(view, R.id.toolbar, "field '_toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field '_toolbarText'");
    target._toolbarText = finder.castView(view, R.id.toolbar_title, "field '_toolbarText'");
    view = finder.findRequiredView(source, R.id.input_title, "field '_titleText'");
    target._titleText = finder.castView(view, R.id.input_title, "field '_titleText'");
    view = finder.findRequiredView(source, R.id.label_max_title, "field '_maxTitleLabel'");
    target._maxTitleLabel = finder.castView(view, R.id.label_max_title, "field '_maxTitleLabel'");
    view = finder.findRequiredView(source, R.id.switch_anonymous, "field '_anonymous'");
    target._anonymous = finder.castView(view, R.id.switch_anonymous, "field '_anonymous'");
    view = finder.findRequiredView(source, R.id.input_desc, "field '_descText'");
    target._descText = finder.castView(view, R.id.input_desc, "field '_descText'");
    view = finder.findRequiredView(source, R.id.label_max_desc, "field '_maxDescLabel'");
    target._maxDescLabel = finder.castView(view, R.id.label_max_desc, "field '_maxDescLabel'");
    view = finder.findRequiredView(source, R.id.cardview_edit, "field '_cardviewEdit'");
    target._cardviewEdit = finder.castView(view, R.id.cardview_edit, "field '_cardviewEdit'");
    view = finder.findRequiredView(source, R.id.cardview_information, "field '_cardviewInformation'");
    target._cardviewInformation = finder.castView(view, R.id.cardview_information, "field '_cardviewInformation'");
    view = finder.findRequiredView(source, R.id.img_close, "field '_imgClose'");
    target._imgClose = finder.castView(view, R.id.img_close, "field '_imgClose'");
  }

  /**
   * Clears exactly the fields assigned in bind, so adding a binding above needs a matching null
   * here.
   */
  @Override public void unbind(T target) {
    target._toolbar = null;
    target._toolbarText = null;
    target._titleText = null;
    target._maxTitleLabel = null;
    target._anonymous = null;
    target._descText = null;
    target._maxDescLabel = null;
    target._cardviewEdit = null;
    target._cardviewInformation = null;
    target._imgClose = null;
  }
}
