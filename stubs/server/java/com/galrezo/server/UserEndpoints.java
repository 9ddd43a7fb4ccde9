package com.galrezo.server;

import java.util.Map;

/**
 * Signing in and the user's profile.
 */
class UserEndpoints {
    private final ServerState state;

    UserEndpoints(StubServer server) {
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

    private Object info(Request request) {
        ServerState.Account account = request.user();
        return account == null ? Request.notSignedIn() : Request.ok(account.profile());
    }
}
