/*
 * Stand-in for AMap's search SDK (com.amap.api:search; no served package reaches AMap's servers),
 * class com.amap.api.services.geocoder.GeocodeResult: the result of a forward geocode, which the app
 * never asks for; only the type is named.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
