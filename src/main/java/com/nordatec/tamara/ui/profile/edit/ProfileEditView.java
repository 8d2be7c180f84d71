/*
 * Callbacks the profile-edit presenter drives: setup hooks at construction, name checks and update
 * results, image upload progress and errors, and the picked birthday with a 1-based month.
 */
package com.nordatec.tamara.ui.profile.edit;

public interface ProfileEditView {
    void onToolbar();

    void onLoad();

    void onAction();

    void onValidate(boolean validate);

    void onErrorEmptyName();

    void onErrorExistName();

    void onErrorLengthName();

    void onPreProcess();

    void onSuccess();

    void onFailed();

    void onInternetFailed();

    void onUploadPreProcess();

    void onUploadSuccess(String profile_image);

    void onUploadFailed();

    void onNetworkTimeout();

    void onErrorSizeImage();

    void onErrorExtensionImage();

    void onDate(int day, int month, int year);
}
