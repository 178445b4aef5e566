/*
 * Handles the permission result for MineFragment: when request code 9 comes back with every
 * permission granted, the scan opens, and any other code or a denial does nothing.
 */
package com.evdeza.rlqb.biz.home;

import android.Manifest;

final class MinePermissionHelper {

    // 拍照需要的权限列表
    private static final String CAMERA_STORAGE_PERMISSIONS[] = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    static void onPermissionResult(MineFragment host, int requestCode, int[] grantResults) {
        // Only code 9 is handled, so the caller must use that code when it requests the
        // permissions.
        switch (requestCode) {
            case 9: {
                //检查权限授权情况
                if (permissions.dispatcher.PermissionUtils
                        .verifyPermissions(grantResults)) {
                    host.openScan();
                }
                break;
            }
        }
    }
}
