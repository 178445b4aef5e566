/*
 * Stand-in for AMap search-SDK internals (no served package holds them), class
 * com.amap.api.net.request.Initializer: one-time set-up before a request; it only keeps the
 * application context.
 */
package com.amap.api.net.request;

import android.content.Context;

public class Initializer {

    private static final Initializer INSTANCE = new Initializer();

    private Context context;

    public static Initializer getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
    }
}
