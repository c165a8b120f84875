/*
 * Chooses the Wi-Fi image for one signal reading on the UI thread. From 0 down to -19 it shows
 * full, from -20 to -79 average, and from -80 to -99 low. Anything else, including positive values
 * and values below -99, shows no signal. For example, -65 gives the average image.
 */
package com.daldera.jellycar.player;

import com.daldera.jellycar.R;

class WifiSignalRunnable implements Runnable {
    final TopBarFragment fragment;
    final int signalLevel;

    WifiSignalRunnable(TopBarFragment fragment, int signalLevel) {
        this.fragment = fragment;
        this.signalLevel = signalLevel;
    }

    @Override
    public void run() {
        if (signalLevel <= 0 && signalLevel > -20) {
            fragment.wifiButton.setBackgroundResource(R.drawable.signal_full);
        } else if (signalLevel <= -20 && signalLevel > -80) {
            fragment.wifiButton.setBackgroundResource(R.drawable.signal_average);
        } else if (signalLevel <= -80 && signalLevel >= -99) {
            fragment.wifiButton.setBackgroundResource(R.drawable.signal_low);
        } else {
            fragment.wifiButton.setBackgroundResource(R.drawable.wifi_nosignal);
        }
    }
}
