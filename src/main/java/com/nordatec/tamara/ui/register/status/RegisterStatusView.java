/*
 * Callbacks by which the relationship presenter reports validation, progress and each request
 * outcome.
 */
package com.nordatec.tamara.ui.register.status;

public interface RegisterStatusView {
    void onValidate(boolean validate);

    void onErrorEmptyRelationship();

    void onFailed();

    void onNetworkTimeout();

    void onInternetFailed();

    void onPreProcess();

    void onSuccess();
}
