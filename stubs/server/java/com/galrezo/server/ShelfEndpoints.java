package com.galrezo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shelf tab: the user's shelf (ReadEndpoints keeps it) with the books the app sends on its
 * first sync added, the books it recommends (those not on it) and the banner's discounted
 * top-up; and the read record, the books whose chapters the user read, the latest first.
 */
public class ShelfEndpoints {
    private final StubServer server;
    private final ServerState state;
    /**
     * Each user's read record: book id to the chapter read last, the latest last.
     */
    private final Map<String, Map<String, String>> records = new HashMap<>();

    ShelfEndpoints(StubServer server) {
        this.server = server;
        state = server.state;
        server.route("api/BookCase/Init", this::init);
        server.route("api/BookCase/initReadRecord", this::record);
        server.route("api/BookCase/deleteReadBook", this::deleteRecord);
    }

    public Map<String, String> record(String uid) {
        return records.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    /**
     * The user read the chapter: the book goes to the top of the record, and its place on the
     * shelf moves there.
     */
    void read(String uid, String bid, String cid) {
        record(uid).remove(bid);
        record(uid).put(bid, cid);
        server.read.shelf(uid).computeIfPresent(bid, (k, v) -> cid);
    }

    /**
     * A book as the shelf shows it to the user, at chapter cid ("" none): its latest chapter, the
     * number of the chapter read of all, and the days left while it is limited-free.
     */
    private Map<String, Object> book(String uid, String bid, String cid) {
        JsonObject book = state.book(bid);
        JsonArray chapters = book.getAsJsonArray("chapters");
        JsonObject last = chapters.get(chapters.size() - 1).getAsJsonObject();
        int at = 0;
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).getAsJsonObject().get("id").getAsString().equals(cid)) at = i + 1;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        for (String key : new String[]{"id", "booktitle", "author", "cover", "tclass", "lastUpdate"}) {
            m.put(key, book.get(key).getAsString());
        }
        m.put("lastUpdateId", last.get("id").getAsString());
        m.put("lastUpdateTitle", last.get("title").getAsString());
        m.put("cid", cid);
        m.put("currentChapter", at > 0 ? String.valueOf(at) : "");
        m.put("totalChapter", String.valueOf(chapters.size()));
        m.put("isRecommend", "0");
        int freeDays = server.store.freeDays(uid, bid);
        m.put("freeDays", freeDays);
        m.put("free", freeDays > 0);
        return m;
    }

    private Object init(Request request) {
        ServerState.Account user = request.user();
        if (user == null) return Request.notSignedIn();
        Map<String, String> shelf = server.read.shelf(user.uid);
        for (String bid : request.param("bids").split(",")) {
            if (state.book(bid.trim()) != null) shelf.putIfAbsent(bid.trim(), "");
        }
        List<Map<String, Object>> bookCase = new ArrayList<>();
        shelf.forEach((bid, cid) -> bookCase.add(book(user.uid, bid, cid)));
        List<Map<String, Object>> hot = new ArrayList<>();
        for (JsonObject book : state.books()) {
            String bid = book.get("id").getAsString();
            if (!shelf.containsKey(bid)) hot.add(book(user.uid, bid, ""));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bookCase", bookCase);
        data.put("hot", hot);
        data.put("payModal", server.pay.bannerModule(user));
        return Request.ok(data);
    }

    private Object record(Request request) {
        ServerState.Account user = request.user();
        if (user == null) return Request.notSignedIn();
        List<Map<String, Object>> books = new ArrayList<>();
        record(user.uid).forEach((bid, cid) -> books.add(book(user.uid, bid, cid)));
        Collections.reverse(books);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bookCase", books);
        return Request.ok(data);
    }

    private Object deleteRecord(Request request) {
        ServerState.Account user = request.user();
        if (user == null) return Request.notSignedIn();
        for (String bid : request.param("bids").split(",")) record(user.uid).remove(bid.trim());
        return Request.ok(null);
    }
}
