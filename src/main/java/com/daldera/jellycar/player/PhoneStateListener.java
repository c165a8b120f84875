package com.daldera.jellycar.player;

import android.telephony.SignalStrength;

class PhoneStateListener extends android.telephony.PhoneStateListener {
    final TopBarFragment TBF;

    PhoneStateListener(TopBarFragment tBF)
    {
        this.TBF = tBF;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength)
    {
        super.onSignalStrengthsChanged(signalStrength);
        // This is the GSM value in ASU, and it is passed to updateWifiSignal as it is.
        int i = signalStrength.getGsmSignalStrength();
        this.TBF.updateWifiSignal(i);
        String networkType = this.TBF.getNetworkTypeName(this.TBF.context);
        // The network type label is refreshed together with every signal change.
        this.TBF.networkTypeView.setText(networkType);
    }
}
