package app.analytics.sdk.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.analytics.sdk.AnalyticsLog;
import app.analytics.sdk.model.Event;
import app.error.StoreException;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite queue of logged events; batches are loaded oldest first and removed by id range once
 * sent.
 */
public class EventStore extends SQLiteOpenHelper {
    private static final int BATCH_SIZE = 50;

    public EventStore(Context context) {
        super(context, "analytics_events.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, time INTEGER, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void add(Event event) throws StoreException {
        ContentValues values = new ContentValues();
        values.put("name", event.getName());
        values.put("time", event.getTime());
        values.put("data", event.getData());
        if (getWritableDatabase().insert("events", null, values) == -1) {
            throw new StoreException();
        }
    }

    public void loadBatch(BatchCallback callback) {
        List<Event> events = new ArrayList<Event>();
        Cursor cursor = getReadableDatabase().query("events", new String[] {"_id", "name", "time", "data"},
                null, null, null, null, "_id", String.valueOf(BATCH_SIZE));
        try {
            while (cursor.moveToNext()) {
                events.add(new Event(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getString(3)));
            }
        } finally {
            cursor.close();
        }
        long startId = events.isEmpty() ? -1 : events.get(0).getId();
        long endId = events.isEmpty() ? -1 : events.get(events.size() - 1).getId();
        callback.onBatchLoaded(startId, endId, events);
    }

    public void removeRange(long startId, long endId, RemoveCallback callback) {
        int removed;
        try {
            removed = getWritableDatabase().delete("events", "_id BETWEEN ? AND ?",
                    new String[] {String.valueOf(startId), String.valueOf(endId)});
        } catch (SQLException e) {
            AnalyticsLog.error("Failed to remove events. " + e);
            removed = -1;
        }
        callback.onRemoved(removed);
    }
}
