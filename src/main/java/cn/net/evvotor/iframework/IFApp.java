/*
 * Initializes the framework's shared services once at application start, settings first; a
 * subclass overriding onCreate needs to call super to keep this setup.
 */
package cn.net.evvotor.iframework;

import androidx.multidex.MultiDexApplication;

import cn.net.evvotor.iframework.config.SettingSharePreference;
import cn.net.evvotor.iframework.http.RESTful;
import cn.net.evvotor.iframework.skin.SkinManager;
import cn.net.evvotor.iframework.ui.AsyncCache;

public abstract class IFApp extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        SettingSharePreference.init(this);
        SkinManager.init(this);
        AsyncCache.init(this);
        RESTful.initClient(this);
    }
}
