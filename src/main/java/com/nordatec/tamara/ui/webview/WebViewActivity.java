/*
 * Shows a page whose URL comes from the launching intent, in an embedded WebView with a toolbar
 * and a progress bar. onCreate binds the views, reads the URL and only then creates the presenter,
 * whose constructor calls back onLoad and onToolbar. Back press, toolbar navigation and the
 * refresh and share menu items all go through the presenter, which finishes the activity, calls
 * onRefresh or opens a share chooser. Loading progress reported by the chrome client drives the
 * progress bar.
 */
package com.nordatec.tamara.ui.webview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordatec.tamara.R;
import com.nordatec.tamara.app.GoogleAnalyticsApplication;
import com.nordatec.tamara.util.Const;
import com.nordatec.tamara.util.Utils;
import com.google.android.gms.analytics.Tracker;

public class WebViewActivity extends AppCompatActivity implements WebViewView {

    @Bind(R.id.webview) WebView _webView;
    @Bind(R.id.toolbar) Toolbar _toolbar;
    @Bind(R.id.toolbar_title) TextView _toolbarText;
    @Bind(R.id.progressBar) ProgressBar _progressBar;

    /**
     * Read once in onCreate; getStringExtra gives null when the extra is absent. Used for loading,
     * the toolbar subtitle and sharing.
     */
    private String url;

    private WebViewPresenter presenter;

    private Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setCrashlytics(this);

        setContentView(R.layout.activity_webview);

        // Clears the window background drawable, so nothing is drawn behind the layout's own
        // content.
        getWindow().setBackgroundDrawable(null);

        // Must follow setContentView, because the views are looked up in the layout it inflated.
        ButterKnife.bind(this);

        _webView.setWebChromeClient(new MyWebChromeClient());
        // Links and redirects in the page load in this view rather than in another app.
        _webView.setWebViewClient(new WebViewClient());

        // The chrome client reports progress from 0 to 100, so the bar's range matches it
        // directly.
        _progressBar.setMax(100);
        _toolbarText.setVisibility(View.GONE);

        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
        tracker = application.getDefaultTracker();

        url = getIntent().getStringExtra(Const.INTENT_WEBVIEW_LINK);

        // Must stay after the URL and the views are set: the presenter's constructor immediately
        // calls onLoad and onToolbar, which use both.
        presenter = new WebViewPresenterImp(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Utils.setAnalytics(tracker,"Web View Screen");
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity rather than stepping back through the page's history.
        presenter.close();
    }

    @Override
    public void onLoad() {
        // Enabled before loadUrl so page scripts run from the first load.
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.loadUrl(url);

        // Resets and shows the bar; MyWebChromeClient hides it again when progress reaches 100.
        _progressBar.setProgress(0);
        _progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onToolbar() {
        if (_toolbar!=null){
            setSupportActionBar(_toolbar);

            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            _toolbar.setTitle(getResources().getString(R.string.webview_text_toolbar));
            // The subtitle shows the raw URL, which is null if the intent carried none.
            _toolbar.setSubtitle(url);

            _toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.close();
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        _webView.reload();
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            setValue(newProgress);
            // For example, 40 keeps the bar visible and 100 hides it.
            _progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            super.onProgressChanged(view, newProgress);
        }
    }

    private void setValue(int progress) {
        this._progressBar.setProgress(progress);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_webview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Refresh and share are handled and consumed by returning true; any other item goes to the
        // superclass.
        if (id == R.id.action_refresh){
            presenter.refresh();
        } else if (id == R.id.action_share) {
            presenter.share(url);
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }
}
