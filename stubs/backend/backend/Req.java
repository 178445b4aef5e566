// Stands in for the app's backend: one request, parsed from a form, multipart or JSON body.
package backend;

import backend.BackendServer.ApiError;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A parsed request: the route below /app/, every field (form, query, multipart text, JSON), file parts, bearer token. */
record Req(String route, Map<String, List<String>> params, List<Part> files, String bearer) {

    /** One multipart file part (text parts go to params). */
    record Part(String name, String filename, String contentType, byte[] data) {
    }

    /** The field's first value, or null. */
    String str(String key) {
        List<String> v = params.get(key);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** The field's first value, or "" when absent. */
    String opt(String key) {
        String v = str(key);
        return v == null ? "" : v.trim();
    }

    /** The field's value; absent or blank is an error. */
    String need(String key) {
        String v = opt(key);
        if (v.isEmpty()) throw new ApiError(400, "缺少参数: " + key);
        return v;
    }

    List<String> all(String key) {
        return params.getOrDefault(key, List.of());
    }

    int intOr(String key, int def) {
        String v = opt(key);
        if (v.isEmpty()) return def;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数 " + key + " 应为数字: " + v);
        }
    }

    double num(String key) {
        String v = need(key);
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数 " + key + " 应为数字: " + v);
        }
    }

    boolean flag(String key) {
        String v = opt(key);
        return v.equals("true") || v.equals("1");
    }

    // ---------------------------------------------------------------- parsing

    static Req parse(HttpExchange ex, String route) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, List<String>> params = new LinkedHashMap<>();
        List<Part> files = new ArrayList<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase();
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        } else if (lower.startsWith("multipart/")) {
            for (Part p : parseMultipart(body, boundary(type))) {
                if (p.filename() == null) {
                    add(params, p.name(), new String(p.data(), StandardCharsets.UTF_8));
                } else {
                    files.add(p);
                }
            }
        } else if (lower.startsWith("application/json") && body.length > 0) {
            JsonElement json;
            try {
                json = BackendServer.GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonElement.class);
            } catch (JsonParseException e) {
                json = null;
            }
            if (json == null || !json.isJsonObject()) throw new ApiError(400, "请求体应为 JSON 对象");
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (!v.isJsonNull()) add(params, e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String bearer = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        return new Req(route, params, files, bearer);
    }

    static void parseForm(String s, Map<String, List<String>> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            add(into, URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void add(Map<String, List<String>> m, String k, String v) {
        m.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
    }

    private static String boundary(String contentType) {
        Matcher m = Pattern.compile("boundary=(\"?)([^\";]+)\\1").matcher(contentType);
        if (!m.find()) throw new ApiError(400, "multipart 缺少 boundary");
        return m.group(2);
    }

    private static final Pattern DISPOSITION_PARAM = Pattern.compile(";\\s*(name|filename)=\"([^\"]*)\"");

    /** A small multipart/form-data parser: parts with their name, filename (null for fields) and bytes. */
    static List<Part> parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delim, 0);
        if (pos < 0) throw new ApiError(400, "multipart 格式错误");
        pos += delim.length;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            pos += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            if (headEnd < 0) throw new ApiError(400, "multipart 格式错误");
            String name = null, filename = null, type = "application/octet-stream";
            for (String line : new String(body, pos, headEnd - pos, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String key = line.substring(0, colon).trim().toLowerCase();
                String value = line.substring(colon + 1).trim();
                if (key.equals("content-type")) type = value;
                if (key.equals("content-disposition")) {
                    Matcher m = DISPOSITION_PARAM.matcher(value);
                    while (m.find()) {
                        String v = m.group(2).replace("%22", "\"").replace("%0A", "\n").replace("%0D", "\r");
                        if (m.group(1).equals("name")) name = v;
                        else filename = v;
                    }
                }
            }
            int dataStart = headEnd + 4;
            int dataEnd = indexOf(body, next, dataStart);
            if (dataEnd < 0) throw new ApiError(400, "multipart 格式错误");
            byte[] data = new byte[dataEnd - dataStart];
            System.arraycopy(body, dataStart, data, 0, data.length);
            parts.add(new Part(name, filename, type, data));
            pos = dataEnd + next.length;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
