package cn.net.evvotor.bcapp;

import cn.net.evvotor.iframework.IFApp;

public class BCApp extends IFApp {
    /** Set by MainActivity once it is created; SplashActivity closes at once while it is true. */
    public static boolean MainActivityRunning = false;
}
