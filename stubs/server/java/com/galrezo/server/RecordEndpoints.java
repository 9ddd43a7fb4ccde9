package com.galrezo.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The user's records: recharge orders (record.json), the spending log (record.json's entries, the
 * chapters and special offers bought in ReadEndpoints, the gifts of PayEndpoints), the books with
 * chapters bought (type 1) or bought as a special offer (type 2) and a book's chapters so bought,
 * the auto-subscriptions, and system messages (record.json). Lists come newest first, a page of
 * "pageSize" rows from "pageIndex" 1, with the "total" count.
 */
class RecordEndpoints {
    private final StubServer server;
    private final Data data;

    RecordEndpoints(StubServer server) throws IOException {
        this.server = server;
        data = new Gson().fromJson(server.state.read("record.json"), Data.class);
        server.route("api/Pay/LogPay", r -> list(r, u -> seeds(data.orders, u)));
        server.route("api/v3/PersonalCenter/UserPayLog", r -> list(r, this::spends));
        server.route("api/v3/OperationCenter/ChapterSubscriptionRecord", r -> list(r, u -> books(u, 1)));
        server.route("api/v3/OperationCenter/SpecialSubRecord", r -> list(r, u -> books(u, 2)));
        server.route("api/v2/OperationCenter/SubRecordDetail", r -> list(r, u -> chapters(u, r.intParam("type", 1), r.param("bid"))));
        server.route("api/OperationCenter/AutoSubscriptionRecord", r -> list(r, this::autoSubs));
        server.route("api/OperationCenter/DelAutoSubscribe", this::delAutoSub);
        server.route("api/PersonalCenter/SysMessage", r -> list(r, u -> seeds(data.messages, u)));
    }

    private Object list(Request request, Function<ServerState.Account, List<Map<String, Object>>> rows) {
        ServerState.Account user = request.user();
        if (user == null) return Request.notSignedIn();
        List<Map<String, Object>> all = rows.apply(user);
        int size = Math.max(1, request.intParam("pageSize", 20));
        int from = Math.min(all.size(), (Math.max(1, request.intParam("pageIndex", 1)) - 1) * size);
        Map<String, Object> answer = Request.ok(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        answer.put("total", all.size());
        return answer;
    }

    private static List<Map<String, Object>> seeds(Map<String, List<Map<String, Object>>> byUser, ServerState.Account user) {
        return byUser.getOrDefault(user.uid, Collections.emptyList());
    }

    private String title(String bid) {
        return server.state.book(bid).get("booktitle").getAsString();
    }

    private List<Map<String, Object>> spends(ServerState.Account user) {
        List<Map<String, Object>> log = new ArrayList<>(seeds(data.spends, user));
        for (ReadEndpoints.Purchase p : server.read.purchases(user.uid)) {
            String what = (p.type == 1 ? "订阅《" : "特价购买《") + title(p.bid) + "》"
                    + (p.chapters.size() == 1 ? p.chapters.get(0).get("title").getAsString() : "");
            if (p.coins > 0) log.add(spend(what, p.coins, "书币", p.time));
            if (p.readCoins > 0) log.add(spend(what, p.readCoins, "书券", p.time));
        }
        for (PayEndpoints.Gift g : server.pay.user(user.uid).gifts) {
            log.add(spend("打赏《" + title(g.bid) + "》" + g.name + "×" + g.count, g.cost, "书币", g.time));
        }
        log.sort((a, b) -> String.valueOf(b.get("addtime")).compareTo(String.valueOf(a.get("addtime"))));
        return log;
    }

    private static Map<String, Object> spend(String what, int value, String moneyType, String time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("businesstype", what);
        m.put("value", value);
        m.put("moneytype", moneyType);
        m.put("addtime", time);
        return m;
    }

    private Map<String, Object> book(String bid, String time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bid", bid);
        m.put("booktitle", title(bid));
        m.put("addtime", time);
        return m;
    }

    /**
     * The books bought from, by their last purchase of that type.
     */
    private List<Map<String, Object>> books(ServerState.Account user, int type) {
        Map<String, Map<String, Object>> books = new LinkedHashMap<>();
        List<ReadEndpoints.Purchase> purchases = server.read.purchases(user.uid);
        for (int i = purchases.size() - 1; i >= 0; i--) {
            ReadEndpoints.Purchase p = purchases.get(i);
            if (p.type == type && !books.containsKey(p.bid)) books.put(p.bid, book(p.bid, p.time));
        }
        return new ArrayList<>(books.values());
    }

    private List<Map<String, Object>> chapters(ServerState.Account user, int type, String bid) {
        List<Map<String, Object>> rows = new ArrayList<>();
        List<ReadEndpoints.Purchase> purchases = server.read.purchases(user.uid);
        for (int i = purchases.size() - 1; i >= 0; i--) {
            ReadEndpoints.Purchase p = purchases.get(i);
            if (p.type != type || !p.bid.equals(bid)) continue;
            for (JsonObject c : p.chapters) {
                Map<String, Object> m = book(bid, p.time);
                m.put("cid", c.get("id").getAsString());
                m.put("title", c.get("title").getAsString());
                m.put("chapterMoney", c.get("chapterMoney").getAsInt() / type);
                rows.add(m);
            }
        }
        return rows;
    }

    private List<Map<String, Object>> autoSubs(ServerState.Account user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String bid : server.read.autoSubs(user.uid)) rows.add(book(bid, ""));
        return rows;
    }

    private Object delAutoSub(Request request) {
        ServerState.Account user = request.user();
        if (user == null) return Request.notSignedIn();
        return server.read.autoSubs(user.uid).remove(request.param("bid")) ? Request.ok(null)
                : Request.fail(Request.REFUSED, "未开启自动订阅");
    }

    private static class Data {
        Map<String, List<Map<String, Object>>> orders;
        Map<String, List<Map<String, Object>>> spends;
        Map<String, List<Map<String, Object>>> messages;
    }
}
