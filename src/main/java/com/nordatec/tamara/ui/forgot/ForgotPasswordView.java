package com.nordatec.tamara.ui.forgot;

/**
 * Callbacks through which the presenter drives the screen: input wiring, validation results,
 * progress, and request outcomes.
 */
public interface ForgotPasswordView {
    void onAction();
    void onValidate(boolean valid);
    void onPreProcess();
    void onSuccess();
    void onFailed();
    void onNetworkTimeout();
    void onInternetFailed();
    void onErrorEmptyEmail();
    void onErrorValidEmail();
    void onErrorExistEmail(String message);
}
