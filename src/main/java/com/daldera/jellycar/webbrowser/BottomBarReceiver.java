/*
 * Turns bottom-bar broadcasts into WebView navigation calls on WebBrowserFragment. Only intents
 * whose action is BOTTOMBAR_ACTION count. The first matching extra name in the chain picks a
 * single action, so an intent carrying several extras is handled once, in the order forward, back,
 * reload, stop, zoom in, zoom out. Only the presence of an extra matters, not its value.
 */
package com.daldera.jellycar.webbrowser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The fragment registers this receiver in onResume and removes it in onPause, so commands sent
 * while the fragment is paused are not delivered.
 */
class BottomBarReceiver extends BroadcastReceiver {
    final WebBrowserFragment browser;

    BottomBarReceiver(WebBrowserFragment browser) {
        this.browser = browser;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The constant is compared first, so a null action simply fails the test.
        if("com.example.android.webbrowser.action.BOTTOMBAR_ACTION".equals(intent.getAction()))
        {
            // Handle broadcasts from Bottombar on screen
            if(intent.hasExtra("com.example.android.webbrowser.action.ACTION_GO_FFW"))
            {
                Bundle b = intent.getExtras();
                ArrayList<String> values = b.getStringArrayList("com.example.android.webbrowser.action.ACTION_GO_FFW");
                this.browser.goForward();
            }
            else if(intent.hasExtra("com.example.android.webbrowser.action.ACTION_GO_BACK"))
            {
                this.browser.goBack();
            }
            else if(intent.hasExtra("com.example.android.webbrowser.action.ACTION_RELOAD"))
            {
                this.browser.reload();
            }
            else if(intent.hasExtra("com.example.android.webbrowser.action.ACTION_STOP_LOADING"))
            {
                this.browser.stopLoading();
            }
            else if(intent.hasExtra("com.example.android.webbrowser.action.ACTION_ZOOM_IN"))
            {
                this.browser.zoomIn();
            }
            else if(intent.hasExtra("com.example.android.webbrowser.action.ACTION_ZOOM_OUT"))
            {
                this.browser.zoomOut();
            }
        }
    }
}
