/*
 * Stand-in for the app's backend: the content read from the seed file (column tree with cases,
 * assistants and forms; explanations; dictionary; library; health-index catalogue; templates;
 * exhibit rows), indexed for the routes.
 */
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Catalog {
    final JsonObject seed;
    final List<JsonObject> topColumns;
    final Map<Integer, JsonObject> columns = new LinkedHashMap<>();
    final Map<Integer, Integer> columnParent = new HashMap<>();
    final Map<Integer, JsonObject> cases = new LinkedHashMap<>();
    final Map<Integer, Integer> caseColumn = new HashMap<>();
    final Map<Integer, JsonObject> explains = new LinkedHashMap<>();
    final Map<String, String> dictionary = new LinkedHashMap<>();
    final List<JsonObject> categories;
    final Map<Integer, JsonObject> articles = new LinkedHashMap<>();
    final Map<Integer, JsonObject> videos = new LinkedHashMap<>();
    final Map<Integer, JsonObject> books = new LinkedHashMap<>();
    final Map<Integer, JsonObject> chapters = new LinkedHashMap<>();
    final Map<Integer, Integer> chapterBook = new HashMap<>();
    final List<JsonObject> healthSkus;
    final List<JsonObject> healthStandards;
    final List<JsonObject> topHealthItems;
    final Map<Integer, JsonObject> healthItems = new LinkedHashMap<>();
    final Map<Integer, Integer> healthItemParent = new HashMap<>();
    final List<JsonObject> exhibits;

    private Catalog(JsonObject seed) {
        this.seed = seed;
        topColumns = Json.objects(Json.arr(seed, "columns"));
        for (JsonObject top : topColumns) {
            indexColumn(top, 0);
        }
        for (JsonObject e : Json.objects(Json.arr(seed, "explains"))) {
            explains.put(Json.num(e, "id", 0), e);
        }
        if (seed.has("dictionary")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("dictionary").entrySet()) {
                dictionary.put(e.getKey(), e.getValue().getAsString());
            }
        }
        categories = Json.objects(Json.arr(seed, "categories"));
        for (JsonObject a : Json.objects(Json.arr(seed, "articles"))) {
            articles.put(Json.num(a, "id", 0), a);
        }
        for (JsonObject v : Json.objects(Json.arr(seed, "videos"))) {
            videos.put(Json.num(v, "id", 0), v);
        }
        for (JsonObject b : Json.objects(Json.arr(seed, "books"))) {
            int bookId = Json.num(b, "id", 0);
            books.put(bookId, b);
            for (JsonObject part : Json.objects(Json.arr(b, "catalogue"))) {
                for (JsonObject ch : Json.objects(Json.arr(part, "chapters"))) {
                    chapters.put(Json.num(ch, "id", 0), ch);
                    chapterBook.put(Json.num(ch, "id", 0), bookId);
                }
            }
        }
        healthSkus = Json.objects(Json.arr(seed, "healthSkus"));
        healthStandards = Json.objects(Json.arr(seed, "healthStandards"));
        topHealthItems = Json.objects(Json.arr(seed, "healthItems"));
        for (JsonObject item : topHealthItems) {
            healthItems.put(Json.num(item, "id", 0), item);
            for (JsonObject child : Json.objects(Json.arr(item, "children"))) {
                healthItems.put(Json.num(child, "id", 0), child);
                healthItemParent.put(Json.num(child, "id", 0), Json.num(item, "id", 0));
            }
        }
        exhibits = Json.objects(Json.arr(seed, "exhibits"));
        // Every control, wherever it sits, gets the lists the app dereferences without a check.
        for (JsonObject col : columns.values()) {
            normalizeSections(Json.arr(col, "form"));
        }
        normalizeSections(Json.arr(seed, "portraitTemplates"));
        if (seed.has("controlSets")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("controlSets").entrySet()) {
                normalizeControls(e.getValue().getAsJsonArray());
            }
        }
        if (seed.has("healthPlan")) {
            normalizeControls(Json.arr(seed.getAsJsonObject("healthPlan"), "controls"));
        }
    }

    private void indexColumn(JsonObject col, int parent) {
        int id = Json.num(col, "id", 0);
        columns.put(id, col);
        columnParent.put(id, parent);
        for (JsonObject c : Json.objects(Json.arr(col, "cases"))) {
            cases.put(Json.num(c, "id", 0), c);
            caseColumn.put(Json.num(c, "id", 0), id);
        }
        for (JsonObject child : Json.objects(Json.arr(col, "children"))) {
            indexColumn(child, id);
        }
    }

    private static void normalizeSections(JsonArray sections) {
        for (JsonObject s : Json.objects(sections)) {
            if (!s.has("controlList")) {
                s.add("controlList", new JsonArray());
            }
            normalizeControls(s.getAsJsonArray("controlList"));
        }
    }

    static void normalizeControls(JsonArray controls) {
        for (JsonObject c : Json.objects(controls)) {
            if (!c.has("options")) {
                c.add("options", new JsonArray());
            }
            for (JsonObject o : Json.objects(c.getAsJsonArray("options"))) {
                if (!o.has("relevance")) {
                    o.add("relevance", new JsonArray());
                }
                if (!o.has("relationControls")) {
                    o.add("relationControls", new JsonArray());
                }
                normalizeControls(o.getAsJsonArray("relationControls"));
            }
        }
    }

    /** The column itself and every column below it. */
    List<JsonObject> subtree(int columnId) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject col = columns.get(columnId);
        if (col != null) {
            collect(col, out);
        }
        return out;
    }

    private static void collect(JsonObject col, List<JsonObject> out) {
        out.add(col);
        for (JsonObject child : Json.objects(Json.arr(col, "children"))) {
            collect(child, out);
        }
    }

    boolean isTopLevel(int columnId) {
        return columnParent.getOrDefault(columnId, -1) == 0;
    }

    /** The column type: a top-level node's type is its layout type (itemType). */
    int columnType(JsonObject col) {
        int id = Json.num(col, "id", 0);
        return isTopLevel(id) ? Json.num(col, "itemType", 0) : Json.num(col, "type", 1);
    }

    /**
     * The seed from, in this order: the classpath resource stubbackend/seed.json, the file named
     * by the system property stubbackend.seed, stubs/backend/seed.json under the working directory.
     */
    static Catalog load() throws IOException {
        String text = null;
        try (InputStream in = Catalog.class.getClassLoader().getResourceAsStream("stubbackend/seed.json")) {
            if (in != null) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        if (text == null) {
            String prop = System.getProperty("stubbackend.seed");
            Path path = prop != null && !prop.isBlank() ? Paths.get(prop) : Paths.get("stubs", "backend", "seed.json");
            if (!Files.isRegularFile(path)) {
                throw new IOException("seed not found: no classpath resource stubbackend/seed.json, and no file "
                        + path.toAbsolutePath());
            }
            text = Files.readString(path, StandardCharsets.UTF_8);
        }
        return new Catalog(JsonParser.parseString(text).getAsJsonObject());
    }
}
