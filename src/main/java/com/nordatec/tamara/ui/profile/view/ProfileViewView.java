/*
 * Callbacks the profile screen receives: toolbar and refresh setup, loading start, loaded data,
 * and two kinds of failure.
 */
package com.nordatec.tamara.ui.profile.view;

import com.nordatec.tamara.api.data.UserData;

import java.util.List;

public interface ProfileViewView {
    void onToolbar();
    void onAction();
    void onPreProcess();
    void onSuccess(List<UserData> data);
    void onFailed();
    void onInternetFailed();
}
