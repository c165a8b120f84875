/*
 * Android started service that drives HERE map routing and turn-by-turn guidance from intent
 * actions and reports outcomes as local broadcasts. ACTION_CALC_ROUTE records the request and asks
 * a RouteManager for a route. onCalculateRouteFinished stores the first result in the static
 * currentRoute, draws it, and broadcasts whether a route was found. ACTION_START_NAVIGATION builds
 * on that route: it sets up the NavigationManager and map, registers the handler objects held in
 * fields, starts GPS positioning, and starts real or simulated guidance. Static fields hold the
 * fragment, route and navigating state for the whole process, and START_STICKY keeps the service
 * running until it is stopped.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.Services;

import android.app.FragmentManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.RBUtils.StorageHelper;
import com.daldera.jellycar.RBUtils.TimeUtils;
import com.daldera.jellycar.RBUtils.VolumeManager;
import com.daldera.jellycar.Nokia_HERE_Navigation.Utils.GeocodeResultBroadcaster;
import com.daldera.jellycar.Nokia_HERE_Navigation.Utils.ReverseGeocodeResultBroadcaster;
import com.daldera.jellycar.feed.model.EqualizerFlags;
import com.daldera.jellycar.speech.SpeechOutput;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPolyline;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.common.MapSettings;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.common.PositioningManager;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.guidance.NavigationManager.AspectRatio;
import com.here.android.mpa.guidance.NavigationManager.MapUpdateMode;
import com.here.android.mpa.guidance.NavigationManager.NaturalGuidanceMode;
import com.here.android.mpa.guidance.NavigationManager.RealisticViewMode;
import com.here.android.mpa.guidance.TrafficWarner;
import com.here.android.mpa.guidance.VoiceCatalog;
import com.here.android.mpa.guidance.VoiceSkin;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapContainer;
import com.here.android.mpa.mapping.MapFragment;
import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.mapping.MapOverlayType;
import com.here.android.mpa.mapping.MapPolyline;
import com.here.android.mpa.mapping.MapRoute;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteManager;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.RouteResult;
import com.here.android.mpa.search.Address;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.List;

public class NokiaHereNavigationService extends Service implements RouteManager.Listener {

	/**
	 * Created by initNavigationManager or calculateRoute when still null; applyMapSettings,
	 * applyMapScheme, configureNavigation and showMapObject skip their work while it is null.
	 */
	public Map map = null;
    private MapContainer mapContainer;
    private MapObject currentMapObject;
	/**
	 * Static, so the fragment is created and initialised at most once per process, however many
	 * service instances run.
	 */
	static MapFragment mapFragment;
    private AppSettings settings;
	/**
	 * Set only by a successful route calculation and cleared at the start of calculateRoute when a
	 * map exists; configureNavigation, startNavigationOrSimulate and drawRouteOverlay read the
	 * route it wraps.
	 */
	public static MapRoute currentRoute = null;
	public static List<RouteResult> routeResults = null;
	/**
	 * Public and static; true after guidance or simulation starts, and false again only after
	 * stopNavigation runs with a manager present.
	 */
	public static boolean navigating = false;
	public static boolean routeActive = false;
	public NavigationManager navigationManager = null;
	VoiceCatalog voiceCatalog;
    /**
     * Stays null until a local German TTS skin is found; once set, a later loadVoiceSkin keeps it
     * even if its search finds nothing.
     */
    VoiceSkin voiceSkin = null;
    private PositioningManager positioningManager;

    /*
    //////////////////////////////////////
    methods
    //////////////////////////////////////
     */
    final MapPolyline createPolyline(List<GeoCoordinate> geoCoordinates, MapOverlayType overlayType, boolean isVisible, int colorRGB,int width) {
        // The coordinate list is wrapped first in a GeoPolyline and then in a MapPolyline, which
        // takes the given overlay type, visibility, colour and width.
        GeoPolyline postPolyline = new GeoPolyline(geoCoordinates);

        MapPolyline polyline = new MapPolyline(postPolyline);

        polyline.setOverlayType(overlayType);
        polyline.setVisible(isVisible);
        polyline.setLineColor(colorRGB);
        polyline.setLineWidth(width);


        return polyline;
    }

	private void setTilt(int gradAngle, Map.Animation animation) {
		map.setTilt(gradAngle, animation);
	}


	/**
	 *
	 * @param simulate true to simulate navigation, false otherwise
	 */
	private void startNavigationOrSimulate(boolean simulate) {
        // Guidance needs a calculated route: without a manager or route this returns early and
        // navigating keeps its previous value.
        if (navigationManager == null || currentRoute == null || currentRoute.getRoute() == null) {
           return;
        }



        if (simulate) {
            // Passed to simulate as the simulation speed.
            int	speedMS = 30;
            // Start tracking
            navigationManager.simulate(currentRoute.getRoute(), speedMS);

        } else {
            navigationManager.startNavigation(currentRoute.getRoute());
        }

        // Set after either call, whatever that call returned.
        navigating = true;

	}

	private void setupPositionIndicator(){
        // An IOException while loading the image is printed and skips all three indicator
        // settings, not only the marker.
        try {
            Image marker= new Image();
            marker.setImageResource(R.drawable.navi_indicator);
            map.getPositionIndicator().setMarker(marker);


            map.getPositionIndicator().setAccuracyIndicatorVisible(true);
            map.getPositionIndicator().setVisible(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
	}

	private void initMapFragment() {
        // Because mapFragment is static, only the first call in the process creates and adds it;
        // later calls do nothing.
        if(mapFragment == null ) {

            mapFragment = new MapFragment();

            // The fragment is added without a view container under the tag HERE_FRAGMENT, through
            // the activity that FragmentNavigator holds.
            FragmentManager fragmentManager = FragmentNavigator.activity.getFragmentManager();
            fragmentManager.beginTransaction().add(mapFragment, "HERE_FRAGMENT").commit();

            // The isolated disk cache is pointed at the app folder before init is called on the
            // fragment.
            MapSettings.setIsolatedDiskCacheRootPath(StorageHelper.getAppFolder(getApplicationContext()).getAbsolutePath(),
                    "com.here.android.mpa.service.MapService");

            // MapInitCallback receives this service and is called when map initialisation
            // finishes.
            mapFragment.init(getApplicationContext(), new MapInitCallback(this));

        }
	}



	private void configureNavigation() {
        // Map, manager and route are all required; if any is missing, nothing is configured.
        if (navigationManager == null || map == null || currentRoute ==null || currentRoute.getRoute() == null) {
            return;
        }
		navigationManager.setMap(map);
		navigationManager.setRealisticViewMode(RealisticViewMode.DAY);

		// Add aspect ratio to realistic view
		navigationManager.addRealisticViewAspectRatio(AspectRatio.AR_16x9);

        // Guidance follows the same route that drawRouteOverlay draws below.
        navigationManager.setRoute(currentRoute.getRoute());

        navigationManager.setMapUpdateMode(MapUpdateMode.ROADVIEW);

        EnumSet<NaturalGuidanceMode> NGModes = EnumSet.of(
                NaturalGuidanceMode.JUNCTION,
                NaturalGuidanceMode.STOP_SIGN,
                NaturalGuidanceMode.TRAFFIC_LIGHT
        );
        navigationManager.setNaturalGuidanceMode(NGModes);

        // Blue by day, white at night, width 12; drawRouteOverlay needs currentRoute, which the
        // guard above ensures.
        drawRouteOverlay(Color.BLUE,Color.WHITE, 12);
		loadVoiceSkin();
	}

	private void addInstructionListener() {
		navigationManager.addNewInstructionEventListener(
				new WeakReference<NavigationManager.NewInstructionEventListener>(
						instructionListener));
	}

	int progress=0;
	/**
	 * After the catalog download, downloads the first German TTS voice package, whose listener sets
	 * the voice skin.
	 */
	private VoiceCatalog.OnDownloadDoneListener voiceDownloadListener = new VoiceDownloadHandler(this);

	/**
	 * Only a missing map is created here; the NavigationManager singleton is fetched on every
	 * call, and every later step of ACTION_START_NAVIGATION uses it.
	 */
	private void initNavigationManager() {
		if(map == null){
			map = new Map();
		}

		// Set up route guidance
		navigationManager = NavigationManager.getInstance();
	}

	private void loadVoiceSkin() {
		// The catalog singleton is fetched once and reused on later calls.
		if(voiceCatalog == null ) {
            voiceCatalog = VoiceCatalog.getInstance();
        }

		List<VoiceSkin> voiceSkins = voiceCatalog.getLocalVoiceSkins();


        for (VoiceSkin i: voiceSkins) {

          // The skin must have the MARC code ger, compared without regard to case, and TTS output;
          // the first match wins.
          if((i.getMarcCode().compareToIgnoreCase("ger")==0) && i.getOutputType()== VoiceSkin.OutputType.TTS){
              voiceSkin=i; //take first instance
              break;
          }
        }
        // With no local match, the catalog is downloaded and voiceDownloadListener continues from
        // there; otherwise the skin is applied at once.
        if(voiceSkin == null ){
            voiceCatalog.downloadCatalog(voiceDownloadListener);
        } else {
            navigationManager.setVoiceSkin(voiceSkin);
        }
	}

    private void resumeNavigation() {
        // Does nothing before initNavigationManager has run.
        if (navigationManager == null) {
          return;
        }

        navigationManager.resume();
    }

	final void stopNavigation() {
		// navigating is cleared only when there is a manager to stop.
		if (navigationManager != null) {
			navigationManager.stop();
			navigating = false;
		}
	}

	private void applyMapSettings() {
        // Returns before applying anything, including the map scheme, while no map exists.
        if (map == null ) {
            return;
        }

        // Each map toggle comes from one flag: presets drive safety spots, bass boost drives
        // extruded buildings, fx drives landmarks, equalizer drives fading animations and bass
        // drives traffic info.
        EqualizerFlags flags = AppSettings.getMapSettings();
        map.setUseSystemLanguage();
        map.setSafetySpotsVisible(flags.getPresetsEnabled());
        map.setExtrudedBuildingsVisible(flags.getBassBoostEnabled());
        map.setLandmarksVisible(flags.getFxEnabled());
        map.setFadingAnimations(flags.getEqualizerEnabled());
        map.setStreetLevelCoverageVisible(true);
        map.setTrafficInfoVisible(flags.getBassEnabled());
        final EnumSet<Map.Layer> layers =
                EnumSet.of(Map.Layer.BACKGROUND,
                        Map.Layer.AREAS,
                        Map.Layer.LABELS,
                        Map.Layer.LINES,
                        Map.Layer.STREET_LEVEL_COVERAGE,
                        Map.Layer.TERRAIN,
                        Map.Layer.TRAFFIC,
                        Map.Layer.TRUCK_ATTRIBUTES,
                        Map.Layer.STREET_LABELS);

        map.setDisplayLayers(layers);
        setTilt(60, Map.Animation.BOW);
        map.setCartoMarkersVisible(true);
        // Two levels below the maximum: with a maximum of 20 the zoom becomes 18.
        map.setZoomLevel(map.getMaxZoomLevel() - 2);
        applyMapScheme();
	}

	/**
	 * Besides choosing the scheme, this assigns the settings field, which ACTION_START_NAVIGATION
	 * later reads for the simulation flag.
	 */
	final void applyMapScheme(){
        if(map != null) {

            //init here to get the map scheme updates....
            AppSettings.getInstance().init(getApplicationContext());
            settings = AppSettings.getInstance();


            // Only the two day schemes are handled: inside operating hours the stored scheme is
            // applied, outside them its night counterpart, so a stored carnav.traffic.day at night
            // gives carnav.traffic.night. Any other stored scheme leaves the map's scheme
            // unchanged.
            if(AppSettings.getMapScheme().equals("carnav.traffic.day")) {
                if (TimeUtils.isWithinOperatingHours(getApplicationContext())) {
                    map.setMapScheme(AppSettings.getMapScheme());
                } else {
                    map.setMapScheme("carnav.traffic.night");
                }
            }else if(AppSettings.getMapScheme().equals("carnav.traffic.hybrid.day")){
                //night alternative map scheme satellite hybrid
                if (TimeUtils.isWithinOperatingHours(getApplicationContext())) {
                    map.setMapScheme(AppSettings.getMapScheme());
                } else {
                    map.setMapScheme("carnav.traffic.hybrid.night");
                }
            }
        }

    }

	private void startPositioning() {
        // Position changes go to two listeners, one on the PositioningManager and one on the
        // NavigationManager, so navigationManager must already be set.
        positioningManager = PositioningManager.getInstance();
        // Listeners are passed as WeakReferences; the handler fields of this service hold the
        // strong references that keep them alive.
        positioningManager.addListener(new WeakReference<PositioningManager.OnPositionChangedListener>(
                positionChangedListener));
        navigationManager.addPositionListener(
                new WeakReference<NavigationManager.PositionListener>(positionListener));
        // Positioning uses GPS only.
        positioningManager.start(PositioningManager.LocationMethod.GPS);


    }

	private PositioningManager.OnPositionChangedListener positionChangedListener = new PositionChangedHandler(this);




	/**
	 * Each handler is built once with this service when the instance is created, so repeated
	 * registrations pass the same objects.
	 */
	private NavigationManager.NewInstructionEventListener instructionListener =  new InstructionHandler(this);

	private NavigationManager.PositionListener positionListener = new PositionHandler(this);



	private NavigationManager.SpeedWarningListener speedWarningListener = new SpeedWarningHandler(this);

	/**
	 * Sends NAV_MANAGER_NF through the local broadcast manager, with SIGN_NOTIFICATION_DATA set to
	 * the string 0.
	 */
	final void sendSignNotification() {
        Intent intent = new Intent("NAV_MANAGER_NF");
        intent.putExtra("SIGN_NOTIFICATION_DATA","0");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);


    }

	private void addSpeedWarningListener() {
        navigationManager.addSpeedWarningListener(
                new WeakReference<NavigationManager.SpeedWarningListener>(
                        speedWarningListener));
    }

	private NavigationManager.SafetySpotListener safetySpotListener = new SafetySpotHandler(this);

	private void addSafetySpotListener() {
        navigationManager.addSafetySpotListener(
                new WeakReference<NavigationManager.SafetySpotListener>(
                        safetySpotListener));
    }

	private NavigationManager.TrafficRerouteListener trafficRerouteListener =
            new TrafficRerouteHandler(this);

	private void addTrafficRerouteListener() {
        navigationManager.addTrafficRerouteListener(
                new WeakReference<NavigationManager.TrafficRerouteListener>(
                        trafficRerouteListener));
    }

	private NavigationManager.AudioFeedbackListener audioFeedbackListener = new AudioFeedbackHandler(this);

	private void addAudioFeedbackListener() {

        // The navigation audio player's stream id is handed to VolumeManager before the listener
        // is registered, so VolumeManager works with the stream used for guidance audio.
        VolumeManager volumeManager = VolumeManager.getInstance(getApplicationContext());

		volumeManager.setStreamId(NavigationManager.getInstance().getAudioPlayer()
				.getStreamId());

        navigationManager.addAudioFeedbackListener(
                new WeakReference<NavigationManager.AudioFeedbackListener>(
                        audioFeedbackListener));
    }

	private NavigationManager.RealisticViewListener realisticViewListener = new RealisticViewHandler(this);

	private void addRealisticViewListener() {
        navigationManager.addRealisticViewListener(
                new WeakReference<NavigationManager.RealisticViewListener>(
                        realisticViewListener));
    }

	private NavigationManager.NavigationManagerEventListener navigationEventListener =
            new NavigationEventHandler(this);

	private void addNavigationEventListener() {
        navigationManager.addNavigationManagerEventListener(
                new WeakReference<NavigationManager.NavigationManagerEventListener>(
                        navigationEventListener));
    }

	private NavigationManager.LaneInfoListener laneInfoListener = new LaneInfoHandler(this);

	private void addLaneInfoListener() {
        navigationManager.addLaneInfoListener(
                new WeakReference<NavigationManager.LaneInfoListener>(
                        laneInfoListener));
    }

	private TrafficWarner.Listener trafficWarnerListener = new TrafficWarnerHandler(this);

	private void addTrafficWarnerListener() {
        // This listener is registered on the NavigationManager's TrafficWarner, not on the manager
        // itself.
        navigationManager.getTrafficWarner().addListener(
                new WeakReference<TrafficWarner.Listener>(
                        trafficWarnerListener));
    }

	private NavigationManager.GpsSignalListener gpsSignalListener =  new GpsSignalHandler(this);

	private void addGpsSignalListener() {
        navigationManager.addGpsSignalListener(
                new WeakReference<NavigationManager.GpsSignalListener>(
                        gpsSignalListener));
    }

	private NavigationManager.RerouteListener rerouteListener = new RerouteHandler(this);

	private void addRerouteListener() {
        navigationManager.addRerouteListener(
                new WeakReference<NavigationManager.RerouteListener>(
                        rerouteListener));
    }



    /**
     * The result arrives later in onCalculateRouteFinished, because this service is passed as the
     * RouteManager listener.
     */
    public void calculateRoute(double lat1,double lon1,double lat2,double lon2){

        //clear current route
        if(map!=null && currentRoute!=null){
            // When a map exists, the previous route is removed and cleared first, so a failed new
            // calculation leaves no current route.
            map.removeMapObject(currentRoute);
            currentRoute=null;
        }


        if(map == null){
            map = new Map();
        }


		// One RouteManager is created on the first call and reused for later calculations.
		if(routeManager == null)
			routeManager = new RouteManager();

		// Plan route
		RoutePlan routePlan = new RoutePlan();

        AppSettings.getInstance().init(getApplicationContext());
        AppSettings.getInstance();
        // Route options are read after AppSettings is re-initialised, so each calculation uses the
        // options stored at that moment.
        RouteOptions routeOptions = AppSettings.getRouteOptions();

        // Without route options no calculation starts, so no ROUTE_RESULT_NOTIFICATION is sent for
        // this request.
        if(routeOptions!=null) {
            routePlan.setRouteOptions(routeOptions);

            // Exactly two waypoints: start first, then target.
            routePlan.addWaypoint(new GeoCoordinate(lat1,lon1));
            routePlan.addWaypoint(new GeoCoordinate(lat2,lon2));

            routeManager.setTrafficPenaltyMode(Route.TrafficPenaltyMode.OPTIMAL);
            routeManager.calculateRoute(routePlan, this);
      }
    }

    public void drawRouteOverlay(int colorDay,int colorNight, int width){

		// Dereferences currentRoute without a check, so callers must have a route;
		// configureNavigation and onCalculateRouteFinished both do.
		if(TimeUtils.isWithinOperatingHours(getApplicationContext())) {
            // The route geometry is drawn as an AREA_OVERLAY polyline through showMapObject, which
            // replaces the polyline drawn before.
            showMapObject(createPolyline(currentRoute.getRoute().getRouteGeometry(), MapOverlayType.AREA_OVERLAY, true, colorDay, width));
        }else{
            showMapObject(createPolyline(currentRoute.getRoute().getRouteGeometry(), MapOverlayType.AREA_OVERLAY, true, colorNight, width));
        }
    }

    public void showMapObject(MapObject object){
		if(map!=null) {
			// One container is created on first use and reused; removing currentMapObject first
			// leaves at most one object from this method in it.
			if(mapContainer==null){
				mapContainer=new MapContainer();
			}

			if(currentMapObject!=null) {
				mapContainer.removeMapObject(currentMapObject);
			}
			mapContainer.addMapObject(object);
			map.addMapObject(mapContainer);
			currentMapObject=object;
			}
		}


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCalculateRouteFinished(RouteManager.Error error, List<RouteResult> routeResult) {
        // Only the first result is used; an error or a missing route is logged and broadcast as
        // ROUTE_HAS_RESULT=false.
        if (error == RouteManager.Error.NONE && !routeResult.isEmpty() && routeResult.get(0).getRoute() != null ) {

            // Create a MapRoute so that it can be placed on the map
            currentRoute = new MapRoute(routeResult.get(0).getRoute());
            currentRoute.setColor(Color.BLUE);
            currentRoute.setTrafficEnabled(true);
            currentRoute.setOverlayType(MapOverlayType.ROAD_OVERLAY);
            currentRoute.setVisible(true);

            // Must follow the assignment of currentRoute above, because drawRouteOverlay reads it.
            drawRouteOverlay(Color.BLUE, Color.WHITE, 12);

            GeoBoundingBox gbb = routeResult.get(0).getRoute()
                    .getBoundingBox();
            // The view is fitted to the route's bounding box without animation.
            map.zoomTo(gbb, Map.Animation.NONE, -1.0f);
            // The whole result list is kept in the static routeResults, not only the first route.
            routeResults = routeResult;

            // The target is where the car is left (car locator); routes entered by address go to
            // the route history.
            if (requestedRoute != null) {
                AppSettings.saveLastLocation(new GeoCoordinate(requestedRoute.getTargetLat(), requestedRoute.getTargetLon()));
                if (requestedRoute.getTargetCity() != null) {
                    AppSettings.getInstance().addLastRouteItem(requestedRoute);
                }
                // Cleared so the same request is saved only once; after a failed calculation it
                // stays until the next ACTION_CALC_ROUTE replaces it.
                requestedRoute = null;
            }

            Intent intent = new Intent("rb.gui.opencar.Nokia_HERE_Navigation.Service.ROUTE_RESULT_NOTIFICATION");
            intent.putExtra("ROUTE_HAS_RESULT", true);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);


        } else {
            Log.e("NavigationService: ", "onCalculateRouteFinished: route calculatedwith errors "+error.toString());
            Intent intent = new Intent("rb.gui.opencar.Nokia_HERE_Navigation.Service.ROUTE_RESULT_NOTIFICATION");
            intent.putExtra("ROUTE_HAS_RESULT", false);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        }


    }

    private RouteManager routeManager;
    /**
     * The route asked for last; written to the history when its calculation succeeds.
     */
    private RecentRouteEntry requestedRoute;
    @Override
    public void onCreate() {
        super.onCreate();
        // The SpeechOutput is built with the application context; this service keeps no reference
        // to it.
        new SpeechOutput(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        // Guidance stops first, then positioning if it was started, before the superclass
        // teardown.
        stopNavigation();
        if (positioningManager != null) {
            positioningManager.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onProgress(int progress) {
        // Each route calculation progress value is forwarded as CURRENT_DURATIONValue in a
        // BLUETOOTHGSMSERVICEREQUEST broadcast with BTGSMCOMMAND set to 1.
        Intent intent = new Intent("com.rb.gui.rbgui.BLUETOOTHGSMSERVICEREQUEST");
        intent.putExtra("BTGSMCOMMAND",1);
        intent.putExtra("CURRENT_DURATIONValue",progress);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent or action, as delivered on a sticky restart, does nothing but still
        // returns START_STICKY.
        if(intent!=null && intent.getAction()!=null){

            // AppSettings is initialised while settings is unset; the field itself is assigned
            // later, in applyMapScheme.
            if(settings == null){
                AppSettings.getInstance().init(getApplicationContext());
                AppSettings.getInstance();

            }

            switch (intent.getAction()){
                case "rb.gui.opencar.Nokia_HERE_Navigation.Service.ACTION_CALC_ROUTE":
                    // All four coordinates must be present, or the action is ignored; the 0
                    // defaults below therefore never apply.
                    if(intent.hasExtra("START_LAT") && intent.hasExtra("START_LON") && intent.hasExtra("TARGET_LAT") && intent.hasExtra("TARGET_LON")) {
                        double srcLat, srcLon, destLat, destLon = 0;

                        srcLat = intent.getDoubleExtra("START_LAT", 0);
                        srcLon = intent.getDoubleExtra("START_LON", 0);


                        destLat = intent.getDoubleExtra("TARGET_LAT", 0);
                        destLon = intent.getDoubleExtra("TARGET_LON", 0);

                        // Address extras come only from the address form.
                        requestedRoute = new RecentRouteEntry(srcLat, srcLon, intent.getStringExtra("START_STREET"), intent.getStringExtra("START_NUMBER"),
                                intent.getStringExtra("START_PLZ"), intent.getStringExtra("START_CITY"), destLat, destLon, intent.getStringExtra("TARGET_STREET"),
                                intent.getStringExtra("TARGET_NUMBER"), intent.getStringExtra("TARGET_PLZ"), intent.getStringExtra("TARGET_CITY"));
                        // The request was stored first, so onCalculateRouteFinished can save it
                        // when this calculation succeeds.
                        calculateRoute(srcLat, srcLon, destLat, destLon);
                    }
                    break;

                case "rb.gui.opencar.Nokia_HERE_Navigation.Service.ACTION_STOP_NAVIGATION":
                    stopNavigation();
                    break;
                case "rb.gui.opencar.Nokia_HERE_Navigation.Service.ACTION_RESUME_NAVIGATION":
                    resumeNavigation();
                    break;
                case "rb.gui.opencar.Nokia_HERE_Navigation.Service.ACTION_INIT_FRAGMENT":
                    initMapFragment();
                    break;
					// The order matters. initNavigationManager sets the map and navigationManager
					// that every later step uses, and applyMapSettings assigns settings through
					// applyMapScheme for the start call. configureNavigation needs a route from an
					// earlier ACTION_CALC_ROUTE; without one, guidance does not start, although
					// listeners and positioning are still set up.
					case "rb.gui.opencar.Nokia_HERE_Navigation.Service.ACTION_START_NAVIGATION":
						initNavigationManager();
						applyMapSettings(); //ONLY HERE
						configureNavigation();
						addGpsSignalListener();
						addTrafficWarnerListener();
						addRerouteListener();
						addAudioFeedbackListener();
						addInstructionListener();
						addNavigationEventListener();
						addRealisticViewListener();
						addLaneInfoListener();
						addTrafficRerouteListener();
						addSafetySpotListener();
						addSpeedWarningListener();
						startPositioning();
						// settings was set by applyMapScheme above; its simulation flag chooses
						// simulated or real guidance.
						startNavigationOrSimulate(settings.isRouteSimEnabled());
						setupPositionIndicator();

					break;
					case "rb.gui.opencar.Nokia_HERE_Navigation.Service.ACTION_GET_ROUTE_HISTORY":

                    break;

					case "rb.gui.opencar.Nokia_HERE_Navigation.Service.ACTION_GET_POIS":

                    break;

					case "rb.gui.opencar.Nokia_HERE_Navigation.Service.ACTION_GET_REVERSE_GEOCODE":
						// Both LAT and LON are required; otherwise nothing is requested.
						if(intent.hasExtra("LAT") && intent.hasExtra("LON")){

							double lat1,lon1;
							lat1 = intent.getDoubleExtra("LAT", 0);
							lon1 = intent.getDoubleExtra("LON",0);
							new ReverseGeocodeResultBroadcaster(getApplicationContext()).reverseGeocode(new GeoCoordinate(lat1,lon1));
						}
					break;
					case "rb.gui.opencar.Nokia_HERE_Navigation.Service.ACTION_GET_GEOCODE":
						// A missing extra gives a null field, which is passed to the Address as it
						// is.
						Address address = new Address();
						String value;
						value=intent.getStringExtra("GEOCODE_CITY");
						address.setCity(value);

						value=intent.getStringExtra("GEOCODE_POSTALCODE");
						address.setPostalCode(value);

						value=intent.getStringExtra("GEOCODE_HOUSENUMBER");
						address.setHouseNumber(value);

						value=intent.getStringExtra("GEOCODE_STREET");
						address.setStreet(value);

						// A new GeocodeResultBroadcaster is created for each request.
						new GeocodeResultBroadcaster(getApplicationContext()).geocode(address);
						break;

                default:break;
            }

        }
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }
}
