/*
 * Hosts a WebView and provides small navigation methods that BottomBarReceiver calls. onCreateView
 * builds the view once, reads the start address from the TARGET_URL argument, turns on JavaScript
 * and plugins, attaches the page and chrome clients, and loads the address. Bottom-bar commands
 * reach it only between onResume and onPause.
 */
package com.daldera.jellycar.webbrowser;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.daldera.jellycar.R;

public class WebBrowserFragment extends Fragment  {

    TextView titleView;
    Context context;
    private WebView webView;
    private View rootView;

    /**
     * Built along with the fragment, so onPause removes the same instance that onResume
     * registered.
     */
    protected BroadcastReceiver bottomBarReceiver = new BottomBarReceiver(this);

    final void goBack() {
        this.webView.goBack();
    }

    final void loadUrl(String address) {
        if (!address.startsWith("http://", 0) && !address.startsWith("https://", 0))
        {
            String addressToLoad = "http://" + address;
            this.webView.loadUrl(addressToLoad);
        }
        else{
            this.webView.loadUrl(address);
        }
    }

    final void goForward() {
        this.webView.goForward();
    }

    final void stopLoading() {
        this.webView.stopLoading();
    }

    final void reload() {
        this.webView.reload();
    }

    final void zoomIn() {
        this.webView.zoomIn();
    }

    final void zoomOut() {
        this.webView.zoomOut();
    }

    public WebBrowserFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The view is built only once per fragment instance and then reused. On later calls it is
        // taken off its old parent, if it still has one, because a view can have only one parent.
        if(rootView==null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(
                    R.layout.fragment_webview, container, false);

            // BrowserChromeClient reads this context when it broadcasts load progress.
            context = rootView.getContext();

            this.titleView = (TextView) rootView.findViewById(R.id.webviewTitle);
            // The fragment must be created with an arguments bundle, because getArguments() is
            // used without a check. A missing TARGET_URL falls back to the default address.
            String target = getArguments().getString("TARGET_URL", "http://www.google.de");
            this.webView = (WebView) rootView.findViewById(R.id.webview);

            // Put the settings here that will be applied to this fragment.
            final WebSettings webViewSettings = this.webView.getSettings();
            webViewSettings.setPluginState(WebSettings.PluginState.ON);
            webViewSettings.setJavaScriptEnabled(true);

            // Both clients are attached before the first load, so the first page's title and
            // progress are reported too.
            this.webView.setWebViewClient(new BrowserWebViewClient(this));
            this.webView.setWebChromeClient(new BrowserChromeClient(this));

            loadUrl(target);
        }
        else if (rootView.getParent() != null)
        {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
        return rootView;

    }




    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.bottomBarReceiver);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister call in onPause, so each resume registers the receiver
        // exactly once.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(bottomBarReceiver,
                new IntentFilter("com.example.android.webbrowser.action.BOTTOMBAR_ACTION"));
    }
}
