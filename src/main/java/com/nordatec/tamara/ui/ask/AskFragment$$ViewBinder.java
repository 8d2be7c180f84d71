/*
 * Connects each annotated view field of AskFragment to its view in the inflated layout, and clears
 * those fields again on unbind.
 */
package com.nordatec.tamara.ui.ask;

import android.view.View;

import butterknife.ButterKnife;

import com.nordatec.tamara.R;

public class AskFragment$$ViewBinder<T extends AskFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call looks up a view by its id and fails with the quoted field
   * description when the layout lacks it. castView then converts the view to the field's type, so
   * a layout whose ids or widget types differ from the fields stops binding at the first mismatch.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tooltip, "field '_toolTipRelativeLayout'");
    target._toolTipRelativeLayout = finder.castView(view, R.id.tooltip, "field '_toolTipRelativeLayout'");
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
    view = finder.findRequiredView(source, R.id.cardview_add, "field '_cardviewAdd'");
    target._cardviewAdd = finder.castView(view, R.id.cardview_add, "field '_cardviewAdd'");
    view = finder.findRequiredView(source, R.id.cardview_information, "field '_cardviewInformation'");
    target._cardviewInformation = finder.castView(view, R.id.cardview_information, "field '_cardviewInformation'");
    view = finder.findRequiredView(source, R.id.img_close, "field '_closeImg'");
    target._closeImg = finder.castView(view, R.id.img_close, "field '_closeImg'");
  }

  /**
   * Every field set in bind is set back to null here, so the fragment keeps no references to views
   * from a destroyed layout.
   */
  @Override public void unbind(T target) {
    target._toolTipRelativeLayout = null;
    target._titleText = null;
    target._maxTitleLabel = null;
    target._anonymous = null;
    target._descText = null;
    target._maxDescLabel = null;
    target._cardviewAdd = null;
    target._cardviewInformation = null;
    target._closeImg = null;
  }
}
