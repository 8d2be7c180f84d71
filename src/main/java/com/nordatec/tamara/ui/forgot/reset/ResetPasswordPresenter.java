/*
 * Actions the reset-code screen asks of its presenter: check the entered code, then send it.
 */
package com.nordatec.tamara.ui.forgot.reset;

public interface ResetPasswordPresenter {

    void validate(String code);

    void reset(final String email, final String codeEnter);

}
