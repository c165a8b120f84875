// Stand-in for the HERE map SDK (com.here.android.mpa.guidance.TrafficWarner): traffic warnings (the stand-in has no traffic feed, so none arrive).
package com.here.android.mpa.guidance;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TrafficWarner {
    public abstract static class Listener {
        public abstract void onTraffic(TrafficNotification notification);
    }

    private final List<WeakReference<Listener>> listeners = new CopyOnWriteArrayList<WeakReference<Listener>>();

    TrafficWarner() {
    }

    public boolean addListener(WeakReference<Listener> listener) {
        return listeners.add(listener);
    }
}
