/*
 * Actions the login screen asks of its presenter: check the entered credentials and send them.
 */
package com.nordatec.tamara.ui.login;

import com.nordatec.tamara.model.Login;

public interface LoginPresenter {
    void validate(Login login);

    void login(Login login);

}
