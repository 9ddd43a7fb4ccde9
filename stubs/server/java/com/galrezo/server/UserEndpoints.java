package com.galrezo.server;

import java.util.Map;

/**
 * Signing in and the user's profile.
 */
class UserEndpoints {

    static void register(StubServer server) {
        server.route("api/PersonalCenter/UserLogin", UserEndpoints::login);
        server.route("api/PersonalCenter/Info", UserEndpoints::info);
        server.route("api/PersonalCenter/UserStatus", UserEndpoints::info);
    }

    private static Object login(Request request) {
        ServerState.Account account = stateOf(request).byPhone(request.param("phone"));
        if (account == null || !account.password.equals(request.param("password"))) {
            return Request.fail(Request.REFUSED, "手机号或密码错误");
        }
        Map<String, Object> answer = Request.ok(account.profile());
        answer.put("token", stateOf(request).signIn(account));
        return answer;
    }

    private static Object info(Request request) {
        ServerState.Account account = request.user();
        return account == null ? Request.notSignedIn() : Request.ok(account.profile());
    }

    private static ServerState stateOf(Request request) {
        return request.server().state;
    }
}
