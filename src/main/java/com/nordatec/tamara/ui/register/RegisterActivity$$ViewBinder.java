/*
 * Wires the register screen to its activity. Each of the four clickable views is looked up by id
 * and given a debounced click listener that calls the matching activity method. Then five strings
 * are read from the context's resources into the activity's fields.
 */
package com.nordatec.tamara.ui.register;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordatec.tamara.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id, so the layout
    // must contain all four views.
    view = finder.findRequiredView(source, R.id.btn_facebook, "method 'facebook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.facebook();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_google, "method 'google'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.google();
      }
    });
    view = finder.findRequiredView(source, R.id.label_signup, "method 'signup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.signup();
      }
    });
    view = finder.findRequiredView(source, R.id.label_login, "method 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login();
      }
    });
    Resources res = finder.getContext(source).getResources();
    target.textFailed = res.getString(R.string.register_text_failed);
    target.alertFailed = res.getString(R.string.register_text_failed_message);
    target.alertOffline = res.getString(R.string.no_internet);
    target.alertTimeout = res.getString(R.string.network_timeout);
    target.progressing = res.getString(R.string.register_text_process);
  }

  /**
   * Nothing is cleared here, because only listeners and strings were set and no view fields were
   * assigned.
   */
  @Override public void unbind(T target) {
  }
}
