/*
 * Wires the reset-code fragment's four view fields. bind looks up each view by its resource ID in
 * the source, casts it to the field's type and stores it on the target. unbind sets the same four
 * fields back to null so the views can be released.
 */
package com.nordatec.tamara.ui.forgot.reset;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordatec.tamara.R;

public class ResetPasswordFragment$$ViewBinder<T extends ResetPasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the ID is not in the layout, so a
    // field is never left null.
    view = finder.findRequiredView(source, R.id.label, "field '_label'");
    target._label = finder.castView(view, R.id.label, "field '_label'");
    view = finder.findRequiredView(source, R.id.input_text_code, "field '_codeError'");
    target._codeError = finder.castView(view, R.id.input_text_code, "field '_codeError'");
    view = finder.findRequiredView(source, R.id.input_code, "field '_codeText'");
    target._codeText = finder.castView(view, R.id.input_code, "field '_codeText'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field '_submitButton'");
    target._submitButton = finder.castView(view, R.id.btn_submit, "field '_submitButton'");
  }

  @Override public void unbind(T target) {
    target._label = null;
    target._codeError = null;
    target._codeText = null;
    target._submitButton = null;
  }
}
