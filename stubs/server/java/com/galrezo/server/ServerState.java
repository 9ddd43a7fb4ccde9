package com.galrezo.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The server's data, read from its data files, and what changes while it runs.
 */
public class ServerState {
    private static final Gson GSON = new Gson();

    private final String dataDir;
    /**
     * Accounts by uid.
     */
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /**
     * books.json: "books" (each with its "chapters"), "categories", "charts", "hotWords".
     */
    public final JsonObject catalog;
    private final Map<String, String> tokens = new LinkedHashMap<>();

    ServerState(String dataDir) throws IOException {
        this.dataDir = dataDir;
        for (JsonElement e : read("users.json").getAsJsonArray()) {
            Account account = GSON.fromJson(e, Account.class);
            accounts.put(account.uid, account);
        }
        catalog = read("books.json").getAsJsonObject();
    }

    public List<JsonObject> books() {
        List<JsonObject> books = new ArrayList<>();
        for (JsonElement e : catalog.getAsJsonArray("books")) {
            books.add(e.getAsJsonObject());
        }
        return books;
    }

    /**
     * The book with that id, or null.
     */
    public JsonObject book(String id) {
        for (JsonObject book : books()) {
            if (book.get("id").getAsString().equals(id)) return book;
        }
        return null;
    }

    /**
     * A data file as a JSON tree.
     */
    public JsonElement read(String name) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataDir, name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    /**
     * The form records carry times in.
     */
    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /**
     * A time in TIME's form, in milliseconds; 0 when it is not one.
     */
    public static long time(String text) {
        try {
            return LocalDateTime.parse(text, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            return 0;
        }
    }

    public Account byPhone(String phone) {
        for (Account account : accounts.values()) {
            if (account.phone.equals(phone)) return account;
        }
        return null;
    }

    public String signIn(Account account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account.uid);
        return token;
    }

    public Account signedIn(String uid, String token) {
        return uid.equals(tokens.get(token)) ? accounts.get(uid) : null;
    }

    /**
     * A user: the profile from users.json, and the balances that start at nothing.
     */
    public static class Account {
        public String uid;
        public String phone;
        public String password;
        public String nickName;
        public String avatar;
        public boolean gender;
        public int integration;
        public double vipMoney;
        public int extcredits2;
        /**
         * "0" no VIP; else the VIP order's type, ending at vipExpiredTime.
         */
        public String orderType = "0";
        public String vipExpiredTime = "";
        /**
         * The user has paid before (a VIP is paying too).
         */
        public boolean paying;
        /**
         * The user claimed the reward for praising the app in a store.
         */
        public boolean hasPraise;

        /**
         * A VIP whose end has passed.
         */
        public boolean vipExpired() {
            return !"0".equals(orderType) && time(vipExpiredTime) <= System.currentTimeMillis();
        }

        public Map<String, Object> profile() {
            Map<String, Object> orderInfo = new LinkedHashMap<>();
            orderInfo.put("orderType", orderType);
            orderInfo.put("hasExpired", vipExpired());
            orderInfo.put("expiredTime", vipExpiredTime);
            Map<String, Object> money = new LinkedHashMap<>();
            money.put("vipMoney", String.valueOf(vipMoney));
            money.put("extcredits2", String.valueOf(extcredits2));
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("uid", uid);
            user.put("nickName", nickName);
            user.put("avatar", avatar);
            user.put("account", phone);
            user.put("mob", phone);
            user.put("integration", String.valueOf(integration));
            user.put("gender", gender);
            user.put("paying", paying || !"0".equals(orderType));
            user.put("hasPraise", hasPraise);
            user.put("orderInfo", orderInfo);
            user.put("data", money);
            return user;
        }
    }
}
