/*
 * Stand-in backend (see StubServer): the residents' system messages, the building catalogue by type and
 * keyword, the hotline log, and the web pages the app shows: the seeded static pages and one page for each
 * seeded item that names its address (content, life, epidemic notices, buildings, adverts).
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class InfoApi {

    static void register(StubServer s) {
        Store st = s.store;
        // the caller's messages, the newest first, under the key "l"
        s.route("GET", AccountApi.U + "/message/list", c -> {
            String userUuid = Store.str(c.user(), "userUuid");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject m : Store.objects(st.list("systemMessages")))
                if (userUuid.equals(Store.str(m, "userUuid"))) {
                    JsonObject row = m.deepCopy();
                    row.remove("userUuid");
                    mine.add(row);
                }
            Collections.reverse(mine);
            mine.sort(Comparator.comparing((JsonObject m) -> Store.str(m, "createTime"), Comparator.reverseOrder()));
            JsonObject data = new JsonObject();
            data.addProperty("total", mine.size());
            data.add("l", new Gson().toJsonTree(StubServer.page(mine, c.intQuery("pageIndex", 1), c.intQuery("pageSize", 15))));
            return data;
        });
        // keyword (optional) in the title or the address, ignoring case
        s.route("POST", ContentApi.C + "/v2/building/list", c -> {
            JsonObject req = c.json();
            String type = Store.str(req, "typeid");
            String keyword = Store.str(req, "keyword") == null ? "" : Store.str(req, "keyword").toLowerCase();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject o : Store.objects(st.list("buildings")))
                if (Store.str(o, "TypeId").equals(type) && (Store.str(o, "Title").toLowerCase().contains(keyword)
                        || Store.str(o, "Address").toLowerCase().contains(keyword)))
                    items.add(o);
            return StubServer.page(items, req.get("pageindex").getAsInt(), req.get("pagesize").getAsInt());
        });
        // typeid 1: a building's page opened, 2: its hotline called
        s.route("POST", ContentApi.C + "/v2/hotline/add", c -> {
            JsonObject record = c.json();
            record.addProperty("userUuid", Store.str(c.userOrNull(), "userUuid"));
            record.addProperty("time", Store.now());
            st.log("hotlines").add(record);
            return null;
        });
        s.raw("GET", ContentApi.C + "/page/*", c -> {
            String path = c.path.substring((ContentApi.C + "/page/").length());
            JsonObject page = st.find("pages", "path", path);
            if (page != null)
                return html(Store.str(page, "title"), Store.str(page, "body"));
            String url = "https://" + c.host + c.path;
            for (String list : new String[]{"contents", "glLife", "sars", "buildings", "adverts", "homeGif", "icons"})
                for (JsonObject o : Store.objects(st.list(list)))
                    for (Map.Entry<String, JsonElement> e : o.entrySet())
                        if (e.getValue().isJsonPrimitive() && url.equals(e.getValue().getAsString()))
                            return itemPage(o);
            return null;
        });
    }

    /** Adds a message for the user, as the server's events do. */
    static void message(Store st, String userUuid, String title, String description) {
        JsonObject m = new JsonObject();
        m.addProperty("uuid", Store.uuid());
        m.addProperty("userUuid", userUuid);
        m.addProperty("title", title);
        m.addProperty("description", description);
        m.addProperty("type", 1);
        m.addProperty("createTime", Store.now());
        st.list("systemMessages").add(m);
    }

    /**
     * The item's title and text; its phone as a tel: link; news also lists its latest comments (loadcmtlist(),
     * which the app calls after a new one) and links to all of them in the app (BCHelper.cmtmorelist()).
     */
    static String itemPage(JsonObject o) {
        String title = first(o, "Title", "title");
        StringBuilder body = new StringBuilder("<p>").append(escape(first(o, "Content", "content", "Description"))).append("</p>");
        String tel = first(o, "Tel");
        if (!tel.isEmpty())
            body.append("<p><a href=\"tel:").append(escape(tel)).append("\">").append(escape(tel)).append("</a></p>");
        if (o.has("acttype") && o.get("acttype").getAsInt() == 2)
            body.append("<div id=\"cmt\"></div><p><a href=\"javascript:BCHelper.cmtmorelist()\">全部评论</a></p><script>\n"
                    + "function loadcmtlist() {\n"
                    + "  var x = new XMLHttpRequest();\n"
                    + "  x.open('GET', '/CommonData/v2/comment/list?id=" + escape(first(o, "Id")) + "&pagesize=5&pageindex=1');\n"
                    + "  x.onload = function () {\n"
                    + "    var box = document.getElementById('cmt');\n"
                    + "    box.textContent = '';\n"
                    + "    (JSON.parse(x.responseText).data || []).forEach(function (c) {\n"
                    + "      var p = document.createElement('p');\n"
                    + "      p.textContent = c.UserName + '：' + c.Comments;\n"
                    + "      box.appendChild(p);\n"
                    + "    });\n"
                    + "  };\n"
                    + "  x.send();\n"
                    + "}\n"
                    + "loadcmtlist();\n"
                    + "</script>");
        return html(title, body.toString());
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title></head>\n<body><h1>" + escape(title) + "</h1>\n" + body + "\n</body></html>\n";
    }

    /** The first of the keys the object has a value for, or "". */
    private static String first(JsonObject o, String... keys) {
        for (String key : keys)
            if (Store.str(o, key) != null)
                return Store.str(o, key);
        return "";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
