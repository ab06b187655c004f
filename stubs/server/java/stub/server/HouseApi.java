/*
 * Stand-in backend (see StubServer): houses and companies with their members. A membership ("middle" row)
 * joins a user to a house, or to a company with a department and the door permissions (strategy) it
 * grants. Only an owner or manager of a house, or a manager of a company, changes its members; a phone
 * with no account is added as a password-less user, who can register later. Applications to join a
 * company wait until one of its managers approves (with a department and permissions) or rejects them.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class HouseApi {
    static final String U = "/app";

    static void register(StubServer s) {
        Store st = s.store;

        // houses
        s.route("GET", U + "/myhouse", c -> {
            String me = Store.str(c.user(), "userUuid");
            JsonArray out = new JsonArray();
            for (JsonObject m : Store.objects(st.list("memberships")))
                if (me.equals(Store.str(m, "userUuid")) && Store.str(m, "openCompanyUuid") == null) {
                    JsonObject house = st.find("houses", "houseUuid", Store.str(m, "houseUuid"));
                    JsonObject item = new JsonObject();
                    item.addProperty("houseUuid", Store.str(house, "houseUuid"));
                    item.addProperty("parentNode", Store.str(house, "parentNode"));
                    item.addProperty("childNode", Store.str(house, "childNode"));
                    item.add("userType", m.get("userType"));
                    item.add("isManager", m.get("isManager"));
                    out.add(item);
                }
            return out;
        });
        s.route("GET", U + "/house/member/list", c -> {
            String houseUuid = c.query.get("houseUuid");
            if (houseRow(st, houseUuid, Store.str(c.user(), "userUuid")) == null)
                throw new StubServer.ApiError(403, "您不是该房屋的成员");
            JsonArray out = new JsonArray();
            for (JsonObject m : Store.objects(st.list("memberships")))
                if (houseUuid.equals(Store.str(m, "houseUuid")) && Store.str(m, "openCompanyUuid") == null) {
                    JsonObject user = st.find("users", "userUuid", Store.str(m, "userUuid"));
                    JsonObject item = new JsonObject();
                    item.addProperty("middleUuid", Store.str(m, "middleUuid"));
                    item.addProperty("userUuid", Store.str(m, "userUuid"));
                    item.add("userType", m.get("userType"));
                    item.add("isManager", m.get("isManager"));
                    item.addProperty("userName", name(user, m));
                    item.addProperty("headerAddress", Store.str(user, "header_address"));
                    out.add(item);
                }
            return out;
        });
        s.route("POST", U + "/house/member", c -> {
            JsonObject req = c.json();
            String houseUuid = Store.str(req, "houseUuid");
            JsonObject mine = houseRow(st, houseUuid, Store.str(c.user(), "userUuid"));
            if (mine == null || !(isOwner(mine) || isManager(mine)))
                throw new StubServer.ApiError(403, "只有房屋管理员可以添加成员");
            int userType = req.has("userType") ? req.get("userType").getAsInt() : 0;
            if (userType < 1 || userType > 3)
                throw new StubServer.ApiError(400, "成员类型不正确");
            JsonObject user = userByPhone(st, Store.str(req, "name"), Store.str(req, "tel"));
            if (houseRow(st, houseUuid, Store.str(user, "userUuid")) != null)
                throw new StubServer.ApiError(409, "该用户已是房屋成员");
            JsonObject m = membership(user, houseUuid, null, userType, Store.str(req, "name"));
            st.list("memberships").add(m);
            return null;
        });
        s.route("POST", U + "/house/manager", c -> {
            JsonObject req = c.json();
            String me = Store.str(c.user(), "userUuid");
            int isManager = req.get("isManager").getAsInt() == 1 ? 1 : 0;
            for (JsonObject m : rows(st, req)) {
                JsonObject mine = houseRow(st, Store.str(m, "houseUuid"), me);
                if (Store.str(m, "openCompanyUuid") != null || mine == null || !isOwner(mine))
                    throw new StubServer.ApiError(403, "只有业主可以设置管理员");
                if (isOwner(m))
                    throw new StubServer.ApiError(400, "不能更改业主");
                m.addProperty("isManager", isManager);
            }
            return null;
        });
        // deletes house members and company members alike
        s.route("POST", U + "/house/del/member", c -> {
            JsonObject req = c.json();
            String me = Store.str(c.user(), "userUuid");
            List<JsonObject> rows = rows(st, req);
            for (JsonObject m : rows) {
                String companyUuid = Store.str(m, "openCompanyUuid");
                if (companyUuid == null) {
                    JsonObject mine = houseRow(st, Store.str(m, "houseUuid"), me);
                    if (mine == null || !(isOwner(mine) || isManager(mine)))
                        throw new StubServer.ApiError(403, "只有房屋管理员可以删除成员");
                    if (isOwner(m))
                        throw new StubServer.ApiError(400, "不能删除业主");
                } else
                    manager(st, companyUuid, me);
                if (me.equals(Store.str(m, "userUuid")))
                    throw new StubServer.ApiError(400, "不能删除自己");
            }
            for (JsonObject m : rows)
                st.list("memberships").remove(m);
            return null;
        });

        // companies
        s.route("GET", U + "/mycompany", c -> {
            String me = Store.str(c.user(), "userUuid");
            JsonArray out = new JsonArray();
            for (JsonObject m : Store.objects(st.list("memberships")))
                if (me.equals(Store.str(m, "userUuid")) && Store.str(m, "openCompanyUuid") != null) {
                    JsonObject company = company(st, Store.str(m, "openCompanyUuid"));
                    JsonObject item = new JsonObject();
                    item.addProperty("openCompanyUuid", Store.str(company, "openCompanyUuid"));
                    item.addProperty("houseUuid", Store.str(company, "houseUuid"));
                    item.add("userType", m.get("userType"));
                    item.addProperty("companyName", Store.str(company, "companyName"));
                    item.addProperty("childNode", Store.str(company, "childNode"));
                    item.add("isManager", m.get("isManager"));
                    item.addProperty("isApproval", isManager(m) && !pending(st, Store.str(company, "openCompanyUuid")).isEmpty() ? 1 : 0);
                    out.add(item);
                }
            return out;
        });
        s.route("GET", U + "/company/member/list", c -> {
            String companyUuid = c.query.get("openCompanyUuid");
            JsonObject company = company(st, companyUuid);
            manager(st, companyUuid, Store.str(c.user(), "userUuid"));
            JsonArray deptData = new JsonArray();
            JsonArray deptUnknown = new JsonArray();
            for (JsonObject d : Store.objects(company.getAsJsonArray("departments"))) {
                JsonObject dept = d.deepCopy();
                dept.add("dataList", new JsonArray());
                deptData.add(dept);
            }
            for (JsonObject m : Store.objects(st.list("memberships")))
                if (companyUuid.equals(Store.str(m, "openCompanyUuid"))) {
                    JsonObject user = st.find("users", "userUuid", Store.str(m, "userUuid"));
                    JsonObject item = new JsonObject();
                    item.addProperty("middleUuid", Store.str(m, "middleUuid"));
                    item.addProperty("userUuid", Store.str(m, "userUuid"));
                    item.addProperty("userName", name(user, m));
                    item.addProperty("userMobile", Store.str(user, "mobile"));
                    item.add("userType", m.get("userType"));
                    item.add("isManager", m.get("isManager"));
                    JsonArray list = deptUnknown;
                    for (JsonObject dept : Store.objects(deptData))
                        if (Store.str(dept, "deptId").equals(Store.str(m, "deptId")))
                            list = dept.getAsJsonArray("dataList");
                    list.add(item);
                }
            JsonObject out = new JsonObject();
            out.add("deptData", deptData);
            out.add("deptUnknown", deptUnknown);
            return out;
        });
        // read by applicants too, so any logged-in user
        s.route("GET", U + "/company/dept", c -> {
            c.user();
            return company(st, c.query.get("openCompanyUuid")).getAsJsonArray("departments");
        });
        // type "1": the policies with those the user's membership holds checked; else none checked
        s.route("GET", U + "/company/policy", c -> {
            String companyUuid = c.query.get("openCompanyUuid");
            JsonObject company = company(st, companyUuid);
            manager(st, companyUuid, Store.str(c.user(), "userUuid"));
            JsonObject member = "1".equals(c.query.get("type")) ? companyRow(st, companyUuid, c.query.get("userUuid")) : null;
            JsonArray out = new JsonArray();
            for (JsonObject p : Store.objects(company.getAsJsonArray("policies"))) {
                JsonObject item = p.deepCopy();
                item.addProperty("status", member != null && member.getAsJsonArray("strategy").contains(p.get("policyUuid")) ? 1 : 0);
                out.add(item);
            }
            return out;
        });
        s.route("POST", U + "/company/member", c -> {
            JsonObject req = c.json();
            String companyUuid = Store.str(req, "openCompanyUuid");
            JsonObject company = company(st, companyUuid);
            manager(st, companyUuid, Store.str(c.user(), "userUuid"));
            String deptId = dept(company, Store.str(req, "deptId"));
            JsonArray strategy = strategy(company, req);
            JsonObject user = userByPhone(st, Store.str(req, "name"), Store.str(req, "tel"));
            if (companyRow(st, companyUuid, Store.str(user, "userUuid")) != null)
                throw new StubServer.ApiError(409, "该用户已是公司成员");
            JsonObject m = membership(user, Store.str(company, "houseUuid"), companyUuid, 4, Store.str(req, "name"));
            m.addProperty("deptId", deptId);
            m.add("strategy", strategy);
            st.list("memberships").add(m);
            return null;
        });
        s.route("POST", U + "/company/member/update", c -> {
            JsonObject req = c.json();
            String companyUuid = Store.str(req, "openCompanyUuid");
            JsonObject company = company(st, companyUuid);
            manager(st, companyUuid, Store.str(c.user(), "userUuid"));
            JsonObject m = st.find("memberships", "middleUuid", Store.str(req, "middleUuid"));
            if (m == null || !companyUuid.equals(Store.str(m, "openCompanyUuid")))
                throw new StubServer.ApiError(404, "成员不存在");
            m.addProperty("deptId", dept(company, Store.str(req, "deptId")));
            m.add("strategy", strategy(company, req));
            return null;
        });

        // applications
        s.route("GET", U + "/company/names", c -> {
            c.user();
            JsonArray out = new JsonArray();
            for (JsonObject company : Store.objects(st.list("companies"))) {
                JsonObject item = new JsonObject();
                item.addProperty("openCompanyUuid", Store.str(company, "openCompanyUuid"));
                item.addProperty("name", Store.str(company, "companyName"));
                item.addProperty("houseUuid", Store.str(company, "houseUuid"));
                item.addProperty("openCityUuid", Store.str(company, "openCityUuid"));
                out.add(item);
            }
            return out;
        });
        s.route("POST", U + "/company/apply", c -> {
            JsonObject user = c.user();
            String me = Store.str(user, "userUuid");
            JsonObject req = c.json();
            String companyUuid = Store.str(req, "companyId");
            JsonObject company = company(st, companyUuid);
            String name = Store.str(req, "userName");
            String mobile = Store.str(req, "mobile");
            if (name == null || name.trim().isEmpty())
                throw new StubServer.ApiError(400, "请输入姓名");
            if (mobile == null || !mobile.matches("1\\d{10}"))
                throw new StubServer.ApiError(400, "手机号格式不正确");
            if (companyRow(st, companyUuid, me) != null)
                throw new StubServer.ApiError(409, "您已是该公司成员");
            for (JsonObject a : pending(st, companyUuid))
                if (me.equals(Store.str(a, "userUuid")))
                    throw new StubServer.ApiError(409, "您已提交过申请，请等待审核");
            JsonObject a = new JsonObject();
            a.addProperty("relatedid", Store.uuid());
            a.addProperty("userUuid", me);
            a.addProperty("username", name.trim());
            a.addProperty("mobile", mobile);
            a.addProperty("openCompanyUuid", companyUuid);
            a.addProperty("houseUuid", Store.str(company, "houseUuid"));
            a.addProperty("deptId", dept(company, Store.str(req, "departmentId")));
            a.addProperty("description", Store.str(req, "policyDescription"));
            a.addProperty("userType", req.has("userType") ? req.get("userType").getAsInt() : 4);
            a.addProperty("isManager", req.has("isManager") ? req.get("isManager").getAsInt() : 0);
            a.addProperty("state", "pending");
            st.list("companyApplications").add(a);
            return null;
        });
        s.route("GET", U + "/company/approval/list", c -> {
            String companyUuid = c.query.get("openCompanyUuid");
            company(st, companyUuid);
            manager(st, companyUuid, Store.str(c.user(), "userUuid"));
            JsonArray out = new JsonArray();
            for (JsonObject a : pending(st, companyUuid)) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"relatedid", "description", "mobile", "userUuid", "username", "deptId"})
                    item.add(key, a.get(key));
                out.add(item);
            }
            return out;
        });
        // approvalMethod 1 approves into the department chosen (the application's when none is sent), 0 rejects
        s.route("POST", U + "/company/approval", c -> {
            JsonObject req = c.json();
            JsonObject a = st.find("companyApplications", "relatedid", Store.str(req, "relatedid"));
            if (a == null)
                throw new StubServer.ApiError(404, "申请不存在");
            String companyUuid = Store.str(a, "openCompanyUuid");
            JsonObject company = company(st, companyUuid);
            manager(st, companyUuid, Store.str(c.user(), "userUuid"));
            if (!"pending".equals(Store.str(a, "state")))
                throw new StubServer.ApiError(409, "该申请已处理");
            if (!Store.str(a, "userUuid").equals(Store.str(req, "userId")))
                throw new StubServer.ApiError(400, "申请人不符");
            if (req.get("approvalMethod").getAsInt() != 1) {
                a.addProperty("state", "rejected");
                return null;
            }
            JsonArray strategy = strategy(company, req);
            String deptId = dept(company, req.has("deptId") ? Store.str(req, "deptId") : Store.str(a, "deptId"));
            JsonObject user = st.find("users", "userUuid", Store.str(a, "userUuid"));
            if (companyRow(st, companyUuid, Store.str(user, "userUuid")) != null)
                throw new StubServer.ApiError(409, "该用户已是公司成员");
            JsonObject m = membership(user, Store.str(a, "houseUuid"), companyUuid, a.get("userType").getAsInt(), Store.str(a, "username"));
            m.addProperty("isManager", a.get("isManager").getAsInt());
            m.addProperty("deptId", deptId);
            m.add("strategy", strategy);
            st.list("memberships").add(m);
            a.addProperty("state", "approved");
            return null;
        });
    }

    /** The user's row in the house, or null. */
    static JsonObject houseRow(Store st, String houseUuid, String userUuid) {
        for (JsonObject m : Store.objects(st.list("memberships")))
            if (houseUuid != null && houseUuid.equals(Store.str(m, "houseUuid")) && Store.str(m, "openCompanyUuid") == null
                    && Store.str(m, "userUuid").equals(userUuid))
                return m;
        return null;
    }

    /** The user's row in the company, or null. */
    static JsonObject companyRow(Store st, String companyUuid, String userUuid) {
        for (JsonObject m : Store.objects(st.list("memberships")))
            if (companyUuid.equals(Store.str(m, "openCompanyUuid")) && Store.str(m, "userUuid").equals(userUuid))
                return m;
        return null;
    }

    static JsonObject company(Store st, String companyUuid) throws StubServer.ApiError {
        JsonObject company = companyUuid == null ? null : st.find("companies", "openCompanyUuid", companyUuid);
        if (company == null)
            throw new StubServer.ApiError(404, "公司不存在");
        return company;
    }

    /** Fails unless the user manages the company. */
    static void manager(Store st, String companyUuid, String userUuid) throws StubServer.ApiError {
        JsonObject mine = companyRow(st, companyUuid, userUuid);
        if (mine == null || !isManager(mine))
            throw new StubServer.ApiError(403, "只有公司管理员可以操作");
    }

    static boolean isOwner(JsonObject m) {
        return m.get("userType").getAsInt() == 0;
    }

    static boolean isManager(JsonObject m) {
        return m.get("isManager").getAsInt() == 1;
    }

    static List<JsonObject> pending(Store st, String companyUuid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : Store.objects(st.list("companyApplications")))
            if (companyUuid.equals(Store.str(a, "openCompanyUuid")) && "pending".equals(Store.str(a, "state")))
                out.add(a);
        return out;
    }

    /** The rows the request's middleUuid array names; an unknown one fails. */
    static List<JsonObject> rows(Store st, JsonObject req) throws StubServer.ApiError {
        List<JsonObject> out = new ArrayList<>();
        JsonElement ids = req.get("middleUuid");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0)
            throw new StubServer.ApiError(400, "请选择成员");
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject m = st.find("memberships", "middleUuid", id.getAsString());
            if (m == null)
                throw new StubServer.ApiError(404, "成员不存在");
            out.add(m);
        }
        return out;
    }

    /** The department id if the company has it, null for "" or none; another one fails. */
    static String dept(JsonObject company, String deptId) throws StubServer.ApiError {
        if (deptId == null || deptId.isEmpty())
            return null;
        for (JsonObject d : Store.objects(company.getAsJsonArray("departments")))
            if (deptId.equals(Store.str(d, "deptId")))
                return deptId;
        throw new StubServer.ApiError(400, "部门不存在");
    }

    /** The request's strategy: at least one, each a policy the company grants. */
    static JsonArray strategy(JsonObject company, JsonObject req) throws StubServer.ApiError {
        JsonArray strategy = req.has("strategy") && req.get("strategy").isJsonArray() ? req.getAsJsonArray("strategy") : new JsonArray();
        if (strategy.size() == 0)
            throw new StubServer.ApiError(400, "请选择权限");
        List<String> policies = new ArrayList<>();
        for (JsonObject p : Store.objects(company.getAsJsonArray("policies")))
            policies.add(Store.str(p, "policyUuid"));
        for (JsonElement e : strategy)
            if (!policies.contains(e.getAsString()))
                throw new StubServer.ApiError(400, "权限不存在");
        return strategy;
    }

    /** The account with the phone; a new one without a password when there is none yet. */
    static JsonObject userByPhone(Store st, String name, String tel) throws StubServer.ApiError {
        if (name == null || name.trim().isEmpty())
            throw new StubServer.ApiError(400, "请输入成员姓名");
        if (tel == null || !tel.matches("1\\d{10}"))
            throw new StubServer.ApiError(400, "手机号格式不正确");
        JsonObject user = st.find("users", "mobile", tel);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("userUuid", Store.uuid());
            user.addProperty("mobile", tel);
            user.add("pwd", JsonNull.INSTANCE);
            user.addProperty("userName", name.trim());
            user.addProperty("header_address", "");
            user.add("wxOpenid", JsonNull.INSTANCE);
            st.list("users").add(user);
        }
        return user;
    }

    static JsonObject membership(JsonObject user, String houseUuid, String companyUuid, int userType, String name) {
        JsonObject m = new JsonObject();
        m.addProperty("middleUuid", Store.uuid());
        m.addProperty("userUuid", Store.str(user, "userUuid"));
        m.addProperty("houseUuid", houseUuid);
        m.addProperty("openCompanyUuid", companyUuid);
        m.addProperty("userType", userType);
        m.addProperty("isManager", 0);
        m.addProperty("name", name == null ? "" : name.trim());
        return m;
    }

    /** The user's own real name, else the name the member was added or applied with. */
    static String name(JsonObject user, JsonObject m) {
        String name = Store.str(user, "userName");
        return name == null || name.isEmpty() ? Store.str(m, "name") : name;
    }
}
