package com.daldera.jellycar.RBGasFinder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * This class defines the detail data of a single gas station.
 */

public class StationDetailsItem implements Parcelable {
    /**
     * The creator for this Parcelable class.
     */
    public static final Parcelable.Creator<StationDetailsItem> CREATOR = new StationDetailsItemCreator();
    private String id;
    private String name;
    private String brand;
    private String street;
    private String houseNumber;
    private String place;
    @SerializedName("postCode")
    private String postalCode;
    @SerializedName("lat")
    private String latitude;
    @SerializedName("lng")
    private String longitude;
    /**
     * Filled from the details response; the service copies the diesel, E5 and E10 prices.
     */
    @SerializedName("diesel")
    private String priceDiesel;
    @SerializedName("e5")
    private String priceE5;
    @SerializedName("e10")
    private String priceE10;
    private String fax;
    private String phone;
    private String website;
    private ArrayList<OpeningTimesItem> openingTimes;
    /**
     * Whether the station is open now, as the details response tells.
     */
    @SerializedName("isOpen")
    private String openingHours;
    private String city;
    private ArrayList<String> services;
    private String description;


    /**
     * Is internally called when this Object is parsed to a Parcelable Object.
     * @param in The Parcel holding all data of the serialized Object.
     */
    StationDetailsItem(Parcel in) {
        // The read order must stay in line with writeToParcel, including the string list of
        // services placed between place and description.
        id = in.readString();
        brand = in.readString();
        name = in.readString();
        street = in.readString();
        houseNumber = in.readString();
        postalCode = in.readString();
        place = in.readString();
        services = new ArrayList<>();
        in.readStringList(services);
        description = in.readString();
        openingHours = in.readString();
        website = in.readString();
        phone = in.readString();
        fax = in.readString();
        priceDiesel = in.readString();
        priceE5 = in.readString();
        priceE10 = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        city = in.readString();
        openingTimes = new ArrayList<OpeningTimesItem>();
        in.readTypedList(openingTimes,OpeningTimesItem.CREATOR);
    }

    /**
     * Returns the opening hours of this gas station.
     * @return String, holding the opening hours of this gas station.
     */
    public String getOpeningHours() {
        return openingHours;
    }

    /**
     * Returns the website of this gas station.
     * @return String, holding the website of this gas station.
     */
    public String getWebsite() {
        return website;
    }

    /**
     * Returns the phone number for this gas station.
     * @return String, holding the phone number of this gas station.
     */
    public String getPhone() {
        return phone;
    }

    /**
     * Returns the fax number of this gas station.
     * @return String, the fax number for this gas station.
     */
    public String getFax() {
        return fax;
    }

    /**
     * Returns the price for diesel fuel.
     * @return String, holding the price for diesel fuel.
     */
    public String getPriceDiesel() {
        return priceDiesel;
    }

    /**
     * Returns the price for E5 fuel.
     * @return String, holding the price for E5 fuel.
     */
    public String getPriceE5() {
        return priceE5;
    }

    /**
     * Returns the price for E10 fuel.
     * @return String, holding the price for E10 fuel.
     */
    public String getPriceE10() {
        return priceE10;
    }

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
     * Returns a description of this gas station.
     * @return String, holding the description of this gas station.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Returns city in which this gas station is located
     * @return String, holding the city name in which this gas station is located.
     */
    public String getCity() {
        return city;
    }

    /**
     * Is used to serialize this object as an Parcelable object.
     * @param dest The Parcel to which this object should be serialized.
     * @param flags Special serialization flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getId());
        dest.writeString(getBrand());
        dest.writeString(getName());
        dest.writeString(getStreet());
        dest.writeString(getHouseNumber());
        dest.writeString(getPostalCode());
        dest.writeString(getPlace());
        // Only a missing services or, below, openingTimes list is replaced with an empty one before
        // writing.
        if (this.services == null) this.services = new ArrayList<>();
        dest.writeStringList(this.services);
        dest.writeString(getDescription());
        dest.writeString(getOpeningHours());
        dest.writeString(getWebsite());
        dest.writeString(getPhone());
        dest.writeString(getFax());
        dest.writeString(getPriceDiesel());
        dest.writeString(getPriceE5());
        dest.writeString(getPriceE10());
        dest.writeString(getLatitude());
        dest.writeString(getLongitude());
        dest.writeString(getCity());
        if (this.openingTimes == null) this.openingTimes = new ArrayList<OpeningTimesItem>();
        dest.writeTypedList(this.openingTimes);
    }
}
