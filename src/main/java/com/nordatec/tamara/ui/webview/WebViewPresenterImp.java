/*
 * Carries out the web view screen's actions for an Activity and a WebViewView, which
 * WebViewActivity supplies as the same object. The constructor immediately asks the view to load
 * and set up its toolbar, so the view must be ready before it is created. close finishes the
 * activity, refresh delegates to onRefresh, and share opens a send chooser.
 */
package com.nordatec.tamara.ui.webview;

import android.app.Activity;
import android.content.Intent;

import com.nordatec.tamara.R;

public class WebViewPresenterImp implements WebViewPresenter {

    private WebViewView mWebViewView;
    private Activity mActivity;

    public WebViewPresenterImp(WebViewView webViewView, Activity activity) {
        mWebViewView = webViewView;
        mActivity = activity;

        webViewView.onLoad();
        webViewView.onToolbar();
    }

    @Override
    public void close() {
        mActivity.finish();
    }

    @Override
    public void refresh() {
        mWebViewView.onRefresh();
    }

    @Override
    public void share(String url) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        // String concatenation turns a null URL into the text "null" followed by the tag.
        String shareBody = url + " @exampleaccount";

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getResources().getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

        mActivity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
}
