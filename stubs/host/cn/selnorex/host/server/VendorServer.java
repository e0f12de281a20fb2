/*
 * An in-memory HTTP service on the loopback interface: start binds a free port and routes every
 * request through handle, which answers GETs straight from the files map and passes POST bodies to
 * answer while holding this object's lock. answer handles uploadImage before any JSON parsing and
 * lets register3Plus, login, thirdLogin and forgetPassword through without a token; other paths
 * reach withToken only when the Authorization header's Bearer token maps to an account, and an
 * unknown path with a valid token gets a 404. A RuntimeException in any handler becomes a 500
 * carrying the exception text, and a request's seq value is copied into JSON replies that answer
 * builds. Every handler shares one nextId counter for user, DD, relation and avatar ids, and reads
 * and writes the accounts, tokens, dds and relations maps, so leaderboard and friend calls need an
 * account that has already registered or logged in. The public add methods and signInElsewhere
 * change the same state under the same lock.
 */
package cn.selnorex.host.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stands in for the vendor web server that the app's PServer talks to (base URL given to
 * ServerAppContext.init). It runs on 127.0.0.1 beside the app in tests and in the start command and
 * keeps, in memory: accounts with passwords and profiles, one token per account, the leaderboard
 * identities (DDs), friend relations with their status, the device paired to each account, sport /
 * sleep / heart-rate records (seeded by the add methods or uploaded by the app), avatars, and the firmware list with
 * the files it serves.
 * <p>
 * Every call is a JSON POST to the path that PServer's Urls names, answered as {code, msg, seq, ...}
 * from that state: 1111 success, 2005 no DD yet, 2018 wrong password, 8002 account exists, 8003 no
 * such account, 9318 no such paired device, 5001 bad parameters, -9526 missing or unknown token.
 * Files are plain GETs of firmware/NAME and avatar/NAME.
 */
public class VendorServer {

    static final int OK = 1111, NO_DD = 2005, WRONG_PASSWORD = 2018, PARAM_ERROR = 5001,
            ACCOUNT_EXISTS = 8002, NO_ACCOUNT = 8003, NO_DEVICE = 9318, TOKEN_INVALID = -9526;

    /** Daily step counts that earn a medal, best first: diamond, gold, silver, bronze. */
    private static final int[] MEDAL_STEPS = {20000, 15000, 10000, 5000};
    private static final String[] MEDALS = {"diamond", "gold", "silver", "bronze"};
    private static final String[] FIRMWARE_PARTS = {"N", "R", "T", "H", "K", "A", "TE"};

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final Gson gson = new Gson();
    private final HttpServer http;
    private long nextId = 1;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<Long, DD> dds = new LinkedHashMap<>();
    private final Map<Long, Relation> relations = new LinkedHashMap<>();
    private final List<JsonObject> firmware = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();

    static class Account {
        String accountId, password, platform, iconUrl;
        long userId, userInfoId;
        JsonObject profile = new JsonObject();
        JsonObject device;
        int resetMails;
        final List<JsonObject> sport = new ArrayList<>(), sleep = new ArrayList<>(), heartRate = new ArrayList<>();
    }

    static class DD {
        long ddId;
        Account account;
        String userName, deviceType, iconUrl;
    }

    static class Relation {
        long memberId, fromDd, toDd;
        /** 0 pending, 1 friends, 2 rejected */
        int status;
    }

    private VendorServer(HttpServer http) {
        this.http = http;
    }

    /** Starts on a free port of 127.0.0.1. */
    public static VendorServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        VendorServer server = new VendorServer(http);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    /** Base URL, to be set as the client's server setting (ServerAppContext.URL_PROPERTY). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Puts a firmware file on offer: part is N, R, T, H, K, A or TE; deviceType as PSP stores it (LITE, HR, VIBE). */
    public synchronized void addFirmware(String deviceType, String part, String version, String build, int byforce,
                                         String fileName, byte[] content) {
        JsonObject fw = new JsonObject();
        fw.addProperty("deviceType", deviceType);
        fw.addProperty("part", part);
        fw.addProperty("version", version);
        fw.addProperty("build", build);
        fw.addProperty("byforce", byforce);
        fw.addProperty("file", fileName);
        firmware.add(fw);
        files.put("firmware/" + fileName, content);
    }

    /** A day's sport summary of an account (date yyyy-MM-dd, or the day's start yyyy-MM-dd HH:mm:ss; GMT+8). */
    public synchronized void addSport(String accountId, String date, int step, int calories, int distance, int sportTime) {
        JsonObject r = record(date.length() > 10 ? date : date + " 00:00:00", date.substring(0, 10) + " 23:59:59");
        r.addProperty("sportType", 0);
        r.addProperty("step", step);
        r.addProperty("calories", calories);
        r.addProperty("distance", distance);
        r.addProperty("sportTime", sportTime);
        account(accountId).sport.add(r);
    }

    /** One night of an account ("yyyy-MM-dd HH:mm:ss", GMT+8; durations in minutes). */
    public synchronized void addSleep(String accountId, String startTime, String endTime, int deep, int light, int awake) {
        JsonObject r = record(startTime, endTime);
        r.addProperty("deepDuration", deep);
        r.addProperty("lightDuration", light);
        r.addProperty("awakeDuration", awake);
        r.addProperty("sleepDuration", deep + light);
        r.addProperty("totalDuration", deep + light + awake);
        r.addProperty("awakeCount", awake > 0 ? 1 : 0);
        // into bed, deep, light, awake, out of bed: the entries that the app reads the night from
        JsonArray details = new JsonArray();
        LocalDateTime start = LocalDateTime.parse(startTime, TIME);
        int[][] entries = {{16, 0}, {0, 0}, {1, deep}, {2, deep + light}, {17, deep + light + awake}};
        for (int[] entry : entries) {
            if (entry[0] == 2 && awake == 0) continue;
            JsonObject d = new JsonObject();
            d.addProperty("startTime", start.plusMinutes(entry[1]).format(TIME));
            d.addProperty("status", entry[0]);
            details.add(d);
        }
        r.add("details", details);
        account(accountId).sleep.add(r);
    }

    /** A heart-rate average of an account over a period ("yyyy-MM-dd HH:mm:ss", GMT+8). */
    public synchronized void addHeartRate(String accountId, String startTime, String endTime, int heartAvg) {
        JsonObject r = record(startTime, endTime);
        r.addProperty("heartAvg", heartAvg);
        account(accountId).heartRate.add(r);
    }

    /** The account signs in on another phone: it gets a new token, and the one it had stops working. */
    public synchronized void signInElsewhere(String accountId) {
        loggedIn(account(accountId));
    }

    /** The avatar an account uploaded last, or null. */
    public synchronized byte[] avatar(String accountId) {
        String name = account(accountId).iconUrl;
        return name == null ? null : files.get(name);
    }

    private Account account(String accountId) {
        Account a = accounts.get(accountId);
        if (a == null) throw new IllegalArgumentException("no account " + accountId);
        return a;
    }

    private static JsonObject record(String startTime, String endTime) {
        JsonObject r = new JsonObject();
        r.addProperty("startTime", startTime);
        r.addProperty("endTime", endTime);
        return r;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] file;
                synchronized (this) {
                    file = files.get(path);
                }
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file);
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            JsonObject reply;
            synchronized (this) {
                reply = answer(path, ex, body);
            }
            if (reply == null) {
                send(ex, 404, new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(ex, 200, gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private JsonObject answer(String path, HttpExchange ex, byte[] body) {
        if (path.equals("account/uploadImage")) {
            Account me = tokenAccount(ex);
            return me == null ? code(TOKEN_INVALID, "token invalid") : uploadImage(me, ex, body);
        }
        JsonObject req = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        if (req == null) req = new JsonObject();
        JsonObject reply;
        switch (path) {
            case "account/register3Plus": reply = register(req); break;
            case "account/login": reply = login(req); break;
            case "account/thirdLogin": reply = thirdLogin(req); break;
            case "account/forgetPassword": reply = forgetPassword(req); break;
            default:
                Account me = tokenAccount(ex);
                if (me == null) {
                    reply = code(TOKEN_INVALID, "token invalid");
                } else {
                    reply = withToken(path, me, req, ex);
                    if (reply == null) return null;
                }
        }
        if (req.has("seq")) reply.add("seq", req.get("seq"));
        return reply;
    }

    private JsonObject withToken(String path, Account me, JsonObject req, HttpExchange ex) {
        switch (path) {
            case "account/modifyPassword": return modifyPassword(me, req);
            case "account/accountEdit": return accountEdit(me, req);
            case "account/accountDelete": return accountDelete(me, req);
            case "leard/queryDDID": return queryDDID(req);
            case "leard/createDD": return createDD(me, req);
            case "leard/getLeardToday": return leardToday(req);
            case "leard/getPendingFriend": return pendingFriends(req);
            case "leard/handleFriend": return handleFriend(me, req);
            case "leard/followFriend": return addFriend(me, req, 1);
            case "leard/inviteFriend": return addFriend(me, req, 0);
            case "leard/queryJoin": return queryJoin(req);
            case "leard/queryTotalMedal": return totalMedal(req);
            case "device/getPairDevice": return getPairDevice(me, req);
            case "device/pair": return pair(me, req);
            case "device/unPair": return unPair(me, req);
            case "device/uploadDeviceVersion": return uploadDeviceVersion(me, req);
            case "device/firmwareVersionNew": return firmwareList(ex);
            case "sport/getSportData": return records("details", me.sport, req);
            case "sport/getSleepData": return records("sleeps", me.sleep, req);
            case "sport/getHeartRateData": return records("details", me.heartRate, req);
            case "sport/uploadSportData": return upload(me, req, "details", me.sport);
            case "sport/uploadSleepData": return upload(me, req, "sleeps", me.sleep);
            case "sport/uploadHeartRateData": return upload(me, req, "details", me.heartRate);
            default: return null;
        }
    }

    private Account tokenAccount(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth == null || !auth.startsWith("Bearer ") ? null : tokens.get(auth.substring(7));
    }

    private static JsonObject code(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject ok() {
        return code(OK, "ok");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject register(JsonObject req) {
        String id = str(req, "accountId"), password = str(req, "accountPassword");
        if (id.isEmpty() || password.isEmpty()) return code(PARAM_ERROR, "accountId and accountPassword needed");
        if (accounts.containsKey(id)) return code(ACCOUNT_EXISTS, "account exists");
        Account a = newAccount(id, null);
        a.password = password;
        for (String key : new String[]{"userName", "firstName", "lastName", "nickname", "sex", "height", "heightUnit",
                "weight", "weightUnit", "birthday"}) {
            if (req.has(key)) a.profile.add(key, req.get(key));
        }
        // an account registered here has its DD from the start
        newDD(a).userName = str(a.profile, "userName");
        return loggedIn(a);
    }

    private Account newAccount(String accountId, String platform) {
        Account a = new Account();
        a.accountId = accountId;
        a.platform = platform;
        a.userId = nextId++;
        a.userInfoId = nextId++;
        accounts.put(accountId, a);
        return a;
    }

    /** A new token for the account; its earlier token stops working. */
    private JsonObject loggedIn(Account a) {
        tokens.values().removeIf(t -> t == a);
        String token = UUID.randomUUID().toString();
        tokens.put(token, a);
        JsonObject o = ok();
        o.addProperty("token", token);
        o.addProperty("accountId", a.accountId);
        o.addProperty("userId", a.userId);
        o.addProperty("userInfoId", a.userInfoId);
        o.addProperty("userName", str(a.profile, "userName"));
        for (String key : new String[]{"sex", "height", "weight", "birthday"}) {
            if (a.profile.has(key)) o.add(key, a.profile.get(key));
        }
        return o;
    }

    private JsonObject login(JsonObject req) {
        Account a = accounts.get(str(req, "accountId"));
        if (a == null || a.password == null) return code(NO_ACCOUNT, "no such account");
        if (!a.password.equals(str(req, "accountPassword"))) return code(WRONG_PASSWORD, "wrong password");
        return loggedIn(a);
    }

    /** Facebook / Google / Twitter / WeChat: the platform's user id names the account, made at first login. */
    private JsonObject thirdLogin(JsonObject req) {
        String platform = str(req, "platform"), id = str(req, "id");
        if (platform.isEmpty() || id.isEmpty()) return code(PARAM_ERROR, "platform and id needed");
        String accountId = id + "@" + platform;
        Account a = accounts.get(accountId);
        if (a == null) {
            a = newAccount(accountId, platform);
            a.profile.addProperty("userName", id);
        }
        return loggedIn(a);
    }

    private JsonObject forgetPassword(JsonObject req) {
        Account a = accounts.get(str(req, "accountId"));
        if (a == null || a.password == null) return code(NO_ACCOUNT, "no such account");
        a.resetMails++;
        return ok();
    }

    private JsonObject modifyPassword(Account me, JsonObject req) {
        if (!me.accountId.equals(str(req, "accountId"))) return code(PARAM_ERROR, "not your account");
        if (me.password == null || !me.password.equals(str(req, "oldPassword"))) return code(WRONG_PASSWORD, "wrong password");
        if (str(req, "newPassword").isEmpty()) return code(PARAM_ERROR, "newPassword needed");
        me.password = str(req, "newPassword");
        return ok();
    }

    private JsonObject accountEdit(Account me, JsonObject req) {
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            if (!e.getKey().equals("seq")) me.profile.add(e.getKey(), e.getValue());
        }
        if (req.has("year")) {
            Calendar birthday = new GregorianCalendar((int) num(req, "year"), (int) num(req, "month") - 1, (int) num(req, "day"));
            me.profile.addProperty("birthday", birthday.getTimeInMillis());
        }
        DD dd = ddOf(me);
        if (dd != null && !str(req, "userName").isEmpty()) dd.userName = str(req, "userName");
        return ok();
    }

    /** Keeps the first part of a multipart/form-data body as the account's avatar. */
    private JsonObject uploadImage(Account me, HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return code(PARAM_ERROR, "multipart body needed");
        byte[] boundary = ("\r\n--" + type.substring(b + 9)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0) + 4;
        int end = indexOf(body, boundary, start);
        if (start < 4 || end < 0 || end == start) return code(PARAM_ERROR, "empty image");
        byte[] image = new byte[end - start];
        System.arraycopy(body, start, image, 0, image.length);
        String name = "avatar/" + me.userId + "-" + (nextId++) + ".jpg";
        files.put(name, image);
        me.iconUrl = name;
        DD dd = ddOf(me);
        if (dd != null) dd.iconUrl = name;
        JsonObject o = ok();
        o.addProperty("iconUrl", name);
        return o;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }

    private JsonObject accountDelete(Account me, JsonObject req) {
        if (!me.accountId.equals(str(req, "accountId"))) return code(PARAM_ERROR, "not your account");
        accounts.remove(me.accountId);
        tokens.values().removeIf(t -> t == me);
        DD dd = ddOf(me);
        if (dd != null) {
            dds.remove(dd.ddId);
            relations.values().removeIf(r -> r.fromDd == dd.ddId || r.toDd == dd.ddId);
        }
        return ok();
    }

    // ---------------------------------------------------------------- leaderboard and friends

    private DD ddOf(Account a) {
        for (DD dd : dds.values()) if (dd.account == a) return dd;
        return null;
    }

    private static JsonObject ddReply(DD dd) {
        JsonObject o = ok();
        o.addProperty("ddId", dd.ddId);
        return o;
    }

    private JsonObject queryDDID(JsonObject req) {
        Account a = accounts.get(str(req, "accountId"));
        if (a == null) return code(NO_ACCOUNT, "no such account");
        DD dd = ddOf(a);
        return dd == null ? code(NO_DD, "no DD yet") : ddReply(dd);
    }

    private JsonObject createDD(Account me, JsonObject req) {
        Account a = accounts.get(str(req, "accountId"));
        if (a == null) return code(NO_ACCOUNT, "no such account");
        if (a != me) return code(PARAM_ERROR, "not your account");
        DD dd = ddOf(a);
        if (dd == null) dd = newDD(a);
        dd.userName = str(req, "userName").isEmpty() ? str(a.profile, "userName") : str(req, "userName");
        dd.deviceType = str(req, "deviceType");
        dd.iconUrl = a.iconUrl != null ? a.iconUrl : str(req, "iconUrl");
        return ddReply(dd);
    }

    private DD newDD(Account a) {
        DD dd = new DD();
        dd.ddId = nextId++;
        dd.account = a;
        dds.put(dd.ddId, dd);
        return dd;
    }

    private Relation relation(long ddA, long ddB) {
        for (Relation r : relations.values()) {
            if ((r.fromDd == ddA && r.toDd == ddB) || (r.fromDd == ddB && r.toDd == ddA)) return r;
        }
        return null;
    }

    /** Sport records (day summaries or uploaded ones) of the account between two dates (yyyy-MM-dd, both included). */
    private static List<JsonObject> days(Account a, String start, String end) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : a.sport) {
            String date = str(r, "startTime").substring(0, 10);
            if (num(r, "sportType") == 0 && date.compareTo(start) >= 0 && date.compareTo(end) <= 0) list.add(r);
        }
        return list;
    }

    /** Me and my friends with their sport totals in the period, most steps first. */
    private JsonObject leardToday(JsonObject req) {
        DD me = dds.get(num(req, "ddId"));
        if (me == null) return code(NO_DD, "no DD yet");
        String start = str(req, "queryDateStart"), end = str(req, "queryDateEnd");
        List<JsonObject> members = new ArrayList<>();
        members.add(member(me, 0, start, end));
        for (Relation r : relations.values()) {
            if (r.status == 1 && (r.fromDd == me.ddId || r.toDd == me.ddId)) {
                DD friend = dds.get(r.fromDd == me.ddId ? r.toDd : r.fromDd);
                members.add(member(friend, r.memberId, start, end));
            }
        }
        members.sort(Comparator.comparingLong((JsonObject m) -> num(m, "sportsStep")).reversed());
        int count = (int) Math.max(1, num(req, "pageCount")), from = (int) (Math.max(1, num(req, "pageIndex")) - 1) * count;
        JsonArray details = new JsonArray();
        for (int i = from; i < members.size() && i < from + count; i++) details.add(members.get(i));
        JsonObject o = ok();
        o.add("details", details);
        return o;
    }

    private JsonObject member(DD dd, long memberId, String start, String end) {
        int step = 0, calorie = 0, distance = 0, time = 0;
        String update = "";
        for (JsonObject r : days(dd.account, start, end)) {
            step += num(r, "step");
            calorie += num(r, "calories");
            distance += num(r, "distance");
            time += num(r, "sportTime");
            if (str(r, "endTime").compareTo(update) > 0) update = str(r, "endTime");
        }
        JsonObject m = person(dd);
        m.addProperty("memberId", memberId);
        m.addProperty("isPraise", 0);
        m.addProperty("praiseCount", 0);
        m.addProperty("sportsStep", step);
        m.addProperty("sportsCalorie", calorie);
        m.addProperty("sportsDistance", distance);
        m.addProperty("activeTime", time);
        m.addProperty("updateTime", update);
        m.addProperty("dataDate", end);
        return m;
    }

    private static JsonObject person(DD dd) {
        JsonObject m = new JsonObject();
        m.addProperty("ddId", dd.ddId);
        m.addProperty("userName", dd.userName);
        m.addProperty("iconUrl", dd.iconUrl);
        m.addProperty("gender", num(dd.account.profile, "sex"));
        return m;
    }

    /** Invitations waiting for this DD's answer. */
    private JsonObject pendingFriends(JsonObject req) {
        long ddId = num(req, "ddId");
        if (!dds.containsKey(ddId)) return code(NO_DD, "no DD yet");
        JsonArray friends = new JsonArray();
        for (Relation r : relations.values()) {
            if (r.toDd == ddId && r.status == 0) {
                JsonObject f = person(dds.get(r.fromDd));
                f.addProperty("memberId", r.memberId);
                friends.add(f);
            }
        }
        JsonObject o = ok();
        o.add("friends", friends);
        return o;
    }

    /** status 1 accept, 2 reject (both by the invited one), 3 delete (either side). */
    private JsonObject handleFriend(Account me, JsonObject req) {
        Relation r = relations.get(num(req, "memberId"));
        DD mine = ddOf(me);
        if (r == null || mine == null || (r.fromDd != mine.ddId && r.toDd != mine.ddId)) {
            return code(PARAM_ERROR, "no such friend");
        }
        int status = (int) num(req, "status");
        if (status == 3) {
            relations.remove(r.memberId);
        } else if ((status == 1 || status == 2) && r.toDd == mine.ddId && r.status == 0) {
            r.status = status;
        } else {
            return code(PARAM_ERROR, "cannot set status " + status);
        }
        return ok();
    }

    /** inviteFriend makes a pending relation, followFriend a friendship at once. */
    private JsonObject addFriend(Account me, JsonObject req, int status) {
        DD mine = dds.get(num(req, "ddId")), friend = dds.get(num(req, "friendId"));
        if (mine == null || mine.account != me) return code(NO_DD, "no DD yet");
        if (friend == null || friend == mine) return code(PARAM_ERROR, "no such DD");
        Relation r = relation(mine.ddId, friend.ddId);
        if (r == null) {
            r = new Relation();
            r.memberId = nextId++;
            relations.put(r.memberId, r);
        }
        if (r.status != 1) {
            r.fromDd = mine.ddId;
            r.toDd = friend.ddId;
            r.status = status;
        }
        JsonObject o = ok();
        o.addProperty("memberId", r.memberId);
        return o;
    }

    /** Other DDs whose account id or name contains the text, with their relation to me. */
    private JsonObject queryJoin(JsonObject req) {
        String byId = str(req, "accountId").toLowerCase(Locale.ROOT), byName = str(req, "userName").toLowerCase(Locale.ROOT);
        long myDd = num(req, "myDdId");
        JsonArray list = new JsonArray();
        for (DD dd : dds.values()) {
            boolean hit = (!byId.isEmpty() && dd.account.accountId.toLowerCase(Locale.ROOT).contains(byId))
                    || (!byName.isEmpty() && dd.userName != null && dd.userName.toLowerCase(Locale.ROOT).contains(byName));
            if (dd.ddId == myDd || !hit) continue;
            Relation r = relation(myDd, dd.ddId);
            JsonObject m = person(dd);
            m.addProperty("accountId", dd.account.accountId);
            m.addProperty("memberId", r == null ? 0 : r.memberId);
            m.addProperty("isFriend", r == null ? -1 : r.status);
            list.add(m);
        }
        JsonObject o = ok();
        o.add("accounts", list);
        return o;
    }

    /** One medal a day by the day's steps (MEDAL_STEPS), with the last date of each kind. */
    private JsonObject totalMedal(JsonObject req) {
        DD dd = dds.get(num(req, "ddId"));
        if (dd == null) return code(NO_DD, "no DD yet");
        int[] sums = new int[MEDALS.length];
        String[] dates = new String[MEDALS.length];
        Map<String, Long> daySteps = new TreeMap<>();
        for (JsonObject r : days(dd.account, "", "9999")) daySteps.merge(str(r, "startTime").substring(0, 10), num(r, "step"), Long::sum);
        for (Map.Entry<String, Long> day : daySteps.entrySet()) {
            for (int i = 0; i < MEDALS.length; i++) {
                if (day.getValue() >= MEDAL_STEPS[i]) {
                    sums[i]++;
                    dates[i] = day.getKey();
                    break;
                }
            }
        }
        JsonObject o = ok();
        int total = 0;
        for (int i = 0; i < MEDALS.length; i++) {
            total += sums[i];
            o.addProperty(MEDALS[i] + "Sum", sums[i]);
            o.addProperty(MEDALS[i] + "Date", dates[i] == null ? "" : dates[i]);
        }
        o.addProperty("total", total);
        return o;
    }

    // ---------------------------------------------------------------- devices and firmware

    private JsonObject getPairDevice(Account me, JsonObject req) {
        String type = str(req, "deviceType");
        JsonObject o = ok();
        if (me.device != null && (type.isEmpty() || type.equals(str(me.device, "deviceType")))) o.add("device", me.device);
        return o;
    }

    /** One device per account, one account per device: pairing takes the device from any other account. */
    private JsonObject pair(Account me, JsonObject req) {
        String deviceId = str(req, "deviceId");
        if (deviceId.isEmpty()) return code(PARAM_ERROR, "deviceId needed");
        for (Account a : accounts.values()) {
            if (a.device != null && deviceId.equals(str(a.device, "deviceId"))) a.device = null;
        }
        JsonObject device = req.deepCopy();
        device.remove("seq");
        device.addProperty("userInfoId", me.userInfoId);
        me.device = device;
        return ok();
    }

    private JsonObject unPair(Account me, JsonObject req) {
        JsonElement ids = req.get("deviceIds");
        if (me.device == null || ids == null || !ids.isJsonArray()) return code(NO_DEVICE, "no paired device");
        for (JsonElement id : ids.getAsJsonArray()) {
            if (!id.isJsonNull() && id.getAsString().equals(str(me.device, "deviceId"))) {
                me.device = null;
                return ok();
            }
        }
        return code(NO_DEVICE, "no such paired device");
    }

    private JsonObject uploadDeviceVersion(Account me, JsonObject req) {
        if (me.device == null || !str(me.device, "deviceId").equals(str(req, "deviceId"))) {
            return code(NO_DEVICE, "no such paired device");
        }
        me.device.addProperty("deviceVersion", str(req, "deviceVersion"));
        return ok();
    }

    /** Every firmware of the device type, per part, oldest first; downloadUrl points back at this server. */
    private JsonObject firmwareList(HttpExchange ex) {
        String query = ex.getRequestURI().getRawQuery(), type = "";
        if (query != null && query.startsWith("deviceType=")) type = URLDecoder.decode(query.substring(11), StandardCharsets.UTF_8);
        JsonObject parts = new JsonObject();
        for (String part : FIRMWARE_PARTS) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject fw : firmware) {
                if (type.equals(str(fw, "deviceType")) && part.equals(str(fw, "part"))) list.add(fw);
            }
            list.sort(Comparator.comparingDouble(fw -> Double.parseDouble(str(fw, "version"))));
            JsonArray array = new JsonArray();
            for (JsonObject fw : list) {
                JsonObject v = new JsonObject();
                v.addProperty("version", str(fw, "version"));
                v.addProperty("build", str(fw, "build"));
                v.addProperty("byforce", num(fw, "byforce"));
                v.addProperty("downloadUrl", url() + "firmware/" + str(fw, "file"));
                array.add(v);
            }
            parts.add(part, array);
        }
        JsonObject o = ok();
        o.add("firmwareVersion", parts);
        return o;
    }

    // ---------------------------------------------------------------- data history

    /**
     * Keeps the caller's uploaded records as the downloads hand them back; a record with the same startTime (and
     * sportType) as a kept one replaces it. Every record needs its startTime.
     */
    private JsonObject upload(Account me, JsonObject req, String name, List<JsonObject> all) {
        if (!me.accountId.equals(str(req, "accountId"))) return code(PARAM_ERROR, "not your account");
        JsonElement list = req.get(name);
        if (list == null || !list.isJsonArray()) return code(PARAM_ERROR, name + " needed");
        for (JsonElement e : list.getAsJsonArray()) {
            if (!e.isJsonObject() || str(e.getAsJsonObject(), "startTime").isEmpty()) return code(PARAM_ERROR, "startTime needed");
        }
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            all.removeIf(old -> str(old, "startTime").equals(str(r, "startTime")) && num(old, "sportType") == num(r, "sportType"));
            all.add(r);
        }
        return ok();
    }

    /** The caller's records that start within [startTime, endTime] ("yyyy-MM-dd HH:mm:ss", GMT+8). */
    private JsonObject records(String name, List<JsonObject> all, JsonObject req) {
        String start = str(req, "startTime"), end = str(req, "endTime");
        JsonArray list = new JsonArray();
        for (JsonObject r : all) {
            String time = str(r, "startTime");
            if (time.compareTo(start) >= 0 && time.compareTo(end) <= 0) list.add(r);
        }
        JsonObject o = ok();
        o.add(name, list);
        return o;
    }
}
