package com.galrezo.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Paying and spending (pay.json): the pay page (amount tiers, VIP packs, the user's coupons), the
 * recharge panel's tiers, coupons and the top-up a coupon discounts, book tickets (one balance
 * with the account's read coins: granted and spent together), what a user spends on a book
 * (monthly, recommend and grade tickets, gifts paid in coins), the store-praise reward flag and
 * feedback. Nothing here credits coins: paying is the gateway's, which is absent.
 */
public class PayEndpoints {
    private static final Gson GSON = new Gson();

    private final ServerState state;
    private final Data data;
    private final Map<String, UserPay> users = new HashMap<>();
    /**
     * Feedback texts as sent.
     */
    public final List<String> feedbacks = new ArrayList<>();
    private int authIds;

    PayEndpoints(StubServer server) throws IOException {
        state = server.state;
        data = GSON.fromJson(state.read("pay.json"), Data.class);
        // The tickets a user holds in pay.json are the account's read coins at the start.
        data.users.forEach((uid, u) -> u.tickets.forEach(t -> state.accounts.get(uid).extcredits2 += t.state == 1 ? t.amount : 0));
        server.route("api/caomei/pay/page", this::payPage);
        server.route("api/Pay/MoneyList", this::moneyList);
        server.route("api/PersonalCenter/GetDiscountCoupons", this::coupons);
        server.route("api/pay/payModal", this::payModal);
        server.route("api/PersonalCenter/GetUserBookCouponsInfo", this::ticketsSummary);
        server.route("api/PersonalCenter/GetBookCoupons", this::tickets);
        server.route("api/OperationCenter/OperInit", this::consumeData);
        server.route("api/OperationCenter/Ticket", r -> spend(r, "ticket"));
        server.route("api/OperationCenter/Recomm", r -> spend(r, "recomm"));
        server.route("api/OperationCenter/Grade", r -> spend(r, "grade"));
        server.route("api/OperationCenter/Reward", this::reward);
        server.route("api/v3/PersonalCenter/UserPraise", this::praise);
        server.route("api/PersonalCenter/IapFeedback", this::feedback);
    }

    /**
     * The user's coupons, tickets and counts, from pay.json at first use (none when not listed).
     */
    public UserPay user(String uid) {
        return users.computeIfAbsent(uid, k -> {
            UserPay u = data.users.get(k);
            return u != null ? GSON.fromJson(GSON.toJson(u), UserPay.class) : new UserPay();
        });
    }

    /**
     * Grants book tickets: a held ticket on the ticket page, and as many read coins.
     */
    public void grant(ServerState.Account account, int amount, String title, int days) {
        Ticket t = new Ticket();
        t.amount = amount;
        t.title = title;
        t.days_left = days;
        t.state = 1;
        user(account.uid).tickets.add(t);
        account.extcredits2 += amount;
    }

    /**
     * Spends the price, read coins first (taken from the held tickets that run out soonest, a
     * ticket used in part split into its used and held parts), then coins; answers the read coins
     * spent. The caller has checked that both together cover it.
     */
    public int charge(ServerState.Account account, int price) {
        int fromReadCoins = Math.min(account.extcredits2, price);
        account.extcredits2 -= fromReadCoins;
        account.vipMoney -= price - fromReadCoins;
        List<Ticket> held = new ArrayList<>();
        for (Ticket t : user(account.uid).tickets) {
            if (t.state == 1) held.add(t);
        }
        held.sort(Comparator.comparingInt(t -> t.days_left));
        int left = fromReadCoins;
        for (Ticket t : held) {
            int take = Math.min(left, t.amount);
            if (take == 0) break;
            left -= take;
            if (take < t.amount) {
                Ticket used = GSON.fromJson(GSON.toJson(t), Ticket.class);
                used.amount = take;
                used.state = 3;
                user(account.uid).tickets.add(used);
                t.amount -= take;
            } else t.state = 3;
        }
        return fromReadCoins;
    }

    private Object payPage(Request request) {
        return Request.ok(page(request.user()));
    }

    /**
     * The pay page's data for the user (signed out: no coupons); the reader's chapters may carry it.
     */
    public Map<String, Object> page(ServerState.Account account) {
        List<Map<String, Object>> moneys = new ArrayList<>();
        for (Tier t : data.tiers) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("value", t.value);
            m.put("action", t.action);
            m.put("monthly", t.monthly);
            m.put("checked", t.checked);
            m.put("giveTxt", t.giveTxt);
            m.put("giveTxt2", t.giveTxt2);
            m.put("cionsTxt", t.cionsTxt != null ? t.cionsTxt : t.bonus > 0 ? t.coins + "+" + t.bonus : String.valueOf(t.coins));
            moneys.add(m);
        }
        List<Coupon> usable = account == null ? new ArrayList<>() : usable(account.uid);
        Coupon best = null;
        for (Coupon c : usable) {
            if (best == null || c.amount > best.amount) best = c;
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("payModule", one("moneys", moneys));
        page.put("monthlyModule", one("items", data.packs));
        page.put("discountCoupons", usable);
        page.put("defaultDisountCoupon", best);
        page.put("tip_bottom", data.tip);
        page.put("auth_id", authId(account));
        return page;
    }

    private Object moneyList(Request request) {
        List<String> moneys = new ArrayList<>();
        List<Integer> receive = new ArrayList<>();
        for (Tier t : data.tiers) {
            if (t.monthly) continue;
            moneys.add(String.valueOf(t.value));
            receive.add(t.bonus / data.level);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("moneys", String.join(",", moneys));
        info.put("level", data.level);
        info.put("receiveMoney", receive);
        return Request.ok(info);
    }

    private Object coupons(Request request) {
        ServerState.Account account = request.user();
        if (account == null) return Request.notSignedIn();
        int type = request.intParam("type", 1);
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : user(account.uid).coupons) {
            if (c.state == type) list.add(c);
        }
        return Request.ok(list);
    }

    /**
     * The smallest top-up that reaches the coupon's minimum, less the coupon.
     */
    private Object payModal(Request request) {
        ServerState.Account account = request.user();
        if (account == null) return Request.notSignedIn();
        Coupon coupon = null;
        for (Coupon c : usable(account.uid)) {
            if (String.valueOf(c.dcid).equals(request.param("dcid"))) coupon = c;
        }
        Map<String, Object> module = coupon == null ? null : module(account, coupon);
        return module == null ? Request.fail(Request.REFUSED, "优惠券不可用") : Request.ok(module);
    }

    /**
     * The shelf banner's offer: the top-up the user's largest usable coupon discounts, or null.
     */
    public Map<String, Object> bannerModule(ServerState.Account account) {
        Coupon best = null;
        for (Coupon c : usable(account.uid)) {
            if (best == null || c.amount > best.amount) best = c;
        }
        return best == null ? null : module(account, best);
    }

    /**
     * The smallest top-up that reaches the coupon's minimum, less the coupon; null when none.
     */
    private Map<String, Object> module(ServerState.Account account, Coupon coupon) {
        Tier tier = null;
        for (Tier t : data.tiers) {
            if (!t.monthly && t.value >= coupon.min_use_amount && t.value > coupon.amount
                    && (tier == null || t.value < tier.value)) tier = t;
        }
        if (tier == null) return null;
        List<String> names = new ArrayList<>();
        names.add(tier.coins + "书币");
        if (tier.bonus > 0) names.add(tier.bonus + "书券");
        Map<String, Object> module = new LinkedHashMap<>();
        module.put("discountId", coupon.dcid);
        module.put("discountAmount", coupon.amount);
        module.put("orginAmount", tier.value);
        module.put("productNames", names);
        module.put("action", tier.action);
        module.put("isMonthly", 0);
        module.put("auth_id", authId(account));
        return module;
    }

    private Object ticketsSummary(Request request) {
        ServerState.Account account = request.user();
        if (account == null) return Request.notSignedIn();
        int amount = 0;
        int[] days = new int[4];
        for (Ticket t : user(account.uid).tickets) {
            if (t.state != 1) continue;
            amount += t.amount;
            if (t.days_left >= 1 && t.days_left <= 3) days[t.days_left] += t.amount;
        }
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("amount", String.valueOf(amount));
        summary.put("will_miss_amount", days[1] + days[2] + days[3]);
        Map<String, Object> list = new LinkedHashMap<>();
        for (int d = 1; d <= 3; d++) list.put("day" + d, days[d]);
        summary.put("will_miss_list", list);
        return Request.ok(summary);
    }

    private Object tickets(Request request) {
        ServerState.Account account = request.user();
        if (account == null) return Request.notSignedIn();
        int type = request.intParam("type", 1);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Ticket t : user(account.uid).tickets) {
            if (t.state != type) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("amount", t.amount);
            m.put("title", t.title);
            m.put("end_time", LocalDate.now().plusDays(t.days_left).toString());
            list.add(m);
        }
        return Request.ok(list);
    }

    private Object consumeData(Request request) {
        ServerState.Account account = request.user();
        if (account == null) return Request.notSignedIn();
        if (state.book(request.param("bid")) == null) return Request.fail(Request.REFUSED, "书籍不存在");
        UserPay u = user(account.uid);
        Map<String, Object> counts = new LinkedHashMap<>();
        counts.put("ticketCount", u.ticketCount);
        counts.put("todayRecomm", u.todayRecomm);
        counts.put("gradeTicketCount", u.gradeTicketCount);
        counts.put("vipMoney", (int) account.vipMoney);
        counts.put("props", data.props);
        return Request.ok(counts);
    }

    /**
     * Spends "count" monthly or recommend tickets, or one grade ticket with a "score" of 1 to 5,
     * on the book "bid"; refused when the user has too few.
     */
    private Object spend(Request request, String what) {
        ServerState.Account account = request.user();
        if (account == null) return Request.notSignedIn();
        if (state.book(request.param("bid")) == null) return Request.fail(Request.REFUSED, "书籍不存在");
        UserPay u = user(account.uid);
        int count = what.equals("grade") ? 1 : request.intParam("count", 0);
        int score = request.intParam("score", 0);
        if (count < 1 || what.equals("grade") && (score < 1 || score > 5)) {
            return Request.fail(Request.REFUSED, "参数错误");
        }
        int have = what.equals("ticket") ? u.ticketCount : what.equals("recomm") ? u.todayRecomm : u.gradeTicketCount;
        if (have < count) {
            return Request.fail(Request.REFUSED, what.equals("ticket") ? "月票不足" : what.equals("recomm") ? "推荐票不足" : "评分票不足");
        }
        if (what.equals("ticket")) u.ticketCount -= count;
        else if (what.equals("recomm")) u.todayRecomm -= count;
        else u.gradeTicketCount -= count;
        return Request.ok(null);
    }

    /**
     * Gives "count" of the gift "pid" to the book, paid from the user's coins.
     */
    private Object reward(Request request) {
        ServerState.Account account = request.user();
        if (account == null) return Request.notSignedIn();
        if (state.book(request.param("bid")) == null) return Request.fail(Request.REFUSED, "书籍不存在");
        Prop prop = null;
        for (Prop p : data.props) {
            if (p.id.equals(request.param("pid"))) prop = p;
        }
        int count = request.intParam("count", 0);
        if (prop == null || count < 1) return Request.fail(Request.REFUSED, "参数错误");
        if (account.vipMoney < prop.price * count) return Request.fail(Request.REFUSED, "书币不足");
        account.vipMoney -= prop.price * count;
        Gift gift = new Gift();
        gift.bid = request.param("bid");
        gift.name = prop.name;
        gift.count = count;
        gift.cost = prop.price * count;
        gift.time = ServerState.now();
        user(account.uid).gifts.add(gift);
        return Request.ok(null);
    }

    private Object praise(Request request) {
        ServerState.Account account = request.user();
        if (account == null) return Request.notSignedIn();
        if (account.hasPraise) return Request.fail(Request.REFUSED, "已经领取过好评奖励");
        account.hasPraise = true;
        return Request.ok(null);
    }

    private Object feedback(Request request) {
        String content = request.param("content").trim();
        if (content.isEmpty()) return Request.fail(Request.REFUSED, "反馈内容不能为空");
        feedbacks.add(content);
        return Request.ok(null);
    }

    private List<Coupon> usable(String uid) {
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : user(uid).coupons) {
            if (c.state == 1) list.add(c);
        }
        return list;
    }

    private String authId(ServerState.Account account) {
        return account == null ? "0" : account.uid + "-" + ++authIds;
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    private static class Data {
        int level;
        Map<String, String> tip;
        List<Tier> tiers;
        List<Map<String, Object>> packs;
        List<Prop> props;
        Map<String, UserPay> users;
    }

    private static class Tier {
        int value;
        int coins;
        int bonus;
        String action;
        boolean monthly;
        boolean checked;
        String giveTxt;
        String giveTxt2;
        String cionsTxt;
    }

    private static class Prop {
        String id;
        String name;
        int price;
    }

    /**
     * A coupon; state 1 usable, 3 used, 2 expired.
     */
    public static class Coupon {
        public int dcid;
        public int amount;
        public int min_use_amount;
        public String end_time;
        public int state;
    }

    /**
     * A book ticket; state 1 held, 3 used, 2 expired; days_left until it runs out.
     */
    public static class Ticket {
        public int amount;
        public String title;
        public int days_left;
        public int state;
    }

    public static class UserPay {
        public int ticketCount;
        public int todayRecomm;
        public int gradeTicketCount;
        public List<Coupon> coupons = new ArrayList<>();
        public List<Ticket> tickets = new ArrayList<>();
        public List<Gift> gifts = new ArrayList<>();
    }

    /**
     * Gifts given to a book, paid in coins.
     */
    public static class Gift {
        public String bid;
        public String name;
        public int count;
        public int cost;
        public String time;
    }
}
