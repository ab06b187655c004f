/*
 * Shows the detail screen for one event: a header with banner, title, time and address, a two-page
 * pager with an HTML description and a comment list, and one submit button. initData builds the
 * pager views in code and calls loadData. loadData's work fetches the detail and posts results
 * back by key, and onUpdateView uses them to fill the header, refresh the comment adapter and
 * relabel the button. onSubmit sends guests to login, or opens the comment dialog, or joins or
 * leaves. Join and leave results show an overlay and reload the detail, and resData is the state
 * that the button logic, the adapters and onSubmit all share.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResActivity;
import cn.net.evvotor.bcapp.contract.res.ResComment;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.ui.fragments.BusyDialogFragment;
import cn.net.evvotor.bcapp.ui.fragments.CommentFragment;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.ui.ViewData;
import cn.net.evvotor.iframework.utils.ImageUtils;
import cn.net.evvotor.iframework.widgets.NestedScrollWebView;
import cn.net.evvotor.iframework.widgets.list.IFListView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

public class ActDetailActivity extends IFAsyncActivity {

    /**
     * Message keys that pair each result posted with next to its branch in onUpdateView; they only
     * need to differ from each other and from the base class keys such as ShowToast.
     */
    private static final int JoinCompleted = 803, LoadDetail = 738, LoadDetailCompleted = 961, LeaveCompleted = 804;
    NestedScrollWebView desc;
    RecyclerView comment;
    ItemAdapter adapter;
    @BindView(R.id.txvPageTitle)
    TextView txvPageTitle;
    @BindView(R.id.btnSubmit)
    TextView btnSubmit;
    @BindView(R.id.imgIcon)
    ImageView imgIcon;
    @BindView(R.id.txvActivity)
    TextView txvActivity;
    @BindView(R.id.txvTime)
    TextView txvTime;
    @BindView(R.id.txvPosition)
    TextView txvPosition;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.imgFlag)
    ImageView imgFlag;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.lnlPay)
    View lnlPay;
    @BindView(R.id.imgPayBlur)
    ImageView imgPayBlur;
    @BindView(R.id.imgResult)
    ImageView imgResult;
    @BindView(R.id.txvPayResult)
    TextView txvPayResult;
    @BindView(R.id.txvPayTip)
    TextView txvPayTip;
    /**
     * Id taken from the launching intent's "id" extra; the detail, join and leave requests all
     * send it.
     */
    String currentId;
    /**
     * Last loaded detail; it is null until the first successful load, which is why the button
     * logic, both adapters and onSubmit check it first.
     */
    ResActivity resData;

    @Override
    public int getContentViewId() {
        return R.layout.activity_act_detail;
    }

    @Override
    public void initData() {
        currentId = getIntent().getStringExtra("id");
        // The description page and the comment list are built here rather than in the layout, and
        // the pager adapter adds these same two instances as its pages.
        desc = new NestedScrollWebView(this);
        desc.getSettings().setJavaScriptEnabled(false);
        desc.setWebViewClient(new MyWebViewClient());
        comment = new RecyclerView(this);
        comment.setNestedScrollingEnabled(true);
        adapter = new ItemAdapter();
        comment.setLayoutManager(new LinearLayoutManager(this));
        comment.setAdapter(adapter);
        // The constructor takes the web view first, so page 0 is the description and page 1 is the
        // comments.
        this.viewPager.setAdapter(new TabPageAdapter(desc, comment));
        this.tabs.setupWithViewPager(viewPager);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The flag icon shows only on the description page, and the button is refreshed
                // because its label depends on the current page.
                if (i == 0) {
                    imgFlag.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    imgFlag.setVisibility(View.INVISIBLE);
                }
                checkSubmintButton();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        loadData();
    }

    private void loadData() {
        // The busy dialog is keyed by this activity's hash code, so the LoadDetailCompleted branch
        // can dismiss the same dialog.
        BusyDialogFragment.newInstance(hashCode()).onlyOneOpen(getSupportFragmentManager());
        doWaitWork(LoadDetailCompleted, () -> {
            // The token is sent only when logged in and null otherwise, so guests can still load
            // the detail.
            Result res = WebAPI.getActDetail(currentId, getSetting().isLogin() ? getSetting().getToken() : null);
            if (res.code == 200) {
                // LoadDetail is posted before LoadDetailCompleted. On failure only the toast and a
                // false completion are posted, so the previous resData and header stay as they
                // were.
                next(LoadDetail, res.data);
            } else {
                next(ShowToast, res.message);
            }
            next(LoadDetailCompleted, res.code == 200);
        });
    }

    @Override
    public void onUpdateView(ViewData data) {
        super.onUpdateView(data);
        if (data.getKey() == LoadDetail) {
            ResActivity res = data.getObj(null);
            if (res != null) {
                resData = res;
                // The content URL loads with JavaScript off, and MyWebViewClient decides how
                // tapped links are handled.
                desc.loadUrl(resData.ContentURL);
                txvActivity.setText(resData.Title);
                txvTime.setText(String.format("%s ~ %s", resData.StartDate, resData.EndDate));
                txvPosition.setText(resData.Address);
                Glide.with(this).load(resData.BannerUrl).into(imgIcon);
                // Comments arrive inside the detail, so the list is redrawn every time the detail
                // reloads, including after a comment is posted.
                adapter.notifyDataSetChanged();
                checkSubmintButton();
            }
        } else if (data.getKey() == JoinCompleted) {
            // Success and failure both reload the detail, so the button follows the server's
            // IsJoin after either outcome.
            if (data.getBool(false)) {
                showPayResult("报名成功", R.drawable.success);
                loadData();
            } else {
                showPayResult("报名失败", R.drawable.icon_faild);
                loadData();
            }
        } else if (data.getKey() == LeaveCompleted) {
            if (data.getBool(false)) {
                showPayResult("取消报名成功", R.drawable.success);
                loadData();
            } else {
                showPayResult("取消报名失败", R.drawable.icon_faild);
                loadData();
            }
        } else if (data.getKey() == LoadDetailCompleted) {
            // Only this key closes the busy dialog. Join and leave open no dialog themselves;
            // their loadData call opens one.
            BusyDialogFragment.newInstance(hashCode()).onlyDismiss();
        }
    }

    /**
     * On the comment page the button always reads as a dark comment action. On the description
     * page it follows resData: status 1 gives dark text and the join or cancel label for IsJoin 0
     * or not; 2, 3 and 4 give gray text, their own label and the disabled flag; any other status
     * keeps the join label, but gray and with the disabled flag. With resData still null on page
     * 0, nothing is changed.
     */
    private void checkSubmintButton() {
        if (viewPager.getCurrentItem() == 1) {
            this.btnSubmit.setText("评论");
            this.btnSubmit.setTextColor(0xFF030303);
        } else {
            if (resData != null) {
                if (resData.Status == 1) {
                    if (resData.IsJoin == 0) {
                        this.btnSubmit.setTextColor(0xFF030303);
                        this.imgFlag.setImageResource(R.drawable.flag);
                        this.btnSubmit.setText("我要报名");
                    } else {
                        this.btnSubmit.setText("取消报名");
                        this.btnSubmit.setTextColor(0xFF030303);
                        this.imgFlag.setImageResource(R.drawable.flag_disabled);
                    }
                } else if (resData.Status ==  2) {
                    this.btnSubmit.setText("报名已截至");
                    this.btnSubmit.setTextColor(0xFFA4AAB3);
                    this.imgFlag.setImageResource(R.drawable.flag_disabled);
                } else if (resData.Status == 3) {
                    this.btnSubmit.setText("进行中");
                    this.btnSubmit.setTextColor(0xFFA4AAB3);
                    this.imgFlag.setImageResource(R.drawable.flag_disabled);
                } else if (resData.Status == 4) {
                    this.btnSubmit.setText("已结束");
                    this.btnSubmit.setTextColor(0xFFA4AAB3);
                    this.imgFlag.setImageResource(R.drawable.flag_disabled);
                } else {
                    this.btnSubmit.setText("我要报名");
                    this.btnSubmit.setTextColor(0xFFA4AAB3);
                    this.imgFlag.setImageResource(R.drawable.flag_disabled);
                }
            }
        }
    }

    /**
     * Fills the result overlay with the icon and text and uses a blurred capture of the whole
     * window (blur argument 10) as its backdrop. The overlay stays visible until imgClose hides
     * it.
     */
    private void showPayResult(String tip, int iconRes) {
        this.lnlPay.setVisibility(View.VISIBLE);
        this.imgResult.setImageResource(iconRes);
        this.imgPayBlur.setImageBitmap(ImageUtils.blur(getWindow().getDecorView(), 10));
        txvPayResult.setText(tip);
    }

    @OnClick(R.id.imgClose)
    public void onCloseImage(View v) {
        this.lnlPay.setVisibility(View.GONE);
    }

    @OnClick(R.id.back)
    public void onBack(View v) {
        this.onBackPressed();
    }

    @OnClick(R.id.onSubmit)
    public void onSubmit(View v) {
        // Guests go to the login screen, whichever page is showing.
        if (!this.getSetting().isLogin()) {
            this.startActivity(new Intent(this, LoginActivity.class));
        } else {
            if (viewPager.getCurrentItem() == 1) {
                if (resData != null) {
                    // The comment dialog is given loadData as its callback, so the detail and its
                    // comments reload when it calls back.
                    CommentFragment.newInstance(resData.Id, () -> loadData()).onlyOneOpen(getSupportFragmentManager());
                }
            } else {
                if (resData != null) {
                    if (resData.Status == 1) {
                        if (resData.IsJoin == 0) {
                            // At status 1, IsJoin 0 joins and any other value leaves, and failures
                            // also toast the server message. Statuses 2 to 4 only toast, and any
                            // other status does nothing.
                            doWaitWork(JoinCompleted, () -> {
                                Result result = WebAPI.joinAct(currentId, getSetting().isLogin() ? getSetting().getToken() : null);
                                if (result.code != 200) {
                                    next(ShowToast, result.message);
                                }
                                next(JoinCompleted, result.code == 200);
                            });
                        } else {
                            doWaitWork(LeaveCompleted, () -> {
                                Result result = WebAPI.leaveAct(currentId, getSetting().isLogin() ? getSetting().getToken() : null);
                                if (result.code != 200) {
                                    next(ShowToast, result.message);
                                }
                                next(LeaveCompleted, result.code == 200);
                            });
                        }
                    } else if (resData.Status ==  2) {
                        Toast.makeText(this , "报名已截至", Toast.LENGTH_SHORT).show();
                    } else if (resData.Status == 3) {
                        Toast.makeText(this , "活动进行中", Toast.LENGTH_SHORT).show();
                    } else if (resData.Status == 4) {
                        Toast.makeText(this , "活动已结束", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Fixed two-page adapter over views created once. isViewFromObject compares by identity
     * because instantiateItem returns the page view itself as its key.
     */
    private class TabPageAdapter extends PagerAdapter {

        View listView, webView;

        public TabPageAdapter(View webView, View listView) {
            this.listView = listView;
            this.webView = webView;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "活动简介";
            } else {
                return "评论";
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == 0) {
                container.addView(this.webView, 0);
                return webView;
            }
            // Every position other than 0 is the comment list, inserted at index 1.
            container.addView(listView, 1);
            return listView;
        }
    }

    /**
     * Comment adapter that reads straight from resData.comments. With no comments it shows one
     * placeholder row instead of an empty list.
     */
    private class ItemAdapter extends RecyclerView.Adapter<IFListView.IFItemHolder> {

        @Override
        public IFListView.IFItemHolder onCreateViewHolder(ViewGroup parent, int type) {
            if (type == 0) {
                return new EmptyHolder(LayoutInflater.from(ActDetailActivity.this).inflate(R.layout.empty_comment, parent, false));
            }
            return new ItemHolder(LayoutInflater.from(ActDetailActivity.this).inflate(R.layout.item_comment, parent, false));
        }

        @Override
        public void onBindViewHolder(IFListView.IFItemHolder holder, int position) {
            holder.updateView(position);
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is a comment row and type 0 is the placeholder, matching getItemCount. With
            // resData or comments null, or an empty list, the count is 1 and that row is type 0.
            // With 3 comments, the count is 3 and every row is type 1.
            return (resData != null && resData.comments != null && resData.comments.size() != 0 ? 1 : 0);
        }

        @Override
        public int getItemCount() {
            return (resData != null && resData.comments != null && resData.comments.size() != 0 ? resData.comments.size() : 1);
        }
    }

    private class EmptyHolder extends IFListView.IFItemHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void updateView(int position) {

        }
    }

    private class ItemHolder extends IFListView.IFItemHolder {

        ImageView userIcon;
        TextView txvName, txvContent, txvTime;

        public ItemHolder(View itemView) {
            super(itemView);
            userIcon = itemView.findViewById(R.id.userIcon);
            txvName = itemView.findViewById(R.id.txvName);
            txvContent = itemView.findViewById(R.id.txvContent);
            txvTime = itemView.findViewById(R.id.txvTime);
        }

        @Override
        public void updateView(int position) {
            // Only reached for type 1 rows, so comments is non-empty and position is within it.
            ResComment item = resData.comments.get(position);
            if (item != null) {
                userIcon.setImageResource(R.drawable.default_avatar);
                txvName.setText(item.UserName);
                txvContent.setText(item.Comments);
                // Keeps the first 10 characters of the creation time, so a 19-character value
                // shows only its first 10; shorter values and null pass through unchanged.
                txvTime.setText(item.CreateTime != null && item.CreateTime.length() >= 10 ? item.CreateTime.substring(0, 10) : item.CreateTime);
            }
        }
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // mailto, geo and tel links go to another app through an ACTION_VIEW intent, and
            // returning true stops the WebView from loading them. Any other URL returns false, so
            // the WebView loads it itself.
            if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                ActDetailActivity.this.startActivity(intent);
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }
}
