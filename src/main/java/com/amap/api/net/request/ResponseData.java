/*
 * Carries one HTTP response; BaseRequest reads only its data bytes and redirectUrl.
 */
package com.amap.api.net.request;

import java.util.List;
import java.util.Map;

public final class ResponseData {
    public byte[] data;
    public Map<String, List<String>> headers;
    public String contentType;
    public String redirectUrl;
    public boolean compressed;
    public boolean fromCache = false;
}
