/*
 * Stand-in for the app's backend: comments on column cases (type 1, typeId = case id) and replies
 * to comments (type 2, typeId = the comment), the caller's own comments and the replies to them.
 */
package stubbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import stubbackend.StubBackend.ApiError;
import stubbackend.StubBackend.Auth;
import stubbackend.Store.Comment;

class CommentApi {
    private final StubBackend b;

    CommentApi(StubBackend b) {
        this.b = b;
    }

    void register() {
        b.post("/api/comment/getPageList", Auth.OPTIONAL, this::list);
        b.post("/api/comment/addComment", Auth.REQUIRED, this::add);
        b.post("/api/comment/update", Auth.REQUIRED, this::update);
        b.post("/api/comment/getUserCommentPageList", Auth.REQUIRED, this::mine);
        b.post("/api/comment/getUserReplyCommentPageList", Auth.REQUIRED, this::repliesToMe);
    }

    private JsonObject json(Req req, Comment c) {
        Store.User author = b.store.users.get(c.userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("type", c.type);
        o.addProperty("typeId", c.typeId);
        o.addProperty("columnId", c.columnId);
        o.addProperty("userId", c.userId);
        o.addProperty("beUserId", c.beUserId);
        o.addProperty("nickName", author == null ? "已注销用户" : author.displayName());
        o.addProperty("icon", author == null ? "" : Json.url(req.base, author.icon));
        o.addProperty("content", c.content);
        o.addProperty("audio", Json.url(req.base, c.audio));
        o.addProperty("picture", Json.url(req.base, c.picture));
        o.addProperty("createTime", c.createTime);
        o.addProperty("auditStatus", c.auditStatus);
        o.addProperty("reason", c.reason);
        o.addProperty("bdContent", Json.enc(c.bdContent));
        o.addProperty("ccContent", Json.enc(c.ccContent));
        o.addProperty("replyCount", b.store.comments.stream().filter(r -> r.type == 2 && r.typeId == c.id).count());
        return o;
    }

    private List<JsonElement> newestFirst(Req req, Predicate<Comment> keep) {
        List<Comment> found = new ArrayList<>();
        for (Comment c : b.store.comments) {
            if (keep.test(c)) {
                found.add(c);
            }
        }
        found.sort(Comparator.comparingLong((Comment c) -> c.createTime).thenComparingInt(c -> c.id).reversed());
        List<JsonElement> out = new ArrayList<>();
        for (Comment c : found) {
            out.add(json(req, c));
        }
        return out;
    }

    /** Approved comments (and the caller's own) on a case (type 1) or replies to a comment (type 2). */
    private Reply list(Req req) {
        int type = req.num("type", 1);
        int typeId = req.num("typeId", 0);
        int me = req.user == null ? -1 : req.user.id;
        return Reply.page(newestFirst(req, c -> c.type == type && c.typeId == typeId
                && (c.auditStatus == 1 || c.userId == me)), req.json());
    }

    private static String link(String s) {
        return s == null || s.equals("null") ? "" : s.trim();
    }

    private Reply add(Req req) {
        Comment c = new Comment();
        c.type = req.num("type", 0);
        c.typeId = req.num("typeId", 0);
        if (c.type == 1) {
            if (!b.catalog.cases.containsKey(c.typeId)) {
                throw new ApiError(400, "评论的案例不存在");
            }
        } else if (c.type == 2) {
            if (b.store.comment(c.typeId) == null) {
                throw new ApiError(400, "回复的评论不存在");
            }
        } else {
            throw new ApiError(400, "评论类型错误");
        }
        c.content = req.str("content") == null ? "" : req.str("content").trim();
        c.audio = link(req.str("audio"));
        c.picture = link(req.str("picture"));
        if (c.content.isEmpty() && c.audio.isEmpty() && c.picture.isEmpty()) {
            throw new ApiError(400, "发言内容不能为空");
        }
        c.id = b.store.newId();
        c.userId = req.user.id;
        c.columnId = req.num("columnId", 0);
        c.createTime = System.currentTimeMillis();
        c.auditStatus = 1;
        b.store.fillFromTarget(c, b.catalog);
        b.store.comments.add(c);
        return Reply.ok("发言成功");
    }

    /** Changes the text, audio and picture of one of the caller's comments. */
    private Reply update(Req req) {
        Comment c = b.store.comment(req.num("id", 0));
        if (c == null || c.userId != req.user.id) {
            throw new ApiError(400, "只能修改自己的发言");
        }
        String content = req.str("content") == null ? "" : req.str("content").trim();
        String audio = link(req.str("audio"));
        String picture = link(req.str("picture"));
        if (content.isEmpty() && audio.isEmpty() && picture.isEmpty()) {
            throw new ApiError(400, "发言内容不能为空");
        }
        c.content = content;
        c.audio = audio;
        c.picture = picture;
        return Reply.ok("修改成功");
    }

    private Reply mine(Req req) {
        int me = req.user.id;
        return Reply.page(newestFirst(req, c -> c.userId == me), req.json());
    }

    private Reply repliesToMe(Req req) {
        int me = req.user.id;
        return Reply.page(newestFirst(req, c -> c.type == 2 && c.beUserId == me && c.userId != me), req.json());
    }
}
