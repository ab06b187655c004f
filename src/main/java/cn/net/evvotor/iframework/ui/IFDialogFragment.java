/*
 * Base dialog fragment that builds a full-screen Dialog styled by getShowStyle, inflates and binds
 * the subclass layout, and joins the host IFBaseActivity's update list. onActivityCreated makes
 * the dialog window draw behind a transparent status bar, registers in needUpdateFragments and
 * replays the activity's cacheData through initData; onDestroyView unregisters it. Async work
 * calls go to the context when it implements IAsyncWork and are dropped otherwise, and cache
 * dispatch goes through the host activity. A static registry keyed by int id holds weak references
 * to dialogs, and onlyOneOpen and onlyDismiss use the onlyOpen flag to keep a single instance
 * showing.
 */
package cn.net.evvotor.iframework.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import cn.net.evvotor.iframework.R;
import cn.net.evvotor.iframework.config.SettingSharePreference;
import cn.net.evvotor.iframework.skin.SkinManager;
import cn.net.evvotor.iframework.utils.WindowSoftModeAdjustResizeExecutor;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * dialogFragment 基类
 */

public abstract class IFDialogFragment extends DialogFragment implements IAsyncWork, IUpdatableView {

    /**
     * 按id记录的对话框
     */
    private static HashMap<Integer,WeakReference<DialogFragment>> remindMap=new HashMap<>();

    /**
     * 当前对话框是否被禁用
     */
    private boolean notOpen=false;
    /**
     * 是否已提交定时任务
     */
    private boolean hasRateWork = false;

    /**
     * 显示方式
     */
    public enum ShowStyles {
        Center,
        Top,
        Bottom,
        CenterNoDim,
        TopNoDim,
        BottomNoDim,
    }

    /**
     * 查询fragment
     * @param fragmentId fragmensId
     * @return null 或者 Fragment
     */
    protected static DialogFragment getDialogFragment(int fragmentId)
    {
        // The map is static and shared by every subclass, so ids share one namespace. Null is
        // returned both when there is no entry and when the referenced dialog was collected; the
        // stale entry stays in the map.
        WeakReference<DialogFragment>ref=remindMap.get(fragmentId);
        if(ref!=null)
        {
            DialogFragment fragment=ref.get();
            if(fragment!=null)return fragment;
        }
        return null;
    }

    /**
     * 添加Fragment
     * @param fragmentId fragment Id
     * @param dialogFragment fragment
     */
    protected static void addDialogFragment(int fragmentId,DialogFragment dialogFragment)
    {
        // A put replaces any dialog registered earlier under the same id. The weak reference does
        // not keep the dialog alive.
        remindMap.put(fragmentId,new WeakReference<>(dialogFragment));
    }

    /**
     * 返回baseActivity
     *
     * @return activity
     */
    protected IFBaseActivity activity() {
        // Null when the fragment is detached or the host is not an IFBaseActivity. Callers check
        // it and then call it again, so each use re-reads getContext.
        if (getContext() instanceof IFBaseActivity)
            return (IFBaseActivity) getContext();
        return null;
    }

    /**
     * 异步执行接口
     *
     * @return null或者IAsyncWork
     */
    private IAsyncWork asyncWork() {
        // When the host does not implement IAsyncWork this returns null, and every forwarding
        // method below does nothing.
        if (getContext() instanceof IAsyncWork)
            return (IAsyncWork) getContext();
        return null;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
        // A click that reaches the inflated root view dismisses the dialog. Clicks consumed by
        // child views do not.
        if (canceledOnTouchOutside()) {
            view.setOnClickListener(v -> dismiss());
        }
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This uses the Dialog created in onCreateDialog and applies the same edge-to-edge flags
        // as the host. There is no light status bar option here.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            Window window=getDialog().getWindow();

            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        else {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onActivityCreated(savedInstanceState);
        WindowSoftModeAdjustResizeExecutor.assistActivity(this);
        // Registering here lets the host forward later cache updates. The current cacheData is
        // replayed at once, and is null when no update has arrived yet.
        if (activity() != null) {
            activity().needUpdateFragments.add(this);
            initData(activity().cacheData);
        } else {
            initData(null);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super.onDestroyView stops the host from forwarding updates to a
        // dialog whose views are gone.
        if (activity() != null) {
            activity().needUpdateFragments.remove(this);
        }
        super.onDestroyView();
    }

    /**
     * 是否只允许打开一个，具体要不要看是否用到onlyOneOpen
     */
    boolean onlyOpen=false;

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the flag on every dismiss, including outside touches and back presses, lets
        // onlyOneOpen show this instance again.
        onlyOpen=false;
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
     * 传入activity回调，使用方只需要复写此方法即可，禁止调用父方法
     *
     * @param cache 缓存数据
     */
    public void initData(@Nullable HashMap<String, CacheData> cache) {
        // The default replays each cached key through onCacheToView. An override replaces this
        // replay entirely.
        if (cache == null) return;
        for (String key : cache.keySet()) {
            onCacheToView(key, cache.get(key));
        }
    }

    /**
     * The default true drives both the dialog's outside-touch cancel and the root-view click
     * dismiss set in onCreateView.
     */
    protected boolean canceledOnTouchOutside() {
        return true;
    }

    /**
     * 复写控制显示方向
     *
     * @return IFDialogFragment.ShowStyles 方向
     */
    public ShowStyles getShowStyle() {
        // The default Center maps to Dialog_Fullscreen in onCreateDialog.
        return ShowStyles.Center;
    }

    @Override
    public void onUpdateView(ViewData cacheData) {

    }

    @Override
    public void onCacheToView(String key, CacheData data) {

    }

    /**
     * 延迟执行工作序列，相同id只执行最后一个
     *
     * @param uniqueId 唯一Id
     * @param workRun  任务
     */
    public boolean doWaitWork(int uniqueId, Runnable workRun) {
        return doWaitWork(false, uniqueId, workRun);
    }

    /**
     * 插入最后执行任务，如果之前有导入此任务，则删除之前添加的任务
     *
     * @param uniqueId 唯一Id
     * @param workRun  任务
     * @return 是否插入成功
     */
    public boolean doLastWork(int uniqueId, Runnable workRun) {
        return doLastWork(false, uniqueId, workRun);
    }

    /**
     * 普通执行
     *
     * @param workRun ..
     */
    public void doWork(Runnable workRun) {
        doWork(false, workRun);
    }

    /**
     * 定时执行
     *
     * @param workRun  任务
     * @param delay 延迟
     */
    public void doRateWork(Runnable workRun, int delay) {
        doRateWork(false, workRun, delay);
    }

    /**
     * 延迟执行
     *
     * @param workRun  任务
     * @param delay 延迟
     */
    public void doDelayWork(Runnable workRun, int delay) {
        doDelayWork(false, workRun, delay);
    }

    /**
     * 延迟执行工作序列，相同id只执行最后一个
     *
     * @param uniqueId 唯一Id
     * @param workRun  任务
     */
    public boolean doWaitWork(boolean async, int uniqueId, Runnable workRun) {
        // Returns false when the host cannot run async work, so callers cannot tell that case
        // apart from a rejection by the host.
        if (asyncWork() == null) return false;
        return asyncWork().doWaitWork(async, uniqueId, workRun);

    }

    /**
     * 插入最后执行任务，如果之前有导入此任务，则删除之前添加的任务
     *
     * @param uniqueId 唯一Id
     * @param workRun  任务
     * @return 是否插入成功
     */
    public boolean doLastWork(boolean async, int uniqueId, Runnable workRun) {
        if (asyncWork() == null) return false;
        return asyncWork().doLastWork(async, uniqueId, workRun);
    }

    /**
     * 普通执行
     *
     * @param workRun ..
     */
    public void doWork(boolean async, Runnable workRun) {
        if (asyncWork() == null) return;
        asyncWork().doWork(async, workRun);
    }

    /**
     * 定时执行，只提交一次
     *
     * @param rate  ..
     * @param delay 延迟
     */
    public void doRateWork(boolean async, Runnable rate, int delay) {
        if (asyncWork() == null) return;
        // hasRateWork is set once and never cleared in this class. Only the first doRateWork call
        // on an instance is submitted; later calls, even with other runnables, are ignored.
        if (hasRateWork) return;
        hasRateWork = true;
        asyncWork().doRateWork(async, rate, delay);
    }

    /**
     * 延迟执行
     *
     * @param workRun  ..
     * @param delay 延迟
     */
    public void doDelayWork(boolean async, Runnable workRun, int delay) {
        if (asyncWork() == null) return;
        asyncWork().doDelayWork(async, workRun, delay);
    }

    /**
     * 启动父activity中预设的异步任务
     *
     * @param methodKey 方法名称
     * @param data      数据
     */
    public void next(int methodKey, String data) {
        if (asyncWork() != null)
            asyncWork().next(methodKey, data);
    }

    /**
     * 启动父activity中预设的异步任务
     *
     * @param methodKey 方法名称
     * @param value     数据
     */
    public void next(int methodKey, int value) {
        if (asyncWork() != null)
            asyncWork().next(methodKey, value);
    }

    /**
     * 启动父activity中预设的异步任务
     *
     * @param methodKey 方法名称
     * @param jsonData  数据 {@link JsonData}
     */
    public void next(int methodKey, JsonData jsonData) {
        if (asyncWork() != null)
            asyncWork().next(methodKey, jsonData);
    }

    /**
     * 启动父activity中预设的异步任务
     *
     * @param methodKey 方法名称
     * @param object    数据 自定数据void*数据类
     */
    public void next(int methodKey, Object object) {
        if (asyncWork() != null)
            asyncWork().next(methodKey, object);
    }

    /**
     * 启动父activity中预设的异步任务
     *
     * @param methodKey 方法名称
     * @param value     数据
     */
    public void next(int methodKey, boolean value) {
        if (asyncWork() != null)
            asyncWork().next(methodKey, value);
    }


    /**
     * 发送异步任务至worker异步执行
     *
     * @param msg 数据
     */
    public void dispatchCache(JsonData msg) {
        dispatchCache(msg, false);
    }

    /**
     * 发送异步任务至worker异步执行
     *
     * @param msg    数据
     * @param shrink 是否压缩提交 只能处理增量操作，如果有ui显示，ui显示会滞后
     */
    public void dispatchCache(JsonData msg, boolean shrink) {
        // Does nothing while detached or when hosted by something other than IFBaseActivity.
        if (activity() == null) return;
        activity().dispatchCache(msg, shrink);
    }

    /**
     * 返回对应view id
     *
     * @return id
     */
    public abstract int getContentViewId();

    /**
     * 按显示方式选择全屏Dialog样式
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;
        // Top, Bottom, TopNoDim, BottomNoDim and CenterNoDim each pick their own full-screen
        // style. Center, and any other value, falls through to Dialog_Fullscreen. getShowStyle may
        // be called up to five times, so it must return the same value each time.
        if (getShowStyle() == ShowStyles.Top)
            dialog = new Dialog(getActivity(), R.style.Dialog_Fullscreen_Top);
        else if (getShowStyle() == ShowStyles.Bottom)
            dialog = new Dialog(getActivity(), R.style.Dialog_Fullscreen_Bottom);
        else if (getShowStyle() == ShowStyles.TopNoDim)
            dialog = new Dialog(getActivity(), R.style.Dialog_Fullscreen_NoDim_Top);
        else if (getShowStyle() == ShowStyles.BottomNoDim)
            dialog = new Dialog(getActivity(), R.style.Dialog_Fullscreen_NoDim_Bottom);
        else if (getShowStyle() == ShowStyles.CenterNoDim)
            dialog = new Dialog(getActivity(), R.style.Dialog_Fullscreen_NoDim);
        else
            dialog = new Dialog(getActivity(), R.style.Dialog_Fullscreen);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside());
        return dialog;
    }

    /**
     * 未打开且状态未保存时才显示dialog，代替show使用
     * @param manager 管理器
     */
    public void onlyOneOpen(@NonNull FragmentManager manager)
    {
        // The dialog is shown only when the flag is clear and the manager has not saved its state,
        // since show commits a normal transaction that would throw after state is saved. For
        // example, two quick calls show it once, because the second sees onlyOpen true. The tag is
        // always "dialog".
        if(!onlyOpen&&!manager.isStateSaved())
        {
            onlyOpen=true;
            show(manager,"dialog");
        }
    }

    /**
     * 只有使用{@link IFDialogFragment#onlyOneOpen}打开时才执行dismiss
     */
    public void onlyDismiss()
    {
        // Dismisses only while the flag set by onlyOneOpen is still true; onDismiss clears it.
        if(onlyOpen)
        {
            dismiss();
        }
    }
}
