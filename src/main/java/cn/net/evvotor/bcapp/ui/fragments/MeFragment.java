package cn.net.evvotor.bcapp.ui.fragments;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResMyHouse;
import cn.net.evvotor.bcapp.contract.res.ResUserPoint;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.contract.view.LoginUser;
import cn.net.evvotor.bcapp.contract.view.UserCompany;
import cn.net.evvotor.bcapp.contract.view.UserHouse;
import cn.net.evvotor.bcapp.contract.view.UserPoints;
import cn.net.evvotor.bcapp.ui.activities.AboutActivity;
import cn.net.evvotor.bcapp.ui.activities.ActActivity;
import cn.net.evvotor.bcapp.ui.activities.EditNameActivity;
import cn.net.evvotor.bcapp.ui.activities.FeedbackActivity;
import cn.net.evvotor.bcapp.ui.activities.InputFaceStepActivity;
import cn.net.evvotor.bcapp.ui.activities.LoginActivity;
import cn.net.evvotor.bcapp.ui.activities.MyAttendanceActivity;
import cn.net.evvotor.bcapp.ui.activities.MyCompanyActivity;
import cn.net.evvotor.bcapp.ui.activities.MyHouseActivity;
import cn.net.evvotor.bcapp.ui.activities.MyPointsActivity;
import cn.net.evvotor.bcapp.ui.activities.RegisterActivity;
import cn.net.evvotor.bcapp.ui.activities.SettingActivity;
import cn.net.evvotor.bcapp.ui.activities.WebActivity;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFBaseFragment;
import cn.net.evvotor.iframework.ui.ViewData;

import java.util.ArrayList;

/**
 * The "me" tab: login state, name, portrait, points, house and company tips, and the entries to
 * the user's own screens. Every entry except about, login and register needs login.
 */
public class MeFragment extends IFBaseFragment {
    /**
     * Key of the points and house refresh. It must stay distinct from the keys MainActivity and
     * its other fragments use.
     */
    private static final int LoadUserData = 455;
    /**
     * RedPacketFragment's key for a finished claim; a successful one refreshes the points.
     */
    private static final int GetPointCompleted = 703;

    @BindView(R.id.txvLoginTip)
    TextView txvLoginTip;
    @BindView(R.id.loginButtons)
    View loginButtons;
    @BindView(R.id.txvName)
    TextView txvName;
    @BindView(R.id.userIcon)
    ImageView userIcon;
    @BindView(R.id.txvPoints)
    TextView txvPoints;
    @BindView(R.id.txvFuncTip1)
    TextView txvFuncTip1;
    @BindView(R.id.txvFuncTip2)
    TextView txvFuncTip2;
    @BindView(R.id.func2Remind)
    ImageView func2Remind;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_me;
    }

    @Override
    public void onCacheToView(String key, CacheData cacheData) {
        if (LoginUser.Key.equals(key)) {
            if (getSetting().isLogin()) {
                LoginUser user = cacheData.get(LoginUser.class);
                if (user != null) {
                    // The real name falls back to the phone number, also when it is empty.
                    String name = user.getRealName("");
                    txvName.setText(TextUtils.isEmpty(name) ? user.getUserName("") : name);
                    user.setImageView(userIcon);
                }
                txvLoginTip.setVisibility(View.GONE);
                loginButtons.setVisibility(View.GONE);
                loadUserData();
                // The red packet is offered once, on the first login of this install;
                // RedPacketFragment clears the flag when it opens.
                if (getSetting().getFirstLogin()) {
                    RedPacketFragment.newInstance(hashCode() + 1).onlyOneOpen(getChildFragmentManager());
                }
            } else {
                txvLoginTip.setVisibility(View.VISIBLE);
                loginButtons.setVisibility(View.VISIBLE);
                txvName.setText("");
                userIcon.setImageResource(R.drawable.default_avatar);
            }
        } else if (UserPoints.Key.equals(key)) {
            UserPoints points = cacheData.get(UserPoints.class);
            txvPoints.setText(points == null ? "-" : points.getPoints("-"));
        } else if (UserHouse.Key.equals(key)) {
            UserHouse house = cacheData.get(UserHouse.class);
            ArrayList<ResMyHouse> houses = house == null ? null : house.getMyHouse();
            txvFuncTip1.setText(houses == null || houses.size() == 0 ? "" : houses.size() + "套房屋");
        } else if (UserCompany.Key.equals(key)) {
            UserCompany company = cacheData.get(UserCompany.class);
            int count = company == null || company.getMyCompany() == null ? 0 : company.getMyCompany().size();
            txvFuncTip2.setText(count == 0 ? "" : count + "家公司");
            // Same rule as the badge on MainActivity's nav5.
            func2Remind.setVisibility(company != null && company.hasApply() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onUpdateView(ViewData viewData) {
        if (viewData.getKey() == GetPointCompleted && viewData.getBool(false)) {
            loadUserData();
        }
    }

    /**
     * Fetches the points and the houses and publishes them; onCacheToView then shows them.
     * UserCompany is published by MainActivity. A refresh asked for while one runs (a claimed
     * red packet) runs after it.
     */
    private void loadUserData() {
        doLastWork(LoadUserData, () -> {
            UserPoints userPoints = new UserPoints();
            Result<ResUserPoint> points = WebAPI.getUserPoint(getSetting().getToken());
            if (points.code == 200) {
                userPoints.setPoints(String.valueOf(points.data.getCount()));
            } else {
                userPoints.setPoints("-");
            }
            // A 1003 or 4057 above, or a logout while the call ran, has already reset the caches.
            if (!getSetting().isLogin()) {
                next(LoadUserData, 0);
                return;
            }
            dispatchCache(userPoints);
            Result<ArrayList<ResMyHouse>> houses = WebAPI.getMyHouse(getSetting().getToken());
            if (houses.code == 200 && getSetting().isLogin()) {
                UserHouse userHouse = new UserHouse();
                userHouse.setMyHouse(houses.data);
                dispatchCache(userHouse);
            }
            // Releases the key so the next login can refresh again.
            next(LoadUserData, 0);
        });
    }

    /**
     * Opens LoginActivity instead when not logged in.
     */
    private void startWithLogin(Intent intent) {
        if (!getSetting().isLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        startActivity(intent);
    }

    @OnClick({R.id.txvName, R.id.imgEdit})
    public void onEditRealName(View view) {
        startWithLogin(new Intent(getContext(), EditNameActivity.class));
    }

    @OnClick(R.id.btnLogin)
    public void onLogin(View view) {
        startActivity(new Intent(getContext(), LoginActivity.class));
    }

    @OnClick(R.id.btnSignUp)
    public void onRegister(View view) {
        startActivity(new Intent(getContext(), RegisterActivity.class));
    }

    @OnClick(R.id.txvAbout)
    public void onAbout(View view) {
        startActivity(new Intent(getContext(), AboutActivity.class));
    }

    @OnClick(R.id.txvSetting)
    public void onSetting(View view) {
        startWithLogin(new Intent(getContext(), SettingActivity.class));
    }

    @OnClick(R.id.funcBg1)
    public void onMyHouse(View view) {
        startWithLogin(new Intent(getContext(), MyHouseActivity.class));
    }

    @OnClick(R.id.funcBg2)
    public void onMyCompany(View view) {
        startWithLogin(new Intent(getContext(), MyCompanyActivity.class));
    }

    @OnClick(R.id.txvFace)
    public void onInputFace(View view) {
        startWithLogin(new Intent(getContext(), InputFaceStepActivity.class));
    }

    @OnClick(R.id.txvAttendance)
    public void onAttendance(View view) {
        startWithLogin(new Intent(getContext(), MyAttendanceActivity.class));
    }

    @OnClick(R.id.txvFeedback)
    public void onFeedback(View view) {
        startWithLogin(new Intent(getContext(), FeedbackActivity.class));
    }

    /**
     * MyPointsActivity shows the "data" extra until its own fetch arrives.
     */
    @OnClick(R.id.points)
    public void onMyPoint(View view) {
        startWithLogin(new Intent(getContext(), MyPointsActivity.class)
                .putExtra("data", txvPoints.getText().toString()));
    }

    @OnClick(R.id.txvMyActivity)
    public void onMyActivity(View view) {
        startWithLogin(new Intent(getContext(), ActActivity.class)
                .putExtra("isMy", true)
                .putExtra("title", "我的活动"));
    }

    /**
     * Orders and the points exchange live in the shop, the shortcut with key "4". WebActivity
     * builds its address from that shortcut and the token.
     */
    @OnClick(R.id.txvMyOrder)
    public void onMyOrder(View view) {
        startWithLogin(new Intent(getContext(), WebActivity.class)
                .putExtra("urlKey", "4")
                .putExtra("title", "我的订单"));
    }

    @OnClick(R.id.btnExchange)
    public void onExchange(View view) {
        startWithLogin(new Intent(getContext(), WebActivity.class)
                .putExtra("urlKey", "4")
                .putExtra("title", "积分兑换"));
    }

    /**
     * The portrait is changed in SettingActivity.
     */
    @OnClick(R.id.userIconCard)
    public void onPortrait(View view) {
        startWithLogin(new Intent(getContext(), SettingActivity.class));
    }
}
