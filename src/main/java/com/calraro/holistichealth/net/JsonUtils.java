package com.calraro.holistichealth.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class JsonUtils {

    /**
     * The charset in this media type makes OkHttp encode string bodies as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** A request body of the given JSON text. */
    public static RequestBody toJson(String json) {
        return RequestBody.create(JSON, json);
    }

    /** A request body of the map written as a JSON object. */
    public static RequestBody toJson(HashMap<String, Object> map) {
        return toJson(new Gson().toJson(map));
    }

    /**
     * The top-level field key of a JSON reply, as text (a string as it is, anything else as JSON);
     * null when the body is not a JSON object or lacks the field.
     */
    public static String ResponseBodyToString(ResponseBody body, String key) {
        try {
            // string() reads the whole body and closes it, so the body can't be read again after
            // this call.
            JsonElement value = JsonParser.parseString(body.string()).getAsJsonObject().get(key);
            if (value == null || value.isJsonNull()) {
                return null;
            }
            // A number or boolean comes back as its text, e.g. 5 as "5"; objects and arrays come
            // back as JSON.
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
