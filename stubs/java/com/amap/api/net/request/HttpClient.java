/*
 * Stand-in for AMap search-SDK internals (no served package holds them), class
 * com.amap.api.net.request.HttpClient: sends a RequestBase with a plain HttpURLConnection (GET, or a
 * form POST when it has parameters) and returns the body as ResponseData. Failures become a
 * NetworkException with the SDK's messages, which BaseRequest tells apart. The primary and secondary
 * channels are the same connection here.
 */
package com.amap.api.net.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class HttpClient {

    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public static ResponseData sendPrimary(RequestBase request) throws NetworkException {
        return send(request);
    }

    public static ResponseData sendSecondary(RequestBase request) throws NetworkException {
        return send(request);
    }

    private static ResponseData send(RequestBase request) throws NetworkException {
        String url = request.getRequestUrl();
        if (url == null) {
            throw new NetworkException("url异常 - MalformedURLException", "no url");
        }
        String scheme = request.getProtocol() == HttpRequest.Protocol.HTTPS ? "https" : "http";
        int colon = url.indexOf("://");
        url = scheme + (colon >= 0 ? url.substring(colon) : "://" + url);

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(request.getConnectionTimeout());
            connection.setReadTimeout(request.getSoTimeout());
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            Map<String, String> params = request.getParams();
            if (params != null) {
                byte[] form = encodeForm(params);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(form);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new NetworkException("http连接失败 - ConnectionException", "http status " + status);
            }
            ResponseData response = new ResponseData();
            response.headers = connection.getHeaderFields();
            response.contentType = connection.getContentType();
            response.redirectUrl = connection.getURL().toString();
            response.compressed = "gzip".equalsIgnoreCase(connection.getContentEncoding());
            InputStream in = connection.getInputStream();
            try {
                response.data = readAll(response.compressed ? new GZIPInputStream(in) : in);
            } finally {
                in.close();
            }
            return response;
        } catch (ConnectException e) {
            throw new NetworkException("http连接失败 - ConnectionException", e.getMessage());
        } catch (SocketTimeoutException e) {
            throw new NetworkException("socket 连接超时 - SocketTimeoutException", e.getMessage());
        } catch (SocketException e) {
            throw new NetworkException("socket 连接异常 - SocketException", e.getMessage());
        } catch (UnknownHostException e) {
            throw new NetworkException("未知主机 - UnKnowHostException", e.getMessage());
        } catch (UnknownServiceException e) {
            throw new NetworkException("服务器连接失败 - UnknownServiceException", e.getMessage());
        } catch (MalformedURLException e) {
            throw new NetworkException("url异常 - MalformedURLException", e.getMessage());
        } catch (IOException e) {
            throw new NetworkException("IO 操作异常 - IOException", e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] encodeForm(Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        return form.toString().getBytes("UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
