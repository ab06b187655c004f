/*
 * Base activity that runs caller work on scheduled thread pools and routes results back to its own
 * Handler, which is created on the main thread. Work goes to a general pool sized by
 * getThreadCount, or, when isFocusUIThread is true, to a single-thread pool. Every task is wrapped
 * so an exception is logged instead of escaping. next posts results; the handler shows a toast for
 * ShowToast, or passes a ViewData to onUpdateView and to every registered updatable fragment, then
 * releases that key in waitRunMap. doWaitWork and doLastWork use waitRunMap to keep one task per
 * key in flight until a next for that key arrives.
 */
package cn.net.evvotor.iframework.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 支持异步工作
 *
 * 1、next 在UI线程做数据绑定 或Toast  重载onUpdateView即可
 *
 * 2、doWork等方法，在后台线程中工作，function为可捕捉的lambda式
 *      线程池数量由getThreadCount重载，其他同Android线程池
 *
 * activity 异步基类 用于派生异步操作的ui
 *
 * 页面销毁时回收页内的计时线程
 */
public abstract class IFAsyncActivity extends IFBaseActivity implements IAsyncWork
{

    private ScheduledExecutorService fixedThreadPool; //普通的线程池，用于常规线程任务
    private ScheduledExecutorService mostThreadPool; //最精简的线程池，创建后在页面销毁前不回收，用于UI相关操作，如计时回调等

    /**
     * Created lazily, so an activity that never runs work starts no threads. getThreadCount is
     * read at that point; for example, 3 gives a three-thread pool.
     */
    private ScheduledExecutorService getFixedThreadPool(){
        if(fixedThreadPool==null){
            fixedThreadPool=getThreadCount()==1?Executors.newSingleThreadScheduledExecutor():Executors.newScheduledThreadPool(getThreadCount());
        }
        return fixedThreadPool;
    }

    private ScheduledExecutorService getMostThreadPool(){
        if(mostThreadPool==null){
            mostThreadPool=Executors.newSingleThreadScheduledExecutor();
        }
        return mostThreadPool;
    }

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity finishes are dropped, including a ViewData
            // that would have released a waiting key.
            if(isFinishing()||isDestroyed())
                return;
            if(msg.what==ShowToast) {
                if(msg.obj instanceof String)
                    Toast.makeText(IFAsyncActivity.this,(String)msg.obj, Toast.LENGTH_SHORT).show();
            }else if(msg.what==2){
                ViewData data=(ViewData)msg.obj;

                onUpdateView(data);
                //将同时通知独立的needUpdateFragments
                for (IUpdatableView fm : needUpdateFragments) {
                    fm.onUpdateView(data);
                }
                //通知等待池,用于下一级关联工作
                if(waitRunMap!=null) {
                    // A ViewData for a key ends that key's pending state. Work saved by doLastWork
                    // then runs once, the key pending again until it answers. A key that never gets
                    // a next stays blocked.
                    Runnable r=waitRunMap.remove(data.getKey());
                    if(r!=null) {
                        waitRunMap.put(data.getKey(),null);
                        // Resumed work goes through doWork without the flag, so it runs on the
                        // general pool even if it was first queued with isFocusUIThread true.
                        doWork(r);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs. doWaitWork or doLastWork called before onCreate would
        // find the map null.
        waitRunMap = new HashMap<>();
        super.onCreate(savedInstanceState);
    }

    /**
     * Override to size the general pool; 1 gives a single-thread executor.
     */
    protected int getThreadCount(){
        return 1;
    }

    /**
     * Catches Exception only, so an Error still ends the task. For doRateWork, catching keeps the
     * task repeating, because a task that threw would suppress its later runs.
     */
    private Runnable getThreadRun(Runnable work){
        return ()->{
            try {
                work.run();
            } catch (Exception e) {
                Log.e("线程错误",e.toString());
            }
        };
    }

    @Override
    public boolean doWaitWork(int key, Runnable work){
        return doWaitWork(false,key,work);
    }

    @Override
    public boolean doLastWork(int key, Runnable work){
        return doLastWork(false,key,work);
    }

    @Override
    public void doWork(Runnable work){
        doWork(false,work);
    }

    @Override
    public void doRateWork(Runnable work, int initsec){
        doRateWork(false,work,initsec);
    }

    @Override
    public void doDelayWork(Runnable work, int delsec){
        doDelayWork(false,work,delsec);
    }

    @Override
    public boolean doWaitWork(boolean isFocusUIThread, int key, Runnable work){
        // A key already present, whether pending or holding saved work, rejects the new work
        // without queuing it. For example, two calls with key 5 before next(5, ...) run only the
        // first.
        if(waitRunMap.containsKey(key)) {
            return false;
        }
        waitRunMap.put(key,null);
        doWork(isFocusUIThread,work);
        return true;
    }

    @Override
    public boolean doLastWork(boolean isFocusUIThread, int key, Runnable work){
        // While a key is pending, the newest work replaces any saved one. Of three calls in a row,
        // the first runs now and only the third runs after the next for that key.
        if(waitRunMap.containsKey(key)) {
            waitRunMap.put(key,work);
            return false;
        }
        waitRunMap.put(key,null);
        doWork(isFocusUIThread,work);
        return true;
    }

    @Override
    public void doWork(boolean isFocusUIThread, Runnable work){
        (isFocusUIThread?getMostThreadPool():getFixedThreadPool()).execute(getThreadRun(work));
    }

    /**
     * initsec is the period in seconds, with no initial delay. A value of 0 or less makes
     * scheduleAtFixedRate throw IllegalArgumentException.
     */
    @Override
    public void doRateWork(boolean isFocusUIThread, Runnable work, int initsec){
        (isFocusUIThread?getMostThreadPool():getFixedThreadPool()).scheduleAtFixedRate(getThreadRun(work),0,initsec, TimeUnit.SECONDS);
    }

    /**
     * delsec is in seconds; zero or a negative value runs the work as soon as a thread is free.
     */
    @Override
    public void doDelayWork(boolean isFocusUIThread, Runnable work, int delsec){
        (isFocusUIThread?getMostThreadPool():getFixedThreadPool()).schedule(getThreadRun(work),delsec,TimeUnit.SECONDS);
    }

    @Override
    public void next(int key, String msg){
        // Only this overload treats ShowToast as toast text; every other call posts a ViewData.
        if(key==ShowToast){
            handler.sendMessage(handler.obtainMessage(ShowToast,msg));
        }else{
            handler.sendMessage(handler.obtainMessage(2,new ViewData(key,msg)));
        }
    }

    @Override
    public void next(int key, int msg){
        handler.sendMessage(handler.obtainMessage(2,new ViewData(key,msg)));
    }

    @Override
    public void next(int key, boolean msg){
        handler.sendMessage(handler.obtainMessage(2,new ViewData(key,msg)));
    }

    @Override
    public void next(int key, JsonData data){
        handler.sendMessage(handler.obtainMessage(2,new ViewData(key,data)));
    }

    @Override
    public void next(int key, Object data){
        handler.sendMessage(handler.obtainMessage(2,new ViewData(key,data)));
    }

    /**
     * Runs on the main thread; onDestroy cancels any still pending.
     */
    protected void postDelayed(Runnable run,long delaymillis){
        handler.postDelayed(run,delaymillis);
    }

    @Override
    protected void onDestroy(){
        // shutdown cancels periodic tasks but still lets queued and delayed ones run. Their later
        // next calls are then dropped by the finishing check in the handler.
        if(fixedThreadPool!=null)
            fixedThreadPool.shutdown();
        if(mostThreadPool!=null)
            mostThreadPool.shutdown();
        // Removes pending toasts, ViewData messages and postDelayed runnables so none reach the
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
