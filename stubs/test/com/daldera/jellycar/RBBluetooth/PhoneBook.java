// Stand-in for the phone's contacts and call-log providers (ContactsContract, CallLog): rows a run adds, {id, name, number} and {number, type, name, date, duration}; empty until then.
package com.daldera.jellycar.RBBluetooth;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class PhoneBook extends ContentProvider {
    public static final List<String[]> contacts = new ArrayList<>();
    public static final List<String[]> calls = new ArrayList<>();

    @Override public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String path = uri.getPath();
        if (path.startsWith("/calls")) {
            MatrixCursor c = new MatrixCursor(new String[] {"number", "type", "name", "numbertype", "date", "duration", "numberlabel"});
            for (String[] r : calls) {
                if (selection == null || selection.equals("type=" + r[1])) c.addRow(new Object[] {r[0], r[1], r[2], "2", r[3], r[4], ""});
            }
            return c;
        }
        if (path.equals("/contacts")) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "display_name", "has_phone_number"});
            for (String[] r : contacts) c.addRow(new Object[] {r[0], r[1], r[2] == null ? "0" : "1"});
            return c;
        }
        MatrixCursor c = new MatrixCursor(new String[] {"data1"});
        for (String[] r : contacts) {
            if (path.contains("phones") && r[0].equals(args[0]) && r[2] != null) c.addRow(new Object[] {r[2]});
        }
        return c;
    }

    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
