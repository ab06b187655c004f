/*
 * Stand-in backend (see StubServer): each user's points history, paged, and attendance. Attendance is the
 * user's punches (door openings, recorded through punch; seeded ones in seed/attendance.json), read by month
 * (days with their counts) and by day (the punches).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AttendanceApi {

    static void register(StubServer s) {
        Store st = s.store;
        // the user's point records, newest first
        s.route("GET", AccountApi.U + "/integral/list", c -> {
            String userUuid = Store.str(c.user(), "userUuid");
            List<JsonObject> records = new ArrayList<>();
            for (JsonObject p : Store.objects(st.list("pointRecords")))
                if (userUuid.equals(Store.str(p, "userUuid")))
                    records.add(p);
            // records added later come first among those of the same second
            Collections.reverse(records);
            records.sort(Comparator.comparing((JsonObject p) -> Store.str(p, "createTime"), Comparator.reverseOrder()));
            JsonObject data = new JsonObject();
            data.addProperty("total", records.size());
            data.add("list", new com.google.gson.Gson().toJsonTree(StubServer.page(records, c.intQuery("pageIndex", 1), c.intQuery("pageSize", 20))));
            return data;
        });
        // the days of a month ("yyyy-MM") with punches: the first punch and their count
        s.route("GET", AccountApi.U + "/attendance/month", c -> {
            String userUuid = Store.str(c.user(), "userUuid");
            String month = c.query.get("month");
            if (month == null || !month.matches("\\d{4}-\\d{2}"))
                throw new StubServer.ApiError(400, "月份格式错误");
            Map<String, JsonObject> days = new LinkedHashMap<>();
            for (JsonObject p : punches(st, userUuid, month)) {
                String date = Store.str(p, "punchTime").substring(0, 10);
                JsonObject day = days.get(date);
                if (day == null) {
                    day = new JsonObject();
                    day.addProperty("userUuid", userUuid);
                    day.addProperty("date", date);
                    day.addProperty("punchTime", Store.str(p, "punchTime"));
                    day.addProperty("punchNum", 0);
                    day.addProperty("punchStatus", 0);
                    days.put(date, day);
                }
                day.addProperty("punchNum", day.get("punchNum").getAsInt() + 1);
            }
            return new ArrayList<>(days.values());
        });
        // the punches of a day ("yyyy-MM-dd"), by time
        s.route("GET", AccountApi.U + "/attendance/day", c -> {
            JsonObject user = c.user();
            String date = c.query.get("date");
            if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}"))
                throw new StubServer.ApiError(400, "日期格式错误");
            JsonArray out = new JsonArray();
            for (JsonObject p : punches(st, Store.str(user, "userUuid"), date)) {
                JsonObject punch = p.deepCopy();
                punch.addProperty("username", Store.str(user, "userName"));
                punch.addProperty("mobile", Store.str(user, "mobile"));
                out.add(punch);
            }
            return out;
        });
    }

    /** The user's punches whose time starts with the prefix, by time. */
    static List<JsonObject> punches(Store st, String userUuid, String prefix) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : Store.objects(st.list("punches")))
            if (userUuid.equals(Store.str(p, "userUuid")) && Store.str(p, "punchTime").startsWith(prefix))
                out.add(p);
        out.sort(Comparator.comparing((JsonObject p) -> Store.str(p, "punchTime")));
        return out;
    }

    /**
     * Records a punch of the user now, for a door opening: the door's name, the user's department (or
     * company) and how it was opened (e.g. "远程开门").
     */
    static void punch(Store st, String userUuid, String doorName, String departmentName, String method) {
        JsonObject punch = new JsonObject();
        punch.addProperty("userUuid", userUuid);
        punch.addProperty("name", doorName);
        punch.addProperty("departmentName", departmentName);
        punch.addProperty("punchTime", Store.now());
        punch.addProperty("punchMethod", method);
        st.list("punches").add(punch);
    }
}
