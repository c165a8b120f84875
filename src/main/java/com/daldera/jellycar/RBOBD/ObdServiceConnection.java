package com.daldera.jellycar.RBOBD;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds a screen to the gateway service: keeps the screen's listener until the service is
 * connected, then hands it over, and forwards queued jobs. Setting another listener (null before
 * unbinding) takes the old one off the service.
 */
public class ObdServiceConnection implements ServiceConnection {

    private ObdGatewayService service;
    private ObdDataListener listener;

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = ((ObdGatewayService.LocalBinder) binder).getService();
        if (listener != null) {
            service.addListener(listener);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    public void setServiceListener(ObdDataListener listener) {
        if (service != null && this.listener != null) {
            service.removeListener(this.listener);
        }
        this.listener = listener;
    }

    /**
     * True once the service is bound and talking to the adapter.
     */
    public boolean isRunning() {
        return service != null && service.isRunning();
    }

    public void addJobToQueue(ObdCommandJob job) {
        if (service != null) {
            service.queueJob(job);
        }
    }
}
