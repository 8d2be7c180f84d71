/*
 * Binds the four views of the forgot-password layout into the fragment's fields by view id, and
 * releases them again. bind looks up each id under the given source and casts the view to the
 * field's type.
 */
package com.nordatec.tamara.ui.forgot;

import android.view.View;

import butterknife.ButterKnife;

import com.nordatec.tamara.R;

public class ForgotPasswordFragment$$ViewBinder<T extends com.nordatec.tamara.ui.forgot.ForgotPasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing, so the layout
    // must contain all four views.
    view = finder.findRequiredView(source, R.id.input_text_email, "field '_emailError'");
    target._emailError = finder.castView(view, R.id.input_text_email, "field '_emailError'");
    view = finder.findRequiredView(source, R.id.input_email, "field '_emailText'");
    target._emailText = finder.castView(view, R.id.input_email, "field '_emailText'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field '_submitButton'");
    target._submitButton = finder.castView(view, R.id.btn_submit, "field '_submitButton'");
    view = finder.findRequiredView(source, R.id.label_back, "field '_backLabel'");
    target._backLabel = finder.castView(view, R.id.label_back, "field '_backLabel'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the fragment's references to the views; using them after unbind
    // gives null.
    target._emailError = null;
    target._emailText = null;
    target._submitButton = null;
    target._backLabel = null;
  }
}
