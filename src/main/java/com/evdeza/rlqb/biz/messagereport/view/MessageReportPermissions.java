/*
 * Gates the report screen's media and location actions behind runtime permissions. Each request
 * method checks its permission group and, if all are held, calls the matching activity action at
 * once; otherwise it asks the system with a request code. handlePermissionResult maps that same
 * code back to the action once every permission is granted: 5 location to init, 6 audio and
 * storage to pickAudio, 7 camera and storage to pickImage, 8 camera, audio and storage to
 * pickVideo. A denial at either step does nothing further.
 */
package com.evdeza.rlqb.biz.messagereport.view;

import android.Manifest;

import androidx.core.app.ActivityCompat;

final class MessageReportPermissions {

    /**
     * Both location levels are asked for together, and verifyPermissions needs every result
     * granted, so a coarse-only grant still does not reach init.
     */
    private static final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private static final String[] audioStoragePermissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private static final String[] cameraStoragePermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Superset used for video capture, which needs the camera and the microphone together.
     */
    private static final String[] cameraAudioStoragePermissions = new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    static void requestCamera(MessageReportActivity activity) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(activity, cameraStoragePermissions)) {
            activity.pickImage();
        } else {
            ActivityCompat.requestPermissions(activity,
                    cameraStoragePermissions,
                    7);
        }
    }

    /**
     * The codes in these cases must stay in step with the ones passed to requestPermissions below;
     * any other code is ignored.
     */
    static void handlePermissionResult(MessageReportActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 5:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    activity.init();
                }
                break;
            case 7:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    activity.pickImage();
                }
                break;
            case 6:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    activity.pickAudio();
                }
                break;
            case 8:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    activity.pickVideo();
                }
                break;
            default:
                break;
        }
    }

    static void requestCameraAndAudio(MessageReportActivity activity) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(activity, cameraAudioStoragePermissions)) {
            activity.pickVideo();
        } else {
            ActivityCompat.requestPermissions(activity,
                    cameraAudioStoragePermissions,
                    8);
        }
    }

    static void requestAudioAndStorage(MessageReportActivity activity) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(activity, audioStoragePermissions)) {
            activity.pickAudio();
        } else {
            ActivityCompat.requestPermissions(activity,
                    audioStoragePermissions,
                    6);
        }
    }

    /**
     * init is reached from here only when both location permissions are already held.
     */
    static void requestLocation(MessageReportActivity activity) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(activity, locationPermissions)) {
            activity.init();
        } else {
            ActivityCompat.requestPermissions(activity,
                    locationPermissions,
                    5);
        }
    }
}
