/*
 * Passes WebView callbacks back to the browser screen. The page title goes to the title view. Load
 * progress, from 0 to 100, is rebroadcast as BTGSMCOMMAND 1 on the action the top bar listens to,
 * so the top bar's progress slider shows page loading.
 */
package com.daldera.jellycar.webbrowser;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserChromeClient extends WebChromeClient {
    final WebBrowserFragment browser;

    BrowserChromeClient(WebBrowserFragment browser) {
        this.browser = browser;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // Report the page load progress to the progress slider
        super.onProgressChanged(view, progress);
        Intent intent = new Intent("com.rb.gui.rbgui.BLUETOOTHGSMSERVICEREQUEST");
        intent.putExtra("BTGSMCOMMAND", 1);
        intent.putExtra("CURRENT_DURATIONValue", progress);
        // Uses browser.context, which onCreateView sets before this client is attached.
        LocalBroadcastManager.getInstance(this.browser.context).sendBroadcast(intent);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        browser.titleView.setText(title);
    }
}
