/*
 * Stand-in for AMap search-SDK internals (no served package holds them), class
 * com.amap.api.search.core.EnvConfig: the network settings com.amap.api.net.request.BaseRequest
 * reads. Timeouts in milliseconds; protocol 1 is HTTP, any other value HTTPS.
 */
package com.amap.api.search.core;

public class EnvConfig {

    private static final EnvConfig INSTANCE = new EnvConfig();

    public static EnvConfig getInstance() {
        return INSTANCE;
    }

    public int getConnectionTimeout() {
        return 20000;
    }

    public int getSoTimeout() {
        return 20000;
    }

    public int getProtocol() {
        return 1;
    }
}
