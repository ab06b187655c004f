/*
 * Stand-in backend (see StubServer): the users' cars and the car parks. A car's open parking session is
 * seeded per plate; its fee is worked out at each request from the entry time and the park's rate.
 */
package stub.server;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers the car routes on the Store's cars, parkingSessions and parks lists. Adding checks the
 * plate against PLATE and against the caller's own cars, and the caller's first car becomes the
 * default. Delete is routed by path prefix, takes the id after /v2/car/ and answers its own code
 * and message envelope. payinfo looks up a session only for a plate the caller owns and bills it
 * through fee: with 10 free minutes and a rate of 500, 61 minutes gives (61+59)/60 = 2 hours, so
 * 1000, less paidTotal and profitChargeTotal, floored at zero.
 */
class CarApi {
    /** Province, issuing letter, then 5 characters, or 6 for a new-energy plate (D or F first, or last after 5 digits). */
    static final String PLATE = "[京津沪渝冀豫云辽黑湘皖鲁苏赣浙粤鄂桂甘晋蒙陕吉闽贵青藏川宁新琼][A-Z]"
            + "([A-HJ-NP-Z0-9]{5}|[DF][A-HJ-NP-Z0-9][0-9]{4}|[0-9]{5}[DF])";

    static void register(StubServer s) {
        Store st = s.store;
        s.route("GET", ContentApi.C + "/v2/car/list", c -> cars(st, Store.str(c.user(), "userUuid")));
        s.route("POST", ContentApi.C + "/v2/car", c -> {
            String userUuid = Store.str(c.user(), "userUuid");
            String plate = Store.str(c.json(), "PlateNo");
            if (plate == null || !plate.matches(PLATE))
                throw new StubServer.ApiError(400, "车牌号格式不正确");
            List<JsonObject> mine = cars(st, userUuid);
            for (JsonObject car : mine)
                if (plate.equals(Store.str(car, "PlateNo")))
                    throw new StubServer.ApiError(409, "该车辆已绑定");
            JsonObject car = new JsonObject();
            car.addProperty("Id", Store.uuid());
            car.addProperty("userUuid", userUuid);
            car.addProperty("PlateNo", plate);
            car.addProperty("IsDefault", mine.isEmpty() ? "1" : "0");
            car.addProperty("IsEnable", "1");
            car.addProperty("CreateTime", Store.now());
            car.addProperty("CreateUserId", userUuid);
            car.addProperty("UpdateTime", Store.now());
            car.addProperty("UpdateUserId", userUuid);
            st.list("cars").add(car);
            return null;
        });
        // DELETE <addCar>/<Id>: the id is in the path, so it is routed by prefix and answers the envelope itself
        s.raw("DELETE", ContentApi.C + "/v2/car/*", c -> {
            c.contentType = "application/json; charset=utf-8";
            JsonObject out = new JsonObject();
            try {
                String userUuid = Store.str(c.user(), "userUuid");
                JsonObject car = st.find("cars", "Id", c.path.substring((ContentApi.C + "/v2/car/").length()));
                if (car == null || !userUuid.equals(Store.str(car, "userUuid")))
                    throw new StubServer.ApiError(404, "车辆不存在");
                st.list("cars").remove(car);
                out.addProperty("code", 200);
                out.addProperty("message", "ok");
            } catch (StubServer.ApiError e) {
                out.addProperty("code", e.code);
                out.addProperty("message", e.getMessage());
            }
            return out.toString();
        });
        s.route("GET", ContentApi.C + "/v2/car/payinfo", c -> {
            String userUuid = Store.str(c.user(), "userUuid");
            String plate = c.query.get("plateNo");
            JsonObject reply = new JsonObject();
            boolean mine = false;
            for (JsonObject car : cars(st, userUuid))
                mine |= Store.str(car, "PlateNo").equals(plate);
            JsonObject session = mine ? st.find("parkingSessions", "plateId", plate) : null;
            if (session == null) {
                reply.addProperty("status", "fail");
                reply.addProperty("errorCode", mine ? "NO_RECORD" : "NOT_YOUR_CAR");
                reply.add("datas", null);
                return reply;
            }
            reply.addProperty("status", "success");
            reply.addProperty("errorCode", "0");
            reply.add("datas", fee(session, st.find("parks", "parkId", Store.str(session, "parkId"))));
            return reply;
        });
    }

    static List<JsonObject> cars(Store st, String userUuid) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject car : Store.objects(st.list("cars")))
            if (userUuid.equals(Store.str(car, "userUuid")))
                mine.add(car);
        return mine;
    }

    /**
     * The session's bill now, in fen: free within the park's free minutes (sent as paidfreeTime), else the
     * park's rate for every hour begun since entry, less what was paid or waived.
     */
    static JsonObject fee(JsonObject session, JsonObject park) throws StubServer.ApiError {
        String now = Store.now();
        int minutes;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            minutes = (int) Math.max(0, (format.parse(now).getTime() - format.parse(Store.str(session, "inTime")).getTime()) / 60000);
        } catch (ParseException e) {
            throw new StubServer.ApiError(500, "入场时间有误");
        }
        int free = park.get("freeMinutes").getAsInt();
        int charge = minutes <= free ? 0 : (minutes + 59) / 60 * park.get("rate").getAsInt();
        int paid = session.get("paidTotal").getAsInt();
        int waived = session.get("profitChargeTotal").getAsInt();
        JsonObject info = new JsonObject();
        info.addProperty("pName", Store.str(park, "pName"));
        info.addProperty("orderId", Store.uuid());
        info.addProperty("stopTimeTotal", minutes);
        info.addProperty("recordId", Store.str(session, "recordId"));
        info.addProperty("inTime", Store.str(session, "inTime"));
        info.addProperty("plateId", Store.str(session, "plateId"));
        info.addProperty("charge", charge);
        info.addProperty("getTimes", now);
        info.addProperty("paidfreeTime", free);
        info.addProperty("paidTotal", paid);
        info.addProperty("profitChargeTotal", waived);
        info.addProperty("profitTimeTotal", session.get("profitTimeTotal").getAsInt());
        info.addProperty("parkId", Store.str(park, "parkId"));
        info.addProperty("payCharge", Math.max(0, charge - paid - waived));
        return info;
    }
}
