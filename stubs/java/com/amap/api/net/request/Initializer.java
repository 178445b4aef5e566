/*
 * Stand-in for AMap search-SDK internals (no served package holds them), class
 * com.amap.api.net.request.Initializer: just the members BaseRequest names.
 */
package com.amap.api.net.request;

import android.content.Context;

public class Initializer {

    private static final Initializer INSTANCE = new Initializer();

    public static Initializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
