/*
 * Stand-in backend (see StubServer): the doors. A resident holds door policies (the places one may enter, each
 * with its door equipment); remote opens are checked against them and kept in the "doorOpens" log; visitor
 * passes are made for a held policy, for at most 3 days, and listed back to the resident who made them.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class DoorApi {
    static final String U = "/app";

    static void register(StubServer s) {
        Store st = s.store;
        // one group per policy the user holds, with its doors
        s.route("GET", U + "/door/list", c -> {
            JsonArray groups = new JsonArray();
            for (JsonObject policy : policies(st, c.user())) {
                JsonObject group = new JsonObject();
                group.addProperty("policyname", Store.str(policy, "policyName"));
                JsonArray doors = new JsonArray();
                for (JsonObject door : Store.objects(st.list("doorEquipment")))
                    if (Store.str(policy, "uuid").equals(Store.str(door, "policyUuid"))) {
                        JsonObject item = door.deepCopy();
                        item.remove("policyUuid");
                        doors.add(item);
                    }
                group.add("l", doors);
                groups.add(group);
            }
            return groups;
        });
        s.route("GET", U + "/door/open", c -> {
            JsonObject user = c.user();
            JsonObject door = st.find("doorEquipment", "hardwareNum", c.query.get("hardwareNum"));
            if (door == null)
                throw new StubServer.ApiError(404, "门禁不存在");
            if (!holds(st, user, Store.str(door, "policyUuid")))
                throw new StubServer.ApiError(403, "您没有开启此门禁的权限");
            if (door.get("remoteStatus").getAsInt() != 1)
                throw new StubServer.ApiError(400, "此门禁不支持远程开门");
            JsonObject open = new JsonObject();
            open.addProperty("userUuid", Store.str(user, "userUuid"));
            open.addProperty("hardwareNum", Store.str(door, "hardwareNum"));
            open.addProperty("equipmentName", Store.str(door, "equipmentName"));
            open.addProperty("method", "远程开门");
            open.addProperty("time", Store.now());
            st.log("doorOpens").add(open);
            return null;
        });
        // the places the user may make a visitor pass for
        s.route("GET", U + "/door/auth/policies", c -> {
            JsonArray places = new JsonArray();
            for (JsonObject policy : policies(st, c.user())) {
                JsonObject place = new JsonObject();
                place.addProperty("uuid", Store.str(policy, "uuid"));
                place.addProperty("policyName", Store.str(policy, "policyName"));
                place.addProperty("openCityUuid", Store.str(policy, "openCityUuid"));
                places.add(place);
            }
            return places;
        });
        s.route("POST", U + "/door/auth", c -> {
            JsonObject user = c.user();
            JsonObject req = c.json();
            String policyUuid = Store.str(req, "policyUuid");
            if (!holds(st, user, policyUuid))
                throw new StubServer.ApiError(403, "您不能为此地点授权");
            long start = seconds(Store.str(req, "startTime"));
            long end = seconds(Store.str(req, "endTime"));
            if (start >= end)
                throw new StubServer.ApiError(400, "开始时间不能大于结束时间");
            if (end - start > 72 * 3600)
                throw new StubServer.ApiError(400, "授权时间不能超过3天");
            if (end <= System.currentTimeMillis() / 1000)
                throw new StubServer.ApiError(400, "结束时间已过");
            JsonObject pass = new JsonObject();
            pass.addProperty("uuid", Store.uuid());
            pass.addProperty("userUuid", Store.str(user, "userUuid"));
            pass.addProperty("policyUuid", policyUuid);
            pass.addProperty("startTime", Store.str(req, "startTime"));
            pass.addProperty("endTime", Store.str(req, "endTime"));
            pass.addProperty("authorizationStatus", 0);
            pass.addProperty("createTime", Store.now());
            st.list("visitorAuths").add(pass);
            JsonObject data = new JsonObject();
            data.addProperty("uuid", Store.str(pass, "uuid"));
            data.addProperty("exp", end);
            return data;
        });
        // the passes the user made, newest first
        s.route("GET", U + "/door/auth/list", c -> {
            JsonObject user = c.user();
            List<JsonObject> passes = new ArrayList<>();
            for (JsonObject pass : Store.objects(st.list("visitorAuths")))
                if (Store.str(user, "userUuid").equals(Store.str(pass, "userUuid")))
                    passes.add(pass);
            passes.sort(Comparator.comparing((JsonObject p) -> Store.str(p, "createTime")));
            Collections.reverse(passes);
            JsonArray list = new JsonArray();
            for (JsonObject pass : StubServer.page(passes, c.intQuery("pageIndex", 1), c.intQuery("pageSize", 20))) {
                JsonObject item = new JsonObject();
                item.addProperty("uuid", Store.str(pass, "uuid"));
                item.addProperty("userUuid", Store.str(pass, "userUuid"));
                item.addProperty("userName", Store.str(user, "userName"));
                JsonObject policy = st.find("doorPolicies", "uuid", Store.str(pass, "policyUuid"));
                item.addProperty("authorizedLocation", Store.str(policy, "policyName"));
                item.addProperty("startTime", Store.str(pass, "startTime"));
                item.addProperty("endTime", Store.str(pass, "endTime"));
                item.add("authorizationStatus", pass.get("authorizationStatus"));
                item.addProperty("exp", seconds(Store.str(pass, "endTime")));
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", passes.size());
            data.add("list", list);
            return data;
        });
    }

    /** The door policies the user holds, in seed order. */
    static List<JsonObject> policies(Store st, JsonObject user) {
        List<JsonObject> held = new ArrayList<>();
        for (JsonObject policy : Store.objects(st.list("doorPolicies")))
            if (policy.getAsJsonArray("userUuids").contains(user.get("userUuid")))
                held.add(policy);
        return held;
    }

    static boolean holds(Store st, JsonObject user, String policyUuid) {
        for (JsonObject policy : policies(st, user))
            if (Store.str(policy, "uuid").equals(policyUuid))
                return true;
        return false;
    }

    /** "yyyy-MM-dd HH:mm:ss" as Unix seconds. */
    static long seconds(String time) throws StubServer.ApiError {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setLenient(false);
        try {
            return format.parse(time).getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            throw new StubServer.ApiError(400, "时间格式错误");
        }
    }
}
