/*
 * Stand-in for AMap search-SDK internals (no served package holds them), class
 * com.amap.api.net.request.CachePolicy: a part of CacheEntry; only the type is named.
 */
package com.amap.api.net.request;

public class CachePolicy {
}
