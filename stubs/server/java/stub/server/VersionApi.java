/*
 * Stand-in backend (see StubServer): the update check. The newest seeded version is answered as plain text
 * (each check kept in the "versionChecks" log) and its APK (a placeholder archive in stubs/server/files)
 * served with its length.
 */
package stub.server;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

class VersionApi {

    static void register(StubServer s) {
        Store st = s.store;
        s.raw("GET", AccountApi.U + "/version/latest", c -> {
            JsonObject check = new JsonObject();
            check.addProperty("time", Store.now());
            st.log("versionChecks").add(check);
            c.contentType = "text/plain; charset=utf-8";
            return Store.str(latest(st), "versionName");
        });
        s.raw("GET", AccountApi.U + "/version/apk", c -> {
            c.contentType = "application/vnd.android.package-archive";
            return Files.readAllBytes(new File(st.dir, "files/" + Store.str(latest(st), "file")).toPath());
        });
        // the form the update SDK's check takes: buildVersion is the app's version code
        s.route("POST", AccountApi.U + "/version/check", c -> {
            int current = 0;
            for (String pair : c.body.split("&"))
                if (pair.startsWith("buildVersion="))
                    current = Integer.parseInt(pair.substring("buildVersion=".length()));
            JsonObject v = latest(st);
            JsonObject data = new JsonObject();
            data.addProperty("buildVersion", Store.str(v, "versionName"));
            data.addProperty("buildVersionNo", Store.str(v, "versionCode"));
            data.addProperty("buildBuildVersion", v.get("versionCode").getAsInt());
            data.addProperty("downloadURL", "https://user-api.example" + AccountApi.U + "/version/apk");
            data.addProperty("buildUpdateDescription", Store.str(v, "description"));
            data.addProperty("buildShortcutUrl", "");
            data.addProperty("buildHaveNewVersion", v.get("versionCode").getAsInt() > current);
            return data;
        });
    }

    static JsonObject latest(Store st) {
        JsonObject latest = null;
        for (JsonObject v : Store.objects(st.list("versions")))
            if (latest == null || v.get("versionCode").getAsInt() > latest.get("versionCode").getAsInt())
                latest = v;
        return latest;
    }
}
