/*
 * Shows the app version and whether an update exists. It lets the user open the upgrade dialog,
 * the privacy policy or the user agreement, and starts the APK download once storage permission is
 * granted. Update state lives in UpdateHelper's static fields: initData runs checkMarket and then
 * reads haveNewVersion, which toMarket and the permission callback also consult.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.config.ServiceAddress;
import cn.net.evvotor.bcapp.ui.fragments.UpgradeFragment;
import cn.net.evvotor.bcapp.util.UpdateHelper;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;

import com.pgyersdk.update.PgyUpdateManager;

public class AboutActivity extends IFAsyncActivity {


    @Override
    public int getContentViewId() {
        return R.layout.activity_about;
    }

    @BindView(R.id.txvVersion)
    TextView txvVersion;

    @BindView(R.id.txvTip)
    TextView txvTip;

    @Override
    public void initData() {
        UpdateHelper.checkMarket(this);//检测版本
        txvVersion.setText(UpdateHelper.getVersionName());
        // Shows the flag as it stands when checkMarket returns.
        txvTip.setText(UpdateHelper.haveNewVersion ? "有新版本" : "已是最新");
    }

    @OnClick(R.id.back)
    public void onBack(View v) {
        onBackPressed();
    }

    @OnClick(R.id.updateBg)
    public void toMarket(View v) {
        // A tap does nothing unless a newer version is known; hashCode() + 1 is passed to
        // newInstance.
        if (UpdateHelper.haveNewVersion) {
            UpgradeFragment.newInstance(hashCode() + 1).onlyOneOpen(getSupportFragmentManager());
        }
    }

    /**
     * 打开应用市场应用的详情页
     *
     * @param appPkg    目标app的包名
     * @param marketPkg 应用市场（如果锁定应用商店）的包名
     */
    public void launchAppDetail(String appPkg, String marketPkg) {
        try {
            // A null or empty package name returns without starting anything.
            if (TextUtils.isEmpty(appPkg))
                return;
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // A non-empty marketPkg limits the intent to that store app; otherwise any app
            // handling market URIs may open it.
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);
            // Lets the activity start in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            // Failures such as no app handling the URI are printed, not rethrown.
            e.printStackTrace();
        }
    }

    @OnClick(R.id.txvPrivacy)
    public void onPrivacy(View view) {
        startActivity(new Intent(this, WebActivity.class)
                .putExtra("title", "隐私政策")
                .putExtra("url", ServiceAddress.privacy));
    }

    @OnClick(R.id.txvAgreement)
    public void onAgreement(View view) {
        startActivity(new Intent(this, WebActivity.class)
                .putExtra("title", "用户协议")
                .putExtra("url", ServiceAddress.userAgreement));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted storage permission starts the download, provided a newer version and a
        // download URL are known.
        for (int i = 0; i < permissions.length; i++) {
            // The index check keeps a grantResults array shorter than permissions from causing an
            // out-of-bounds read.
            if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                if (UpdateHelper.haveNewVersion && !TextUtils.isEmpty(UpdateHelper.downloadUrl)) {
                    PgyUpdateManager.downLoadApk(UpdateHelper.downloadUrl);
                }
            }
        }
    }
}
