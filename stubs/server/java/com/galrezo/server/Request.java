package com.galrezo.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A form request, and the answers the endpoints give: {code, message, data, ...}.
 */
public class Request {
    public static final int OK = 200;
    public static final int NOT_SIGNED_IN = 401;
    public static final int REFUSED = 400;

    private final StubServer server;
    private final Map<String, String> form;

    Request(StubServer server, Map<String, String> form) {
        this.server = server;
        this.form = form;
    }

    public String param(String name) {
        String value = form.get(name);
        return value == null ? "" : value;
    }

    public int intParam(String name, int defaultValue) {
        try {
            return Integer.parseInt(param(name));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The account the request's uid and token belong to, or null when they don't match a sign-in.
     */
    public ServerState.Account user() {
        return server.state.signedIn(param("uid"), param("token"));
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", OK);
        answer.put("message", "ok");
        answer.put("data", data);
        return answer;
    }

    public static Map<String, Object> fail(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }

    public static Map<String, Object> notSignedIn() {
        return fail(NOT_SIGNED_IN, "请先登录");
    }
}
