package cn.net.evvotor.iframework.ui;

/**
 * 前台自刷新接口
 */
public interface IUpdatableView {
    /**
     * 异步通知变更视图
     * @param cacheData 视图结果
     */
    public void onUpdateView(ViewData cacheData);

    /**
     * 同步缓存数据更新
     *
     * @param key   缓存key
     * @param value 缓存数据
     */
    public void onCacheToView(String key, CacheData value);
}
