/*
 * Connects each annotated view field of ProfileViewActivity to the view with the matching resource
 * id and disconnects them again. bind looks every id up through the given Finder in the source
 * object, then casts the result to the field's type. unbind sets the same fields back to null.
 * bind has to run after the activity has set its layout, because the ids are looked up in that
 * inflated hierarchy.
 */
package com.nordatec.tamara.ui.profile.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordatec.tamara.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * T extends ProfileViewActivity, so a subclass can be bound with the same code. The fields are
 * package-private, which lets this class in the same package assign them directly.
 */
public class ProfileViewActivity$$ViewBinder<T extends ProfileViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * When the activity binds itself, source is the activity. One local view is reused for each pair
   * of steps: find the view, then cast and assign it. The quoted string names the field, so an
   * error message can say which one failed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view with R.id.toolbar. A partly bound activity
    // is therefore never returned silently. The same holds for each lookup below.
    view = finder.findRequiredView(source, R.id.toolbar, "field '_toolbar'");
    // castView converts to the declared field type, here Toolbar. If the layout declares a
    // different widget class under this id, binding fails here rather than later.
    target._toolbar = finder.castView(view, R.id.toolbar, "field '_toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field '_toolbarText'");
    target._toolbarText = finder.castView(view, R.id.toolbar_title, "field '_toolbarText'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field '_refreshLayout'");
    target._refreshLayout = finder.castView(view, R.id.swipe_layout, "field '_refreshLayout'");
    view = finder.findRequiredView(source, R.id.container, "field '_container'");
    target._container = finder.castView(view, R.id.container, "field '_container'");
    view = finder.findRequiredView(source, R.id.img_background_profile, "field '_backgroundProfileImg'");
    target._backgroundProfileImg = finder.castView(view, R.id.img_background_profile, "field '_backgroundProfileImg'");
    // The layout must use CircleImageView for img_profile, because the field's type is
    // CircleImageView and not a plain ImageView.
    view = finder.findRequiredView(source, R.id.img_profile, "field '_profileImg'");
    target._profileImg = finder.castView(view, R.id.img_profile, "field '_profileImg'");
    // cb_follow has to be a CheckBox, since the activity attaches an OnCheckedChangeListener and
    // calls setChecked on it.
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
    // label_count_agree and label_count_followers have no enclosing row field bound. Only the
    // question and answer rows get click handlers in the activity.
    view = finder.findRequiredView(source, R.id.label_count_agree, "field '_countAgreeLabel'");
    target._countAgreeLabel = finder.castView(view, R.id.label_count_agree, "field '_countAgreeLabel'");
    view = finder.findRequiredView(source, R.id.label_count_followers, "field '_countFollowerLabel'");
    target._countFollowerLabel = finder.castView(view, R.id.label_count_followers, "field '_countFollowerLabel'");
    view = finder.findRequiredView(source, R.id.label_name, "field '_nameLabel'");
    target._nameLabel = finder.castView(view, R.id.label_name, "field '_nameLabel'");
    view = finder.findRequiredView(source, R.id.label_desc, "field '_descLabel'");
    target._descLabel = finder.castView(view, R.id.label_desc, "field '_descLabel'");
    view = finder.findRequiredView(source, R.id.linear_location, "field '_linearLocation'");
    target._linearLocation = finder.castView(view, R.id.linear_location, "field '_linearLocation'");
    view = finder.findRequiredView(source, R.id.label_location, "field '_locationLabel'");
    target._locationLabel = finder.castView(view, R.id.label_location, "field '_locationLabel'");
    view = finder.findRequiredView(source, R.id.linear_birthday, "field '_linearBirthday'");
    target._linearBirthday = finder.castView(view, R.id.linear_birthday, "field '_linearBirthday'");
    view = finder.findRequiredView(source, R.id.label_birthday, "field '_birthdayLabel'");
    target._birthdayLabel = finder.castView(view, R.id.label_birthday, "field '_birthdayLabel'");
    view = finder.findRequiredView(source, R.id.linear_gender, "field '_linearGender'");
    target._linearGender = finder.castView(view, R.id.linear_gender, "field '_linearGender'");
    view = finder.findRequiredView(source, R.id.label_gender, "field '_genderLabel'");
    target._genderLabel = finder.castView(view, R.id.label_gender, "field '_genderLabel'");
    view = finder.findRequiredView(source, R.id.linear_status, "field '_linearStatus'");
    target._linearStatus = finder.castView(view, R.id.linear_status, "field '_linearStatus'");
    view = finder.findRequiredView(source, R.id.label_status, "field '_statusLabel'");
    target._statusLabel = finder.castView(view, R.id.label_status, "field '_statusLabel'");
  }

  /**
   * unbind clears all twenty-three fields that bind assigned, so the activity stops holding views.
   * Any later access to one of these fields without a null check would throw a
   * NullPointerException. onToolbar is the only method that guards against this, and it checks
   * _toolbar alone.
   */
  @Override public void unbind(T target) {
    target._toolbar = null;
    target._toolbarText = null;
    target._refreshLayout = null;
    target._container = null;
    target._backgroundProfileImg = null;
    target._profileImg = null;
    target._follow = null;
    target._linearCountQuestion = null;
    target._countQuestionLabel = null;
    target._linearCountAnswer = null;
    target._countAnswerLabel = null;
    target._countAgreeLabel = null;
    target._countFollowerLabel = null;
    target._nameLabel = null;
    target._descLabel = null;
    target._linearLocation = null;
    target._locationLabel = null;
    target._linearBirthday = null;
    target._birthdayLabel = null;
    target._linearGender = null;
    target._genderLabel = null;
    target._linearStatus = null;
    target._statusLabel = null;
  }
}
