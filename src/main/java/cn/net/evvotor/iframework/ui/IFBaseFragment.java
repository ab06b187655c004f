package cn.net.evvotor.iframework.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import cn.net.evvotor.iframework.config.SettingSharePreference;
import cn.net.evvotor.iframework.skin.SkinManager;

import java.util.HashMap;

/**
 * fragment 基类
 */

public abstract class IFBaseFragment extends Fragment implements IAsyncWork, IUpdatableView {
    /**
     * 是否已提交定时任务
     */
    private boolean hasRateWork = false;

    /**
     * 返回baseActivity
     *
     * @return activity
     */
    private IFBaseActivity activity() {
        // The context is the host activity only while attached. Returns null when detached or when
        // the host is another type.
        if (getContext() instanceof IFBaseActivity)
            return (IFBaseActivity) getContext();
        return null;
    }

    /**
     * 异步执行接口
     * @return null或者IAsyncWork
     */
    private IAsyncWork asyncWork()
    {
        if (getContext() instanceof IAsyncWork)
            return (IAsyncWork) getContext();
        return null;
    }

    @Nullable
    @Override

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(getContentViewId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers with the host so later cache updates reach onCacheToView, then replays what
        // the host has cached so far.
        if(activity()!=null) {
            activity().needUpdateFragments.add(this);
            // cacheData is still null if the host has received no update yet. initData accepts
            // null.
            initData(activity().cacheData);
        }
        else{
            initData(null);
        }
    }

    @Override
    public void onDestroyView() {
        if(activity()!=null) {
            // Unregisters in onDestroyView to mirror the registration, so no updates reach a
            // fragment without a view.
            activity().needUpdateFragments.remove(this);
        }
        super.onDestroyView();
    }

    public abstract int getContentViewId();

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
     * @param cache 缓存数据
     */
    public void initData( @Nullable HashMap<String, CacheData> cache)
    {
        // The default replays every cached entry through onCacheToView. An override replaces this
        // replay.
        if(cache==null)return;
        for(String key:cache.keySet())
        {
            onCacheToView(key,cache.get(key));
        }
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
        // Forwards with async set to false.
        return doWaitWork(false,uniqueId, workRun);
    }

    /**
     * 插入最后执行任务，如果之前有导入此任务，则删除之前添加的任务
     *
     * @param uniqueId 唯一Id
     * @param workRun  任务
     * @return 是否插入成功
     */
    public boolean doLastWork(int uniqueId, Runnable workRun) {
        return doLastWork(false,uniqueId, workRun);
    }

    /**
     * 普通执行
     *
     * @param workRun ..
     */
    public void doWork(Runnable workRun) {
        doWork(false,workRun);
    }

    /**
     * 定时执行
     *
     * @param workRun  任务
     * @param delay 延迟
     */
    public void doRateWork(Runnable workRun, int delay) {
        doRateWork(false,workRun,delay);
    }

    /**
     * 延迟执行
     *
     * @param workRun  任务
     * @param delay 延迟
     */
    public void doDelayWork(Runnable workRun, int delay)  {
        doDelayWork(false,workRun,delay);
    }

    /**
     * 延迟执行工作序列，相同id只执行最后一个
     *
     * @param uniqueId 唯一Id
     * @param workRun  任务
     */
    public boolean doWaitWork(boolean async,int uniqueId, Runnable workRun) {
        // Returns false and drops the work when the host does not implement IAsyncWork.
        if(asyncWork()==null)return false;
        return  asyncWork().doWaitWork(async,uniqueId,workRun);

    }

    /**
     * 插入最后执行任务，如果之前有导入此任务，则删除之前添加的任务
     *
     * @param uniqueId 唯一Id
     * @param workRun  任务
     * @return 是否插入成功
     */
    public boolean doLastWork(boolean async,int uniqueId, Runnable workRun) {
        if(asyncWork()==null)return false;
        return  asyncWork().doLastWork(async, uniqueId, workRun);
    }

    /**
     * 普通执行
     *
     * @param workRun ..
     */
    public void doWork(boolean async,Runnable workRun)  {
        if(asyncWork()==null)return;
        asyncWork().doWork(async, workRun);
    }

    /**
     * 定时执行，只提交一次
     *
     * @param rate  ..
     * @param delay 延迟
     */
    public void doRateWork(boolean async,Runnable rate, int delay) {
        if (asyncWork() == null) return;
        // hasRateWork is never cleared. Only the first call on a fragment instance submits, and
        // later calls are ignored even with a different runnable.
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
    public void doDelayWork(boolean async,Runnable workRun, int delay) {
        if(asyncWork()==null)return;
        asyncWork().doDelayWork(async,workRun,delay);
    }

    /**
     * 启动父activity中预设的异步任务
     * @param methodKey 方法名称
     * @param data 数据
     */
    public void next(int methodKey, String data) {
        // Without an IAsyncWork host the call is silently dropped.
        if (asyncWork() != null)
            asyncWork().next(methodKey, data);
    }

    /**
     * 启动父activity中预设的异步任务
     * @param methodKey 方法名称
     * @param value 数据
     */
    public void next(int methodKey, int value) {
        if (asyncWork() != null)
            asyncWork().next(methodKey, value);
    }

    /**
     * 启动父activity中预设的异步任务
     * @param methodKey 方法名称
     * @param jsonData  数据 {@link JsonData}
     */
    public void next(int methodKey, JsonData jsonData) {
        if (asyncWork() != null)
            asyncWork().next(methodKey, jsonData);
    }

    /**
     * 启动父activity中预设的异步任务
     * @param methodKey 方法名称
     * @param object  数据 自定数据void*数据类
     */
    public void next(int methodKey, Object object) {
        if (asyncWork() != null)
            asyncWork().next(methodKey, object);
    }

    /**
     * 启动父activity中预设的异步任务
     * @param methodKey 方法名称
     * @param value 数据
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
        // Goes through the host activity. Dropped when the host is not an IFBaseActivity.
        if (activity() == null) return;
        activity().dispatchCache(msg, shrink);
    }

}
