/*
 * Stand-in for AMap search-SDK internals (no served package holds them), class
 * com.amap.api.net.request.CacheManager: an in-memory cache of request results by path; a null key
 * is not cacheable.
 */
package com.amap.api.net.request;

import java.util.HashMap;
import java.util.Map;

public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    private final Map<String, CacheRecord> records = new HashMap<>();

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
        return key != null && key.path != null;
    }

    public synchronized CacheRecord get(CacheKey key) {
        return isCacheable(key) ? records.get(key.path) : null;
    }

    /** A null result is not kept. */
    public synchronized void put(CacheKey key, Object data) {
        if (!isCacheable(key) || data == null) {
            return;
        }
        CacheRecord record = new CacheRecord();
        record.data = data;
        records.put(key.path, record);
    }
}
