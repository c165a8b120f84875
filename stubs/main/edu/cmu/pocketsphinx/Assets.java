// Stand-in for pocketsphinx-android (edu.cmu.pocketsphinx.Assets): the app's recognizer data directory (no models are copied).
package edu.cmu.pocketsphinx;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class Assets {
    private final File syncDir;

    public Assets(Context context) throws IOException {
        File external = context.getExternalFilesDir(null);
        if (external == null) {
            throw new IOException("cannot get external files dir, external storage state is " + android.os.Environment.getExternalStorageState());
        }
        syncDir = new File(external, "sync");
    }

    /** Makes the data directory and returns it. */
    public File syncAssets() throws IOException {
        if (!syncDir.isDirectory() && !syncDir.mkdirs()) {
            throw new IOException("cannot create " + syncDir);
        }
        return syncDir;
    }
}
