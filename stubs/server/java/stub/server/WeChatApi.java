/*
 * Stand-in backend (see StubServer): signing in, binding and registering through WeChat. It also plays WeChat's
 * own sign-in service for the stand-in WeChat app (stubs/test): that app asks /_stub/wxCode for a code of its
 * signed-in WeChat user, and the app's calls turn the code back into the user's openid. A code stays good, and
 * always names the same openid: the app sends one code to several calls in a row. An account's WeChat is the
 * openid in its "wxOpenid".
 */
package stub.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

class WeChatApi {
    /** code → openid of the codes given out. */
    static final Map<String, String> codes = new HashMap<>();

    static void register(StubServer s) {
        Store st = s.store;
        // WeChat's side: a new code for the WeChat user; the openid stands for that user in this app
        s.route("POST", "/_stub/wxCode", c -> {
            String wxUser = Store.str(c.json(), "wxUser");
            if (wxUser == null || wxUser.isEmpty())
                throw new StubServer.ApiError(400, "没有微信用户");
            String code = Store.uuid();
            codes.put(code, "o_" + wxUser);
            return code;
        });
        s.route("POST", AccountApi.U + "/wx/login", c -> {
            JsonObject user = st.find("users", "wxOpenid", openid(c.json()));
            if (user == null)
                throw new StubServer.ApiError(5005, "微信未绑定账号");
            return AccountApi.login(st, user);
        });
        // an account checked by password (loginMethod 1) or login SMS code (2)
        s.route("POST", AccountApi.U + "/wx/bind", c -> {
            JsonObject req = c.json();
            String openid = openid(req);
            String mobile = Store.str(req, "mobile");
            JsonObject user = st.find("users", "mobile", mobile);
            String method = Store.str(req, "loginMethod");
            if ("1".equals(method))
                AccountApi.checkPassword(user, Store.str(req, "pwd"));
            else if ("2".equals(method)) {
                AccountApi.checkCode(mobile, "1", Store.str(req, "sms"));
                if (user == null)
                    throw new StubServer.ApiError(404, "用户不存在");
            } else
                throw new StubServer.ApiError(400, "不支持的登录方式");
            bind(st, user, openid);
            return null;
        });
        s.route("POST", AccountApi.U + "/wx/bindCurrent", c -> {
            JsonObject user = c.user();
            bind(st, user, openid(c.json()));
            return null;
        });
        s.route("POST", AccountApi.U + "/wx/signIn", c -> {
            JsonObject req = c.json();
            String openid = openid(req);
            if (st.find("users", "wxOpenid", openid) != null)
                throw new StubServer.ApiError(409, "该微信已绑定其他账号");
            JsonObject user = AccountApi.register(st, Store.str(req, "mobile"), Store.str(req, "pwd"), Store.str(req, "sms"));
            bind(st, user, openid);
            return null;
        });
    }

    /** The openid of the request's jsCode; a code WeChat did not give out answers 400. */
    static String openid(JsonObject req) throws StubServer.ApiError {
        String openid = codes.get(Store.str(req, "jsCode"));
        if (openid == null)
            throw new StubServer.ApiError(400, "微信授权码无效");
        return openid;
    }

    /** One WeChat to one account: either bound elsewhere answers 409. */
    static void bind(Store st, JsonObject user, String openid) throws StubServer.ApiError {
        JsonObject owner = st.find("users", "wxOpenid", openid);
        if (owner != null && owner != user)
            throw new StubServer.ApiError(409, "该微信已绑定其他账号");
        String bound = Store.str(user, "wxOpenid");
        if (bound != null && !bound.equals(openid))
            throw new StubServer.ApiError(409, "该账号已绑定其他微信");
        user.addProperty("wxOpenid", openid);
    }
}
