package com.nordatec.tamara.ui.forgot.confirm;

/**
 * Callbacks through which the presenter drives the screen: input wiring, validation results,
 * progress, request outcomes, and one error per password check.
 */
public interface ConfirmPasswordView {
    void onAction();
    void onValidate(boolean valid);
    void onPreProcess();
    void onSuccess();
    void onFailed();
    void onNetworkTimeout();
    void onInternetFailed();
    void onErrorEmptyNewPassword();
    void onErrorLengthNewPassword();
    void onErrorEmptyConfirmPassword();
    void onErrorMatchPassword();
}
