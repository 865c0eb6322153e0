/*
 * Part of the backend stand-in (see BackendServer): its endpoints, one small method per path, over
 * the data seeded from backend-data.json. A method answers the envelope's data or throws Fail.
 * Errand and out orders: state 0 unpaid, 1 waiting, 2 delivered, 3 cancelled, 4 accepted,
 * 5 refunded, 6 picked up. Coupon orders: status 0 unpaid. Lists take -1 for all states.
 * Freight: 5 yuan, plus 2 per km above 3 km, plus 2 per kg above 5 kg; the distance is the
 * great-circle distance of the start and end points, 0 when no start is given (buying nearby).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves each app request path from the JSON data it is given, and changes that object in place,
 * so new users, addresses, orders and coupon states last only as long as the object does. Login
 * tokens, upload tickets and WeChat codes are kept in this instance's own maps and sets. call
 * sends each path to one handler, which returns the answer's data, null when there is none, or
 * NOT_FOUND for an unknown path, or throws Fail with a code and message. The payment paths only
 * build parameters; no path reached through call moves an order out of state 0.
 */
class Api {
    static final JsonElement NOT_FOUND = new JsonPrimitive("not found");
    static final Map<String, String> PAGES = new HashMap<>();

    static {
        PAGES.put("user/game/game_turnaround_page", html("签到", "<p>每日签到，转动转盘领取今日奖励。</p>"));
        PAGES.put("user/user/user_register_agreement", html("用户注册协议",
                "<p>注册即表示您同意按本协议使用本平台的购物、跑腿与订单服务，并妥善保管账号与验证码。</p>"));
        PAGES.put("user/user/user_buy_agreement", html("帮买服务协议",
                "<p>帮买订单由跑腿员按您的描述代为购买，商品费用按实际购买价格另付。</p>"));
        PAGES.put("user/user/user_send_agreement", html("取送服务协议",
                "<p>请勿寄送违禁物品；物品重量与描述应与实际相符，费用按距离与重量计算。</p>"));
        PAGES.put("user/game_box/page", html("月光宝盒", "<p id=\"user\"></p>"
                + "<button onclick=\"pay('wx')\">微信购买</button> <button onclick=\"pay('zfb')\">支付宝购买</button>"
                + "<p id=\"result\"></p><script>\n"
                + "var ready = false;\n"
                + "function withBridge(f) {\n"
                + "  if (!window.WebViewJavascriptBridge) {\n"
                + "    document.addEventListener('WebViewJavascriptBridgeReady', function () { withBridge(f); }, false);\n"
                + "    return;\n"
                + "  }\n"
                + "  if (!ready && WebViewJavascriptBridge.init) {\n"
                + "    ready = true;\n"
                + "    WebViewJavascriptBridge.init(function (message, callback) { if (callback) callback(''); });\n"
                + "  }\n"
                + "  f(WebViewJavascriptBridge);\n"
                + "}\n"
                + "function pay(method) {\n"
                + "  withBridge(function (b) { b.callHandler('pay', JSON.stringify({payMethod: method, type: '1'}), function () {}); });\n"
                + "}\n"
                + "withBridge(function (b) {\n"
                + "  b.callHandler('callToken', '', function (token) {\n"
                + "    document.getElementById('user').innerText = token ? '已登录' : '未登录';\n"
                + "  });\n"
                + "  b.registerHandler('payOnSucceed', function (data, callback) {\n"
                + "    var r = JSON.parse(data);\n"
                + "    document.getElementById('result').innerText = r.type == '0' ? '支付成功：' + r.num : '支付未完成';\n"
                + "    if (callback) callback('');\n"
                + "  });\n"
                + "});\n</script>"));
    }

    /** An error answer: the envelope's code and msg. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final JsonObject data;
    final Map<String, byte[]> uploads = new HashMap<>();
    private final String baseUrl;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Set<String> tickets = new HashSet<>();
    private final Set<String> wechatCodes = new HashSet<>();
    private final Set<String> wechatTokens = new HashSet<>();
    private final Random random = new Random();
    private int boxOrders;

    Api(JsonObject data, String baseUrl) {
        this.data = data;
        this.baseUrl = baseUrl;
        for (JsonObject user : all("users")) {
            if (!str(user, "token").isEmpty()) {
                tokens.put(str(user, "token"), num(user, "id"));
            }
        }
    }

    JsonElement call(String path, Map<String, String> p, String token) {
        switch (path) {
            case "user/user/login_verify":
                return sendCode(text(p, "mobile"));
            case "user/user/mobile_bind_verify":
                unionId(p);
                return sendCode(text(p, "mobile"));
            case "user/user/verify_login":
                checkCode(p);
                return signIn(userByMobile(text(p, "mobile"), ""));
            case "user/user/login":
                return login(p);
            case "user/user/wechat_login":
                return wechatLogin(p);
            case "user/user/mobile_bind":
                return mobileBind(p);
            case "user/user/logout":
                tokens.remove(token);
                return null;
            case "user/game/game_is_show":
                return data.get("sign");
            case "user/user/version_check":
                return data.get("version");
            case "user/home/home":
                return home();
            case "user/home/goods_list":
                return goodsList(p);
            case "user/home/shop_search":
                return shopSearch(p);
            case "user/order_delivery/delivery_buy_label":
                return data.get("delivery_label");
            case "user/game_box/box_wechat_pay":
            case "user/game_box/box_ali_pay":
                return boxPay(p, user(token), path.endsWith("wechat_pay"));
            case "user/address/address_list":
                return addressList(user(token));
            case "user/address/address_add":
                return addressSave(p, user(token), null);
            case "user/address/address_edit":
                return addressSave(p, user(token), own("addresses", integer(p, "id"), user(token), "地址不存在"));
            case "business/user_business/get_district":
                return districts(p);
            case "user/address/address_analysis":
                return addressAnalysis(p);
            case "business/personal/qi_niu_token":
                return qiniuToken();
            case "user/order_delivery/get_receive_address":
                return receiveAddress(p, user(token));
            case "user/goods_coupon/user_delivery_coupon_list":
                return list(mine("errand_coupons", user(token), null, -1));
            case "user/goods_coupon/coupon_select_list":
                return shopCoupons(p);
            case "user/order_delivery/order_user_delivery_fright":
                return quote(p);
            case "user/order_delivery/order_user_delivery_create":
                return createErrand(p, user(token));
            case "user/order_delivery/order_user_delivery_pay_detail":
                return paySummary(own("delivery_orders", integer(p, "id"), user(token), "订单不存在"));
            case "user/order_delivery/order_user_delivery_list":
                return page(mine("delivery_orders", user(token), "state", integer(p, "state")), p);
            case "user/order_delivery/order_user_delivery_detail":
                return withRunner(own("delivery_orders", integer(p, "id"), user(token), "订单不存在"));
            case "user/order_delivery/order_user_delivery_refund":
                return moveState(p, user(token), "delivery_orders", "state", 5, "当前订单不能取消", 1);
            case "user/order_delivery/order_delivery_complete":
                return moveState(p, user(token), "delivery_orders", "state", 2, "当前订单不能确认收货", 6);
            case "user/comments/order_user_delivery_comment_add":
                return comment(p, user(token));
            case "user/user/delivery_user_location":
                return runnerLocation(p);
            case "user/order_delivery/order_delivery_wechat_pay":
                return wechatParams(str(unpaid("delivery_orders", "state", p, user(token)), "order_num"));
            case "user/order_delivery/order_delivery_ali_pay":
                JsonObject errand = unpaid("delivery_orders", "state", p, user(token));
                return new JsonPrimitive(aliOrderInfo(str(errand, "order_num"), str(errand, "tot_price"), "跑腿订单"));
            case "user/order_coupon/order_coupon_list":
                return page(mine("coupon_orders", user(token), "status", integer(p, "status")), p);
            case "user/order_coupon/order_coupon_detail":
                JsonObject couponOrder = own("coupon_orders", integer(p, "id"), user(token), "订单不存在").deepCopy();
                couponOrder.addProperty("mobile", str(user(token), "mobile"));
                return couponOrder;
            case "user/order_coupon/order_coupon_pay_detail":
                return paySummary(own("coupon_orders", integer(p, "id"), user(token), "订单不存在"));
            case "user/order_coupon/coupon_wechat_pay":
                return wechatParams(str(unpaid("coupon_orders", "status", p, user(token)), "order_num"));
            case "user/order_coupon/coupon_ali_pay":
                JsonObject paid = unpaid("coupon_orders", "status", p, user(token));
                return goodsPay(str(paid, "order_num"),
                        new JsonPrimitive(aliOrderInfo(str(paid, "order_num"), str(paid, "tot_price"), "优惠券订单")));
            case "user/order/order_list":
                return page(mine("out_orders", user(token), "state", integer(p, "state")), p);
            case "user/order/order_detail":
                return withRunner(own("out_orders", integer(p, "id"), user(token), "订单不存在"));
            case "user/order/order_refund":
                return moveState(p, user(token), "out_orders", "state", 5, "当前订单不能退款", 1, 4, 6);
            case "user/order/order_complete":
                return moveState(p, user(token), "out_orders", "state", 2, "当前订单不能确认收货", 6);
            default:
                return NOT_FOUND;
        }
    }

    // ---- account ----

    private JsonElement sendCode(String mobile) {
        if (!mobile.matches("1[3-9]\\d{9}")) {
            throw new Fail(0, "手机号格式不正确");
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        BackendServer.CODES.put(mobile, code);
        System.out.println("[backend] verify code for " + mobile + ": " + code);
        return null;
    }

    private void checkCode(Map<String, String> p) {
        String code = BackendServer.CODES.get(text(p, "mobile"));
        if (code == null || !code.equals(text(p, "verify"))) {
            throw new Fail(0, "验证码错误");
        }
        BackendServer.CODES.remove(text(p, "mobile"));
    }

    private static String unionId(Map<String, String> p) {
        if (text(p, "union_id").isEmpty()) {
            throw new Fail(0, "缺少微信账号");
        }
        return text(p, "union_id");
    }

    private JsonObject userByMobile(String mobile, String nickname) {
        for (JsonObject user : all("users")) {
            if (str(user, "mobile").equals(mobile)) {
                return user;
            }
        }
        JsonObject user = data.getAsJsonObject("user_defaults").deepCopy();
        user.addProperty("id", nextId("users"));
        user.addProperty("mobile", mobile);
        user.addProperty("password", "");
        user.addProperty("union_id", "");
        user.addProperty("nickname", nickname.isEmpty() ? "用户" + mobile.substring(mobile.length() - 4) : nickname);
        data.getAsJsonArray("users").add(user);
        return user;
    }

    /** The user as login calls answer it, with a fresh token. */
    private JsonObject signIn(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, num(user, "id"));
        JsonObject answer = user.deepCopy();
        answer.remove("password");
        answer.remove("union_id");
        answer.addProperty("token", token);
        return answer;
    }

    private JsonObject login(Map<String, String> p) {
        for (JsonObject user : all("users")) {
            if (str(user, "mobile").equals(text(p, "mobile")) && !str(user, "password").isEmpty()
                    && str(user, "password").equals(text(p, "password"))) {
                return signIn(user);
            }
        }
        throw new Fail(0, "手机号或密码错误");
    }

    private JsonObject wechatLogin(Map<String, String> p) {
        String unionId = unionId(p);
        for (JsonObject user : all("users")) {
            if (str(user, "union_id").equals(unionId)) {
                return signIn(user);
            }
        }
        throw new Fail(-31, "请先绑定手机号");
    }

    private JsonObject mobileBind(Map<String, String> p) {
        String unionId = unionId(p);
        checkCode(p);
        JsonObject user = userByMobile(text(p, "mobile"), text(p, "nickname"));
        user.addProperty("union_id", unionId);
        return signIn(user);
    }

    /**
     * WeChat's sign-in web service (a sign-in service, played plainly) for the data file's one "wechat" account:
     * sns/oauth2/access_token takes each code once; sns/userinfo takes the token it gave. Errors in WeChat's shape.
     */
    JsonObject wechat(String path, Map<String, String> p) {
        // Unlike WeChat's real access_token endpoint, this ignores appid, secret and grant_type,
        // accepts any non-empty code not used before, and leaves refresh_token and scope out of
        // the answer. Its tokens never expire, although expires_in says 7200. userinfo here
        // returns only nickname, openid and unionid, where WeChat also sends fields such as sex,
        // city and headimgurl.
        JsonObject account = data.getAsJsonObject("wechat");
        JsonObject answer = new JsonObject();
        if (path.equals("sns/oauth2/access_token")) {
            if (text(p, "code").isEmpty() || !wechatCodes.add(text(p, "code"))) {
                answer.addProperty("errcode", 40029);
                answer.addProperty("errmsg", "invalid code");
                return answer;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            wechatTokens.add(token);
            answer.addProperty("access_token", token);
            answer.addProperty("expires_in", 7200);
        } else if (path.equals("sns/userinfo")) {
            if (!wechatTokens.contains(text(p, "access_token")) || !text(p, "openid").equals(str(account, "openid"))) {
                answer.addProperty("errcode", 40001);
                answer.addProperty("errmsg", "invalid credential, access_token is invalid");
                return answer;
            }
            answer.addProperty("nickname", str(account, "nickname"));
        } else {
            return null;
        }
        answer.addProperty("openid", str(account, "openid"));
        answer.addProperty("unionid", str(account, "unionid"));
        return answer;
    }

    private JsonObject user(String token) {
        Integer id = token == null ? null : tokens.get(token);
        if (id == null || find("users", id) == null) {
            throw new Fail(0, "请先登录");
        }
        return find("users", id);
    }

    // ---- home, goods, shops ----

    private JsonObject goodsView(JsonObject goods) {
        JsonObject answer = goods.deepCopy();
        JsonObject shop = find("shops", num(goods, "shop_id"));
        answer.addProperty("shop_name", shop == null ? "" : str(shop, "shop_name"));
        return answer;
    }

    private JsonObject home() {
        JsonObject home = data.getAsJsonObject("home");
        JsonArray seckill = new JsonArray();
        for (JsonElement id : home.getAsJsonArray("seckill")) {
            JsonObject goods = find("goods", id.getAsInt());
            if (goods != null) {
                seckill.add(goodsView(goods));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("pic_play", home.get("pic_play"));
        answer.add("goods_seckill", seckill);
        answer.add("classify", data.get("classify"));
        answer.add("ads", home.get("ads"));
        answer.add("ads_url", home.get("ads_url"));
        return answer;
    }

    /** type is a category id; the home tabs 1 and 2 are the categories 1 and 2. */
    private JsonArray goodsList(Map<String, String> p) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject goods : all("goods")) {
            if (num(goods, "classify_id") == integer(p, "type")) {
                found.add(goodsView(goods));
            }
        }
        return page(found, p);
    }

    /** type 1: goods whose name or shop matches the keyword; type 2: shops whose name or coupon matches. */
    private JsonArray shopSearch(Map<String, String> p) {
        String keyword = text(p, "keyword");
        List<JsonObject> found = new ArrayList<>();
        if (integer(p, "type") == 2) {
            for (JsonObject shop : all("shops")) {
                boolean match = str(shop, "shop_name").contains(keyword);
                for (JsonObject coupon : all("shop_coupons")) {
                    match |= num(coupon, "shop_id") == num(shop, "id") && str(coupon, "name").contains(keyword);
                }
                if (match) {
                    found.add(shop);
                }
            }
        } else {
            for (JsonObject goods : all("goods")) {
                JsonObject view = goodsView(goods);
                if (str(view, "goods_name").contains(keyword) || str(view, "shop_name").contains(keyword)) {
                    found.add(view);
                }
            }
        }
        return page(found, p);
    }

    private JsonObject boxPay(Map<String, String> p, JsonObject user, boolean wechat) {
        JsonElement price = data.getAsJsonObject("box_prices").get(text(p, "type"));
        if (price == null) {
            throw new Fail(0, "没有这种宝盒");
        }
        String orderNum = "BX" + System.currentTimeMillis() / 1000 + num(user, "id") + (++boxOrders);
        return wechat ? goodsPay(orderNum, wechatParams(orderNum))
                : goodsPay(orderNum, new JsonPrimitive(aliOrderInfo(orderNum, price.getAsString(), "月光宝盒")));
    }

    // ---- addresses, districts, uploads ----

    private JsonArray addressList(JsonObject user) {
        List<JsonObject> mine = mine("addresses", user, null, -1);
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonObject address : mine) {
            if (num(address, "default_state") == 1) {
                sorted.add(address);
            }
        }
        for (JsonObject address : mine) {
            if (num(address, "default_state") != 1) {
                sorted.add(address);
            }
        }
        return list(sorted);
    }

    private JsonElement addressSave(Map<String, String> p, JsonObject user, JsonObject address) {
        if (text(p, "receiver").isEmpty() || text(p, "address").isEmpty()
                || (number(text(p, "lat")) == 0 && number(text(p, "lng")) == 0)) {
            throw new Fail(0, "请完善地址信息");
        }
        if (!text(p, "mobile").matches("1[3-9]\\d{9}")) {
            throw new Fail(0, "手机号格式不正确");
        }
        if (address == null) {
            address = new JsonObject();
            address.addProperty("id", nextId("addresses"));
            address.addProperty("uid", num(user, "id"));
            data.getAsJsonArray("addresses").add(address);
        }
        for (String key : Arrays.asList("receiver", "mobile", "gender", "address", "door_number", "lat", "lng",
                "province", "province_name", "city", "city_name")) {
            address.addProperty(key, text(p, key));
        }
        int defaultState = integer(p, "default_state") == 1 ? 1 : 0;
        if (defaultState == 1) {
            for (JsonObject other : mine("addresses", user, null, -1)) {
                other.addProperty("default_state", 0);
            }
        }
        address.addProperty("default_state", defaultState);
        return null;
    }

    /** No id: the provinces; else the children (cities, districts) of that id. */
    private JsonArray districts(Map<String, String> p) {
        int parent = text(p, "id").isEmpty() ? 0 : integer(p, "id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject district : all("districts")) {
            if (num(district, "pid") == parent) {
                found.add(district);
            }
        }
        return list(found);
    }

    /** type 1 parses a text; type 2 would need OCR, which this stand-in lacks: it finds nothing. */
    private JsonObject addressAnalysis(Map<String, String> p) {
        JsonObject answer = new JsonObject();
        if (integer(p, "type") == 2) {
            JsonObject detail = new JsonObject();
            detail.addProperty("address", "");
            answer.addProperty("name", "");
            answer.addProperty("mobile", "");
            answer.add("detail", detail);
            return answer;
        }
        if (text(p, "content").isEmpty()) {
            throw new Fail(0, "请输入内容");
        }
        String content = text(p, "content").replaceAll("(收货人|收件人|联系人|姓名|手机号码|手机号|手机|电话|详细地址|地址)\\s*[:：]", " ");
        Matcher mobile = Pattern.compile("(?<!\\d)1[3-9]\\d{9}(?!\\d)").matcher(content);
        String before = content;
        String after = "";
        answer.addProperty("mobile", "");
        if (mobile.find()) {
            answer.addProperty("mobile", mobile.group());
            before = content.substring(0, mobile.start());
            after = content.substring(mobile.end());
        }
        List<String> head = words(before);
        List<String> tail = words(after);
        Pattern name = Pattern.compile("\\p{IsHan}{2,4}|[A-Za-z]{2,20}");
        String found = "";
        if (!head.isEmpty() && name.matcher(head.get(head.size() - 1)).matches()) {
            found = head.remove(head.size() - 1);
        } else if (!tail.isEmpty() && name.matcher(tail.get(0)).matches()) {
            found = tail.remove(0);
        }
        head.addAll(tail);
        answer.addProperty("name", found);
        answer.addProperty("detail", String.join(" ", head));
        return answer;
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String word : text.split("[\\s,，;；:：、|/]+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    /**
     * A real Qiniu upload token is an access key, a signature and an encoded put policy joined by
     * colons. Here uptoken is instead a URL back to this server, and upload accepts its ticket for
     * as long as this instance lives.
     */
    private JsonObject qiniuToken() {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        tickets.add(ticket);
        JsonObject answer = new JsonObject();
        answer.addProperty("uptoken", baseUrl + "upload?ticket=" + ticket);
        return answer;
    }

    /** Stores an upload under its key (its hash when none is given); null for an unknown ticket. */
    JsonObject upload(String ticket, String key, byte[] bytes) {
        if (ticket == null || !tickets.contains(ticket)) {
            return null;
        }
        String hash = md5(bytes);
        key = key == null || key.isEmpty() ? hash : key;
        uploads.put(key, bytes);
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key);
        answer.addProperty("hash", hash);
        return answer;
    }

    /** The user's saved address nearest to the point, else the point itself with no receiver. */
    private JsonObject receiveAddress(Map<String, String> p, JsonObject user) {
        double lat = number(text(p, "lat"));
        double lng = number(text(p, "lng"));
        JsonObject nearest = null;
        for (JsonObject address : mine("addresses", user, null, -1)) {
            if (nearest == null || metres(lat, lng, number(str(address, "lat")), number(str(address, "lng")))
                    < metres(lat, lng, number(str(nearest, "lat")), number(str(nearest, "lng")))) {
                nearest = address;
            }
        }
        if (nearest != null) {
            return nearest;
        }
        JsonObject here = new JsonObject();
        for (String key : Arrays.asList("receiver", "mobile", "gender", "door_number", "city")) {
            here.addProperty(key, "");
        }
        here.addProperty("id", 0);
        here.addProperty("address", "当前位置");
        here.addProperty("lat", text(p, "lat"));
        here.addProperty("lng", text(p, "lng"));
        return here;
    }

    // ---- coupons, errand orders ----

    /** The shop's coupons whose minimum price the price reaches. */
    private JsonArray shopCoupons(Map<String, String> p) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject coupon : all("shop_coupons")) {
            if (num(coupon, "shop_id") == integer(p, "shop_id")
                    && number(str(coupon, "min_price")) <= number(text(p, "price"))) {
                JsonObject answer = coupon.deepCopy();
                answer.addProperty("status", 0);
                answer.addProperty("reason", "");
                found.add(answer);
            }
        }
        return list(found);
    }

    private JsonObject quote(Map<String, String> p) {
        double endLat = number(text(p, "end_lat"));
        double endLng = number(text(p, "end_lng"));
        if (endLat == 0 && endLng == 0) {
            throw new Fail(0, "请选择收货地址");
        }
        double startLat = number(text(p, "start_lat"));
        double startLng = number(text(p, "start_lng"));
        long distance = startLat == 0 && startLng == 0 ? 0 : Math.round(metres(startLat, startLng, endLat, endLng));
        double freight = 5 + 2 * Math.max(0, distance / 1000.0 - 3) + 2 * Math.max(0, number(text(p, "weight")) - 5);
        JsonObject answer = new JsonObject();
        answer.addProperty("freight", money(freight));
        answer.addProperty("distance", distance);
        return answer;
    }

    private JsonObject createErrand(Map<String, String> p, JsonObject user) {
        int type = integer(p, "type");
        if (type < 1 || type > 3 || text(p, "end_address").isEmpty()
                || (type != 1 && text(p, "start_address").isEmpty())) {
            throw new Fail(0, "请完善订单信息");
        }
        double freight = number(quote(p).get("freight").getAsString());
        double tip = number(text(p, "tip_price"));
        JsonObject coupon = null;
        if (integer(p, "coupon_id") > 0) {
            coupon = find("errand_coupons", integer(p, "coupon_id"));
            if (coupon == null || num(coupon, "uid") != num(user, "id") || num(coupon, "status") != 0
                    || !str(coupon, "reason").isEmpty()) {
                throw new Fail(0, "红包不可用");
            }
            coupon.addProperty("status", 1);
            coupon.addProperty("reason", "已使用");
        }
        double couponPrice = coupon == null ? 0 : number(str(coupon, "value"));
        JsonObject order = new JsonObject();
        order.addProperty("id", nextId("delivery_orders"));
        order.addProperty("uid", num(user, "id"));
        order.addProperty("order_num", "RL" + System.currentTimeMillis() / 1000 + num(order, "id"));
        order.addProperty("type", type);
        order.addProperty("state", 0);
        order.addProperty("is_evaluate", 0);
        for (String key : Arrays.asList("description", "weight", "voice_path", "start_address", "start_receiver",
                "start_gender", "start_mobile", "start_lat", "start_lng", "end_address", "end_receiver", "end_gender",
                "end_mobile", "end_lat", "end_lng", "end_city", "remark", "predict_time", "predict_price", "goods_price")) {
            order.addProperty(key, text(p, key));
        }
        order.addProperty("freight", money(freight));
        order.addProperty("tip_price", money(tip));
        order.addProperty("coupon_id", coupon == null ? 0 : num(coupon, "id"));
        order.addProperty("coupon_price", money(couponPrice));
        order.addProperty("tot_price", money(Math.max(0, freight + tip - couponPrice)));
        order.addProperty("add_time", System.currentTimeMillis() / 1000);
        order.addProperty("receive_pic", "");
        order.addProperty("delivery_uid", 0);
        data.getAsJsonArray("delivery_orders").add(order);
        return paySummary(order);
    }

    private static JsonObject paySummary(JsonObject order) {
        JsonObject answer = new JsonObject();
        answer.add("id", order.get("id"));
        answer.add("order_num", order.get("order_num"));
        answer.add("tot_price", order.get("tot_price"));
        return answer;
    }

    private JsonObject withRunner(JsonObject order) {
        JsonObject answer = order.deepCopy();
        JsonObject runner = find("runners", num(order, "delivery_uid"));
        if (runner != null) {
            for (String key : Arrays.asList("head", "real_name", "satisfaction", "phone")) {
                answer.add(key, runner.get(key));
            }
        }
        return answer;
    }

    private JsonElement moveState(Map<String, String> p, JsonObject user, String orders, String key, int to,
                                  String refused, Integer... from) {
        JsonObject order = own(orders, integer(p, "id"), user, "订单不存在");
        if (!Arrays.asList(from).contains(num(order, key))) {
            throw new Fail(0, refused);
        }
        order.addProperty(key, to);
        return null;
    }

    /** Form: id (the errand order), content, score. Only a delivered order not yet rated. */
    private JsonElement comment(Map<String, String> p, JsonObject user) {
        JsonObject order = own("delivery_orders", integer(p, "id"), user, "订单不存在");
        if (num(order, "state") != 2 || num(order, "is_evaluate") != 0) {
            throw new Fail(0, "该订单不能评价");
        }
        order.addProperty("is_evaluate", 1);
        order.addProperty("comment", text(p, "content"));
        order.addProperty("score", text(p, "score"));
        return null;
    }

    private JsonObject runnerLocation(Map<String, String> p) {
        JsonObject runner = find("runners", integer(p, "delivery_uid"));
        if (runner == null) {
            throw new Fail(0, "骑手不存在");
        }
        JsonObject answer = new JsonObject();
        answer.add("lat", runner.get("lat"));
        answer.add("lng", runner.get("lng"));
        return answer;
    }

    // ---- payment parameters (the payment itself happens outside this server) ----

    private JsonObject unpaid(String orders, String key, Map<String, String> p, JsonObject user) {
        JsonObject order = own(orders, integer(p, "id"), user, "订单不存在");
        if (num(order, key) != 0) {
            throw new Fail(0, "订单不是待付款状态");
        }
        return order;
    }

    private static JsonObject goodsPay(String orderNum, JsonElement param) {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", orderNum);
        answer.add("param", param);
        return answer;
    }

    /** WeChat PayReq parameters with a fresh prepay id, signed over the sorted fields. */
    private JsonObject wechatParams(String orderNum) {
        // WeChat's own signature appends the merchant API key and upper-cases the MD5. Here the
        // order number takes the key's place and the hex stays lower case. The fields are joined
        // in the order they are added, which happens to be alphabetical already.
        JsonObject answer = new JsonObject();
        answer.addProperty("appid", "wx-stand-in");
        answer.addProperty("noncestr", Long.toHexString(random.nextLong()));
        answer.addProperty("package", "Sign=WXPay");
        answer.addProperty("partnerid", "1900000001");
        answer.addProperty("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
        answer.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, JsonElement> entry : answer.entrySet()) {
            signed.append(entry.getKey()).append('=').append(entry.getValue().getAsString()).append('&');
        }
        answer.addProperty("sign", md5(signed.append("key=").append(orderNum).toString()
                .getBytes(StandardCharsets.UTF_8)));
        return answer;
    }

    /**
     * Alipay's app-payment order string carries method, charset, sign_type, timestamp and version,
     * puts the order inside biz_content and is signed with RSA. This one lists the order fields
     * flat, URL-encodes nothing and signs them with an unkeyed MD5.
     */
    private static String aliOrderInfo(String orderNum, String amount, String subject) {
        String info = "app_id=stand-in&out_trade_no=" + orderNum + "&subject=" + subject + "&total_amount=" + amount;
        return info + "&sign=" + md5(info.getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    private List<JsonObject> all(String name) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement item : data.getAsJsonArray(name)) {
            items.add(item.getAsJsonObject());
        }
        return items;
    }

    private JsonObject find(String name, int id) {
        for (JsonObject item : all(name)) {
            if (num(item, "id") == id) {
                return item;
            }
        }
        return null;
    }

    private JsonObject own(String name, int id, JsonObject user, String missing) {
        JsonObject item = find(name, id);
        if (item == null || num(item, "uid") != num(user, "id")) {
            throw new Fail(0, missing);
        }
        return item;
    }

    /** The user's items, newest first; with a state key, only that state unless it is -1. */
    private List<JsonObject> mine(String name, JsonObject user, String key, int state) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : all(name)) {
            if (num(item, "uid") == num(user, "id") && (key == null || state == -1 || num(item, key) == state)) {
                items.add(0, item);
            }
        }
        return items;
    }

    private int nextId(String name) {
        int max = 0;
        for (JsonObject item : all(name)) {
            max = Math.max(max, num(item, "id"));
        }
        return max + 1;
    }

    /** page counts from 1; count 0 or less means all. */
    private static JsonArray page(List<JsonObject> items, Map<String, String> p) {
        int count = integer(p, "count");
        int from = count > 0 ? (Math.max(1, integer(p, "page")) - 1) * count : 0;
        int to = count > 0 ? Math.min(items.size(), from + count) : items.size();
        return list(from < to ? items.subList(from, to) : new ArrayList<JsonObject>());
    }

    private static JsonArray list(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    private static String str(JsonObject o, String key) {
        JsonElement value = o.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int num(JsonObject o, String key) {
        return (int) number(str(o, key));
    }

    private static String text(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value.trim();
    }

    /** A form field as an int; -1 when it is missing or not a number. */
    private static int integer(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(text(p, key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180;
        double a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lng2 - lng1) * r / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }
}
