/*
 * Stand-in backend (see StubServer): the public content the start and the home tab read, from the seed,
 * paged by the request, the usage records the app sends, and the files (seeded and uploaded).
 */
package stub.server;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class ContentApi {
    static final String C = "/CommonData";

    static void register(StubServer s) {
        Store st = s.store;
        s.route("GET", C + "/v3/ali/newiconlist/v3", c -> st.list("icons"));
        s.route("GET", C + "/v3/service/advert", c -> st.list("adverts"));
        s.route("GET", C + "/v2/service/banner", c -> st.list("adverts"));
        s.route("GET", C + "/v3/service/homegif", c -> st.list("homeGif"));
        // activities (acttype 1) with the caller's join state; news (2) and notices (3) on the v2 form
        s.route("POST", C + "/v3/sl_activity/list", c -> {
            JsonObject req = c.json();
            return contents(st, c.userOrNull(), req.get("acttype").getAsInt(), req.get("pageIndex").getAsInt(), req.get("pageSize").getAsInt());
        });
        s.route("POST", C + "/v2/sl_activity/list", c -> {
            JsonObject req = c.json();
            return contents(st, null, req.get("acttype").getAsInt(), req.get("pageindex").getAsInt(), req.get("pagesize").getAsInt());
        });
        s.route("GET", C + "/v2/gllife/list", c -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject o : Store.objects(st.list("glLife")))
                if (String.valueOf(c.intQuery("typeid", 0)).equals(Store.str(o, "TypeId")))
                    items.add(o);
            return StubServer.page(items, c.intQuery("pageindex", 1), c.intQuery("pagesize", 10));
        });
        s.route("GET", C + "/v2/sars/list", c -> {
            JsonObject data = new JsonObject();
            data.add("list", new com.google.gson.Gson().toJsonTree(StubServer.page(Store.objects(st.list("sars")), c.intQuery("pageindex", 1), c.intQuery("pagesize", 10))));
            return data;
        });
        s.route("POST", C + "/v2/record/add", c -> {
            JsonObject record = c.json();
            JsonObject user = c.userOrNull();
            record.addProperty("userUuid", Store.str(user, "userUuid"));
            record.addProperty("time", Store.now());
            st.log("records").add(record);
            return null;
        });
        s.route("POST", "/app/user/vitality", c -> {
            JsonObject record = new JsonObject();
            record.addProperty("userUuid", Store.str(c.user(), "userUuid"));
            record.addProperty("date", Store.now().substring(0, 10));
            if (!st.log("vitality").contains(record))
                st.log("vitality").add(record);
            return null;
        });
        // the seeded images the content names
        s.raw("GET", C + "/files/*", c -> {
            String name = new File(c.path).getName();
            File file = new File(st.dir, "files/" + name);
            c.contentType = name.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
            if (st.uploads.containsKey(name))
                return st.uploads.get(name);
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        });
    }

    /** Items of one acttype, pinned first, newest first; activities carry the caller's IsJoin. */
    static List<JsonObject> contents(Store st, JsonObject user, int acttype, int pageIndex, int pageSize) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : Store.objects(st.list("contents")))
            if (o.get("acttype").getAsInt() == acttype)
                items.add(o);
        items.sort(Comparator.comparing((JsonObject o) -> "1".equals(Store.str(o, "IsUp")) ? 0 : 1)
                .thenComparing(o -> Store.str(o, "CreateTime"), Comparator.reverseOrder()));
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject o : StubServer.page(items, pageIndex, pageSize)) {
            JsonObject copy = o.deepCopy();
            copy.remove("acttype");
            if (acttype == 1)
                copy.addProperty("IsJoin", ActivityApi.joined(st, user, Store.str(o, "Id")) ? "1" : "0");
            page.add(copy);
        }
        return page;
    }
}
