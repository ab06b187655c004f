/*
 * Keeps app version and app-store choice in static state shared by all callers. checkMarket must
 * run first: it fills versionNo and versionName and picks a store package and display name.
 * checkUpdate compares a server version against versionNo, and openMarket opens the chosen store
 * or falls back to a web page.
 */
package cn.net.evvotor.bcapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class UpdateHelper {
    public static boolean haveNewVersion=false;
    public static String downloadUrl=null;
    private static String versionName;
    private static int versionNo;
    private static String marketName;
    private static String marketPackage;
    private static ArrayList<String> localMarkets;

    public static String checkMarket(Context context){
        // Detection runs only while marketPackage is null, so a chosen store is cached; the
        // fallback branches leave it null, and the scan is repeated on the next call.
        if (marketPackage==null){
            if (localMarkets==null)localMarkets=new ArrayList<String>();
            PackageInfo pi;
            PackageManager packageManager=context.getPackageManager();
            try {
                // If this lookup fails, the version stays at its defaults and no stores are
                // listed, because the query below is skipped.
                pi = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionName=pi.versionName;
                versionNo=pi.versionCode;
                int i;
                // Lists the packages of installed activities that handle ACTION_MAIN with
                // CATEGORY_APP_MARKET.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_APP_MARKET);
                List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, 0);
                for(i=0;i<resolveInfo.size();i++){
                    String marketPkg = resolveInfo.get(i).activityInfo.packageName;
                    localMarkets.add(marketPkg);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The RomUtil checks take precedence over the installed list, and the package they
            // pick is not checked against it.
            if (RomUtil.isMiui()){
                marketName="小米应用商店";
                marketPackage="com.xiaomi.market";
            }else if (RomUtil.isEmui()){
                marketName="华为应用商店";
                marketPackage="com.huawei.appmarket";
            }else if (RomUtil.isOppo()){
                marketName="OPPO应用商店";
                marketPackage="com.oppo.market";
            }else if (RomUtil.isVivo()){
                marketName="VIVO应用商店";
                marketPackage="com.bbk.appstore";
            }else if (RomUtil.isFlyme()){
                marketName="魅族应用商店";
                marketPackage="com.meizu.mstore";
            }else if (RomUtil.is360()){
                marketName="360应用商店";
                marketPackage="com.qihoo.appstore";
            }else if (localMarkets.size()>0){
                if (localMarkets.contains("cn.goapk.market")){
                    marketName="安智应用商店";
                    marketPackage="cn.goapk.market";
                }else if (localMarkets.contains("com.qihoo.appstore")){
                    marketName="360应用商店";
                    marketPackage="com.qihoo.appstore";
                }else if (localMarkets.contains("com.baidu.appsearch")){
                    marketName="百度应用商店";
                    marketPackage="com.baidu.appsearch";
                }else if (localMarkets.contains("com.dragon.android.pandaspace")){
                    marketName="91应用商店";
                    marketPackage="com.dragon.android.pandaspace";
                }else if (localMarkets.contains("com.tencent.android.qqdownloader")){
                    marketName="应用宝";
                    marketPackage="com.tencent.android.qqdownloader";
                }else {
                    marketName="蒲公英应用商店";
                    marketPackage=null;
                }
            }else{
                marketName="未安装应用商店";
                marketPackage=null;
            }
        }
        return marketName;
    }

    public static void checkUpdate(String newVersionNo){
        try {
            // E.g. "12" against versionNo 11 gives true and "11" gives false; a null or
            // non-numeric value throws and counts as a new version. Before checkMarket runs,
            // versionNo is 0.
            haveNewVersion=Integer.parseInt(newVersionNo)>versionNo;
        }catch (Exception e){
            haveNewVersion=true;
        }
    }

    public static int getVersionNo(){
        return versionNo;
    }

    public static String getVersionName(){
        return versionName;
    }

    public static String getMarketName() {
        return marketName;
    }
    public  static void openMarket(Activity activity) {
        // Opens the web download page in a browser; if no activity can handle it, a toast is shown
        // instead.
        if (TextUtils.isEmpty(marketPackage)){
            try {
                Intent intent=new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.pgyer.com/PTz5"));
                activity.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(activity,"无法打开浏览器", Toast.LENGTH_SHORT).show();
            }
        }else {
            try {
                // The store URI uses a fixed app id, not the running package name. setPackage
                // limits it to the chosen store, and if that store is absent, the exception ends
                // in a toast.
                Uri uri = Uri.parse("market://details?id=" + "evvotor.app.greenlife");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (!TextUtils.isEmpty(marketPackage)) {
                    intent.setPackage(marketPackage);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "无法打开应用商店", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
