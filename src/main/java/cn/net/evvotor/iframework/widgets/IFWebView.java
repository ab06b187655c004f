package cn.net.evvotor.iframework.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * A WebView with an error overlay. The page owner sees every URL the page navigates to through
 * {@link IWebHelper}.
 */
public class IFWebView extends FrameLayout {

    /**
     * Callbacks from the page to its owner.
     */
    public interface IWebHelper {
        /**
         * Called for every URL the page navigates to, custom schemes included.
         *
         * @return true if the URL was handled and the web view must not load it
         */
        boolean shouldOverrideUrlLoading(String url);

        /**
         * Called when the history changes, so {@link #hasBack()} may have changed.
         */
        void onWebBackChanged();
    }

    WebView webView;

    // container of the empty layout, laid over the page
    FrameLayout emptyLayout;

    // the inflated empty layout
    View emptyView;

    // the URL of the last setUrl, loaded again by reloadUrl
    String url;

    IWebHelper webHelper;

    public IFWebView(Context context) {
        super(context);
        init();
    }

    public IFWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IFWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        webView = new WebView(getContext());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyLayout = new FrameLayout(getContext());
        emptyLayout.setVisibility(View.GONE);
        addView(emptyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            // The WebResourceRequest overload calls this one by default, so every URL comes here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return webHelper != null && webHelper.shouldOverrideUrlLoading(url);
            }

            // Called for errors of the main frame only (also by the newer overload's default).
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (emptyView != null) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (webHelper != null) {
                    webHelper.onWebBackChanged();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webHelper != null) {
                    webHelper.onWebBackChanged();
                }
            }
        });
    }

    /**
     * Loads the page and remembers it for {@link #reloadUrl()}.
     */
    public void setUrl(String url) {
        this.url = url;
        loadUrl(url);
    }

    /**
     * Loads a URL, also a javascript: one. A null URL is ignored.
     */
    public void loadUrl(String url) {
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Hides the empty layout and loads the last {@link #setUrl(String)} again.
     */
    public void reloadUrl() {
        emptyLayout.setVisibility(View.GONE);
        loadUrl(url);
    }

    /**
     * Inflates the layout shown over the page when the page fails to load.
     */
    public void setEmptyLayoutId(int layoutRes) {
        emptyLayout.removeAllViews();
        emptyView = LayoutInflater.from(getContext()).inflate(layoutRes, emptyLayout, false);
        emptyLayout.addView(emptyView);
    }

    /**
     * The view inflated by {@link #setEmptyLayoutId(int)}, or null if none was set.
     */
    public View getEmptyLayout() {
        return emptyView;
    }

    public boolean hasBack() {
        return webView.canGoBack();
    }

    public void webBack() {
        webView.goBack();
    }

    public String getCurrentUrl() {
        return webView.getUrl();
    }

    /**
     * Makes obj reachable from the page's JavaScript as window.name.
     */
    public void addWebInterface(String name, Object obj) {
        webView.addJavascriptInterface(obj, name);
    }

    public void setWebHelper(IWebHelper webHelper) {
        this.webHelper = webHelper;
    }
}
