/*
 * Stand-in for the app's HTTP API (the paths of ServiceInterface under UrlUtils.IP), which cannot be
 * had here: a small server on 127.0.0.1 on a free port. It keeps its state in memory and computes
 * every answer from what it was sent; replies use the keys of the app's reply beans. Its data to
 * begin with (couriers, schools and their goods, shop categories, recharge items) is the short
 * list below. It also serves the goods pictures (image paths goods/N.png) under images(): a small
 * PNG it draws itself, one solid colour per item. The public methods after start() are the
 * stand-in's own calls, made by tests: read an SMS code, credit or read a balance, take and
 * complete an order as a courier would.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import me.lannonex.ordinary.Utils.EncryptUtils;

public class ApiStub {
    private static final int OK = 10000;
    private static final int LOGIN_EXPIRED = 20001;
    private static final int BALANCE_LOW = 20004;
    private static final int PAGE_SIZE = 10;

    private static final String[] COURIERS = {"顺丰速运", "圆通速递", "中通快递", "申通快递", "韵达快递", "EMS", "京东物流", "百世快递", "天天快递", "德邦快递"};
    private static final int POPULAR_COURIERS = 6;
    private static final String[] SCHOOLS = {"东华大学", "复旦大学", "同济大学", "华东师范大学", "上海大学"};
    private static final String[] CATEGORIES = {"零食", "饮料", "日用品"};
    /** title, price in yuan, category id */
    private static final Object[][] GOODS = {{"薯片", 6, 1}, {"方便面", 4, 1}, {"可乐", 3, 2}, {"矿泉水", 2, 2}, {"纸巾", 5, 3}};
    private static final int[] RECHARGE_MONEY = {10, 20, 50, 100};

    private static class User {
        int id;
        String phone;
        String password;
        String nikeName;
        int integral;
        int money;
        int school;
        final List<JsonObject> addresses = new ArrayList<>();
        final List<JsonObject> parcels = new ArrayList<>();
        final List<JsonObject> shopOrders = new ArrayList<>();
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Integer, JsonObject> goods = new LinkedHashMap<>();
    private int nextId = 1;

    private ApiStub() throws IOException {
        for (int school = 1; school <= SCHOOLS.length; school++) {
            for (int i = 0; i < GOODS.length; i++) {
                JsonObject ware = new JsonObject();
                ware.addProperty("id", school * 100 + i + 1);
                ware.addProperty("title", (String) GOODS[i][0]);
                ware.addProperty("money", (Integer) GOODS[i][1]);
                ware.addProperty("image", "goods/" + (i + 1) + ".png");
                ware.addProperty("num", 0);
                ware.addProperty("category", (Integer) GOODS[i][2]);
                ware.addProperty("school", school);
                goods.put(school * 100 + i + 1, ware);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this::handle);
        server.createContext("/images/", this::picture);
        server.start();
    }

    public static ApiStub start() throws IOException {
        return new ApiStub();
    }

    /** The base URL to give the app in place of UrlUtils.IP. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /** The base URL of the goods pictures, to give the app in place of the picture hosts. */
    public String images() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/images/";
    }

    /** The last code of that type sent to the phone, as the SMS would show it. */
    public synchronized String smsCode(String phone, String type) {
        return smsCodes.get(phone + "#" + type);
    }

    public synchronized void credit(String phone, int yuan) {
        users.get(phone).money += yuan;
    }

    public synchronized int balance(String phone) {
        return users.get(phone).money;
    }

    /** A courier takes the parcel order or shop order with that id. */
    public synchronized void take(String orderId, String agentName, String agentPhone) {
        JsonObject order = findOrder(orderId);
        order.addProperty("orders_status", 1);
        order.addProperty(order.has("shop_list_id") ? "agent_nikeName" : "agent_name", agentName);
        order.addProperty("agent_phone", agentPhone);
        order.addProperty("delivery_time", now());
    }

    public synchronized void complete(String orderId) {
        JsonObject order = findOrder(orderId);
        order.addProperty("orders_status", 2);
        order.addProperty("complete_time", now());
    }

    private JsonObject findOrder(String orderId) {
        for (User user : users.values()) {
            for (JsonObject order : user.parcels) {
                if (order.get("id").getAsString().equals(orderId)) {
                    return order;
                }
            }
            for (JsonObject order : user.shopOrders) {
                if (order.get("shop_list_id").getAsString().equals(orderId)) {
                    return order;
                }
            }
        }
        throw new IllegalArgumentException("no order " + orderId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        JsonObject reply;
        synchronized (this) {
            try {
                reply = answer(path, p, exchange.getRequestHeaders().getFirst("access_token"));
            } catch (RuntimeException e) {
                reply = reply(10400, "请求参数错误：" + e);
            }
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** goods/N.png: a 64×64 PNG in the item's own colour; any other path is not found. */
    private void picture(HttpExchange exchange) throws IOException {
        Matcher m = Pattern.compile("/images/goods/(\\d+)\\.png").matcher(exchange.getRequestURI().getPath());
        if (!m.matches()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(Integer.parseInt(m.group(1)) * 0.15f, 0.6f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private JsonObject answer(String path, Map<String, String> p, String token) {
        switch (path) {
            case "user/login":
                return login(p);
            case "sms/sendSms":
                return sendSms(p);
            case "sms/verification_code":
                return p.getOrDefault("code", "").equals(smsCodes.get(p.get("phone") + "#" + p.get("type")))
                        ? ok(null) : reply(10013, "验证码错误");
            case "user/register":
                return register(p);
            case "user/change_user_pwd":
                return changePassword(p);
            case "school/school_list":
                // registration lists the schools before the user has a token
                return ok(page(named(SCHOOLS, SCHOOLS.length), p, "items"));
        }
        User user = tokens.get(token);
        if (user == null) {
            return reply(LOGIN_EXPIRED, "登录已失效");
        }
        switch (path) {
            case "user/user_detil":
                return ok(profile(user));
            case "user/edit_user":
                if (p.getOrDefault("nikeName", "").isEmpty()) {
                    return reply(10016, "昵称不能为空");
                }
                user.nikeName = p.get("nikeName");
                return ok(null);
            case "express/popular_express":
                return ok(named(COURIERS, POPULAR_COURIERS));
            case "express/express_list":
                return ok(named(COURIERS, COURIERS.length));
            case "buyer/address_list":
                return ok(array(user.addresses));
            case "buyer/add_buy_address":
                return p.containsKey("address") ? addAddress(user, p) : makeDefault(user, p);
            case "buyer/delete_address":
                JsonObject address = address(user, p.get("id"));
                if (address == null) {
                    return reply(10017, "地址不存在");
                }
                user.addresses.remove(address);
                return ok(null);
            case "orders/add_order":
                return addOrder(user, p);
            case "orders/order_list":
                return ok(page(array(user.parcels), p, "list"));
            case "agent/shop/shap_wares_list":
                return wares(p);
            case "agent/shop/shop_category_list":
                return ok(named(CATEGORIES, CATEGORIES.length));
            case "shop/buy_shop":
                return buyShop(user, p);
            case "shop/shop_order_list":
                return ok(page(array(user.shopOrders), p, "items"));
            case "shop/shop_order_list_detil":
                for (JsonObject order : user.shopOrders) {
                    if (order.get("shop_list_id").getAsString().equals(p.get("shop_order_list_id"))) {
                        return ok(order);
                    }
                }
                return reply(10023, "订单不存在");
            case "recharge/commodity_list":
                JsonArray items = new JsonArray();
                for (int i = 0; i < RECHARGE_MONEY.length; i++) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", i + 1);
                    item.addProperty("money", RECHARGE_MONEY[i]);
                    items.add(item);
                }
                return ok(items);
            case "recharge/recharge":
                return recharge(p);
            default:
                return reply(10404, "没有这个接口：" + path);
        }
    }

    private JsonObject login(Map<String, String> p) {
        User user = users.get(p.get("userName"));
        if (user == null) {
            return reply(10012, "该手机号未注册");
        }
        if (!user.password.equals(p.get("password"))) {
            return reply(10002, "密码错误");
        }
        return ok(newToken(user));
    }

    private JsonObject sendSms(Map<String, String> p) {
        String phone;
        try {
            Cipher cipher = Cipher.getInstance(EncryptUtils.AES_MODE);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(EncryptUtils.AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            phone = new String(cipher.doFinal(Base64.getDecoder().decode(p.get("phone"))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return reply(10010, "手机号无法解密");
        }
        String type = p.get("type");
        if ("0".equals(type) && users.containsKey(phone)) {
            return reply(10011, "该手机号已注册");
        }
        if ("1".equals(type) && !users.containsKey(phone)) {
            return reply(10012, "该手机号未注册");
        }
        if (!"0".equals(type) && !"1".equals(type)) {
            return reply(10019, "未知的验证码类型");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "#" + type, code);
        System.out.println("[SMS to " + phone + "] 验证码 " + code);
        return ok(null);
    }

    private JsonObject register(Map<String, String> p) {
        String phone = p.get("userName");
        if (!p.getOrDefault("code", "").equals(smsCodes.get(phone + "#0"))) {
            return reply(10013, "验证码错误");
        }
        if (users.containsKey(phone)) {
            return reply(10011, "该手机号已注册");
        }
        if (p.getOrDefault("password", "").isEmpty()) {
            return reply(10015, "密码不能为空");
        }
        User user = new User();
        user.id = nextId++;
        user.phone = phone;
        user.password = p.get("password");
        user.nikeName = phone;
        user.school = Integer.parseInt(p.get("school"));
        users.put(phone, user);
        smsCodes.remove(phone + "#0");
        return ok(newToken(user));
    }

    private JsonObject changePassword(Map<String, String> p) {
        String phone = p.get("userName");
        // the app sends type 3 here; the code is the one sent for a forgotten password (type 1)
        if (!users.containsKey(phone) || !p.getOrDefault("code", "").equals(smsCodes.get(phone + "#1"))) {
            return reply(10013, "验证码错误");
        }
        if (p.getOrDefault("password", "").isEmpty()) {
            return reply(10015, "密码不能为空");
        }
        users.get(phone).password = p.get("password");
        smsCodes.remove(phone + "#1");
        return ok(null);
    }

    private JsonObject addAddress(User user, Map<String, String> p) {
        for (String key : new String[]{"address", "schoolId", "schoolName", "username", "phone"}) {
            if (p.getOrDefault(key, "").isEmpty()) {
                return reply(10018, "地址信息不完整：" + key);
            }
        }
        JsonObject address = new JsonObject();
        address.addProperty("id", nextId++);
        address.addProperty("address", p.get("address"));
        address.addProperty("schoolId", Integer.parseInt(p.get("schoolId")));
        address.addProperty("phone", p.get("phone"));
        address.addProperty("schoolname", p.get("schoolName"));
        address.addProperty("username", p.get("username"));
        user.addresses.add(address);
        return ok(null);
    }

    /** The default address is the first of the list. */
    private JsonObject makeDefault(User user, Map<String, String> p) {
        JsonObject address = address(user, p.get("id"));
        if (address == null) {
            return reply(10017, "地址不存在");
        }
        user.addresses.remove(address);
        user.addresses.add(0, address);
        return ok(null);
    }

    private JsonObject address(User user, String id) {
        for (JsonObject address : user.addresses) {
            if (address.get("id").getAsString().equals(id)) {
                return address;
            }
        }
        return null;
    }

    /** Fee: count × size price (large 3, medium 2, small 1), + 2 (large) or 1 when taken upstairs. */
    private JsonObject addOrder(User user, Map<String, String> p) {
        JsonObject address = address(user, p.get("buy_adress_id"));
        if (address == null) {
            return reply(10017, "地址不存在");
        }
        int courier = Integer.parseInt(p.get("express_id"));
        if (courier < 1 || courier > COURIERS.length) {
            return reply(10020, "快递公司不存在");
        }
        int num = Integer.parseInt(p.get("express_num"));
        int size = Integer.parseInt(p.get("express_type"));
        int receipt = Integer.parseInt(p.get("receipt_type"));
        if (num < 1 || size < 0 || size > 2 || receipt < 0 || receipt > 1) {
            return reply(10021, "快递数量、大小或取件方式不正确");
        }
        int fee = num * (size + 1) + (receipt == 0 ? (size == 2 ? 2 : 1) : 0);
        if (fee > user.money) {
            return reply(BALANCE_LOW, "余额不足");
        }
        user.money -= fee;
        JsonObject order = new JsonObject();
        order.addProperty("id", String.format("KD%06d", nextId++));
        order.addProperty("express_name", COURIERS[courier - 1]);
        order.addProperty("arrive_time", p.get("arrive_time"));
        order.addProperty("express_num", num);
        order.addProperty("express_type", size);
        order.addProperty("receipt_type", receipt);
        order.addProperty("orders_status", 0);
        order.addProperty("createTime", now());
        order.addProperty("total_money", fee);
        order.addProperty("buy_adress_name", address.get("schoolname").getAsString() + address.get("address").getAsString());
        order.addProperty("waybill_num", p.get("waybill_num"));
        if (!p.getOrDefault("marks", "").isEmpty()) {
            order.addProperty("marks", p.get("marks"));
        }
        user.parcels.add(0, order);
        return ok(null);
    }

    private JsonObject wares(Map<String, String> p) {
        int school = Integer.parseInt(p.get("school_id"));
        if (school < 1 || school > SCHOOLS.length) {
            return reply(10014, "学校不存在");
        }
        int category = Integer.parseInt(p.getOrDefault("category", "0"));
        JsonArray list = new JsonArray();
        for (JsonObject ware : goods.values()) {
            if (ware.get("school").getAsInt() == school && (category == 0 || ware.get("category").getAsInt() == category)) {
                list.add(ware);
            }
        }
        return ok(list);
    }

    private JsonObject buyShop(User user, Map<String, String> p) {
        JsonObject address = address(user, p.get("buy_address_id"));
        if (address == null) {
            return reply(10017, "地址不存在");
        }
        JsonArray lines = new JsonArray();
        int total = 0;
        int count = 0;
        for (JsonElement element : new JsonParser().parse(p.get("shops")).getAsJsonArray()) {
            JsonObject wanted = element.getAsJsonObject();
            JsonObject ware = goods.get(wanted.get("shop_id").getAsInt());
            int num = wanted.get("num").getAsInt();
            if (ware == null || num < 1) {
                return reply(10022, "商品不存在或数量不正确");
            }
            JsonObject line = new JsonObject();
            line.addProperty("image", ware.get("image").getAsString());
            line.addProperty("title", ware.get("title").getAsString());
            line.addProperty("total_money", ware.get("money").getAsInt() * num);
            line.addProperty("number", num);
            lines.add(line);
            total += ware.get("money").getAsInt() * num;
            count += num;
        }
        if (count == 0) {
            return reply(10022, "没有选择商品");
        }
        if (total > user.money) {
            return reply(BALANCE_LOW, "余额不足");
        }
        user.money -= total;
        int id = nextId++;
        JsonObject order = new JsonObject();
        order.addProperty("shop_list_id", id);
        order.addProperty("sn_num", String.format("SN%08d", id));
        order.addProperty("total_money", total);
        order.addProperty("total_num", count);
        order.addProperty("buyer_address_name", address.get("schoolname").getAsString() + address.get("address").getAsString());
        order.addProperty("orders_status", 0);
        order.addProperty("createTime", now());
        order.addProperty("marks", p.get("marks"));
        order.add("items", lines);
        user.shopOrders.add(0, order);
        return ok(null);
    }

    /** A payment for one item, left unpaid: its url ends in the payment's code. */
    private JsonObject recharge(Map<String, String> p) {
        int item = Integer.parseInt(p.get("id"));
        if (item < 1 || item > RECHARGE_MONEY.length) {
            return reply(10024, "充值商品不存在");
        }
        String type = p.get("type");
        if (!"2".equals(type) && !"3".equals(type)) {
            return reply(10025, "不支持的支付方式");
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", url() + "pay/PAY" + UUID.randomUUID().toString().replace("-", ""));
        return ok(data);
    }

    private JsonObject profile(User user) {
        JsonObject data = new JsonObject();
        data.addProperty("id", user.id);
        data.addProperty("userName", user.phone);
        data.addProperty("nikeName", user.nikeName);
        data.addProperty("integral", user.integral);
        data.addProperty("money", String.valueOf(user.money));
        data.addProperty("school", user.school);
        return data;
    }

    private JsonObject newToken(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        return data;
    }

    /** The first count names as {id, name}, ids from 1. */
    private static JsonArray named(String[] names, int count) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < count; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", i + 1);
            item.addProperty("name", names[i]);
            list.add(item);
        }
        return list;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    /** Page p.get("page") (from 1) of the list, ten a page, under key. */
    private static JsonObject page(JsonArray all, Map<String, String> p, String key) {
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add(key, list);
        return data;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = reply(OK, "成功");
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    private static JsonObject reply(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
