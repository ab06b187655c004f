/*
 * Holds, for the whole process, the resources that skin lookups read from: either the app's own
 * resources or those of a package archive copied from assets. init creates the single instance
 * once. loadSkin replaces skinResources, skinPackageName and currentSkin together. getDrawable,
 * getColor and getText then resolve entry names against whichever set is current, and return null
 * when nothing is loaded or the name is absent.
 */
package cn.net.evvotor.iframework.skin;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import cn.net.evvotor.iframework.IFApp;
import cn.net.evvotor.iframework.utils.FileUtils;

import java.lang.reflect.Method;

public class SkinManager {

    private static SkinManager instance;
    private IFApp mApp;
    private Resources skinResources;
    private String skinPackageName;
    /**
     * Empty string after loading the default skin; null only before any load, which getCurrentSkin
     * maps to "".
     */
    private String currentSkin;//如果是assets中的asset/全路径

    /**
     * Later calls are ignored, so the first app passed is kept. getInstance returns null until
     * this runs.
     */
    public static void init(IFApp app){
        if(instance==null)
            instance=new SkinManager(app);
    }

    public static SkinManager getInstance(){
        return instance;
    }

    public String getCurrentSkin(){
        return currentSkin==null?"":currentSkin;
    }

    public SkinManager(IFApp app){
        mApp=app;
    }

    /**
     * 加载皮肤
     * @param skinName assets中的asset/全路径
     * @return
     */
    public boolean loadSkin(String skinName){
        boolean isLoadSuccess=true;
        // An empty or null name switches back to the app's own resources and always succeeds.
        if(TextUtils.isEmpty(skinName)) {
            currentSkin = "";
            skinResources = mApp.getResources();
            skinPackageName = mApp.getPackageName();
        }else{
            // The skin is read from a cache copy. An empty path from the copy counts as failure
            // and leaves all three fields as they were.
            String realPath= FileUtils.copyAssetsToCache(mApp,skinName);
            if(!TextUtils.isEmpty(realPath)) {
                try {
                    // 创建AssetManager
                    AssetManager assetManager = AssetManager.class.newInstance();
                    // 资源路径设置 报错的话，请检查是否是方法名被混淆了
                    Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
                    // 添加路径 你可以在任何地方进行资源查找
                    addAssetPath.invoke(assetManager, realPath);
                    // 根据当前的手机显示信息与配置信息创建Resources
                    Resources resources = mApp.getResources();
                    // The archive's package name is needed because getIdentifier resolves names
                    // within one package.
                    PackageInfo pkgInfo = mApp.getPackageManager().getPackageArchiveInfo(realPath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
                    // Read before anything is replaced: a file that is no package leaves the current skin.
                    String packageName = pkgInfo.packageName;
                    // The fields change only after the reflective calls and the package lookup
                    // have succeeded, so a failure before this point keeps the previous skin
                    // whole.
                    skinResources = new Resources(assetManager, resources.getDisplayMetrics(), resources.getConfiguration());
                    skinPackageName = packageName;
                    currentSkin = skinName;
                } catch (Exception e) {
                    e.printStackTrace();
                    isLoadSuccess=false;
                }
            }
            else{
                isLoadSuccess=false;
            }
        }
        return isLoadSuccess;
    }

    /**
     * 获取皮肤drawable
     * @param name
     * @return
     */
    public Drawable getDrawable(String name){
        if(skinResources==null)
            return null;
        // getIdentifier returns 0 for a missing name, which is turned into null here.
        int rid=skinResources.getIdentifier(name,"drawable",skinPackageName);
        return rid>0? skinResources.getDrawable(rid):null;
    }

    /*
    获取皮肤颜色
     */
    public Integer getColor(String name){
        if(skinResources==null)
            return null;
        int rid=skinResources.getIdentifier(name,"color",skinPackageName);
        // Null for a missing name: every int, white (-1) among them, is a colour.
        return rid>0? skinResources.getColor(rid):null;
    }

    /*
    获取皮肤文字
     */
    public CharSequence getText(String name){
        if(skinResources==null)
            return null;
        int rid=skinResources.getIdentifier(name,"string",skinPackageName);
        // The two-argument getText falls back to "" instead of throwing.
        return rid>0?skinResources.getText(rid,""):null;
    }
}
