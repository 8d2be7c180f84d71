/*
 * Callbacks the presenter uses to drive the screen: setup at construction, list-load progress and
 * results with paging values, and publish-change progress and outcome.
 */
package com.nordatec.tamara.ui.profile.question;

import com.nordatec.tamara.api.data.UserQuestionData;

import java.util.List;

public interface ProfileQuestionView {
    void onToolbar();
    void onAction();
    void onParam(int page, int view_id, int remaining);
    void onSuccess(List<UserQuestionData> profileQuestions);
    void onFailed();
    void onPreProcess();
    void onInternetFailed();
    void onDisplayPreProcess();
    void onDisplaySuccess();
    void onDisplayFailed();
}
