package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.ui.fragments.RemindFragment;
import cn.net.evvotor.iframework.ui.IFBaseActivity;
import cn.net.evvotor.iframework.widgets.IFWebView;

import java.util.ArrayList;
import java.util.List;

public class GHotelDetailActivity extends IFBaseActivity {

    @BindView(R.id.txvPageTitle)
    TextView txvPageTitle;
    @BindView(R.id.webView)
    IFWebView webView;
    @BindView(R.id.viewMenu)
    View viewMenu;

    String phone;
    /**
     * Handed to RemindFragment when the phone button is tapped, and -1 when the intent carries no
     * "content" extra.
     */
    int remindId;

    @Override
    public int getContentViewId() {
        return R.layout.activity_ghotel_detail;
    }

    @Override
    public void initData() {
        txvPageTitle.setText(getIntent().getStringExtra("title"));
        // The empty layout id is set before getEmptyLayout is read, so its refresh button can be
        // wired. If no layout comes back, the button is simply not wired.
        webView.setEmptyLayoutId(R.layout.empty_webview);
        View empty = webView.getEmptyLayout();
        if (empty != null) {
            Button btnRefresh = empty.findViewById(R.id.btnRefresh);
            btnRefresh.setOnClickListener(v -> {
                webView.reloadUrl();
            });
        }
        webView.setUrl(getIntent().getStringExtra("url"));
        phone = getIntent().getStringExtra("phone");
        remindId = getIntent().getIntExtra("content", -1);
        // Returning true claims the URL, so the web view does not try to load the custom scheme.
        // Returning false leaves every other URL to normal loading.
        webView.setWebHelper(new IFWebView.IWebHelper() {
            @Override
            public void onWebBackChanged() {

            }

            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                // Matching is by prefix, so anything after the code is ignored. Each code maps to
                // a hard-coded latitude, longitude and name passed to openMap.
                if (url.startsWith("map://bp")) {
                    openMap(30.342520, 114.070211, "绿地铂派公寓");
                    return true;
                }
                if (url.startsWith("map://mq")) {
                    openMap(30.521979, 114.223167, "绿地魔奇酒店");
                    return true;
                }
                if (url.startsWith("map://br")) {
                    openMap(30.333073, 114.073475, "绿地铂瑞酒店");
                    return true;
                }
                if (url.startsWith("map://kyj")) {
                    openMap(30.339830, 114.069866, "绿地康养居酒店");
                    return true;
                }
                if (url.startsWith("map://bl")) {
                    openMap(30.373274, 112.221972, "绿地铂骊酒店");
                    return true;
                }
                return false;
            }
        });
        // Registration makes the activity's onCreateContextMenu fill the menu when openMap later
        // calls openContextMenu on this web view.
        registerForContextMenu(webView);
    }

    @OnClick(R.id.back)
    public void onBack(View v) {
        onBackPressed();
    }

    @OnClick(R.id.btnPhone)
    public void onPhone(View v) {
        // Dialing happens only from onOK, after the user confirms, and cancelling does nothing.
        // The tel: ACTION_VIEW intent opens the dialer with the number rather than calling
        // directly.
        RemindFragment.newInstance(this.hashCode(), "取消", "呼叫", remindId, new RemindFragment.IRemindResult() {
            @Override
            public void onOK() {
                Intent intentPhone = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone));
                startActivity(intentPhone);
            }

            @Override
            public void onCancel() {

            }
        }).onlyOneOpen(getSupportFragmentManager());
    }

    /**
     * The destination is stored here by openMap and read by onContextItemSelected, because the
     * menu callback receives only the chosen item.
     */
    double latitude, longitude;
    String address;

    private void openMap(double latitude, double longitude, String name) {
        List<String> list = new ArrayList<>();
        try {
            // Any exception from the package query is swallowed, which leaves the list empty and
            // falls through to the toast.
            List<PackageInfo> infos = getPackageManager().getInstalledPackages(0);
            if (infos != null) {
                // Each known package name adds a menu title. These titles must match the strings
                // compared in onContextItemSelected, because dispatch is by title.
                for (PackageInfo pkg : infos) {
                    if ("com.baidu.BaiduMap".equals(pkg.packageName)) {
                        list.add("百度地图");
                    } else if ("com.autonavi.minimap".equals(pkg.packageName)) {
                        list.add("高德地图");
                    } else if ("com.tencent.map".equals(pkg.packageName)) {
                        list.add("腾讯地图");
                    }
                }
            }
        } catch (Exception ignored) {
        }
        if (list.size() > 0) {
            // apps is read by onCreateContextMenu, so it is replaced before openContextMenu to
            // build the menu from this scan.
            apps = list.toArray(new String[]{});

            this.latitude = latitude;
            this.longitude = longitude;
            this.address = name;
            openContextMenu(webView);
        } else {
            // When none of the three apps is installed, only a short toast is shown and no menu
            // opens.
            Toast.makeText(this, "未安装导航软件", Toast.LENGTH_SHORT).show();
        }
    }

    private void openTencentMap(double lat, double lon, String address) {
        try {
            // Builds a drive route from tocoord and to. For example, lat 30.5 and lon 114.2 give
            // "...&tocoord=30.5,114.2&to=" followed by the address.
            StringBuffer stringBuffer = new StringBuffer("qqmap://map/routeplan?type=drive")
                    .append("&tocoord=").append(lat).append(",").append(lon).append("&to=" + address);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
            startActivity(intent); //启动调用

        } catch (Exception e) {

        }
    }

    /**
     * 打开高德地图应用
     */
    private void openGaodeMap(double lat, double lon, String address) {
        try {
            // The navigation URI carries sourceApplication, lat, lon, keywords, dev=0 and style=2.
            StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=")
                    .append("amap")

                    .append("&lat=")
                    .append(lat)
                    .append("&lon=")
                    .append(lon)

                    .append("&keywords=" + address)
                    .append("&dev=")
                    .append(0).append("&style=").append(2);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
            // Pinning the package means only that app can handle the intent. If it cannot be
            // started, the exception is swallowed.
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void openBaiduMap(double lat, double lon, String address) {
        try {
            Intent intent = new Intent();
            // The destination is written as latlng:lat,lon|name:address, with driving mode and
            // this app's package name as src. Start failures are swallowed, as in the other two
            // launchers.
            intent.setData(Uri.parse("baidumap://map/direction?" + "destination=latlng:"
                    + lat + "," + lon + "|name:" + address + "&mode=driving&src="
                    + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    String[] apps;

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (apps != null) {
            for (int i = 0; i < apps.length; i++) {
                // The item id and order are both the array index, so the menu shows apps in the
                // order the package scan found them.
                menu.add(0, i, i, apps[i]);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Dispatch uses the title text, not the item id. Any other item is ignored but still
        // reported as handled by returning true.
        String title = item.getTitle().toString();
        if ("百度地图".equals(title)) {
            openBaiduMap(latitude, longitude, address);
        } else if ("高德地图".equals(title)) {
            openGaodeMap(latitude, longitude, address);
        } else if ("腾讯地图".equals(title)) {
            openTencentMap(latitude, longitude, address);
        }

        return true;
    }
}
