/*
 * Plain holder for one cached record: key, timestamp, version, status code, etag, metadata, policy
 * and body.
 */
package com.amap.api.net.request;

public final class CacheEntry {
    public String cacheKey;
    public long timestamp;
    public String message;
    public int version;
    public CacheMeta meta;
    public CachePolicy policy;
    public CacheBody body;
    public int statusCode;
    public String etag;
}
