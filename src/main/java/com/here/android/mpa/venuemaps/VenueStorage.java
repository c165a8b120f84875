package com.here.android.mpa.venuemaps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.Logger;
import com.nokia.maps.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite cache of the venue coverage index (name and bounding box per venue) and of each
 * downloaded venue's JSON model. VenueMaps opens and closes it around each use.
 */
class VenueStorage extends SQLiteOpenHelper {

    /**
     * Receives a venue parsed from its stored JSON, on the main thread.
     */
    interface Listener {
        void onVenueReady(Venue venue, String name);
    }

    private static final String TABLE = "venues";
    private static final String COLUMNS = "name, min_lat, min_lon, max_lat, max_lon";
    private SQLiteDatabase db;

    VenueStorage(Context context) {
        super(context.getApplicationContext(), "venuemaps.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE " + TABLE + " (name TEXT PRIMARY KEY, min_lat REAL, min_lon REAL, max_lat REAL, max_lon REAL, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(database);
    }

    void open() {
        db = getWritableDatabase();
    }

    @Override
    public synchronized void close() {
        super.close();
        db = null;
    }

    boolean venuesExist() {
        return DatabaseUtils.queryNumEntries(db, TABLE) > 0;
    }

    void beginTransaction() {
        db.beginTransaction();
    }

    void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    void endTransaction() {
        db.endTransaction();
    }

    /**
     * Stores a venue of the coverage index; the two corners may come in any order.
     *
     * @return the row id, or -1 if the row was not stored
     */
    long insertVenue(String name, double lat1, double lon1, double lat2, double lon2) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("min_lat", Math.min(lat1, lat2));
        values.put("min_lon", Math.min(lon1, lon2));
        values.put("max_lat", Math.max(lat1, lat2));
        values.put("max_lon", Math.max(lon1, lon2));
        return db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * @return true if a venue of that name is in the index and now holds the JSON
     */
    boolean setJSON(String name, String json) {
        ContentValues values = new ContentValues();
        values.put("json", json);
        return db.update(TABLE, values, "name = ?", new String[] { name }) > 0;
    }

    /**
     * Reads the stored JSON and parses it off the main thread.
     *
     * @return false if no JSON is stored for the venue (it must be downloaded first)
     */
    boolean getVenue(final String name, final Listener listener) {
        final String json;
        Cursor cursor = db.query(TABLE, new String[] { "json" }, "name = ? AND json IS NOT NULL", new String[] { name }, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return false;
            }
            json = cursor.getString(0);
        } finally {
            cursor.close();
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Venue venue = BuildingModelJSONReaderWriter.readVenue(json);
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onVenueReady(venue, name);
                        }
                    });
                } catch (Exception e) {
                    Logger.error("VenueStorage", "Stored venue %s does not parse: %s", name, e.getMessage());
                }
            }
        });
        return true;
    }

    /**
     * @return the venues whose bounding box holds the point
     */
    List<VenueInfo> getVenuesAt(double lat, double lon) {
        return query("min_lat <= ? AND max_lat >= ? AND min_lon <= ? AND max_lon >= ?", lat, lat, lon, lon);
    }

    /**
     * @return the venues whose bounding box overlaps the box from (lat1, lon1) to (lat2, lon2)
     */
    List<VenueInfo> getVenuesInside(double lat1, double lon1, double lat2, double lon2) {
        return query("min_lat <= ? AND max_lat >= ? AND min_lon <= ? AND max_lon >= ?",
                Math.max(lat1, lat2), Math.min(lat1, lat2), Math.max(lon1, lon2), Math.min(lon1, lon2));
    }

    void clearAllVenues() {
        db.delete(TABLE, null, null);
    }

    private List<VenueInfo> query(String where, double... args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = Double.toString(args[i]);
        }
        List<VenueInfo> venues = new ArrayList<VenueInfo>();
        Cursor cursor = db.rawQuery("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE " + where, values);
        try {
            while (cursor.moveToNext()) {
                venues.add(new VenueInfo(cursor.getString(0), new GeoBoundingBox(
                        new GeoCoordinate(cursor.getDouble(3), cursor.getDouble(2)),
                        new GeoCoordinate(cursor.getDouble(1), cursor.getDouble(4)))));
            }
        } finally {
            cursor.close();
        }
        return venues;
    }
}
