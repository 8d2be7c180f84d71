/*
 * Callbacks the edit-answer presenter makes into its screen: setup on construction, the validation
 * result, submit progress and outcome, and input errors.
 */
package com.nordatec.tamara.ui.post.answer.edit;

public interface PostAnswerEditView {
    void onLoad();

    void onToolbar();

    void onAction();

    void onValidate(boolean success);

    void onPreProcess();

    void onSuccess();

    void onFailed();

    void onInternetFailed();

    void onErrorEmptyAnswer();

    void onErrorValidAnswer();

    void onErrorLengthAnswer();
}
