/*
 * Callbacks the presenter uses to set up the edit screen and report validation, progress, results
 * and title errors.
 */
package com.nordatec.tamara.ui.post.edit;

public interface PostEditView {

    void onLoad();
    void onToolbar();
    void onAction();

    void onValidate(boolean validated);
    void onPreProcess();
    void onSuccess();
    void onFailed();
    void onInternetFailed();

    void onErrorEmptyTitle();
    void onErrorLengthTitle();
}
