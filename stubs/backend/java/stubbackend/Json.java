/*
 * Stand-in for the app's backend: small JSON and text helpers shared by the routes, including the
 * encoding of rich text (java.net.URLEncoder, UTF-8), which the app's DecodeUilts undoes.
 */
package stubbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

final class Json {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    private Json() {
    }

    /** A string member; null when absent or JSON null; other values as their text. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String str(JsonObject o, String key, String def) {
        String s = str(o, key);
        return s == null ? def : s;
    }

    static int num(JsonObject o, String key, int def) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return def;
        }
        try {
            return e.getAsInt();
        } catch (RuntimeException ex) {
            try {
                return (int) Double.parseDouble(e.getAsString().trim());
            } catch (RuntimeException ex2) {
                return def;
            }
        }
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static JsonArray strings(List<String> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }

    static List<String> stringList(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.isJsonNull() ? "" : e.getAsString());
        }
        return out;
    }

    /** Rich text as the app expects it: URL-encoded, UTF-8. */
    static String enc(String html) {
        return URLEncoder.encode(html == null ? "" : html, StandardCharsets.UTF_8);
    }

    /** Visible text of an HTML fragment, for search and snippets. */
    static String plain(String html) {
        if (html == null) {
            return "";
        }
        return html.replaceAll("<[^>]*>", " ").replace("&nbsp;", " ").replaceAll("\\s+", " ").trim();
    }

    static String escapeHtml(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    /** "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" (Beijing time) as epoch milliseconds. */
    static long millis(String text) {
        if (text == null || text.isBlank()) {
            return System.currentTimeMillis();
        }
        try {
            return LocalDateTime.parse(text.trim(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
                    .atZone(ZONE).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            return LocalDate.parse(text.trim()).atStartOfDay(ZONE).toInstant().toEpochMilli();
        }
    }

    /** A "yyyy-MM-dd" date, or null when the text is blank or not such a date. */
    static LocalDate date(String text) {
        if (text == null || text.isBlank()) {
            return null;
        }
        try {
            return LocalDate.parse(text.trim().replace('.', '-').replace('/', '-'));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** A seed path such as "img/x.png" as a URL of this server; URLs and "" stay as they are. */
    static String url(String base, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path == null ? "" : path;
        }
        return base + (path.startsWith("/") ? path.substring(1) : path);
    }

    static String today() {
        return LocalDate.now(ZONE).toString();
    }
}
