/*
 * Callbacks from the login presenter: validation result, request progress and outcomes, and one
 * error per invalid field.
 */
package com.nordatec.tamara.ui.login;

import com.nordatec.tamara.api.data.SignInData;

import java.util.List;

public interface LoginView {
    //data process
    void onValidate(boolean state);

    void onPreProcess();

    void onSuccess(List<SignInData> data);

    void onFailed();

    void onNetworkTimeout();

    void onInternetFailed();

    //data error validate
    void onErrorEmptyEmail();

    void onErrorValidEmail();

    void onErrorEmptyPassword();
}
