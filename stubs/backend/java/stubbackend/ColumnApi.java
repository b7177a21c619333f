/*
 * Stand-in for the app's backend: the home column tree and what hangs off a column (detail page
 * with cases, explanations, searches, the assistant questionnaire, the form, its export and the
 * submitted form data, exhibit lists), plus the HTML pages that richTextUrl points to.
 */
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubbackend.StubBackend.ApiError;
import stubbackend.StubBackend.Auth;

class ColumnApi {
    private final StubBackend b;

    ColumnApi(StubBackend b) {
        this.b = b;
    }

    void register() {
        b.get("/api/column/getColumnList", Auth.NONE, this::columnList);
        b.get("/api/column/getColumnDetail", Auth.OPTIONAL, req -> columnDetail(req, true));
        b.get("/api/column/getColumn", Auth.OPTIONAL, req -> columnDetail(req, false));
        b.get("/api/explain/getDetail", Auth.OPTIONAL, this::explain);
        b.get("/api/column/indexSearch", Auth.OPTIONAL, this::indexSearch);
        b.get("/api/column/btnSearch", Auth.OPTIONAL, this::btnSearch);
        b.post("/api/assistant/getAssistantCount", Auth.OPTIONAL, this::assistantCount);
        b.get("/api/columnForm/getExcelUrl", Auth.OPTIONAL, this::excelUrl);
        b.post("/exhibitData/pageList", Auth.OPTIONAL, this::exhibitPageList);
        b.post("/api/userFormData/add", Auth.REQUIRED, this::formDataAdd);
        b.post("/api/userFormData/getPageList", Auth.REQUIRED, this::formDataList);
        b.get("/web/column", Auth.NONE, this::columnPage);
        b.get("/web/explain", Auth.NONE, this::explainPage);
    }

    private JsonObject column(int id) {
        JsonObject col = b.catalog.columns.get(id);
        if (col == null) {
            throw new ApiError(404, "栏目不存在");
        }
        return col;
    }

    static String columnIcon(String base, int id) {
        return base + "img/column-" + id + ".png";
    }

    /** The fields every answer about a column carries: id, name, type and icon. */
    private JsonObject basics(Req req, JsonObject col) {
        int id = Json.num(col, "id", 0);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", Json.str(col, "name", ""));
        o.addProperty("type", b.catalog.columnType(col));
        o.addProperty("icon", columnIcon(req.base, id));
        return o;
    }

    private JsonObject node(Req req, JsonObject col) {
        int id = Json.num(col, "id", 0);
        JsonObject o = basics(req, col);
        if (b.catalog.isTopLevel(id)) {
            o.addProperty("itemType", Json.num(col, "itemType", 0));
        }
        JsonArray children = new JsonArray();
        for (JsonObject child : Json.objects(Json.arr(col, "children"))) {
            children.add(node(req, child));
        }
        o.add("children", children);
        return o;
    }

    private Reply columnList(Req req) {
        JsonArray data = new JsonArray();
        for (JsonObject top : b.catalog.topColumns) {
            data.add(node(req, top));
        }
        return Reply.data(data);
    }

    private Reply columnDetail(Req req, boolean recordVisit) {
        JsonObject col = column(req.qInt("id"));
        int id = Json.num(col, "id", 0);
        JsonObject o = basics(req, col);
        if (col.has("search")) {
            o.addProperty("search", Json.num(col, "search", 0));
        }
        o.addProperty("excel", Json.num(col, "excel", 0));
        o.addProperty("richTextUrl", req.base + "web/column?id=" + id);
        JsonArray cases = new JsonArray();
        for (JsonObject c : Json.objects(Json.arr(col, "cases"))) {
            JsonObject k = new JsonObject();
            k.addProperty("id", Json.num(c, "id", 0));
            k.addProperty("richTextContent", Json.enc(Json.str(c, "richText", "")));
            k.add("btn", Json.arr(c, "btn").deepCopy());
            k.addProperty("bdContent", Json.enc(Json.str(c, "bdContent", "")));
            k.addProperty("ccContent", Json.enc(Json.str(c, "ccContent", "")));
            cases.add(k);
        }
        o.add("columnCaseList", cases);
        JsonArray assistant = new JsonArray();
        JsonObject a = col.has("assistant") ? col.getAsJsonObject("assistant") : new JsonObject();
        for (JsonObject q : Json.objects(Json.arr(a, "questions"))) {
            JsonObject k = new JsonObject();
            k.addProperty("name", Json.str(q, "name", ""));
            k.add("values", Json.arr(q, "values").deepCopy());
            k.addProperty("conent", "");
            assistant.add(k);
        }
        o.add("columnAssistant", assistant);
        o.add("columnFormList", Json.arr(col, "form").deepCopy());
        if (recordVisit) {
            b.store.visit(req.user, 4, id, b.catalog.columnType(col));
        }
        return Reply.data(o);
    }

    private Reply explain(Req req) {
        JsonObject e = b.catalog.explains.get(req.qInt("id"));
        if (e == null) {
            throw new ApiError(404, "释义不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", Json.num(e, "id", 0));
        o.addProperty("name", Json.str(e, "name", ""));
        o.addProperty("content", Json.enc(Json.str(e, "content", "")));
        return Reply.data(o);
    }

    /** Columns (not the top-level sections) whose name contains the key. */
    private Reply indexSearch(Req req) {
        String key = req.q("key") == null ? "" : req.q("key").trim();
        JsonArray data = new JsonArray();
        if (!key.isEmpty()) {
            for (JsonObject col : b.catalog.columns.values()) {
                int id = Json.num(col, "id", 0);
                if (!b.catalog.isTopLevel(id) && Json.str(col, "name", "").contains(key)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", id);
                    o.addProperty("type", b.catalog.columnType(col));
                    o.addProperty("name", Json.str(col, "name", ""));
                    data.add(o);
                }
            }
        }
        return Reply.data(data);
    }

    /**
     * Search inside one column: the column and its descendants whose name contains the key, and
     * their cases whose text contains it (answered as the case's column, with the matching text).
     */
    private Reply btnSearch(Req req) {
        int columnId = req.qInt("columnId");
        column(columnId);
        String key = req.q("key") == null ? "" : req.q("key").trim();
        JsonArray data = new JsonArray();
        if (!key.isEmpty()) {
            for (JsonObject col : b.catalog.subtree(columnId)) {
                int id = Json.num(col, "id", 0);
                int type = b.catalog.columnType(col);
                String name = Json.str(col, "name", "");
                if (name.contains(key)) {
                    data.add(btnHit(id, type, name));
                }
                for (JsonObject c : Json.objects(Json.arr(col, "cases"))) {
                    String text = Json.plain(Json.str(c, "richText", ""));
                    if (text.contains(key)) {
                        data.add(btnHit(id, type, name + "：" + LibraryApi.snippet(text, key, 40)));
                    }
                }
            }
        }
        return Reply.data(data);
    }

    private static JsonObject btnHit(int id, int type, String txtName) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", type);
        o.addProperty("txtName", txtName);
        return o;
    }

    /**
     * Scores the answers: each answer counts its position among the question's values (first = 0),
     * and the column's result band holding the sum gives the content.
     */
    private Reply assistantCount(Req req) {
        JsonObject body = req.json();
        JsonObject col = column(req.num("columnId", 0));
        JsonObject a = col.has("assistant") ? col.getAsJsonObject("assistant") : new JsonObject();
        List<JsonObject> questions = Json.objects(Json.arr(a, "questions"));
        if (questions.isEmpty()) {
            return Reply.fail("该栏目没有测评题目");
        }
        JsonArray skus = Json.arr(body, "skus");
        if (skus.size() != questions.size()) {
            return Reply.fail("答案数量与题目数量不一致（共" + questions.size() + "题，收到" + skus.size() + "个答案）");
        }
        int score = 0;
        for (int i = 0; i < questions.size(); i++) {
            JsonElement answer = skus.get(i);
            List<String> values = Json.stringList(Json.arr(questions.get(i), "values"));
            int pos = answer.isJsonNull() ? -1 : values.indexOf(answer.getAsString());
            if (pos < 0) {
                return Reply.fail("请选择：" + Json.str(questions.get(i), "name", ""));
            }
            score += pos;
        }
        String content = "";
        for (JsonObject band : Json.objects(Json.arr(a, "results"))) {
            if (score >= Json.num(band, "min", 0) && score <= Json.num(band, "max", Integer.MAX_VALUE)) {
                content = Json.str(band, "content", "");
                break;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("content", content);
        data.addProperty("number", score);
        return Reply.data(data);
    }

    /**
     * The column's form as a file to download. It is CSV text (UTF-8 with BOM, which spreadsheet
     * programs open), served under the .xlsx name the app saves it as; it is not a real xlsx
     * workbook. A logged-in caller gets their last submitted values of this form in it.
     */
    private Reply excelUrl(Req req) {
        JsonObject col = column(req.qInt("id"));
        List<JsonObject> sections = Json.objects(Json.arr(col, "form"));
        if (sections.isEmpty()) {
            throw new ApiError(404, "该栏目没有表单");
        }
        String name = Json.str(col, "name", "");
        Map<String, String> last = lastValues(req.user, name);
        StringBuilder csv = new StringBuilder("\uFEFF");
        csv.append("表单,").append(csv(name)).append("\r\n");
        csv.append("分组,项目,类型,可选项,最近填写\r\n");
        for (JsonObject s : sections) {
            String title = Json.str(s, "name", "");
            for (JsonObject c : Json.objects(Json.arr(s, "controlList"))) {
                appendControl(csv, title, c, last);
            }
        }
        String url = FileApi.save(b, req.base, "column-" + Json.num(col, "id", 0) + ".xlsx",
                "text/csv; charset=utf-8", csv.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject data = new JsonObject();
        data.addProperty("fileUrl", url);
        return Reply.data(data);
    }

    private static void appendControl(StringBuilder csv, String title, JsonObject c, Map<String, String> last) {
        String[] kinds = {"", "数字", "文本", "多行文本", "时间", "日期", "选择"};
        int type = Json.num(c, "controlType", 2);
        List<String> options = new ArrayList<>();
        for (JsonObject o : Json.objects(Json.arr(c, "options"))) {
            List<String> rel = Json.stringList(Json.arr(o, "relevance"));
            options.add(Json.str(o, "name", "") + (rel.isEmpty() ? "" : "(" + String.join("/", rel) + ")"));
        }
        String controlName = Json.str(c, "controlName", "");
        csv.append(csv(title)).append(',').append(csv(controlName)).append(',')
                .append(type >= 1 && type <= 6 ? kinds[type] : "").append(',')
                .append(csv(String.join("/", options))).append(',')
                .append(csv(last.getOrDefault(controlName, ""))).append("\r\n");
        for (JsonObject o : Json.objects(Json.arr(c, "options"))) {
            for (JsonObject rc : Json.objects(Json.arr(o, "relationControls"))) {
                appendControl(csv, title, rc, last);
            }
        }
    }

    private static String csv(String s) {
        return s.contains(",") || s.contains("\"") || s.contains("\n")
                ? "\"" + s.replace("\"", "\"\"") + "\"" : s;
    }

    /** Control name to value of the caller's latest column-form submission with this name. */
    private Map<String, String> lastValues(Store.User user, String formName) {
        Map<String, String> values = new HashMap<>();
        if (user == null) {
            return values;
        }
        for (Store.FormData f : b.store.forms) {
            if (f.userId == user.id && f.type == 1 && formName.equals(f.name)) {
                values.clear();
                try {
                    for (JsonElement group : JsonParser.parseString(f.submitJson).getAsJsonArray()) {
                        for (JsonElement m : Json.arr(group.getAsJsonObject(), "controls")) {
                            for (Map.Entry<String, JsonElement> e : m.getAsJsonObject().entrySet()) {
                                values.put(e.getKey(), e.getValue().isJsonPrimitive()
                                        ? e.getValue().getAsString() : e.getValue().toString());
                            }
                        }
                    }
                } catch (RuntimeException e) {
                    // a submission of another shape has no values to show
                }
            }
        }
        return values;
    }

    /**
     * Exhibit rows: type 1 rows of one column, type 2 the participants list. A non-blank `key`
     * keeps rows with a cell containing it; `searchField` {label: text} keeps rows whose cell with
     * that label contains the text.
     */
    private Reply exhibitPageList(Req req) {
        JsonObject body = req.json();
        int type = Json.num(body, "type", 1);
        int columnId = Json.num(body, "columnId", 0);
        String key = Json.str(body, "key", "").trim();
        JsonObject fields = body.has("searchField") && body.get("searchField").isJsonObject()
                ? body.getAsJsonObject("searchField") : new JsonObject();
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject ex : b.catalog.exhibits) {
            if (Json.num(ex, "type", 1) != type || (type == 1 && Json.num(ex, "columnId", 0) != columnId)) {
                continue;
            }
            List<JsonObject> cells = Json.objects(Json.arr(ex, "cells"));
            if (!key.isEmpty() && cells.stream().noneMatch(c -> Json.str(c, "name", "").contains(key))) {
                continue;
            }
            boolean match = true;
            for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
                String want = f.getValue().isJsonNull() ? "" : f.getValue().getAsString().trim();
                if (!want.isEmpty() && cells.stream().noneMatch(c -> f.getKey().equals(Json.str(c, "key"))
                        && Json.str(c, "name", "").contains(want))) {
                    match = false;
                }
            }
            if (match) {
                JsonArray row = new JsonArray();
                for (JsonObject c : cells) {
                    row.add(exhibitCell(c));
                }
                rows.add(row);
            }
        }
        return Reply.page(rows, body);
    }

    private static JsonObject exhibitCell(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("key", Json.str(c, "key", ""));
        o.addProperty("name", Json.str(c, "name", ""));
        JsonObject ev = c.has("event") ? c.getAsJsonObject("event") : new JsonObject();
        JsonObject event = new JsonObject();
        event.addProperty("1", Json.str(ev, "1", ""));
        event.addProperty("2", Json.str(ev, "2", ""));
        event.addProperty("3", Json.str(ev, "3", "").isEmpty() ? "" : Json.enc(Json.str(ev, "3")));
        event.addProperty("4", Json.str(ev, "4", "").isEmpty() ? "" : Json.enc(Json.str(ev, "4")));
        o.add("event", event);
        return o;
    }

    /** Stores a submitted form: type 1 column form, 2 abnormal data, 3 portrait. */
    private Reply formDataAdd(Req req) {
        int type = req.num("type", 0);
        if (type < 1 || type > 3) {
            throw new ApiError(400, "表单类型错误");
        }
        String submitJson = req.str("submitJson");
        try {
            if (submitJson == null || !JsonParser.parseString(submitJson).isJsonArray()) {
                throw new ApiError(400, "提交内容格式错误");
            }
        } catch (com.google.gson.JsonParseException e) {
            throw new ApiError(400, "提交内容格式错误");
        }
        Store.FormData f = new Store.FormData();
        f.id = b.store.newId();
        f.userId = req.user.id;
        f.type = type;
        String name = req.str("name");
        f.name = name == null || name.isBlank() ? "未命名表单" : name.trim();
        f.submitJson = submitJson;
        f.createTime = System.currentTimeMillis();
        b.store.forms.add(f);
        return Reply.ok("提交成功");
    }

    private Reply formDataList(Req req) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = b.store.forms.size() - 1; i >= 0; i--) {
            Store.FormData f = b.store.forms.get(i);
            if (f.userId == req.user.id) {
                JsonObject o = new JsonObject();
                o.addProperty("id", f.id);
                o.addProperty("name", f.name);
                o.addProperty("type", f.type);
                o.addProperty("submitJson", f.submitJson);
                o.addProperty("createTime", f.createTime);
                list.add(o);
            }
        }
        return Reply.page(list, req.json());
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + Json.escapeHtml(title) + "</title>"
                + "<style>body{font-family:sans-serif;padding:12px;line-height:1.6}"
                + "a{color:#00CE9F}</style></head><body>" + body + "</body></html>";
    }

    /** The page a column's richTextUrl points to: its text and links to its sub-columns. */
    private Reply columnPage(Req req) {
        JsonObject col = column(req.qInt("id"));
        StringBuilder html = new StringBuilder();
        html.append("<h2>").append(Json.escapeHtml(Json.str(col, "name", ""))).append("</h2>");
        html.append(Json.str(col, "richText", ""));
        List<JsonObject> children = Json.objects(Json.arr(col, "children"));
        if (!children.isEmpty()) {
            html.append("<ul>");
            for (JsonObject child : children) {
                html.append("<li><a href=\"lanmu://").append(Json.num(child, "id", 0)).append("&type=")
                        .append(b.catalog.columnType(child)).append("\">")
                        .append(Json.escapeHtml(Json.str(child, "name", ""))).append("</a></li>");
            }
            html.append("</ul>");
        }
        return Reply.html(page(Json.str(col, "name", ""), html.toString()));
    }

    private Reply explainPage(Req req) {
        JsonObject e = b.catalog.explains.get(req.qInt("id"));
        if (e == null) {
            throw new ApiError(404, "释义不存在");
        }
        return Reply.html(page(Json.str(e, "name", ""), "<h2>" + Json.escapeHtml(Json.str(e, "name", ""))
                + "</h2>" + Json.str(e, "content", "")));
    }
}
