package com.daldera.jellycar.RBUtils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks whether the caller or this app holds the CALL_PRIVILEGED permission.
 */
public class PrivilegedChecker {
    public static boolean isPrivileged(Context context) {
        // Outside an incoming IPC call this reduces to checking this app's own grant.
        return context.checkCallingOrSelfPermission("android.permission.CALL_PRIVILEGED") == PackageManager.PERMISSION_GRANTED;
    }
}
