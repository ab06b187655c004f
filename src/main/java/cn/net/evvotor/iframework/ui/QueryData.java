/*
 * Query run through AsyncCache against an ObjectBox store. commit hands it over with a key, and
 * onResult sends this object and the key as ViewData to the weakly held view, skipping the view
 * once it has been collected.
 */
package cn.net.evvotor.iframework.ui;

import io.objectbox.BoxStore;

import java.lang.ref.WeakReference;

/**
 * 缓存查询结果
 */
public abstract class QueryData {

    /**
     * 引用
     */
    private WeakReference<IUpdatableView> wr;

    /**
     * @param view 接收查询结果的视图
     */
    public QueryData(IUpdatableView view)
    {
        wr=new WeakReference<>(view);
    }

    public abstract void onQuery(BoxStore store);

    public void commit(int key)
    {
        AsyncCache.getInstance().commit(this,key);
    }

    void onResult(int reqKey,boolean isDone)
    {
        if(wr==null)
            return;
        IUpdatableView view=wr.get();
        if(view==null)
            return;
        view.onUpdateView(new ViewData(reqKey,this));
    }
}
