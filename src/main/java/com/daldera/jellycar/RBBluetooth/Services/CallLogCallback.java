/*
 * Callback contract through which a finished call-log load hands its list of callers to the
 * receiver.
 */
package com.daldera.jellycar.RBBluetooth.Services;

import com.daldera.jellycar.RBBluetooth.ViewModel.LatestCallerItem;

import java.util.ArrayList;

public interface CallLogCallback {
    public void onCallersLoaded(ArrayList<LatestCallerItem> callers);
}
