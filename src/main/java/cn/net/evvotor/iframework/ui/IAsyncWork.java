package cn.net.evvotor.iframework.ui;

/**
 * Background work keyed by int. doWaitWork runs once while its key is pending. doLastWork keeps
 * only the latest work given for a pending key.
 */
public interface IAsyncWork {
//    doWaitWork 只执行一次
//    doLastWork 一段时间内，只执行最后一个

    boolean doWaitWork(int key, Runnable work);//只执行一次

    boolean doLastWork(int key, Runnable work);

    void doWork(Runnable work);//多次同时执行

    void doRateWork(Runnable work, int initsec);//循环执行

    void doDelayWork(Runnable work, int delsec);//延迟执行

    boolean doWaitWork(boolean isFocusUIThread, int key, Runnable work);

    boolean doLastWork(boolean isFocusUIThread, int key, Runnable work);

    void doWork(boolean isFocusUIThread, Runnable work);

    void doRateWork(boolean isFocusUIThread, Runnable work, int initsec);

    void doDelayWork(boolean isFocusUIThread, Runnable work, int delsec);

    /**
     * Results reach the UI thread. In IFAsyncActivity, key IFBaseActivity.ShowToast with a String shows a toast.
     */
    void next(int key, String msg);

    void next(int key, int msg);

    void next(int key, boolean msg);

    void next(int key, JsonData data);

    void next(int key, Object data);
}
