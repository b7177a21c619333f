/*
 * Stand-in for the app's backend: the library (categories, articles, videos, books with their
 * catalogues and chapters), browsing history recorded by the detail calls, HTML pages of the
 * content, and a stand-in for the web search (Baidu's /s?tn=json) over this server's content.
 */
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubbackend.StubBackend.ApiError;
import stubbackend.StubBackend.Auth;

class LibraryApi {
    private final StubBackend b;

    LibraryApi(StubBackend b) {
        this.b = b;
    }

    void register() {
        b.post("/api/category/getList", Auth.NONE, this::categories);
        b.post("/api/article/getPageList", Auth.OPTIONAL, req -> list(req, b.catalog.articles.values(), 3));
        b.post("/api/video/getPageList", Auth.OPTIONAL, req -> list(req, b.catalog.videos.values(), 2));
        b.post("/api/book/getPageList", Auth.OPTIONAL, req -> list(req, b.catalog.books.values(), 1));
        b.get("/api/article/getArticleDetail", Auth.OPTIONAL, req -> articleDetail(req, false));
        b.get("/api/video/getVideoDetail", Auth.OPTIONAL, req -> articleDetail(req, true));
        b.get("/api/book/getBookDetail", Auth.OPTIONAL, this::bookDetail);
        b.get("/api/book/directoryList", Auth.OPTIONAL, this::directory);
        b.get("/api/book/bookListDetail", Auth.OPTIONAL, this::chapter);
        b.post("/api/userBrowsingHistory/getPageList", Auth.REQUIRED, this::history);
        b.get("/s", Auth.NONE, this::webSearch);
        b.get("/web/article", Auth.NONE, req -> contentPage(req, b.catalog.articles, "文章"));
        b.get("/web/video", Auth.NONE, req -> contentPage(req, b.catalog.videos, "视频"));
        b.get("/web/book", Auth.NONE, this::bookPage);
    }

    private Reply categories(Req req) {
        JsonArray data = new JsonArray();
        for (JsonObject c : b.catalog.categories) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Json.num(c, "id", 0));
            o.addProperty("name", Json.str(c, "name", ""));
            o.addProperty("type", Json.num(c, "type", 3));
            o.addProperty("icon", req.base + "img/category-" + Json.num(c, "id", 0) + ".png");
            data.add(o);
        }
        return Reply.data(data);
    }

    static String cover(String base, String kind, JsonObject item) {
        return base + "img/" + kind + "-" + Json.num(item, "id", 0) + ".png";
    }

    static String videoUrl(String base, JsonObject video) {
        return base + "media/video/" + Json.num(video, "id", 0) + ".mp4";
    }

    /** A list row; kind 1 book, 2 video, 3 article. */
    private JsonObject row(Req req, JsonObject item, int kind) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Json.num(item, "id", 0));
        o.addProperty("categoryId", Json.num(item, "categoryId", 0));
        o.addProperty("name", Json.str(item, "name", ""));
        o.addProperty("author", Json.str(item, "author", ""));
        o.addProperty("createTime", Json.millis(Json.str(item, "createTime")));
        o.addProperty("cover", cover(req.base, kind == 1 ? "book" : kind == 2 ? "video" : "article", item));
        o.addProperty("videoUrl", kind == 2 ? videoUrl(req.base, item) : "");
        o.addProperty("publishingHouse", kind == 1 ? Json.str(item, "publishingHouse", "") : "");
        if (kind == 1) {
            o.addProperty("publishingDate", Json.str(item, "publishingDate", ""));
        } else {
            o.addProperty("source", Json.str(item, "source", ""));
            o.addProperty("readingQuantity", Json.num(item, "readingQuantity", 0));
        }
        return o;
    }

    /** Items of the category (0 = every category) whose name contains `name`, paged. */
    private Reply list(Req req, Iterable<JsonObject> items, int kind) {
        JsonObject body = req.json();
        int categoryId = Json.num(body, "categoryId", 0);
        String name = Json.str(body, "name", "").trim();
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject item : items) {
            if (categoryId != 0 && Json.num(item, "categoryId", 0) != categoryId) {
                continue;
            }
            if (!name.isEmpty() && !Json.str(item, "name", "").contains(name)) {
                continue;
            }
            if (body.has("shelfStatus") && Json.num(item, "shelfStatus", 0) != Json.num(body, "shelfStatus", 0)) {
                continue;
            }
            rows.add(row(req, item, kind));
        }
        return Reply.page(rows, body);
    }

    private Reply articleDetail(Req req, boolean video) {
        JsonObject item = (video ? b.catalog.videos : b.catalog.articles).get(req.qInt("id"));
        if (item == null) {
            throw new ApiError(404, video ? "视频不存在" : "文章不存在");
        }
        item.addProperty("readingQuantity", Json.num(item, "readingQuantity", 0) + 1);
        JsonObject o = row(req, item, video ? 2 : 3);
        o.addProperty("detail", Json.enc(Json.str(item, "detail", "")));
        b.store.visit(req.user, video ? 2 : 1, Json.num(item, "id", 0), 0);
        return Reply.data(o);
    }

    private JsonObject book(int id) {
        JsonObject book = b.catalog.books.get(id);
        if (book == null) {
            throw new ApiError(404, "书籍不存在");
        }
        return book;
    }

    private Reply bookDetail(Req req) {
        JsonObject book = book(req.qInt("id"));
        b.store.visit(req.user, 3, Json.num(book, "id", 0), 0);
        return Reply.data(row(req, book, 1));
    }

    private Reply directory(Req req) {
        JsonArray data = new JsonArray();
        for (JsonObject part : Json.objects(Json.arr(book(req.qInt("bookId")), "catalogue"))) {
            JsonObject o = new JsonObject();
            o.addProperty("name", Json.str(part, "name", ""));
            JsonArray sons = new JsonArray();
            for (JsonObject ch : Json.objects(Json.arr(part, "chapters"))) {
                JsonObject s = new JsonObject();
                s.addProperty("id", Json.num(ch, "id", 0));
                s.addProperty("name", Json.str(ch, "name", ""));
                sons.add(s);
            }
            o.add("sonList", sons);
            data.add(o);
        }
        return Reply.data(data);
    }

    private Reply chapter(Req req) {
        int id = req.qInt("id");
        int bookId = req.qInt("bookId");
        JsonObject ch = b.catalog.chapters.get(id);
        if (ch == null || b.catalog.chapterBook.get(id) != bookId) {
            throw new ApiError(404, "章节不存在");
        }
        JsonObject o = row(req, book(bookId), 1);
        o.addProperty("chapterId", id);
        o.addProperty("chapterName", Json.str(ch, "name", ""));
        o.addProperty("content", Json.enc("<h3>" + Json.escapeHtml(Json.str(ch, "name", "")) + "</h3>"
                + Json.str(ch, "content", "")));
        return Reply.data(o);
    }

    /** The caller's visits, latest first: 1 article, 2 video, 3 book, 4 column. */
    private Reply history(Req req) {
        List<JsonElement> list = new ArrayList<>();
        for (Store.History h : b.store.history) {
            if (h.userId != req.user.id) {
                continue;
            }
            JsonObject item = h.type == 1 ? b.catalog.articles.get(h.typeId)
                    : h.type == 2 ? b.catalog.videos.get(h.typeId)
                    : h.type == 3 ? b.catalog.books.get(h.typeId) : b.catalog.columns.get(h.typeId);
            if (item == null) {
                continue;
            }
            JsonObject o = h.type == 4 ? new JsonObject() : row(req, item, h.type == 1 ? 3 : h.type == 2 ? 2 : 1);
            if (h.type == 4) {
                o.addProperty("name", Json.str(item, "name", ""));
                o.addProperty("cover", ColumnApi.columnIcon(req.base, h.typeId));
                o.addProperty("author", "");
                o.addProperty("publishingHouse", "");
                o.addProperty("videoUrl", "");
            }
            o.addProperty("id", list.size() + 1);
            o.addProperty("type", h.type);
            o.addProperty("typeId", h.typeId);
            o.addProperty("columnType", h.columnType);
            o.addProperty("createTime", h.createTime);
            list.add(o);
        }
        return Reply.page(list, req.json());
    }

    /** Up to `max` characters of text around the first occurrence of key. */
    static String snippet(String text, String key, int max) {
        int at = key.isEmpty() ? 0 : text.toLowerCase(Locale.ROOT).indexOf(key.toLowerCase(Locale.ROOT));
        int from = Math.max(0, at - max / 3);
        int to = Math.min(text.length(), from + max);
        return (from > 0 ? "…" : "") + text.substring(from, to) + (to < text.length() ? "…" : "");
    }

    private static class Hit {
        String title;
        String text;
        String url;
        String category;

        Hit(String title, String text, String url, String category) {
            this.title = title;
            this.text = text;
            this.url = url;
            this.category = category;
        }
    }

    /**
     * Stand-in for Baidu's JSON search: entries {title, abs, url, category} over the columns,
     * cases, articles, videos, books and explanations of this server, every word of wd in the
     * title or text, title matches first. The app sends pn as the page number (from 1), rn as its
     * size; the URLs are pages this server serves.
     */
    private Reply webSearch(Req req) {
        String wd = req.q("wd") == null ? "" : req.q("wd").trim();
        int pn = parse(req.q("pn"), 1);
        int rn = parse(req.q("rn"), 10);
        List<Hit> all = new ArrayList<>();
        for (JsonObject col : b.catalog.columns.values()) {
            int id = Json.num(col, "id", 0);
            if (b.catalog.isTopLevel(id)) {
                continue;
            }
            StringBuilder text = new StringBuilder(Json.plain(Json.str(col, "richText", "")));
            for (JsonObject c : Json.objects(Json.arr(col, "cases"))) {
                text.append(' ').append(Json.plain(Json.str(c, "richText", "")));
            }
            all.add(new Hit(Json.str(col, "name", ""), text.toString(), req.base + "web/column?id=" + id, "栏目"));
        }
        for (JsonObject a : b.catalog.articles.values()) {
            all.add(new Hit(Json.str(a, "name", ""), Json.plain(Json.str(a, "detail", "")),
                    req.base + "web/article?id=" + Json.num(a, "id", 0), "文章"));
        }
        for (JsonObject v : b.catalog.videos.values()) {
            all.add(new Hit(Json.str(v, "name", ""), Json.plain(Json.str(v, "detail", "")),
                    req.base + "web/video?id=" + Json.num(v, "id", 0), "视频"));
        }
        for (JsonObject bk : b.catalog.books.values()) {
            StringBuilder text = new StringBuilder(Json.str(bk, "author", "") + " " + Json.str(bk, "publishingHouse", ""));
            for (JsonObject part : Json.objects(Json.arr(bk, "catalogue"))) {
                for (JsonObject ch : Json.objects(Json.arr(part, "chapters"))) {
                    text.append(' ').append(Json.plain(Json.str(ch, "content", "")));
                }
            }
            all.add(new Hit(Json.str(bk, "name", ""), text.toString(), req.base + "web/book?id=" + Json.num(bk, "id", 0), "书籍"));
        }
        for (JsonObject e : b.catalog.explains.values()) {
            all.add(new Hit(Json.str(e, "name", ""), Json.plain(Json.str(e, "content", "")),
                    req.base + "web/explain?id=" + Json.num(e, "id", 0), "释义"));
        }
        String[] words = wd.toLowerCase(Locale.ROOT).split("\\s+");
        List<Hit> inTitle = new ArrayList<>();
        List<Hit> inText = new ArrayList<>();
        if (!wd.isEmpty()) {
            for (Hit h : all) {
                boolean titleAll = true;
                boolean any = true;
                for (String w : words) {
                    boolean t = h.title.toLowerCase(Locale.ROOT).contains(w);
                    titleAll &= t;
                    any &= t || h.text.toLowerCase(Locale.ROOT).contains(w);
                }
                if (titleAll) {
                    inTitle.add(h);
                } else if (any) {
                    inText.add(h);
                }
            }
        }
        inTitle.addAll(inText);
        JsonArray entry = new JsonArray();
        int from = (Math.max(pn, 1) - 1) * Math.max(rn, 1);
        for (int i = from; i < Math.min(inTitle.size(), from + Math.max(rn, 1)); i++) {
            Hit h = inTitle.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("title", h.title);
            o.addProperty("abs", h.text.isBlank() ? h.category + "：" + h.title : snippet(h.text, words[0], 80));
            o.addProperty("url", h.url);
            o.addProperty("category", h.category);
            entry.add(o);
        }
        JsonObject feed = new JsonObject();
        feed.addProperty("all", inTitle.size());
        feed.add("entry", entry);
        JsonObject o = new JsonObject();
        o.add("feed", feed);
        return Reply.json(200, o);
    }

    private static int parse(String s, int def) {
        try {
            return s == null || s.isBlank() ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private Reply contentPage(Req req, Map<Integer, JsonObject> items, String kind) {
        JsonObject item = items.get(req.qInt("id"));
        if (item == null) {
            throw new ApiError(404, kind + "不存在");
        }
        String head = "<h2>" + Json.escapeHtml(Json.str(item, "name", "")) + "</h2><p>"
                + Json.escapeHtml(Json.str(item, "author", "")) + " " + Json.escapeHtml(Json.str(item, "source", ""))
                + "</p>";
        return Reply.html(ColumnApi.page(Json.str(item, "name", ""), head + Json.str(item, "detail", "")));
    }

    private Reply bookPage(Req req) {
        JsonObject book = book(req.qInt("id"));
        StringBuilder html = new StringBuilder("<h2>" + Json.escapeHtml(Json.str(book, "name", "")) + "</h2><p>"
                + Json.escapeHtml(Json.str(book, "author", "")) + " · "
                + Json.escapeHtml(Json.str(book, "publishingHouse", "")) + "</p>");
        for (JsonObject part : Json.objects(Json.arr(book, "catalogue"))) {
            html.append("<h3>").append(Json.escapeHtml(Json.str(part, "name", ""))).append("</h3>");
            for (JsonObject ch : Json.objects(Json.arr(part, "chapters"))) {
                html.append("<h4>").append(Json.escapeHtml(Json.str(ch, "name", ""))).append("</h4>")
                        .append(Json.str(ch, "content", ""));
            }
        }
        return Reply.html(ColumnApi.page(Json.str(book, "name", ""), html.toString()));
    }
}
