/*
 * A page is hosted in IFWebView with an optional title bar and back button, and special links are
 * routed out of the web view. The url and title may be set before the views exist: setLoadUrl and
 * setCanWebBack store them, and initData applies them once the views are bound. The web helper
 * sends mailto:, geo:, tel: and payment-app links to outside activities, records the redirect_url
 * of a wx.tenpay.com page, and shows or hides the back button as history changes. onActivityResult
 * loads that stored redirect when request code 1 returns.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFBaseFragment;
import cn.net.evvotor.iframework.widgets.IFWebView;

import java.util.HashMap;

public class WebFragment extends IFBaseFragment {
    @BindView(R.id.webView)
    IFWebView webView;
    @BindView(R.id.webHeader)
    View webHeader;
    @BindView(R.id.txvPageTitle)
    TextView txvPageTitle;
    @BindView(R.id.back)
    View back;

    String loadUrl;
    String webTitle;
    boolean isPay = false;
    String redirect_url;
    boolean canWebBack = false;

    @Override
    public void initData(HashMap<String, CacheData> datas) {
        // The empty layout is set first so its refresh button can be wired; tapping it reloads the
        // current url.
        webView.setEmptyLayoutId(R.layout.empty_webview);
        View emptyLayout = webView.getEmptyLayout();
        if (emptyLayout != null){
            Button btnRefresh = emptyLayout.findViewById(R.id.btnRefresh);
            btnRefresh.setOnClickListener(v->{
                webView.reloadUrl();
            });
        }
        // A url given through setLoadUrl before the views existed was only stored, so it is
        // applied here.
        if (!TextUtils.isEmpty(loadUrl)) {
            webView.setUrl(loadUrl);
        }
        webView.setWebHelper(new IFWebView.IWebHelper() {
            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                // Returning true tells the web view the link was handled elsewhere and must not
                // load in the page.
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                // If no app handles the link, startActivityForResult throws
                // ActivityNotFoundException, which lands in the catch and shows the install toast;
                // the link is consumed either way.
                if (url.contains("alipays://platformapi")){
                    try {
                        isPay = false;
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivityForResult(intent,2);
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "请安装支付宝客户端", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }

                // Request code 1 pairs with the branch in onActivityResult that loads
                // redirect_url.
                if (url.startsWith("weixin:")) {
                    try {
                        isPay = false;
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivityForResult(intent,1);
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "请安装微信客户端",Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                // This only records the decoded redirect_url query parameter and then returns
                // false, so the page still loads here; a query of redirect_url=abc stores abc.
                if (url.startsWith("https://wx.tenpay.com/")){
                    Uri uri = Uri.parse(url);
                    redirect_url = uri.getQueryParameter("redirect_url");
                }
                return false;
            }

            @Override
            public void onWebBackChanged() {
                if (webView.hasBack())
                    back.setVisibility(View.VISIBLE);
                else
                    back.setVisibility(View.INVISIBLE);
            }
        });
        // This applies a title set through setCanWebBack before the views were bound, and a null
        // title shows as empty.
        if (canWebBack){
            webHeader.setVisibility(View.VISIBLE);
            txvPageTitle.setText(webTitle == null?"":webTitle);

            back.setVisibility(webView.hasBack() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setLoadUrl(String url){
        // Null or unchanged urls are ignored, so the same url does not reload; before binding, the
        // url is only stored for initData.
        if (url != null && (this.loadUrl == null || !this.loadUrl.equals(url))) {
            this.loadUrl = url;
            if (webView != null)
                webView.setUrl(this.loadUrl);
        }
    }

    /**
     * This marks the header as wanted even before binding, and the null checks cover calls made
     * before the views exist.
     */
    public void setCanWebBack(String webTitle){
        canWebBack = true;
        this.webTitle = webTitle;
        if (webHeader != null)
            webHeader.setVisibility(View.VISIBLE);
        if (txvPageTitle != null)
            txvPageTitle.setText(webTitle);
    }

    /**
     * This reads webView directly, so it must be called after binding.
     */
    public boolean hasBack(){
        return webView.hasBack();
    }

    @OnClick(R.id.back)
    public void onBack(View view){
        // The header button only steps back within web history and does nothing when there is
        // none.
        if (webView.hasBack())
            webView.webBack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the WeChat client: load the page the payment redirects to
        if (requestCode == 1){
            webView.loadUrl(redirect_url);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_web;
    }
}
