/*
 * Writes the app's English voice command phrases to commands.txt in an RBData folder on external
 * storage and returns that file. The phrases come from string resources, and a set drops
 * duplicates. Each phrase is written on its own CRLF-terminated line unless containsLine reports
 * it as already present. containsLine keeps its stream and reader in fields, so a later call reads
 * on from where the previous one stopped instead of starting at the top.
 */
package com.daldera.jellycar.RBUtils;

import android.content.res.Resources;
import android.os.Environment;

import com.daldera.jellycar.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class VoiceCommandFile {
    /**
     * Opened on the first containsLine call and kept open. It is reset to null only after a read
     * error.
     */
    FileInputStream inputStream;
    BufferedReader reader;

    /**
     * The order here does not decide the order of lines in the file, because writeCommandFile
     * passes the list through a HashSet.
     */
    private ArrayList<String> getCommandStrings(Resources res) {
        ArrayList<String> data = new ArrayList<String>();
        // Wake word
        data.add(res.getString(R.string.rec_en_wakeup));
        // Navigation
        data.add(res.getString(R.string.rec_en_start_navi));
        data.add(res.getString(R.string.rec_en_show_navi));
        // Music
        data.add(res.getString(R.string.rec_en_play_music));
        data.add(res.getString(R.string.rec_en_stop_music));
        data.add(res.getString(R.string.rec_en_play_next_song));
        data.add(res.getString(R.string.rec_en_play_las_song));
        // Emergency Call & Phone Call
        data.add(res.getString(R.string.rec_en_need_help));
        data.add(res.getString(R.string.rec_en_emergency_call));
        data.add(res.getString(R.string.rec_en_go_to_search));
        data.add(res.getString(R.string.rec_en_call_number));
        // RSS News
        data.add(res.getString(R.string.rec_en_read_news));
        // Weather
        data.add(res.getString(R.string.rec_en_forecast));
        return data;
    }

    private boolean containsLine(String line, File file) {
        if (file.exists()) {
            try {
                if(inputStream == null) {
                    inputStream = new FileInputStream(file);
                }
                if(reader == null) {
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                }
                boolean hasText = false;
                String str;
                str = reader.readLine();
                while(str != null) {
                    str = reader.readLine();
                    if(str.equals(line)) {
                        hasText = true;
                        break;
                    }
                }
                return hasText;

            } catch (FileNotFoundException e) {
                inputStream = null;
                reader = null;
                e.printStackTrace();
            } catch (IOException e) {
                inputStream = null;
                reader = null;
                e.printStackTrace();
            }

        }
        return false;
    }

    public File writeCommandFile(String in_language, Resources res) {
        File file = null;
        PrintWriter pw = null;
        try {
            File path = new File(Environment.getExternalStorageDirectory(), "RBData");
            if (!path.exists())
                path.mkdirs();
            file = new File(path, "commands"+".txt");

            // FileWriter without append truncates any existing commands file, so the file holds
            // only what this call writes.
            pw = new PrintWriter(new FileWriter(file));

            ArrayList<String> commands = getCommandStrings(res);
            // Repeated phrases are written once. The set's iteration order, not the resource
            // order, decides the line order.
            Set<String> uniqueCommands = new HashSet<String>();
            uniqueCommands.addAll(commands);
            for (String command : uniqueCommands) {
                if(!containsLine(command+"\r\n", file)) {
                    pw.write(command + "\r\n");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // any other failure is ignored; the file is still returned
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
        // Null is returned only when an exception is thrown before the file object is created. A
        // file that was only partly written is still returned.
        return file;
    }
}
