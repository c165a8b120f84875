// Stand-in for the HERE map SDK (com.here.android.mpa.common.MapSettings): where the engine keeps its disk cache.
package com.here.android.mpa.common;

import java.io.File;

public class MapSettings {
    private static String diskCacheRootPath;

    public static boolean setIsolatedDiskCacheRootPath(String path, String intentName) {
        if (path == null || intentName == null || !new File(path).isDirectory()) {
            return false;
        }
        diskCacheRootPath = path;
        return true;
    }
}
