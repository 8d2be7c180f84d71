/*
 * Callbacks the presenter uses to drive the web view screen.
 */
package com.nordatec.tamara.ui.webview;

public interface WebViewView {
    public void onLoad();
    public void onToolbar();
    public void onRefresh();
}
