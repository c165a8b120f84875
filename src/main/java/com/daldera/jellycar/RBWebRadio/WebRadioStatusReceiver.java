/*
 * Listens for playback status broadcasts and hides the fragment's loading state when buffering
 * finishes or an error arrives. An error also shows a short toast.
 */
package com.daldera.jellycar.RBWebRadio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class WebRadioStatusReceiver extends BroadcastReceiver {

    final WebRadioFragment adapter;

    WebRadioStatusReceiver(final WebRadioFragment adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The buffering key is checked first, so an intent carrying both keys never reaches the
        // error branch.
        if (intent.hasExtra("WEBRADIO_BUFFERING_COMPLETE")) {
            // A false value, or a missing boolean, leaves the loading state visible.
            if (intent.getBooleanExtra("WEBRADIO_BUFFERING_COMPLETE", false)) {
                this.adapter.hideLoading();
            }
        } else if (intent.hasExtra("WEBRADIO_ERROR_MESSAGE")) {
            this.adapter.hideLoading();
            // The toast is shown whatever the error extra contains, because its value is never
            // read.
            Toast.makeText(context, "Error: No Internet connection or Station not reachable.", Toast.LENGTH_SHORT).show();
        }
    }

}
