/*
 * A dialog that cannot be cancelled by touching outside it downloads the latest APK and hands it
 * to the installer. initData asks for file-write permission and closes the dialog if it is denied.
 * On grant it runs the download inside doWork and reports progress and the final path through
 * next(), using the two hashCode-based keys. onUpdateView receives those keys to move the bar and
 * percent label, or to dismiss and call AppUtils.installApp once a non-empty path arrives.
 * install() is a second route, used when onActivityResult sees request code 1 with RESULT_OK, and
 * it needs downloadApk already set by the completed message.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.iframework.http.RESTfulException;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFBaseActivity;
import cn.net.evvotor.iframework.ui.IFDialogFragment;
import cn.net.evvotor.iframework.ui.PermissionsHelper;
import cn.net.evvotor.iframework.ui.ViewData;
import cn.net.evvotor.iframework.ui.permission.IRequestPermissionsResult;

import com.blankj.utilcode.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class UpgradeFragment extends IFDialogFragment {
    /**
     * Message keys for next() and onUpdateView, offset from this instance's hashCode(); for
     * example, a hashCode of 100 gives keys 101 and 102.
     */
    private final int downloadProgress = hashCode()+1;
    private final int downloadCompleted = hashCode()+2;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.txvProgress)
    TextView txvProgress;

    /**
     * Set only when the completed message arrives; install() reads it, so it is null before then.
     */
    String downloadApk;

    public static UpgradeFragment newInstance(int id){
        // Reuses the dialog registered under id, so repeated calls with the same id return one
        // instance; a new one is registered only on a miss.
        UpgradeFragment fragment = (UpgradeFragment)IFDialogFragment.getDialogFragment(id);
        if (fragment == null){
            fragment = new UpgradeFragment();
            IFDialogFragment.addDialogFragment(id,fragment);
        }
        return fragment;
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    public void initData(HashMap<String, CacheData> datas) {
        super.initData(datas);
        PermissionsHelper.requestWriteFile(activity(), new IRequestPermissionsResult() {
            @Override
            public void onAllGranted() {
                // The download and its error handling run inside doWork, and results reach the
                // view only as next() messages that onUpdateView handles.
                doWork(()->{
                    try {
                        String filePath = WebAPI.downloadLastAPK(progress -> {
                            next(downloadProgress,progress);
                        });
                        next(downloadCompleted,filePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Both failure branches show a toast but leave the dialog open, because no
                        // completed message is sent.
                        next(IFBaseActivity.ShowToast,"下载失败");
                    } catch (RESTfulException e) {
                        e.printStackTrace();
                        next(IFBaseActivity.ShowToast,"下载失败");
                    }
                });
            }

            @Override
            public void onDenied(String[] permissions) {
                dismiss();
            }
        });
    }

    @Override
    public void onUpdateView(ViewData data) {
        super.onUpdateView(data);
        if (data.getKey() == downloadProgress){
            // The value is used as-is for both widgets; 42 sets the bar to 42 and shows "42%".
            int progress = data.getInt(0);
            progressBar.setProgress(progress);
            txvProgress.setText(progress+"%");
        }else if (data.getKey() == downloadCompleted){
            downloadApk = data.getString("");
            // A null or empty path leaves the dialog open with nothing installed; otherwise the
            // dialog closes before the installer is launched.
            if (!TextUtils.isEmpty(downloadApk)) {
                dismiss();
                AppUtils.installApp(downloadApk);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1){
            if (resultCode == Activity.RESULT_OK)
                install();
            else
                dismiss();
        }
    }

    private void install(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(downloadApk);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getContext(), getContext().getApplicationInfo().packageName+".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else
            uri = Uri.fromFile(file);
        // NEW_TASK is set only below N, and setFlags there replaces any flags; on N and above only
        // the read grant is added.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        getContext().startActivity(intent);
        dismiss();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_upgrade;
    }
}
