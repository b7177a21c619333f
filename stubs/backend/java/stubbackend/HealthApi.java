/*
 * Stand-in for the app's backend: the health tab. Index catalogue (standards, items, risk items,
 * attribute skus), index submissions and the lists computed from them (measurements compared with
 * the standards, health data), control sets, the health-plan template, the user's plans and their
 * analysis, and the portrait templates.
 */
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubbackend.StubBackend.ApiError;
import stubbackend.StubBackend.Auth;
import stubbackend.Store.Plan;
import stubbackend.Store.Submission;

class HealthApi {
    private static final String DONE = "完成度";
    private final StubBackend b;

    HealthApi(StubBackend b) {
        this.b = b;
    }

    void register() {
        b.get("/api/healthIndex/getList", Auth.REQUIRED, this::standards);
        b.get("/api/healthIndex/getHealthItemList", Auth.REQUIRED, this::topItems);
        b.get("/api/healthIndex/getRiskItemList", Auth.REQUIRED, this::riskItems);
        b.post("/api/healthIndex/getSonHealthItemList", Auth.REQUIRED, this::sonItems);
        b.post("/api/healthIndex/submitIndexData", Auth.REQUIRED, this::submit);
        b.get("/api/healthIndex/getHealthSkus", Auth.REQUIRED, this::skus);
        b.post("/api/healthMeasure/getMeasureList", Auth.REQUIRED, this::measureList);
        b.get("/api/healthData/getHealthList", Auth.REQUIRED, this::healthList);
        b.get("/api/control/getControlsByType", Auth.REQUIRED, this::controls);
        b.get("/api/healthPlan/getHealthPlan", Auth.REQUIRED, this::planTemplate);
        b.post("/api/userHealthPlan/addHealPlanData", Auth.REQUIRED, this::addPlan);
        b.post("/api/userHealthPlan/getPageList", Auth.REQUIRED, this::planList);
        b.get("/api/userHealthPlan/getDetail", Auth.REQUIRED, this::planDetail);
        b.get("/api/userHealthPlan/update", Auth.REQUIRED, this::updatePlan);
        b.post("/api/healthMeasure/getPlanActualList", Auth.REQUIRED, this::planActuals);
        b.get("/api/portraitTemplate/getList", Auth.REQUIRED,
                req -> Reply.data(Json.arr(b.catalog.seed, "portraitTemplates").deepCopy()));
    }

    private Reply standards(Req req) {
        JsonArray data = new JsonArray();
        for (JsonObject s : b.catalog.healthStandards) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Json.num(s, "id", 0));
            o.addProperty("name", Json.str(s, "name", ""));
            o.add("itemIds", Json.arr(s, "itemIds").deepCopy());
            data.add(o);
        }
        return Reply.data(data);
    }

    private static JsonObject idName(JsonObject item) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Json.num(item, "id", 0));
        o.addProperty("name", Json.str(item, "name", ""));
        return o;
    }

    /** Top-level items by id, in the order asked (itemIds=1&itemIds=2, or itemIds=1,2). */
    private Reply topItems(Req req) {
        JsonArray data = new JsonArray();
        for (String v : req.qs("itemIds")) {
            for (String id : v.split(",")) {
                try {
                    JsonObject item = b.catalog.healthItems.get(Integer.parseInt(id.trim()));
                    if (item != null && !b.catalog.healthItemParent.containsKey(Json.num(item, "id", 0))) {
                        data.add(idName(item));
                    }
                } catch (NumberFormatException e) {
                    throw new ApiError(400, "itemIds 应为数字");
                }
            }
        }
        return Reply.data(data);
    }

    private Reply riskItems(Req req) {
        JsonArray data = new JsonArray();
        for (JsonObject item : b.catalog.topHealthItems) {
            if (item.has("risk") && item.get("risk").getAsBoolean()) {
                data.add(idName(item));
            }
        }
        return Reply.data(data);
    }

    /** The item's range, the first of its sku-specific ranges that the selections match. */
    private static double[] range(JsonObject item, Map<String, String> sku) {
        for (JsonObject r : Json.objects(Json.arr(item, "ranges"))) {
            if (Json.str(r, "value", "").equals(sku.get(Json.str(r, "sku", "")))) {
                return new double[]{Json.num(r, "lowest", 0), Json.num(r, "highest", 0)};
            }
        }
        if (item.has("lowest") && item.has("highest")) {
            return new double[]{Json.num(item, "lowest", 0), Json.num(item, "highest", 0)};
        }
        return null;
    }

    private static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 100) / 100.0);
    }

    private static String standardText(JsonObject item, Map<String, String> sku) {
        int type = Json.num(item, "actualType", 1);
        if (type == 3) {
            return Json.str(item, "normal", "");
        }
        double[] r = range(item, sku);
        if (type == 1 && r != null) {
            return fmt(r[0]) + "-" + fmt(r[1]) + Json.str(item, "unit", "");
        }
        return Json.str(item, "standard", "据实填写");
    }

    private static Map<String, String> skuMap(JsonElement e) {
        Map<String, String> m = new LinkedHashMap<>();
        if (e != null && e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                m.put(en.getKey(), en.getValue().isJsonNull() ? "" : en.getValue().getAsString());
            }
        }
        return m;
    }

    /** The items under itemId, their standard worked out for the selected attributes. */
    private Reply sonItems(Req req) {
        JsonObject top = b.catalog.healthItems.get(req.num("itemId", 0));
        if (top == null || b.catalog.healthItemParent.containsKey(req.num("itemId", 0))) {
            throw new ApiError(404, "指标不存在");
        }
        Map<String, String> sku = skuMap(req.json().get("selectSku"));
        JsonArray data = new JsonArray();
        for (JsonObject item : Json.objects(Json.arr(top, "children"))) {
            JsonObject o = idName(item);
            o.addProperty("standard", standardText(item, sku));
            o.addProperty("actualType", Json.num(item, "actualType", 1));
            o.add("actualOptions", Json.arr(item, "actualOptions").deepCopy());
            o.add("others", Json.arr(item, "others").deepCopy());
            o.addProperty("unit", Json.str(item, "unit", ""));
            o.addProperty("selectv", "");
            data.add(o);
        }
        return Reply.data(data);
    }

    private Reply submit(Req req) {
        JsonObject body = req.json();
        Submission s = new Submission();
        s.type = Json.num(body, "type", 1);
        s.indexId = Json.num(body, "indexId", 0);
        if (s.type == 1) {
            boolean known = b.catalog.healthStandards.stream().anyMatch(st -> Json.num(st, "id", 0) == s.indexId);
            if (!known) {
                return Reply.fail("健康标准不存在");
            }
        } else if (s.type != 2) {
            return Reply.fail("提交类型错误");
        }
        LocalDate date = Json.date(Json.str(body, "measuredTime"));
        if (date == null) {
            return Reply.fail("请选择测量时间");
        }
        s.measuredTime = date.toString();
        s.selectSku = skuMap(body.get("selectSku"));
        for (JsonObject group : Json.objects(Json.arr(body, "itemList"))) {
            int topId = Json.num(group, "itemId", 0);
            JsonObject top = b.catalog.healthItems.get(topId);
            if (top == null || b.catalog.healthItemParent.containsKey(topId)) {
                return Reply.fail("指标不存在：" + topId);
            }
            Map<Integer, String> values = new LinkedHashMap<>();
            for (JsonObject v : Json.objects(Json.arr(group, "itemIndexList"))) {
                int id = Json.num(v, "itemId", 0);
                JsonObject item = b.catalog.healthItems.get(id);
                if (item == null || b.catalog.healthItemParent.getOrDefault(id, -1) != topId) {
                    return Reply.fail("指标不存在：" + id);
                }
                String value = Json.str(v, "actualMsg", "").trim();
                if (value.isEmpty()) {
                    continue;
                }
                int type = Json.num(item, "actualType", 1);
                if (type == 1) {
                    try {
                        Double.parseDouble(value);
                    } catch (NumberFormatException e) {
                        return Reply.fail(Json.str(item, "name", "") + "应填写数字");
                    }
                } else if (type == 3 && !Json.stringList(Json.arr(item, "actualOptions")).contains(value)) {
                    return Reply.fail(Json.str(item, "name", "") + "的选项无效");
                }
                values.put(id, value);
            }
            if (!values.isEmpty()) {
                s.values.put(topId, values);
            }
        }
        if (s.values.isEmpty()) {
            return Reply.fail("至少添加一项指标");
        }
        s.id = b.store.newId();
        s.userId = req.user.id;
        s.createTime = System.currentTimeMillis();
        b.store.submissions.add(s);
        return Reply.ok("提交成功");
    }

    /** The caller's submissions, latest measurement first. */
    private List<Submission> submissionsOf(Store.User u) {
        List<Submission> out = new ArrayList<>();
        for (Submission s : b.store.submissions) {
            if (s.userId == u.id) {
                out.add(s);
            }
        }
        out.sort(Comparator.comparing((Submission s) -> s.measuredTime).thenComparingLong(s -> s.createTime).reversed());
        return out;
    }

    /** The attribute skus; selectv is the value the caller last submitted for each. */
    private Reply skus(Req req) {
        Map<String, String> last = new LinkedHashMap<>();
        for (Submission s : b.store.submissions) {
            if (s.userId == req.user.id) {
                s.selectSku.forEach((k, v) -> {
                    if (v != null && !v.isBlank()) {
                        last.put(k, v);
                    }
                });
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject sku : b.catalog.healthSkus) {
            JsonObject o = new JsonObject();
            String name = Json.str(sku, "name", "");
            int itemType = Json.num(sku, "itemType", 1);
            List<String> values = Json.stringList(Json.arr(sku, "values"));
            o.addProperty("name", name);
            o.add("values", Json.strings(values));
            o.addProperty("itemType", itemType);
            String prev = last.getOrDefault(name, "");
            o.addProperty("selectv", itemType == 1 && !values.contains(prev) ? "" : prev);
            data.add(o);
        }
        return Reply.data(data);
    }

    private JsonObject measureRow(Submission s, JsonObject item, String value) {
        String unit = Json.str(item, "unit", "");
        JsonObject o = new JsonObject();
        o.addProperty("id", Json.num(item, "id", 0));
        o.addProperty("name", Json.str(item, "name", ""));
        o.addProperty("importance", Json.str(item, "importance", "一般"));
        o.addProperty("actualMsg", value);
        o.addProperty("measuredTime", s.measuredTime);
        o.addProperty("lowest", "");
        o.addProperty("highest", "");
        int type = Json.num(item, "actualType", 1);
        String diff;
        String beyond;
        String risk;
        double[] r = range(item, s.selectSku);
        if (type == 1 && r != null) {
            double v = Double.parseDouble(value);
            o.addProperty("lowest", fmt(r[0]));
            o.addProperty("highest", fmt(r[1]));
            if (v > r[1]) {
                diff = "实际值" + value + unit + "，高于标准上限" + fmt(v - r[1]) + unit;
                beyond = "超出上限" + fmt(v - r[1]) + unit + "（标准" + fmt(r[0]) + "-" + fmt(r[1]) + unit + "）";
                risk = Json.str(item, "riskHigh", Json.str(item, "riskMsg", "偏高，请关注"));
            } else if (v < r[0]) {
                diff = "实际值" + value + unit + "，低于标准下限" + fmt(r[0] - v) + unit;
                beyond = "低于下限" + fmt(r[0] - v) + unit + "（标准" + fmt(r[0]) + "-" + fmt(r[1]) + unit + "）";
                risk = Json.str(item, "riskLow", Json.str(item, "riskMsg", "偏低，请关注"));
            } else {
                diff = "实际值" + value + unit + "，在标准范围" + fmt(r[0]) + "-" + fmt(r[1]) + unit + "内";
                beyond = "未超出标准范围";
                risk = "正常";
            }
        } else if (type == 3) {
            String normal = Json.str(item, "normal", "");
            if (value.equals(normal)) {
                diff = "符合标准（" + normal + "）";
                beyond = "未超出标准范围";
                risk = "正常";
            } else {
                diff = "实际为" + value + "，标准为" + normal;
                beyond = "不符合标准";
                risk = Json.str(item, "riskMsg", "存在风险，请关注");
            }
        } else {
            diff = "已记录：" + value;
            beyond = "无标准范围";
            risk = "请结合医生意见";
        }
        o.addProperty("diffMsg", diff);
        o.addProperty("beyondMsg", beyond);
        o.addProperty("riskMsg", risk);
        return o;
    }

    /**
     * One row per submitted value of the caller's submissions against a health standard (type 1)
     * measured between startTime and endTime (blank = open), compared with the item's standard for
     * the attributes selected at submission. The request's type is the screen's view of these rows
     * (1 comparison, 2 analysis), not a kind of submission.
     */
    private Reply measureList(Req req) {
        JsonObject body = req.json();
        LocalDate from = Json.date(Json.str(body, "startTime"));
        LocalDate to = Json.date(Json.str(body, "endTime"));
        List<JsonElement> rows = new ArrayList<>();
        for (Submission s : submissionsOf(req.user)) {
            LocalDate d = LocalDate.parse(s.measuredTime);
            if (s.type != 1 || (from != null && d.isBefore(from)) || (to != null && d.isAfter(to))) {
                continue;
            }
            for (Map<Integer, String> values : s.values.values()) {
                for (Map.Entry<Integer, String> v : values.entrySet()) {
                    rows.add(measureRow(s, b.catalog.healthItems.get(v.getKey()), v.getValue()));
                }
            }
        }
        return Reply.page(rows, body);
    }

    /** One entry per submission: the items and values the caller entered. */
    private Reply healthList(Req req) {
        JsonArray data = new JsonArray();
        for (Submission s : submissionsOf(req.user)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", s.id);
            String name = "健康风险评估";
            for (JsonObject st : b.catalog.healthStandards) {
                if (s.type == 1 && Json.num(st, "id", 0) == s.indexId) {
                    name = Json.str(st, "name", "");
                }
            }
            o.addProperty("name", name);
            o.addProperty("measuredTime", s.measuredTime);
            JsonArray groups = new JsonArray();
            for (Map.Entry<Integer, Map<Integer, String>> g : s.values.entrySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("itemName", Json.str(b.catalog.healthItems.get(g.getKey()), "name", ""));
                JsonArray sons = new JsonArray();
                for (Map.Entry<Integer, String> v : g.getValue().entrySet()) {
                    JsonObject item = b.catalog.healthItems.get(v.getKey());
                    JsonObject son = new JsonObject();
                    son.addProperty("itemName", Json.str(item, "name", ""));
                    son.addProperty("actualMsg", v.getValue() + Json.str(item, "unit", ""));
                    sons.add(son);
                }
                group.add("userSonHealthItems", sons);
                groups.add(group);
            }
            o.add("userHealthItem", groups);
            data.add(o);
        }
        return Reply.data(data);
    }

    private Reply controls(Req req) {
        JsonObject sets = b.catalog.seed.has("controlSets") ? b.catalog.seed.getAsJsonObject("controlSets") : new JsonObject();
        JsonElement set = sets.get(String.valueOf(req.qInt("type")));
        return Reply.data(set == null ? new JsonArray() : set.deepCopy());
    }

    private Reply planTemplate(Req req) {
        JsonObject tpl = b.catalog.seed.getAsJsonObject("healthPlan");
        JsonObject o = new JsonObject();
        o.addProperty("annotate", Json.enc(Json.str(tpl, "annotate", "")));
        o.add("controls", Json.arr(tpl, "controls").deepCopy());
        return Reply.data(o);
    }

    /** The plan rows of a submitJson: [{"controls":[{"name","value"}]}]. */
    private static JsonArray rows(String submitJson) {
        try {
            JsonElement e = JsonParser.parseString(submitJson == null ? "" : submitJson);
            if (e.isJsonArray()) {
                for (JsonElement row : e.getAsJsonArray()) {
                    if (!row.isJsonObject()) {
                        return null;
                    }
                }
                return e.getAsJsonArray();
            }
        } catch (com.google.gson.JsonParseException e) {
            // answered as invalid below
        }
        return null;
    }

    private Reply addPlan(Req req) {
        String name = req.str("name");
        LocalDate start = Json.date(req.str("startTime"));
        LocalDate end = Json.date(req.str("endTime"));
        if (name == null || name.isBlank()) {
            throw new ApiError(400, "请填写计划名称");
        }
        if (start == null || end == null) {
            throw new ApiError(400, "请填写计划开始和结束时间");
        }
        if (start.isAfter(end)) {
            throw new ApiError(400, "开始时间不能晚于结束时间");
        }
        if (rows(req.str("submitJson")) == null) {
            throw new ApiError(400, "计划内容格式错误");
        }
        Plan p = new Plan();
        p.id = b.store.newId();
        p.userId = req.user.id;
        p.name = name.trim();
        p.startTime = start.toString();
        p.endTime = end.toString();
        p.submitJson = req.str("submitJson");
        p.createTime = System.currentTimeMillis();
        b.store.plans.add(p);
        return Reply.ok("创建成功");
    }

    private Plan plan(Req req, int id) {
        for (Plan p : b.store.plans) {
            if (p.id == id && p.userId == req.user.id) {
                return p;
            }
        }
        throw new ApiError(404, "计划不存在");
    }

    private Reply planList(Req req) {
        List<JsonElement> list = new ArrayList<>();
        for (int i = b.store.plans.size() - 1; i >= 0; i--) {
            Plan p = b.store.plans.get(i);
            if (p.userId == req.user.id) {
                JsonObject o = new JsonObject();
                o.addProperty("id", p.id);
                o.addProperty("name", p.name);
                o.addProperty("startTime", p.startTime);
                o.addProperty("endTime", p.endTime);
                list.add(o);
            }
        }
        return Reply.page(list, req.json());
    }

    private Reply planDetail(Req req) {
        Plan p = plan(req, req.qInt("id"));
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("name", p.name);
        o.addProperty("startTime", p.startTime);
        o.addProperty("endTime", p.endTime);
        o.addProperty("submitJson", p.submitJson);
        return Reply.data(o);
    }

    private Reply updatePlan(Req req) {
        Plan p = plan(req, req.qInt("id"));
        String json = req.q("submitJson");
        if (rows(json) == null) {
            throw new ApiError(400, "计划内容格式错误");
        }
        p.submitJson = json;
        return Reply.ok("保存成功");
    }

    /**
     * Plan against actual: every row of the caller's plans (pid 0 = all plans, else that plan)
     * whose period meets [startTime, endTime], and pie charts counting the rows' "完成度" values
     * per plan and, with several plans, over all of them.
     */
    private Reply planActuals(Req req) {
        JsonObject body = req.json();
        int pid = Json.num(body, "pid", 0);
        LocalDate from = Json.date(Json.str(body, "startTime"));
        LocalDate to = Json.date(Json.str(body, "endTime"));
        JsonArray actuals = new JsonArray();
        JsonArray charts = new JsonArray();
        Map<String, Integer> total = new LinkedHashMap<>();
        int planCount = 0;
        for (Plan p : b.store.plans) {
            if (p.userId != req.user.id || (pid != 0 && p.id != pid)) {
                continue;
            }
            LocalDate start = Json.date(p.startTime);
            LocalDate end = Json.date(p.endTime);
            if ((to != null && start != null && start.isAfter(to)) || (from != null && end != null && end.isBefore(from))) {
                continue;
            }
            planCount++;
            Map<String, Integer> counts = new LinkedHashMap<>();
            JsonArray rows = rows(p.submitJson);
            for (int i = 0; rows != null && i < rows.size(); i++) {
                JsonArray controls = new JsonArray();
                String done = "未填写";
                for (JsonObject c : Json.objects(Json.arr(rows.get(i).getAsJsonObject(), "controls"))) {
                    JsonObject k = new JsonObject();
                    k.addProperty("name", Json.str(c, "name", ""));
                    k.addProperty("value", Json.str(c, "value", ""));
                    controls.add(k);
                    if (DONE.equals(Json.str(c, "name")) && !Json.str(c, "value", "").isBlank()) {
                        done = Json.str(c, "value");
                    }
                }
                if (done.equals("未填写")) {
                    JsonObject k = new JsonObject();
                    k.addProperty("name", DONE);
                    k.addProperty("value", done);
                    controls.add(k);
                }
                JsonObject actual = new JsonObject();
                actual.addProperty("name", p.name + " 第" + (i + 1) + "项（" + p.startTime + "至" + p.endTime + "）");
                actual.add("controls", controls);
                actuals.add(actual);
                counts.merge(done, 1, Integer::sum);
                total.merge(done, 1, Integer::sum);
            }
            if (!counts.isEmpty()) {
                charts.add(chart(p.name + "·完成度", counts));
            }
        }
        if (planCount > 1 && !total.isEmpty()) {
            charts.add(chart("全部计划·完成度", total));
        }
        JsonObject data = new JsonObject();
        data.add("planActuals", actuals);
        data.add("charts", charts);
        return Reply.data(data);
    }

    private static JsonObject chart(String name, Map<String, Integer> counts) {
        List<String> keys = new ArrayList<>(counts.keySet());
        keys.sort(Comparator.comparingInt(HealthApi::percent));
        JsonArray cakes = new JsonArray();
        for (String k : keys) {
            JsonObject cake = new JsonObject();
            cake.addProperty("statisticsName", k);
            cake.addProperty("statisticsNum", counts.get(k));
            cakes.add(cake);
        }
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.add("cakes", cakes);
        return o;
    }

    private static int percent(String s) {
        try {
            return Integer.parseInt(s.replace("%", "").trim());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
