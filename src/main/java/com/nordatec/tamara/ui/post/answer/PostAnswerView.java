/*
 * Callbacks a post-answer screen implements: setup steps, the validation result, submit progress
 * and outcome, answer input errors, and network timeouts.
 */
package com.nordatec.tamara.ui.post.answer;

public interface PostAnswerView {
    void onAction();

    void onToolbar();

    void onLoad();

    void onValidate(boolean success);

    void onPreProcess();

    void onSuccess();

    void onFailed();

    void onInternetFailed();

    void onErrorEmptyAnswer();

    void onErrorValidAnswer();

    void onErrorLengthAnswer();

    void onNetworkTimeout();
}
