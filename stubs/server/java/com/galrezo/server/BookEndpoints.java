package com.galrezo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The book pages: a book's detail, hot words, search, more recommendations, rankings, and the
 * comments of a book (comments.json, then those written while the server runs).
 */
public class BookEndpoints {
    private final ServerState state;
    /**
     * Each book's comments by its id, newest first.
     */
    public final JsonObject comments;

    BookEndpoints(StubServer server) throws IOException {
        state = server.state;
        comments = state.read("comments.json").getAsJsonObject();
        server.route("api/v2/ReadingCenter/BookInfo", this::bookInfo);
        server.route("api/BookStorage/SearchHot", r -> Request.ok(state.catalog.get("hotWords")));
        server.route("api/BookStorage/Search", this::search);
        server.route("api/BookStorage/MoreRecommend", this::moreRecommend);
        server.route("api/BookStorage/BookCharts", this::charts);
        server.route("api/OperationCenter/GetComments", this::getComments);
        server.route("api/OperationCenter/Comment", this::addComment);
    }

    private Object bookInfo(Request request) {
        JsonObject book = state.book(request.param("bid"));
        if (book == null) return Request.fail(404, "书籍不存在");
        JsonArray chapters = book.getAsJsonArray("chapters");
        JsonObject last = chapters.get(chapters.size() - 1).getAsJsonObject();
        boolean vip = false;
        for (JsonElement c : chapters) vip |= c.getAsJsonObject().get("vip").getAsBoolean();
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", book.get("id").getAsInt());
        for (String key : new String[]{"booktitle", "author", "cover", "tclass", "lastUpdate"}) {
            detail.put(key, book.get(key).getAsString());
        }
        detail.put("state", book.get("state").getAsInt());
        detail.put("bookLength", length(book));
        detail.put("lastUpdateTitle", last.get("title").getAsString());
        detail.put("lastUpdateid", last.get("id").getAsInt());
        detail.put("vip", vip);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("topic_count", commentsOf(book.get("id").getAsString()).size());
        data.put("book", detail);
        return Request.ok(data);
    }

    private Object search(Request request) {
        String keyword = request.param("keyword");
        List<Object> found = new ArrayList<>();
        for (JsonObject book : state.books()) {
            if (!keyword.isEmpty() && (book.get("booktitle").getAsString().contains(keyword)
                    || book.get("author").getAsString().contains(keyword))) {
                found.add(row(book));
            }
        }
        return Request.ok(page(found, request));
    }

    /**
     * The books of the modules named in "mids", module after module.
     */
    private Object moreRecommend(Request request) {
        List<Object> rows = new ArrayList<>();
        for (String mid : request.param("mids").split(",")) {
            for (JsonElement module : state.catalog.getAsJsonArray("modules")) {
                if (!module.getAsJsonObject().get("id").getAsString().equals(mid.trim())) continue;
                for (JsonElement id : module.getAsJsonObject().getAsJsonArray("books")) {
                    rows.add(row(state.book(id.getAsString())));
                }
            }
        }
        return Request.ok(page(rows, request));
    }

    /**
     * The chart picked by "type" (its index), its books by the chart's figure, most first.
     */
    private Object charts(Request request) {
        JsonArray charts = state.catalog.getAsJsonArray("charts");
        int type = request.intParam("type", 0);
        if (type < 0 || type >= charts.size()) return Request.fail(Request.REFUSED, "没有这个榜单");
        String figure = charts.get(type).getAsJsonObject().get("figure").getAsString();
        List<JsonObject> books = state.books();
        books.sort(Comparator.comparingInt((JsonObject b) -> b.getAsJsonObject("figures").get(figure).getAsInt()).reversed());
        List<Object> rows = new ArrayList<>();
        for (JsonObject book : books) rows.add(row(book));
        List<String> names = new ArrayList<>();
        for (JsonElement chart : charts) names.add(chart.getAsJsonObject().get("name").getAsString());
        Map<String, Object> answer = Request.ok(rows);
        answer.put("charts", names);
        return answer;
    }

    /**
     * All comments, or with isDigset=1 the digest ones, or with isAuthor=1 those under the book's
     * author's name; a page of them and how many there are.
     */
    private Object getComments(Request request) {
        JsonObject book = state.book(request.param("bid"));
        if (book == null) return Request.fail(404, "书籍不存在");
        String author = book.get("author").getAsString();
        List<Object> kind = new ArrayList<>();
        for (JsonElement e : commentsOf(request.param("bid"))) {
            JsonObject c = e.getAsJsonObject();
            if ("1".equals(request.param("isDigset")) && !c.get("digest").getAsBoolean()) continue;
            if ("1".equals(request.param("isAuthor")) && !author.equals(c.get("username").getAsString())) continue;
            kind.add(c);
        }
        Map<String, Object> answer = Request.ok(page(kind, request));
        answer.put("total", kind.size());
        return answer;
    }

    private Object addComment(Request request) {
        ServerState.Account account = request.user();
        if (account == null) return Request.notSignedIn();
        String bid = request.param("bid");
        if (state.book(bid) == null) return Request.fail(404, "书籍不存在");
        if (request.param("contents").trim().isEmpty()) return Request.fail(Request.REFUSED, "评论内容不能为空");
        JsonObject comment = new JsonObject();
        comment.addProperty("username", account.nickName);
        comment.addProperty("contents", request.param("contents"));
        comment.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        comment.addProperty("digest", false);
        comment.add("replies", new JsonArray());
        JsonArray list = new JsonArray();
        list.add(comment);
        list.addAll(commentsOf(bid));
        comments.add(bid, list);
        return Request.ok(null);
    }

    private JsonArray commentsOf(String bid) {
        JsonArray list = comments.getAsJsonArray(bid);
        return list == null ? new JsonArray() : list;
    }

    static Map<String, Object> row(JsonObject book) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", book.get("id").getAsInt());
        for (String key : new String[]{"booktitle", "author", "introduction", "tclass", "cover"}) {
            row.put(key, book.get(key).getAsString());
        }
        row.put("state", book.get("state").getAsInt());
        row.put("booklength", length(book));
        return row;
    }

    /**
     * A book's length: the characters of all its chapters.
     */
    static int length(JsonObject book) {
        int length = 0;
        for (JsonElement c : book.getAsJsonArray("chapters")) {
            length += c.getAsJsonObject().get("text").getAsString().length();
        }
        return length;
    }

    private static List<Object> page(List<Object> all, Request request) {
        int size = Math.max(1, request.intParam("pageSize", 20));
        int from = Math.min(all.size(), (Math.max(1, request.intParam("pageIndex", 1)) - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
