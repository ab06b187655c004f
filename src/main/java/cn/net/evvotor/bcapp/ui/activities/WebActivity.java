/*
 * Shows a web page under a header bar and, when the intent extras ask for it, a phone bar below
 * it. The page comes either from an explicit "url" extra or from a cached shortcut list, looked up
 * by the "urlKey" extra. initData reads every extra, sets which views are visible, and installs a
 * web helper. The helper hands mailto, geo and tel links and the two payment-app schemes to other
 * apps. It also remembers a redirect that onActivityResult loads once request code 1 returns.
 * loadUrlFromKey runs from initData and again whenever the cache delivers nav-icon data, so a
 * keyed page loads as soon as shortcuts exist.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResShortcut;
import cn.net.evvotor.bcapp.contract.view.NavIconData;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.widgets.IFWebView;

import java.util.ArrayList;

public class WebActivity extends IFAsyncActivity {

    public static final int TYPE_HOUSE = 1;
    public static final int TYPE_ACTIVITY = 2;

    @BindView(R.id.header)
    View header;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.txvPageTitle)
    TextView txvPageTitle;
    @BindView(R.id.webView)
    IFWebView webView;
    @BindView(R.id.imgClose)
    ImageView imgClose;
    @BindView(R.id.sarsHistory)
    TextView sarsHistory;
    @BindView(R.id.lnlPhone)
    View lnlPhone;
    @BindView(R.id.txvPhone)
    TextView txvPhone;
    @BindView(R.id.btnPhone)
    Button btnPhone;
    @BindView(R.id.btnCallPhone)
    Button btnCallPhone;

    boolean isPay = false;
    /**
     * Key matched against ResShortcut.key; it stays null when the extra is absent, and then
     * onCacheToView and loadUrlFromKey do nothing.
     */
    String urlKey = null;
    /**
     * Filled only by onCacheToView from the cached NavIconData, and null until then.
     */
    ArrayList<ResShortcut> shortcuts;
    /**
     * redirect_url is captured by the web helper from a payment page query and loaded when request
     * code 1 comes back.
     */
    String id, phoneNumber, redirect_url, telTitle, clickTitle;

    @Override
    public int getContentViewId() {
        return R.layout.activity_web;
    }

    /**
     * Comes from the "webBack" extra; when true the close button is shown and back steps through
     * web history before leaving the activity.
     */
    boolean canWebBack = false;

    @Override
    public void initData() {
        // A missing "type" gives 0, which matches neither constant, so the phone bar ends up
        // hidden.
        int type = getIntent().getIntExtra("type", 0);
        id = getIntent().getStringExtra("id");
        phoneNumber = getIntent().getStringExtra("tel");
        telTitle = getIntent().getStringExtra("telTitle");
        clickTitle = getIntent().getStringExtra("clickTitle");
        String title = getIntent().getStringExtra("title");
        txvPageTitle.setText(title);
        canWebBack = getIntent().getBooleanExtra("webBack", false);//判断页面是否可以连续返回
        boolean isSars = getIntent().getBooleanExtra("isSars", false);//是否显示体感记录入口
        if (canWebBack) {
            imgClose.setVisibility(View.VISIBLE);
        }
        if (isSars) {
            sarsHistory.setVisibility(View.VISIBLE);
        }
        // The empty layout must be set before getEmptyLayout is read, otherwise there is no
        // refresh button to wire.
        webView.setEmptyLayoutId(R.layout.empty_webview);
        View v = webView.getEmptyLayout();
        if (v != null) {
            Button button = v.findViewById(R.id.btnRefresh);
            button.setOnClickListener(click -> {
                webView.reloadUrl();
            });
        }

        // urlKey is handled before "url", so when both are present the explicit url is applied
        // last; shortcuts is usually still null here, so the key takes effect later in
        // onCacheToView.
        if (getIntent().hasExtra("urlKey")) {
            urlKey = getIntent().getStringExtra("urlKey");
            loadUrlFromKey();
        }
        if (getIntent().hasExtra("url")) {
            String url = getIntent().getStringExtra("url");
            webView.setUrl(url);
        }
        // TYPE_HOUSE shows only the call button even without a number, and onCallPhone then does
        // nothing; TYPE_ACTIVITY needs a non-empty number to show its labelled button.
        if (type == TYPE_HOUSE) {
            //房源情况
            txvPhone.setVisibility(View.GONE);
            btnPhone.setVisibility(View.GONE);
            btnCallPhone.setVisibility(View.VISIBLE);
            lnlPhone.setVisibility(View.VISIBLE);
        } else if (type == TYPE_ACTIVITY && !TextUtils.isEmpty(phoneNumber)) {
            //活动/优惠
            txvPhone.setText(telTitle);
            btnPhone.setText(clickTitle);
            txvPhone.setVisibility(View.VISIBLE);
            btnPhone.setVisibility(View.VISIBLE);
            btnCallPhone.setVisibility(View.GONE);
            lnlPhone.setVisibility(View.VISIBLE);
        } else {
            //隐藏电话栏
            lnlPhone.setVisibility(View.GONE);
        }
        //接管页面中的外部链接与支付跳转
        webView.setWebHelper(new IFWebView.IWebHelper() {
            // Returning true means the helper consumed the URL and the web view must not load it;
            // false lets the page navigate normally.
            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {//邮件、地图、电话交给系统处理
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        // If no app can open the link, the error is only printed and the link
                        // still counts as handled, so the current page stays.
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no app on the phone handles this link
                        e.printStackTrace();
                    }
                    return true;
                }
                // Uses contains rather than a prefix test, so the scheme matches anywhere in the
                // URL; request code 2 is not acted on in onActivityResult.
                if (url.contains("alipays://platformapi")) {///Alipay
                    try {
                        isPay = false;
                        Uri alipayUri = Uri.parse(url);
                        Intent intentPay = new Intent(Intent.ACTION_VIEW, alipayUri);
                        startActivityForResult(intentPay, 2);
                    } catch (Exception e) {
                        Toast.makeText(WebActivity.this, "请安装支付宝客户端", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                if (url.startsWith("weixin:")) {
                    try {
                        isPay = false;
                        Uri wechatUri = Uri.parse(url);
                        Intent intentPay = new Intent(Intent.ACTION_VIEW, wechatUri);
                        // Request code 1 is what onActivityResult answers by loading redirect_url.
                        startActivityForResult(intentPay, 1);
                    } catch (Exception e) {
                        Toast.makeText(WebActivity.this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                //记下微信支付页面的回跳地址
                if (url.startsWith("https://wx.tenpay.com/")) {
                    // The redirect is only recorded, and returning false still loads the payment
                    // page; if no such page was seen, redirect_url stays null.
                    Uri uri = Uri.parse(url);
                    redirect_url = uri.getQueryParameter("redirect_url");
                }
                return false;
            }

            @Override
            public void onWebBackChanged() {
            }
        });
    }

    @OnClick(R.id.imgClose)
    public void onClose(View view) {
        // Closes at once, skipping any web history that onBackPressed would step through.
        finish();
    }

    @OnClick(R.id.sarsHistory)
    public void onSarsHistory(View view) {
        // The new screen gets only a title and url, so its type is 0 (no phone bar) and webBack is
        // false.
        startActivity(new Intent(this, WebActivity.class)
                .putExtra("title", "体感记录")
                .putExtra("url", "https://203.0.113.10:8081/zp/p2.html?token=" + getSetting().getToken()));
    }

    @Override
    public void onBackPressed() {
        // Without webBack, or with no history left, the activity itself handles back and usually
        // finishes.
        if (canWebBack && webView.hasBack()) {
            webView.webBack();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    @OnClick(R.id.btnPhone)
    public void onPhone(View view) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Logs the current page URL through WebAPI.addRecord inside doWork, then opens the
            // dialer with the number via a tel: view intent.
            doWork(() -> WebAPI.addRecord(webView.getCurrentUrl(), "绿地活动电话预约", getSetting().getToken()));
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phoneNumber)));
        }
    }

    @OnClick(R.id.btnCallPhone)
    public void onCallPhone(View view) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Records the call against the "id" extra before opening the dialer.
            doWork(() -> WebAPI.addHotline(id, 2, getSetting().getToken()));
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phoneNumber)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request started for the "weixin:" scheme reloads the page.
        if (requestCode == 1) {
            webView.loadUrl(redirect_url);
        }
    }

    @Override
    protected String[] connectCache() {
        // Registering this key is what makes onCacheToView receive the nav-icon data.
        return new String[]{NavIconData.Key};
    }

    @Override
    public void onCacheToView(String key, CacheData data) {
        super.onCacheToView(key, data);

        if (NavIconData.Key.equals(key) && !TextUtils.isEmpty(urlKey)) {
            NavIconData icon = data.get(NavIconData.class);
            if (icon != null) {
                shortcuts = icon.getTopNavIcon();
                loadUrlFromKey();
            }
        }
    }

    private void loadUrlFromKey() {
        // Every shortcut whose key equals urlKey is tried; a URL is built only when that key is
        // "4" (linkUrl plus the token), other matches leave url null and load nothing, and with
        // several matches the last one wins.
        if (shortcuts != null && shortcuts.size() > 0 && !TextUtils.isEmpty(urlKey)) {
            for (ResShortcut icon : shortcuts) {
                if (urlKey.equals(icon.key)) {
                    String url = null;
                    if ("4".equals(icon.key)) {
                        url = icon.linkUrl + getSetting().getToken();
                    }

                    if (!TextUtils.isEmpty(url) && webView != null) {
                        webView.setUrl(url);
                    }
                }
            }
        }
    }
}
