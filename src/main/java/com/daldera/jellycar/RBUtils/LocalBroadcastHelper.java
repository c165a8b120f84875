/*
 * Sends an Intent with the given action, plus the extras only when they are non-null, through
 * LocalBroadcastManager, so it reaches only receivers registered there in this process.
 */
package com.daldera.jellycar.RBUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

public class LocalBroadcastHelper {

    public static void sendLocalBroadcast ( String action, Bundle extras, Context appContext ) {
        Intent broadcastIntent = new Intent(action);
        if ( extras != null ) {
            broadcastIntent.putExtras(extras);
        }

        LocalBroadcastManager.getInstance(appContext).sendBroadcast(broadcastIntent);
    }
}
