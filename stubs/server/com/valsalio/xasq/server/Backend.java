package com.valsalio.xasq.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.Clock;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * The backend replacement (a stand-in for the app's own server, which can't be had here): a small
 * HTTP server on a free loopback port that the app reaches through the JVM's proxy settings, with
 * an HTTPS side for the production API host (Tls). It keeps real state in memory (accounts with
 * the MD5 passwords the app sends, sessions, verification codes) and serves its content lists from
 * data.json beside it. Every reply is the app's envelope {"errCode","errMsg","msg","data"}.
 * Verification codes are random and printed on the console, its development outbox.
 */
public class Backend {

    /** errCode of a request whose token the server doesn't know (the app then logs out). */
    public static final String UNKNOWN_TOKEN = "10101";

    /** What the server keeps of one account. */
    static class User {
        String userId;
        String mobile = "";
        String areaCode = "";
        String areaName = "";
        String email = "";
        String password = "";
        String nickName = "";
        String headImg = "";
        String inviteCode;
        String inviterId;
        String fundPassword = "";
        int authStatus;
        int authLevel;
        int power;
        final Set<String> devices = new HashSet<>();
        final Map<String, String> platforms = new HashMap<>();
        final Set<String> tasksDone = new HashSet<>();
        final Map<String, BigDecimal> balances = new TreeMap<>();
        /** Power gained, newest first: taskName, createdOn, rewardPower. */
        final List<Map<String, Object>> powerRecords = new ArrayList<>();
        /** Notifications, newest first. */
        final List<Message> messages = new ArrayList<>();
    }

    /** A notification to a user: type 1001 level up, 1002 assets, 1003 community. */
    static class Message {
        int type;
        String title;
        String content;
        String createdOn;
        transient boolean read;
    }

    /** A refused request: its errCode and message. */
    static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: where it went, its parameters (query and form) and who sent it. */
    class Call {
        final String host;
        final String path;
        final Map<String, String> params = new HashMap<>();
        final boolean chinese;
        final String type;
        final byte[] body;
        private final String token;

        Call(HttpExchange exchange) throws IOException {
            host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            path = exchange.getRequestURI().getPath();
            token = exchange.getRequestHeaders().getFirst("token");
            chinese = String.valueOf(exchange.getRequestHeaders().getFirst("language")).startsWith("zh");
            parse(exchange.getRequestURI().getRawQuery());
            type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            body = read(exchange.getRequestBody());
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String query) throws IOException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        /** A parameter the request can't do without. */
        String need(String name) {
            String value = param(name);
            if (value.isEmpty()) {
                throw refuse("10001", "Missing " + name, "缺少参数 " + name);
            }
            return value;
        }

        /** The signed-in caller. */
        User user() {
            if (token == null || token.isEmpty()) {
                throw refuse("10100", "Please log in first", "请先登录");
            }
            User user = userOrNull();
            if (user == null) {
                throw refuse(UNKNOWN_TOKEN, "Your login has expired, please log in again", "登录已失效，请重新登录");
            }
            return user;
        }

        /** The signed-in caller, or null for a guest (or an unknown token). */
        User userOrNull() {
            String userId = token == null ? null : sessions.get(token);
            return userId == null ? null : users.get(userId);
        }

        /** A refusal with the message in the caller's language. */
        Refusal refuse(String code, String english, String chinese) {
            return new Refusal(code, this.chinese ? chinese : english);
        }
    }

    /** Answers one path: the returned object is the reply's data. */
    interface Route {
        Object answer(Call call);
    }

    /** The content the server ships, one file per part of the app. */
    private static final String[] DATA_FILES = {"data.json", "find.json", "withdraw.json", "mines.json"};
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final Tls tls;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    /** Files uploaded to the server, by the path it serves them at. */
    final Map<String, byte[]> files = new HashMap<>();
    private final Settings settings;
    final JsonObject data;
    final Home home;
    /** The server's clock, for the days of sign-in and daily tasks. */
    public Clock clock = Clock.systemDefaultZone();
    private int lastUserId = 10000;

    private Backend() throws IOException {
        data = new JsonObject();
        for (String file : DATA_FILES) {
            try (InputStream in = Backend.class.getResourceAsStream(file)) {
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    data.add(entry.getKey(), entry.getValue());
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        tls = new Tls(this::handle);
        Accounts.register(this);
        Wallet.register(this);
        home = Home.register(this);
        Find.register(this);
        Withdraw.register(this);
        settings = new Settings(this);
        Community.register(this);
        Mines.register(this);
    }

    /** Starts the server on a free loopback port and points the JVM's HTTP and HTTPS proxies at it. */
    public static Backend start() throws IOException {
        Backend backend = new Backend();
        backend.http.start();
        backend.tls.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + backend.http.getAddress().getPort());
        return backend;
    }

    public void stop() {
        http.stop(0);
        tls.stop();
    }

    /** The last code sent to this phone number or e-mail address with this template (the outbox). */
    public String code(String target, String template) {
        return codes.get(target + "|" + template);
    }

    /** Forgets every session, as a server does when logins expire. */
    public void endSessions() {
        sessions.clear();
    }

    /** Publishes a release of the app: versions below it are offered the upgrade. */
    public void release(int versionCode, boolean forced) {
        data.getAsJsonObject("release").addProperty("versionCode", "" + versionCode);
        data.getAsJsonObject("release").addProperty("forceUpgrade", forced ? 1 : 0);
    }

    /** Adds to the balance of the account with this phone number or e-mail address (for tests). */
    public void credit(String account, String currency, String amount) {
        credit(byLogin(account), currency, new BigDecimal(amount));
    }

    /** Lists a new currency, which has no icon yet (for tests). */
    public void listCurrency(String currency) {
        JsonObject listed = new JsonObject();
        listed.addProperty("currency", currency);
        data.getAsJsonArray("currencies").add(listed);
    }

    /** Stops offering withdrawal (for tests). */
    public void stopWithdrawals() {
        JsonArray offered = data.getAsJsonArray("withdrawCurrencies");
        while (offered.size() > 0) {
            offered.remove(0);
        }
    }

    /** Gives the account a fund password and an identity verification level (for tests). */
    public void secure(String account, String fundPassword, int authLevel) {
        byLogin(account).fundPassword = fundPassword;
        byLogin(account).authLevel = authLevel;
    }

    /** The reviewer's verdict on the identity application of the account with this phone or e-mail. */
    public void review(String account, boolean approved) {
        settings.review(byLogin(account), approved);
    }

    void route(Route route, String... paths) {
        for (String path : paths) {
            routes.put(path, route);
        }
    }

    /** Sends a new random code to a phone number or e-mail address. */
    void sendCode(String target, String template) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(target + "|" + template, code);
        System.out.println("[outbox] to " + target + " (" + template + "): verification code " + code);
    }

    /** Whether the code is the one last sent to the target with one of the templates; a used code is spent. */
    boolean checkCode(String target, String code, boolean spend, String... templates) {
        for (String template : templates) {
            String key = target + "|" + template;
            if (!code.isEmpty() && code.equals(codes.get(key))) {
                if (spend) {
                    codes.remove(key);
                }
                return true;
            }
        }
        return false;
    }

    User newUser() {
        User user = new User();
        user.userId = "" + (++lastUserId);
        do {
            user.inviteCode = String.format("%06d", random.nextInt(1000000));
        } while (byInviteCode(user.inviteCode) != null);
        users.put(user.userId, user);
        return user;
    }

    User byInviteCode(String inviteCode) {
        for (User user : users.values()) {
            if (user.inviteCode.equals(inviteCode)) {
                return user;
            }
        }
        return null;
    }

    /** The account with this phone number or e-mail address, or null. */
    User byLogin(String loginName) {
        for (User user : users.values()) {
            if (!loginName.isEmpty() && (loginName.equals(user.mobile) || loginName.equalsIgnoreCase(user.email))) {
                return user;
            }
        }
        return null;
    }

    /** A new session for the user: the reply to a login. */
    Map<String, Object> session(User user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.userId);
        Map<String, Object> login = new LinkedHashMap<>();
        login.put("accessToken", token);
        login.put("userId", user.userId);
        login.put("existLoginPwd", !user.password.isEmpty());
        return login;
    }

    /** Adds to a balance (a negative amount takes from it). */
    void credit(User user, String currency, BigDecimal amount) {
        BigDecimal balance = user.balances.containsKey(currency) ? user.balances.get(currency) : BigDecimal.ZERO;
        user.balances.put(currency, balance.add(amount));
    }

    /** Gives power for a task, with its record; crossing a level's threshold sends a notification. */
    void addPower(User user, int power, String taskName) {
        int before = level(user).get("userLevel").getAsInt();
        user.power += power;
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("taskName", taskName);
        record.put("createdOn", now());
        record.put("rewardPower", power);
        user.powerRecords.add(0, record);
        JsonObject level = level(user);
        if (level.get("userLevel").getAsInt() > before) {
            notify(user, 1001, "Level up", "You reached " + level.get("userLevelName").getAsString());
        }
    }

    /** Marks a task of data.json done, once (a daily one once a day), and gives its power and reward. */
    void doTask(User user, String code) {
        JsonArray found = list("tasks", "code", code);
        if (found.size() > 0 && user.tasksDone.add(taskKey(found.get(0).getAsJsonObject()))) {
            JsonObject task = found.get(0).getAsJsonObject();
            addPower(user, task.get("power").getAsInt(), task.get("taskName").getAsString());
            credit(user, task.get("currency").getAsString(), task.get("amount").getAsBigDecimal());
        }
    }

    /** What marks a task done: its code, and for a daily task the day too. */
    String taskKey(JsonObject task) {
        String code = task.get("code").getAsString();
        return task.get("kind").getAsString().equals("daily") ? code + "@" + today() : code;
    }

    /** The server's day, by its clock (tests may move the clock on). */
    LocalDate today() {
        return LocalDate.now(clock);
    }

    /** The user's level from data.json's thresholds, as the app's UserLevelBean reads it. */
    JsonObject level(User user) {
        JsonObject level = new JsonObject();
        JsonArray levels = data.getAsJsonArray("levels");
        for (int i = 0; i < levels.size(); i++) {
            JsonObject step = levels.get(i).getAsJsonObject();
            if (user.power >= step.get("power").getAsInt()) {
                level.addProperty("userLevel", step.get("level").getAsInt());
                level.addProperty("userLevelName", step.get("name").getAsString());
                JsonObject up = levels.get(Math.min(i + 1, levels.size() - 1)).getAsJsonObject();
                level.addProperty("upPower", up.get("power").getAsInt());
                level.addProperty("upLevelName", up.get("name").getAsString());
            }
        }
        level.addProperty("userPower", user.power);
        return level;
    }

    void notify(User user, int type, String title, String content) {
        Message message = new Message();
        message.type = type;
        message.title = title;
        message.content = content;
        message.createdOn = now();
        user.messages.add(0, message);
    }

    /** The server's clock as the app reads times: "yyyy-MM-dd HH:mm:ss". */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** The entries of a list in data.json whose field has the value. */
    JsonArray list(String name, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement item : data.getAsJsonArray(name)) {
            if (field == null || item.getAsJsonObject().get(field).getAsString().equals(value)) {
                found.add(item);
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange);
            if (call.host.equals(Tls.HOST) && !(exchange instanceof HttpsExchange)) {
                reply(exchange, 403, "text/plain", "HTTPS only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (files.containsKey(call.path)) {
                reply(exchange, 200, call.path.endsWith(".png") ? "image/png" : "image/jpeg", files.get(call.path));
                return;
            }
            if (call.path.matches(".*\\.(png|jpg|jpeg)$")) {
                reply(exchange, 200, "image/png", image(call.path));
                return;
            }
            Route route = routes.get(call.path);
            Map<String, Object> envelope = new LinkedHashMap<>();
            if (route == null) {
                envelope.put("errCode", "404");
                envelope.put("errMsg", "Not found: " + call.path);
                envelope.put("msg", "Not found: " + call.path);
                envelope.put("data", null);
            } else {
                try {
                    Object data;
                    synchronized (this) {
                        data = route.answer(call);
                    }
                    envelope.put("errCode", "200");
                    envelope.put("errMsg", "");
                    envelope.put("msg", "");
                    envelope.put("data", data);
                } catch (Refusal refusal) {
                    envelope.put("errCode", refusal.code);
                    envelope.put("errMsg", refusal.getMessage());
                    envelope.put("msg", refusal.getMessage());
                    envelope.put("data", null);
                }
            }
            reply(exchange, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A placeholder picture for an image path: one solid disc, its colour taken from the path. */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.85f)));
        g.fillOval(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
