/*
 * Keeps keyed JSON strings in an ObjectBox store and pushes them to registered activities through
 * a Handler. All store access runs in order on one background thread, and the Handler's message
 * codes split into three paths. Code 1 sends a saved record to every listening activity whose keys
 * include it. Code 2 delivers the initial values to the one activity that connected. Code 3
 * reports whether a caller's query succeeded. connect registers keys and loads them, put merges or
 * replaces and then notifies, putNoDispatch replaces silently, and commit runs a custom query.
 */
package cn.net.evvotor.iframework.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.net.evvotor.iframework.contracts.local.MyObjectBox;
import cn.net.evvotor.iframework.contracts.local.PreloadData;
import cn.net.evvotor.iframework.contracts.local.PreloadData_;

import com.google.gson.JsonSyntaxException;

import io.objectbox.BoxStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncCache {
    private static AsyncCache instance;

    /**
     * Package-private, and null until init runs.
     */
    static AsyncCache getInstance(){
        return instance;
    }

    public static void init(Context context){
        if(instance==null)
            instance=new AsyncCache(context);
    }

    private BoxStore boxStore;
    /**
     * Weak keys let an activity that nothing else references drop out even without disconnect.
     */
    private WeakHashMap<IFBaseActivity,String[]> listens;//监听的activity与其监听的键
    private ExecutorService fixedThreadPool;//异步执行对象

    public AsyncCache(Context context){
        boxStore = MyObjectBox.builder().androidContext(context).build();
        listens=new WeakHashMap<>();
        // One thread means queued tasks run strictly in submission order, so a put queued before a
        // connect is seen by that connect.
        fixedThreadPool = Executors.newSingleThreadExecutor();
    }

    public void connect(final String[] keys,final IFBaseActivity activity){
        listens.put(activity,keys);
        // Only a weak reference reaches the worker and the message, so a pending load does not
        // keep the activity alive.
        final WeakReference reference=new WeakReference(activity);
        fixedThreadPool.execute(() -> {
            List<PreloadData> data = boxStore.boxFor(PreloadData.class).query().in(PreloadData_.key, keys).build().find();
            ArrayList<String> tmpkeys = new ArrayList<>();
            for (PreloadData pd : data) {
                tmpkeys.add(pd.key);
            }
            // Each key with no stored row gets a placeholder "{}" that is delivered but not saved.
            // For example, keys {a, b} with only a stored delivers a's JSON plus "{}" for b.
            // Duplicate keys are added once.
            for (String key : keys) {
                if (!tmpkeys.contains(key)) {
                    tmpkeys.add(key);
                    PreloadData pd = new PreloadData();
                    pd.key = key;
                    pd.data = "{}";
                    data.add(pd);
                }
            }
            // An empty keys array gives an empty list, so no message is sent.
            if (data != null && data.size() > 0)
                handler.sendMessage(handler.obtainMessage(2, new Object[]{data, reference}));
        });
    }

    public void disconnect(IFBaseActivity activity){
        listens.remove(activity);
    }

    /**
     * 写入
     * @param data
     * @param isOverwrite
     */
    public void put(JsonData data,boolean isOverwrite){
        fixedThreadPool.execute(() -> {
            PreloadData predata = boxStore.boxFor(PreloadData.class).query().equal(PreloadData_.key, data.getKey()).build().findUnique();
            boolean isNoOverwrite=false;
            if (predata == null) {
                predata = new PreloadData();
                predata.key = data.getKey();
                predata.data = data.toJson();
            } else if (isOverwrite) {
                predata.data = data.toJson();
            } else {
                // Without overwrite, addTo merges the new data into the stored JSON. If the merged
                // string equals the stored one, nothing is written or sent.
                try {
                    String tmpdata = data.addTo(predata.data);
                    if(tmpdata.equals(predata.data)){
                        isNoOverwrite = true;
                    } else {
                        predata.data = tmpdata;
                    }
                } catch (JsonSyntaxException e) {
                    // When the merge throws, the old JSON is kept, but the record is still saved
                    // and dispatched below.
                    Log.d("iframework", "合并对象出错：" + e.toString());
                }
            }
            if(!isNoOverwrite) {
                boxStore.boxFor(PreloadData.class).put(predata);
                handler.sendMessage(handler.obtainMessage(1, predata));
            }
        });
    }

    /**
     * 写入，不通知
     * @param data
     */
    public void putNoDispatch(JsonData data){
        // Does the same write as put with overwrite, but sends no message, so no activity hears of
        // it.
        fixedThreadPool.execute(() -> {
            PreloadData predata=boxStore.boxFor(PreloadData.class).query().equal(PreloadData_.key,data.getKey()).build().findUnique();
            if(predata==null){
                predata=new PreloadData();
                predata.key=data.getKey();
                predata.data=data.toJson();
            }else{
                predata.data=data.toJson();
            }
            boxStore.boxFor(PreloadData.class).put(predata);
        });
    }

    /**
     * 查询，再回调
     */
    void commit(QueryData queryData,int key){
        fixedThreadPool.execute(() -> {
            try {
                queryData.onQuery(boxStore);
                // arg1 carries the caller's key, and arg2 is 1 on success or 0 if onQuery threw.
                handler.sendMessage(handler.obtainMessage(3,key,1,queryData));
            }catch (Exception e){
                handler.sendMessage(handler.obtainMessage(3,key,0,queryData));
            }
        });
    }

    /**
     * Bound to the looper of the thread that builds this object, so init must run on a thread that
     * has one. Codes 1 to 3 match the posts above.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                PreloadData predata=(PreloadData)msg.obj;
                // Each listener whose key list contains the record's key, and which is neither
                // finishing nor destroyed, gets the value.
                for(IFBaseActivity activity : listens.keySet()) {
                    String[] keys=listens.get(activity);
                    if (JsonData.keyIn(predata.key,keys)&&!activity.isFinishing()&&!activity.isDestroyed()) {
                        activity.onCacheToView(predata.key, new CacheData(predata.data));
                    }
                }
            }else if(msg.what==2){
                List<PreloadData> data=(List<PreloadData>)((Object[])msg.obj)[0];
                WeakReference<IFBaseActivity> reference=(WeakReference<IFBaseActivity>)((Object[])msg.obj)[1];
                // If the activity has already been collected, the initial values are dropped.
                IFBaseActivity activity=reference.get();
                if(activity!=null) {
                    for (PreloadData pp : data) {
                        activity.onCacheToView(pp.key, new CacheData(pp.data));
                    }
                }
            }else if(msg.what==3){
                int key=msg.arg1;
                QueryData queryData=(QueryData)msg.obj;
                if(queryData!=null)
                    queryData.onResult(key,msg.arg2==1);
            }
        }
    };

    public void dispose(){
        // Already queued tasks still run. Any later connect, put or commit makes execute throw
        // RejectedExecutionException.
        fixedThreadPool.shutdown();
    }
}
