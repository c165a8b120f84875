package com.daldera.jellycar.player;

import android.telephony.SignalStrength;

class SignalStrengthListener extends android.telephony.PhoneStateListener {
    final TopBarFragment TBF;

    SignalStrengthListener(TopBarFragment tBF)
    {
        this.TBF = tBF;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength)
    {
        super.onSignalStrengthsChanged(signalStrength);
        // This is the GSM value in ASU, which postProgressUpdate maps to the 3G icon.
        int i = signalStrength.getGsmSignalStrength();
        this.TBF.postProgressUpdate(i);
        String networkType = this.TBF.getNetworkTypeName(this.TBF.context);
        // The network type label is refreshed together with every signal change.
        this.TBF.networkTypeView.setText(networkType);
    }
}
