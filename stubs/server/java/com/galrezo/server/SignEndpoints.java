package com.galrezo.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The daily sign-in (sign.json): the week of today's date (day 1 Monday .. 7 Sunday), signing
 * today once for the day's reward (book tickets, as PayEndpoints grants them), re-signing a past
 * day of the week with a card or coins, and the day-7 gift box (the only source of re-sign cards)
 * once a week when all seven days are signed.
 */
public class SignEndpoints {
    private final ServerState state;
    private final PayEndpoints pay;
    private final Data data;
    private final Map<String, UserSign> users = new HashMap<>();
    /**
     * The date taken as today; null: the clock's.
     */
    public LocalDate date;

    SignEndpoints(StubServer server) throws IOException {
        state = server.state;
        pay = server.pay;
        data = new Gson().fromJson(state.read("sign.json"), Data.class);
        server.route("api/v2/sign/data", this::week);
        server.route("api/sign/sign", this::sign);
        server.route("api/sign/resign", this::resign);
        server.route("api/sign/gift", this::gift);
    }

    public UserSign user(String uid) {
        return users.computeIfAbsent(uid, k -> new UserSign());
    }

    private LocalDate today() {
        return date != null ? date : LocalDate.now();
    }

    private LocalDate monday() {
        return today().minusDays(today().getDayOfWeek().getValue() - 1);
    }

    private Map<String, Object> day(UserSign u, int day) {
        Boolean reSign = u.days.get(monday().plusDays(day - 1));
        Map<String, Object> ext = new LinkedHashMap<>();
        ext.put("amount", data.days.get(day - 1).amount);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("day", String.valueOf(day));
        info.put("ext", ext);
        info.put("sign", Boolean.FALSE.equals(reSign));
        info.put("reSign", Boolean.TRUE.equals(reSign));
        info.put("typeLayout", 0);
        info.put("is_today", day == today().getDayOfWeek().getValue() ? 1 : 0);
        return info;
    }

    private int signedDays(UserSign u) {
        int n = 0;
        for (int d = 0; d < 7; d++) {
            if (u.days.containsKey(monday().plusDays(d))) n++;
        }
        return n;
    }

    private Object week(Request request) {
        ServerState.Account account = request.user();
        if (account == null) return Request.notSignedIn();
        UserSign u = user(account.uid);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int d = 1; d <= 7; d++) list.add(day(u, d));
        Map<String, Object> week = new LinkedHashMap<>();
        week.put("today", String.valueOf(today().getDayOfWeek().getValue()));
        week.put("list", list);
        week.put("signTotal", String.valueOf(signedDays(u)));
        week.put("ticketTotal", String.valueOf(u.cards));
        week.put("getGift", u.gifts.contains(monday()));
        week.put("tip", data.tip);
        week.put("vipMoney", String.valueOf(data.resignPrice));
        week.put("advert", data.advert);
        return Request.ok(week);
    }

    /**
     * Marks the day and gives its reward; answers the day as the week lists it.
     */
    private Object mark(ServerState.Account account, UserSign u, int day, boolean reSign) {
        u.days.put(monday().plusDays(day - 1), reSign);
        pay.grant(account, data.days.get(day - 1).amount, data.ticketTitle, data.ticketDays);
        return Request.ok(day(u, day));
    }

    private Object sign(Request request) {
        ServerState.Account account = request.user();
        if (account == null) return Request.notSignedIn();
        UserSign u = user(account.uid);
        if (u.days.containsKey(today())) return Request.fail(Request.REFUSED, "今天已经签到过了");
        return mark(account, u, today().getDayOfWeek().getValue(), false);
    }

    /**
     * type "0" spends a card, "1" the re-sign price in coins (read coins first).
     */
    private Object resign(Request request) {
        ServerState.Account account = request.user();
        if (account == null) return Request.notSignedIn();
        UserSign u = user(account.uid);
        int day = request.intParam("day", 0);
        if (day < 1 || day >= today().getDayOfWeek().getValue()) return Request.fail(Request.REFUSED, "只能补签本周已过的日子");
        if (u.days.containsKey(monday().plusDays(day - 1))) return Request.fail(Request.REFUSED, "这一天已经签到过了");
        if ("0".equals(request.param("type"))) {
            if (u.cards < 1) return Request.fail(Request.REFUSED, "补签卡不足");
            u.cards--;
        } else {
            if (account.extcredits2 + account.vipMoney < data.resignPrice) return Request.fail(Request.REFUSED, "书币不足");
            pay.charge(account, data.resignPrice);
        }
        return mark(account, u, day, true);
    }

    /**
     * Gift types: "0" book tickets, "1" re-sign cards, "2" days of VIP.
     */
    private Object gift(Request request) {
        ServerState.Account account = request.user();
        if (account == null) return Request.notSignedIn();
        UserSign u = user(account.uid);
        if (signedDays(u) < 7) return Request.fail(Request.REFUSED, "连续签到7天才能开启礼盒");
        if (!u.gifts.add(monday())) return Request.fail(Request.REFUSED, "本周的礼盒已经领过了");
        for (Gift g : data.gifts) {
            if ("0".equals(g.type)) pay.grant(account, g.amount, data.ticketTitle, data.ticketDays);
            else if ("1".equals(g.type)) u.cards += g.amount;
            else {
                account.orderType = "1";
                account.vipExpiredTime = today().atTime(LocalTime.now()).plusDays(g.amount).format(ServerState.TIME);
            }
        }
        return Request.ok(data.gifts);
    }

    /**
     * A user's sign-ins (date to whether it was a re-sign), cards, and the weeks (by Monday)
     * whose gift was taken.
     */
    public static class UserSign {
        public final Map<LocalDate, Boolean> days = new HashMap<>();
        public int cards;
        public final Set<LocalDate> gifts = new HashSet<>();
    }

    private static class Data {
        String tip;
        int resignPrice;
        String ticketTitle;
        int ticketDays;
        Map<String, String> advert;
        List<Reward> days;
        List<Gift> gifts;
    }

    private static class Reward {
        int amount;
    }

    private static class Gift {
        String type;
        String name;
        int amount;
    }
}
