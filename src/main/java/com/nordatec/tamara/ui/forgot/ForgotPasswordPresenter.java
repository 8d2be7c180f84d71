/*
 * Validation of an entered email, then sending of the reset request.
 */
package com.nordatec.tamara.ui.forgot;

public interface ForgotPasswordPresenter {
    void validate(String email);
    void send(String email);
}
