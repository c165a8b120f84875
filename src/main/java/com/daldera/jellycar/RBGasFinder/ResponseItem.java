package com.daldera.jellycar.RBGasFinder;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * This class defines the struct of a Gas Finder response.
 */

public class ResponseItem implements Parcelable {

    private String status;
    private String license;
    private ArrayList<GasItem> stations;
    /**
     * The creator for this Parcelable class.
     */
    public static final Parcelable.Creator<ResponseItem> CREATOR = new ResponseItemCreator();

    /**
     * Is internally called when this Object is parsed to a Parcelable Object.
     * @param in The Parcel holding all data of the serialized Object.
     */
    ResponseItem(Parcel in) {
        // Reads status, license and then stations, the order writeToParcel uses.
        status = in.readString();
        license = in.readString();
        stations = new ArrayList<GasItem>();
        in.readTypedList(stations, GasItem.CREATOR);
    }

    /**
     * Returns the status message of the response.
     * @return String, holding the status message of the response.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Returns the license of the response.
     * @return String, holding the license of the response.
     */
    public String getLicense() {
        return license;
    }

    /**
     * Returns an ArrayList of the stations of the result.
     * @return ArrayList of type GasItem, holding all stations of the result.
     */
    public ArrayList<GasItem> getStations() {
        return stations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getStatus());
        dest.writeString(getLicense());
        // Only a missing stations list is replaced with an empty one before writing.
        if (this.stations == null) this.stations = new ArrayList<GasItem>();
        dest.writeTypedList(getStations());
    }
}
