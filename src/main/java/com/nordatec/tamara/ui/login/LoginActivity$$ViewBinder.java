/*
 * Connects LoginActivity to its layout and resources. bind looks up each required view by id in
 * the source, casts it and stores it in the activity's field. It then attaches click listeners
 * that forward to submit, forgot and back, and finally reads eight strings from the source's
 * context into the activity. The description passed with each lookup names the field or method in
 * the error ButterKnife raises when that id is missing.
 */
package com.nordatec.tamara.ui.login;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordatec.tamara.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.input_text_email, "field 'emailError'");
        target.emailError = finder.castView(view, R.id.input_text_email, "field 'emailError'");
        view = finder.findRequiredView(source, R.id.input_email, "field 'inputEmail'");
        target.inputEmail = finder.castView(view, R.id.input_email, "field 'inputEmail'");
        view = finder.findRequiredView(source, R.id.input_text_password, "field 'passwordError'");
        target.passwordError = finder.castView(view, R.id.input_text_password, "field 'passwordError'");
        view = finder.findRequiredView(source, R.id.input_password, "field 'inputPassword'");
        target.inputPassword = finder.castView(view, R.id.input_password, "field 'inputPassword'");
        view = finder.findRequiredView(source, R.id.btn_submit, "method 'submit'");
        // The debouncing listener drops a tap that arrives before the previous click has been
        // handled, so a quick double tap on the submit button calls submit only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.submit();
            }
        });
        view = finder.findRequiredView(source, R.id.label_forgot, "method 'forgot'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.forgot();
            }
        });
        view = finder.findRequiredView(source, R.id.label_back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.back();
            }
        });
        // The strings are read once, at bind time, so they match the configuration that was active
        // when bind ran.
        Resources res = finder.getContext(source).getResources();
        target.errorEmptyEmail = res.getString(R.string.login_error_empty_email);
        target.errorMatchEmail = res.getString(R.string.login_error_match_email);
        target.errorEmptyPassword = res.getString(R.string.login_error_empty_password);
        target.textFailed = res.getString(R.string.login_text_failed);
        target.alertFailed = res.getString(R.string.login_text_failed_message);
        target.alertOffline = res.getString(R.string.no_internet);
        target.alertTimeout = res.getString(R.string.network_timeout);
        target.progressing = res.getString(R.string.login_text_process);
    }

    /**
     * Only the four view fields are cleared; the click listeners and the bound strings stay in
     * place.
     */
    @Override public void unbind(T target) {
        target.emailError = null;
        target.inputEmail = null;
        target.passwordError = null;
        target.inputPassword = null;
    }
}
