/*
 * Tracks the device location and GPS satellite state in a started Android service and reports them
 * through local broadcasts. onCreate loads AppSettings and calls refreshLocation, which registers
 * this service for network and GPS updates and seeds lastLocation from the last known fix.
 * onStartCommand answers three request actions with the GPS-enabled flag, a satellite list or a
 * fresh location. Each onLocationChanged replaces lastLocation. While the truck timer setting is
 * on, it also counts runs of fixes above or below a speed threshold and broadcasts a driving or
 * not-driving state. locationManager is shared by all these paths and is created by whichever
 * needs it first.
 */
package com.daldera.jellycar.RBUtils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public class RBGPSService extends Service implements LocationListener, GpsStatus.Listener {

    private Context context;

    /**
     * The fix seen by the previous onLocationChanged while the truck timer was active; the 20 m
     * movement test measures from it.
     */
    private Location previousLocation;

    private Location lastLocation; // location
    private double latitude; // latitude
    private double longitude; // longitude

    /**
     * Counters of consecutive qualifying fixes in each direction. A qualifying fix in one
     * direction resets the other counter. A state is broadcast when a counter already stands at 3
     * and one more qualifying fix arrives, so on the fourth fix in a row.
     */
    private int drivingCount = 0;
    private int notDrivingCount = 0;

    protected LocationManager locationManager;

    AppSettings settings;

    public RBGPSService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        // An intent without an action matches nothing and only returns START_NOT_STICKY.
        if (action != null)
        if (action.equals("com.daldera.jellycar.RBGPSService.ACTION_GET_GPS_STATUS"))
        {
            broadcastGpsStatus();
        }
        else if (action.equals("com.daldera.jellycar.RBGPSService.ACTION_GET_SAT_METADATA"))
        {
            final Intent intentSat = new Intent(
                    "com.daldera.jellycar.RBGPSService.GPS_SERVICE_NOTIFICATION");
            // All three replies use the same notification action, so receivers tell them apart by
            // the extra key: SAT_METADATA here, LOCATION_METADATA and GPS_STATUS in the other
            // replies.
            intentSat.putExtra("SAT_METADATA", getSatellites());

            android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(
                    intentSat);
        }
        else if (action.equals("com.daldera.jellycar.RBGPSService.ACTION_GET_LOCATION"))
        {
            // refreshLocation also registers the update requests again, and the fix it returns can
            // be null when no provider had one.
            Location location = refreshLocation();

            final Intent intentLocation = new Intent(
                    "com.daldera.jellycar.RBGPSService.GPS_SERVICE_NOTIFICATION");
            intentLocation.putExtra("LOCATION_METADATA", location);

            android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(
                    intentLocation);
        }

        // START_NOT_STICKY means the system does not recreate the service on its own after killing
        // it.
        return START_NOT_STICKY;
    }



    @Override
    public void onCreate() {
        context = getApplicationContext();

        AppSettings.getInstance().init(getApplicationContext());
        settings = AppSettings.getInstance();

        // Requesting updates at creation lets onLocationChanged feed lastLocation before any
        // request arrives.
        refreshLocation();
    }

    @Override
    public void onDestroy() {
        // Removes both listeners so the location manager stops calling back into the destroyed
        // service.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.removeGpsStatusListener(this);
        }
        super.onDestroy();
    }

    /**
     * Set when any provider is found enabled and never cleared in this class.
     */
    boolean locationEnabled = false;

    /**
     * Asks the network provider first. GPS is requested only when lastLocation is still null at
     * that point. Both requests ask for updates at most every 60000 ms and 5 m of movement.
     * Example: with both providers on and a cached network fix, only network updates are requested
     * and that fix is returned.
     */
    public Location refreshLocation() {
        try {

            // getting GPS status
            locationManager = (LocationManager) this.context
                    .getSystemService(LOCATION_SERVICE);

            locationManager.addGpsStatusListener(this);

            boolean isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            boolean isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off nothing is registered and the existing lastLocation,
            // possibly null, is returned.
            if (!isGPSEnabled && !isNetworkEnabled) {
                // no network provider is enabled
            } else {
                locationEnabled = true;

                // First get location from Network Provider
                if (isNetworkEnabled) {

                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            60000, 5.0f, this);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }
                // if GPS Enabled get lat/long using GPS Services

                if (isGPSEnabled) {
                    if (lastLocation == null) {

                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                60000, 5.0f, this);


                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            lastLocation = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }
                    }
                }


            }

        } catch (Exception e) {
            // Any failure, such as a SecurityException when location permission is missing, is
            // printed and the current lastLocation is still returned.
            e.printStackTrace();
        }

        return lastLocation;
    }

    /**
     * Returns the speed of the latest fix in metres per second as Location reports it, or 0 when
     * no fix has arrived yet.
     */
    public float getSpeed()
    {
        float speed;

        if (lastLocation == null)
        {
            Log.d("RBGPSService", "GetSpeed: current location is null.");
            speed = 0;
        }
        else
        {
            speed = lastLocation.getSpeed();
        }

        return speed;
    }

    /**
     * Copies the satellites of the current GpsStatus into a new list, creating the location
     * manager on first use. Passing null lets the framework allocate the status object.
     */
    public ArrayList<GpsSatellite> getSatellites()
    {
        if (locationManager == null) {
            locationManager = (LocationManager) this.context
                    .getSystemService(LOCATION_SERVICE);

            locationManager.addGpsStatusListener(this);
        }

        Iterable<GpsSatellite> satellites = locationManager.getGpsStatus(null).getSatellites();
        Iterator<GpsSatellite> it = satellites.iterator();
        ArrayList<GpsSatellite> satelliteArrayList = new ArrayList<>();
        while (it.hasNext())
            satelliteArrayList.add(it.next());

        return satelliteArrayList;
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;

        if (settings.isTruckTimerActive())
        {
            // On the first fix previousLocation is the same fix, so its distance of 0 fails both
            // movement tests and both counters reset.
            if (previousLocation == null)
                previousLocation = location;

            // A fix counts as driving when its speed in km/h is above the threshold and it lies
            // more than 20 m from the previous fix. Example with a threshold of 30: four fixes at
            // 40 km/h, each 50 m apart, move drivingCount to 1, 2 and 3, then broadcast true and
            // reset it to 0.
            if ((DistanceUtils.toKmh(getSpeed()) > settings.getTruckTimerSpeedThreshold())
                    && previousLocation.distanceTo(location) > 20)
            {
                notDrivingCount = 0;
                if (drivingCount >= 3)
                {
                    broadcastDrivingState(true);
                    drivingCount = 0;
                }
                else
                    drivingCount++;
            }
            else if ((DistanceUtils.toKmh(getSpeed()) < settings.getTruckTimerSpeedThreshold())
                    && previousLocation.distanceTo(location) > 20)
            {
                drivingCount = 0;
                if (notDrivingCount >= 3)
                {
                    broadcastDrivingState(false);
                    notDrivingCount = 0;
                }
                else
                    notDrivingCount++;
            }
            else
            {
                // A speed exactly at the threshold, or a move of 20 m or less, matches neither
                // branch and clears both counters.
                drivingCount = 0;
                notDrivingCount = 0;
            }

            // Updated only while the timer is active, so after a pause the first distance is
            // measured from the last fix seen before the pause.
            previousLocation = location;
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Adds the status listener again on every call and reports the GPS provider alone, not the
     * network provider.
     */
    private boolean isGpsEnabled()
    {
        if (locationManager == null) {
            locationManager = (LocationManager) this.context
                    .getSystemService(LOCATION_SERVICE);
        }

        locationManager.addGpsStatusListener(this);

        return locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private void broadcastGpsStatus()
    {
        final Intent intent = new Intent(
                "com.daldera.jellycar.RBGPSService.GPS_SERVICE_NOTIFICATION");
        intent.putExtra("GPS_STATUS", isGpsEnabled());

        android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(
                intent);
    }

    /**
     * Uses the GPS_SPEED_RECEIVER action, which is separate from the notification action used for
     * request replies.
     */
    private void broadcastDrivingState(boolean isDriving)
    {
        final Intent intent = new Intent(
                "GPS_SPEED_RECEIVER");
        intent.putExtra("IS_DRIVING", isDriving);

        android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(
                intent);
    }

    @Override
    public void onGpsStatusChanged(int event) {
        // Only satellite-status events are forwarded, and only when at least one satellite is
        // reported.
        switch (event) {
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                ArrayList<GpsSatellite> satellites = getSatellites();
                if (satellites != null && satellites.size() > 0) {
                    final Intent intent = new Intent(
                            "com.daldera.jellycar.RBGPSService.GPS_SERVICE_NOTIFICATION");
                    intent.putExtra("SAT_METADATA", getSatellites());

                    android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(
                            intent);
                }
                break;

        }
    }
}
