/*
 * Stand-in for the app's backend: the in-memory state that calls change (users, tokens, SMS
 * codes, comments, uploaded files, form data, health plans, index submissions, browsing history,
 * feedback). It starts from the seed's users and comments and lives as long as the server.
 */
package stubbackend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Store {
    static class User {
        int id;
        String mobile = "";
        String nickName = "";
        String icon = "";
        String openid = "";
        String wechatNickName = "";
        String token = "";

        /** The name shown for the user's comments. */
        String displayName() {
            if (!nickName.isEmpty()) {
                return nickName;
            }
            if (!mobile.isEmpty()) {
                return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
            }
            return wechatNickName.isEmpty() ? "用户" + id : wechatNickName;
        }
    }

    static class Code {
        String code;
        long expires;
        boolean used;
    }

    static class Comment {
        int id;
        int type;
        int typeId;
        int columnId;
        int userId;
        int beUserId;
        String content = "";
        String audio = "";
        String picture = "";
        long createTime;
        int auditStatus = 1;
        String reason = "";
        String bdContent = "";
        String ccContent = "";
    }

    static class FileItem {
        int id;
        String name;
        String contentType;
        byte[] data;
    }

    static class FormData {
        int id;
        int userId;
        int type;
        String name;
        String submitJson;
        long createTime;
    }

    static class Plan {
        int id;
        int userId;
        String name;
        String startTime;
        String endTime;
        String submitJson;
        long createTime;
    }

    static class Submission {
        int id;
        int userId;
        int indexId;
        int type;
        String measuredTime;
        Map<String, String> selectSku = new LinkedHashMap<>();
        /** Top-level item id to its children's (item id, actual value) pairs. */
        Map<Integer, Map<Integer, String>> values = new LinkedHashMap<>();
        long createTime;
    }

    static class History {
        int userId;
        int type;
        int typeId;
        int columnType;
        long createTime;
    }

    static class Feedback {
        int userId;
        String content;
        long createTime;
    }

    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<Integer, FileItem> files = new HashMap<>();
    final List<FormData> forms = new ArrayList<>();
    final List<Plan> plans = new ArrayList<>();
    final List<Submission> submissions = new ArrayList<>();
    final List<History> history = new ArrayList<>();
    final List<Feedback> feedback = new ArrayList<>();

    Store(Catalog catalog) {
        // Seed users author the seed comments; they hold no token and no code, so nobody can log in
        // as them except by asking for a code for their number.
        for (JsonObject u : Json.objects(Json.arr(catalog.seed, "users"))) {
            User user = new User();
            user.id = Json.num(u, "id", 0);
            user.mobile = Json.str(u, "mobile", "");
            user.nickName = Json.str(u, "nickName", "");
            user.icon = Json.str(u, "icon", "");
            user.wechatNickName = Json.str(u, "wechatNickName", "");
            users.put(user.id, user);
        }
        for (JsonObject c : Json.objects(Json.arr(catalog.seed, "comments"))) {
            Comment comment = new Comment();
            comment.id = Json.num(c, "id", 0);
            comment.type = Json.num(c, "type", 1);
            comment.typeId = Json.num(c, "typeId", 0);
            comment.userId = Json.num(c, "userId", 0);
            comment.content = Json.str(c, "content", "");
            comment.audio = Json.str(c, "audio", "");
            comment.picture = Json.str(c, "picture", "");
            comment.createTime = Json.millis(Json.str(c, "createTime"));
            comment.auditStatus = Json.num(c, "auditStatus", 1);
            comment.reason = Json.str(c, "reason", "");
            comments.add(comment);
        }
        // Seed comments take their column and case texts from the catalogue, like new ones.
        for (Comment c : comments) {
            fillFromTarget(c, catalog);
        }
        for (Integer id : users.keySet()) {
            nextId = Math.max(nextId, id + 1);
        }
        for (Comment c : comments) {
            nextId = Math.max(nextId, c.id + 1);
        }
    }

    /** Column, the commented user and the comparison/source texts of a comment, from its target. */
    void fillFromTarget(Comment c, Catalog catalog) {
        if (c.type == 2) {
            Comment parent = comment(c.typeId);
            if (parent != null) {
                c.beUserId = parent.userId;
                c.columnId = parent.columnId;
                c.bdContent = parent.bdContent;
                c.ccContent = parent.ccContent;
            }
        } else {
            JsonObject kase = catalog.cases.get(c.typeId);
            c.beUserId = 0;
            c.columnId = catalog.caseColumn.getOrDefault(c.typeId, c.columnId);
            c.bdContent = Json.str(kase, "bdContent", "");
            c.ccContent = Json.str(kase, "ccContent", "");
        }
    }

    int newId() {
        return nextId++;
    }

    String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    User userByToken(String token) {
        Integer id = token == null || token.isEmpty() ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (!mobile.isEmpty() && mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    User userByOpenid(String openid) {
        for (User u : users.values()) {
            if (!openid.isEmpty() && openid.equals(u.openid)) {
                return u;
            }
        }
        return null;
    }

    User newUser() {
        User u = new User();
        u.id = newId();
        users.put(u.id, u);
        return u;
    }

    /** Gives the user a fresh token; the previous one stops working. */
    String issueToken(User u) {
        if (!u.token.isEmpty()) {
            tokens.remove(u.token);
        }
        u.token = newToken();
        tokens.put(u.token, u.id);
        return u.token;
    }

    void revokeToken(User u) {
        tokens.remove(u.token);
        u.token = "";
    }

    /** Moves a WeChat-only account into a phone account: its data, and its token. */
    void merge(User from, User to) {
        for (Comment c : comments) {
            c.userId = c.userId == from.id ? to.id : c.userId;
            c.beUserId = c.beUserId == from.id ? to.id : c.beUserId;
        }
        forms.forEach(f -> f.userId = f.userId == from.id ? to.id : f.userId);
        plans.forEach(p -> p.userId = p.userId == from.id ? to.id : p.userId);
        submissions.forEach(s -> s.userId = s.userId == from.id ? to.id : s.userId);
        history.forEach(h -> h.userId = h.userId == from.id ? to.id : h.userId);
        feedback.forEach(f -> f.userId = f.userId == from.id ? to.id : f.userId);
        if (!to.token.isEmpty()) {
            tokens.remove(to.token);
        }
        to.token = from.token;
        tokens.put(to.token, to.id);
        users.remove(from.id);
    }

    Comment comment(int id) {
        for (Comment c : comments) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** Records a visit; a repeated visit moves the entry to the top. */
    void visit(User u, int type, int typeId, int columnType) {
        if (u == null) {
            return;
        }
        history.removeIf(h -> h.userId == u.id && h.type == type && h.typeId == typeId);
        History h = new History();
        h.userId = u.id;
        h.type = type;
        h.typeId = typeId;
        h.columnType = columnType;
        h.createTime = System.currentTimeMillis();
        history.add(0, h);
    }
}
