/*
 * Stand-in for AMap search-SDK internals (no served package holds them), class
 * com.amap.api.net.request.CacheManager: just the members BaseRequest names; nothing is cached.
 */
package com.amap.api.net.request;

public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    public static class CacheKey {
        public String path;
    }

    public static class CacheRecord {
        public Object data;
        public Object tag;
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public boolean isCacheable(CacheKey key) {
        return false;
    }

    public CacheRecord get(CacheKey key) {
        return null;
    }

    public void put(CacheKey key, Object data) {
    }
}
