package com.daldera.jellycar.RBUtils;

import android.content.Context;
import android.database.Cursor;

public class CallLogHelper {

    /**
     * Counts call log rows whose type is 3, the missed call type. It needs call log read
     * permission, and the query may return a null cursor.
     */
    public static int getMissedCallCount( Context context) {
        String [] projection = new String[] {	android.provider.CallLog.Calls.CACHED_NAME, //caller name for received phone calls
                android.provider.CallLog.Calls.CACHED_NUMBER_LABEL, //caller label (work, home, etc.)
                android.provider.CallLog.Calls.TYPE};       // 3 for missed calls
        // querying the content provider for phone call details.
        Cursor cur = context.getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI,
                projection,
                android.provider.CallLog.Calls.TYPE + "=3", // we set missed calls only -> 3
                null,
                null);


        if (cur == null) {
            return 0;
        }

        // Has no effect on getCount. The cursor is closed right after.
        cur.moveToFirst();

        int count = cur.getCount();
        cur.close();
        return count;
    }
}
