/*
 * Binds the five views of the confirm-password layout into the fragment's fields by view id, and
 * releases them again. The layout pairs each password EditText with its TextInputLayout, and the
 * layout is the field whose name ends in Error. bind looks up each id under the given source and
 * casts the view to the field's type.
 */
package com.nordatec.tamara.ui.forgot.confirm;

import android.view.View;

import butterknife.ButterKnife;

import com.nordatec.tamara.R;

public class ConfirmPasswordFragment$$ViewBinder<T extends com.nordatec.tamara.ui.forgot.confirm.ConfirmPasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing, so the layout
    // must contain all five views.
    view = finder.findRequiredView(source, R.id.input_text_new_password, "field '_newPasswordError'");
    target._newPasswordError = finder.castView(view, R.id.input_text_new_password, "field '_newPasswordError'");
    view = finder.findRequiredView(source, R.id.input_new_password, "field '_newPasswordText'");
    target._newPasswordText = finder.castView(view, R.id.input_new_password, "field '_newPasswordText'");
    view = finder.findRequiredView(source, R.id.input_text_confirm_password, "field '_confirmPasswordError'");
    target._confirmPasswordError = finder.castView(view, R.id.input_text_confirm_password, "field '_confirmPasswordError'");
    view = finder.findRequiredView(source, R.id.input_confirm_password, "field '_confirmPasswordText'");
    target._confirmPasswordText = finder.castView(view, R.id.input_confirm_password, "field '_confirmPasswordText'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field '_submitButton'");
    target._submitButton = finder.castView(view, R.id.btn_submit, "field '_submitButton'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the fragment's references to the views; using them after unbind
    // gives null.
    target._newPasswordError = null;
    target._newPasswordText = null;
    target._confirmPasswordError = null;
    target._confirmPasswordText = null;
    target._submitButton = null;
  }
}
