package com.galrezo.server;

import java.util.Map;

/**
 * Signing in and the user's profile.
 */
class UserEndpoints {
    private final StubServer server;
    private final ServerState state;

    UserEndpoints(StubServer server) {
        this.server = server;
        state = server.state;
        server.route("api/PersonalCenter/UserLogin", this::login);
        server.route("api/PersonalCenter/Info", this::info);
        server.route("api/PersonalCenter/UserStatus", this::info);
    }

    private Object login(Request request) {
        ServerState.Account account = state.byPhone(request.param("phone"));
        if (account == null || !account.password.equals(request.param("password"))) {
            return Request.fail(Request.REFUSED, "手机号或密码错误");
        }
        Map<String, Object> answer = Request.ok(account.profile());
        answer.put("token", state.signIn(account));
        return answer;
    }

    /**
     * The profile, its balances carrying the ticket counts PayEndpoints keeps, and the token (the
     * me tab stores it again).
     */
    @SuppressWarnings("unchecked")
    private Object info(Request request) {
        ServerState.Account account = request.user();
        if (account == null) return Request.notSignedIn();
        Map<String, Object> profile = account.profile();
        Map<String, Object> money = (Map<String, Object>) profile.get("data");
        PayEndpoints.UserPay pay = server.pay.user(account.uid);
        money.put("ticketCount", pay.ticketCount);
        money.put("todayRecomm", pay.todayRecomm);
        money.put("gradeTicketCount", pay.gradeTicketCount);
        Map<String, Object> answer = Request.ok(profile);
        answer.put("token", request.param("token"));
        return answer;
    }
}
