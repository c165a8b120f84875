package com.daldera.jellycar.webbrowser;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps followed links inside the browser fragment instead of handing them to another app.
 */
class BrowserWebViewClient extends WebViewClient {
    final WebBrowserFragment browser;

    BrowserWebViewClient(WebBrowserFragment browser) {
        this.browser = browser;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        browser.loadUrl(url);
        return true;
    }
}
