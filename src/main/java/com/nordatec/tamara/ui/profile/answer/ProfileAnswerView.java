/*
 * Callbacks the presenter calls to drive the answer-list screen: setup, list loading and paging
 * results, publish-setting results, and lack of network.
 */
package com.nordatec.tamara.ui.profile.answer;

import com.nordatec.tamara.api.data.UserAnswerData;

import java.util.List;

public interface ProfileAnswerView {
    void onToolbar();
    void onAction();
    void onPreProcess();
    void onSuccess(List<UserAnswerData> data);
    void onParam(int page, int view_id, int remaining);
    void onFailed();
    void onInternetFailed();
    void onDisplayPreProcess();
    void onDisplaySuccess();
    void onDisplayFailed();
}
