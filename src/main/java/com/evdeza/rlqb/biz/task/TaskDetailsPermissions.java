/*
 * Runs TaskDetailsActivity.initViews only after both fine and coarse location permissions are
 * held. With both already granted it calls initViews at once. Otherwise a callback wrapping the
 * activity and saved state waits in a static field while the system dialog is shown under request
 * code 13. The activity must forward its permission result to handleRequestResult. That method
 * runs the waiting callback when the result grants the permissions, or finishes the activity when
 * they are refused.
 */
package com.evdeza.rlqb.biz.task;

import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class TaskDetailsPermissions {
    private static final String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    /**
     * Holds at most one waiting request; a new request before the result overwrites the earlier
     * callback.
     */
    private static GrantableRequest pendingCallback;

    /**
     * initViews gets the same saved state whether it runs now or after the dialog.
     */
    static void requestLocationThen(TaskDetailsActivity activity, Bundle savedInstanceState) {
        if (PermissionUtils.hasSelfPermissions(activity, locationPermissions)) {
            activity.initViews(savedInstanceState);
        } else {
            pendingCallback = new TaskDetailsPermissionCallback(activity, savedInstanceState);
            ActivityCompat.requestPermissions(activity, locationPermissions, 13);
        }
    }

    static void handleRequestResult(TaskDetailsActivity activity, int requestCode, int[] grantResults) {
        // A result with another code is ignored and the waiting callback stays.
        if (requestCode != 13) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            if (pendingCallback != null) {
                pendingCallback.grant();
            }
        } else {
            // Refusal closes the screen rather than showing it without location access.
            activity.finishActivity();
        }
        // Reset after either outcome so no later result can reuse this callback.
        pendingCallback = null;
    }

    private static final class TaskDetailsPermissionCallback implements GrantableRequest {
        /**
         * Held weakly so a waiting callback cannot keep a destroyed activity alive. Once the
         * activity is gone, grant() does nothing.
         */
        private final WeakReference<TaskDetailsActivity> activityRef;
        /**
         * Passed to initViews as is when the grant arrives.
         */
        private final Bundle savedState;

        private TaskDetailsPermissionCallback(TaskDetailsActivity activity, Bundle savedInstanceState) {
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
            TaskDetailsActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.initViews(savedState);
        }
    }
}
