/*
 * Asks for a fixed set of runtime permissions and reacts to the user's answers. The one shared
 * instance keeps the list of permissions still missing. requestPermissions fills that list and
 * starts the system prompt, and the activity must pass its result callback to
 * onRequestPermissionsResult, which drops granted entries. If any remain, the manager asks again
 * while the system still allows a rationale; otherwise it shows a dialog leading to the app's
 * settings page. Below API level M every public method returns at once.
 */
package com.evdeza.rlqb.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PermissionManager
 * @Description: 权限请求与授权结果获取
 */
public class PermissionManager {

    /**
     * 单例对象
     */
    private static final PermissionManager instance = new PermissionManager();

    /**
     * 权限请求码
     */
    private static final int requestCode = 1;

    /**
     * 权限请求
     */
    private static final String[] requiredPermissions = {
            Manifest.permission.INTERNET,
            //请求访问摄像头设备
            Manifest.permission.CAMERA,
            //允许一个程序录制音频
            Manifest.permission.RECORD_AUDIO,
            //允许程序访问有关GSM网络信息
            Manifest.permission.ACCESS_NETWORK_STATE,
            //允许一个程序访问精良位置(如GPS)
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            //访问额外的位置提供者命令
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            //改变WIFI状态
            Manifest.permission.CHANGE_WIFI_STATE,
            //允许访问wi-fi网络状态信息
            Manifest.permission.ACCESS_WIFI_STATE,
            //允许APP可以读取设备的状态
            Manifest.permission.READ_PHONE_STATE,
            //允许应用程序写入外部存储
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            //允许应用程序读取外部存储
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * 待请求的权限
     */
    private List<String> pendingPermissions = new ArrayList<>();

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return instance;
    }

    /**
     * 判断是否需要给用户解释为何需要该权限
     *
     * @param activity
     * @return
     */
    private boolean shouldShowRationale(Activity activity) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        // The system returns false for a permission once the user chose not to be asked again, so
        // the caller falls through to the settings dialog.
        for (String permission : pendingPermissions) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }

        return false;
    }

    private void showSettingsDialog(final Activity activity) {

        // Back and outside taps are disabled and Settings is the only button, so the user leaves
        // this dialog only by opening this app's details page through a package: URI.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle("Need Permission!");
        alertDialogBuilder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            }
        });

        alertDialogBuilder.setCancelable(false);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * 请求权限
     *
     * @param activity
     */
    public void requestPermissions(Activity activity) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // The list is rebuilt from scratch each time so that permissions granted since the last
        // call are not requested again.
        pendingPermissions.clear();

        for (String currentPermission : PermissionManager.requiredPermissions) {
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(activity, currentPermission)) {
                pendingPermissions.add(currentPermission);
            }


        }
        // No request is made when everything is already granted, so in that case no result
        // callback arrives.
        if (pendingPermissions.size() > 0) {
            ActivityCompat.requestPermissions(activity, pendingPermissions.toArray(new String[0]), PermissionManager.requestCode);
        }

    }

    /**
     * 授权结果
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // Results carrying any other request code leave the pending list untouched.
        if (PermissionManager.requestCode != requestCode) {
            return;
        }

        // permissions and grantResults are parallel arrays. An empty array, as for an interrupted
        // request, removes nothing.
        for (int i = 0; i < grantResults.length; ++i) {
            if (PackageManager.PERMISSION_GRANTED == grantResults[i]) {
                pendingPermissions.remove(permissions[i]);
            }
        }

        if (pendingPermissions.isEmpty()) {
            return;
        }

        // Asking again here repeats the prompt for as long as the user keeps denying without
        // choosing not to be asked again.
        if (shouldShowRationale(activity)) {
            requestPermissions(activity);
            return;
        }


        showSettingsDialog(activity);
    }
}
