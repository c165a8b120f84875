package com.daldera.jellycar.RBGasFinder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * This class defines the main struct of an item in the Gas Finder result list.
 */

public class GasItem implements Parcelable{
    /**
     * The creator for this Parcelable class.
     */
    public static final Parcelable.Creator<GasItem> CREATOR = new GasItemCreator();
    /**
     * All station values, including coordinates, distance and prices, are kept as strings and
     * shown as they arrive.
     */
    private String id;
    private String brand;
    private String stationBrand;
    private String name;
    private String street;
    private String houseNumber;
    private String place;
    @SerializedName("postCode")
    private String postalCode;
    @SerializedName("lat")
    private String latitude;
    @SerializedName("lng")
    private String longitude;
    @SerializedName("dist")
    private String distance;
    @SerializedName("diesel")
    private String priceDiesel;
    @SerializedName("e10")
    private String priceE10;
    @SerializedName("e5")
    private String priceE5;
    /**
     * Holds text; the adapter treats it as open only when Boolean.parseBoolean returns true, so
     * any value other than "true" (ignoring case), or null, counts as closed.
     */
    private String isOpen;
    private ArrayList<OpeningTimesItem> openingTimes;

    /**
     * Is internally called when this Object is parsed to a Parcelable Object.
     * @param in The Parcel holding all data of the serialized Object.
     */
    GasItem(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; any change to one order
        // must be made in the other, or every later field shifts into the wrong member.
        brand = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        name = in.readString();
        distance = in.readString();
        stationBrand = in.readString();
        id = in.readString();
        street = in.readString();
        houseNumber = in.readString();
        postalCode = in.readString();
        place = in.readString();
        isOpen = in.readString();
        priceE5 = in.readString();
        priceE10 = in.readString();
        priceDiesel = in.readString();
        // The list is created before readTypedList fills it, so after unparcelling openingTimes is
        // never null, only possibly empty.
        openingTimes = new ArrayList<OpeningTimesItem>();
        in.readTypedList(openingTimes,OpeningTimesItem.CREATOR);
    }

    /**
     * Returns whether at the time of retrieving the data the gas station was open or not.
     * @return String, holding the information if the station was open at the time of the data table.
     */
    public String getIsOpen() {
        return isOpen;
    }

    /**
     * Sets a value indicating whether the station is open or not.
     * @param isOpen String, indicating if this Gas station is open or not.
     */
    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * Sets a list of all opening times of this Gas station for the complete week, start and end day of each entry.
     * @param openingTimes ArrayList of type OpeningTimesItem, holding all information about opening times of this gas station.
     */
    public void setOpeningTimes(ArrayList<OpeningTimesItem> openingTimes) {
        // Stores the given list reference as it is; later changes to that list show through this
        // item.
        this.openingTimes = openingTimes;
    }

    /**
     * Returns the price for E5 fuel.
     * @return String, holding the price for E5 fuel.
     */
    public String getPriceE5() {
        return priceE5;
    }

    /**
     * sets the price for E5 fuel.
     * @param priceE5 String, holding the price for E5 fuel.
     */
    public void setPriceE5(String priceE5) {
        this.priceE5 = priceE5;
    }

    /**
     * Returns the price for E10 fuel.
     * @return String, holding the price for E10 fuel.
     */
    public String getPriceE10() {
        return priceE10;
    }

    /**
     * sets the price for E10 fuel.
     * @param priceE10 String, holding the price for E10 fuel.
     */
    public void setPriceE10(String priceE10) {
        this.priceE10 = priceE10;
    }

    /**
     * Returns the price for diesel fuel.
     * @return String, holding the price for diesel fuel.
     */
    public String getPriceDiesel() {
        return priceDiesel;
    }

    /**
     * sets the price for diesel fuel.
     * @param priceDiesel String, holding the price for diesel fuel.
     */
    public void setPriceDiesel(String priceDiesel) {
        this.priceDiesel = priceDiesel;
    }

    /**
     * No file descriptors are parcelled, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns a list of all opening times of this Gas station for the complete week, start and end day of each entry.
     * @return ArrayList of type OpeningTimesItem, holding all information about opening times of this gas station.
     */
    public ArrayList<OpeningTimesItem> getOpeningTimes() {
        return openingTimes;
    }

    /**
     * Returns the ID of this gas station.
     * @return String, holding the ID that uniquely identifies a gas station.
     */
    public String getId() {
        return id;
    }

    /**
     * Returns the brand of this gas station.
     * @return String, holding the brand of this gas station.
     */
    public String getBrand() {
        return brand;
    }

    /**
     * Returns the name of this gas station.
     * @return String, holding the name of this gas station.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the latitude of the location of the gas station.
     * @return String, holding the latitude of the location of the gas station.
     */
    public String getLatitude() {
        return latitude;
    }

    /**
     * Returns the longitude of the location of the gas station.
     * @return String, holding the longitude of the location of the gas station.
     */
    public String getLongitude() {
        return longitude;
    }

    /**
     * Returns the distance between the current location and this gas station.
     * @return String, holding the distance between the current location and this gas station.
     */
    public String getDistance() {
        return distance;
    }

    /**
     * Returns the brand of the station.
     * @return String, holding the brand of this gas station.
     */
    public String getStationBrand() {
        return stationBrand;
    }

    /**
     * Returns the street in which this gas station is located.
     * @return String, holding the street name in which this gas station is located.
     */
    public String getStreet() {
        return street;
    }

    /**
     * Returns the house number of the station.
     * @return String, holding the house number of this gas station.
     */
    public String getHouseNumber() {
        return houseNumber;
    }

    /**
     * Returns the postal code in which this gas station is located.
     * @return String, holding the postal code in which this gas station is located.
     */
    public String getPostalCode() {
        return postalCode;
    }

    /**
     * Returns the name of the city in which this gas station is located.
     * @return String, holding the name of the city in which this gas station is located.
     */
    public String getPlace() {
        return place;
    }

    /**
     * Is used to serialize this object as an Parcelable object.
     * @param dest The Parcel to which this object should be serialized.
     * @param flags Special serialization flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format that the Parcel constructor reads back field by
        // field.
        dest.writeString(getBrand());
        dest.writeString(getLatitude());
        dest.writeString(getLongitude());
        dest.writeString(getName());
        dest.writeString(getDistance());
        dest.writeString(getStationBrand());
        dest.writeString(getId());
        dest.writeString(getStreet());
        dest.writeString(getHouseNumber());
        dest.writeString(getPostalCode());
        dest.writeString(getPlace());
        dest.writeString(getIsOpen());
        dest.writeString(getPriceE5());
        dest.writeString(getPriceE10());
        dest.writeString(getPriceDiesel());
        // Only a missing list is replaced with an empty one before it is written.
        if (this.openingTimes == null) this.openingTimes = new ArrayList<OpeningTimesItem>();
        dest.writeTypedList(getOpeningTimes());
    }
}
