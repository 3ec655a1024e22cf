package com.pridero.host;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The app's own servers (api.example, cp.service.example, cp.example, ...) and WeChat's sign-in
 * server (api.weixin.qq.com): one answer per
 * endpoint the code posts to, in the form its parser reads; other paths are files under srvDir.
 * Paths under /APP_/ answer status 200 (ok) / 400 (refused), the older /APP/ ones 1 / 0, as the
 * respective callers check. Sign-in state and purchases live in memory (static, see Servers).
 */
class AppApi {

    private final File srvDir;
    private final Oss oss;

    AppApi(File srvDir, Oss oss) {
        this.srvDir = srvDir;
        this.oss = oss;
    }

    // ---- state ----

    private static final class Buy {
        final String key;
        final String className;
        String bang = "0"; // 0 not bound, 1 bound to a user id

        Buy(String key, String className) {
            this.key = key;
            this.className = className;
        }
    }

    private static final class Order {
        final String key;
        final String className;
        final String price;
        final long time = System.currentTimeMillis() / 1000;
        String uid;
        boolean paid = true; // WeChat orders start unpaid (wxpay_order) until WeChat's notice
        String buyer = "";   // the user id the order was placed under (wxpay_order), "" when none

        Order(String key, String className, String price) {
            this.key = key;
            this.className = className;
            this.price = price;
        }
    }

    private static final Map<String, String> codes = new HashMap<String, String>();   // phone/e-mail -> code
    private static String lastSms;
    private static final Map<String, String> uids = new HashMap<String, String>();    // account -> user id
    private static final Map<String, String> bound = new HashMap<String, String>();   // phone/e-mail -> openid
    private static final Map<String, List<Buy>> buys = new HashMap<String, List<Buy>>(); // uid or pay account
    private static final Map<String, Order> orders = new HashMap<String, Order>();
    private static final Set<String> tokens = new LinkedHashSet<String>();              // WeChat access tokens
    static final String WX_OPENID = "oWX_standin_user_0001";
    static final String WX_UNIONID = "oUN_standin_user_0001";
    private static int nextUid = 10001;
    static volatile int reviewStatus = 1;
    private static final Random random = new Random();

    static synchronized void recordPurchase(String user, String key, String className) {
        list(user).add(new Buy(key, className));
    }

    static synchronized void recordOrder(String orderNo, String key, String className, String price) {
        orders.put(orderNo, new Order(key, className, price));
    }

    /** WeChat's payment notice: every unpaid WeChat order becomes paid (and bought by the user
     * it was placed under, if any). Returns how many. */
    static synchronized int payWxOrders() {
        int n = 0;
        for (Order o : orders.values()) {
            if (!o.paid) {
                o.paid = true;
                if (o.buyer.length() > 0) {
                    o.uid = o.buyer;
                    list(o.buyer).add(new Buy(o.key, o.className));
                }
                n++;
            }
        }
        return n;
    }

    /** The code of the last SMS sent (the start command's "@sms"). */
    static synchronized String lastSms() {
        return lastSms;
    }

    static synchronized String codeFor(String account) {
        return codes.get(account);
    }

    static synchronized String userId(String account) {
        return uids.get(account);
    }

    static synchronized void reset() {
        codes.clear();
        lastSms = null;
        uids.clear();
        bound.clear();
        buys.clear();
        orders.clear();
        tokens.clear();
        nextUid = 10001;
    }

    private static List<Buy> list(String owner) {
        List<Buy> l = buys.get(owner);
        if (l == null) {
            l = new ArrayList<Buy>();
            buys.put(owner, l);
        }
        return l;
    }

    private static String uidFor(String account) {
        String uid = uids.get(account);
        if (uid == null) {
            uid = String.valueOf(nextUid++);
            uids.put(account, uid);
        }
        return uid;
    }

    /** The keys a user holds, '.'-joined as the app writes them to /tmp.f ("" when none). */
    private static String buyList(String uid) {
        Set<String> keys = new LinkedHashSet<String>();
        List<Buy> l = buys.get(uid);
        if (l != null) {
            for (Buy b : l) {
                keys.add(b.key);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            if (sb.length() > 0) {
                sb.append('.');
            }
            sb.append(k);
        }
        return sb.toString();
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    private static boolean isEmail(String s) {
        return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    // ---- routing ----

    void handle(Exchange ex) throws IOException {
        String path = ex.path;
        Map<String, String> p = ex.params();
        String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
        boolean v2 = path.contains("/APP_/"); // 200/400 style
        if (name.equals("wxpay_order")) {
            // product name and price as the pay list names them
            String[] product = product(p.get("pid"));
            p.put("pname", product[0]);
            p.put("price", product[1]);
        }
        Object answer;
        synchronized (AppApi.class) {
            answer = ex.host().equals("api.weixin.qq.com") ? weixin(name, p) : answer(name, v2, p);
        }
        if (answer != null) {
            ex.respond(200, "application/json; charset=utf-8", json(answer).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (name.equals("getappdown")) {
            file(ex, new File(srvDir, "appdown.json"));
        } else if (name.equals("api_getadvs")) {
            file(ex, new File(srvDir, "advs.json"));
        } else if (name.equals("getlistenlist")) {
            file(ex, new File(srvDir, "listenlist.json"));
        } else if (name.equals("upapk.php")) {
            // newer app package for course id, when one is laid down as srv/ios2/upapk/<id>.apk
            file(ex, Servers.inside(srvDir, "ios2/upapk/" + p.get("id") + ".apk"));
        } else if (path.endsWith("/payinfo/pay.xml")) {
            // the same product list the app otherwise takes from OSS Pridero/pay/pay.xml
            file(ex, oss.find("Pridero/pay/pay.xml"));
        } else {
            file(ex, Servers.inside(srvDir, path.substring(1)));
        }
    }

    /** {name, price} of product id in Pridero/pay/pay.xml (<c id name jia info/>), or {id, "0"}. */
    private String[] product(String id) throws IOException {
        File f = oss.find("Pridero/pay/pay.xml");
        if (id != null && f != null) {
            String xml = new String(Servers.readFile(f), StandardCharsets.UTF_8);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile(
                    "<c\\s+id=\"" + java.util.regex.Pattern.quote(id) + "\"\\s+name=\"([^\"]*)\"\\s+jia=\"([^\"]*)\"").matcher(xml);
            if (m.find()) {
                return new String[] {m.group(1), m.group(2)};
            }
        }
        return new String[] {String.valueOf(id), "0"};
    }

    private void file(Exchange ex, File f) throws IOException {
        if (f == null || !f.isFile()) {
            ex.respond(404, "text/plain; charset=utf-8", "not found\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.out.put("Last-Modified", Servers.httpDate(f.lastModified()));
        ex.respond(200, Servers.contentType(f.getName()), Servers.readFile(f));
    }

    /** WeChat's own sign-in server (api.weixin.qq.com, https), one stand-in WeChat user: the SDK
     * stand-in's code gives an access token and that user's openid/unionid, the token gives the
     * nickname and picture (a file here). Null for other paths (files under srvDir). */
    private static Object weixin(String name, Map<String, String> p) {
        if (name.equals("access_token")) {
            String code = p.get("code");
            if (code == null || code.length() == 0) {
                return obj("errcode", 40029, "errmsg", "invalid code");
            }
            String token = "wxtoken" + code;
            tokens.add(token);
            return obj("access_token", token, "expires_in", 7200, "refresh_token", "r" + token,
                    "openid", WX_OPENID, "scope", "snsapi_userinfo", "unionid", WX_UNIONID);
        }
        if (name.equals("userinfo")) {
            if (!tokens.contains(p.get("access_token")) || !WX_OPENID.equals(p.get("openid"))) {
                return obj("errcode", 40001, "errmsg", "invalid credential");
            }
            return obj("openid", WX_OPENID, "nickname", "WeChat User", "sex", 0,
                    "headimgurl", "https://api.weixin.qq.com/img/wxhead.png", "unionid", WX_UNIONID);
        }
        return null;
    }

    /** The JSON answer of an endpoint, or null when name is not one. Called holding the lock. */
    private static Object answer(String name, boolean v2, Map<String, String> p) {
        int ok = v2 ? 200 : 1;
        int no = v2 ? 400 : 0;
        if (name.equals("getappapi")) {
            // review state of this package/channel/version: 1 = normal
            return obj("status", reviewStatus);
        }
        if (name.equals("checkbao")) {
            // WeChat keys of the package (the WeChat SDK and its server are stand-ins in the app)
            return obj("status", 1, "data", obj("appid", "wx0000000000000000", "shopid", "1000000000",
                    "appsecret", "00000000000000000000000000000000"));
        }
        if (name.equals("paycard")) {
            // whether the third pay card is offered
            return obj("status", 1);
        }
        if (name.equals("sendcode") || name.equals("getcheckcode")) {
            // SMS code to phone: the app's own code (checkcode) or a new one; remembered per phone
            String phone = p.get("phone");
            if (!isPhone(phone)) {
                return obj("status", no, "data", "手机号码格式不正确");
            }
            String code = p.get("checkcode");
            if (code == null || code.length() == 0) {
                code = newCode();
            }
            codes.put(phone, code);
            lastSms = code;
            System.out.println("SMS to " + phone + ": " + code);
            return obj("status", ok, "data", code, "phone", phone);
        }
        if (name.equals("sendemail")) {
            // its caller reads {status, data:{code}} and checks 400
            String email = p.get("email");
            if (!isEmail(email)) {
                return obj("status", 400, "data", obj("code", "邮箱格式不正确"));
            }
            String code = newCode();
            codes.put(email, code);
            return obj("status", 200, "data", obj("code", code, "email", email));
        }
        if (name.equals("getusermsg")) {
            // sign-in: phone accounts only after a code was sent to them (and it must match when
            // given); WeChat openids as they come. Answers the user id and its purchases.
            String account = p.get("account");
            if (account == null || account.length() == 0) {
                return obj("status", no, "data", "", "id", "");
            }
            String given = p.containsKey("checkcode") ? p.get("checkcode") : p.get("code");
            if (isPhone(account) && (!codes.containsKey(account)
                    || (given != null && !given.equals(codes.get(account))))) {
                return obj("status", no, "data", "验证码错误", "id", "");
            }
            String uid = uidFor(account);
            return obj("status", ok, "data", buyList(uid), "id", uid);
        }
        if (name.equals("user_impmgs")) {
            // binds a WeChat account to a phone/e-mail that was sent a code; status 0 when that
            // phone/e-mail is bound to another openid
            String who = p.get("phone") != null ? p.get("phone") : p.get("email");
            String openid = p.get("openid");
            if (who == null || openid == null || openid.length() == 0 || !codes.containsKey(who)
                    || (bound.containsKey(who) && !bound.get(who).equals(openid))) {
                return obj("status", 0, "uid", "", "buys", "");
            }
            bound.put(who, openid);
            String uid = uids.get(who);
            if (uid == null) {
                uid = uidFor(openid);
                uids.put(who, uid);
            } else {
                uids.put(openid, uid);
            }
            return obj("status", 1, "uid", uid, "buys", buyList(uid));
        }
        if (name.equals("getuserbuy")) {
            String orderNo = p.get("ordern");
            if (orderNo != null) {
                // one order: {status, ordern, data:{ordern, classname, price, time}}
                Order o = orders.get(orderNo);
                if (o == null || !o.paid) {
                    return obj("status", no, "ordern", orderNo, "msg", "订单不存在");
                }
                return obj("status", ok, "ordern", orderNo, "data", obj("ordern", orderNo,
                        "classname", o.className, "price", o.price, "time", String.valueOf(o.time),
                        "bang", o.uid == null ? "0" : "1"));
            }
            // purchases made with a pay account: {status, data:[{classname, bang}]}
            List<Object> rows = new ArrayList<Object>();
            List<Buy> l = buys.get(p.get("account") == null ? "" : p.get("account"));
            if (l != null) {
                for (Buy b : l) {
                    rows.add(obj("classname", b.className, "key", b.key, "bang", b.bang));
                }
            }
            return obj("status", ok, "data", rows);
        }
        if (name.equals("banguserbuy")) {
            // moves a pay account's purchases to a user id
            String uid = p.get("uid");
            List<Buy> l = buys.get(p.get("account") == null ? "" : p.get("account"));
            if (uid == null || uid.length() == 0 || l == null || l.isEmpty()) {
                return obj("status", no, "data", "");
            }
            for (Buy b : l) {
                b.bang = "1";
                list(uid).add(new Buy(b.key, b.className));
            }
            return obj("status", ok, "data", buyList(uid));
        }
        if (name.equals("banguserbuy_ordern")) {
            // binds a paid order to a user id
            String uid = p.get("uid");
            Order o = orders.get(p.get("ordern") == null ? "" : p.get("ordern"));
            if (uid == null || uid.length() == 0 || o == null || !o.paid || (o.uid != null && !o.uid.equals(uid))) {
                return obj("status", no, "data", "");
            }
            if (o.uid == null) {
                o.uid = uid;
                list(uid).add(new Buy(o.key, o.className));
            }
            return obj("status", ok, "data", buyList(uid));
        }
        if (name.equals("wxpay_order")) {
            // WeChat prepay order for product pid: unpaid until WeChat's notice (a test's
            // Servers.payWxOrders); the fields PayReq takes
            String pid = p.get("pid");
            if (pid == null || pid.length() == 0) {
                return obj("status", no, "data", "");
            }
            String orderNo = "wx" + System.currentTimeMillis() + String.format("%04d", random.nextInt(10000));
            Order o = new Order(pid, p.get("pname"), p.get("price"));
            o.paid = false;
            o.buyer = p.get("uid") == null ? "" : p.get("uid");
            orders.put(orderNo, o);
            return obj("status", ok, "data", obj("ordern", orderNo, "appid", "wx0000000000000000",
                    "partnerid", "1000000000", "prepayid", "wx" + orderNo, "package", "Sign=WXPay",
                    "noncestr", newCode(), "timestamp", String.valueOf(o.time), "sign", "0"));
        }
        if (name.equals("wxpay_query")) {
            // whether WeChat has reported the order paid
            Order o = orders.get(p.get("ordern") == null ? "" : p.get("ordern"));
            return obj("status", o != null && o.paid ? ok : no, "ordern", String.valueOf(p.get("ordern")));
        }
        return null;
    }

    // ---- tiny JSON writer ----

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else if (o instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object v : (List<?>) o) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                write(sb, v);
            }
            sb.append(']');
        } else {
            String s = o.toString();
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
