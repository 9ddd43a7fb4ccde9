package com.galrezo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The store (store.json): its tabs, module pages, free and short books, categories, the popups
 * (activity advert, new-user gift, monthly advert), the VIP expiry check and each user's
 * limited-free books.
 */
public class StoreEndpoints {
    private static final long DAY = 24L * 3600 * 1000;
    private final StubServer server;
    private final ServerState state;
    public final JsonObject store;
    /**
     * Each user's limited-free books (from the new-user gift): bid, days, end ("yyyy-MM-dd HH:mm:ss").
     */
    private final Map<String, List<JsonObject>> limitFree = new HashMap<>();
    private final Set<String> giftTaken = new HashSet<>();

    StoreEndpoints(StubServer server) throws IOException {
        this.server = server;
        state = server.state;
        store = state.read("store.json").getAsJsonObject();
        server.route("api/v3/BookStorage/NavList", this::navList);
        server.route("api/v2/BookStorage/WellChosenPage", this::wellChosen);
        server.route("api/v3/BookStorage/FreePage", this::freePage);
        server.route("api/v3/BookStorage/SpecialBookList", this::shortArticles);
        server.route("api/BookStorage/BookClass", r -> Request.ok(state.catalog.get("categories")));
        server.route("api/BookStorage/BookClassBooks", this::classBooks);
        server.route("api/v3/Sys/GetAdvertConfig", this::advert);
        server.route("api/sign/checkVipExpired", this::vipExpired);
        server.route("api/v2/ReadingCenter/ExpireUserBookLimitFree", this::expiredFree);
        server.route("api/v2/ReadingCenter/UpdateBookLimit", this::updateFree);
        server.route("api/activity/NewUserActivityConfig", this::giftConfig);
        server.route("api/activity/UserReceive", this::takeGift);
        server.route("api/Sys/MonthlyAdvert", this::monthly);
    }

    public List<JsonObject> limitFree(String uid) {
        return limitFree.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    /**
     * The whole days (begun) left of the book's limited-free time for the user; 0 when it has
     * ended or the book is not among them.
     */
    public int freeDays(String uid, String bid) {
        long left = 0;
        for (JsonObject free : limitFree(uid)) {
            if (free.get("bid").getAsString().equals(bid)) left = ServerState.time(free.get("end").getAsString()) - System.currentTimeMillis();
        }
        return left > 0 ? (int) ((left + DAY - 1) / DAY) : 0;
    }

    /**
     * The tabs; those led by the "type" asked for (the reader's preference) come first.
     */
    private Object navList(Request request) {
        List<JsonObject> tabs = new ArrayList<>();
        for (JsonElement e : store.getAsJsonArray("nav")) {
            JsonObject tab = e.getAsJsonObject().deepCopy();
            JsonElement lead = tab.remove("lead");
            tabs.add(lead != null && lead.getAsString().equals(request.param("type")) ? 0 : tabs.size(), tab);
        }
        return Request.ok(tabs);
    }

    /**
     * The modules named in "mids", each its title and its books.
     */
    private Object wellChosen(Request request) {
        JsonObject titles = store.getAsJsonObject("moduleTitles");
        List<Object> modules = new ArrayList<>();
        for (JsonElement m : state.catalog.getAsJsonArray("modules")) {
            String id = m.getAsJsonObject().get("id").getAsString();
            if (!("," + request.param("mids") + ",").contains("," + id + ",") || !titles.has(id)) continue;
            List<Object> books = new ArrayList<>();
            for (JsonElement bid : m.getAsJsonObject().getAsJsonArray("books")) books.add(BookEndpoints.row(state.book(bid.getAsString())));
            modules.add(module(titles.get(id).getAsString(), books));
        }
        return Request.ok(modules);
    }

    /**
     * The books with no VIP chapter, a module for each category.
     */
    private Object freePage(Request request) {
        List<Object> modules = new ArrayList<>();
        for (JsonElement c : state.catalog.getAsJsonArray("categories")) {
            List<Object> books = new ArrayList<>();
            for (JsonObject book : state.books()) {
                boolean vip = false;
                for (JsonElement ch : book.getAsJsonArray("chapters")) vip |= ch.getAsJsonObject().get("vip").getAsBoolean();
                if (!vip && book.get("classId").equals(c.getAsJsonObject().get("id"))) books.add(BookEndpoints.row(book));
            }
            if (!books.isEmpty()) modules.add(module(c.getAsJsonObject().get("name").getAsString(), books));
        }
        return Request.ok(modules);
    }

    private static Map<String, Object> module(String title, List<Object> books) {
        Map<String, Object> module = new LinkedHashMap<>();
        module.put("title", title);
        module.put("books", books);
        return module;
    }

    /**
     * The books no longer than "shortLength" characters, shortest first.
     */
    private Object shortArticles(Request request) {
        List<JsonObject> books = state.books();
        books.removeIf(b -> BookEndpoints.length(b) > store.get("shortLength").getAsInt());
        books.sort(Comparator.comparingInt(BookEndpoints::length));
        List<Object> rows = new ArrayList<>();
        for (JsonObject book : books) rows.add(BookEndpoints.row(book));
        return Request.ok(rows);
    }

    private Object classBooks(Request request) {
        List<Object> rows = new ArrayList<>();
        for (JsonObject book : state.books()) {
            if (book.get("classId").getAsString().equals(request.param("classId"))) rows.add(BookEndpoints.row(book));
        }
        return Request.ok(rows);
    }

    private Object advert(Request request) {
        for (JsonElement a : store.getAsJsonArray("adverts")) {
            if (a.getAsJsonObject().get("type").getAsString().equals(request.param("type"))) return Request.ok(a);
        }
        return Request.fail(404, "暂无广告");
    }

    /**
     * show: the user's VIP has run out; days: whole days since.
     */
    private Object vipExpired(Request request) {
        ServerState.Account user = request.user();
        if (user == null) return Request.notSignedIn();
        Map<String, Object> data = new LinkedHashMap<>();
        boolean show = user.vipExpired();
        data.put("show", show);
        data.put("days", show ? (System.currentTimeMillis() - ServerState.time(user.vipExpiredTime)) / DAY : 0);
        return Request.ok(data);
    }

    /**
     * The user's limited-free books whose time has ended.
     */
    private Object expiredFree(Request request) {
        ServerState.Account user = request.user();
        if (user == null) return Request.notSignedIn();
        List<Object> list = new ArrayList<>();
        for (JsonObject free : limitFree(user.uid)) {
            if (ServerState.time(free.get("end").getAsString()) > System.currentTimeMillis()) continue;
            JsonObject book = state.book(free.get("bid").getAsString());
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("bid", free.get("bid").getAsString());
            item.put("cover", book.get("cover").getAsString());
            item.put("title", book.get("booktitle").getAsString());
            item.put("days", free.get("days").getAsInt());
            list.add(item);
        }
        return Request.ok(list);
    }

    /**
     * The app has cleared these ended books ("bids"): they are no longer reported.
     */
    private Object updateFree(Request request) {
        ServerState.Account user = request.user();
        if (user == null) return Request.notSignedIn();
        List<String> bids = Arrays.asList(request.param("bids").split(","));
        limitFree(user.uid).removeIf(f -> bids.contains(f.get("bid").getAsString()) && ServerState.time(f.get("end").getAsString()) <= System.currentTimeMillis());
        return Request.ok(null);
    }

    /**
     * The new-user gift is offered until the signed-in user has taken it.
     */
    private Object giftConfig(Request request) {
        ServerState.Account user = request.user();
        return Request.ok(popup(store.getAsJsonObject("newUser"), user == null || !giftTaken.contains(user.uid), 0));
    }

    /**
     * Takes the gift once: its books go on the user's shelf, free for its days.
     */
    private Object takeGift(Request request) {
        ServerState.Account user = request.user();
        if (user == null) return Request.notSignedIn();
        if (!giftTaken.add(user.uid)) return Request.fail(Request.REFUSED, "新人福利已领取");
        JsonObject gift = store.getAsJsonObject("newUser");
        String end = LocalDateTime.now().plusDays(gift.get("days").getAsInt()).format(ServerState.TIME);
        for (JsonElement bid : gift.getAsJsonArray("books")) {
            JsonObject free = new JsonObject();
            free.add("bid", bid);
            free.add("days", gift.get("days"));
            free.addProperty("end", end);
            limitFree(user.uid).add(free);
            server.read.shelf(user.uid).put(bid.getAsString(), "");
        }
        return Request.ok(gift.get("receivedImg").getAsString());
    }

    /**
     * The monthly VIP advert is offered to signed-in users without VIP.
     */
    private Object monthly(Request request) {
        ServerState.Account user = request.user();
        JsonObject monthly = store.getAsJsonObject("monthly");
        return Request.ok(popup(monthly, user != null && "0".equals(user.orderType), monthly.get("interval").getAsInt()));
    }

    private static Map<String, Object> popup(JsonObject config, boolean enabled, int interval) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("enabled", enabled);
        data.put("imgUrl", config.get("imgUrl").getAsString());
        data.put("interval", interval);
        return data;
    }
}
