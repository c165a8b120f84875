/*
 * Receives speech recognition status broadcasts and hands the enabled flag to the UI thread, where
 * SpeechStatusUpdater applies it to the fragment's network toggle.
 */
package com.daldera.jellycar.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SpeechReceiver extends BroadcastReceiver {
    final TopBarFragment TBF;

    SpeechReceiver(TopBarFragment tBF)
    {
        this.TBF = tBF;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Broadcasts with another action, or without the SPEECH_REC_ISENABLED extra, are ignored.
        if (("rb.gui.opencar.RBUtils.SphinxSpeechRecognitionService.SPEECH_REC_STATUS_NOTIFICATION".equals(intent.getAction())) && (intent.hasExtra("SPEECH_REC_ISENABLED")))
        {
            final boolean enabled = intent.getBooleanExtra("SPEECH_REC_ISENABLED", false);
            this.TBF.getActivity().runOnUiThread(new SpeechStatusUpdater(this, enabled));
        }
    }
}
