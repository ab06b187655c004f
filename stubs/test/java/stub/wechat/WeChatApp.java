/*
 * Stand-in for the WeChat app, a host that is not rebuilt here; compiled only with the tests. install() puts it
 * on the test's device (Robolectric's package manager and content resolver) as com.tencent.mm, signed in as a
 * WeChat user. The real WeChat SDK in the app then reaches it as it reaches WeChat: requests as intents to its
 * entry activity, some as queries to its provider. It answers an auth request as WeChat does: with a code from
 * WeChat's sign-in service (played by the stand-in server, stubs/server), sent back through the SDK's own
 * message channel to the app's <package>.wxapi.WXEntryActivity, which it starts.
 */
package stub.wechat;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

public class WeChatApp {
    public static final String PACKAGE = MMessageActV2.MM_ENTRY_PACKAGE_NAME;
    static final String AUTHORITY = "com.tencent.mm.sdk.comm.provider";
    /** The extra by which the SDK's handleIntent knows an intent comes from WeChat. */
    static final String TOKEN_KEY = "wx_token_key";
    static final String TOKEN = "com.tencent.mm.openapi.token";

    static String wxUser;
    /** Each provider query: its path first, then its selection arguments. */
    static final List<String[]> queries = new ArrayList<>();

    /** Its provider: notes every query (a mini program to open, a token asked for) and answers none. */
    public static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String[] query = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
            query[0] = uri.getPath();
            if (selectionArgs != null)
                System.arraycopy(selectionArgs, 0, query, 1, selectionArgs.length);
            queries.add(query);
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Installs WeChat on the current test's device, signed in as the WeChat user. */
    public static void install(String user) {
        wxUser = user;
        queries.clear();
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        Robolectric.setupContentProvider(Provider.class, AUTHORITY);
    }

    /** The provider queries on the path (e.g. "/launchWXMiniprogram"), as their selection arguments. */
    public static List<String[]> queries(String path) {
        List<String[]> found = new ArrayList<>();
        for (String[] query : queries)
            if (query[0].equals(path))
                found.add(java.util.Arrays.copyOfRange(query, 1, query.length));
        return found;
    }

    /** The next intent the app sent to WeChat's entry activity, waited for up to 10 s while the app runs. */
    public static Intent nextRequest() {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).peekNextStartedActivity();
            if (next != null && next.getComponent() != null && PACKAGE.equals(next.getComponent().getPackageName()))
                return shadowOf(app).getNextStartedActivity();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no request reached WeChat");
    }

    /**
     * Takes the app's auth request and agrees to it: a new code of the signed-in user goes back to the app's
     * entry activity, which is started. @return the code
     */
    public static String authorize() throws IOException {
        Bundle request = nextRequest().getExtras();
        if (request.getInt("_wxapi_command_type") != ConstantsAPI.COMMAND_SENDAUTH)
            throw new IllegalStateException("not an auth request");
        SendAuth.Req req = new SendAuth.Req(request);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = req.transaction;
        resp.state = req.state;
        resp.code = newCode();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(TOKEN_KEY, TOKEN);

        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = request.getString(ConstantsAPI.APP_PACKAGE);
        args.content = request.getString(ConstantsAPI.CONTENT);
        args.bundle = bundle;
        Application app = RuntimeEnvironment.getApplication();
        // sent as WeChat: the channel names the sender's package in the message and its checksum
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        }, args);
        Intent answer = shadowOf(app).getNextStartedActivity();
        try {
            Robolectric.buildActivity(Class.forName(answer.getComponent().getClassName()).asSubclass(Activity.class), answer).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return resp.code;
    }

    /** A code for the signed-in user from WeChat's sign-in service. */
    static String newCode() throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("https://user-api.example/_stub/wxCode").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"wxUser\":\"" + wxUser + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        String answer;
        try (InputStream in = c.getInputStream()) {
            answer = new String(StubServer.readAll(in), StandardCharsets.UTF_8);
        }
        return JsonParser.parseString(answer).getAsJsonObject().get("data").getAsString();
    }
}
