/*
 * Stand-in backend (see StubServer): the accounts. Passwords are kept as the MD5 the app sends; SMS codes go
 * to an outbox (the "sms" log, and the server's output) in place of the phone; a login supersedes the
 * user's older tokens, whose login-listen sockets get 4057.
 */
package stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Registers the account routes on the StubServer, all reading and changing user objects in the
 * Store's users list, found by mobile or taken from the caller through c.user(). Phone codes live
 * in the static codes map keyed "mobile|type": send checks the number's format and the type's
 * account rule, refuses a resend within 60 seconds, stores a random six-digit code and also
 * returns it in the sendSms reply, while checkCode accepts only that code within five minutes and
 * then removes it, so each code works once. Login by password (loginMethod "1") compares
 * case-insensitively; login by code ("2") needs a type-1 code, checked before the account lookup.
 * Registering needs a type-3 code and either adds a user or gives a password to one that has none;
 * each route that sets a password lowercases it. Points are records in pointRecords summed per
 * user, and the gift route allows one record per user and integralType.
 */
class AccountApi {
    static final String U = "/app";
    /** "mobile|type" → the code last sent, while it is valid. */
    static final Map<String, JsonObject> codes = new HashMap<>();
    private static final Random random = new Random();

    static void register(StubServer s) {
        Store st = s.store;
        s.route("POST", U + "/user/login", c -> {
            JsonObject req = c.json();
            String mobile = Store.str(req, "mobile");
            JsonObject user = st.find("users", "mobile", mobile);
            String method = Store.str(req, "loginMethod");
            if ("1".equals(method))
                checkPassword(user, Store.str(req, "pwd"));
            else if ("2".equals(method)) {
                checkCode(mobile, "1", Store.str(req, "sms"));
                if (user == null)
                    throw new StubServer.ApiError(404, "用户不存在");
            } else
                throw new StubServer.ApiError(400, "不支持的登录方式");
            return login(st, user);
        });
        // answered in its own form: {code, msg, sms_code}
        s.raw("POST", U + "/user/sendSms", c -> {
            c.contentType = "application/json; charset=utf-8";
            JsonObject out = new JsonObject();
            try {
                JsonObject req = c.json();
                out.addProperty("sms_code", send(st, Store.str(req, "phoneNumber"), Store.str(req, "type")));
                out.addProperty("code", 200);
                out.addProperty("msg", "发送成功");
            } catch (StubServer.ApiError e) {
                out.addProperty("code", e.code);
                out.addProperty("msg", e.getMessage());
            }
            return out.toString();
        });
        s.route("POST", U + "/user/signIn", c -> {
            JsonObject req = c.json();
            register(st, Store.str(req, "mobile"), Store.str(req, "pwd"), Store.str(req, "sms"));
            return null;
        });
        // the user agreement the register screen opens
        s.raw("GET", ContentApi.C + "/page/agreement.html", c -> "<html><head><meta charset=\"utf-8\"><title>用户协议</title></head>"
                + "<body><h1>用户协议</h1><p>本页是演示用的用户协议（stand-in）。</p></body></html>");
        s.route("POST", U + "/user/setPassword", c -> {
            JsonObject req = c.json();
            String mobile = Store.str(req, "mobile");
            checkCode(mobile, "1", Store.str(req, "sms"));
            JsonObject user = st.find("users", "mobile", mobile);
            if (user == null)
                throw new StubServer.ApiError(404, "用户不存在");
            user.addProperty("pwd", Store.str(req, "pwd").toLowerCase());
            return null;
        });
        s.route("POST", U + "/user/changeMobile", c -> {
            JsonObject user = c.user();
            JsonObject req = c.json();
            String mobile = Store.str(req, "mobile");
            checkCode(mobile, "2", Store.str(req, "sms"));
            JsonObject other = st.find("users", "mobile", mobile);
            if (other != null && other != user)
                throw new StubServer.ApiError(409, "该手机号已被使用");
            user.addProperty("mobile", mobile);
            return null;
        });
        s.route("POST", U + "/user/changeName", c -> {
            JsonObject user = c.user();
            String name = Store.str(c.json(), "userName");
            if (name == null || name.trim().isEmpty())
                throw new StubServer.ApiError(400, "姓名不能为空");
            user.addProperty("userName", name.trim());
            return null;
        });
        s.route("POST", U + "/user/changePassword", c -> {
            JsonObject user = c.user();
            JsonObject req = c.json();
            if (!Store.str(req, "pwd").equalsIgnoreCase(Store.str(user, "pwd")))
                throw new StubServer.ApiError(400, "原密码错误");
            user.addProperty("pwd", Store.str(req, "newPwd").toLowerCase());
            return null;
        });
        s.route("POST", U + "/user/header", c -> {
            JsonObject user = c.user();
            String url = st.upload("portrait-" + Store.uuid() + ".png", c.filePart());
            user.addProperty("header_address", url);
            JsonObject data = new JsonObject();
            data.addProperty("headAddress", url);
            return data;
        });
        s.route("GET", U + "/integral/sum", c -> {
            JsonObject data = new JsonObject();
            data.addProperty("integralSum", points(st, Store.str(c.user(), "userUuid")));
            return data;
        });
        // the red packet: once per user and gift type
        s.route("POST", U + "/integral/gift", c -> {
            String userUuid = Store.str(c.user(), "userUuid");
            JsonObject req = c.json();
            int type = req.get("integralType").getAsInt();
            for (JsonObject p : Store.objects(st.list("pointRecords")))
                if (userUuid.equals(Store.str(p, "userUuid")) && p.get("integralType").getAsInt() == type)
                    throw new StubServer.ApiError(409, "您已领取过该积分");
            addPoints(st, userUuid, req.get("integralNum").getAsInt(), type, "新用户红包");
            return null;
        });
        s.route("POST", ContentApi.C + "/v2/feedback/add", c -> {
            JsonObject record = c.json();
            record.addProperty("userUuid", Store.str(c.user(), "userUuid"));
            record.addProperty("time", Store.now());
            st.log("feedback").add(record);
            return null;
        });
    }

    static void checkPassword(JsonObject user, String pwd) throws StubServer.ApiError {
        if (user == null || Store.str(user, "pwd") == null)
            throw new StubServer.ApiError(404, "用户不存在");
        if (pwd == null || !pwd.equalsIgnoreCase(Store.str(user, "pwd")))
            throw new StubServer.ApiError(400, "密码错误");
    }

    /** The profile with a new token, as login answers it. */
    static JsonObject login(Store st, JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("userUuid", Store.str(user, "userUuid"));
        data.addProperty("token", st.issueToken(Store.str(user, "userUuid")));
        data.addProperty("userName", Store.str(user, "userName"));
        data.addProperty("mobile", Store.str(user, "mobile"));
        data.addProperty("header_address", Store.str(user, "header_address"));
        data.add("isBindWechat", new JsonPrimitive(Store.str(user, "wxOpenid") != null));
        return data;
    }

    /**
     * Type 1 (login, reset) needs an account, 2 (new phone) a number no account has, 3 (register) a number
     * no account with a password has; once a minute per number and type.
     */
    static String send(Store st, String mobile, String type) throws StubServer.ApiError {
        if (mobile == null || !mobile.matches("1\\d{10}"))
            throw new StubServer.ApiError(400, "手机号格式不正确");
        JsonObject user = st.find("users", "mobile", mobile);
        if ("1".equals(type) && user == null)
            throw new StubServer.ApiError(404, "该手机号未注册");
        if ("2".equals(type) && user != null)
            throw new StubServer.ApiError(409, "该手机号已被使用");
        if ("3".equals(type) && user != null && Store.str(user, "pwd") != null)
            throw new StubServer.ApiError(409, "该手机号已注册");
        JsonObject last = codes.get(mobile + "|" + type);
        if (last != null && System.currentTimeMillis() - last.get("sentAt").getAsLong() < 60000)
            throw new StubServer.ApiError(429, "发送过于频繁，请稍后再试");
        String code = String.format("%06d", random.nextInt(1000000));
        JsonObject sms = new JsonObject();
        sms.addProperty("mobile", mobile);
        sms.addProperty("type", type);
        sms.addProperty("code", code);
        sms.addProperty("sentAt", System.currentTimeMillis());
        codes.put(mobile + "|" + type, sms);
        st.log("sms").add(sms);
        System.out.println("SMS to " + mobile + " (type " + type + "): " + code);
        return code;
    }

    /** The code must be the one last sent for the number and type, within 5 minutes; it is used up. */
    static void checkCode(String mobile, String type, String code) throws StubServer.ApiError {
        JsonObject sms = codes.get(mobile + "|" + type);
        if (sms == null || code == null || !code.equals(Store.str(sms, "code"))
                || System.currentTimeMillis() - sms.get("sentAt").getAsLong() > 5 * 60000)
            throw new StubServer.ApiError(400, "验证码错误");
        codes.remove(mobile + "|" + type);
    }

    /** A new account, or a password for one created without (added to a house or company by phone). */
    static JsonObject register(Store st, String mobile, String pwd, String sms) throws StubServer.ApiError {
        checkCode(mobile, "3", sms);
        JsonObject user = st.find("users", "mobile", mobile);
        if (user != null && Store.str(user, "pwd") != null)
            throw new StubServer.ApiError(409, "该手机号已注册");
        if (user == null) {
            user = new JsonObject();
            user.addProperty("userUuid", Store.uuid());
            user.addProperty("mobile", mobile);
            user.addProperty("userName", "");
            user.addProperty("header_address", "");
            st.list("users").add(user);
        }
        user.addProperty("pwd", pwd.toLowerCase());
        return user;
    }

    static int points(Store st, String userUuid) {
        int sum = 0;
        for (JsonObject p : Store.objects(st.list("pointRecords")))
            if (userUuid.equals(Store.str(p, "userUuid")))
                sum += p.get("increase").getAsInt();
        return sum;
    }

    static void addPoints(Store st, String userUuid, int increase, int type, String label) {
        JsonObject record = new JsonObject();
        record.addProperty("uuid", Store.uuid());
        record.addProperty("userUuid", userUuid);
        record.addProperty("increase", increase);
        record.addProperty("integralType", type);
        record.addProperty("integralTypeSRC", label);
        record.addProperty("createTime", Store.now());
        st.list("pointRecords").add(record);
    }
}
