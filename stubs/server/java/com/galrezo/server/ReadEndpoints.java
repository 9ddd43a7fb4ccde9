package com.galrezo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reading: tables of contents, chapters (a VIP chapter not bought comes as its intro alone, but
 * whole to a VIP member; an auto-subscribed book's chapter asked for is bought when the balance
 * covers it), buying chapters and special offers with the user's coins, and each user's shelf.
 */
public class ReadEndpoints {
    private final StubServer server;
    private final ServerState state;
    /**
     * Each user's shelf: book id to the chapter being read.
     */
    private final Map<String, Map<String, String>> shelves = new HashMap<>();
    private final Map<String, Set<Integer>> bought = new HashMap<>();
    private final Map<String, List<Purchase>> purchases = new HashMap<>();
    private final Map<String, Set<String>> autoSubs = new HashMap<>();

    ReadEndpoints(StubServer server) {
        this.server = server;
        state = server.state;
        server.route("api/ReadingCenter/ChapterList", this::toc);
        server.route("api/v2/ReadingCenter/ChapterContent", this::content);
        server.route("api/OperationCenter/SubscribeChapter", this::buyChapters);
        server.route("api/v2/OperationCenter/BuySpecialOfferBook", this::buySpecialOffer);
        server.route("api/BookCase/Add", this::addToShelf);
        server.route("api/BookCase/Delete", this::removeFromShelf);
    }

    public Map<String, String> shelf(String uid) {
        return shelves.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    /**
     * What the user bought, oldest first.
     */
    public List<Purchase> purchases(String uid) {
        return purchases.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    /**
     * The books the user bought a chapter of with isAuto on.
     */
    public Set<String> autoSubs(String uid) {
        return autoSubs.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    private Set<Integer> bought(String uid) {
        return bought.computeIfAbsent(uid, k -> new HashSet<>());
    }

    private List<JsonObject> chapters(String bid) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject book = state.book(bid);
        if (book != null) {
            for (JsonElement e : book.getAsJsonArray("chapters")) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static int id(JsonObject chapter) {
        return chapter.get("id").getAsInt();
    }

    private static boolean vip(JsonObject chapter) {
        return chapter.get("vip").getAsBoolean();
    }

    private static int price(JsonObject chapter) {
        return chapter.get("chapterMoney").getAsInt();
    }

    private Object toc(Request request) {
        List<JsonObject> chapters = chapters(request.param("bid"));
        if (chapters.isEmpty()) return Request.fail(Request.REFUSED, "书籍不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < chapters.size(); i++) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", id(chapters.get(i)));
            c.put("title", chapters.get(i).get("title").getAsString());
            c.put("vip", vip(chapters.get(i)));
            c.put("chapterMoney", price(chapters.get(i)));
            c.put("prevID", i > 0 ? id(chapters.get(i - 1)) : 0);
            c.put("nextID", i + 1 < chapters.size() ? id(chapters.get(i + 1)) : 0);
            list.add(c);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("chapters", list);
        return Request.ok(data);
    }

    /**
     * The chapter asked for and its neighbour: the next one with next=1, else the one before.
     */
    private Object content(Request request) {
        List<JsonObject> chapters = chapters(request.param("bid"));
        int cid = request.intParam("cid", 0);
        int i = 0;
        while (i < chapters.size() && id(chapters.get(i)) != cid) i++;
        if (i == chapters.size()) return Request.fail(Request.REFUSED, "章节不存在");
        ServerState.Account user = request.user();
        boolean member = user != null && !"0".equals(user.orderType) && !user.vipExpired();
        if (user != null && !member && autoSubs(user.uid).contains(request.param("bid"))) {
            buy(user, request.param("bid"), Collections.singletonList(chapters.get(i)), 1, true);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        int other = "1".equals(request.param("next")) ? i + 1 : i - 1;
        for (int k : new int[]{i, other}) {
            if (k < 0 || k >= chapters.size()) continue;
            JsonObject chapter = chapters.get(k);
            boolean readable = !vip(chapter) || member || (user != null && bought(user.uid).contains(id(chapter)));
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", id(chapter));
            c.put("vip", vip(chapter));
            c.put("chapterMoney", price(chapter));
            c.put("chapterIntro", chapter.get("intro").getAsString());
            c.put("contents", readable ? chapter.get("text").getAsString() : "");
            list.add(c);
        }
        if (user != null) server.shelf.read(user.uid, request.param("bid"), String.valueOf(cid));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("chapter", list);
        data.put("normalPayPage", server.pay.page(user));
        if (user != null) {
            data.put("vipMoney", String.valueOf(user.vipMoney));
            data.put("extcredits2", user.extcredits2);
        }
        return Request.ok(data);
    }

    private Object buyChapters(Request request) {
        ServerState.Account user = request.user();
        if (user == null) return Request.notSignedIn();
        List<Integer> cids = new ArrayList<>();
        for (String cid : request.param("cids").split(",")) {
            if (cid.trim().matches("\\d+")) cids.add(Integer.valueOf(cid.trim()));
        }
        List<JsonObject> wanted = new ArrayList<>();
        for (JsonObject chapter : chapters(request.param("bid"))) {
            if (cids.contains(id(chapter))) wanted.add(chapter);
        }
        if (wanted.isEmpty()) return Request.fail(Request.REFUSED, "章节不存在");
        return buy(user, request.param("bid"), wanted, 1, "true".equals(request.param("isAuto")));
    }

    /**
     * The book's VIP chapters not bought yet, at half their price.
     */
    private Object buySpecialOffer(Request request) {
        ServerState.Account user = request.user();
        if (user == null) return Request.notSignedIn();
        List<JsonObject> chapters = chapters(request.param("bid"));
        if (chapters.isEmpty()) return Request.fail(Request.REFUSED, "书籍不存在");
        return buy(user, request.param("bid"), chapters, 2, false);
    }

    /**
     * Buys the VIP chapters among these not bought yet at their price divided by divisor (rounded
     * up), read coins first, then coins; refuses when both together fall short. Keeps the purchase,
     * and the book among the auto-subscriptions when auto.
     */
    private Object buy(ServerState.Account user, String bid, List<JsonObject> chapters, int divisor, boolean auto) {
        Set<Integer> owned = bought(user.uid);
        int total = 0;
        List<Integer> ids = new ArrayList<>();
        Purchase purchase = new Purchase();
        for (JsonObject chapter : chapters) {
            if (vip(chapter) && !owned.contains(id(chapter))) {
                total += price(chapter);
                ids.add(id(chapter));
                purchase.chapters.add(chapter);
            }
        }
        int price = (total + divisor - 1) / divisor;
        if (user.extcredits2 + user.vipMoney < price) return Request.fail(Request.REFUSED, "余额不足");
        int fromReadCoins = server.pay.charge(user, price);
        owned.addAll(ids);
        if (!ids.isEmpty()) {
            purchase.bid = bid;
            purchase.type = divisor;
            purchase.readCoins = fromReadCoins;
            purchase.coins = price - fromReadCoins;
            purchase.time = ServerState.now();
            purchases(user.uid).add(purchase);
        }
        if (auto) autoSubs(user.uid).add(bid);
        return Request.ok(null);
    }

    /**
     * One purchase of a book's chapters: type 1 chapters at their price, 2 a special offer.
     */
    public static class Purchase {
        public String bid;
        public int type;
        public int coins;
        public int readCoins;
        public String time;
        public final List<JsonObject> chapters = new ArrayList<>();
    }

    private Object addToShelf(Request request) {
        ServerState.Account user = request.user();
        if (user == null) return Request.notSignedIn();
        if (state.book(request.param("bid")) == null) return Request.fail(Request.REFUSED, "书籍不存在");
        shelf(user.uid).put(request.param("bid"), request.param("cid"));
        return Request.ok(null);
    }

    private Object removeFromShelf(Request request) {
        ServerState.Account user = request.user();
        if (user == null) return Request.notSignedIn();
        for (String bid : request.param("bids").split(",")) shelf(user.uid).remove(bid.trim());
        return Request.ok(null);
    }
}
