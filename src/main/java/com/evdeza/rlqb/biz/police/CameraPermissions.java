/*
 * Lets the develop-messenger screen start a QR scan only when it has camera and storage access.
 * requestPermissions starts the scan at once if both are held, and otherwise asks the system. The
 * activity must pass its permission result to onRequestPermissionsResult, which starts the scan
 * once both are granted; a denial does nothing.
 */
package com.evdeza.rlqb.biz.police;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Camera and storage access gate the QR scan on the develop-messenger screen.
 */
final class CameraPermissions {

    /**
     * Must differ from any other request code the activity uses, or their results would be taken
     * for this one.
     */
    private static final int REQUEST_CODE = 13;

    private static final String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    static void requestPermissions(DevelopMessengerActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
            activity.startQrScan();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        }
    }

    static void onRequestPermissionsResult(DevelopMessengerActivity activity, int requestCode, int[] grantResults) {
        // The scan starts only for this helper's own request code.
        if (requestCode == REQUEST_CODE && PermissionUtils.verifyPermissions(grantResults)) {
            activity.startQrScan();
        }
    }
}
