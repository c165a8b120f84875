// Stand-in for the HERE map SDK (com.here.android.mpa.routing.RouteManager): calculates a route and reports it on the main looper.
package com.here.android.mpa.routing;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class RouteManager {
    public enum Error { NONE, INVALID_PARAMETERS }

    public interface Listener {
        void onProgress(int percent);

        void onCalculateRouteFinished(Error error, List<RouteResult> results);
    }

    public Error setTrafficPenaltyMode(Route.TrafficPenaltyMode mode) {
        return mode == null ? Error.INVALID_PARAMETERS : Error.NONE;
    }

    /** Fewer than two waypoints or one off the globe gives INVALID_PARAMETERS; the listener hears either way. */
    public Error calculateRoute(RoutePlan plan, final Listener listener) {
        final Error error = plan != null && plan.isValid() ? Error.NONE : Error.INVALID_PARAMETERS;
        final List<RouteResult> results = new ArrayList<RouteResult>();
        if (error == Error.NONE) {
            results.add(new RouteResult(new Route(plan.waypoints)));
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> listener.onProgress(0));
        handler.post(() -> {
            listener.onProgress(100);
            listener.onCalculateRouteFinished(error, results);
        });
        return error;
    }
}
