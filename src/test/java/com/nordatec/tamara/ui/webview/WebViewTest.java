/*
 * Checks WebViewActivity under Robolectric, starting it directly with an intent that carries the
 * link under intent_webview_link. The WebView itself is inspected through its shadow, so
 * assertions look at recorded calls instead of a rendered page. The first test confirms the server
 * serves the page, then drives the chrome client's progress callbacks, the refresh and share menu
 * items and the toolbar button. The second test checks that a link inside the page stays in the
 * same WebView.
 */
package com.nordatec.tamara.ui.webview;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.nordatec.tamara.AppHost;
import com.nordatec.tamara.R;
import com.nordatec.tamara.util.Const;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web view an inspiration opens (the tap itself is in InspirationTest): the page served from
 * the stand-in server, its progress bar, and refresh, share and close.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    @Before
    public void setUp() {
        // Runs before each test so Const.BASE_URL points at the server AppHost started before any
        // link is built, and the preference singletons of an earlier test are dropped.
        AppHost.server();
    }

    @Test
    public void showsPageWithProgressAndRefreshesSharesCloses() throws Exception {
        AppHost.signIn("Wanda Web", "wanda@web.test");
        String link = Const.BASE_URL + "pages/about.html";
        // Fetches the page over plain HTTP first, so a failure here points at the server rather
        // than at the activity.
        HttpURLConnection page = (HttpURLConnection) new URL(link).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            // The \A delimiter makes Scanner return the whole body as one token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h1>Wedding fair</h1>"));
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("intent_webview_link", link);
        WebViewActivity activity = AppHost.start(intent);
        WebView web = (WebView) activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        // The shadow records the URL passed to loadUrl, so this proves the extra reached the
        // WebView.
        assertEquals(link, shadow.getLastLoadedUrl());
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals("Web", toolbar.getTitle().toString());
        assertEquals(link, toolbar.getSubtitle().toString());

        // The page reports its progress to the bar, which goes away when loaded.
        ProgressBar bar = (ProgressBar) activity.findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Called directly on the shadow's chrome client because no real page load reports progress
        // here: at 40 the bar shows the value and stays visible, at 100 it is hidden.
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());

        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // Exactly one recorded reload means the refresh item reloaded once.
        assertEquals(1, shadow.getReloadInvocations());

        shadowOf(activity).clickMenuItem(R.id.action_share);
        // Takes the started intent without showing it; the actual share intent is wrapped in the
        // chooser under EXTRA_INTENT.
        Intent chooser = AppHost.nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(link + " @exampleaccount", share.getStringExtra(Intent.EXTRA_TEXT));

        // The button is found by type, as an ImageButton child of the toolbar, since the test
        // looks it up by no id; clicking it is expected to finish the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                AppHost.click(toolbar.getChildAt(i));
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkInThePageLoadsInThisScreen() {
        String link = Const.BASE_URL + "pages/about.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("intent_webview_link", link);
        WebViewActivity activity = AppHost.start(intent);
        WebView web = (WebView) activity.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A false result lets the WebView load the URL itself, so the link opens in this screen;
        // this runs with no signed-in user.
        assertFalse(client.shouldOverrideUrlLoading(web, Const.BASE_URL + "pages/other.html"));
    }
}
