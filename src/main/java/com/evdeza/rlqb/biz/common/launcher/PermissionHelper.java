/*
 * Checks for, and if needed requests, storage write permission for the update download, then
 * reports the outcome back to LauncherActivity.
 */
package com.evdeza.rlqb.biz.common.launcher;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PermissionHelper {
    private static final String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static void requestStoragePermission(LauncherActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.onStoragePermissionGranted();
        } else {
            // Request code 4 must match the check in onPermissionResult. The activity handles
            // permission code 1 separately.
            ActivityCompat.requestPermissions(activity,
                    storagePermissions,
                    4);
        }
    }

    static void onPermissionResult(LauncherActivity activity,
                                   int requestCode, int[] grantResults) {
        // Other request codes are ignored here, so the activity can pass every result through.
        if (requestCode == 4) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.onStoragePermissionGranted();
            } else {
                activity.onStoragePermissionDenied();
            }
        }
    }
}
