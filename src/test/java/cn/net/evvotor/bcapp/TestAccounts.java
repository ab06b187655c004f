package cn.net.evvotor.bcapp;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import cn.net.evvotor.bcapp.ui.activities.LoginActivity;
import cn.net.evvotor.iframework.config.SettingSharePreference;
import cn.net.evvotor.iframework.utils.CommonUtils;

import static cn.net.evvotor.bcapp.TestUi.tap;
import static cn.net.evvotor.bcapp.TestUi.waitFor;

/** The residents the stand-in server is seeded with, and logging in as one through LoginActivity. */
public class TestAccounts {
    /** 张三: a resident with a house, a company, doors, cars and points. */
    public static final String RESIDENT = "13800000001";
    public static final String RESIDENT_ID = "a0000000000000000000000000000001";
    public static final String PASSWORD = "abc123";

    /** Logs in with phone and password on the login screen, as a person would. */
    public static LoginActivity logIn(String phone, String password) {
        SettingSharePreference.getInstance().clearToken();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txvUserName)).setText(phone);
        ((EditText) login.findViewById(R.id.txvPassword)).setText(password);
        tap(login.findViewById(R.id.btnLogin));
        waitFor(login::isFinishing);
        return login;
    }

    public static void logOut() {
        SettingSharePreference.getInstance().clearToken();
    }

    /** A phone number no account has yet. */
    public static String newPhone() {
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** The code the server last sent to the phone for the type (its SMS outbox stands in for the phone). */
    public static String smsCode(String phone, String type) throws IOException {
        String code = null;
        for (com.google.gson.JsonElement e : JsonParser.parseString(StubBackend.log("sms")).getAsJsonArray()) {
            JsonObject sms = e.getAsJsonObject();
            if (phone.equals(sms.get("mobile").getAsString()) && type.equals(sms.get("type").getAsString()))
                code = sms.get("code").getAsString();
        }
        return code;
    }

    /** Sets up a new account with the password through the server's own register calls; returns its phone. */
    public static String newAccount(String password) throws IOException {
        String phone = newPhone();
        post("https://user-api.example/app/user/sendSms", "{\"phoneNumber\":\"" + phone + "\",\"type\":\"3\"}");
        post("https://user-api.example/app/user/signIn", "{\"mobile\":\"" + phone + "\",\"pwd\":\"" + CommonUtils.getMD5(password)
                + "\",\"sms\":\"" + smsCode(phone, "3") + "\"}");
        return phone;
    }

    static String post(String url, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(stub.server.StubServer.readAll(in), StandardCharsets.UTF_8);
        }
    }
}
