package com.galrezo.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The me tab's settings and profile (profile.json): pushes on or off, nick name and gender, redeem
 * codes (each usable once) granting book tickets (read coins) or coupons, verify codes and binding
 * a phone.
 */
public class ProfileEndpoints {
    private static final Gson GSON = new Gson();

    private final PayEndpoints pay;
    private final Map<String, Redeem> redeems = new HashMap<>();
    private final Set<String> pushOff = new HashSet<>();
    private final Random random = new Random();
    /**
     * The verify code sent to each phone, kept until it binds.
     */
    public final Map<String, String> verifyCodes = new HashMap<>();

    ProfileEndpoints(StubServer server) throws IOException {
        pay = server.pay;
        for (JsonElement e : server.state.read("profile.json").getAsJsonObject().getAsJsonArray("redeemCodes")) {
            Redeem r = GSON.fromJson(e, Redeem.class);
            redeems.put(r.code, r);
        }
        server.route("api/v3/PersonalCenter/PushStatus", r -> push(r, false));
        server.route("api/v3/PersonalCenter/TooglePushSetting", r -> push(r, true));
        server.route("api/PersonalCenter/EditUserInfo", this::edit);
        server.route("api/PersonalCenter/Redeem", this::redeem);
        server.route("api/Sys/SendSmsAuthCode", this::verifyCode);
        server.route("api/PersonalCenter/BindPhone", this::bindPhone);
    }

    private Object push(Request request, boolean toggle) {
        ServerState.Account account = request.user();
        if (account == null) return Request.notSignedIn();
        if (toggle && !pushOff.remove(account.uid)) pushOff.add(account.uid);
        return Request.ok(!pushOff.contains(account.uid));
    }

    /**
     * Sets the nick name (refused when blank) and the gender ("true" is male) when sent.
     */
    private Object edit(Request request) {
        ServerState.Account account = request.user();
        if (account == null) return Request.notSignedIn();
        String nick = request.param("nickName").trim();
        if (nick.isEmpty()) return Request.fail(Request.REFUSED, "昵称不能为空");
        account.nickName = nick;
        if (!request.param("gender").isEmpty()) account.gender = Boolean.parseBoolean(request.param("gender"));
        return Request.ok(account.profile());
    }

    private Object redeem(Request request) {
        ServerState.Account account = request.user();
        if (account == null) return Request.notSignedIn();
        Redeem r = redeems.get(request.param("code").trim());
        if (r == null) return Request.fail(Request.REFUSED, "兑换码无效");
        if (r.used) return Request.fail(Request.REFUSED, "兑换码已被使用");
        r.used = true;
        PayEndpoints.UserPay u = pay.user(account.uid);
        String got;
        if (r.tickets > 0) {
            pay.grant(account, r.tickets, r.title, r.days);
            got = r.tickets + "书券";
        } else {
            PayEndpoints.Coupon c = new PayEndpoints.Coupon();
            for (PayEndpoints.Coupon o : u.coupons) c.dcid = Math.max(c.dcid, o.dcid);
            c.dcid++;
            c.amount = r.coupon;
            c.min_use_amount = r.min_use_amount;
            c.end_time = LocalDate.now().plusDays(r.days).toString();
            c.state = 1;
            u.coupons.add(c);
            got = r.coupon + "元优惠券";
        }
        Map<String, Object> answer = Request.ok(null);
        answer.put("message", "兑换成功，获得" + got);
        return answer;
    }

    private Object verifyCode(Request request) {
        String phone = request.param("phone");
        if (!phone.matches("1\\d{10}")) return Request.fail(Request.REFUSED, "手机号格式错误");
        verifyCodes.computeIfAbsent(phone, k -> String.format("%06d", random.nextInt(1000000)));
        return Request.ok(null);
    }

    private Object bindPhone(Request request) {
        ServerState.Account account = request.user();
        if (account == null) return Request.notSignedIn();
        String phone = request.param("phone");
        String code = verifyCodes.get(phone);
        if (code == null || !code.equals(request.param("code"))) return Request.fail(Request.REFUSED, "验证码错误");
        verifyCodes.remove(phone);
        account.phone = phone;
        return Request.ok(null);
    }

    private static class Redeem {
        String code;
        int tickets;
        String title;
        int coupon;
        int min_use_amount;
        int days;
        boolean used;
    }
}
