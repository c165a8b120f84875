// Stand-in for the HERE map SDK (com.here.android.mpa.guidance.NavigationManager): guidance along a route, simulated on a main-looper timer or following PositioningManager fixes.
package com.here.android.mpa.guidance;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.common.PositioningManager;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.routing.Maneuver;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteManager;
import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.RouteResult;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class NavigationManager {
    public enum Error { NONE, INVALID_PARAMETERS }

    public enum NavigationMode { NONE, NAVIGATION, SIMULATION }

    public enum MapUpdateMode { NONE, ROADVIEW }

    public enum RealisticViewMode { DAY }

    public enum AspectRatio { AR_16x9 }

    public enum NaturalGuidanceMode { JUNCTION, STOP_SIGN, TRAFFIC_LIGHT }

    public abstract static class NewInstructionEventListener {
        public void onNewInstructionEvent() { }
    }

    public abstract static class PositionListener {
        public void onPositionUpdated(GeoPosition position) { }
    }

    public abstract static class SpeedWarningListener {
        public void onSpeedExceeded(String roadName, float speedLimit) { }
        public void onSpeedExceededEnd(String roadName, float speedLimit) { }
    }

    public abstract static class SafetySpotListener {
        public void onSafetySpot(SafetySpotNotification notification) { }
    }

    public abstract static class TrafficRerouteListener {
        public enum TrafficEnabledRoutingState { ON, OFF }

        public void onTrafficRerouteBegin(TrafficNotification notification) { }
        public void onTrafficRerouteFailed(TrafficNotification notification) { }
        public void onTrafficRerouteState(TrafficEnabledRoutingState state) { }
        public void onTrafficRerouted(Route route) { }
    }

    public abstract static class AudioFeedbackListener {
        public void onAudioStart() { }
        public void onAudioEnd() { }
        public void onVibrationStart() { }
        public void onVibrationEnd() { }
    }

    public abstract static class RealisticViewListener {
        public void onRealisticViewHide() { }
        public void onRealisticViewNextManeuver(AspectRatio aspectRatio, Image junction, Image signpost) { }
        public void onRealisticViewShow(AspectRatio aspectRatio, Image junction, Image signpost) { }
    }

    public abstract static class NavigationManagerEventListener {
        public void onEnded(NavigationMode mode) { }
        public void onMapUpdateModeChanged(MapUpdateMode mode) { }
        public void onNavigationModeChanged() { }
        public void onRouteUpdated(Route route) { }
        public void onRunningStateChanged() { }
    }

    public abstract static class LaneInfoListener {
        public void onHideLaneInfo(List<LaneInfo> lanes) { }
        public void onShowLaneInfo(List<LaneInfo> lanes, GeoCoordinate position) { }
    }

    public abstract static class GpsSignalListener {
        public void onGpsLost() { }
        public void onGpsRestored() { }
    }

    public abstract static class RerouteListener {
        public void onRerouteBegin() { }
        public void onRerouteEnd(Route route) { }
        public void onRerouteFailed() { }
    }

    private static final NavigationManager instance = new NavigationManager();
    private final List<WeakReference<?>> listeners = new CopyOnWriteArrayList<WeakReference<?>>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TrafficWarner trafficWarner = new TrafficWarner();
    private final AudioPlayer audioPlayer = new AudioPlayer();
    private final Runnable tick = this::step;
    private Route route;
    private double[] along;
    private double travelled, speed;
    private long lastFix;
    private NavigationMode mode = NavigationMode.NONE, stoppedMode = NavigationMode.NONE;
    private int maneuverIndex = -1;
    private float exceededLimit;
    private boolean gpsLost, rerouting;
    private Map map;
    private MapUpdateMode mapUpdateMode = MapUpdateMode.NONE;
    private VoiceSkin voiceSkin;
    private final PositioningManager.OnPositionChangedListener fixListener = new PositioningManager.OnPositionChangedListener() {
        public void onPositionUpdated(PositioningManager.LocationMethod method, GeoPosition position, boolean isMapMatched) {
            follow(position.getCoordinate());
        }

        public void onPositionFixChanged(PositioningManager.LocationMethod method, PositioningManager.LocationStatus status) {
        }
    };

    private NavigationManager() {
        PositioningManager.getInstance().addListener(new WeakReference<PositioningManager.OnPositionChangedListener>(fixListener));
    }

    public static NavigationManager getInstance() {
        return instance;
    }

    public AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    public TrafficWarner getTrafficWarner() {
        return trafficWarner;
    }

    public Error setMap(Map map) {
        this.map = map;
        return Error.NONE;
    }

    public Error setMapUpdateMode(MapUpdateMode mode) {
        if (mode == null) {
            return Error.INVALID_PARAMETERS;
        }
        mapUpdateMode = mode;
        fire(NavigationManagerEventListener.class, l -> l.onMapUpdateModeChanged(mode));
        return Error.NONE;
    }

    /** Realistic views and natural guidance need junction data the stand-in has not: accepted, never shown. */
    public Error setRealisticViewMode(RealisticViewMode mode) {
        return mode == null ? Error.INVALID_PARAMETERS : Error.NONE;
    }

    public Error addRealisticViewAspectRatio(AspectRatio ratio) {
        return ratio == null ? Error.INVALID_PARAMETERS : Error.NONE;
    }

    public Error setNaturalGuidanceMode(EnumSet<NaturalGuidanceMode> modes) {
        return modes == null ? Error.INVALID_PARAMETERS : Error.NONE;
    }

    /** With a voice skin set, each new instruction is announced (audio start and end). */
    public Error setVoiceSkin(VoiceSkin skin) {
        voiceSkin = skin;
        return Error.NONE;
    }

    public VoiceSkin getVoiceSkin() {
        return voiceSkin;
    }

    public Error setRoute(Route route) {
        if (route == null) {
            return Error.INVALID_PARAMETERS;
        }
        this.route = route;
        List<GeoCoordinate> points = route.getRouteGeometry();
        along = new double[points.size()];
        for (int i = 1; i < along.length; i++) {
            along[i] = along[i - 1] + points.get(i - 1).distanceTo(points.get(i));
        }
        travelled = 0;
        maneuverIndex = -1;
        exceededLimit = 0;
        return Error.NONE;
    }

    /** Drives along the route at the given speed, one step a second. */
    public Error simulate(Route route, long metresPerSecond) {
        return metresPerSecond > 0 ? start(route, NavigationMode.SIMULATION, metresPerSecond) : Error.INVALID_PARAMETERS;
    }

    /** Follows the fixes PositioningManager reports; more than 50 m off the route recalculates it. */
    public Error startNavigation(Route route) {
        return start(route, NavigationMode.NAVIGATION, 0);
    }

    private Error start(Route route, NavigationMode newMode, double metresPerSecond) {
        if (route == null) {
            return Error.INVALID_PARAMETERS;
        }
        handler.removeCallbacks(tick);
        if (route != this.route) {
            setRoute(route);
        }
        mode = newMode;
        speed = metresPerSecond;
        lastFix = SystemClock.uptimeMillis();
        gpsLost = false;
        fire(NavigationManagerEventListener.class, l -> l.onNavigationModeChanged());
        fire(NavigationManagerEventListener.class, l -> l.onRunningStateChanged());
        handler.post(this::update);
        handler.postDelayed(tick, 1000);
        return Error.NONE;
    }

    public void stop() {
        handler.removeCallbacks(tick);
        if (mode != NavigationMode.NONE) {
            stoppedMode = mode;
            mode = NavigationMode.NONE;
            fire(NavigationManagerEventListener.class, l -> l.onRunningStateChanged());
        }
    }

    public Error resume() {
        if (mode != NavigationMode.NONE || stoppedMode == NavigationMode.NONE || route == null || travelled >= along[along.length - 1]) {
            return Error.INVALID_PARAMETERS;
        }
        mode = stoppedMode;
        lastFix = SystemClock.uptimeMillis();
        fire(NavigationManagerEventListener.class, l -> l.onRunningStateChanged());
        handler.postDelayed(tick, 1000);
        return Error.NONE;
    }

    public Maneuver getNextManeuver() {
        return route == null || maneuverIndex < 0 ? null : route.getManeuvers().get(maneuverIndex);
    }

    /** Metres to the next maneuver. */
    public long getNextManeuverDistance() {
        Maneuver next = getNextManeuver();
        return next == null ? 0 : Math.max(0, Math.round(next.getDistanceFromStart() - travelled));
    }

    /** Metres to the end of the route. */
    public long getDestinationDistance() {
        return route == null ? 0 : Math.round(along[along.length - 1] - travelled);
    }

    private void step() {
        if (mode == NavigationMode.SIMULATION) {
            travelled = Math.min(along[along.length - 1], travelled + speed);
            update();
        } else if (mode == NavigationMode.NAVIGATION && !gpsLost && SystemClock.uptimeMillis() - lastFix > 10000) {
            gpsLost = true;
            fire(GpsSignalListener.class, l -> l.onGpsLost());
        }
        if (mode != NavigationMode.NONE) {
            handler.postDelayed(tick, 1000);
        }
    }

    private void follow(GeoCoordinate fix) {
        if (mode != NavigationMode.NAVIGATION || route == null || rerouting) {
            return;
        }
        if (gpsLost) {
            gpsLost = false;
            fire(GpsSignalListener.class, l -> l.onGpsRestored());
        }
        List<GeoCoordinate> points = route.getRouteGeometry();
        int nearest = 0;
        for (int i = 1; i < points.size(); i++) {
            if (points.get(i).distanceTo(fix) < points.get(nearest).distanceTo(fix)) {
                nearest = i;
            }
        }
        if (points.get(nearest).distanceTo(fix) > 50) {
            reroute(fix, points.get(points.size() - 1));
            return;
        }
        long now = SystemClock.uptimeMillis();
        double moved = Math.max(0, along[nearest] - travelled);
        speed = now > lastFix ? moved * 1000 / (now - lastFix) : speed;
        lastFix = now;
        travelled += moved;
        update();
    }

    private void reroute(GeoCoordinate from, GeoCoordinate to) {
        rerouting = true;
        fire(RerouteListener.class, l -> l.onRerouteBegin());
        new RouteManager().calculateRoute(new RoutePlan().addWaypoint(from).addWaypoint(to), new RouteManager.Listener() {
            public void onProgress(int percent) {
            }

            public void onCalculateRouteFinished(RouteManager.Error error, List<RouteResult> results) {
                rerouting = false;
                if (error != RouteManager.Error.NONE || mode != NavigationMode.NAVIGATION) {
                    fire(RerouteListener.class, l -> l.onRerouteFailed());
                    return;
                }
                Route newRoute = results.get(0).getRoute();
                setRoute(newRoute);
                fire(RerouteListener.class, l -> l.onRerouteEnd(newRoute));
                fire(NavigationManagerEventListener.class, l -> l.onRouteUpdated(newRoute));
                update();
            }
        });
    }

    /** Reports the position, a passed maneuver, the speed limit and the arrival. */
    private void update() {
        if (mode == NavigationMode.NONE || route == null) {
            return;
        }
        GeoPosition position = new GeoPosition(pointAt(travelled));
        fire(PositionListener.class, l -> l.onPositionUpdated(position));
        if (mode == NavigationMode.SIMULATION) {
            PositioningManager.inject(position, true);
        }
        if (map != null && mapUpdateMode == MapUpdateMode.ROADVIEW) {
            map.setCenter(position.getCoordinate(), Map.Animation.NONE);
        }
        List<Maneuver> maneuvers = route.getManeuvers();
        int next = 0;
        while (next < maneuvers.size() - 1 && maneuvers.get(next).getDistanceFromStart() < travelled) {
            next++;
        }
        if (next != maneuverIndex) {
            maneuverIndex = next;
            fire(NewInstructionEventListener.class, l -> l.onNewInstructionEvent());
            if (voiceSkin != null) {
                fire(AudioFeedbackListener.class, l -> l.onAudioStart());
                fire(AudioFeedbackListener.class, l -> l.onAudioEnd());
            }
        }
        double total = along[along.length - 1];
        float limit = travelled < 1000 || total - travelled < 1000 ? 50 / 3.6f : 100 / 3.6f;
        String road = maneuvers.get(next).getNextRoadName();
        if (speed > limit && exceededLimit != limit) {
            exceededLimit = limit;
            fire(SpeedWarningListener.class, l -> l.onSpeedExceeded(road, limit));
        } else if (speed <= limit && exceededLimit != 0) {
            float was = exceededLimit;
            exceededLimit = 0;
            fire(SpeedWarningListener.class, l -> l.onSpeedExceededEnd(road, was));
        }
        if (travelled >= total) {
            handler.removeCallbacks(tick);
            NavigationMode ended = mode;
            mode = NavigationMode.NONE;
            stoppedMode = NavigationMode.NONE;
            fire(NavigationManagerEventListener.class, l -> l.onEnded(ended));
        }
    }

    private GeoCoordinate pointAt(double distance) {
        List<GeoCoordinate> points = route.getRouteGeometry();
        int i = 1;
        while (i < along.length - 1 && along[i] < distance) {
            i++;
        }
        if (along.length < 2 || along[i] <= along[i - 1]) {
            return points.get(along.length - 1);
        }
        double f = Math.max(0, Math.min(1, (distance - along[i - 1]) / (along[i] - along[i - 1])));
        GeoCoordinate a = points.get(i - 1), b = points.get(i);
        return new GeoCoordinate(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f, a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f);
    }

    private <T> void fire(Class<T> type, Consumer<T> event) {
        for (WeakReference<?> ref : listeners) {
            Object listener = ref.get();
            if (type.isInstance(listener)) {
                event.accept(type.cast(listener));
            }
        }
    }

    private boolean add(WeakReference<?> ref) {
        for (WeakReference<?> known : listeners) {
            if (known.get() == ref.get()) {
                return false;
            }
        }
        return ref.get() != null && listeners.add(ref);
    }

    public boolean addNewInstructionEventListener(WeakReference<NewInstructionEventListener> l) { return add(l); }
    public boolean addPositionListener(WeakReference<PositionListener> l) { return add(l); }
    public boolean addSpeedWarningListener(WeakReference<SpeedWarningListener> l) { return add(l); }
    public boolean addSafetySpotListener(WeakReference<SafetySpotListener> l) { return add(l); }
    public boolean addTrafficRerouteListener(WeakReference<TrafficRerouteListener> l) { return add(l); }
    public boolean addAudioFeedbackListener(WeakReference<AudioFeedbackListener> l) { return add(l); }
    public boolean addRealisticViewListener(WeakReference<RealisticViewListener> l) { return add(l); }
    public boolean addNavigationManagerEventListener(WeakReference<NavigationManagerEventListener> l) { return add(l); }
    public boolean addLaneInfoListener(WeakReference<LaneInfoListener> l) { return add(l); }
    public boolean addGpsSignalListener(WeakReference<GpsSignalListener> l) { return add(l); }
    public boolean addRerouteListener(WeakReference<RerouteListener> l) { return add(l); }
}
