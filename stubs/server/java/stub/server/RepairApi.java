/*
 * Stand-in backend (see StubServer): repair requests, face photos, and the image store the Aliyun OSS SDK
 * uploads to. The STS call hands a logged-in user temporary credentials; a PUT to the bucket's host with a
 * security token so issued stores the object under its key, and a GET serves it back.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

class RepairApi {
    static final String BUCKET = "example-bucket.oss-cn-hangzhou.aliyuncs.com";
    /** security token → access key id of the STS credentials handed out. */
    static final Map<String, String> sts = new HashMap<>();
    static final Map<String, byte[]> objects = new HashMap<>();

    static void register(StubServer s) {
        Store st = s.store;
        s.route("GET", AccountApi.U + "/repair/param", c -> {
            c.user();
            JsonObject data = new JsonObject();
            data.add("projectlist", st.list("repairProjects"));
            data.add("eventlist", st.list("repairEvents"));
            return data;
        });
        s.route("POST", AccountApi.U + "/repair", c -> {
            JsonObject repair = c.json();
            if (st.find("repairProjects", "id", Store.str(repair, "projectId")) == null)
                throw new StubServer.ApiError(400, "报修地点不存在");
            for (com.google.gson.JsonElement image : repair.has("images") ? repair.getAsJsonArray("images") : new JsonArray())
                if (!objects.containsKey(image.getAsString().replace("https://" + BUCKET, "")))
                    throw new StubServer.ApiError(400, "图片不存在");
            repair.addProperty("userUuid", Store.str(c.user(), "userUuid"));
            repair.addProperty("time", Store.now());
            st.log("repairs").add(repair);
            return null;
        });
        // plain JSON, read by WebAPI's credential provider
        s.raw("GET", AccountApi.U + "/oss/sts", c -> {
            c.contentType = "application/json; charset=utf-8";
            try {
                c.user();
            } catch (StubServer.ApiError e) {
                return null;
            }
            JsonObject credentials = new JsonObject();
            String token = Store.uuid();
            credentials.addProperty("AccessKeyId", "STS." + Store.uuid().substring(0, 16));
            credentials.addProperty("AccessKeySecret", Store.uuid());
            credentials.addProperty("SecurityToken", token);
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            credentials.addProperty("Expiration", iso.format(new Date(System.currentTimeMillis() + 3600000)));
            sts.put(token, credentials.get("AccessKeyId").getAsString());
            return credentials.toString();
        });
        s.host(BUCKET, c -> {
            if ("PUT".equals(c.method)) {
                String token = c.header("x-oss-security-token");
                String auth = c.header("Authorization");
                // Only the token and the key id before the colon are checked; the signature and
                // the credentials' expiry are not, unlike Aliyun OSS, which rejects a request with
                // a bad signature or an expired token.
                if (token == null || !sts.containsKey(token) || auth == null || !auth.startsWith("OSS " + sts.get(token) + ":")) {
                    c.status = 403;
                    c.contentType = "application/xml";
                    return "<Error><Code>AccessDenied</Code><Message>bad credentials</Message></Error>";
                }
                objects.put(c.path, c.raw);
                c.exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(c.raw)) + "\"");
                c.exchange.getResponseHeaders().set("x-oss-request-id", Store.uuid());
                return "";
            }
            // Every key is served as image/jpeg, and a key never uploaded gives an empty 404,
            // unlike OSS, which returns the type stored with the object and a NoSuchKey error
            // body.
            c.contentType = "image/jpeg";
            return objects.get(c.path);
        });
        s.route("POST", AccountApi.U + "/face/upload", c -> {
            JsonObject user = c.user();
            user.addProperty("faceImage", st.upload("face-" + Store.uuid() + ".jpg", c.filePart()));
            return null;
        });
        s.route("GET", AccountApi.U + "/face", c -> {
            String face = Store.str(c.user(), "faceImage");
            JsonObject data = new JsonObject();
            data.addProperty("imgAddress", face == null ? "" : face);
            return data;
        });
    }
}
