/*
 * Checks both in-app browser screens: each loads the url extra it is given, and the back key steps
 * back through the page history before it finishes the screen.
 */
package com.ixtato.clouder;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowserTest extends AppTesting {

    @Test
    public void browsersLoadTheUrlPassedIn() {
        String url = "https://task.example/101";
        WebBrowserActivity web = start(WebBrowserActivity.class, new Intent().putExtra("url", url));
        // Robolectric's ShadowWebView records the last URL that was passed to loadUrl.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        X5WebBrowserActivity x5 = start(X5WebBrowserActivity.class, new Intent().putExtra("url", url));
        com.tencent.smtt.sdk.WebView view = x5.findViewById(R.id.webView);
        // The X5 view is checked through its own getUrl, because it has no Robolectric shadow.
        assertEquals(url, view.getUrl());
    }

    @Test
    public void backWalksThePageHistoryBeforeLeaving() {
        WebBrowserActivity web = start(WebBrowserActivity.class, new Intent().putExtra("url", "https://task.example/1"));
        ShadowWebView view = shadowOf((WebView) web.findViewById(R.id.webView));
        // Two history entries leave one step to go back, so the first back press stays on the
        // screen and the second one finishes it.
        view.pushEntryToHistory("https://task.example/1");
        view.pushEntryToHistory("https://task.example/2");
        web.onBackPressed();
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
