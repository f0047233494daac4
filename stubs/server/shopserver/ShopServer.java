// Stand-in for the shop's API server, which can't be had here: a small working server on this
// machine (the JDK's HttpServer) that answers every path of ApiConstants. Its state lives in memory,
// seeded from shop-data.json beside this file, and each request is worked out from its parameters.
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class ShopServer {
    static final Path HOME = Paths.get("stubs/server/shopserver");

    /** A refused request: its error code and text go into the reply's status. */
    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    interface Endpoint {
        Object handle(JSONObject req) throws ApiError, JSONException;
    }

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Random random = new Random();

    public final JSONObject config;
    final JSONArray categoryTree, brands, keywords, banners, payments, regions, signupFields;
    public final List<JSONObject> goods, users, orders, comments;
    final List<JSONObject> addresses = new ArrayList<>(), favourites = new ArrayList<>(), records = new ArrayList<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, Integer> carts = new HashMap<>();
    public final Map<String, String> deviceTokens = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>();
    private int nextId = 1000;

    /** Starts on the given port of localhost; 0 takes a free one. */
    public ShopServer(int port) throws IOException, JSONException {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(HOME.resolve("shop-data.json")), StandardCharsets.UTF_8));
        config = seed.getJSONObject("config");
        categoryTree = seed.getJSONArray("categories");
        brands = seed.getJSONArray("brands");
        keywords = seed.getJSONArray("keywords");
        banners = seed.getJSONArray("banners");
        payments = seed.getJSONArray("payment");
        regions = seed.getJSONArray("regions");
        signupFields = seed.getJSONArray("signup_fields");
        goods = list(seed.getJSONArray("goods"));
        users = list(seed.getJSONArray("users"));
        orders = list(seed.getJSONArray("orders"));
        comments = list(seed.getJSONArray("comments"));
        routes();
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/api/", this::api);
        http.createContext("/img/", this::image);
        http.start();
    }

    public String apiUrl() {
        return "http://localhost:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Opens a session for a seeded user, as a login would; returns {uid, sid}. */
    public synchronized JSONObject login(String name) throws JSONException {
        for (JSONObject user : users) {
            if (user.getString("name").equals(name)) {
                return newSession(user.getString("id"));
            }
        }
        return null;
    }

    private void routes() {
        endpoints.put("config", req -> config);
        endpoints.put("shop/payment", req -> new JSONObject().put("payment", payments));
        endpoints.put("device/setDeviceToken", req -> {
            JSONObject device = need(req, "device").getJSONObject("device");
            deviceTokens.put(need(device, "udid").getString("udid"), req.optString("device_token", ""));
            return null;
        });
        endpoints.put("home/data", req -> {
            JSONObject data = new JSONObject().put("hot_goods", goodsWhere("hot")).put("new_goods", goodsWhere("new"));
            JSONArray floors = new JSONArray();
            for (int i = 0; i < categoryTree.length(); i++) {
                JSONObject top = categoryTree.getJSONObject(i);
                JSONArray floorGoods = new JSONArray();
                for (JSONObject g : goodsUnder(top.getInt("id"))) {
                    floorGoods.put(goodsJson(g));
                }
                floors.put(new JSONObject().put("id", top.getInt("id")).put("name", top.getString("name")).put("goods", floorGoods));
            }
            return data.put("categories", floors);
        });
        endpoints.put("home/banner", req -> {
            JSONArray out = new JSONArray();
            for (int i = 0; i < banners.length(); i++) {
                JSONObject b = banners.getJSONObject(i);
                String url = imageUrl(b.getString("image"));
                out.put(new JSONObject().put("id", b.getInt("id")).put("description", b.getString("description"))
                        .put("photo", new JSONObject().put("thumb", url).put("url", url)));
            }
            return out;
        });
        endpoints.put("category", req -> categoryTree);
        endpoints.put("searchKeywords", req -> keywords);
        endpoints.put("category/list", req -> {
            JSONArray nodes = req.has("category_id") ? findCategory(categoryTree, req.getInt("category_id")).optJSONArray("children") : categoryTree;
            JSONArray out = new JSONArray();
            for (int i = 0; nodes != null && i < nodes.length(); i++) {
                out.put(new JSONObject().put("id", nodes.getJSONObject(i).getInt("id")).put("name", nodes.getJSONObject(i).getString("name")));
            }
            return out;
        });
        endpoints.put("brand/list", req -> brands);
        endpoints.put("goods/list", req -> {
            JSONObject filter = req.optJSONObject("filter");
            String categoryId = req.has("category_id") ? req.getString("category_id")
                    : filter != null ? filter.optString("category_id", null) : null;
            List<JSONObject> found = categoryId == null ? goods : goodsUnder(Integer.parseInt(categoryId));
            List<Object> rows = new ArrayList<>();
            for (JSONObject g : found) {
                rows.add(goodsJson(g));
            }
            return page(req, rows);
        });
        endpoints.put("goods/detail", req -> goodsJson(goodsById(need(req, "goods_id").getInt("goods_id"))));
        endpoints.put("goods/desc", req -> goodsById(need(req, "goods_id").getInt("goods_id")).getString("desc"));
        endpoints.put("cart/create", req -> {
            String uid = user(req);
            JSONObject g = goodsById(need(req, "goods_id").getInt("goods_id"));
            String key = uid + "/" + g.getInt("id");
            int quantity = carts.getOrDefault(key, 0) + need(req, "number").getInt("number");
            if (quantity > g.getInt("stock")) {
                throw new ApiError(10008, "库存不足");
            }
            carts.put(key, quantity);
            return goodsJson(g);
        });
        endpoints.put("user/collect/create", req -> {
            String uid = user(req);
            JSONObject g = goodsById(need(req, "goods_id").getInt("goods_id"));
            for (JSONObject f : favourites) {
                if (f.getString("user_id").equals(uid) && f.getInt("goods_id") == g.getInt("id")) {
                    throw new ApiError(10007, "已收藏");
                }
            }
            favourites.add(new JSONObject().put("rec_id", String.valueOf(nextId++)).put("user_id", uid)
                    .put("goods_id", g.getInt("id")).put("name", g.getString("name")));
            return null;
        });
        endpoints.put("user/collect/list", req -> page(req, new ArrayList<Object>(owned(favourites, user(req)))));
        endpoints.put("user/collect/delete", req -> {
            favourites.remove(ownedBy(favourites, user(req), "rec_id", need(req, "rec_id").getString("rec_id")));
            return null;
        });
        endpoints.put("comments", req -> {
            List<Object> found = new ArrayList<>();
            for (JSONObject c : comments) {
                if (c.getString("object_type").equals(req.optString("object_type"))
                        && (!req.has("object_id") || c.getString("object_id").equals(req.getString("object_id")))) {
                    found.add(c);
                }
            }
            return page(req, found);
        });
        endpoints.put("goods/comments", req -> {
            String goodsId = need(req, "goods_id").getString("goods_id");
            List<Object> found = new ArrayList<>();
            for (JSONObject c : comments) {
                if (c.getString("object_type").equals("goods") && c.getString("object_id").equals(goodsId)) {
                    found.add(c);
                }
            }
            return page(req, found);
        });
        endpoints.put("comment/create", req -> {
            user(req);
            JSONObject c = new JSONObject().put("id", nextId++)
                    .put("object_id", need(req, "object_id").getString("object_id"))
                    .put("object_type", need(req, "object_type").getString("object_type"))
                    .put("user_name", req.optString("user_name")).put("content", need(req, "content").getString("content"))
                    .put("rank", req.optInt("rank", 5));
            comments.add(c);
            return new JSONArray().put(c);
        });
        endpoints.put("order/list", req -> {
            String type = req.optString("type");
            List<Object> found = new ArrayList<>();
            for (JSONObject o : owned(orders, user(req))) {
                if (type.isEmpty() || o.getString("status").equals(type)) {
                    found.add(o);
                }
            }
            return page(req, found);
        });
        endpoints.put("order/pay", req -> {
            JSONObject order = order(req, "await_pay");
            JSONObject payment = new JSONObject().put("pay_code", order.getString("pay_code"));
            payment.put("pay_name", paymentByCode(order.getString("pay_code")).getString("pay_name"));
            if (order.getString("pay_code").equals("pay_balance")) {
                JSONObject user = userById(order.getString("user_id"));
                double fee = order.getDouble("total_fee");
                boolean enough = user.getDouble("balance") >= fee;
                if (enough) {
                    user.put("balance", user.getDouble("balance") - fee);
                    order.put("status", "await_ship");
                }
                payment.put("pay_status", enough ? "paid" : "unpaid")
                        .put("error_message", enough ? "" : "余额不足").put("user_money", user.getDouble("balance"));
            } else {
                payment.put("subject", order.getString("order_sn")).put("order_amount", order.getDouble("total_fee"))
                        .put("pay_order_sn", order.getString("order_sn")).put("partner", "shop").put("seller_id", "shop")
                        .put("notify_url", apiUrl() + "notify").put("pay_online", "online");
            }
            return new JSONObject().put("payment", payment);
        });
        endpoints.put("order/cancel", req -> status(order(req, "await_pay"), "canceled"));
        endpoints.put("order/affirmReceived", req -> status(order(req, "shipped"), "finished"));
        endpoints.put("order/return", req -> status(order(req, "finished"), "returned"));
        endpoints.put("order/delete", req -> {
            JSONObject order = order(req, null);
            if (order.getString("status").startsWith("await") || order.getString("status").equals("shipped")) {
                throw new ApiError(8, "订单进行中");
            }
            orders.remove(order);
            return null;
        });
        endpoints.put("order/submitPayment", req -> {
            JSONObject order = order(req, "await_pay");
            String payId = need(req, "pay_id").getString("pay_id");
            for (int i = 0; i < payments.length(); i++) {
                if (payments.getJSONObject(i).getString("pay_id").equals(payId)) {
                    order.put("pay_code", payments.getJSONObject(i).getString("pay_code"));
                    return null;
                }
            }
            throw new ApiError(101, "no such payment");
        });
        endpoints.put("user/account/deposit", req -> {
            JSONObject record = new JSONObject().put("account_id", String.valueOf(nextId++)).put("user_id", user(req))
                    .put("amount", need(req, "amount").getString("amount")).put("note", req.optString("note"))
                    .put("process_type", "recharge").put("status", "unpaid");
            records.add(record);
            return record;
        });
        endpoints.put("user/account/pay", req -> {
            String uid = user(req);
            JSONObject record = ownedBy(records, uid, "account_id", need(req, "account_id").getString("account_id"));
            String paymentId = need(req, "payment_id").getString("payment_id");
            if (!record.getString("status").equals("unpaid")) {
                throw new ApiError(8, "已支付或已取消");
            }
            record.put("status", "paid").put("payment_id", paymentId);
            JSONObject user = userById(uid);
            user.put("balance", user.getDouble("balance") + record.getDouble("amount"));
            return new JSONObject().put("payment", new JSONObject().put("account_id", record.getString("account_id")).put("payment_id", paymentId));
        });
        endpoints.put("user/account/query", req -> new JSONObject().put("payment",
                ownedBy(records, user(req), "account_id", need(req, "account_id").getString("account_id"))));
        endpoints.put("user/account/record", req -> {
            String type = req.optString("process_type");
            List<Object> found = new ArrayList<>();
            for (JSONObject r : owned(records, user(req))) {
                if (type.isEmpty() || r.getString("process_type").equals(type)) {
                    found.add(r);
                }
            }
            return page(req, found);
        });
        endpoints.put("user/account/cancel", req -> {
            JSONObject record = ownedBy(records, user(req), "account_id", need(req, "account_id").getString("account_id"));
            if (!record.getString("status").equals("unpaid")) {
                throw new ApiError(8, "已支付或已取消");
            }
            record.put("status", "canceled");
            return null;
        });
        endpoints.put("user/signupFields", req -> signupFields);
        endpoints.put("user/signup", req -> {
            String name = need(req, "name").getString("name");
            need(req, "password");
            for (JSONObject u : users) {
                if (u.getString("name").equals(name)) {
                    throw new ApiError(11, "用户名已被使用");
                }
            }
            JSONObject user = new JSONObject().put("id", String.valueOf(nextId++)).put("name", name)
                    .put("password", req.getString("password")).put("email", req.optString("email"))
                    .put("level", "注册用户").put("balance", 0);
            users.add(user);
            return new JSONObject().put("session", newSession(user.getString("id")))
                    .put("user", new JSONObject().put("id", user.getString("id")).put("name", name).put("level", "注册用户"));
        });
        endpoints.put("validate/send", req -> {
            String mobile = need(req, "value").getString("value");
            // The code is only kept in codes for validate/check to match; unlike a live
            // verification service, nothing is sent to the number.
            codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
            return new JSONObject().put("registered", registered(mobile));
        });
        endpoints.put("validate/check", req -> {
            String mobile = need(req, "value").getString("value");
            if (!need(req, "code").getString("code").equals(codes.get(mobile))) {
                throw new ApiError(12, "验证码错误");
            }
            codes.remove(mobile);
            return new JSONObject().put("registered", registered(mobile));
        });
        Endpoint addressList = req -> new JSONArray(owned(addresses, user(req)));
        endpoints.put("address/list", addressList);
        endpoints.put("address/check", addressList);
        endpoints.put("address/info", req -> ownedBy(addresses, user(req), "id", need(req, "address_id").getString("address_id")));
        endpoints.put("address/delete", req -> {
            addresses.remove(ownedBy(addresses, user(req), "id", need(req, "address_id").getString("address_id")));
            return null;
        });
        endpoints.put("address/add", req -> {
            JSONObject address = new JSONObject().put("id", nextId++).put("user_id", user(req))
                    .put("consignee", need(req, "consignee").getString("consignee")).put("tel", req.optString("tel"))
                    .put("address", need(req, "address").getString("address")).put("is_default", 0);
            addresses.add(address);
            return address;
        });
        endpoints.put("address/setDefault", req -> {
            String uid = user(req);
            JSONObject chosen = ownedBy(addresses, uid, "id", need(req, "address_id").getString("address_id"));
            for (JSONObject a : owned(addresses, uid)) {
                a.put("is_default", a == chosen ? 1 : 0);
            }
            return null;
        });
        endpoints.put("region", req -> {
            int parent = req.optInt("parent_id", 0);
            JSONArray found = new JSONArray();
            for (int i = 0; i < regions.length(); i++) {
                if (regions.getJSONObject(i).getInt("parent_id") == parent) {
                    found.put(regions.getJSONObject(i));
                }
            }
            return new JSONObject().put("regions", found);
        });
    }

    private synchronized void api(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        try {
            Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath().substring("/api/".length()));
            if (endpoint == null) {
                send(exchange, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject req = new JSONObject();
            for (String field : body.split("&")) {
                if (field.startsWith("json=")) {
                    req = new JSONObject(URLDecoder.decode(field.substring(5), StandardCharsets.UTF_8));
                }
            }
            Object data;
            try {
                data = endpoint.handle(req);
                reply.put("status", new JSONObject().put("succeed", 1));
            } catch (ApiError e) {
                data = null;
                reply.put("status", new JSONObject().put("succeed", 0).put("error_code", e.code).put("error_desc", e.getMessage()));
            }
            if (data instanceof Page) {
                reply.put("data", ((Page) data).rows).put("paginated", ((Page) data).paginated);
            } else if (data != null) {
                reply.put("data", data);
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        Path file = HOME.resolve("img").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
        if (Files.isRegularFile(file)) {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One page of a list, by the request's "pagination" {page, count}; no pagination is all. */
    static class Page {
        final JSONArray rows = new JSONArray();
        final JSONObject paginated = new JSONObject();
    }

    private static Page page(JSONObject req, List<Object> all) throws JSONException {
        JSONObject pagination = req.optJSONObject("pagination");
        int pageNumber = pagination == null ? 1 : Math.max(1, pagination.optInt("page", 1));
        int count = pagination == null ? all.size() : Math.max(1, pagination.optInt("count", all.size()));
        Page page = new Page();
        for (int i = (pageNumber - 1) * count; i < Math.min(all.size(), pageNumber * count); i++) {
            page.rows.put(all.get(i));
        }
        page.paginated.put("total", all.size()).put("count", page.rows.length()).put("more", pageNumber * count < all.size() ? 1 : 0);
        return page;
    }

    private static JSONObject need(JSONObject req, String key) throws ApiError {
        if (!req.has(key) || req.isNull(key) || req.optString(key).isEmpty()) {
            throw new ApiError(101, "missing " + key);
        }
        return req;
    }

    /** The uid of the request's session; an unknown session is error 100. */
    private String user(JSONObject req) throws ApiError {
        JSONObject session = req.optJSONObject("session");
        String uid = session == null ? null : sessions.get(session.optString("sid"));
        if (uid == null || !uid.equals(session.optString("uid"))) {
            throw new ApiError(100, "session expired");
        }
        return uid;
    }

    private JSONObject newSession(String uid) throws JSONException {
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, uid);
        return new JSONObject().put("uid", uid).put("sid", sid);
    }

    private JSONObject userById(String uid) throws JSONException {
        for (JSONObject u : users) {
            if (u.getString("id").equals(uid)) {
                return u;
            }
        }
        return null;
    }

    private int registered(String mobile) throws JSONException {
        for (JSONObject u : users) {
            if (u.optString("mobile").equals(mobile)) {
                return 1;
            }
        }
        return 0;
    }

    private static List<JSONObject> owned(List<JSONObject> rows, String uid) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : rows) {
            if (row.getString("user_id").equals(uid)) {
                found.add(row);
            }
        }
        return found;
    }

    private static JSONObject ownedBy(List<JSONObject> rows, String uid, String key, String id) throws ApiError, JSONException {
        for (JSONObject row : owned(rows, uid)) {
            if (row.getString(key).equals(id)) {
                return row;
            }
        }
        throw new ApiError(8, "not found");
    }

    /** The user's order of the request, which must be in the given state (null: any). */
    private JSONObject order(JSONObject req, String state) throws ApiError, JSONException {
        JSONObject order = ownedBy(orders, user(req), "order_id", need(req, "order_id").getString("order_id"));
        if (state != null && !order.getString("status").equals(state)) {
            throw new ApiError(8, "order is " + order.getString("status"));
        }
        return order;
    }

    private static JSONObject status(JSONObject order, String state) throws JSONException {
        order.put("status", state);
        return null;
    }

    private JSONObject paymentByCode(String code) throws JSONException {
        for (int i = 0; i < payments.length(); i++) {
            if (payments.getJSONObject(i).getString("pay_code").equals(code)) {
                return payments.getJSONObject(i);
            }
        }
        return new JSONObject().put("pay_name", code);
    }

    private JSONObject goodsById(int id) throws ApiError, JSONException {
        for (JSONObject g : goods) {
            if (g.getInt("id") == id) {
                return g;
            }
        }
        throw new ApiError(8, "no such goods");
    }

    private JSONObject goodsJson(JSONObject g) throws JSONException {
        return new JSONObject().put("id", g.getInt("id")).put("name", g.getString("name")).put("price", g.getString("price"))
                .put("stock", g.getInt("stock")).put("category_id", g.getInt("category_id")).put("img", imageUrl(g.getString("img")));
    }

    private JSONArray goodsWhere(String flag) throws JSONException {
        JSONArray found = new JSONArray();
        for (JSONObject g : goods) {
            if (g.optInt(flag) == 1) {
                found.put(goodsJson(g));
            }
        }
        return found;
    }

    /** The goods of a category and of every category below it. */
    private List<JSONObject> goodsUnder(int categoryId) throws JSONException {
        List<Integer> ids = new ArrayList<>();
        collectIds(findCategory(categoryTree, categoryId), ids);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject g : goods) {
            if (ids.contains(g.getInt("category_id"))) {
                found.add(g);
            }
        }
        return found;
    }

    private static void collectIds(JSONObject node, List<Integer> ids) throws JSONException {
        if (node == null) {
            return;
        }
        ids.add(node.getInt("id"));
        JSONArray children = node.optJSONArray("children");
        for (int i = 0; children != null && i < children.length(); i++) {
            collectIds(children.getJSONObject(i), ids);
        }
    }

    private static JSONObject findCategory(JSONArray nodes, int id) throws JSONException {
        for (int i = 0; nodes != null && i < nodes.length(); i++) {
            JSONObject node = nodes.getJSONObject(i);
            JSONObject found = node.getInt("id") == id ? node : findCategory(node.optJSONArray("children"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String imageUrl(String name) {
        return "http://localhost:" + http.getAddress().getPort() + "/img/" + name;
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            rows.add(array.getJSONObject(i));
        }
        return rows;
    }
}
