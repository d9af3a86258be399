// Stand-in for the app's backend (https://api.service.example/ in the code): a small HTTP server on 127.0.0.1
// that keeps its state in memory, seeded from backend-seed.json, and answers {code, msg, result}.
package com.sysalio.indong.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    /** One endpoint: reads the request fields and answers with ok(...) / fail(...) (or an HTML string). */
    public interface Endpoint {
        Object answer(Map<String, String> p) throws Exception;
    }

    public static final String SEED = "backend-seed.json";
    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    /** All state: users, regions, explains ... (arrays of objects whose keys are the app's model fields). */
    final JsonObject data;
    private final Map<String, String> verifyCodes = new HashMap<>();
    /** Uploaded files by path (see readBody). */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Calls answered with HTTP 401: call -> {loginName, the access token it was expired with} (see expireToken). */
    final Map<String, String[]> expiredTokens = new HashMap<>();

    public BackendServer(int port) throws IOException {
        data = gson.fromJson(readSeed(), JsonObject.class);
        for (JsonElement u : array("users")) {
            withUserDefaults(u.getAsJsonObject());
        }
        userEndpoints();
        settingEndpoints();
        StartEndpoints.register(this);
        HomeEndpoints.register(this);
        AccountEndpoints.register(this);
        TrainEndpoints.register(this);
        RecordEndpoints.register(this);
        MallEndpoints.register(this);
        CommunityEndpoints.register(this);
        UserCentreEndpoints.register(this);
        SystemEndpoints.register(this);
        CartEndpoints.register(this);
        MessageEndpoints.register(this);
        OrderEndpoints.register(this);
        CoinEndpoints.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on a free loopback port and points the app at it (system property indong.api.base). */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer(0);
        System.setProperty("indong.api.base", server.baseUrl());
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Starts the server (on the port given as first argument, else a free one) and prints its base URL. */
    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in at " + server.baseUrl());
    }

    /** The last verify code sent to tel (as an SMS would carry it), or null. */
    public synchronized String verifyCode(String tel) {
        return verifyCodes.get(tel);
    }

    /** The stored user with this phone number (a copy), or null. */
    public synchronized JsonObject user(String loginName) {
        JsonObject u = find("users", "loginName", loginName);
        return u == null ? null : u.deepCopy();
    }

    /** The user's access token expires for this call: it answers HTTP 401 until the user renews the token (refreshaccesstoken). */
    public synchronized void expireToken(String call, String loginName) {
        expiredTokens.put(call, new String[]{loginName, str(find("users", "loginName", loginName), "accessToken")});
    }

    // ---- user: register, verify code, login, passwords, token ----

    private void userEndpoints() {
        on("verifycodebytel", p -> {
            String tel = p.get("user_tel");
            if (tel.isEmpty()) {
                return fail(101, "Please enter your phone number");
            }
            // type 3: forgotten password, only for a registered phone
            if ("3".equals(p.get("verify_code_type")) && find("users", "loginName", tel) == null) {
                return fail(101, "This phone number is not registered");
            }
            verifyCodes.put(tel, String.format("%06d", random.nextInt(1000000)));
            // the SMS host: the code goes to the console (and stays readable through verifyCode(tel))
            System.out.println("SMS to " + tel + ": verification code " + verifyCodes.get(tel));
            return ok("");
        });
        on("userregist", p -> {
            String tel = p.get("loginName");
            if (tel.isEmpty() || p.get("loginPwd").isEmpty()) {
                return fail(101, "Please enter phone number and password");
            }
            if (find("users", "loginName", tel) != null) {
                return fail(101, "This phone number is already registered");
            }
            if (!useVerifyCode(tel, p.get("verifyCode"))) {
                return fail(101, "Wrong verification code");
            }
            newUser(tel, p.get("loginPwd"), p.get("sex"), p.get("puserID"));
            return ok("");
        });
        on("userlogin", p -> {
            JsonObject u = find("users", "loginName", p.get("loginName"));
            if (u == null) {
                return fail(101, "This phone number is not registered");
            }
            if (!u.get("loginPwd").getAsString().equals(p.get("loginPwd"))) {
                return fail(101, "Wrong password");
            }
            return ok(signedIn(u, p.get("deviceToken")));
        });
        on("userforgetpwd", p -> {
            JsonObject u = find("users", "loginName", p.get("loginName"));
            if (u == null) {
                return fail(101, "This phone number is not registered");
            }
            if (!useVerifyCode(p.get("loginName"), p.get("verifyCode"))) {
                return fail(101, "Wrong verification code");
            }
            u.addProperty("loginPwd", p.get("loginPwd"));
            return ok("");
        });
        on("usereditpwd", p -> {
            JsonObject u = find("users", "userID", p.get("userID"));
            if (u == null) {
                return fail(101, "Please log in first");
            }
            if (!u.get("loginPwd").getAsString().equals(p.get("oldPwd"))) {
                return fail(101, "The old password is wrong");
            }
            u.addProperty("loginPwd", p.get("newPwd"));
            return ok(publicUser(u));
        });
        // mark 1 head image, 2 nickname, 3 birthday, 4 public profile ("1"/"0"), 5 cancel the account
        on("edituserinfo", p -> {
            JsonObject u = find("users", "userID", p.get("userID"));
            if (u == null) {
                return fail(101, "Please log in first");
            }
            String[] fields = {"headImg", "nickName", "birthday", "isPublic"};
            int mark = p.get("mark").matches("[1-5]") ? Integer.parseInt(p.get("mark")) : 0;
            if (mark == 0 || mark < 5 && p.get("content").isEmpty()) {
                return fail(101, "Nothing to change");
            }
            if (mark == 5) {
                array("users").remove(u);
                return ok(publicUser(u));
            }
            u.addProperty(fields[mark - 1], p.get("content"));
            return ok(publicUser(u));
        });
        on("refreshaccesstoken", p -> {
            String token = p.get("refresh_token");
            JsonObject u = token.isEmpty() ? null : find("users", "refreshToken", token);
            if (u == null) {
                return fail(101, "Your login has expired, please log in again");
            }
            // a new access token; the refresh token stays valid, so calls renewing at once all succeed
            u.addProperty("accessToken", UUID.randomUUID().toString());
            return ok(publicUser(u));
        });
    }

    /** Adds a user with this phone, password digest, sex and referrer; its nickname comes from the phone. */
    JsonObject newUser(String tel, String loginPwd, String sex, String pUserID) {
        JsonObject u = new JsonObject();
        u.addProperty("userID", String.valueOf(nextId("users", "userID")));
        u.addProperty("loginName", tel);
        u.addProperty("loginPwd", loginPwd);
        u.addProperty("nickName", tel.length() > 4 ? "user" + tel.substring(tel.length() - 4) : tel);
        u.addProperty("sex", sex);
        u.addProperty("pUserID", pUserID);
        array("users").add(withUserDefaults(u));
        return u;
    }

    /** Signs the user in on the device (push client id): new tokens; the user as login answers it. */
    JsonObject signedIn(JsonObject u, String deviceToken) {
        u.addProperty("deviceToken", deviceToken);
        newTokens(u);
        return publicUser(u);
    }

    private JsonObject withUserDefaults(JsonObject u) {
        String[][] defaults = {{"nickName", ""}, {"sex", "0"}, {"headImg", ""}, {"backImg", ""}, {"birthday", ""},
                {"isUse", "0"}, {"isExamine", "0"}, {"isPublic", "1"}, {"isFristTest", "0"}, {"inDongLevelID", "1"},
                {"empiricalValue", "0"}, {"inCoin", "0"}, {"isOfficialAdmin", "0"}, {"basicStageDay", "0"},
                {"promotionStageDay", "0"}, {"strengtheningStageDay", "0"}, {"girlsDay", "0"}, {"trainDays", "0"},
                {"accessToken", ""}, {"refreshToken", ""}, {"addTime", now()}};
        for (String[] d : defaults) {
            if (!u.has(d[0])) {
                u.addProperty(d[0], d[1]);
            }
        }
        return u;
    }

    private JsonObject publicUser(JsonObject u) {
        JsonObject copy = u.deepCopy();
        copy.remove("loginPwd");
        return copy;
    }

    private void newTokens(JsonObject u) {
        u.addProperty("accessToken", UUID.randomUUID().toString());
        u.addProperty("refreshToken", UUID.randomUUID().toString());
    }

    /** True (and the code is used up) when code is the last one sent to tel. */
    boolean useVerifyCode(String tel, String code) {
        if (code.isEmpty() || !code.equals(verifyCodes.get(tel))) {
            return false;
        }
        verifyCodes.remove(tel);
        return true;
    }

    // ---- settings: regions, explain texts and pages ----

    private void settingEndpoints() {
        on("regionlist", p -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : array("regions")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("parentID").getAsString().equals(p.get("pID"))
                        && (p.get("layerID").isEmpty() || r.get("layerID").getAsString().equals(p.get("layerID")))) {
                    JsonObject item = r.deepCopy();
                    item.addProperty("childCount", String.valueOf(count("regions", "parentID", r.get("regionID").getAsString())));
                    item.addProperty("isOpen", "1");
                    list.add(item);
                }
            }
            return list.size() == 0 ? fail(101, "No data") : ok(list);
        });
        on("explainsettingcontent", p -> {
            JsonObject ex = find("explains", "explainID", p.get("explainID"));
            return ex == null ? fail(101, "No data") : ok(ex);
        });
        on("explainsettingurl", p -> {
            JsonObject ex = find("explains", "explainID", p.get("explainID"));
            if (ex == null) {
                return fail(101, "No data");
            }
            JsonObject result = new JsonObject();
            result.addProperty("linkUrl", baseUrl() + "explainpage?explainID=" + p.get("explainID"));
            return ok(result);
        });
        // images sent as file parts img_1, img_2 ... (readBody keeps them and serves them back): their URLs in that order
        on("useruploadimgmultiplesheets", p -> {
            JsonArray list = new JsonArray();
            for (int i = 1; i <= 99; i++) {
                if (!p.get("img_" + i).isEmpty()) {
                    JsonObject img = new JsonObject();
                    for (String k : new String[]{"thumbImgUrl", "bigImgUrl", "sourceImgUrl"}) {
                        img.addProperty(k, baseUrl() + p.get("img_" + i));
                    }
                    list.add(img);
                }
            }
            return list.size() == 0 ? fail(101, "Please choose a picture") : ok(list);
        });
        // the page behind explainsettingurl's linkUrl
        htmlPage("explainpage", "explains", "explainID", "explainTitle", "explainContent");
    }

    // ---- helpers for endpoints ----

    /** Adds (or replaces) the endpoint answering requests to /name. */
    public void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    /** Serves at /name the page of the row of array whose key the request names: its title and text as HTML. */
    public void htmlPage(String name, String array, String key, String titleKey, String textKey) {
        on(name, p -> {
            JsonObject row = find(array, key, p.get(key));
            return "<html><body>" + (row == null ? "" : "<h3>" + str(row, titleKey) + "</h3><p>" + str(row, textKey) + "</p>")
                    + "</body></html>";
        });
    }

    public JsonObject ok(Object result) {
        JsonObject reply = fail(100, "Success");
        reply.add("result", gson.toJsonTree(result));
        return reply;
    }

    public JsonObject fail(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    public JsonArray array(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first object of array name whose key has this (string) value, or null. */
    public JsonObject find(String name, String key, String value) {
        for (JsonElement e : array(name)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public int count(String name, String key, String value) {
        int n = 0;
        for (JsonElement e : array(name)) {
            JsonElement v = e.getAsJsonObject().get(key);
            n += v != null && !v.isJsonNull() && v.getAsString().equals(value) ? 1 : 0;
        }
        return n;
    }

    public long nextId(String name, String key) {
        long max = 0;
        for (JsonElement e : array(name)) {
            max = Math.max(max, Long.parseLong(e.getAsJsonObject().get(key).getAsString()));
        }
        return max + 1;
    }

    /** The page of list that the request's page (1-based) and pageSize ask for; 101 "No data" when it is empty. */
    public JsonObject page(List<JsonObject> list, Map<String, String> p) {
        int size = Math.max(1, Integer.parseInt(p.get("pageSize").isEmpty() ? "10" : p.get("pageSize")));
        int from = Math.max(0, (Integer.parseInt(p.get("page").isEmpty() ? "1" : p.get("page")) - 1) * size);
        List<JsonObject> page = list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
        return page.isEmpty() ? fail(101, "No data") : ok(array(page));
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static long num(JsonObject o, String key) {
        try {
            return (long) Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        byte[] reply;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            String name = ex.getRequestURI().getPath().replaceAll("^[/\\s]+|[/\\s]+$", "");
            Map<String, String> params = new HashMap<String, String>() {
                @Override
                public String get(Object key) {
                    String v = super.get(key);
                    return v == null ? "" : v;
                }
            };
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), params);
            readBody(ex, params);
            Endpoint endpoint = endpoints.get(name);
            Object answer;
            if (uploads.containsKey(name)) {
                answer = uploads.get(name);
                type = "application/octet-stream";
            } else if (endpoint == null) {
                status = 404;
                answer = fail(404, "No such endpoint: " + name);
            } else if (SystemEndpoints.tokenExpired(this, name)) {
                status = 401;
                answer = fail(401, "The access token has expired");
            } else {
                synchronized (this) {
                    answer = endpoint.answer(params);
                }
            }
            if (answer instanceof byte[]) {
                type = "application/octet-stream";
                reply = (byte[]) answer;
            } else if (answer instanceof String) {
                type = "text/html; charset=utf-8";
                reply = ((String) answer).getBytes(StandardCharsets.UTF_8);
            } else {
                reply = gson.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            reply = gson.toJson(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    /** Reads an urlencoded or multipart body into params (file parts are read and dropped by name). */
    private void readBody(HttpExchange ex, Map<String, String> params) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (contentType.startsWith("multipart/") && boundary.find()) {
            for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
                int sep = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(sep < 0 ? "" : part.substring(0, sep));
                if (name.find() && !part.substring(0, sep).contains("filename=")) {
                    String value = part.substring(sep + 4).replaceAll("\r\n$", "");
                    params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                } else if (name.find(0)) {
                    // a file part: kept in memory, served back at /<path>; the field's value is that path
                    String path = "upload/" + (uploads.size() + 1) + "_" + part.substring(0, sep).replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                    uploads.put(path, part.substring(sep + 4).replaceAll("\r\n$", "").getBytes(StandardCharsets.ISO_8859_1));
                    params.put(name.group(1), path);
                }
            }
        } else {
            parseUrlEncoded(body, params);
        }
    }

    private static void parseUrlEncoded(String s, Map<String, String> params) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String readSeed() throws IOException {
        InputStream in = BackendServer.class.getClassLoader().getResourceAsStream(SEED);
        if (in == null) {
            return new String(Files.readAllBytes(Paths.get("stubs/server/resources", SEED)), StandardCharsets.UTF_8);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            StringBuilder sb = new StringBuilder();
            char[] c = new char[8192];
            for (int n; (n = reader.read(c)) > 0; ) {
                sb.append(c, 0, n);
            }
            return sb.toString();
        }
    }
}
