/*
 * Callbacks the register presenter uses to drive the screen through progress, success and each
 * kind of failure.
 */
package com.nordatec.tamara.ui.register;

import com.nordatec.tamara.api.data.SignInData;

import java.util.List;

public interface RegisterView {

    /**
     * Called by RegisterPresenterImp
     * before sign in
     */
    void onPreProcess();

    void onSuccess(List<SignInData> data, String status);
    void onFailed();
    void onNetworkTimeout();
    void onInternetFailed();

}
