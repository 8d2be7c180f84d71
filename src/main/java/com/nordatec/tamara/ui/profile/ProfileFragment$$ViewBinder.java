/*
 * Connects ProfileFragment's view fields to the views in its layout. bind takes each id in turn,
 * looks it up in source, casts it to the field's type and assigns it. unbind sets the same fields
 * back to null. The quoted descriptions such as "field '_profileImg'" appear only in ButterKnife's
 * error messages, so each one must match the field it belongs to.
 */
package com.nordatec.tamara.ui.profile;

import android.view.View;

import butterknife.ButterKnife;

import com.nordatec.tamara.R;

public class ProfileFragment$$ViewBinder<T extends com.nordatec.tamara.ui.profile.ProfileFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is required: findRequiredView throws if the layout lacks it, and castView throws if
   * the view is not the field's declared type. A layout without, for example, label_feedback
   * therefore fails here instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One temporary is reused for every lookup, and each result is assigned before the next
    // lookup.
    View view;
    view = finder.findRequiredView(source, R.id.img_background_profile, "field '_backgroundProfileImg'");
    target._backgroundProfileImg = finder.castView(view, R.id.img_background_profile, "field '_backgroundProfileImg'");
    view = finder.findRequiredView(source, R.id.img_profile, "field '_profileImg'");
    target._profileImg = finder.castView(view, R.id.img_profile, "field '_profileImg'");
    view = finder.findRequiredView(source, R.id.cb_follow, "field '_follow'");
    target._follow = finder.castView(view, R.id.cb_follow, "field '_follow'");
    view = finder.findRequiredView(source, R.id.linear_count_question, "field '_linearCountQuestion'");
    target._linearCountQuestion = finder.castView(view, R.id.linear_count_question, "field '_linearCountQuestion'");
    view = finder.findRequiredView(source, R.id.label_count_question, "field '_countQuestionLabel'");
    target._countQuestionLabel = finder.castView(view, R.id.label_count_question, "field '_countQuestionLabel'");
    view = finder.findRequiredView(source, R.id.linear_count_answer, "field '_linearCountAnswer'");
    target._linearCountAnswer = finder.castView(view, R.id.linear_count_answer, "field '_linearCountAnswer'");
    view = finder.findRequiredView(source, R.id.label_count_answer, "field '_countAnswerLabel'");
    target._countAnswerLabel = finder.castView(view, R.id.label_count_answer, "field '_countAnswerLabel'");
    view = finder.findRequiredView(source, R.id.label_count_agree, "field '_countAgreeLabel'");
    target._countAgreeLabel = finder.castView(view, R.id.label_count_agree, "field '_countAgreeLabel'");
    view = finder.findRequiredView(source, R.id.label_count_followers, "field '_countFollowerLabel'");
    target._countFollowerLabel = finder.castView(view, R.id.label_count_followers, "field '_countFollowerLabel'");
    view = finder.findRequiredView(source, R.id.progressBar, "field '_progressBar'");
    target._progressBar = finder.castView(view, R.id.progressBar, "field '_progressBar'");
    view = finder.findRequiredView(source, R.id.label_name, "field '_nameLabel'");
    target._nameLabel = finder.castView(view, R.id.label_name, "field '_nameLabel'");
    view = finder.findRequiredView(source, R.id.label_edit, "field '_editLabel'");
    target._editLabel = finder.castView(view, R.id.label_edit, "field '_editLabel'");
    view = finder.findRequiredView(source, R.id.label_desc, "field '_descLabel'");
    target._descLabel = finder.castView(view, R.id.label_desc, "field '_descLabel'");
    view = finder.findRequiredView(source, R.id.linear_location, "field '_linearLocation'");
    target._linearLocation = finder.castView(view, R.id.linear_location, "field '_linearLocation'");
    view = finder.findRequiredView(source, R.id.label_location, "field '_locationLabel'");
    target._locationLabel = finder.castView(view, R.id.label_location, "field '_locationLabel'");
    view = finder.findRequiredView(source, R.id.label_feedback, "field '_feedbackLabel'");
    target._feedbackLabel = finder.castView(view, R.id.label_feedback, "field '_feedbackLabel'");
  }

  /**
   * Clears exactly the sixteen fields that bind sets, so the target keeps no view references after
   * ButterKnife.unbind is called with it; any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target._backgroundProfileImg = null;
    target._profileImg = null;
    target._follow = null;
    target._linearCountQuestion = null;
    target._countQuestionLabel = null;
    target._linearCountAnswer = null;
    target._countAnswerLabel = null;
    target._countAgreeLabel = null;
    target._countFollowerLabel = null;
    target._progressBar = null;
    target._nameLabel = null;
    target._editLabel = null;
    target._descLabel = null;
    target._linearLocation = null;
    target._locationLabel = null;
    target._feedbackLabel = null;
  }
}
