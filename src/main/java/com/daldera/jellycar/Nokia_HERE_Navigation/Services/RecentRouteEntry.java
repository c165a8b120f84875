package com.daldera.jellycar.Nokia_HERE_Navigation.Services;

/**
 * One calculated route of the route history: start and target address and coordinates. Stored
 * with Gson under LAST_ROUTE_ITEMS.
 */
public class RecentRouteEntry {

    private String imagePath;
    private String startStreet;
    private String startHouseNumber;
    private String startPostalCode;
    private String startCity;
    private String targetStreet;
    private String targetHouseNumber;
    private String targetPostalCode;
    private String targetCity;
    private double startLat;
    private double startLon;
    private double targetLat;
    private double targetLon;

    public RecentRouteEntry(double startLat, double startLon, String startStreet, String startHouseNumber,
                            String startPostalCode, String startCity, double targetLat, double targetLon,
                            String targetStreet, String targetHouseNumber, String targetPostalCode, String targetCity) {
        this.startLat = startLat;
        this.startLon = startLon;
        this.startStreet = startStreet;
        this.startHouseNumber = startHouseNumber;
        this.startPostalCode = startPostalCode;
        this.startCity = startCity;
        this.targetLat = targetLat;
        this.targetLon = targetLon;
        this.targetStreet = targetStreet;
        this.targetHouseNumber = targetHouseNumber;
        this.targetPostalCode = targetPostalCode;
        this.targetCity = targetCity;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getStartStreet() {
        return startStreet;
    }

    public String getStartHouseNumber() {
        return startHouseNumber;
    }

    public String getStartPostalCode() {
        return startPostalCode;
    }

    public String getStartCity() {
        return startCity;
    }

    public String getTargetStreet() {
        return targetStreet;
    }

    public String getTargetHouseNumber() {
        return targetHouseNumber;
    }

    public String getTargetPostalCode() {
        return targetPostalCode;
    }

    public String getTargetCity() {
        return targetCity;
    }

    public double getStartLat() {
        return startLat;
    }

    public double getStartLon() {
        return startLon;
    }

    public double getTargetLat() {
        return targetLat;
    }

    public double getTargetLon() {
        return targetLon;
    }
}
