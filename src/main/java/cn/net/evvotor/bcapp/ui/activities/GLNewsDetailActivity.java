/*
 * Shows a news article in a web view, with comment dialogs. initData loads the URL from the intent
 * and exposes WebInterface to page script as BCHelper, so the page can open the comment list. The
 * comment button opens a comment dialog, but sends users who are not logged in to LoginActivity
 * first. connectCache subscribes to the login user entry, and onCacheToView puts that user's icon
 * into userIcon. Both dialog fragments are created once and reused.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.view.LoginUser;
import cn.net.evvotor.bcapp.ui.fragments.CommentFragment;
import cn.net.evvotor.bcapp.ui.fragments.CommentListFragment;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.widgets.IFWebView;

public class GLNewsDetailActivity extends IFAsyncActivity {
    @BindView(R.id.txvPageTitle)
    TextView txvPageTitle;
    @BindView(R.id.webView)
    IFWebView webView;

    @BindView(R.id.userIcon)
    ImageView userIcon;

    String id;

    @Override
    public int getContentViewId() {
        return R.layout.activity_glnews_detail;
    }

    @Override
    public void initData() {
        // The article id from the list screen is used to create both comment fragments.
        id = getIntent().getStringExtra("id");
        txvPageTitle.setText(getIntent().getStringExtra("title"));
        webView.setEmptyLayoutId(R.layout.empty_webview);
        View empty = webView.getEmptyLayout();
        if (empty != null) {
            Button btnRefresh = empty.findViewById(R.id.btnRefresh);
            btnRefresh.setOnClickListener(v -> {
                webView.reloadUrl();
            });
        }
        webView.setUrl(getIntent().getStringExtra("url"));
        // Page script reaches cmtmorelist through this name, as BCHelper.cmtmorelist().
        webView.addWebInterface("BCHelper", new WebInterface());
    }

    @Override
    protected String[] connectCache() {
        return new String[]{LoginUser.Key};
    }

    @Override
    public void onCacheToView(String key, CacheData cacheData) {
        super.onCacheToView(key, cacheData);
        // Only the login user key updates the icon, and any other key goes only to the base
        // handler.
        if (LoginUser.Key.equals(key)) {
            cacheData.get(LoginUser.class).setImageView(userIcon);
        }
    }

    CommentFragment commentFragment;
    CommentListFragment commentListFragment;

    public class WebInterface {
        @JavascriptInterface
        public void cmtmorelist() {
            // The first call creates and shows the list dialog. Later calls show it again only
            // when it has no dialog or the dialog is hidden, so calls while it is open do nothing.
            if (commentListFragment == null) {
                commentListFragment = CommentListFragment.newInstance(id);
                commentListFragment.show(getSupportFragmentManager(), "commentList");
            } else if (commentListFragment.getDialog() == null || !commentListFragment.getDialog().isShowing()) {
                commentListFragment.show(getSupportFragmentManager(), "commentList");
            }
        }
    }

    @OnClick(R.id.back)
    public void onBack(View v) {
        onBackPressed();
    }

    @OnClick(R.id.viewComment)
    public void toComment(View v) {
        // A user who is not logged in is sent to login without opening the dialog, and must tap
        // again after logging in.
        if(!getSetting().isLogin()){
            startActivity(new Intent(this,LoginActivity.class));
            return;
        }
        if (commentFragment == null) {
            // The callback runs loadcmtlist() in the page so the page can refresh its comment
            // list. The callback is bound once, with the first fragment.
            commentFragment = CommentFragment.newInstance(id, () -> {
                webView.loadUrl("javascript:loadcmtlist()");
            });
            commentFragment.show(getSupportFragmentManager(), "comment");
        } else if (commentFragment.getDialog() == null || !commentFragment.getDialog().isShowing()) {
            commentFragment.show(getSupportFragmentManager(), "comment");
        }
    }
}
