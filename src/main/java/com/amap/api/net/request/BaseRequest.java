/*
 * Loads one typed result for a request parameter. It may read a cache first, and otherwise sends
 * the request over a primary or secondary HTTP channel, decodes the bytes as UTF-8 text and hands
 * that text to the subclass convert method. load is the entry point: it runs executeWithRetry and,
 * on failure, reports the request path and the last response URL before rethrowing. fetchBytes
 * updates responseUrl on every response, and load reads it after a failure. Subclasses supply
 * getUrl and convert, and may supply a cache key through getRequestConfig.
 */
package com.amap.api.net.request;

import android.content.Context;

import com.amap.api.search.core.AmapException;
import com.amap.api.search.core.EnvConfig;

import java.util.Map;

public abstract class BaseRequest<T, V> extends RequestBase {
    protected boolean primaryChannel = true;  // 为 true 时走主请求通道
    protected Context context;                // 应用实例上下文
    protected T param;                        // 请求参数
    protected int maxRetry = 1;               // 请求重试次数
    protected String baseUrl = "";
    private int retryIntervalSec = 1;         // 请求重试间隔（秒）
    protected String responseUrl = "";        // 服务器响应地址

    public BaseRequest(Context context, T param) {
        initialize(context, param);
    }

    private void initialize(Context context, T param) {
        this.context = context;
        this.param = param;
        // Attempts default to one, so executeWithRetry makes a single try unless a subclass
        // changes maxRetry after this constructor has run.
        this.maxRetry = 1;
        // Timeouts are read from EnvConfig once, when the request is built.
        this.setConnectionTimeout(EnvConfig.getInstance().getConnectionTimeout());
        this.setSoTimeout(EnvConfig.getInstance().getSoTimeout());
    }

    private byte[] fetchBytes(int scheme, HttpClient client, RequestBase request) throws NetworkException {
        // Scheme 1 selects HTTP and any other value selects HTTPS; executeWithRetry passes
        // EnvConfig's protocol here.
        setProtocol(scheme == 1 ? HttpRequest.Protocol.HTTP : HttpRequest.Protocol.HTTPS);
        ResponseData responseData = primaryChannel
                ? HttpClient.sendPrimary(request)
                : HttpClient.sendSecondary(request);
        byte[] bytes = null;
        // A null response leaves responseUrl unchanged and returns null bytes; parseData then
        // returns null, because decoding null throws, is logged and leaves the text null.
        if (responseData != null) {
            bytes = responseData.data;
            responseUrl = responseData.redirectUrl;
        }
        return bytes;
    }

    private V decodeResponse(byte[] data) throws AmapException {
        return parseData(data);
    }

    private String getResponseUrl() {
        return responseUrl;
    }

    private String getRequestPath() {
        String requestPath;
        String requestUrl = getRequestUrl();
        if (requestUrl == null) {
            return null;
        }
        try {
            int hostSuffix = requestUrl.indexOf(".com/");
            int queryStart = requestUrl.indexOf("?");
            int hostSuffixLength = ".com/".length();
            if (queryStart == -1) {
                requestPath = requestUrl.substring(hostSuffix + hostSuffixLength);
            } else {
                requestPath = requestUrl.substring(hostSuffix + hostSuffixLength, queryStart);
            }
        } catch (Throwable e) {
            requestPath = null;
        }
        return requestPath;
    }

    /**
     * Null or empty text returns null without calling convert, so a subclass's convert never
     * receives an empty string.
     */
    protected V parseData(byte[] data) throws AmapException {
        String utf8Data = null;
        try {
            utf8Data = new String(data, "utf-8");
        } catch (Exception e) {
            Logger.logException(e, "ProtocalHandler", "loadData");
        }

        if (utf8Data == null || utf8Data.equals("")) {
            return null;
        }
        Logger.logResponse(utf8Data);
        return convert(utf8Data);
    }

    protected abstract String getUrl();

    protected abstract V convert(String jsonData) throws AmapException;

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public final String getScene() {
        return "sea";
    }

    /**
     * A null param returns null without touching the network or the cache; an AmapException is
     * reported to Stats and then rethrown unchanged.
     */
    public final V load() throws AmapException {
        if (param != null) {
            try {
                return executeWithRetry();
            } catch (AmapException e) {
                Stats.reportError(getRequestPath(), getResponseUrl(), e);
                throw e;
            }
        }
        return null;
    }

    /**
     * Subclasses return a key to opt into caching; CacheManager.isCacheable decides whether that
     * key is used.
     */
    protected CacheManager.CacheKey getRequestConfig() {
        return null;
    }

    private V executeWithRetry() throws AmapException {
        V result = null;

        try {
            CacheManager.CacheKey cacheKey = getRequestConfig();
            // Cacheability is decided once, before the loop, and applies to every attempt.
            boolean isCacheEnabled = CacheManager.getInstance().isCacheable(cacheKey);
            boolean usedCache = false;

            int retry = 0;
            while (retry < maxRetry) {
                long requestStartTime = System.currentTimeMillis();
                try {
                    int protocol = EnvConfig.getInstance().getProtocol();
                    Initializer.getInstance().init(context);
                    HttpClient client = HttpClient.getInstance();

                    // 缓存处理
                    if (isCacheEnabled) {
                        CacheManager.CacheRecord record = CacheManager.getInstance().get(cacheKey);
                        // A cache hit sets result, so the network branch below is skipped and no
                        // request timing is recorded.
                        if (record != null && record.data != null) {
                            result = (V) record.data;
                            usedCache = true;
                            Stats.recordCacheHit(context, cacheKey.path, record.tag);
                        }
                    }

                    // 请求网络数据
                    if (result == null) {
                        byte[] data = fetchBytes(protocol, client, this);
                        long responseTime = System.currentTimeMillis();
                        result = decodeResponse(data);
                        // The elapsed time stops when the response arrives and excludes decoding,
                        // but success is recorded only after decoding succeeds.
                        Stats.recordRequest(context, getRequestPath(), responseTime - requestStartTime, true);
                    }

                    // Setting retry to maxRetry ends the loop after any attempt that did not
                    // throw, even one whose decoded result is null.
                    retry = maxRetry; // Exit loop if successful
                } catch (NetworkException e) {
                    long responseTime = System.currentTimeMillis();
                    Stats.recordRequest(context, getRequestPath(), responseTime - requestStartTime, false);
                    // With maxRetry 3, failures on attempts 1 and 2 each wait before retrying, and
                    // a failure on attempt 3 throws.
                    retry++;

                    if (retry >= maxRetry) {
                        result = null;
                        String err = "未知的错误";
                        // Connection-type failures collapse into one generic connection message,
                        // while other failures keep the exception's own error message; both use
                        // error code 1.
                        if ("http连接失败 - ConnectionException".equals(e.getMessage()) ||
                                "socket 连接异常 - SocketException".equals(e.getMessage()) ||
                                err.equals(e.getErrorMessage()) ||
                                "服务器连接失败 - UnknownServiceException".equals(e.getMessage())) {
                            throw new AmapException("http或socket连接失败 - ConnectionException", 1, e.getErrorDetail());
                        } else {
                            throw new AmapException(e.getErrorMessage(), 1, e.getErrorDetail());
                        }
                    } else {
                        try {
                            // The wait is retryIntervalSec times 1000 milliseconds, one second by
                            // default; an interrupt stops retrying and maps the message in the
                            // same way, except that it omits the unknown-error check.
                            Thread.sleep(retryIntervalSec * 1000);
                        } catch (InterruptedException ie) {
                            if ("http连接失败 - ConnectionException".equals(e.getMessage()) ||
                                    "socket 连接异常 - SocketException".equals(e.getMessage()) ||
                                    "服务器连接失败 - UnknownServiceException".equals(e.getMessage())) {
                                throw new AmapException("http或socket连接失败 - ConnectionException", 1, e.getErrorDetail());
                            } else {
                                throw new AmapException(e.getErrorMessage(), 1, e.getErrorDetail());
                            }
                        }
                    }
                } catch (AmapException e) {
                    long responseTime = System.currentTimeMillis();
                    Stats.recordRequest(context, getRequestPath(), responseTime - requestStartTime, false);
                    retry++;
                    if (retry >= maxRetry) {
                        result = null;
                        throw e;
                    }
                } finally {
                    // 未命中缓存时写入本次结果，失败时也会执行
                    if (isCacheEnabled && !usedCache) {
                        CacheManager.getInstance().put(cacheKey, result);
                    }
                }
            }
        } catch (AmapException e) {
            throw e;
        } catch (Throwable t) {
            t.printStackTrace();
            throw new AmapException("未知错误");
        }

        return result;
    }
}
