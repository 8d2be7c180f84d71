/*
 * Callbacks through which the email sign-up presenter reports validation results, server outcomes
 * and progress to the screen; onSuccess receives the user data returned by a successful
 * registration.
 */
package com.nordatec.tamara.ui.register.email;

import com.nordatec.tamara.api.data.SignInData;

import java.util.List;

public interface RegisterEmailView {
    void onValidate(boolean validate);

    void onErrorEmptyName();

    void onErrorLengthName();

    void onErrorEmptyEmail();

    void onErrorValidEmail();

    void onErrorEmptyPassword();

    void onErrorLengthPassword();

    void onErrorEmptyGender();

    void onErrorExistEmail();

    void onErrorExistName();

    void onFailed();

    void onNetworkTimeout();

    void onInternetFailed();

    void onPreProcess();

    void onSuccess(List<SignInData> userData);
}
