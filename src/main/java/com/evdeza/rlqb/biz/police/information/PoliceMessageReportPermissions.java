/*
 * Asks for camera, audio recording and external storage read and write permissions for the
 * report-details activity. It calls initPage once all four are granted, either directly or from
 * the grant result with request code 12.
 */
package com.evdeza.rlqb.biz.police.information;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PoliceMessageReportPermissions {
    private static final String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    static void checkPermissions(PoliceMessageReportDetailsActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
            activity.initPage();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, 12);
        }

    }

    static void onPermissionsResult(PoliceMessageReportDetailsActivity activity, int requestCode, int[] grantResults) {
        // A denial or a different request code does not call initPage.
        if (requestCode == 12 && PermissionUtils.verifyPermissions(grantResults)) {
            activity.initPage();
        }

    }
}
