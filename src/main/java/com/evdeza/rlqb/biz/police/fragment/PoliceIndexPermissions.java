/*
 * Checks camera and storage-read permissions for the police index fragment. It starts the
 * fragment's scan once both are held, either at once or after the system grant dialog reports back
 * through onPermissionsResult with request code 11.
 */
package com.evdeza.rlqb.biz.police.fragment;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

final class PoliceIndexPermissions {

    private static final String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    static void checkPermissions(PoliceIndexFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.requireActivity(), permissions)) {
            fragment.startScan();
        } else {
            fragment.requestPermissions(permissions, 11);
        }
    }

    static void onPermissionsResult(PoliceIndexFragment fragment, int requestCode, int[] grantResults) {
        if (requestCode == 11 && PermissionUtils.verifyPermissions(grantResults)) {
            fragment.startScan();
        }
    }
}
