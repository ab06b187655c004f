/*
 * Hosts a five-tab bottom navigation and swaps a fragment into the frame for each tab, sending
 * logged-out users to login for tabs marked as needing it. Worker tasks started with doWork or
 * doWaitWork call WebAPI, publish results with dispatchCache and post keyed messages with next.
 * Cache changes come back through onCacheToView and messages through onUpdateView on the main
 * thread. The icon-list cache reshapes the tabs and the web tab's link. The login-user cache
 * reloads page data and restores the requested tab, and two WebAPI error codes wipe the session.
 * Start-up also registers a connectivity receiver, compares app versions and may open a user
 * agreement dialog.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import cn.net.evvotor.bcapp.BCApp;
import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResDoors;
import cn.net.evvotor.bcapp.contract.res.ResMyCompany;
import cn.net.evvotor.bcapp.contract.res.ResShortcut;
import cn.net.evvotor.bcapp.contract.res.ResSystemMessage;
import cn.net.evvotor.bcapp.contract.res.ResSystemMessageList;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.contract.view.AdvertData;
import cn.net.evvotor.bcapp.contract.view.DoorsData;
import cn.net.evvotor.bcapp.contract.view.GLLifeData;
import cn.net.evvotor.bcapp.contract.view.HomeData;
import cn.net.evvotor.bcapp.contract.view.HotAct;
import cn.net.evvotor.bcapp.contract.view.LoginUser;
import cn.net.evvotor.bcapp.contract.view.NavIconData;
import cn.net.evvotor.bcapp.contract.view.NoticeData;
import cn.net.evvotor.bcapp.contract.view.ReadSystemMsg;
import cn.net.evvotor.bcapp.contract.view.UserCar;
import cn.net.evvotor.bcapp.contract.view.UserCompany;
import cn.net.evvotor.bcapp.contract.view.UserHouse;
import cn.net.evvotor.bcapp.contract.view.UserPoints;
import cn.net.evvotor.bcapp.receivers.NetStateReceiver;
import cn.net.evvotor.bcapp.ui.fragments.BuildingListFragment;
import cn.net.evvotor.bcapp.ui.fragments.DoorCodeFragment;
import cn.net.evvotor.bcapp.ui.fragments.HomeFragment;
import cn.net.evvotor.bcapp.ui.fragments.MeFragment;
import cn.net.evvotor.bcapp.ui.fragments.RemindFragment;
import cn.net.evvotor.bcapp.ui.fragments.UpgradeFragment;
import cn.net.evvotor.bcapp.ui.fragments.UserAgreementFragment;
import cn.net.evvotor.bcapp.ui.fragments.WebFragment;
import cn.net.evvotor.bcapp.util.UpdateHelper;
import cn.net.evvotor.iframework.http.RESTfulException;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.ui.ViewData;
import cn.net.evvotor.iframework.widgets.navigation.INavigationChanged;
import cn.net.evvotor.iframework.widgets.navigation.NavigationButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pgyersdk.update.PgyUpdateManager;

import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends IFAsyncActivity {

    /**
     * Tab buttons nav1 to nav5 take positions 0 to 4 of the bottom icon list in onCacheToView, and
     * their ids pick the fragment in onChanged.
     */
    @BindView(R.id.nav1)
    NavigationButton nav1;
    @BindView(R.id.nav2)
    NavigationButton nav2;
    @BindView(R.id.nav3)
    NavigationButton nav3;
    @BindView(R.id.nav4)
    NavigationButton nav4;
    @BindView(R.id.nav5)
    NavigationButton nav5;
    @BindView(R.id.bottomBackground)
    ImageView bottomBackground;

    /**
     * Id of the tab the user last tried to open. It is recorded even when login blocks the switch,
     * so onCacheToView can select it after a login. 0 means no tab has been requested yet.
     */
    int requestTab = 0;
    /**
     * Created once in initData and unregistered in onDestroy.
     */
    NetStateReceiver netStateReceiver;

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.id.frame;
    }

    /**
     * True once the icon list holds at least one nav icon. While it is false, each regained
     * connection retries loadPageData.
     */
    boolean hasIcon = false;

    /**
     * Keys passed to doWaitWork/next and matched in onUpdateView. They must stay distinct from
     * each other and from ShowToast, used for plain messages.
     */
    private final static int LoadHomeData = 783;
    private static final int LoadDoors = 846;
    private static final int CheckRemind = 897;
    private static final int CheckAppUpgrade = 542;
    private static final int NeedLogout = 909;

    /**
     * Last logged-in user seen in onCacheToView. It is compared by user id to decide whether page
     * data must be reloaded, and it is set to null when a LoginUser update arrives while logged
     * out, so the next login reloads.
     */
    LoginUser user;

    /**
     * 连接指定的缓冲数据自动刷新界面
     */
    @Override
    protected String[] connectCache() {
        // Only NavIconData, LoginUser and UserCompany get their own handling in onCacheToView;
        // every key, those included, is also passed to the base class there.
        return new String[]{NavIconData.Key, LoginUser.Key
                , DoorsData.Key, HomeData.Key, HotAct.Key
                , NoticeData.Key, AdvertData.Key, UserHouse.Key
                , UserCompany.Key, ReadSystemMsg.Key, UserPoints.Key
                , GLLifeData.Key
        };
    }

    @Override
    public void initData() {
        // Set here and cleared in onDestroy, so the static flag is true between those two calls.
        BCApp.MainActivityRunning = true;

        // 组ID以界面名称MainActivity区分,防止与其它界面组混淆
        NavigationButton.setGroupNavigationChangedListener("MainActivity", new INavigationChanged() {

            @Override
            public boolean onPreChanged(NavigationButton newSeat) {
                // Stored before the login check so that, when a later login brings a LoginUser
                // cache update, onCacheToView can select this tab.
                requestTab = newSeat.getId();

                // Returning false cancels the switch and keeps the current tab while the login
                // screen opens. SINGLE_TOP stops a second login screen from stacking on one
                // already on top.
                if (newSeat.isNeedLogin() && !getSetting().isLogin()) {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    return false;
                }
                return true;
            }

            @Override
            public void onChanged(NavigationButton oldSeat, final NavigationButton newSeat) {

                switch (newSeat.getId()) {

                    case R.id.nav1:
                        ShowFragment(HomeFragment.class);
                        break;
                    case R.id.nav2:
                        ShowFragment(DoorCodeFragment.class);
                        // The visit record is sent on a worker and its result is ignored.
                        doWork(()->{
                            WebAPI.addRecord("","门禁",getSetting().getToken() );
                        });

                        // Refreshes the doors list each time this tab is shown, but only for a
                        // logged-in user. A non-200 reply leaves the DoorsData cache unchanged.
                        doWaitWork(LoadDoors,()->{
                            if (getSetting().isLogin()) {
                                //doorsList
                                Result<ArrayList<ResDoors>> res = WebAPI.getDoors(getSetting().getToken());
                                if (res.code == 200) {
                                    DoorsData data = new DoorsData();
                                    data.setDoors(res.data);
                                    dispatchCache(data);
                                }
                            }
                            // Posted even when logged out or when the request fails, so the
                            // LoadDoors work always ends. onUpdateView here has no branch for this
                            // key and leaves it to the base class.
                            next(LoadDoors, 0);
                        });
                        break;
                    case R.id.nav3:
                        ShowFragment(1, BuildingListFragment.class);
                        break;
                    case R.id.nav4:
                        // The web tab's fragment is kept for onBackPressed. Its URL and title come
                        // from the fourth bottom icon, so both are null until the icon list has
                        // loaded.
                        webFragment = ShowFragment(2, WebFragment.class);
                        if (webFragment != null) {
                            webFragment.setLoadUrl(web4Url);
                        }
                        if (webFragment != null) {
                            webFragment.setCanWebBack(web4Title);
                        }
                        break;
                    case R.id.nav5:
                        ShowFragment(MeFragment.class);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onChangedAfter(NavigationButton oldSeat, NavigationButton newSeat) {
            }
        });
        // API codes 1003 and 4057 both drop the token and reset every user cache. 1003 leads to
        // NeedLogout, a toast and the login screen. 4057 only posts the message under ShowToast, which
        // onUpdateView here does not match.
        WebAPI.setListener((code, msg) -> {
            //退出登录
            if (code == 1003) {
                getSetting().clearToken();
                dispatchCache(new LoginUser(), true);
                dispatchCache(new UserHouse(), true);
                dispatchCache(new UserCompany(), true);
                dispatchCache(new UserCar(), true);
                DoorsData data = new DoorsData();
                // The doors cache is replaced with an empty list rather than reset with the true
                // flag like the other caches.
                data.setDoors(new ArrayList<>());
                dispatchCache(data);
                dispatchCache(new UserPoints(), true);
                next(NeedLogout, msg);
                return msg;
            }
            if (code == 4057) {
                getSetting().clearToken();
                dispatchCache(new LoginUser(), true);
                dispatchCache(new UserHouse(), true);
                dispatchCache(new UserCompany(), true);
                dispatchCache(new UserCar(), true);
                DoorsData data = new DoorsData();
                data.setDoors(new ArrayList<>());
                dispatchCache(data);
                dispatchCache(new UserPoints(), true);
                next(ShowToast, msg);
            }
            return msg;
        });
        //启动默认选择第一个
        nav1.setChecked(true);

        if (netStateReceiver == null) {
            netStateReceiver = new NetStateReceiver(isConnected -> {
                // Reloads only while no nav icons have arrived, so a start without network fills
                // the home page once the connection returns. Later reconnects do nothing here.
                if (isConnected) {
                    if (!hasIcon)
                        loadPageData();
                }
            });
        }
        IntentFilter filter = new IntentFilter();
        // Listens for the platform connectivity-change broadcast by its action string.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netStateReceiver, filter);

        //市场版本更新
        UpdateHelper.checkMarket(this);
        //自动更新相关
        doWork(()->{
            try {
                // An empty or missing version from the server skips the whole check.
                String lastVersion = WebAPI.getLastAPKVersion();
                if (!TextUtils.isEmpty(lastVersion)) {
                    // Parts are compared left to right as integers until one differs. Server 1.3.0
                    // against installed 1.2.9 gives 1 = 1, then 3 > 2, so an update is flagged.
                    // Server 1.2.0 against installed 1.3 stops at 2 < 3 with no update.
                    String[] last = lastVersion.trim().split("\\.");
                    if (!TextUtils.isEmpty(UpdateHelper.getVersionName())) {
                        String[] current = UpdateHelper.getVersionName().split("\\.");
                        boolean needUpdate = false;
                        for (int i = 0; i < last.length; i++) {
                            int r = Integer.parseInt(last[i]);
                            // A part the installed version lacks counts as 0: 1.2.1 is newer than 1.2.
                            int c = i < current.length ? Integer.parseInt(current[i]) : 0;
                            if (r > c) {
                                needUpdate = true;
                                break;
                            } else if (r < c) {
                                break;
                            }
                        }
                        if (needUpdate) {
                            next(CheckAppUpgrade, true);
                        }
                    } else {
                        // With no readable installed version name, any non-empty server version
                        // counts as newer.
                        next(CheckAppUpgrade, true);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RESTfulException e) {
                e.printStackTrace();
            }
        });
        // Integer division by 100 ignores the last two digits. A stored 10105 and an installed
        // 10203 give 101 < 102, so the agreement opens. An installed 10201 to 10299 all give 102
        // and do not reopen it once 102xx is stored. Accepting stores the installed number.
        if (UpdateHelper.getVersionNo()/100 > getSetting().getUserAgreement()/100) {
            UserAgreementFragment.newInstance(hashCode() + 22, () -> {
                getSetting().setUserAgreement(UpdateHelper.getVersionNo());
            }).onlyOneOpen(getSupportFragmentManager());
        }
    }

    /**
     * Set whenever the fourth tab is shown, and used by onBackPressed to step back through web
     * history.
     */
    private WebFragment webFragment;

    @Override
    protected void onDestroy() {
        // Guarded because the receiver is only created in initData.
        if (netStateReceiver != null)
            unregisterReceiver(netStateReceiver);
        BCApp.MainActivityRunning = false;
        super.onDestroy();
    }

    /**
     * 检查是否有待认证的公司申请
     */
    private void checkRemind() {
        //判断当前是否登录？
        //没有登录检查设置为假
        if (getSetting().isLogin() && !hasRemind) {
            // Set before the async request so that repeated LoginUser updates start no second
            // check. It is reset only when a cache update sees the user logged out, which gives
            // one check per login.
            hasRemind = true;

            doWaitWork(CheckRemind,()->{
                //检查是否有待认证的信息？
                UserCompany companys = new UserCompany();
                Result<ArrayList<ResMyCompany>> res =WebAPI.getMyCompany(getSetting().getToken());
                // A failed request posts false. A successful one also refreshes the UserCompany
                // cache, which drives the badge on nav5, and then posts whether any application is
                // pending.
                boolean hasApply= res.code == 200;
                if (hasApply) {
                    companys.setMyCompany(res.data);
                    dispatchCache( companys);
                }
                next(CheckRemind, hasApply && companys.hasApply());
            });
        }else if (!getSetting().isLogin()) {
            hasRemind = false;
        }
    }

    /**
     * Whether the company-application check has already run for the current login; see
     * checkRemind.
     */
    boolean hasRemind = false;

    /**
     * 在主线程中更新异步数据
     */
    @Override
    public void onUpdateView(ViewData viewData) {
        super.onUpdateView(viewData);
        // Each branch matches one message key. LoadHomeData and LoadDoors have no branch here and
        // reach only the base call above.
        if (viewData.getKey() == CheckAppUpgrade) {
            // Marks the new version so onRequestPermissionsResult may start the download once
            // storage permission is granted.
            UpdateHelper.haveNewVersion = true;
            RemindFragment.newInstance(hashCode() + 4, "下次提醒", "前往升级", "有新版本了,快去升级吧！", new RemindFragment.IRemindResult() {

                        @Override
                        public void onOK() {
                            UpgradeFragment.newInstance(MainActivity.this.hashCode() + 20).onlyOneOpen(getSupportFragmentManager());
                        }

                        @Override
                        public void onCancel() {
                            //donothing
                        }
                    }
            ).onlyOneOpen(getSupportFragmentManager());

        } else if (viewData.getKey() == CheckRemind) {
            // A message without a boolean counts as false, so no dialog opens.
            if (viewData.getBool(false)) {
                RemindFragment.newInstance(hashCode() + 3, R.string.remind_confirm_info_cancel, R.string.remind_confirm_info_ok,
                        R.string.remind_confirm_info, new RemindFragment.IRemindResult() {

                            @Override
                            public void onOK() {
                                startActivity(new Intent(MainActivity.this, MyCompanyActivity.class));
                            }

                            @Override
                            public void onCancel() {
                                //donothing
                            }
                        }
                ).onlyOneOpen(getSupportFragmentManager());
            }
        } else if (viewData.getKey() == NeedLogout) {
            // Falls back to the given text when the message carries none. CLEAR_TOP removes
            // activities above an existing login screen instead of stacking a new one.
            Toast.makeText(this, viewData.getString("请重新登录"), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    /**
     * 在主线程中更新cache,所有的信息将通过cache来共享
     */
    @Override
    public void onCacheToView(String name, CacheData data) {
        if (NavIconData.Key.equals(name)) {
            NavIconData iconList = data.get(NavIconData.class);
            if (iconList != null) {
                ArrayList<ResShortcut> icons = iconList.getBottomNavIcon();
                ResShortcut bg = iconList.getBottomBg();
                // The bottom background is loaded only for a non-empty URL. RESOURCE disk caching
                // keeps the decoded image rather than the raw download.
                if (bg != null && !TextUtils.isEmpty(bg.url)) {
                    Glide.with(bottomBackground)
                            .load(bg.url)
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                            .into(bottomBackground);
                }
                // Position i of the bottom icon list configures tab i+1. Entries past the fifth
                // are ignored, and null entries leave their tab unchanged. A loginStatus of "1"
                // marks the tab as needing login, which onPreChanged enforces.
                for (int i = 0; i < icons.size(); i++) {
                    ResShortcut icon = icons.get(i);

                    if (icon != null) {
                        switch (i) {
                            case 0:
                                nav1.setText(icon.title);
                                nav1.setIcon(icon.url);
                                nav1.setIconSelected(icon.urlSelected);
                                nav1.setNeedLogin("1".equals(icon.loginStatus));
                                break;
                            case 1:
                                nav2.setText(icon.title);
                                nav2.setIcon(icon.url);
                                nav2.setIconSelected(icon.urlSelected);
                                nav2.setNeedLogin("1".equals(icon.loginStatus));
                                break;
                            case 2:
                                nav3.setText(icon.title);
                                nav3.setIcon(icon.url);
                                nav3.setIconSelected(icon.urlSelected);
                                nav3.setNeedLogin("1".equals(icon.loginStatus));
                                web3Url = icon.linkUrl;
                                break;
                            case 3:
                                nav4.setText(icon.title);
                                nav4.setIcon(icon.url);
                                nav4.setIconSelected(icon.urlSelected);
                                nav4.setNeedLogin("1".equals(icon.loginStatus));
                                // Read the next time the fourth tab is shown; an already open web
                                // tab is not changed.
                                web4Url = icon.linkUrl;
                                web4Title = icon.title;
                                break;
                            case 4:
                                nav5.setText(icon.title);
                                nav5.setIcon(icon.url);
                                nav5.setIconSelected(icon.urlSelected);
                                nav5.setNeedLogin("1".equals(icon.loginStatus));
                                break;

                        }
                    }
                }
            }
            // hasIcon follows the general nav icon list, not the bottom icons used above.
            if (iconList != null && iconList.getNavIcons() != null && iconList.getNavIcons().size() > 0)
                hasIcon = true;
            else
                hasIcon = false;
        } else if (LoginUser.Key.equals(name)) {
            LoginUser user = data.get(LoginUser.class);
            // When logged out, the view returns to the home tab. When logged in after an attempt
            // to open a tab, that tab is looked up by its stored id and selected.
            if (!getSetting().isLogin()) {
                //显示首页图标
                nav1.setChecked(true);
            } else if (getSetting().isLogin() && requestTab != 0) {
                //显示登陆前图标位
                View v = findViewById(requestTab);
                if (v != null && v instanceof NavigationButton)
                    ((NavigationButton) v).setChecked(true);
            }
            //检查公司认证申请
            checkRemind();
            if (user != null) {
                // A first user or a different user id triggers a full page reload and a new login
                // listener. The same user arriving again does neither.
                if (this.user == null || !this.user.getUserId("").equals(user.getUserId(""))) {
                    loadPageData();
                    // A logged-in user listens for a login of the same account elsewhere (4057).
                    if (getSetting().isLogin())
                        WebAPI.addLoginListen(getSetting().getToken());
                }
                if (getSetting().isLogin()) {
                    this.user = user;
                } else {
                    this.user = null;
                }
            }

        } else if (UserCompany.Key.equals(name)) {
            UserCompany companys = data.get(UserCompany.class);
            // Shows one unread mark on the fifth tab while any company application is pending, and
            // clears it otherwise.
            nav5.setUnread(companys != null && companys.hasApply() ? 1 : 0);
        }
        super.onCacheToView(name, data);
    }

    String web3Url;
    String web4Url;
    String web4Title;
    /**
     * Time of the last back press on the home tab, in milliseconds. It stays 0 until the first
     * press.
     */
    long pressBackTime = 0;
    @Override
    public void onBackPressed() {
        if (nav1.getChecked()) {
            // Two presses less than 2000 ms apart end the whole process. A press at 10000 followed
            // by one at 11500 exits. A second press at 12500 would only show the toast again and
            // restart the window.
            if (System.currentTimeMillis() - pressBackTime < 2000) {
                System.exit(0);
            } else {
                pressBackTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次返回键退出云帆家园", Toast.LENGTH_SHORT).show();
            }
        } else if (nav4.getChecked()) {
            if (webFragment != null) {
                if (webFragment.hasBack())
                    webFragment.onBack(null);
                else
                    nav1.setChecked(true);
            }
        } else
            nav1.setChecked(true);//先返回首页
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 加载首页数据
     */

    private void loadPageData() {
        // Requests run one after another on one worker. Only a failed icon list is reported, as a
        // ShowToast message. Every other failure just skips its cache. next(LoadHomeData, 0) always
        // ends the work.
        doWaitWork(LoadHomeData,()->{
            NavIconData data = new NavIconData();
            // res is reused for every request below, so each check reads only the latest response.
            Result res = WebAPI.getIconList();
            if (res.code == 200) {
                //首页图标列表
                data.setNavIcons((ArrayList) res.data);
                //将数据派发出去用于主页刷新
                dispatchCache(data);
            } else {
                //需要派发错误信息
                next(ShowToast, res.message);
            }

            //广告
            res = WebAPI.getAdvert();
            if (res.code == 200) {
                //将数据派发出去用于主页刷新
                AdvertData ad = new AdvertData();
                ad.setAds((ArrayList) res.data);
                dispatchCache(ad);
            }
            //今日公告
            NoticeData nt = new NoticeData();
            if ((res = WebAPI.getNotice(1, 3)).code == 200) {
                //将数据派发出去用于主页刷新
                nt.setNotice((ArrayList) res.data);
                dispatchCache(nt);
            }
            //获取热门活动
            if ((res = WebAPI.getActs(1, 5, getSetting().getToken())).code == 200) {
                HotAct hAct = new HotAct();
                hAct.setHots((ArrayList) res.data);
                dispatchCache(hAct);
            }
            // System messages and doors are fetched only with a login, and both use the current
            // token.
            if (getSetting().isLogin()) {
                //获取未读系统消息数据消息
                if ((res = WebAPI.getSystemMessage(1, 15, getSetting().getToken())).code == 200) {
                    //如果是登录用户,请求系统消息
                    ArrayList<String> systemMessages = new ArrayList<>();
                    // Collects the ids of the fetched messages, skipping empty ids. An empty list
                    // is still dispatched when no message qualifies.
                    if (((ResSystemMessageList) res.data).messages != null
                            && ((ResSystemMessageList) res.data).messages.size() > 0) {
                        for (ResSystemMessage message : ((ResSystemMessageList) res.data).messages) {
                            if (!TextUtils.isEmpty(message.id))
                                systemMessages.add(message.id);
                        }
                    }
                    ReadSystemMsg readSystemMsg = new ReadSystemMsg();
                    readSystemMsg.setSystemMessage(systemMessages);
                    dispatchCache(readSystemMsg);
                }
            }

            //获取门禁数据
            if (getSetting().isLogin()) {
                //doorsList
                res = WebAPI.getDoors(getSetting().getToken());
                if (res.code == 200) {
                    DoorsData doorsData = new DoorsData();
                    doorsData.setDoors((ArrayList) res.data);
                    dispatchCache(doorsData);
                }
            }

            //获取生活圈数据
            if ((res = WebAPI.getGLLife(1, 1,3, getSetting().getToken())).code == 200) {
                GLLifeData gl =  new GLLifeData();
                gl.setGlLife((ArrayList) res.data);
                dispatchCache(gl);
            }

            next(LoadHomeData, 0);
        });
    }

    /**
     * Selects the second tab; does nothing while nav2 is not bound.
     */
    public void toDoorCard() {
        if (nav2 != null)
            nav2.setChecked(true);
    }

    /**
     * 申请权限的回调
     */
    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(code, permissions, grantResult);
        // Download needs the storage permission granted, a flagged new version and a non-empty
        // download URL.
        for (int i = 0; i < permissions.length; i++) {
            // The i < grantResult.length test stops indexing past a results array shorter than the
            // permissions array.
            if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && i < grantResult.length && grantResult[i] == PackageManager.PERMISSION_GRANTED) {
                if (UpdateHelper.haveNewVersion && !TextUtils.isEmpty(UpdateHelper.downloadUrl)) {
                    PgyUpdateManager.downLoadApk(UpdateHelper.downloadUrl);
                }
            }
        }
    }

    @Override
    protected int getThreadCount() {
        return 3;
    }
}
