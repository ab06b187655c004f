/*
 * Base activity that sets up an edge-to-edge window, inflates the subclass layout, connects to the
 * shared AsyncCache and passes cache updates on to its child fragments. onCreate applies the
 * window flags before super.onCreate, then inflates and binds views, connects the named caches,
 * and calls the subclass initData last; onDestroy disconnects from AsyncCache. Fragments and
 * dialog fragments add themselves to needUpdateFragments and read cacheData, so onCacheToView both
 * keeps the latest value per key and forwards it to every registered child. ShowFragment swaps
 * fragments inside the container from getFragmentLayoutId and tracks the visible one by tag in
 * preShowId.
 */
package cn.net.evvotor.iframework.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import cn.net.evvotor.iframework.R;
import cn.net.evvotor.iframework.config.SettingSharePreference;
import cn.net.evvotor.iframework.skin.SkinInflaterFactory;
import cn.net.evvotor.iframework.skin.SkinManager;
import cn.net.evvotor.iframework.utils.WindowSoftModeAdjustResizeExecutor;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 基础Activity
 */
public abstract class IFBaseActivity extends AppCompatActivity implements IUpdatableView {

    /**
     * 显示提示
     */
    public static final int ShowToast = 1;
    /**
     * 已经申请並授权的权限
     */
    private ArrayList<String> grantedPermissions;
    /**
     * 所有需要更新的view列表
     */
    ArrayList<IUpdatableView> needUpdateFragments;
    /**
     * 延迟执行列表
     */
    HashMap<Integer, Runnable> waitRunMap;
    /**
     * 当前皮肤
     */
    String applySkinName;
    /**
     * 当前显示fragment对应的id
     */
    String preShowId;
    /**
     * 皮肤
     */
    SkinInflaterFactory skinInflaterFactory;

    /**
     * 获取缓存数据
     */
    HashMap<String, CacheData> cacheData;

    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // On API 23 and above the content is laid out behind a transparent status bar. Below that,
        // only the translucent status bar flag is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            // On API 28 and above the window may also draw into the display cutout along the short
            // edges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = window.getAttributes();
                if (lp != null) {
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    getWindow().setAttributes(lp);
                }
            }
            // LightStatusBar decides whether SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is added, which gives
            // dark status bar icons. Both branches keep the fullscreen and stable layout flags.
            if (LightStatusBar()) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                );
            } else {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                );
            }
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //界面跟新机制
        needUpdateFragments = new ArrayList<>();
        // The update list is created before super.onCreate and setContentView, so it already
        // exists when any child fragment registers itself in onActivityCreated.
        skinInflaterFactory = new SkinInflaterFactory(this);
        super.onCreate(savedInstanceState);
        // A subclass returning 0 gets the library's activity_error layout. getContentViewId is
        // read twice, so it must return the same value on both calls.
        setContentView(getContentViewId() == 0 ? R.layout.activity_error : getContentViewId());
        ButterKnife.bind(this);

        WindowSoftModeAdjustResizeExecutor.assistActivity(this);
        // Only a non-null, non-empty array of cache names connects this activity to AsyncCache.
        // The default connectCache returns null, so nothing is connected unless a subclass
        // overrides it.
        String[] connectCache = connectCache();
        if (connectCache != null && connectCache.length > 0) {
            AsyncCache.getInstance().connect(connectCache, this);
        }
        initData();
    }

    @Override
    protected void onDestroy() {
        // The disconnect comes before super.onDestroy, so AsyncCache stops reaching this activity
        // while it is being torn down.
        AsyncCache.getInstance().disconnect(this);
        super.onDestroy();
    }

    public abstract void initData();

    /**
     * 视图变化接口
     *
     * @param cacheData 视图结果
     */
    @Override
    public void onUpdateView(ViewData cacheData) {

    }


    /**
     * 设置皮肤<br/>
     * 如果需要自定义皮肤，复写此方法应用皮肤
     *
     * @param skinName 皮肤名
     */
    public void applySkin(String skinName) {
        // A null name, or the name already applied, returns without calling the factory.
        // applySkinName starts as null, so the first non-null name is always applied.
        if (skinName == null)
            return;
        if (skinName.equals(applySkinName))
            return;
        applySkinName = skinName;
        skinInflaterFactory.applySkin(skinName);
    }

    /**
     * 类型{@link SkinManager}
     */
    public SkinManager getSkinManager() {
        return SkinManager.getInstance();
    }

    /**
     * 类型{@link SettingSharePreference}
     */
    public SettingSharePreference getSetting() {
        return SettingSharePreference.getInstance();
    }

    /**
     * 切换fragment 如果存在直接显示
     *
     * @param tag             唯一标记
     * @param clazz           fragment类
     * @param <T>             泛型
     * @return 目标fragment
     */
    @SuppressWarnings("unchecked")
    private <T extends IFBaseFragment> T ShowFragment(String tag, Class<T> clazz) {
        // Returns null when no container id is set, when the tag is already the visible one, or
        // when the activity is finishing. For example, calling ShowFragment(A.class) twice returns
        // null the second time, not the existing fragment.
        if (getFragmentLayoutId() == 0 || tag.equals(preShowId) || isFinishing())
            return null;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A fragment that is hidden but still added is found by its tag and shown again, not
        // recreated. The previous fragment is only hidden, so it keeps its views and state.
        Fragment aimFragment = fragmentManager.findFragmentByTag(tag);
        Fragment preFragment = null;
        if (!TextUtils.isEmpty(preShowId))
            preFragment = fragmentManager.findFragmentByTag(preShowId);
        if (aimFragment == null) {
            try {
                // newInstance needs an accessible no-argument constructor. If it fails, the
                // exception is printed and aimFragment stays null.
                aimFragment = clazz.newInstance();
                if (preFragment == null) {
                    // commitAllowingStateLoss lets the switch go through even after the activity
                    // state was saved. The change may then be lost on restore.
                    transaction.add(getFragmentLayoutId(), aimFragment, tag).show(aimFragment).commitAllowingStateLoss();
                } else {
                    transaction.add(getFragmentLayoutId(), aimFragment, tag).show(aimFragment).hide(preFragment).commitAllowingStateLoss();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        } else {
            if (preFragment == null) {
                transaction.show(aimFragment).commitAllowingStateLoss();
            } else {
                transaction.show(aimFragment).hide(preFragment).commitAllowingStateLoss();
            }
        }
        // preShowId stays on the shown fragment when instantiation failed.
        if (aimFragment == null) return null;
        preShowId = tag;
        try {
            return (T) aimFragment;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 显示目标fragment 注意类名唯一性
     *
     * @param clazz 目标fragment
     * @param <T>   泛型 对应fragment
     * @return fragment对象
     */
    public <T extends IFBaseFragment> T ShowFragment(Class<T> clazz) {
        // The tag is the full class name, so there is at most one instance per fragment class.
        return ShowFragment(clazz.getName(), clazz);
    }

    /**
     * 显示目标fragment 标记重复保证类名唯一
     *
     * @param tag   标记
     * @param clazz 目标fragment
     * @param <T>   泛型 对应fragment
     * @return fragment对象
     */
    public <T extends IFBaseFragment> T ShowFragment(int tag, Class<T> clazz) {
        // The int is appended to the class name; for example, tag 2 on pkg.FooFragment gives
        // pkg.FooFragment2. This allows several instances of one class side by side.
        return ShowFragment(clazz.getName() + tag, clazz);
    }

    /**
     * 返回对应view id
     *
     * @return id
     */
    public abstract int getContentViewId();

    /**
     * 可选方法如果需要显示fragment，视图中必须含有fragment的容器id
     *
     * @return 。
     */
    public int getFragmentLayoutId() {
        // The default 0 turns ShowFragment off; a subclass must return the id of a container in
        // its layout.
        return 0;
    }

    /**
     * 返回所有需要交互的cache名
     *
     * @return 。
     */
    protected String[] connectCache() {
        return null;
    }

    /**
     * 同步缓存数据更新
     *
     * @param key   缓存key
     * @param value 缓存数据
     */
    @Override
    public void onCacheToView(String key, CacheData value) {
        // The map is created only on the first update. Until then cacheData is null, and fragments
        // that attach get initData(null).
        if (cacheData == null)
            cacheData = new HashMap<>();
        // A later value for the same key replaces the earlier one before it is forwarded to each
        // registered fragment.
        cacheData.put(key, value);
        for (IUpdatableView updater : needUpdateFragments)
            updater.onCacheToView(key, value);
    }

    /**
     * 发送异步任务至worker异步执行
     *
     * @param msg 数据
     */
    protected void dispatchCache(JsonData msg) {
        dispatchCache(msg, false);
    }

    /**
     * 发送异步任务至worker异步执行
     *
     * @param msg    数据
     * @param shrink 是否压缩提交 只能处理增量操作，如果有ui显示，ui显示会滞后
     */
    protected void dispatchCache(JsonData msg, boolean shrink) {
        AsyncCache.getInstance().put(msg, shrink);
    }

    /**
     * 更新cache，不异步提交
     *
     * @param msg 数据
     */
    protected void putCache(JsonData msg) {
        AsyncCache.getInstance().putNoDispatch(msg);
    }

    /**
     * 申请权限结果返回
     *
     * @param requestCode  申请码
     * @param permissions  申请的权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionsHelper keeps at most one pending request and resolves it without comparing
        // requestCode.
        PermissionsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 如果状态栏可变，请复写并根据状态栏深浅做判断，如果状态栏背景为深色要修改为false，浅色修改为true，
     * 因为深色会使状态栏字体为白，浅色为黑，想要显示状态栏还需要添加statuslay，并根据状态栏背景属性设置背景
     *
     * @return 。
     */
    public boolean LightStatusBar() {
        // The default false means dark status bar icons are never requested.
        return false;
    }
}
