// Stand-in for the HERE map SDK's place data: the table a run or test loads, searched by geocoding, reverse geocoding and place search.
package com.here.android.mpa.search;

import android.os.Handler;
import android.os.Looper;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class PlaceTable {
    static final class Place {
        final String title;
        final Category.Global category;
        final Address address;
        final GeoCoordinate position;
        final double rating;

        Place(String title, Category.Global category, Address address, GeoCoordinate position, double rating) {
            this.title = title;
            this.category = category;
            this.address = address;
            this.position = position;
            this.rating = rating;
        }
    }

    static final List<Place> places = new ArrayList<Place>();

    private PlaceTable() {
    }

    /** Hook for a run or test: adds a place (title, category, address, position, rating 0..5). */
    public static synchronized void add(String title, Category.Global category, Address address, GeoCoordinate position, double rating) {
        places.add(new Place(title, category, address.copy(), position, rating));
    }

    public static synchronized void clear() {
        places.clear();
    }

    /** Address of the place nearest to the point within maxMetres, or null. */
    public static synchronized Address nearestAddress(GeoCoordinate point, double maxMetres) {
        Place best = null;
        for (Place p : places) {
            if (p.position.distanceTo(point) <= maxMetres && (best == null || p.position.distanceTo(point) < best.position.distanceTo(point))) {
                best = p;
            }
        }
        return best == null ? null : best.address.copy();
    }

    static synchronized List<Place> snapshot() {
        return new ArrayList<Place>(places);
    }

    static String text(String s) {
        return s == null ? "" : s;
    }

    /** Lower case, umlauts and "strasse" spelled one way, so typed and stored names compare. */
    static String fold(String s) {
        return text(s).trim().toLowerCase(Locale.GERMAN).replace("ä", "ae").replace("ö", "oe").replace("ü", "ue")
                .replace("ß", "ss").replace("strasse", "str").replace("str.", "str").replaceAll("\\s+", " ");
    }

    static <T> void post(final ResultListener<T> listener, final T data, final ErrorCode error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onCompleted(data, error);
            }
        });
    }
}
