/*
 * Persists the app's settings in one private SharedPreferences file and rebuilds typed objects
 * from it: route and truck options, media player state, the e-mail account, the last location,
 * audio effect levels, feed and radio lists, route history and service endpoints. Apart from
 * getInstance and the constructor, each method reads or writes the static prefs field, which
 * init(Context) fills, so init must run before any other call or that field is still null. Writers
 * stage values on an Editor and call commit, returning whether the write reached storage. Readers
 * pass a default that applies only while the key is absent. Enums are stored by ordinal or name,
 * doubles as raw long bits, dates as strings or milliseconds, and lists as Gson JSON, so each
 * save/get pair must agree on both key and encoding.
 */
package com.daldera.jellycar.RBUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBEMail.account.EmailAccount;
import com.daldera.jellycar.RBMediaPlayer.ViewModel.MediaPlayerState;
import com.daldera.jellycar.Nokia_HERE_Navigation.Services.RecentRouteEntry;
import com.daldera.jellycar.billing.MenuOption;
import com.daldera.jellycar.feed.model.EqualizerFlags;
import com.daldera.jellycar.feed.model.FeedEntry;
import com.daldera.jellycar.feed.model.StationRecord;
import com.google.gson.Gson;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.routing.RouteOptions;

import org.joda.time.DateTime;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * Mixes static and instance methods; the instance ones need the object from getInstance(), but
 * both kinds share the same static prefs field, so they see the same stored values.
 */
public class AppSettings {
    /**
     * Created on the first getInstance() call and reused afterwards; holds no settings of its own.
     */
    private static AppSettings instance = null;

    /**
     * Set only by init(Context); every later init call replaces it for all callers, static or not.
     */
    private static SharedPreferences prefs;

    /**
     * Guarded constructor, using getInstance method.
     */
    protected AppSettings(){

    }

    /**
     * Returns the same object on every call after the first; it does not load preferences, so
     * init(Context) must still be called on it.
     */
    public static AppSettings getInstance(){
        if (instance == null){
            instance = new AppSettings();
        }
        return instance;
    }

    /**
     * Each size or weight that is zero or negative is replaced by the same default that
     * getRouteOptions uses for a missing key, so a cleared field and a never-saved field read back
     * alike; e.g. height 0 is stored as 3500.0, while height 4200 is kept. These values only take
     * effect while isTruckEnabled() is true.
     */
    public static boolean saveTruckSettings(float height, float length, float weightLimited
        , float weightPermittedGross, float weightTrailer, float weightPerAxe, float width, boolean tunnelsAllowed, boolean hasTrailer, RouteOptions.TunnelCategory tunnelCategory, Set<String> hazardousSet){

        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("TRUCK_HAS_TRAILER", hasTrailer);
        editor.putFloat("TRUCK_HEIGHT", height <= 0 ? 3.5f*1e3f : height);
        editor.putFloat("TRUCK_LENGHT", length <= 0 ? 9.1f*1e3f : length);
        editor.putFloat("TRUCK_LIMITED_WEIGHT", weightLimited <= 0 ? 40.0f*1e3f : weightLimited);
        editor.putFloat("TRUCK_PERMITTED_GROSS_WEIGHT", weightPermittedGross <= 0 ? 2.7f*1e3f : weightPermittedGross);
        // Written inverted, but it keeps the same rule as its neighbours: a positive trailer
        // weight is kept, anything else becomes 4000.0.
        editor.putFloat("TRUCK_TRAILER_WEIGHT", !(weightTrailer <= 0) ? weightTrailer :4.0f*1e3f);
        editor.putFloat("TRUCK_WEIGHT_PER_AXE", weightPerAxe <= 0 ? 12.0f*1e3f : weightPerAxe);
        editor.putFloat("TRUCK_WIDTH", width <= 0 ? 2.6f*1e3f : width);
        // Stored by position in the enum, read back in getRouteOptions with values()[ordinal];
        // reordering TunnelCategory would change what a saved setting means. A null category
        // throws here, before anything is committed.
        editor.putInt("TUNNEL_CATEGORY", tunnelCategory.ordinal());
        editor.putBoolean("TRUCK_TUNNELS_ALLOWED", tunnelsAllowed);
        // Holds enum constant names; getRouteOptions converts them back with valueOf, so only
        // HazardousGoodType names belong in this set.
        editor.putStringSet("HAZARDOUS_TYPES", hazardousSet);

        // One commit writes every truck value together, so a reader never sees a half-saved truck
        // profile.
        return editor.commit();
    }

    public static boolean setCurrentRelaxTimeValue(int value){
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("CURRENT_RELAX_TIME_VALUE", value);

        return editor.commit();
    }

    /**
     * Builds a fresh MediaPlayerState on each call; with nothing saved it gets filter "nofilter",
     * list position 0, shuffle mode 0 and repeat state "random".
     */
    public static MediaPlayerState getMediaPlayerState(){

        MediaPlayerState playerState = new MediaPlayerState();

        playerState.setFilterState(prefs.getString("FILTER_STATE", "nofilter" ));
        playerState.setListPosition(prefs.getInt("INDEX_STATE", 0));
        playerState.setShuffleMode(prefs.getInt("FILTER_MODE", 0));
        playerState.setRepeatState(prefs.getString("PLAY_STATE", "random"));

        // With no saved track the empty default gives an empty Uri rather than null.
        playerState.setTrackUri(Uri.parse(prefs.getString("AUDIO_URI", "")));
        return  playerState;
    }

    public static boolean setContinuousDrivingValue(int value){
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("CONTINIOUS_DRIVING_VALUE", value);
        return editor.commit();
    }


    /**
     * Mirrors getMediaPlayerState key for key; the track Uri is stored as its string form, so the
     * state must hold a non-null Uri or toString() throws before the commit.
     */
    public static boolean saveMediaPlayerState(MediaPlayerState state) {
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("FILTER_STATE", state.getFilterState() );
        editor.putInt("INDEX_STATE", state.getListPosition());
        editor.putInt("FILTER_MODE", state.getShuffleMode());
        editor.putString("PLAY_STATE", state.getRepeatState());
        editor.putString("AUDIO_URI", state.getTrackUri().toString());

        return editor.commit();
    }

    /**
     * Saves route preferences without truck data; the two enums are stored as ordinals that
     * getRouteOptions indexes back into values().
     */
    public static boolean saveRouteOptions(boolean carpoolAllowed, boolean carShuttleTrainsAllowed, boolean dirtRoadsAllowed
        , boolean ferriesAllowed, boolean highwaysAllowed, boolean parksAllowed, boolean tollRoadsAllowed, RouteOptions.TransportMode transportMode, RouteOptions.Type routeType){

        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("CARPOOL_ALLOWED", carpoolAllowed);
        editor.putBoolean("CAR_SHUTTLE_TRAINS_ALLOWED", carShuttleTrainsAllowed);
        editor.putBoolean("DIRT_ROADS_ALLOWED", dirtRoadsAllowed);
        editor.putBoolean("TOLL_ROADS_ALLOWED", tollRoadsAllowed);
        editor.putBoolean("FERRIES_ALLOWED", ferriesAllowed);
        editor.putBoolean("HIGHWAY_ALLOWED", highwaysAllowed);
        editor.putBoolean("PARKS_ALLOWED", parksAllowed);
        editor.putInt("TRANSPORT_MODE", transportMode.ordinal());
        editor.putInt("ROUTE_TYPE", routeType.ordinal());

        return editor.commit();
    }

    /**
     * Builds a new RouteOptions from the stored flags, each of which defaults to true, and the
     * stored transport mode and route type, which default to ordinal 0, the first constant of each
     * enum.
     */
    public static RouteOptions getRouteOptions(){
        RouteOptions routeOptions = new RouteOptions();
        routeOptions.setCarpoolAllowed(prefs.getBoolean("CARPOOL_ALLOWED", true));
        routeOptions.setCarShuttleTrainsAllowed(prefs.getBoolean("CAR_SHUTTLE_TRAINS_ALLOWED", true));
        routeOptions.setDirtRoadsAllowed(prefs.getBoolean("DIRT_ROADS_ALLOWED", true));
        routeOptions.setFerriesAllowed(prefs.getBoolean("FERRIES_ALLOWED", true));
        routeOptions.setHighwaysAllowed(prefs.getBoolean("HIGHWAY_ALLOWED", true));
        routeOptions.setParksAllowed(prefs.getBoolean("PARKS_ALLOWED", true));
        routeOptions.setTollRoadsAllowed(prefs.getBoolean("TOLL_ROADS_ALLOWED", true));
        int ordinal = prefs.getInt("TRANSPORT_MODE", 0);
        // A stored ordinal outside the enum's range would throw ArrayIndexOutOfBoundsException
        // here.
        routeOptions.setTransportMode(RouteOptions.TransportMode.values()[ordinal]);
        ordinal = prefs.getInt("ROUTE_TYPE", 0);
        routeOptions.setRouteType(RouteOptions.Type.values()[ordinal]);
        // Truck values and the truck transport mode are applied only while the truck flag is set.
        // Otherwise the RouteOptions keeps its own defaults, even if truck values were saved
        // earlier.
        if(isTruckEnabled()){
            // Overrides whatever transport mode was read above, so truck routing wins over the
            // saved mode.
            routeOptions.setTransportMode(RouteOptions.TransportMode.TRUCK);
            routeOptions.setTruckHasTrailer(prefs.getBoolean("TRUCK_HAS_TRAILER", false));
            routeOptions.setTruckHeight(prefs.getFloat("TRUCK_HEIGHT", 3.5f*1e3f));
            routeOptions.setTruckLength(prefs.getFloat("TRUCK_LENGHT", 9.1f*1e3f));
            routeOptions.setTruckLimitedWeight(prefs.getFloat("TRUCK_LIMITED_WEIGHT", 40.0f*1e3f));
            routeOptions.setTruckPermittedGrossWeight(prefs.getFloat("TRUCK_PERMITTED_GROSS_WEIGHT", 2.7f*1e3f));
            routeOptions.setTruckTrailerWeight(prefs.getFloat("TRUCK_TRAILER_WEIGHT", 4.0f*1e3f));
            routeOptions.setTruckWeightPerAxle(prefs.getFloat("TRUCK_WEIGHT_PER_AXE", 12.0f*1e3f));
            routeOptions.setTruckWidth(prefs.getFloat("TRUCK_WIDTH", 2.6f*1e3f));
            routeOptions.setTunnelsAllowed(prefs.getBoolean("TRUCK_TUNNELS_ALLOWED", false));

            // Five hazardous good types serve as the default when no set was ever saved; a saved
            // empty set still yields no types.
            Set<String> dfSet = new HashSet<>();
            dfSet.add(RouteOptions.HazardousGoodType.COMBUSTIBLE.name());
            dfSet.add(RouteOptions.HazardousGoodType.CORROSIVE.name());
            dfSet.add(RouteOptions.HazardousGoodType.EXPLOSIVE.name());
            dfSet.add(RouteOptions.HazardousGoodType.FLAMMABLE.name());
            dfSet.add(RouteOptions.HazardousGoodType.GAS.name());


            Set<String> resSet = prefs.getStringSet("HAZARDOUS_TYPES", dfSet);

            EnumSet<RouteOptions.HazardousGoodType> enumSet = EnumSet.noneOf(RouteOptions.HazardousGoodType.class);


            for(String typeName: resSet){
                // valueOf throws IllegalArgumentException for any stored name that is not a
                // HazardousGoodType constant.
                enumSet.add(RouteOptions.HazardousGoodType.valueOf(typeName));
            }

            routeOptions.setTruckShippedHazardousGoods(enumSet);

            // Ordinal 0 when never saved selects the first TunnelCategory constant.
            ordinal = prefs.getInt("TUNNEL_CATEGORY", 0);
            routeOptions.setTruckTunnelCategory(RouteOptions.TunnelCategory.values()[ordinal]);
        }

        return routeOptions;
    }

    /**
     * Off by default, so routes stay non-truck until setTruckEnabled(true) is committed.
     */
    public static boolean isTruckEnabled(){
        return prefs.getBoolean("IS_TRUCK_ENABLED", false);
    }

    public static boolean setTruckEnabled(boolean isEnabled){
        return prefs.edit().putBoolean("IS_TRUCK_ENABLED", isEnabled).commit();
    }

    /**
     * Each call returns a new EmailAccount; strings default to empty and STARTTLS defaults to on,
     * so a never-configured account has blank hosts and ports.
     */
    public static EmailAccount getEmailAccount(){

        EmailAccount defEmailItem = new EmailAccount();
        defEmailItem.setName(prefs.getString("EMAIL_NAME", ""));
        defEmailItem.setAddress(prefs.getString("EMAIL_ADDRESS", ""));
        defEmailItem.setImapHost(prefs.getString("IMAP_HOST",""));
        defEmailItem.setImapPort(prefs.getString("IMAP_PORT",""));
        defEmailItem.setProtocol(prefs.getString("IMAP_PROTOCOL",""));
        defEmailItem.setStartTls(prefs.getBoolean("SMTP_STARTTLS", true));
        defEmailItem.setSmtpHost(prefs.getString("SMTP_HOST", ""));
        defEmailItem.setSmtpPort(prefs.getString("SMTP_PORT",""));
        return defEmailItem;
    }

    /**
     * Writes the same eight keys that getEmailAccount reads, in a single commit.
     */
    public static boolean saveEmailAccount(EmailAccount emailAccount){
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("EMAIL_NAME", emailAccount.getName());
        editor.putString("EMAIL_ADDRESS", emailAccount.getAddress());
        editor.putString("IMAP_HOST", emailAccount.getImapHost());
        editor.putString("IMAP_PORT", emailAccount.getImapPort());
        editor.putString("IMAP_PROTOCOL", emailAccount.getProtocol());
        editor.putString("SMTP_HOST", emailAccount.getSmtpHost());
        editor.putString("SMTP_PORT", emailAccount.getSmtpPort());
        editor.putBoolean("SMTP_STARTTLS", emailAccount.isStartTls());

        return editor.commit();
    }

    /**
     * With nothing saved both longs are 0, whose double bits also give 0.0, so the result is the
     * coordinate (0.0, 0.0). Keeping the bits preserves each double exactly, which a float entry
     * could not.
     */
    public static GeoCoordinate getLastLocation(){
        // coordinates are stored as the raw bits of a double
        double lat = Double.longBitsToDouble(prefs.getLong("LAST_LOC_LAT",0));
        double lon = Double.longBitsToDouble(prefs.getLong("LAST_LOC_LON",0));
        return new GeoCoordinate(lat,lon);
    }

    /**
     * Both coordinates go into one commit, so the latitude and longitude stored always belong
     * together.
     */
    public static boolean saveLastLocation(GeoCoordinate location){
        return prefs.edit().putLong("LAST_LOC_LAT", Double.doubleToLongBits(location.getLatitude()))
                .putLong("LAST_LOC_LON", Double.doubleToLongBits(location.getLongitude())).commit();
    }

    /**
     * Reads six boolean keys into one EqualizerFlags object, each true when unset; the key paired
     * with each setter is fixed by these lines, not by the names.
     */
    public static EqualizerFlags getMapSettings(){
        EqualizerFlags mapSettings = new EqualizerFlags();
        mapSettings.setPresetsEnabled(prefs.getBoolean("SAFETY_SPOT_ENABLED", true));
        mapSettings.setBassBoostEnabled(prefs.getBoolean("EXTRUDED_BUILDINGS_VISIBLE", true));
        mapSettings.setFxEnabled(prefs.getBoolean("LANDMARKS_VISIBLE", true));
        mapSettings.setEqualizerEnabled(prefs.getBoolean("FADINGANIMATIONS_ENABLED", true));
        mapSettings.setBassEnabled(prefs.getBoolean("TRAFFIC_INFO_VISIBLE", true));
        mapSettings.setReverbEnabled(prefs.getBoolean("CARTO_MARKERS_VISIBLE", true));
        return mapSettings;
    }

    /**
     * Stored as Joda's ISO text from toString(), which DateTime.parse in the getter reads back.
     */
    public static boolean saveTruckTimerStartDate(DateTime date){

        return prefs.edit().putString("TRUCK_TIMER_START_DATE", date.toString()).commit();
    }

    /**
     * When unset, a fixed DateTime is formatted and parsed again, so the parse path runs on every
     * call.
     */
    public static DateTime getTruckTimerStartDate(){
        return DateTime.parse(prefs.getString("TRUCK_TIMER_START_DATE", new DateTime(1990,1,1,0,0).toString()));
    }


    /**
     * The call and SMS numbers share one default until each is set on its own.
     */
    public static String getEmergencyNumber(){
        return prefs.getString("EMERGENCY_NUMBER","+4919222");
    }

    public static String getEmergencySmsNumber(){
        return prefs.getString("EMERGENCY_SMS_NUMBER","+4919222");
    }

    /**
     * Emergency call and SMS are each off until enabled, under separate keys.
     */
    public static boolean isEmergencyCallEnabled(){
        return prefs.getBoolean("EMERGENCY_CALL_CALL_IS_ENABLED", false);
    }

    public static boolean setEmergencyCallEnabled(boolean isEnabled){
        return prefs.edit().putBoolean("EMERGENCY_CALL_CALL_IS_ENABLED", isEnabled).commit();
    }

    public static boolean setEmergencyNumber(String number){
        return prefs.edit().putString("EMERGENCY_NUMBER", number).commit();
    }
    public static boolean setEmergencySmsEnabled(boolean isEnabled){
        return prefs.edit().putBoolean("EMERGENCY_CALL_SMS_IS_ENABLED", isEnabled).commit();
    }

    public static boolean setEmergencySmsNumber(String number){
        return prefs.edit().putString("EMERGENCY_SMS_NUMBER", number).commit();
    }

    public static boolean isEmergencySmsEnabled(){
        return prefs.getBoolean("EMERGENCY_CALL_SMS_IS_ENABLED", false);
    }

    public static boolean setUserName(String userName){
        return prefs.edit().putString("USER_NAME",userName).commit();
    }

    public static boolean setEmailUnread(int unread){
        return prefs.edit().putInt("EMAIL_UNREAD", unread).commit();
    }

    /**
     * The device address defaults to the empty string, which callers get until one is saved.
     */
    public static boolean setOdbBtDeviceAddress(String deviceAddress){
        return prefs.edit().putString("ODB_BT_DEVICE_ADDRESS", deviceAddress).commit();
    }

    public static String getOdbBtDeviceAddress(){
        return prefs.getString("ODB_BT_DEVICE_ADDRESS", "");

    }
    public static int getEmailUnread(){
        return prefs.getInt("EMAIL_UNREAD",0);
    }

    public static String getUserName(){
        return prefs.getString("USER_NAME","");
    }

    /**
     * Driving time limits and counters default to 0 when never saved.
     */
    public static boolean setMaxDrivingTimePerWeek(int value){
        return prefs.edit().putInt("MAX_DRIVING_TIME_PER_WEEK", value).commit();
    }

    public static int getMaxDrivingTimePerWeek(){
        return prefs.getInt("MAX_DRIVING_TIME_PER_WEEK", 0);
    }

    public static boolean saveWeatherMain(String weatherMain){
        return prefs.edit().putString("WEATHER_MAIN", weatherMain).commit();
    }

    public static String getWeatherMain(){
        return prefs.getString("WEATHER_MAIN", "");
    }

    /**
     * Base URL of the weather data server that GetWeatherDataService asks; the code names none, so
     * it is empty until set.
     */
    public static boolean setWeatherServerUrl(String url){
        return prefs.edit().putString("WEATHER_SERVER_URL", url).commit();
    }

    public static String getWeatherServerUrl(){
        return prefs.getString("WEATHER_SERVER_URL", "");
    }

    public static boolean setEnergyEmailEnabled(boolean isEnabled){
        return prefs.edit().putBoolean("ENERGY_EMAIL_ENABLED", isEnabled).commit();
    }

    /**
     * The three energy flags each default to true, unlike most other flags here.
     */
    public static boolean isEnergyEmailEnabled(){
        return prefs.getBoolean("ENERGY_EMAIL_ENABLED", true);
    }

    public static boolean setEnergyWeaEnabled(boolean isEnabled){
        return prefs.edit().putBoolean("ENERGY_WEA_ENABLED", isEnabled).commit();
    }

    public static boolean isEnergyWeaEnabled(){
        return prefs.getBoolean("ENERGY_WEA_ENABLED", true);
    }

    public static boolean setEnergyVisEnabled(boolean isEnabled){
        return prefs.edit().putBoolean("ENERGY_VIS_ENABLED", isEnabled).commit();
    }

    public static boolean isEnergyVisEnabled(){
        return prefs.getBoolean("ENERGY_VIS_ENABLED", true);
    }

    public static boolean setTrackName(String trackName){
        return prefs.edit().putString("TRACK_NAME", trackName).commit();
    }

    public static String getTrackName(){
        // Returns a fixed default name until a track name is saved.
        return prefs.getString("TRACK_NAME", "Audio Track 1");
    }

    public static boolean setDaynightSwitch(boolean isEnabled){
        return prefs.edit().putBoolean("DAYNIGHT_SWITCH", isEnabled).commit();
    }

    /**
     * On when unset.
     */
    public static boolean isDaynightSwitchOn(){
        return prefs.getBoolean("DAYNIGHT_SWITCH", true);
    }

    /**
     * This flag and the keyword flag default to true.
     */
    public static boolean isFmEnabled(){
        return prefs.getBoolean("FM_ISENABLED", true);
    }

    public static boolean isKeywordEnabled(){
        return prefs.getBoolean("KEYWORD_ISENABLED", true);
    }

    public static boolean setGasFinderRadius(int radius){
        return prefs.edit().putInt("GAS_FINDER_RADIUS",radius).commit();
    }

    /**
     * A radius of 5 is used until one is saved.
     */
    public static int getGasFinderRadius(){
        return prefs.getInt("GAS_FINDER_RADIUS", 5);
    }

    /**
     * Base URL and key of the fuel price web API that RBGasFinderService asks.
     */
    public static boolean setGasFinderServerUrl(String url){
        return prefs.edit().putString("GAS_FINDER_SERVER_URL", url).commit();
    }

    public static String getGasFinderServerUrl(){
        return prefs.getString("GAS_FINDER_SERVER_URL", "https://creativecommons.tankerkoenig.de");
    }

    public static boolean setGasFinderApiKey(String key){
        return prefs.edit().putString("GAS_FINDER_API_KEY", key).commit();
    }

    /**
     * Until a key is stored, this returns the placeholder text, not a usable key.
     */
    public static String getGasFinderApiKey(){
        return prefs.getString("GAS_FINDER_API_KEY", "YOUR_API_KEY");
    }

    public static boolean setTruckTimerValue(int value){
        return prefs.edit().putInt("TRUCK_TIMER_VALUE", value).commit();
    }

    public static int getTruckTimerValue(){
        return prefs.getInt("TRUCK_TIMER_VALUE", 0);
    }

    /**
     * This getter and the driving-time ones after it each return 0 until a value is stored.
     */
    public static int getDailyDrivingValue(){
        return prefs.getInt("DAILY_DRIVING_VALUE", 0);
    }

    public static int getDailyReducedDrivingValue(){
        return prefs.getInt("DAILY_REDUCED_DRIVING_VALUE",0);
    }

    public static int getWeeklyDrivingValue(){
        return prefs.getInt("WEEKLY_DRIVING_VALUE", 0);
    }

    public static int getWeeklyReducedDrivingValue(){
        return prefs.getInt("WEEKLY_REDUCED_DRIVING_VALUE",0);
    }

    /**
     * The key keeps the spelling used by setContinuousDrivingValue; changing either string alone
     * would make the getter fall back to 0.
     */
    public static int getContinuousDrivingValue(){
        return prefs.getInt("CONTINIOUS_DRIVING_VALUE",0);
    }

    public static int getMaxContinuousDrivingValue(){
        return prefs.getInt("MAX_CONTINIOUS_DRIVING_VALUE", 0);
    }

    public static int getRelaxTimeAfterContinuousDriving(){
        return prefs.getInt("RELAX_TIME_AFTER_CONTINIOUS_DRIVING", 0);
    }

    public static int getMaxDrivingTimePerDay(){
        return prefs.getInt("MAX_DRIVING_TIME_PER_DAY", 0);
    }

    public static int getMaxDrivingTimeWithinTwoWeeksReached(){
        return prefs.getInt("MAX_DRIVING_TIME_WITHIN_TWO_WEEKS_REACHED", 0);
    }

    public static boolean isRouteSimEnabled(){
        return prefs.getBoolean("ROUTE_SIM_ENABLED", false);
    }

    public static boolean setRepeatMode(String repeatMode){
        return prefs.edit().putString("REPEAT_MODE", repeatMode).commit();
    }

    /**
     * Defaults to "repeatall"; this key is separate from PLAY_STATE used by the media player
     * state.
     */
    public static String getRepeatMode(){
        return prefs.getString("REPEAT_MODE", "repeatall");
    }

    public static boolean setRouteSimEnabled(boolean isEnabled){
        return prefs.edit().putBoolean("ROUTE_SIM_ENABLED", isEnabled).commit();
    }

    public static boolean setMapScheme(String mapScheme){
        return prefs.edit().putString("MAP_SCHEME", mapScheme).commit();
    }

    /**
     * A fixed map scheme name is used until one is saved.
     */
    public static String getMapScheme(){
        return prefs.getString("MAP_SCHEME","carnav.traffic.day");
    }

    /**
     * Defaults to 10 when unset.
     */
    public static int getSyncInterval(){
        return prefs.getInt("SYNC_INTERVAL", 10);
    }

    /**
     * Both times are epoch milliseconds written in one commit.
     */
    public static boolean saveSunTimes(long sunrise, long sunset){
        SharedPreferences.Editor editor = prefs.edit();

        editor.putLong("SUNRISE_LONG", sunrise);
        editor.putLong("SUNSET_LONG", sunset);

        return editor.commit();
    }

    /**
     * Instance method, unlike saveSunTimes; returns a two-element array, sunrise at index 0 and
     * sunset at index 1, with fixed default milliseconds for each when unset.
     */
    public DateTime[] getSunTimes(){
        long sunriseLong = prefs.getLong("SUNRISE_LONG", 1426742342000L);
        long sunsetLong = prefs.getLong("SUNSET_LONG", 1426785949000L);

        return new DateTime[]{new DateTime(sunriseLong), new DateTime(sunsetLong)};
    }

    /**
     * Records the current time in milliseconds at the moment of the call.
     */
    public static boolean saveSyncDate(){
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        return prefs.edit().putLong("SYNC_DATE", date.getTime()).commit();
    }

    /**
     * Returns a Date at millisecond 0 when no sync was ever saved, so callers can treat that value
     * as never synced.
     */
    public static Date getSyncDate(){
        return new Date(prefs.getLong("SYNC_DATE", 0));
    }

    /**
     * Defaults to 20 until a threshold is saved.
     */
    public int getTruckTimerSpeedThreshold(){
        return prefs.getInt("TRUCK_TIMER_SPEED_THRESHOLD", 20);
    }

    public boolean setTruckTimerSpeedThreshold(int speedThreshold){
        return prefs.edit().putInt("TRUCK_TIMER_SPEED_THRESHOLD", speedThreshold).commit();
    }

    public boolean isTruckTimerActiveAtStartup(){
        return prefs.getBoolean("TRUCK_TIMER_ACTIVE_AT_STARTUP", false);
    }

    public boolean setTruckTimerActiveAtStartup(boolean activeAtStartup){
        return prefs.edit().putBoolean("TRUCK_TIMER_ACTIVE_AT_STARTUP", activeAtStartup).commit();
    }

    public boolean isTruckTimerActive(){
        return prefs.getBoolean("TRUCK_TIMER_ACTIVE", false);
    }

    public boolean setTruckTimerActive(boolean active){
        return prefs.edit().putBoolean("TRUCK_TIMER_ACTIVE", active).commit();
    }

    public boolean isEqEnabled(){
        return prefs.getBoolean("EQ_IS_ENABLED", false);
    }

    public boolean setEqEnabled(boolean isEnabled){
        return prefs.edit().putBoolean("EQ_IS_ENABLED", isEnabled).commit();
    }

    /**
     * Stored as an int and narrowed to short on read; 500 when unset.
     */
    public short getBassBoostLevel(){
        return (short)prefs.getInt("BASS_BOOST_LEVEL", 500);
    }

    /**
     * The short is widened to int for storage, so the value read back through the cast is
     * unchanged.
     */
    public boolean setBassBoostLevel(short level){
        return prefs.edit().putInt("BASS_BOOST_LEVEL", level).commit();
    }

    public boolean isBassBoostEnabled(){
        return prefs.getBoolean("BASS_BOOSST_IS_ENABLED", false);
    }

    public boolean setBassBoostEnabled(boolean isEnabled){
        return prefs.edit().putBoolean("BASS_BOOSST_IS_ENABLED", isEnabled).commit();
    }

    public boolean isPresetReverbEnabled(){
        return prefs.getBoolean("PRESET_REVERB_IS_ENABLED", false);
    }

    public short getPresetReverbId(){
        return (short)prefs.getInt("PRESET_REVERB_ID", 0);
    }

    public boolean setPresetReverbId(short presetId){
        return prefs.edit().putInt("PRESET_REVERB_ID",presetId).commit();
    }

    public boolean setPresetReverbEnabled(boolean isEnabled){
        return prefs.edit().putBoolean("PRESET_REVERB_IS_ENABLED", isEnabled).commit();
    }

    /**
     * Returns 0 when unset; getPresetIdOrDefault reads the same key with a caller-chosen fallback.
     */
    public short getPresetId(){
        return (short)prefs.getInt("PRESET_ID", 0);

    }

    /**
     * E.g. a call with 3 returns 3 until setPresetId stores a value.
     */
    public short getPresetIdOrDefault(short defaultId){
        return (short)prefs.getInt("PRESET_ID", defaultId);
    }

    public boolean setPresetId(short presetId){
        return prefs.edit().putInt("PRESET_ID", presetId).commit();
    }

    public int getVidItemsCount(){
        return prefs.getInt("VID_ITEMS_COUNT", 0);
    }

    public boolean setVidItemsCount(int vidCount){
        return prefs.edit().putInt("VID_ITEMS_COUNT", vidCount).commit();
    }

    public boolean setPresetEnabled(boolean presetEnabled){
        return prefs.edit().putBoolean("PRESET_IS_ENABLED", presetEnabled).commit();
    }

    public boolean isPresetEnabled(){
        return prefs.getBoolean("PRESET_IS_ENABLED", false);
    }

    /**
     * When nothing is stored, a built-in JSON array of two entries, each with a title and a url,
     * is parsed, so the result is never empty by default.
     */
    public ArrayList<FeedEntry> getRssFeedItems(){

        String res_bbc = "{\"title\":\"BBC UK\",\"url\":\"http://feeds.bbci.co.uk/news/england/rss.xml\"}";
        String res_it_weekly = "{\"title\":\"IT News\",\"url\":\"http://www.computerweekly.com/rss/Latest-IT-news.xml\"}";


        Gson gson = new Gson();
        String jsonStrFromPrefs = prefs.getString("RSS_CONFIG_ITEM", "["+
                res_bbc + "," + res_it_weekly +"]");
        // Supplies the generic list type so Gson builds FeedEntry elements; a raw ArrayList class
        // alone would lose the element type.
        Type feedEntryListType = new RssFeedListType(this).getType();
        ArrayList<FeedEntry> res = gson.fromJson(jsonStrFromPrefs, feedEntryListType);
        return res;
    }

    /**
     * Same pattern as the feed list, with two built-in stations as the default JSON.
     */
    public ArrayList<StationRecord> getWebradioItems(){

        String res_rock_ant = "{\"title\":\"Rockantenne\",\"url\":\"http://mp3.webradio.rockantenne.de:80\"}";
        String res_ah_fm = "{\"title\":\"ah.fm\",\"url\":\"http://www.ah.fm/96k.m3u\"}";


        Gson gson = new Gson();
        String jsonStrFromPrefs = prefs.getString("WEBRADIO_CONFIG_ITEM", "["+
                res_rock_ant + "," + res_ah_fm +"]");
        Type stationListType = new WebradioListType(this).getType();
        return gson.fromJson(jsonStrFromPrefs, stationListType);
    }

    /**
     * The web radio directory's address (ending in "/") and access token; a stored value points
     * the directory service at another server.
     */
    public String getWebradioApiBaseUrl(){
        return prefs.getString("WEBRADIO_API_BASE_URL", "http://api.dirble.com/v2/");
    }

    public String getWebradioApiToken(){
        return prefs.getString("WEBRADIO_API_TOKEN", "YOUR_DIRBLE_TOKEN");
    }

    /**
     * Saves base URL and token in one commit so the two never get out of step.
     */
    public boolean setWebradioApi(String baseUrl, String token){
        return prefs.edit().putString("WEBRADIO_API_BASE_URL", baseUrl).putString("WEBRADIO_API_TOKEN", token).commit();
    }

    /**
     * The default is an empty string, which Gson parses to null, so callers get null until
     * saveSkuDetails has run.
     */
    public ArrayList<MenuOption> getSkuDetails(){
        Gson gson = new Gson();
        String jsonStrFromPrefs = prefs.getString("SKU_DETAILS", "");
        Type skuListType = new SkuListType(this).getType();
        ArrayList<MenuOption> res = gson.fromJson(jsonStrFromPrefs, skuListType);
        return res;
    }

    /**
     * Also null until a history is saved, for the same empty-string reason.
     */
    public ArrayList<String> getWeatherSearchHistory(){
        Gson gson = new Gson();
        String jsonStrFromPrefs = prefs.getString("WEATHER_SEARCH_HISTORY", "");
        Type historyListType = new WeatherHistoryListType(this).getType();
        return gson.fromJson(jsonStrFromPrefs, historyListType);
    }

    /**
     * Returns null when no route was saved, which addLastRouteItem handles.
     */
    public ArrayList<RecentRouteEntry> getLastRouteItems(){
        Gson gson = new Gson();
        String jsonStrFromPrefs = prefs.getString("LAST_ROUTE_ITEMS", "");
        Type routeListType = new RouteHistoryListType(this).getType();
        return gson.fromJson(jsonStrFromPrefs, routeListType);
    }

    /**
     * Puts the route first in the stored history, which keeps the ten newest routes.
     */
    public boolean addLastRouteItem(RecentRouteEntry route){
        // Reads, changes and rewrites the whole list; the result is a new JSON string replacing
        // the old one.
        ArrayList<RecentRouteEntry> routes = getLastRouteItems();
        if (routes == null) {
            routes = new ArrayList<>();
        }
        // Newest first; an equal route already in the list is not removed, so repeats take
        // separate slots.
        routes.add(0, route);
        // Trims from the end, dropping the oldest; e.g. ten stored routes plus one new give
        // eleven, and the last is removed to leave ten.
        while (routes.size() > 10) {
            routes.remove(routes.size() - 1);
        }
        return prefs.edit().putString("LAST_ROUTE_ITEMS", new Gson().toJson(routes)).commit();
    }

    /**
     * One key per band, e.g. band 3 uses "EQ_BAND_PROGRESS_3".
     */
    public boolean setEqBandProgress(short band, short value){
        return prefs.edit().putInt("EQ_BAND_PROGRESS_" + band, value).commit();
    }

    /**
     * Returns 1500 for a band with no stored value.
     */
    public int getEqBandProgress(short band){

        return prefs.getInt("EQ_BAND_PROGRESS_" + band, 1500);
    }

    /**
     * Replaces the whole stored list with the JSON of the given one; getRssFeedItems then parses
     * it instead of its built-in default.
     */
    public boolean saveRssFeedItems(ArrayList<FeedEntry> feedEntries){
        Gson gson = new Gson();
        String json = gson.toJson(feedEntries);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("RSS_CONFIG_ITEM", json);
        return editor.commit();
    }

    public boolean saveWebradioItems(ArrayList<StationRecord> stationRecordsList){
        Gson gson = new Gson();
        String json = gson.toJson(stationRecordsList);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("WEBRADIO_CONFIG_ITEM", json);
        return editor.commit();
    }

    public boolean saveSkuDetails(ArrayList<MenuOption> skuDetailList){
        Gson gson = new Gson();
        String json = gson.toJson(skuDetailList);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("SKU_DETAILS", json);
        return editor.commit();
    }

    public boolean saveWeatherSearchHistory(ArrayList<String> searchItems){
        Gson gson = new Gson();
        String json = gson.toJson(searchItems);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("WEATHER_SEARCH_HISTORY", json);
        return editor.commit();
    }

    /**
     * Opens the private preferences file named after the app_name string resource and stores it in
     * the static field used by every accessor.
     */
    public void init(Context context){
        prefs = null;
        prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    /**
     * Root URL of the Custom Search API that CustomSearchClient asks (default: the library's own),
     * and the API key and search engine id it sends (default: the code's placeholders).
     */
    public static boolean setSearchRootUrl(String url){
        return prefs.edit().putString("SEARCH_ROOT_URL", url).commit();
    }

    /**
     * Defaults to the Customsearch library's own root URL constant.
     */
    public static String getSearchRootUrl(){
        return prefs.getString("SEARCH_ROOT_URL", com.google.api.services.customsearch.Customsearch.DEFAULT_ROOT_URL);
    }

    public static String getSearchApiKey(){
        return prefs.getString("SEARCH_API_KEY", "YOUR_API_KEY");
    }

    public static String getSearchEngineId(){
        return prefs.getString("SEARCH_ENGINE_ID", "YOUR_SEARCH_ENGINE_ID");
    }

}
