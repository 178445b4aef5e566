/*
 * Runs PatrolActivity.initData only once both fine and coarse location permissions are held. If
 * they are already granted it runs at once; otherwise a callback holding the activity and its
 * saved state is parked in a static field and the system dialog is requested under code 10. The
 * activity must pass its permission result to handleRequestResult. That method runs the parked
 * callback on a full grant, or closes the activity on refusal.
 */
package com.evdeza.rlqb.biz.task;

import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class PatrolPermissions {
    private static final String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    /**
     * Only one request can wait here at a time; a second request before the result replaces the
     * first callback.
     */
    private static GrantableRequest pendingCallback;

    /**
     * The same Bundle reaches initData whether it runs at once or later through the callback.
     */
    static void requestLocationThen(PatrolActivity activity, Bundle savedInstanceState) {
        if (PermissionUtils.hasSelfPermissions(activity, locationPermissions)) {
            activity.initData(savedInstanceState);
        } else {
            pendingCallback = new PatrolPermissionCallback(activity, savedInstanceState);
            ActivityCompat.requestPermissions(activity, locationPermissions, 10);
        }
    }

    static void handleRequestResult(PatrolActivity activity, int requestCode, int[] grantResults) {
        // Results under any other code are ignored and leave the pending callback in place.
        if (requestCode != 10) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            if (pendingCallback != null) {
                pendingCallback.grant();
            }
        } else {
            // A refusal ends the activity instead of starting it without location.
            activity.closeActivity();
        }
        // Cleared on both paths so a later result cannot run an old callback a second time.
        pendingCallback = null;
    }

    private static final class PatrolPermissionCallback implements GrantableRequest {
        /**
         * Held weakly so a waiting callback cannot keep a destroyed activity alive. Once the
         * activity is gone, grant() does nothing.
         */
        private final WeakReference<PatrolActivity> activityRef;
        /**
         * Handed to initData unchanged once the grant arrives.
         */
        private final Bundle savedState;

        private PatrolPermissionCallback(PatrolActivity activity, Bundle savedInstanceState) {
            this.activityRef = new WeakReference<>(activity);
            this.savedState = savedInstanceState;
        }

        // Only grant() is used; the request and the refusal are handled by the outer class.
        @Override
        public void proceed() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            PatrolActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.initData(savedState);
        }
    }
}
