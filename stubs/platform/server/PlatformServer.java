/*
 * Stand-in for the platform's sign-in / billing server (accounts, tickets, captchas, real-name,
 * little accounts, bean wallet, pay orders, notices, letters, gifts, log upload). It runs on the
 * JDK's HttpServer at 127.0.0.1 on a free port, answers each path the SDK posts to
 * (<sdk.server.url>/<apiPath>) from the request's own values and its in-memory state, and signs
 * the answers the SDK verifies (MD5withRSA) with a key pair made at start. Orders and charges stay
 * unpaid unless a test's own call on this object marks them paid; beans only come from
 * creditBeans or a paid charge.
 */
package platform.server;

import app.support.SecureCodec;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlatformServer {

    // failure status codes (any non-zero status is a failure for the SDK)
    static final int ERR_PARAM = 1, ERR_SIGN = 2, ERR_TICKET = 3, ERR_ACCOUNT = 4, ERR_PASSWORD = 5,
            ERR_CAPTCHA = 6, ERR_BALANCE = 7, ERR_STATE = 8, ERR_ORDER = 9, ERR_EXISTS = 10;
    private static final long CAPTCHA_TTL_MS = 5 * 60 * 1000;
    private static final String[] COMMON = {"app_id", "app_key", "sdk_version_name", "apiVer", "channel", "t", "sk"};

    /** One platform account (main or little/vice). */
    static class Acc {
        int userId;
        String userName, nick, password /* as the SDK sends it (SecureCodec form) */, ticket;
        String phone = "", email = "", realName = "", idcard = "";
        int property;        // 0 normal, 1 fast-login state (no password yet)
        int coupons;
        long beansFen;       // wallet, in 1/100 bean (1 bean = 1 yuan = 100 fen)
        long lastLoginTime;
        Acc main;            // set on little accounts
        List<Acc> vices = new ArrayList<Acc>();
        Map<String, Boolean> sessions = new LinkedHashMap<String, Boolean>();
    }

    static class Captcha {
        String code;
        int type;
        boolean voice;
        long sentAt;
    }

    static class Order {
        String id, kind /* pay, charge, bean */, userName, channel, cpOrderId, goodsName;
        long amountFen;
        boolean paid;
    }

    static class Gift {
        long id, start, end;
        String packageName, title, content;
        int totalCodes;
        Deque<String> freeCodes = new ArrayDeque<String>();
        Map<Integer, Long> grantCodeIds = new HashMap<Integer, Long>();
        Map<Integer, String> grantCodes = new HashMap<Integer, String>();
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final KeyPair platformKeys, appKeys;
    private final SecureRandom random = new SecureRandom();

    private final Map<Integer, Acc> accounts = new LinkedHashMap<Integer, Acc>();
    private final Map<String, Captcha> captchas = new HashMap<String, Captcha>();
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private final Map<Integer, String[]> apps = new HashMap<Integer, String[]>();
    private final List<JSONObject> notices = new ArrayList<JSONObject>();
    private final Map<Integer, List<JSONObject>> letters = new HashMap<Integer, List<JSONObject>>();
    private final List<Gift> gifts = new ArrayList<Gift>();
    private final List<String> logs = new ArrayList<String>();
    private int nextUserId = 10001;
    private long nextId = 1;
    private boolean forceRealName;
    private boolean payNextOrder;
    private String lastOrderId;
    private String lastChannel;

    private PlatformServer() throws IOException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            platformKeys = generator.generateKeyPair();
            appKeys = generator.generateKeyPair();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    public static PlatformServer start() {
        try {
            PlatformServer server = new PlatformServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("platform server stand-in could not start", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---------------------------------------------------------------- test / example calls

    /** Base64 (X.509) public half of the key the answers are signed with: CPInfo publicKey. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(platformKeys.getPublic().getEncoded());
    }

    /** Base64 (PKCS#8) private key the platform issued to the game, to sign its pay requests: CPInfo privateKey. */
    public String appPrivateKey() {
        return Base64.getEncoder().encodeToString(appKeys.getPrivate().getEncoded());
    }

    /** The game as registered on the platform (checked by cpapp/verify.json). */
    public synchronized void registerApp(int appId, String appKey, String packageName) {
        apps.put(appId, new String[]{appKey, packageName});
    }

    public synchronized int addAccount(String login, String password) {
        return addAccount(login, password, null);
    }

    public synchronized int addAccount(String login, String password, String phone) {
        if (find(login) != null || (phone != null && find(phone) != null)) {
            throw new IllegalArgumentException("account exists: " + login);
        }
        Acc acc = newAccount(login, login);
        acc.password = SecureCodec.encrypt(password);
        acc.phone = phone == null ? "" : phone;
        return acc.userId;
    }

    /** Adds a little (vice) account under a main account; returns its user id. */
    public synchronized int addViceAccount(int mainUserId, String nick) {
        Acc main = accounts.get(mainUserId);
        if (main == null || main.main != null) {
            throw new IllegalArgumentException("no main account " + mainUserId);
        }
        Acc vice = newAccount(null, nick);
        vice.userName = "vice_" + vice.userId;
        vice.main = main;
        main.vices.add(vice);
        return vice.userId;
    }

    public synchronized void setRealName(int userId, String name, String idcard) {
        Acc p = person(accounts.get(userId));
        p.realName = name;
        p.idcard = idcard;
    }

    /** Whether the game demands real-name authentication at login (isForceAuthentication). */
    public synchronized void setForceAuthentication(boolean force) {
        forceRealName = force;
    }

    public synchronized void setCoupons(String login, int count) {
        find(login).coupons = count;
    }

    /** A mail address bound to the account (as user/emailbinding.json would). */
    public synchronized void bindEmail(String login, String email) {
        person(find(login)).email = email;
    }

    /** Whether a session the SDK reported online (user/loginout.json) is still open for the account. */
    public synchronized boolean isOnline(String login) {
        return find(login).sessions.containsValue(true);
    }

    /** The account's current ticket (issuing one as a login would), for saved-ticket logins. */
    public synchronized String ticketOf(String login) {
        return issueTicket(find(login));
    }

    /** Ends the account's ticket, as when it expires. */
    public synchronized void expireTicket(String login) {
        find(login).ticket = null;
    }

    /** The account as the server would answer it (Account JSON), or null. */
    public synchronized JSONObject account(String login) {
        Acc acc = find(login);
        return acc == null ? null : accountJson(acc);
    }

    /** The last captcha sent to a phone or mail address (what it would have received), or null. */
    public synchronized String lastCaptcha(String receiver) {
        Captcha c = captchas.get(receiver);
        return c == null ? null : c.code;
    }

    /** Adds to the bean wallet; amounts in fen (100 = 1 bean), as the requests send them. */
    public synchronized void creditBeans(String login, long fen) {
        find(login).beansFen += fen;
    }

    public synchronized long beanBalance(String login) {
        return find(login).beansFen;
    }

    /** The pay order as paid at the cashier; a charge order credits its beans. False if unknown or already paid. */
    public synchronized boolean markOrderPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null || order.paid) {
            return false;
        }
        order.paid = true;
        if ("charge".equals(order.kind)) {
            Acc acc = find(order.userName);
            if (acc != null) {
                acc.beansFen += order.amountFen;
            }
        }
        return true;
    }

    /** The next order made (create_order or chargeAppBean) gets paid at once, as if paid at the cashier. */
    public synchronized void markNextOrderPaid() {
        payNextOrder = true;
    }

    public synchronized boolean isOrderPaid(String orderId) {
        Order order = orders.get(orderId);
        return order != null && order.paid;
    }

    public synchronized String lastOrderId() {
        return lastOrderId;
    }

    public synchronized long addNotice(String title, String content) {
        JSONObject n = new JSONObject();
        long id = nextId++;
        put(n, "nid", id, "title", title, "content", content, "time", now());
        notices.add(n);
        return id;
    }

    public synchronized long addLetter(String login, String title, String content, String link) {
        JSONObject m = new JSONObject();
        long id = nextId++;
        put(m, "mid", id, "subtitle", title, "content", content, "sublink", link == null ? "" : link, "time", now());
        int userId = find(login).userId;
        if (!letters.containsKey(userId)) {
            letters.put(userId, new ArrayList<JSONObject>());
        }
        letters.get(userId).add(m);
        return id;
    }

    /** A gift activity of a game (packageName null = every game); with codes it hands out one code per user. */
    public synchronized long addGift(String packageName, String title, String content, long startTime, long endTime, String... codes) {
        Gift gift = new Gift();
        gift.id = nextId++;
        gift.packageName = packageName;
        gift.title = title;
        gift.content = content;
        gift.start = startTime;
        gift.end = endTime;
        gift.totalCodes = codes.length;
        gift.freeCodes.addAll(Arrays.asList(codes));
        gifts.add(gift);
        return gift.id;
    }

    /** Log lines received on bussiness.json, in order. */
    public synchronized List<String> logs() {
        return new ArrayList<String>(logs);
    }

    /** The channel field of the last request answered on a form path. */
    public synchronized String lastChannel() {
        return lastChannel;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        JSONObject answer;
        int httpStatus = 200;
        String contentType = "application/json; charset=UTF-8";
        byte[] body;
        try {
            String raw = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            if ("pay/mweb.html".equals(path)) {
                String order = String.valueOf(exchange.getRequestURI().getQuery()).replaceAll("[^\\w=&.-]", "");
                body = ("<html><body><p>WeChat H5 pay " + order + "</p><a href=\"weixin://wap/pay?"
                        + order + "\">pay</a></body></html>").getBytes(StandardCharsets.UTF_8);
                contentType = "text/html; charset=UTF-8";
            } else {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    httpStatus = 405;
                    answer = fail(ERR_PARAM, "POST only");
                } else if ("pay/query.json".equals(path)) {
                    answer = payQuery(jsonParams(raw));
                } else {
                    answer = dispatch(path, form(raw));
                    if (answer == null) {
                        httpStatus = 404;
                        answer = fail(ERR_PARAM, "no such path: " + path);
                    }
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException | JSONException e) {
            httpStatus = 500;
            body = fail(ERR_PARAM, "server error: " + e).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(httpStatus, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized JSONObject dispatch(String path, Map<String, String> p) throws JSONException {
        lastChannel = p.get("channel");
        for (String key : new String[]{"app_id", "app_key", "apiVer", "t", "sk"}) {
            if (empty(p.get(key))) {
                return fail(ERR_PARAM, "缺少参数 " + key);
            }
        }
        String[] app = apps.get(parseInt(p.get("app_id"), -1));
        if (app == null || !app[0].equals(p.get("app_key"))) {
            return fail(ERR_SIGN, "应用不存在或 app_key 不正确");
        }
        switch (path) {
            case "user/login.json": return p.containsKey("ticket") ? ticketLogin(p) : passwordLogin(p);
            case "user/fast_login.json": return fastLogin(p);
            case "user/emailregister.json": return emailRegister(p);
            case "captcha/send.json": return sendCaptcha(p);
            case "captcha/verify.json": {
                String err = useCaptcha(p.get("receiver"), p.get("code"));
                return err != null ? fail(ERR_CAPTCHA, err) : ok("验证成功", null);
            }
            case "user/resetpassword.json": return resetPassword(p);
            case "user/changepassword.json": return changePassword(p);
            case "app/bean.json": return bean(p);
            case "cpapp/pay.json": return cpPay(p);
            case "cpapp/verify.json": return verifyApp(app, p);
            case "bussiness.json": return upload(p);
            default:
        }
        // the rest act on the account of a ticket
        if (!Arrays.asList("user/setpassword.json", "user/phonebinding.json", "user/emailbinding.json",
                "user/fill_realinfoV2.json", "user/vice_account_get.json", "user/yyd.json",
                "user/login_time_update.json", "user/loginout.json", "cpapp/notice/latest.json",
                "sdkuser/message/latest.json", "activity/list.json", "activity/getcode.json").contains(path)) {
            return null;
        }
        Acc acc = byTicket(p.get("ticket"));
        if (acc == null) {
            return fail(ERR_TICKET, "登录已失效,请重新登录");
        }
        switch (path) {
            case "user/setpassword.json": return setPassword(acc, app, p);
            case "user/phonebinding.json": return bindReceiver(acc, p.get("phone"), p.get("code"), true);
            case "user/emailbinding.json": return bindReceiver(acc, p.get("email"), p.get("code"), false);
            case "user/fill_realinfoV2.json": return realName(acc, p);
            case "user/vice_account_get.json": {
                Acc main = acc.main != null ? acc.main : acc;
                JSONArray list = new JSONArray();
                list.put(accountJson(main));
                for (Acc vice : main.vices) {
                    list.put(accountJson(vice));
                }
                return ok("", new JSONObject().put("accounts", list));
            }
            case "user/yyd.json": return ok("", new JSONObject().put("count", acc.coupons));
            case "user/login_time_update.json":
                acc.lastLoginTime = System.currentTimeMillis();
                return ok("登录时间已更新", null);
            case "user/loginout.json": return session(acc, p);
            case "cpapp/notice/latest.json":
                return ok("", notices.isEmpty() ? new JSONObject() : notices.get(notices.size() - 1));
            case "sdkuser/message/latest.json": {
                List<JSONObject> mine = letters.get(acc.userId);
                return ok("", mine == null || mine.isEmpty() ? new JSONObject() : mine.get(mine.size() - 1));
            }
            case "activity/list.json": return giftList(acc, p);
            default: return giftCode(acc, p);
        }
    }

    // ---------------------------------------------------------------- sign-in

    private JSONObject passwordLogin(Map<String, String> p) throws JSONException {
        if (empty(p.get("login")) || empty(p.get("password"))) {
            return fail(ERR_PARAM, "请输入账号和密码");
        }
        Acc acc = find(p.get("login"));
        if (acc == null) {
            return fail(ERR_ACCOUNT, "账号不存在");
        }
        if (acc.password == null) {
            return fail(ERR_PASSWORD, "该账号未设置密码,请使用手机验证码登录");
        }
        if (!acc.password.equals(p.get("password"))) {
            return fail(ERR_PASSWORD, "密码错误");
        }
        issueTicket(acc);
        return ok("登录成功", accountJson(acc));
    }

    private JSONObject ticketLogin(Map<String, String> p) throws JSONException {
        Acc acc = byTicket(p.get("ticket"));
        return acc == null ? fail(ERR_TICKET, "登录已过期,请重新登录") : ok("登录成功", accountJson(acc));
    }

    private JSONObject fastLogin(Map<String, String> p) throws JSONException {
        String phone = p.get("phone");
        if (!isPhone(phone)) {
            return fail(ERR_PARAM, "手机号格式不正确");
        }
        String err = useCaptcha(phone, p.get("code"));
        if (err != null) {
            return fail(ERR_CAPTCHA, err);
        }
        Acc acc = find(phone);
        if (acc == null) {
            acc = newAccount(null, phone.substring(0, 3) + "****" + phone.substring(7));
            acc.userName = "yyh_" + acc.userId;
            acc.phone = phone;
            acc.property = 1;
        }
        issueTicket(acc);
        return ok("登录成功", accountJson(acc));
    }

    private JSONObject emailRegister(Map<String, String> p) throws JSONException {
        String email = p.get("email");
        if (!isMail(email) || empty(p.get("password"))) {
            return fail(ERR_PARAM, "邮箱或密码格式不正确");
        }
        if (find(email) != null) {
            return fail(ERR_EXISTS, "该邮箱已注册");
        }
        Acc acc = newAccount(email, empty(p.get("nick_name")) ? email : p.get("nick_name"));
        acc.email = email;
        acc.password = p.get("password");
        issueTicket(acc);
        return ok("注册成功", accountJson(acc));
    }

    private JSONObject sendCaptcha(Map<String, String> p) {
        String receiver = p.get("receiver");
        if (!isPhone(receiver) && !isMail(receiver)) {
            return fail(ERR_PARAM, "请输入正确的手机号或邮箱");
        }
        int type = parseInt(p.get("type"), 0);
        if (type == 3 && find(receiver) == null) { // retrieving a password needs a bound receiver
            return fail(ERR_ACCOUNT, "该手机号或邮箱未绑定账号");
        }
        Captcha c = new Captcha();
        c.code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        c.type = type;
        c.voice = "1".equals(p.get("msg_type"));
        c.sentAt = System.currentTimeMillis();
        captchas.put(receiver, c);
        return ok(c.voice ? "语音验证码已发送,请注意接听" : "验证码已发送", null);
    }

    /** Checks and uses up the captcha sent to receiver; null when it matches. */
    private String useCaptcha(String receiver, String code) {
        Captcha c = receiver == null ? null : captchas.get(receiver);
        if (empty(code)) {
            return "请输入验证码";
        }
        if (c == null || System.currentTimeMillis() - c.sentAt > CAPTCHA_TTL_MS) {
            return "验证码已过期,请重新获取";
        }
        if (!c.code.equals(code)) {
            return "验证码错误";
        }
        captchas.remove(receiver);
        return null;
    }

    private JSONObject resetPassword(Map<String, String> p) throws JSONException {
        String login = p.get("login");
        Acc acc = find(login);
        if (acc == null || !(login.equals(acc.phone) || login.equals(acc.email))) {
            return fail(ERR_ACCOUNT, "该手机号或邮箱未绑定账号");
        }
        if (empty(p.get("password"))) {
            return fail(ERR_PARAM, "请输入新密码");
        }
        String err = useCaptcha(login, p.get("code"));
        if (err != null) {
            return fail(ERR_CAPTCHA, err);
        }
        acc.password = p.get("password");
        acc.property = 0;
        acc.ticket = null; // old sign-ins end
        return ok("密码重置成功", null);
    }

    private JSONObject changePassword(Map<String, String> p) throws JSONException {
        Acc acc = find(p.get("login"));
        if (acc == null) {
            return fail(ERR_ACCOUNT, "账号不存在");
        }
        if (acc.password == null || !acc.password.equals(p.get("password"))) {
            return fail(ERR_PASSWORD, "原密码错误");
        }
        if (empty(p.get("new_password"))) {
            return fail(ERR_PARAM, "请输入新密码");
        }
        acc.password = p.get("new_password");
        // the sign-in goes on: the SDK keeps using the account's ticket (and the host its token)
        return ok("密码修改成功", accountJson(acc));
    }

    private JSONObject setPassword(Acc acc, String[] app, Map<String, String> p) {
        if (empty(p.get("password")) || empty(p.get("clientTime")) || empty(p.get("sig"))) {
            return fail(ERR_PARAM, "参数错误");
        }
        // sig = md5("clientTime=<clientTime>&ticket=<ticket>&key=<app key>"), the app key as registered
        if (!md5Hex("clientTime=" + p.get("clientTime") + "&ticket=" + p.get("ticket")
                + "&key=" + app[0]).equals(p.get("sig"))) {
            return fail(ERR_SIGN, "签名错误");
        }
        if (acc.property != 1 || acc.password != null) {
            return fail(ERR_STATE, "该账号已设置密码");
        }
        acc.password = p.get("password");
        acc.property = 0;
        return ok("密码设置成功", null);
    }

    private JSONObject bindReceiver(Acc acc, String receiver, String code, boolean phone) throws JSONException {
        if (phone ? !isPhone(receiver) : !isMail(receiver)) {
            return fail(ERR_PARAM, phone ? "手机号格式不正确" : "邮箱格式不正确");
        }
        Acc p = person(acc);
        Acc holder = find(receiver);
        if (holder != null && person(holder) != p) {
            return fail(ERR_EXISTS, phone ? "该手机号已绑定其他账号" : "该邮箱已绑定其他账号");
        }
        String err = useCaptcha(receiver, code);
        if (err != null) {
            return fail(ERR_CAPTCHA, err);
        }
        if (phone) {
            p.phone = receiver;
        } else {
            p.email = receiver;
        }
        return ok("绑定成功", accountJson(acc));
    }

    private JSONObject realName(Acc acc, Map<String, String> p) throws JSONException {
        Acc person = person(acc);
        String name = p.get("name"), idcard = p.get("idcard");
        if (!empty(person.realName)) {
            return fail(ERR_STATE, "该账号已实名认证");
        }
        if (name == null || !name.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
            return fail(ERR_PARAM, "姓名格式不正确");
        }
        if (ageOf(idcard) < 0) {
            return fail(ERR_PARAM, "身份证号码不正确");
        }
        person.realName = name;
        person.idcard = idcard.toUpperCase(Locale.US);
        return ok("实名认证成功", accountJson(acc));
    }

    private JSONObject session(Acc acc, Map<String, String> p) {
        String si = p.get("si");
        if (empty(si)) {
            return fail(ERR_PARAM, "缺少会话号");
        }
        if ("1".equals(p.get("status"))) {
            acc.sessions.put(si, true);
            return ok("上线", null);
        }
        if (!acc.sessions.containsKey(si)) {
            return fail(ERR_STATE, "会话不存在");
        }
        acc.sessions.put(si, false);
        acc.ticket = null; // signed out
        return ok("已注销", null);
    }

    // ---------------------------------------------------------------- wallet and orders

    private JSONObject bean(Map<String, String> p) throws JSONException {
        String method = p.get("method");
        Acc acc = find(p.get("user_name"));
        if (acc == null) {
            return fail(ERR_ACCOUNT, "账号不存在");
        }
        if ("queryAppBeanCount".equals(method)) {
            return ok("", null).put("data", acc.beansFen / 100.0);
        }
        if (!"chargeAppBean".equals(method) && !"consumeAppBean".equals(method)) {
            return fail(ERR_PARAM, "未知的方法 " + method);
        }
        if (!requestSigned(p)) {
            return fail(ERR_SIGN, "签名错误");
        }
        long amount = parseInt(p.get("amount"), 0);
        if (amount <= 0) {
            return fail(ERR_PARAM, "金额不正确");
        }
        if ("chargeAppBean".equals(method)) {
            Order order = newOrder("charge", p, amount);
            if (order == null) {
                return fail(ERR_PARAM, "不支持的支付渠道");
            }
            return signedOrder(order, (amount / 100) + "应用豆");
        }
        for (Order o : orders.values()) {
            if (o.paid && !empty(o.cpOrderId) && o.cpOrderId.equals(p.get("cp_order_id"))) {
                return fail(ERR_ORDER, "订单已支付");
            }
        }
        if (acc.beansFen < amount) {
            return fail(ERR_BALANCE, "应用豆余额不足");
        }
        acc.beansFen -= amount;
        Order order = newOrder("bean", p, amount);
        order.paid = true;
        JSONObject data = new JSONObject();
        put(data, "state", "SUCCESS", "transactionNo", order.id);
        data.put("sign", sign("state=SUCCESS&transactionNo=" + order.id));
        return ok("支付成功", data);
    }

    private JSONObject cpPay(Map<String, String> p) throws JSONException {
        String method = p.get("method");
        if (!"query_goods".equals(method) && !"create_order".equals(method)) {
            return fail(ERR_PARAM, "未知的方法 " + method);
        }
        if (!requestSigned(p)) {
            return fail(ERR_SIGN, "签名错误");
        }
        if ("query_goods".equals(method)) {
            int price = parseInt(p.get("price"), 0);
            if (price <= 0 || empty(p.get("wares_id"))) {
                return fail(ERR_PARAM, "商品信息不正确");
            }
            String name = p.get("goods_name") == null ? "" : p.get("goods_name");
            JSONObject w = new JSONObject();
            int waresId = parseInt(p.get("wares_id"), 0);
            put(w, "waresId", waresId, "waresName", name, "waresDesc", name, "price", price, "payable", price);
            w.put("sign", sign("payable=" + price + "&price=" + price + "&waresDesc=" + name
                    + "&waresId=" + waresId + "&waresName=" + name));
            return ok("", w);
        }
        if (find(p.get("user_name")) == null) {
            return fail(ERR_ACCOUNT, "账号不存在");
        }
        long amount = parseInt(p.get("amount"), 0);
        if (amount <= 0 || empty(p.get("cp_order_id"))) {
            return fail(ERR_PARAM, "订单信息不正确");
        }
        Order order = newOrder("pay", p, amount);
        if (order == null) {
            return fail(ERR_PARAM, "不支持的支付渠道");
        }
        return signedOrder(order, p.get("goods_name"));
    }

    /** An order for user_name/amount/channel_id of the request; null for an unknown channel. */
    private Order newOrder(String kind, Map<String, String> p, long amountFen) {
        String channel = p.get("channel_id");
        if (!"bean".equals(kind) && !"ALIPAY_MOBILE".equals(channel) && !"WX_MWEB".equals(channel)) {
            return null;
        }
        Order order = new Order();
        order.id = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + (nextId++);
        order.kind = kind;
        order.userName = p.get("user_name");
        order.channel = channel;
        order.cpOrderId = p.get("cp_order_id");
        order.goodsName = p.get("goods_name");
        order.amountFen = amountFen;
        orders.put(order.id, order);
        if (!"bean".equals(kind)) {
            lastOrderId = order.id;
            if (payNextOrder) {
                payNextOrder = false;
                markOrderPaid(order.id);
            }
        }
        return order;
    }

    /** PayOrder answer: payParams is the Alipay order string or the WeChat H5 page URL. */
    private JSONObject signedOrder(Order order, String subject) throws JSONException {
        String yuan = java.math.BigDecimal.valueOf(order.amountFen, 2).toPlainString();
        // The Alipay string here holds only method, out_trade_no, subject and total_amount, and it
        // is unsigned. An app-pay order string from Alipay itself also carries app_id, charset,
        // timestamp, version, sign_type and sign, and it puts the order fields inside biz_content.
        String payParams = "WX_MWEB".equals(order.channel)
                ? url() + "/pay/mweb.html?prepay_id=" + order.id
                : "method=alipay.trade.app.pay&out_trade_no=" + order.id + "&subject="
                        + URLEncoder.encode(subject == null ? "" : subject, StandardCharsets.UTF_8) + "&total_amount=" + yuan;
        JSONObject data = new JSONObject();
        put(data, "payOrderId", order.id, "payParams", payParams);
        data.put("sign", sign("payOrderId=" + order.id + "&payParams=" + payParams));
        return ok("下单成功", data);
    }

    private synchronized JSONObject payQuery(Map<String, String> p) throws JSONException {
        Order order = orders.get(p.get("order_id"));
        if (order == null) {
            return fail(ERR_ORDER, "order not found");
        }
        String state = order.paid ? "SUCCESS" : "NOTPAY";
        JSONObject data = new JSONObject();
        put(data, "payOrderId", order.id, "state", state);
        data.put("sign", sign("payOrderId=" + order.id + "&state=" + state));
        return ok("ok", data);
    }

    // ---------------------------------------------------------------- app, gifts, logs

    /** app: the registered app that dispatch found for app_id and app_key. */
    private JSONObject verifyApp(String[] app, Map<String, String> p) {
        if (!app[1].equals(p.get("package_name"))) {
            return fail(ERR_SIGN, "应用信息不匹配: " + p.get("package_name"));
        }
        return ok("应用 " + p.get("app_id") + " 验证通过", null);
    }

    private JSONObject giftList(Acc acc, Map<String, String> p) throws JSONException {
        List<Gift> mine = new ArrayList<Gift>();
        for (Gift g : gifts) {
            if (g.packageName == null || g.packageName.equals(p.get("package_name"))) {
                mine.add(g);
            }
        }
        int start = Math.max(0, parseInt(p.get("start"), 0));
        int end = Math.min(mine.size(), start + Math.max(0, parseInt(p.get("size"), 20)));
        JSONArray list = new JSONArray();
        long now = System.currentTimeMillis();
        for (Gift g : mine.subList(Math.min(start, end), end)) {
            JSONObject o = new JSONObject();
            put(o, "id", g.id, "title", g.title, "content", g.content,
                    "status", now < g.start ? -1 : now > g.end ? 1 : 0, "actType", g.totalCodes > 0 ? 1 : 0,
                    "startTime", g.start, "endTime", g.end, "leftCount", g.freeCodes.size());
            if (g.grantCodes.containsKey(acc.userId)) {
                put(o, "code", g.grantCodes.get(acc.userId), "codeId", g.grantCodeIds.get(acc.userId),
                        "grantUserId", acc.userId);
            }
            list.put(o);
        }
        JSONObject page = new JSONObject();
        put(page, "size", mine.size(), "start", start, "end", end, "list", list);
        return ok("", page);
    }

    private JSONObject giftCode(Acc acc, Map<String, String> p) throws JSONException {
        long id = parseInt(p.get("activity_id"), -1);
        Gift gift = null;
        for (Gift g : gifts) {
            if (g.id == id && (g.packageName == null || g.packageName.equals(p.get("package_name")))) {
                gift = g;
            }
        }
        if (gift == null || gift.totalCodes == 0) {
            return fail(ERR_PARAM, "礼包不存在");
        }
        JSONObject r = new JSONObject();
        long now = System.currentTimeMillis();
        String refused = now < gift.start ? "活动尚未开始" : now > gift.end ? "活动已结束"
                : !gift.grantCodes.containsKey(acc.userId) && gift.freeCodes.isEmpty() ? "礼包已领完" : null;
        if (refused != null) {
            put(r, "resultid", -1, "message", refused, "activityId", gift.id);
            return ok(refused, r);
        }
        if (!gift.grantCodes.containsKey(acc.userId)) {
            gift.grantCodes.put(acc.userId, gift.freeCodes.poll());
            gift.grantCodeIds.put(acc.userId, nextId++);
        }
        put(r, "resultid", 0, "message", "领取成功", "code", gift.grantCodes.get(acc.userId),
                "codeId", gift.grantCodeIds.get(acc.userId), "activityId", gift.id, "grantUserId", acc.userId);
        return ok("领取成功", r);
    }

    /** bussiness.json: log is one JSON line, or lines the SDK kept offline joined as "a,b,". */
    private JSONObject upload(Map<String, String> p) {
        String log = p.get("log");
        if (empty(log)) {
            return fail(ERR_PARAM, "日志为空");
        }
        String joined = log.trim().replaceAll(",+$", "");
        try {
            JSONArray lines = new JSONArray("[" + joined + "]");
            for (int i = 0; i < lines.length(); i++) {
                logs.add(lines.get(i).toString());
            }
        } catch (JSONException e) {
            logs.add(log);
        }
        return ok("已接收", null);
    }

    // ---------------------------------------------------------------- helpers

    private Acc newAccount(String userName, String nick) {
        Acc acc = new Acc();
        acc.userId = nextUserId++;
        acc.userName = userName;
        acc.nick = nick;
        accounts.put(acc.userId, acc);
        return acc;
    }

    /** Finds an account by user name, bound phone or bound mail. */
    private Acc find(String login) {
        if (empty(login)) {
            return null;
        }
        for (Acc acc : accounts.values()) {
            if (login.equals(acc.userName) || login.equals(acc.phone) || login.equals(acc.email)) {
                return acc;
            }
        }
        return null;
    }

    private Acc byTicket(String ticket) {
        if (empty(ticket)) {
            return null;
        }
        for (Acc acc : accounts.values()) {
            if (ticket.equals(acc.ticket)) {
                return acc;
            }
        }
        return null;
    }

    private String issueTicket(Acc acc) {
        if (acc.ticket == null) {
            byte[] bytes = new byte[16];
            random.nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            acc.ticket = sb.toString();
        }
        return acc.ticket;
    }

    private static Acc person(Acc acc) {
        return acc.main != null ? acc.main : acc;
    }

    private JSONObject accountJson(Acc acc) {
        Acc p = person(acc);
        JSONObject o = new JSONObject();
        put(o, "user_id", acc.userId, "user_name", acc.userName, "nick_name", acc.nick, "phone", p.phone,
                "email", p.email, "avatar_url", "", "ticket", issueTicket(acc), "account_type", "YYH_ACCOUNT",
                "account_property", acc.property, "isForceAuthentication", forceRealName,
                "hasRealName", !empty(p.realName), "name", p.realName, "idcard", p.idcard,
                "age", empty(p.idcard) ? 0 : Math.max(0, ageOf(p.idcard)));
        return o;
    }

    /** Age from an 18-digit resident id (GB 11643 check digit), or -1 when it is not valid. */
    static int ageOf(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return -1;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return -1;
        }
        Calendar birth = Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
        f.setLenient(false);
        try {
            birth.setTime(f.parse(id.substring(6, 14)));
        } catch (java.text.ParseException e) {
            return -1;
        }
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age < 0 || age > 150 ? -1 : age;
    }

    /** Checks the game's sign: the request's own fields (no common ones), by name, "k=v&…", MD5withRSA. */
    private boolean requestSigned(Map<String, String> p) {
        String sign = p.get("sign");
        if (empty(sign)) {
            return false;
        }
        List<String> optional = "query_goods".equals(p.get("method"))
                ? Collections.singletonList("goods_name") : Arrays.asList("cp_private_info", "notify_url");
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(p).entrySet()) {
            String k = e.getKey();
            if (k.equals("sign") || Arrays.asList(COMMON).contains(k) || (optional.contains(k) && empty(e.getValue()))) {
                continue;
            }
            content.append(content.length() > 0 ? "&" : "").append(k).append('=').append(e.getValue());
        }
        try {
            Signature verifier = Signature.getInstance("MD5withRSA");
            verifier.initVerify(appKeys.getPublic());
            verifier.update(content.toString().getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getMimeDecoder().decode(sign));
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    /** MD5withRSA over the UTF-8 text, Base64 (standard, no line breaks), as RsaUtil verifies. */
    private String sign(String content) {
        try {
            PrivateKey key = platformKeys.getPrivate();
            Signature signer = Signature.getInstance("MD5withRSA");
            signer.initSign(key);
            signer.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signer.sign());
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject ok(String message, JSONObject data) {
        JSONObject o = new JSONObject();
        put(o, "status", 0, "message", message);
        if (data != null) {
            put(o, "data", data);
        }
        return o;
    }

    private static JSONObject fail(int status, String message) {
        JSONObject o = new JSONObject();
        put(o, "status", status, "message", message);
        return o;
    }

    private static void put(JSONObject o, Object... keyValues) {
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                o.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** The pay SDK's body: params=<JSON object whose keys and values are each URL-encoded>. */
    private static Map<String, String> jsonParams(String body) throws JSONException {
        String json = body.startsWith("params=") ? body.substring("params=".length()) : body;
        JSONObject o;
        try {
            o = new JSONObject(json);
        } catch (JSONException e) {
            o = new JSONObject(URLDecoder.decode(json, StandardCharsets.UTF_8));
        }
        Map<String, String> params = new HashMap<String, String>();
        for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(o.optString(k), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5Hex(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    private static boolean isMail(String s) {
        return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String now() {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(new Date());
    }
}
