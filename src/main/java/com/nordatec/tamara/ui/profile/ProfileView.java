/*
 * Callbacks a profile screen implements to hear about load progress and results.
 */
package com.nordatec.tamara.ui.profile;

import com.nordatec.tamara.api.data.UserData;

import java.util.List;

public interface ProfileView {
    void onAction();
    void onPreProcess();
    void onSuccess(List<UserData> data);
    void onFailed();
    void onInternetFailed();
}
