/*
 * Callbacks the reset-code presenter uses to drive its screen: wiring, validation, progress and
 * each request outcome.
 */
package com.nordatec.tamara.ui.forgot.reset;

public interface ResetPasswordView {

    void onAction();

    void onValidate(boolean valid);

    void onPreProcess();

    void onSuccess();

    void onFailed();

    void onNetworkTimeout();

    void onInternetFailed();

    void onErrorEmptyCode();

}
