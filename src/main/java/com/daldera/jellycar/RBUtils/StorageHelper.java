/*
 * Finds or creates the app's working folder. It first tries a "ComCar" folder at the external
 * storage root, and if mkdirs fails there, a "Comcar" folder inside the app's data directory.
 * getAppDataDir supplies that fallback location from the package manager. The result is null when
 * external storage is absent, when the fallback location cannot be found, or when neither folder
 * can be made.
 */
package com.daldera.jellycar.RBUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class StorageHelper {

    public static File getAppFolder(Context appContext) {

        // A missing external root returns null at once without trying the internal fallback.
        if ( Environment.getExternalStorageDirectory() == null ||
                ! Environment.getExternalStorageDirectory().exists() ) {

            return null; // no external storage available
        }

        File outputDir = new File( Environment.getExternalStorageDirectory(), "ComCar");
        if ( outputDir != null ) {
            // An existing external folder is returned as it is; the internal fallback is tried
            // only when creating the external one fails.
            if ( ! outputDir.exists()){
                if (!outputDir.mkdirs()){
                    Log.d("ExternalStorageHelper", "Application Folder has not been successfully created on external stroage. ...trying to create a folder on internal storage now...");
                    if ( StorageHelper.getAppDataDir(appContext) == null ) {
                        return null;
                    }
                    File outputDirInt = new File(StorageHelper.getAppDataDir(appContext), "Comcar");
                    if ( outputDirInt != null ) {
                        if ( ! outputDirInt.exists()){
                            if (!outputDirInt.mkdirs()){

                                return null; // giving up
                            }
                            else {
                                Log.d("ExternalStorageHelper", "internal app folder created");

                                return outputDirInt;
                            }
                        }
                        else {
                            Log.d("ExternalStorageHelper", "internal app folder exists");
                            return outputDirInt;
                        }
                    }
                }
                else {
                    Log.d("ExternalStorageHelper", "Application Folder has been successfully created on external stroage.");
                    return outputDir;
                }
            }
            else {
                return outputDir;
            }
        }
        return null; // Giving UP.
    }

    /**
     * Looks up applicationInfo.dataDir; if the package lookup fails it returns the package name
     * itself, which File then treats as a relative path.
     */
    private static String getAppDataDir(Context context) {
        if (context == null) return null;
        PackageManager manager = context.getPackageManager();
        String packageName = context.getPackageName();
        String dataDir = packageName;
        try {
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            dataDir = info.applicationInfo.dataDir;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("yourtag", "Error Package name not found ", e);
        }
        return dataDir;
    }
}
