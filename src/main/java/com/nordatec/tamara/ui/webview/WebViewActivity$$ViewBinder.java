/*
 * Binds the four views of the web view screen into the activity's fields, and clears them again on
 * unbind. Each view is found by id in the source and cast to its field's type; Butter Knife's
 * findRequiredView throws if an id is missing, naming the field in the given description.
 */
package com.nordatec.tamara.ui.webview;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordatec.tamara.R;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field '_toolbar'");
    target._toolbar = finder.castView(view, R.id.toolbar, "field '_toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field '_toolbarText'");
    target._toolbarText = finder.castView(view, R.id.toolbar_title, "field '_toolbarText'");
    view = finder.findRequiredView(source, R.id.progressBar, "field '_progressBar'");
    target._progressBar = finder.castView(view, R.id.progressBar, "field '_progressBar'");
    view = finder.findRequiredView(source, R.id.webview, "field '_webView'");
    target._webView = finder.castView(view, R.id.webview, "field '_webView'");
  }

  /**
   * Drops every view reference so the activity no longer holds views after unbinding.
   */
  @Override public void unbind(T target) {
    target._toolbar = null;
    target._toolbarText = null;
    target._progressBar = null;
    target._webView = null;
  }
}
