/*
 * Callbacks the ask presenter drives: listener setup, validation result, progress start, submit
 * outcomes and title errors.
 */
package com.nordatec.tamara.ui.ask;

public interface AskView {
    void onAction();
    void onValidate(boolean valid);
    void onPreProcess();
    void onSuccess();
    void onFailed();
    void onNetworkTimeout();
    void onInternetFailed();
    void onErrorEmptyTitle();
    void onErrorLengthTitle();
}
