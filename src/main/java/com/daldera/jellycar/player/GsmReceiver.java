/*
 * Forwards every broadcast it receives to the fragment's handlePlayerCommand.
 */
package com.daldera.jellycar.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GsmReceiver extends BroadcastReceiver {
    final TopBarFragment TBF;

    GsmReceiver(TopBarFragment tBF)
    {
        this.TBF = tBF;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // No action or extra is checked here, so all filtering is left to handlePlayerCommand.
        this.TBF.handlePlayerCommand(intent);
    }
}
