/*
 * Contract for starting a third-party sign-in with the collected Register data.
 */
package com.nordatec.tamara.ui.register;

import com.nordatec.tamara.model.Register;

public interface RegisterPresenter {

    /**
     * Signin to Tamara
     */
    void signin(Register register);
}
