/*
 * Diagnostic screen that runs "getprop ro.product.cpu.abi", shows the result in txvInfo, and then
 * checks whether adb debugging is on. If adb debugging is on it only shows a toast. If it is off
 * it tries to open the developer options screen. execCmd is a static helper that runs a shell
 * command, logs what it read and returns the last line of standard output.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.ui.IFBaseActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

// 日志界面
public class LogActivity extends IFBaseActivity {

    @BindView(R.id.txvInfo)
    TextView txvInfo;

    @Override
    public boolean LightStatusBar() {
        return true;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_log;
    }

    @Override
    public void initData() {

        String value = LogActivity.execCmd("getprop ro.product.cpu.abi");

        value += "\n";

        txvInfo.setText("" + value);

        // A value above zero counts as enabled; if the setting cannot be read, the default 0 sends
        // the user to developer settings.
        boolean adbEnabled = Settings.Secure.getInt(getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
        if (adbEnabled) {
            Toast.makeText(this, "adb调试模式已经打开", Toast.LENGTH_SHORT).show();
        } else {
            startDevelopmentActivity();
        }
    }

    /**
     * Reads the error stream to its end first, then standard output, and appends both to value for
     * logging only. The return value is the last stdout line: for output "arm64-v8a\n" it returns
     * "arm64-v8a". If stdout is empty, or the command throws, it returns whatever str2 holds at
     * that point, starting from a single space.
     */
    public static String execCmd(String cmd) {
        Process process = null;
        BufferedReader reader = null, reader2 = null;
        InputStreamReader in = null, is = null;

        String value = "", str = "", str2 = " "; //str 为错误信息 	str2为标准输出信息
        try {
            process = Runtime.getRuntime().exec(cmd);
            InputStream errorStream = process.getErrorStream();
            in = new InputStreamReader(errorStream);
            reader = new BufferedReader(in);

            InputStream inputStream = process.getInputStream();
            is = new InputStreamReader(inputStream);
            reader2 = new BufferedReader(is);


            // Each error line gets its newline back, because readLine removes it.
            while ((str = reader.readLine()) != null) {

                str += "\n";

                value += str;
            }
            if (value != "")
                Log.i("Constraints", " the str error message " + value.toString());
            String line;
            while ((line = reader2.readLine()) != null) {//读取标准输出信息

                value += line + "\n";

                str2 = line;
            }

            if (value != "")
                Log.i("Constraints", " the standard output message " + str2.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // also closes the streams read above
            if (process != null)
                process.destroy();
        }

        // initData adds "\n" to this result before showing it.
        return str2.toString();//返回标准输出的最后一行
    }

    /**
     * Tries three ways to reach developer settings in turn. Each later one is attempted only if
     * the earlier startActivity threw. If all three fail, the error is swallowed and nothing is
     * shown.
     */
    private void startDevelopmentActivity() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
            startActivity(intent);
        } catch (Exception e) {
            try {
                ComponentName comp = new ComponentName("com.android.settings",
                        "com.android.settings.DevelopmentSettings");
                Intent intent = new Intent();
                intent.setComponent(comp);
                intent.setAction("android.intent.action.View");
                startActivity(intent);
            } catch (Exception e2) {
                try {
                    Intent mIntent = new Intent(
                            "com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                    startActivity(mIntent);
                } catch (Exception e3) {
                }
            }
        }

    }
}
