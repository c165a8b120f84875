// Stand-in for the HERE map SDK (com.here.android.mpa.routing.RouteOptions): routing preferences; enum order matters, the app stores ordinals.
package com.here.android.mpa.routing;

import java.util.EnumSet;

public class RouteOptions {
    public enum TransportMode { CAR, PEDESTRIAN, TRUCK }

    public enum Type { FASTEST, SHORTEST }

    public enum TunnelCategory { UNDEFINED, B, C, D, E }

    public enum HazardousGoodType { COMBUSTIBLE, CORROSIVE, EXPLOSIVE, FLAMMABLE, GAS }

    private boolean carpool = true, carShuttleTrains = true, dirtRoads = true, ferries = true, highways = true,
            parks = true, tollRoads = true, tunnels = true, truckHasTrailer;
    private TransportMode transportMode = TransportMode.CAR;
    private Type routeType = Type.FASTEST;
    private float truckHeight, truckLength, truckLimitedWeight, truckPermittedGrossWeight, truckTrailerWeight,
            truckWeightPerAxle, truckWidth;
    private EnumSet<HazardousGoodType> hazardousGoods = EnumSet.noneOf(HazardousGoodType.class);
    private TunnelCategory tunnelCategory = TunnelCategory.UNDEFINED;

    public RouteOptions setCarpoolAllowed(boolean allowed) { carpool = allowed; return this; }
    public boolean isCarpoolAllowed() { return carpool; }
    public RouteOptions setCarShuttleTrainsAllowed(boolean allowed) { carShuttleTrains = allowed; return this; }
    public boolean areCarShuttleTrainsAllowed() { return carShuttleTrains; }
    public RouteOptions setDirtRoadsAllowed(boolean allowed) { dirtRoads = allowed; return this; }
    public boolean areDirtRoadsAllowed() { return dirtRoads; }
    public RouteOptions setFerriesAllowed(boolean allowed) { ferries = allowed; return this; }
    public boolean areFerriesAllowed() { return ferries; }
    public RouteOptions setHighwaysAllowed(boolean allowed) { highways = allowed; return this; }
    public boolean areHighwaysAllowed() { return highways; }
    public RouteOptions setParksAllowed(boolean allowed) { parks = allowed; return this; }
    public boolean areParksAllowed() { return parks; }
    public RouteOptions setTollRoadsAllowed(boolean allowed) { tollRoads = allowed; return this; }
    public boolean areTollRoadsAllowed() { return tollRoads; }
    public RouteOptions setTunnelsAllowed(boolean allowed) { tunnels = allowed; return this; }
    public boolean areTunnelsAllowed() { return tunnels; }
    public RouteOptions setTransportMode(TransportMode mode) { transportMode = mode; return this; }
    public TransportMode getTransportMode() { return transportMode; }
    public RouteOptions setRouteType(Type type) { routeType = type; return this; }
    public RouteOptions setTruckHasTrailer(boolean hasTrailer) { truckHasTrailer = hasTrailer; return this; }
    public boolean doesTruckHasTrailer() { return truckHasTrailer; }
    public RouteOptions setTruckHeight(float metres) { truckHeight = metres; return this; }
    public float getTruckHeight() { return truckHeight; }
    public RouteOptions setTruckLength(float metres) { truckLength = metres; return this; }
    public float getTruckLength() { return truckLength; }
    public RouteOptions setTruckLimitedWeight(float tonnes) { truckLimitedWeight = tonnes; return this; }
    public float getTruckLimitedWeight() { return truckLimitedWeight; }
    public RouteOptions setTruckPermittedGrossWeight(float tonnes) { truckPermittedGrossWeight = tonnes; return this; }
    public float getTruckPermittedGrossWeight() { return truckPermittedGrossWeight; }
    public RouteOptions setTruckTrailerWeight(float tonnes) { truckTrailerWeight = tonnes; return this; }
    public float getTruckTrailerWeight() { return truckTrailerWeight; }
    public RouteOptions setTruckWeightPerAxle(float tonnes) { truckWeightPerAxle = tonnes; return this; }
    public float getTruckWeightPerAxle() { return truckWeightPerAxle; }
    public RouteOptions setTruckWidth(float metres) { truckWidth = metres; return this; }
    public float getTruckWidth() { return truckWidth; }
    public RouteOptions setTruckShippedHazardousGoods(EnumSet<HazardousGoodType> goods) { hazardousGoods = EnumSet.copyOf(goods); return this; }
    public RouteOptions setTruckTunnelCategory(TunnelCategory category) { tunnelCategory = category; return this; }
}
