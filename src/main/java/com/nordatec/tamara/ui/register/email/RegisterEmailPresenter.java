/*
 * Form validation, then sending the sign-up; register follows only a valid validate result.
 */
package com.nordatec.tamara.ui.register.email;

import com.nordatec.tamara.model.RegisterEmail;

public interface RegisterEmailPresenter {

    void validate(RegisterEmail registerEmail);
    void register(RegisterEmail registerEmail);
}
