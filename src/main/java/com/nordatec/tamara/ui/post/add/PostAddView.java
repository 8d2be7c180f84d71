/*
 * Lists the callbacks the presenter invokes on the screen, for setup and for each submit outcome.
 */
package com.nordatec.tamara.ui.post.add;

public interface PostAddView {
    void onLoad();
    void onToolbar();
    void onAction();
    void onPreProcess();
    void onSuccess();
    void onFailed();
    void onInternetFailed();
}
