/*
 * Wires RegisterStatusActivity's views, clicks and strings. bind looks up the radio group and the
 * two buttons in the given source, attaches click handlers that call the activity's submit and
 * skip, and copies ten string resources into its fields. Lookups use findRequiredView, so a layout
 * that lacks any of these ids fails during bind rather than later. unbind clears only the radio
 * group reference, leaving the strings and click listeners in place.
 */
package com.nordatec.tamara.ui.register.status;

import android.content.res.Resources;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordatec.tamara.R;

public class RegisterStatusActivity$$ViewBinder<T extends RegisterStatusActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    // The same local variable is reused for each view; the listeners capture target, not the view.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // doesn't call submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.label_skip, "method 'skip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.skip();
      }
    });

    // Strings are resolved through the context of source, so they follow its current
    // configuration.
    Resources res = finder.getContext(source).getResources();
    target.errorEmptyRelationship = res.getString(R.string.register_step_error_empty_relationship);
    target.textFailed = res.getString(R.string.register_step_text_failed);
    target.textAlertTitle = res.getString(R.string.register_step_text_alert);
    target.textAlertMessage = res.getString(R.string.register_step_text_alert_message);
    target.textCancel = res.getString(R.string.register_step_text_alert_message_cancel);
    target.textOk = res.getString(R.string.register_step_text_alert_message_ok);
    target.alertFailed = res.getString(R.string.register_step_text_failed_message);
    target.alertOffline = res.getString(R.string.no_internet);
    target.alertTimeout = res.getString(R.string.network_timeout);
    target.progressing = res.getString(R.string.register_step_text_process);
  }

  @Override public void unbind(T target) {
    target.radioGroup = null;
  }
}
