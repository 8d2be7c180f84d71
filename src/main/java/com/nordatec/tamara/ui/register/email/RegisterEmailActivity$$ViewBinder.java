/*
 * Connects the email sign-up form to its activity. It looks up and casts the three input layouts,
 * three text fields and the gender radio group into the activity's fields, and attaches debounced
 * click listeners for submit and back. It also copies fourteen error and alert strings from
 * resources. unbind nulls the seven view fields and leaves the strings.
 */
package com.nordatec.tamara.ui.register.email;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordatec.tamara.R;

public class RegisterEmailActivity$$ViewBinder<T extends RegisterEmailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // and castView fails likewise when the view's type doesn't match the field, for example a view
    // that is not a TextInputLayout at input_text_name.
    view = finder.findRequiredView(source, R.id.input_text_name, "field 'nameError'");
    target.nameError = finder.castView(view, R.id.input_text_name, "field 'nameError'");
    view = finder.findRequiredView(source, R.id.input_name, "field 'inputName'");
    target.inputName = finder.castView(view, R.id.input_name, "field 'inputName'");
    view = finder.findRequiredView(source, R.id.input_text_email, "field 'emailError'");
    target.emailError = finder.castView(view, R.id.input_text_email, "field 'emailError'");
    view = finder.findRequiredView(source, R.id.input_email, "field 'inputEmail'");
    target.inputEmail = finder.castView(view, R.id.input_email, "field 'inputEmail'");
    view = finder.findRequiredView(source, R.id.input_text_password, "field 'passwordError'");
    target.passwordError = finder.castView(view, R.id.input_text_password, "field 'passwordError'");
    view = finder.findRequiredView(source, R.id.input_password, "field 'inputPassword'");
    target.inputPassword = finder.castView(view, R.id.input_password, "field 'inputPassword'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    // Submit and back are wired only as listeners, so the activity has no fields for those two
    // buttons.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    // DebouncingOnClickListener drops clicks that follow right after one it handled, so a quick
    // double tap on submit calls submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.label_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    // Strings are read from the resources of the context of source, so they follow the
    // configuration current at bind time.
    Resources res = finder.getContext(source).getResources();
    target.errorEmptyName = res.getString(R.string.register_step_error_empty_name);
    target.errorLengthName = res.getString(R.string.register_step_error_length_name);
    target.errorExistName = res.getString(R.string.register_step_error_exist_name);
    target.errorEmptyEmail = res.getString(R.string.register_step_error_empty_email);
    target.errorMatchEmail = res.getString(R.string.register_step_error_match_email);
    target.errorExistEmail = res.getString(R.string.register_step_error_exist_email);
    target.errorEmptyPassword = res.getString(R.string.register_step_error_empty_password);
    target.errorLengthPassword = res.getString(R.string.register_step_error_length_password);
    target.errorEmptyGender = res.getString(R.string.register_step_error_empty_gender);
    target.textFailed = res.getString(R.string.register_step_text_failed);
    target.alertFailed = res.getString(R.string.register_step_text_email_failed);
    target.alertOffline = res.getString(R.string.no_internet);
    target.alertTimeout = res.getString(R.string.network_timeout);
    target.progressing = res.getString(R.string.register_step_text_email_process);
  }

  /**
   * Only the seven view fields are cleared; the strings stay set, and the button listeners remain
   * on their views.
   */
  @Override public void unbind(T target) {
    target.nameError = null;
    target.inputName = null;
    target.emailError = null;
    target.inputEmail = null;
    target.passwordError = null;
    target.inputPassword = null;
    target.radioGroup = null;
  }
}
