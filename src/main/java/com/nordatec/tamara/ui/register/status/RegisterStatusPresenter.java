/*
 * Two-step contract: validate the relationship choice, then submit it to the server.
 */
package com.nordatec.tamara.ui.register.status;

import com.nordatec.tamara.model.RegisterStatus;

public interface RegisterStatusPresenter {
    void validate(RegisterStatus registerStatus);

    void submit(RegisterStatus registerStatus);
}
