/*
 * Gates two actions of an IndexFragment behind runtime permissions. Each request method runs the
 * action at once when every listed permission is already held. Otherwise it asks the fragment to
 * request the permissions with a fixed code. The fragment must route its permission results into
 * onPermissionResult, which matches that code and runs the same action only when every result is
 * granted: code 2 leads to callPolice and code 3 to startScan.
 */
package com.evdeza.rlqb.biz.home;

import android.Manifest;

final class IndexPermissionHelper {

    /**
     * Holds a single permission; its request code 2 must match the case in onPermissionResult.
     */
    private static final String CALL_PHONE_PERMISSIONS[] = {Manifest.permission.CALL_PHONE};
    // 拍照需要的权限列表
    private static final String CAMERA_STORAGE_PERMISSIONS[] = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * A denial or an unrecognised request code falls through and does nothing.
     */
    static void onPermissionResult(IndexFragment host, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                //检查权限授权情况
                if (permissions.dispatcher.PermissionUtils
                        .verifyPermissions(grantResults)) {
                    host.callPolice();
                }
                break;
            }
            case 3: {
                //检查权限授权情况
                if (permissions.dispatcher.PermissionUtils
                        .verifyPermissions(grantResults)) {
                    host.startScan();
                }
                break;
            }
        }
    }

    /**
     * The fragment's callPolice runs here directly, or later from onPermissionResult once the
     * grant arrives.
     */
    static void requestCallPhone(IndexFragment host) {
        // 判断是否有拨打电话权限
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(host.requireActivity(), CALL_PHONE_PERMISSIONS)) {
            //有拨打电话权限，直接拨打
            host.callPolice();
        } else {
            // 申请拨打电话权限
            host.requestPermissions(CALL_PHONE_PERMISSIONS, 2);
        }
    }

    /**
     * Both the camera and the read-storage permission must be granted before the scan starts,
     * either now or through code 3 in onPermissionResult.
     */
    static void requestCameraStorage(IndexFragment host) {
        // 判断是否有相机和读内存权限
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(host.requireActivity(), CAMERA_STORAGE_PERMISSIONS)) {
            //有拍照权限和文件访问权限，直接开启扫描
            host.startScan();
        } else {
            // 申请拍照权限和文件访问权限
            host.requestPermissions(CAMERA_STORAGE_PERMISSIONS, 3);
        }
    }
}
