/*
 * Validation of the two password entries, then sending of the reset.
 */
package com.nordatec.tamara.ui.forgot.confirm;

public interface ConfirmPasswordPresenter {
    void validate(String new_password, String confirm_password);
    void confirm(String email, String password, String code);
}
