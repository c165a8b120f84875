/*
 * Queries the device call log through a content resolver, in the provider's default sort order,
 * and turns each row into a caller item. The items accumulate in one list held by the reader, and
 * that list object is what readCallLog returns.
 */
package com.daldera.jellycar.RBBluetooth.Services;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import com.daldera.jellycar.RBBluetooth.ViewModel.LatestCallerItem;

import java.util.ArrayList;

public class CallLogReader {
    private ContentResolver resolver;
    /**
     * Created once per reader and never cleared, so a second readCallLog call appends to the rows
     * of the first and returns the same list object.
     */
    private ArrayList<LatestCallerItem> callers;

    public CallLogReader(ContentResolver resolver) {
        callers = new ArrayList<LatestCallerItem>();
        this.resolver = resolver;
    }

    public ArrayList<LatestCallerItem> readCallLog() {
        String[] projection = new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME,
                                                CallLog.Calls.CACHED_NUMBER_TYPE, CallLog.Calls.DATE,
                                                CallLog.Calls.DURATION};
        Uri calls = CallLog.Calls.CONTENT_URI;

        // Requests only the six columns read below; the cursor may come back null, which leads to
        // the null return.
        Cursor c = resolver.query(calls, projection, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);

        try {
        // When moveToFirst returns false the log has no rows, and the method returns null rather
        // than an empty list.
        if(c != null && c.moveToFirst()) {
            // Column indexes are looked up once before the loop because they are the same for
            // every row.
            int cachedNameColumn = c.getColumnIndex(CallLog.Calls.CACHED_NAME);
            int cachedNumberTypeColumn = c.getColumnIndex(CallLog.Calls.CACHED_NUMBER_TYPE);
            int numberColumn =  c.getColumnIndex(CallLog.Calls.NUMBER);
            int timeColumn =  c.getColumnIndex(CallLog.Calls.DATE);
            int durationColumn =  c.getColumnIndex(CallLog.Calls.DURATION);
            int typeColumn =  c.getColumnIndex(CallLog.Calls.TYPE);

            do {
                String cachedName = c.getString(cachedNameColumn);
                String cachedNumberType = c.getString(cachedNumberTypeColumn);
                String number = c.getString(numberColumn);
                // Date and duration are taken as strings, so the caller item receives them
                // unparsed.
                String time = c.getString(timeColumn);
                String duration = c.getString(durationColumn);
                String type = c.getString(typeColumn);

                LatestCallerItem latestCaller = new LatestCallerItem(cachedName, cachedNumberType, number,
                        time, duration, type);
                callers.add(latestCaller);
            } while(c.moveToNext());

            // The cursor is closed in the finally block below on every path.

            ArrayList<LatestCallerItem> result = callers;

            return result;
        }

        return null;
        } finally {
            if(c != null) {
                c.close();
            }
        }
    }
}
