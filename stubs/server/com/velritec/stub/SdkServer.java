// A stand-in for the SDK server behind API_URL. It is NOT the real server.
// All state (codes, tokens, users, roles, records, paid orders) is kept in memory and
// lost when the JVM exits; the orders come from stubs/orders.json. It is used by the
// Robolectric tests and by the start command, and listens on 127.0.0.1 only.
package com.velritec.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves each request by looking up its path in a fixed route table and parsing the body as JSON.
 * The route then runs under the class lock, which it shares with the static query methods that
 * tests read. Routes reply through ok, as errno 1001 with a data object, or through fail, as errno
 * 1002 with a message; a body that is not JSON also gets a 1002 reply and is not recorded. An
 * unknown path gets HTTP 404 with errno 404, and a JSONException or runtime exception gets HTTP
 * 500 with no body. Calls depend on order: logincode stores a six-digit code per phone that login
 * must then match, and login issues a token that checktoken maps back to its username.
 * googlenotify marks a loaded order paid, which getorder then reports as pay_status 1 and isPaid
 * returns as true. The query methods hand out copies made by reparsing each object's JSON text,
 * and list results cannot be modified.
 */
public final class SdkServer {

    /** Seconds until the game opens, answered by /api/appsdk/openprep. Tests may set it. */
    public static volatile int openTimeSeconds = intProperty("sdkserver.opentime", 0);

    private static final int OK = 1001;
    private static final int FAIL = 1002;
    private static final String ORDERS_FILE = "stubs/orders.json";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] ROLE_FIELDS =
            {"roleName", "serverId", "serverName", "vip", "level", "partyName"};

    private interface Route {
        JSONObject answer(JSONObject body) throws JSONException;
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static final Map<String, String> lastCodes = new HashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, String> users = new HashMap<>();
    private static final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private static final Set<String> paid = new HashSet<>();
    private static final Map<String, List<JSONObject>> roleLists = new HashMap<>();
    private static final Map<String, List<JSONObject>> recordLists = new HashMap<>();
    private static final Map<String, JSONObject> requests = new HashMap<>();
    private static JSONObject deviceReport;
    private static int userCounter = 10000;
    private static SdkServer running;

    static {
        ROUTES.put("/api/appsdk/login", SdkServer::login);
        ROUTES.put("/api/appsdk/logincode", SdkServer::loginCode);
        ROUTES.put("/api/appsdk/checktoken", SdkServer::checkToken);
        ROUTES.put("/api/appsdk/ordersign", SdkServer::orderSign);
        ROUTES.put("/api/appsdk/getorder", SdkServer::getOrder);
        ROUTES.put("/api/appsdk/googlepay", SdkServer::googlePay);
        ROUTES.put("/api/appsdk/googlenotify", SdkServer::googleNotify);
        ROUTES.put("/api/appsdk/roleinfo", SdkServer::roleInfo);
        ROUTES.put("/api/appsdk/createrole", SdkServer::createRole);
        ROUTES.put("/api/appsdk/gamerecord", SdkServer::gameRecord);
        ROUTES.put("/api/appsdk/openprep", SdkServer::openPrep);
        ROUTES.put("/api/appsdk/mobilevice", SdkServer::deviceReport);
    }

    private final HttpServer http;

    private SdkServer(HttpServer http) {
        this.http = http;
    }

    /** Starts the server on 127.0.0.1:port once per JVM; later calls return the running one. */
    public static synchronized SdkServer start(int port) {
        if (running != null) {
            return running;
        }
        try {
            String json = Files.readString(Path.of(ORDERS_FILE), StandardCharsets.UTF_8);
            JSONArray list = new JSONArray(json);
            for (int i = 0; i < list.length(); i++) {
                JSONObject order = list.getJSONObject(i);
                orders.put(order.getString("order_no"), order);
            }
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            http.createContext("/", SdkServer::handle);
            http.setExecutor(Executors.newFixedThreadPool(4, task -> {
                Thread thread = new Thread(task, "sdk-server");
                thread.setDaemon(true);
                return thread;
            }));
            // The dispatcher thread inherits the daemon flag of the thread that starts it.
            Thread starter = new Thread(http::start, "sdk-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            running = new SdkServer(http);
            System.out.println("[sdk-server] listening on 127.0.0.1:" + port);
            return running;
        } catch (IOException | JSONException e) {
            orders.clear();
            throw new IllegalStateException("SdkServer could not start on 127.0.0.1:" + port
                    + " with " + ORDERS_FILE, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("SdkServer start interrupted", e);
        }
    }

    public static synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    public static synchronized boolean isPaid(String orderNo) {
        return paid.contains(orderNo);
    }

    public static synchronized JSONObject lastDeviceReport() {
        return copy(deviceReport);
    }

    public static synchronized List<JSONObject> roles(String uid) {
        return copies(roleLists.get(uid));
    }

    public static synchronized List<JSONObject> records(String uid) {
        return copies(recordLists.get(uid));
    }

    public static synchronized JSONObject lastRequest(String path) {
        return copy(requests.get(path));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String text = new String(raw, StandardCharsets.UTF_8);
            Route route = ROUTES.get(path);
            JSONObject reply;
            int status = 200;
            if (route == null) {
                status = 404;
                reply = new JSONObject().put("errno", 404).put("message", "接口不存在");
            } else {
                synchronized (SdkServer.class) {
                    reply = answer(path, route, text);
                }
            }
            System.out.println("[sdk-server] " + path + " -> " + reply.optInt("errno"));
            byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        } catch (JSONException | RuntimeException e) {
            System.out.println("[sdk-server] " + path + " failed: " + e);
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static JSONObject answer(String path, Route route, String text) throws JSONException {
        JSONObject body;
        try {
            body = new JSONObject(text);
        } catch (JSONException e) {
            return fail("请求格式错误");
        }
        requests.put(path, body);
        return route.answer(body);
    }

    private static JSONObject login(JSONObject body) throws JSONException {
        String phone = str(body, "phone");
        String code = str(body, "code");
        String openid = str(body, "openid");
        String username;
        String nickname;
        if (!phone.isEmpty() || !code.isEmpty()) {
            if (phone.isEmpty() || code.isEmpty() || !code.equals(lastCodes.get(phone))) {
                return fail("验证码错误");
            }
            username = users.computeIfAbsent("phone:" + phone, key -> newUsername());
            nickname = phone;
        } else if (!openid.isEmpty()) {
            username = users.computeIfAbsent("openid:" + openid, key -> newUsername());
            nickname = str(body, "nickname").isEmpty() ? username : str(body, "nickname");
        } else {
            username = newUsername();
            nickname = username;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, username);
        return ok(new JSONObject().put("username", username).put("nickname", nickname)
                .put("api_token", token));
    }

    private static JSONObject loginCode(JSONObject body) throws JSONException {
        String phone = str(body, "phone");
        if (phone.isEmpty()) {
            return fail("手机号不能为空");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        lastCodes.put(phone, code);
        System.out.println("[sdk-server] SMS to " + phone + ": code " + code);
        return ok(new JSONObject());
    }

    private static JSONObject checkToken(JSONObject body) throws JSONException {
        String username = tokens.get(str(body, "token"));
        if (username == null) {
            return fail("token校验失败");
        }
        return ok(new JSONObject().put("username", username));
    }

    private static JSONObject orderSign(JSONObject body) throws JSONException {
        JSONObject extension = body.optJSONObject("extension");
        String orderNo = extension == null ? "" : str(extension, "order_no");
        if (!orders.containsKey(orderNo)) {
            return fail("订单签名校验失败");
        }
        return ok(new JSONObject().put("order_no", orderNo).put("sign_ok", true));
    }

    private static JSONObject getOrder(JSONObject body) throws JSONException {
        String orderNo = str(body, "order_no");
        JSONObject order = orders.get(orderNo);
        if (order == null) {
            return fail("订单不存在");
        }
        return ok(copy(order).put("pay_status", paid.contains(orderNo) ? 1 : 0));
    }

    private static JSONObject googlePay(JSONObject body) throws JSONException {
        String orderNo = str(body, "order_no");
        JSONObject order = orders.get(orderNo);
        if (order == null) {
            return fail("订单不存在");
        }
        return ok(new JSONObject().put("product_id", order.optString("product_id"))
                .put("order_no", orderNo));
    }

    private static JSONObject googleNotify(JSONObject body) throws JSONException {
        String orderNo = str(body, "orderNo");
        if (!orders.containsKey(orderNo)) {
            return fail("发货失败");
        }
        paid.add(orderNo);
        return ok(new JSONObject().put("order_no", orderNo));
    }

    private static JSONObject roleInfo(JSONObject body) throws JSONException {
        List<JSONObject> list = roleLists.get(str(body, "uid"));
        if (list == null || list.isEmpty()) {
            return fail("角色不存在");
        }
        return ok(copy(list.get(list.size() - 1)));
    }

    private static JSONObject createRole(JSONObject body) throws JSONException {
        String uid = str(body, "uid");
        String roleId = str(body, "roleId");
        if (uid.isEmpty() || roleId.isEmpty()) {
            return fail("参数错误");
        }
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        List<JSONObject> list = roleLists.computeIfAbsent(uid, key -> new ArrayList<>());
        String created = now;
        for (int i = 0; i < list.size(); i++) {
            if (roleId.equals(list.get(i).optString("roleId"))) {
                created = list.remove(i).optString("created_at");
                break;
            }
        }
        JSONObject role = new JSONObject().put("roleId", roleId);
        for (String key : ROLE_FIELDS) {
            role.put(key, str(body, key));
        }
        role.put("addtime", created).put("created_at", created).put("updated_at", now);
        list.add(role);
        return ok(copy(role));
    }

    private static JSONObject gameRecord(JSONObject body) throws JSONException {
        String uid = str(body, "uid");
        if (uid.isEmpty()) {
            return fail("参数错误");
        }
        List<JSONObject> list = recordLists.computeIfAbsent(uid, key -> new ArrayList<>());
        list.add(body);
        return ok(new JSONObject().put("count", list.size()));
    }

    private static JSONObject openPrep(JSONObject body) throws JSONException {
        int time = openTimeSeconds;
        Date opening = new Date(System.currentTimeMillis() + time * 1000L);
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(opening);
        return ok(new JSONObject().put("time", time).put("date", date));
    }

    private static JSONObject deviceReport(JSONObject body) throws JSONException {
        deviceReport = body;
        return ok(new JSONObject());
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("errno", OK).put("message", "成功").put("data", data);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("errno", FAIL).put("message", message);
    }

    /** The trimmed string value of a field; "" when it is missing or JSON null. */
    private static String str(JSONObject body, String key) {
        return body.isNull(key) ? "" : body.optString(key).trim();
    }

    private static String newUsername() {
        userCounter++;
        return "fg" + userCounter;
    }

    private static JSONObject copy(JSONObject source) {
        if (source == null) {
            return null;
        }
        try {
            return new JSONObject(source.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<JSONObject> copies(List<JSONObject> source) {
        List<JSONObject> result = new ArrayList<>();
        if (source != null) {
            for (JSONObject item : source) {
                result.add(copy(item));
            }
        }
        return Collections.unmodifiableList(result);
    }

    private static int intProperty(String name, int fallback) {
        try {
            return Integer.parseInt(System.getProperty(name, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
