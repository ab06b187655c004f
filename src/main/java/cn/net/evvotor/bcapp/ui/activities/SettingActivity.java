/*
 * Settings screen that fills the portrait, the user name and the WeChat bind status from the
 * LoginUser cache. It also handles logout, phone and password changes, portrait upload and WeChat
 * binding. Work started with doWaitWork reports back through next under the same key (WXAuth,
 * WXBind or uploadPortrait), and onUpdateView reacts to a failed WXAuth. Results go into the cache
 * through dispatchCache, and since this screen is connected to LoginUser.Key, onCacheToView fills
 * the views for it. The WeChat flow installs a one-shot code listener on WebAPI before
 * authorization starts, and clears it after use, on authorization failure and on destroy.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.contract.view.DoorsData;
import cn.net.evvotor.bcapp.contract.view.LoginUser;
import cn.net.evvotor.bcapp.contract.view.UserCar;
import cn.net.evvotor.bcapp.contract.view.UserCompany;
import cn.net.evvotor.bcapp.contract.view.UserHouse;
import cn.net.evvotor.bcapp.contract.view.UserPoints;
import cn.net.evvotor.bcapp.ui.fragments.PictureSelectFragment;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.ui.ViewData;
import cn.net.evvotor.iframework.utils.ImageUtils;

import java.util.ArrayList;

public class SettingActivity extends IFAsyncActivity {
    /**
     * Keys that tag the authorization and bind steps across doWaitWork, next and onUpdateView.
     */
    private final static int WXAuth = 238;
    private final static int WXBind = 839;
    @BindView(R.id.imgPortrait)
    ImageView imgPortrait;
    @BindView(R.id.txvUserName)
    TextView txvUserName;
    @BindView(R.id.txvBind)
    TextView txvBind;
    private final int uploadPortrait = 101;

    @Override
    public void initData() {

    }

    @Override
    protected String[] connectCache() {
        return new String[]{LoginUser.Key};
    }

    @Override
    public void onCacheToView(String key, CacheData cacheData) {
        super.onCacheToView(key, cacheData);
        if (LoginUser.Key.equals(key)){
            LoginUser loginUser = cacheData.get(LoginUser.class);
            if (loginUser != null) {
                loginUser.setImageView(imgPortrait);
                txvUserName.setText(loginUser.getUserName(""));
                // isBind mirrors the cached flag and is what onBindWX checks to skip rebinding; a
                // missing flag counts as unbound.
                isBind = loginUser.isBindWX(false);
                txvBind.setText(isBind ? "已绑定" : "未绑定");
            }
        }
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    @OnClick(R.id.itemLogout)
    public void onLogout(View view) {
        // Logout clears the stored token, then overwrites each cached user section with a fresh
        // object before leaving the screen.
        getSetting().clearToken();
        dispatchCache(new LoginUser(), true);
        dispatchCache(new UserHouse(), true);
        dispatchCache(new UserCompany(), true);
        dispatchCache(new UserCar(), true);
        // Doors are given an explicit empty list instead of a bare object.
        DoorsData data = new DoorsData();
        data.setDoors(new ArrayList<>());
        dispatchCache(data);
        dispatchCache(new UserPoints(), true);
        onBackPressed();
    }

    @OnClick(R.id.itemAccount)
    public void onChangePhone(View view) {
        startActivity(new Intent(this, ChangePhoneActivity.class));
    }

    @OnClick(R.id.itemChangePw)
    public void onChangePassword(View view) {
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }

    @OnClick(R.id.itemPortrait)
    public void onItemPortrait(View view) {
        PictureSelectFragment.newInstance(hashCode() + 1, (imagePath, degree) -> {
            doWaitWork(uploadPortrait, () -> {
                // The picked image is decoded as a thumbnail with 300 by 300 as limits. It is
                // rotated only when degree is nonzero, then saved to a file whose path is
                // uploaded.
                Bitmap bitmap = ImageUtils.decodeThumbBitmapForFile(imagePath, 300, 300);
                String imgPath;
                if (degree != 0) {
                    imgPath = ImageUtils.bitmapToFile(this, ImageUtils.rotateToDegrees(bitmap, degree));
                } else {
                    imgPath = ImageUtils.bitmapToFile(this, bitmap);
                }

                Result<String> result = WebAPI.uploadPortrait(getSetting().getToken(), imgPath);
                // Only a 200 response updates the cached portrait. The uploadPortrait step reports
                // true either way.
                if (result.code == 200) {
                    LoginUser loginUser = new LoginUser();
                    loginUser.setPortrait(result.data);
                    dispatchCache(loginUser);
                }
                next(uploadPortrait, true);
            });
        }).onlyOneOpen(getSupportFragmentManager());
    }

    /**
     * wxCode keeps the code from the latest WeChat callback so the bind work can read it.
     */
    String wxCode;
    boolean isBind = false;

    @OnClick(R.id.itemBindWX)
    public void onBindWX(View view) {
        if (isBind) {
            return;
        }
        // The listener is installed before authorization starts and removes itself on its first
        // call, so one authorization leads to one bind request.
        WebAPI.setWxCodeListener(code -> {
            WebAPI.setWxCodeListener(null);
            wxCode = code;
            doWaitWork(WXBind, () -> {
                Result result = WebAPI.wxBind(wxCode, getSetting().getToken());
                if (result.code == 200) {
                    next(ShowToast, "绑定成功");
                    LoginUser loginUser = new LoginUser();
                    loginUser.setIsBindWX(true);
                    dispatchCache(loginUser);
                } else {
                    next(ShowToast, result.message);
                }
                // The WXBind step reports true only for code 200. A toast is shown in both cases,
                // with the server message on failure.
                next(WXBind, result.code == 200);
            });
        });
        doWaitWork(WXAuth, () -> {
            boolean success = WebAPI.wxLogin(this);
            next(WXAuth, success);
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the code listener so WebAPI no longer calls back into this activity once it is
        // destroyed.
        WebAPI.setWxCodeListener(null);
        super.onDestroy();
    }

    @Override
    public void onUpdateView(ViewData viewData) {
        super.onUpdateView(viewData);
        // A failed or missing WXAuth result drops the pending code listener and shows an
        // authorization-failed toast.
        if (viewData.getKey() == WXAuth && !viewData.getBool(false)) {
            WebAPI.setWxCodeListener(null);
            Toast.makeText(this, "微信授权失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_setting;
    }
}
