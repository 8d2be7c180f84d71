/*
 * Actions the web view screen hands to its presenter.
 */
package com.nordatec.tamara.ui.webview;

public interface WebViewPresenter {
    public void close();
    public void refresh();
    public void share(String url);
}
