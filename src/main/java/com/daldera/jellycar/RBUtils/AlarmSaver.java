package com.daldera.jellycar.RBUtils;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.crypto.Cipher;

/**
 * Writes the recipients in the layout AlarmService reads back: header, salt length, salt, rounds,
 * then the JSON array of the recipients encrypted with the cipher.
 */
class AlarmSaver {

    /**
     * Returns 0 when the file was written, 1 on any failure.
     */
    static int saveAlarms(Context context, File file, Cipher cipher, byte[] salt, int rounds, ArrayList alarms) {
        try {
            JSONArray array = new JSONArray();
            for (Object alarm : alarms)
                array.put(((AlarmRecipient) alarm).toJson());
            byte[] encrypted = cipher.doFinal(array.toString().getBytes("UTF-8"));
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(AlarmService.header);
                out.write(salt.length);
                out.write(salt);
                out.write(rounds);
                out.write(encrypted);
            } finally {
                out.close();
            }
            return 0;
        } catch (Exception e) {
            Log.d("AlarmSaver", "saveAlarms", e);
            return 1;
        }
    }
}
