/*
 * Gates AboutAppActivity's update download behind the external-storage write permission. The
 * download starts at once when the permission is already held. Otherwise the permission is
 * requested with code 0, and the activity must pass the result to onStoragePermissionResult.
 */
package com.evdeza.rlqb.biz.home;

import android.Manifest;

import androidx.core.app.ActivityCompat;

final class StoragePermissionHelper {

    /***
     * 需要存储权限的权限列表
     */
    private static final String STORAGE_PERMISSIONS[] = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static void requestStoragePermission(AboutAppActivity host) {
        // 判断是否有存储权限
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(host, STORAGE_PERMISSIONS)) {
            //有存储权限直接下载文件
            host.startUpdateDownload();
        } else {
            // 申请存储权限
            ActivityCompat.requestPermissions(host, STORAGE_PERMISSIONS, 0);
        }
    }

    /**
     * Unlike the other helpers, a denial here closes the activity rather than doing nothing; code
     * 0 must match the request above.
     */
    static void onStoragePermissionResult(AboutAppActivity host, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                //检查权限授权情况
                if (permissions.dispatcher.PermissionUtils
                        .verifyPermissions(grantResults)) {
                    host.startUpdateDownload();
                } else {
                    // 未授权
                    host.closeActivity();
                }
                break;
            }
        }
    }
}
