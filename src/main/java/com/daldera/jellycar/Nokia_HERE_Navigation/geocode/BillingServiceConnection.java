/*
 * Keeps NaviMainFragment's billingService field in step with the binding to the in-app billing
 * service: on connect it holds the interface wrapped from the binder, and on disconnect it goes
 * back to null.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

class BillingServiceConnection implements ServiceConnection {

    final NaviMainFragment fragment;

    BillingServiceConnection(NaviMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        fragment.billingService = IInAppBillingService.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing the field also makes NaviMainFragment.onDestroyView skip its unbind call,
        // because that call is guarded by billingService being non-null.
        fragment.billingService = null;
    }
}
