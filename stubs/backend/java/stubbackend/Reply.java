/*
 * Stand-in for the app's backend: an HTTP answer, and the envelopes the app's beans read
 * ({success, msg, data}, the paged {success, msg, list, totalCount}).
 */
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

class Reply {
    final int status;
    final String type;
    final byte[] body;

    Reply(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    static Reply json(int status, JsonElement e) {
        return new Reply(status, "application/json; charset=utf-8",
                Json.GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject envelope(boolean success, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("msg", msg);
        return o;
    }

    /** HTTP 200, success. */
    static Reply ok(String msg) {
        return json(200, envelope(true, msg));
    }

    /** HTTP 200, success, with `data`. */
    static Reply data(JsonElement data) {
        JsonObject o = envelope(true, "操作成功");
        o.add("data", data);
        return json(200, o);
    }

    /** HTTP 200 with success=false: for the calls whose callers read `success` and `msg`. */
    static Reply fail(String msg) {
        return json(200, envelope(false, msg));
    }

    /** A non-2xx answer; the app's observers read its `msg` from the error body. */
    static Reply error(int status, String msg) {
        return json(status, envelope(false, msg));
    }

    /**
     * One page of `all` as the top-level `list`, with `totalCount`. The page comes from the body's
     * pageBO {page (from 1), pageSize}; without one, page 1 of 10.
     */
    static Reply page(List<? extends JsonElement> all, JsonObject body) {
        JsonObject bo = body != null && body.has("pageBO") && body.get("pageBO").isJsonObject()
                ? body.getAsJsonObject("pageBO") : new JsonObject();
        int page = Math.max(1, Json.num(bo, "page", 1));
        int size = Json.num(bo, "pageSize", 10);
        if (size <= 0) {
            size = 10;
        }
        JsonArray list = new JsonArray();
        long from = (long) (page - 1) * size;
        for (long i = from; i < Math.min(all.size(), from + size); i++) {
            list.add(all.get((int) i));
        }
        JsonObject o = envelope(true, "操作成功");
        o.add("list", list);
        o.addProperty("totalCount", all.size());
        o.addProperty("page", page);
        o.addProperty("pageSize", size);
        return json(200, o);
    }

    static Reply bytes(String type, byte[] data) {
        return new Reply(200, type, data);
    }

    static Reply html(String html) {
        return bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
