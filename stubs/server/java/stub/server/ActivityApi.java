/*
 * Stand-in backend (see StubServer): the activities' details, the residents' sign-ups (joining and leaving,
 * within each activity's places) and their own activities, and the comments on activities and news, kept per item.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Registers the activity and comment routes, backed by the Store's contents, enrolments and
 * comments lists. An activity is a contents item with acttype 1; joining and leaving both need its
 * Status "1", and joining also refuses a second sign-up and, when LimitUser is above zero, a full
 * activity, then adds an enrolment and calls InfoApi.message for the user. Lists shown newest
 * first are reversed before a stable sort on the time string, so among items of the same second
 * the later-added one comes first. Comments accept any contents item, and a user without a name is
 * shown by the masked mobile, e.g. 13812345678 as 138****5678.
 */
class ActivityApi {

    static void register(StubServer s) {
        Store st = s.store;
        // the detail answers Status, IsJoin and LimitUser as numbers and the comments under "List"
        s.route("GET", ContentApi.C + "/v3/sl_activity/detail", c -> {
            JsonObject act = activity(st, c.query.get("id"));
            String id = Store.str(act, "Id");
            JsonObject data = new JsonObject();
            for (String key : new String[]{"Id", "Title", "Address", "BannerUrl", "StartDate", "EndDate", "JoinEndDate"})
                data.add(key, act.get(key));
            data.addProperty("ContentURL", Store.str(act, "DetailUrl"));
            data.addProperty("Status", Integer.parseInt(Store.str(act, "Status")));
            data.addProperty("IsJoin", joined(st, c.userOrNull(), id) ? 1 : 0);
            data.addProperty("LimitUser", Integer.parseInt(Store.str(act, "LimitUser")));
            data.add("List", new Gson().toJsonTree(comments(st, id)));
            return data;
        });
        // both take the id in the query; the body is the JSON string ""
        s.route("POST", ContentApi.C + "/v3/sl_activity/join", c -> {
            JsonObject user = c.user();
            JsonObject act = activity(st, c.query.get("id"));
            String id = Store.str(act, "Id");
            if (!"1".equals(Store.str(act, "Status")))
                throw new StubServer.ApiError(403, "报名已截止");
            if (joined(st, user, id))
                throw new StubServer.ApiError(409, "您已报名该活动");
            int limit = Integer.parseInt(Store.str(act, "LimitUser"));
            if (limit > 0 && enrolments(st, id, null).size() >= limit)
                throw new StubServer.ApiError(409, "名额已满");
            JsonObject enrolment = new JsonObject();
            enrolment.addProperty("activityId", id);
            enrolment.addProperty("userUuid", Store.str(user, "userUuid"));
            enrolment.addProperty("time", Store.now());
            st.list("enrolments").add(enrolment);
            InfoApi.message(st, Store.str(user, "userUuid"), "活动报名成功", Store.str(act, "Title") + "：" + Store.str(act, "JoinMsg"));
            return null;
        });
        s.route("POST", ContentApi.C + "/v3/sl_activity/leave", c -> {
            JsonObject user = c.user();
            JsonObject act = activity(st, c.query.get("id"));
            if (!"1".equals(Store.str(act, "Status")))
                throw new StubServer.ApiError(403, "报名已截止，不能取消");
            List<JsonObject> mine = enrolments(st, Store.str(act, "Id"), Store.str(user, "userUuid"));
            if (mine.isEmpty())
                throw new StubServer.ApiError(404, "您未报名该活动");
            st.list("enrolments").remove(mine.get(0));
            return null;
        });
        // the caller's activities, the last joined first
        s.route("GET", ContentApi.C + "/v3/sl_activity/my", c -> {
            String userUuid = Store.str(c.user(), "userUuid");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject e : Store.objects(st.list("enrolments")))
                if (userUuid.equals(Store.str(e, "userUuid")))
                    mine.add(e);
            Collections.reverse(mine);
            mine.sort(Comparator.comparing((JsonObject e) -> Store.str(e, "time"), Comparator.reverseOrder()));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject e : StubServer.page(mine, c.intQuery("pageindex", 1), c.intQuery("pagesize", 10))) {
                JsonObject item = st.find("contents", "Id", Store.str(e, "activityId")).deepCopy();
                item.remove("acttype");
                item.addProperty("IsJoin", "1");
                items.add(item);
            }
            return items;
        });
        // answered with the new comment's id, a string
        s.route("POST", ContentApi.C + "/v2/comment/add", c -> {
            JsonObject user = c.user();
            JsonObject req = c.json();
            String itemId = Store.str(req, "Moment_id");
            if (itemId == null || st.find("contents", "Id", itemId) == null)
                throw new StubServer.ApiError(404, "内容不存在");
            String text = Store.str(req, "Comments");
            if (text == null || text.trim().isEmpty())
                throw new StubServer.ApiError(400, "评论内容不能为空");
            String name = Store.str(user, "userName");
            String mobile = Store.str(user, "mobile");
            JsonObject comment = new JsonObject();
            comment.addProperty("Id", Store.uuid());
            comment.addProperty("Moment_id", itemId);
            comment.addProperty("userUuid", Store.str(user, "userUuid"));
            comment.addProperty("UserName", name != null && !name.isEmpty() ? name : mobile.substring(0, 3) + "****" + mobile.substring(7));
            comment.addProperty("Openid", Store.str(user, "wxOpenid") == null ? "" : Store.str(user, "wxOpenid"));
            comment.addProperty("Comments", text.trim());
            comment.addProperty("CreateTime", Store.now());
            st.list("comments").add(comment);
            return Store.str(comment, "Id");
        });
        s.route("GET", ContentApi.C + "/v2/comment/list", c ->
                StubServer.page(comments(st, c.query.get("id")), c.intQuery("pageindex", 1), c.intQuery("pagesize", 20)));
    }

    /** The activity (acttype 1) with the id, or 404. */
    static JsonObject activity(Store st, String id) throws StubServer.ApiError {
        JsonObject act = id == null ? null : st.find("contents", "Id", id);
        if (act == null || act.get("acttype").getAsInt() != 1)
            throw new StubServer.ApiError(404, "活动不存在");
        return act;
    }

    /** The sign-ups for the activity, of one user or (userUuid null) of all. */
    static List<JsonObject> enrolments(Store st, String activityId, String userUuid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : Store.objects(st.list("enrolments")))
            if (activityId.equals(Store.str(e, "activityId")) && (userUuid == null || userUuid.equals(Store.str(e, "userUuid"))))
                out.add(e);
        return out;
    }

    static boolean joined(Store st, JsonObject user, String activityId) {
        return user != null && !enrolments(st, activityId, Store.str(user, "userUuid")).isEmpty();
    }

    /** The item's comments, the newest first, in the keys the app reads. */
    static List<JsonObject> comments(Store st, String itemId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.list("comments")) {
            JsonObject comment = e.getAsJsonObject();
            if (comment.get("Moment_id").getAsString().equals(itemId)) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"Id", "UserName", "Openid", "Comments", "CreateTime"})
                    row.add(key, comment.get(key));
                out.add(row);
            }
        }
        Collections.reverse(out);
        out.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "CreateTime"), Comparator.reverseOrder()));
        return out;
    }
}
