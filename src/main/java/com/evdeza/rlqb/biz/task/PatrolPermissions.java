package com.evdeza.rlqb.biz.task;

import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import d.a.a_2;
import d.a.b_2;

import java.lang.ref.WeakReference;

/**
 * Runs PatrolActivity.initData only once fine-location permission is in place. A refusal closes
 * the activity.
 */
final class PatrolPermissions {
    private static final String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION"};
    /**
     * Static, so at most one waiting request is held. Every result with code 10 clears it.
     */
    private static a_2 pendingCallback;

    static void requestLocationThen(PatrolActivity activity, Bundle savedInstanceState) {
        if (b_2.a(activity, locationPermissions)) {
            activity.initData(savedInstanceState);
        } else {
            pendingCallback = new PatrolPermissionCallback(activity, savedInstanceState);
            // Code 10 must match the check in handleRequestResult, which ignores results with any
            // other code.
            ActivityCompat.requestPermissions(activity, locationPermissions, 10);
        }
    }

    static void handleRequestResult(PatrolActivity activity, int requestCode, int[] grantResults) {
        if (requestCode != 10) {
            return;
        }
        if (b_2.a(grantResults)) {
            if (pendingCallback != null) {
                pendingCallback.a();
            }
        } else {
            activity.closeActivity();
        }
        pendingCallback = null;
    }

    private static final class PatrolPermissionCallback implements a_2 {
        /**
         * Held weakly so a waiting callback cannot keep a destroyed activity alive. Once the
         * activity is gone, a() does nothing.
         */
        private final WeakReference<PatrolActivity> activityRef;
        private final Bundle savedState;

        private PatrolPermissionCallback(PatrolActivity activity, Bundle savedInstanceState) {
            this.activityRef = new WeakReference<>(activity);
            this.savedState = savedInstanceState;
        }

        @Override
        public void a() {
            PatrolActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.initData(savedState);
        }
    }
}
