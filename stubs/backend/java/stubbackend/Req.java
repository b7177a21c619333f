/*
 * Stand-in for the app's backend: one HTTP request as the routes see it (verb, path, query,
 * token header, JSON or multipart body) plus the caller resolved from the token.
 */
package stubbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Req {
    final String method;
    final String path;
    final String base;
    final Map<String, List<String>> query = new HashMap<>();
    final byte[] body;
    private final HttpExchange ex;
    private JsonObject json;
    /** The caller; null for an anonymous one. */
    Store.User user;

    Req(HttpExchange ex, byte[] body, String base) {
        this.ex = ex;
        this.body = body;
        this.base = base;
        this.method = ex.getRequestMethod();
        // Retrofit joins "/api/.." to the base URL; a doubled slash is treated as one.
        this.path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    String token() {
        String t = ex.getRequestHeaders().getFirst("token");
        return t == null || t.trim().equals("null") ? "" : t.trim();
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** First value of a query parameter, or null. */
    String q(String name) {
        List<String> v = query.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    List<String> qs(String name) {
        return query.getOrDefault(name, new ArrayList<>());
    }

    int qInt(String name) {
        String v = q(name);
        if (v == null || v.isBlank()) {
            throw new StubBackend.ApiError(400, "缺少参数：" + name);
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new StubBackend.ApiError(400, "参数不是数字：" + name);
        }
    }

    /** The JSON object body; an empty body reads as {}. */
    JsonObject json() {
        if (json == null) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) {
                json = new JsonObject();
            } else {
                try {
                    JsonElement e = JsonParser.parseString(text);
                    if (!e.isJsonObject()) {
                        throw new StubBackend.ApiError(400, "请求体应为JSON对象");
                    }
                    json = e.getAsJsonObject();
                } catch (com.google.gson.JsonParseException e) {
                    throw new StubBackend.ApiError(400, "请求体不是有效的JSON");
                }
            }
        }
        return json;
    }

    String str(String key) {
        return Json.str(json(), key);
    }

    int num(String key, int def) {
        return Json.num(json(), key, def);
    }

    /** One part of a multipart/form-data body. */
    static class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;
    }

    Part part(String name) {
        String ct = header("Content-Type");
        if (ct == null || !ct.toLowerCase().startsWith("multipart/")) {
            throw new StubBackend.ApiError(400, "请求应为multipart/form-data");
        }
        String boundary = null;
        for (String p : ct.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            throw new StubBackend.ApiError(400, "multipart缺少boundary");
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) {
                break;
            }
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd);
            if (next < 0) {
                break;
            }
            Part part = new Part();
            String heads = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            for (String line : heads.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = param(line, "name");
                    part.filename = param(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                }
            }
            part.data = Arrays.copyOfRange(body, headEnd + 4, next);
            if (name.equals(part.name)) {
                return part;
            }
            pos = next + 2;
        }
        throw new StubBackend.ApiError(400, "缺少上传的文件：" + name);
    }

    private static String param(String line, String key) {
        for (String p : line.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
