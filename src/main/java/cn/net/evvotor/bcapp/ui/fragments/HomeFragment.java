/*
 * Builds the home screen: a shortcut grid, an ad carousel, hot-activity cards, project cards and a
 * lifestyle row, and routes taps to other screens. initData installs the adapters for the grid and
 * the carousel, sizes the ad card and fetches an animated title image in the background, which
 * comes back through onUpdateView. onCacheToView receives cached data by key, keeps the lists the
 * adapters index into (shortcuts, ads) and rebuilds each section's child views, hiding a section
 * when its list is empty. Shortcut taps go through funClick, which checks login, records the visit
 * and then opens a native screen or a web page.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResBanner;
import cn.net.evvotor.bcapp.contract.res.ResGLLife;
import cn.net.evvotor.bcapp.contract.res.ResMainPageInfo;
import cn.net.evvotor.bcapp.contract.res.ResSarsMsg;
import cn.net.evvotor.bcapp.contract.res.ResShortcut;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.contract.view.AdvertData;
import cn.net.evvotor.bcapp.contract.view.GLLifeData;
import cn.net.evvotor.bcapp.contract.view.HomeData;
import cn.net.evvotor.bcapp.contract.view.HotAct;
import cn.net.evvotor.bcapp.contract.view.LoginUser;
import cn.net.evvotor.bcapp.contract.view.NavIconData;
import cn.net.evvotor.bcapp.contract.view.NoticeData;
import cn.net.evvotor.bcapp.contract.view.ReadSystemMsg;
import cn.net.evvotor.bcapp.ui.activities.ActActivity;
import cn.net.evvotor.bcapp.ui.activities.ActDetailActivity;
import cn.net.evvotor.bcapp.ui.activities.BuildingListActivity;
import cn.net.evvotor.bcapp.ui.activities.DevelopingActivity;
import cn.net.evvotor.bcapp.ui.activities.GHotelActivity;
import cn.net.evvotor.bcapp.ui.activities.GLLifeActivity;
import cn.net.evvotor.bcapp.ui.activities.GLNewsActivity;
import cn.net.evvotor.bcapp.ui.activities.LoginActivity;
import cn.net.evvotor.bcapp.ui.activities.MainActivity;
import cn.net.evvotor.bcapp.ui.activities.MyCarsActivity;
import cn.net.evvotor.bcapp.ui.activities.PayCostActivity;
import cn.net.evvotor.bcapp.ui.activities.PropertyActivity;
import cn.net.evvotor.bcapp.ui.activities.RepairActivity;
import cn.net.evvotor.bcapp.ui.activities.SignActivity;
import cn.net.evvotor.bcapp.ui.activities.SysMsgActivity;
import cn.net.evvotor.bcapp.ui.activities.WebActivity;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFBaseFragment;
import cn.net.evvotor.iframework.ui.ViewData;
import cn.net.evvotor.iframework.utils.CommonUtils;
import cn.net.evvotor.iframework.utils.TimeFormat;
import cn.net.evvotor.iframework.widgets.Banner;
import cn.net.evvotor.iframework.widgets.GridBanner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends IFBaseFragment {
    /**
     * Key that initData passes to next with the fetched title banner; onUpdateView matches on it.
     */
    private static final int KEY_HOME_GIF = 100;
    @BindView(R.id.adBar)
    Banner adBar;
    @BindView(R.id.adBarCard)
    CardView adBarCard;
    @BindView(R.id.funcBar)
    GridBanner funcBar;
    @BindView(R.id.bgActivities)
    View bgActivities;
    @BindView(R.id.activityLayout)
    LinearLayout activityLayout;
    @BindView(R.id.activityScrollView)
    View activityScrollView;

    @BindView(R.id.bgProject)
    View bgProject;
    @BindView(R.id.projectLayout)
    LinearLayout projectLayout;

    @BindView(R.id.bgGLLife)
    View bgGLLife;
    @BindView(R.id.glLifeLayout)
    LinearLayout glLifeLayout;
    @BindView(R.id.pageTitle)
    ImageView pageTitle;
    @BindView(R.id.msgRemind)
    ImageView msgRemind;

    /**
     * Last unread-message state received; both the LoginUser and ReadSystemMsg branches read it to
     * decide the badge, so the badge stays hidden until one has arrived.
     */
    ReadSystemMsg systemMsg;
    /**
     * Set by the NavIconData branch and read by index in the grid's updateView; it must be filled
     * before the grid binds cells.
     */
    List<ResShortcut> shortcuts;
    /**
     * Set by the AdvertData branch and read by position in the carousel's getView.
     */
    ArrayList<ResBanner> ads;
    ArrayList<ResMainPageInfo> notice;
    private ArrayList<ResSarsMsg.Data> sarsMsgs;

    @Override
    public void initData(HashMap<String, CacheData> caches) {
        // getView creates each cell with the shared funClick listener, and updateView binds
        // shortcuts at the given index and stores it as the view's tag, which funClick reads back.
        funcBar.setGridBanner(new GridBanner.IGridBanner() {
            @Override
            public void updateView(View v, int index) {
                ResShortcut res = shortcuts.get(index);
                v.setTag(res);
                TextView txv = v.findViewById(R.id.txv);
                ImageView img = v.findViewById(R.id.img);
                Glide.with(v)
                        .load(res.url)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .into(img);
                txv.setText(res.title);
            }

            @Override
            public View getView() {
                View view = View.inflate(getContext(), R.layout.sub_func, null);
                view.setOnClickListener(funClick);
                return view;
            }
        });
        adBar.setBannerListener(new Banner.IBanner() {
            @Override
            public View getView(View contentView, int position) {
                // A recycled contentView is reused; a new one is inflated only when none is passed
                // in.
                if (contentView == null) contentView = View.inflate(getContext(), R.layout.sub_ad, null);
                ImageView img = contentView.findViewById(R.id.img);
                ResBanner res = ads.get(position);
                contentView.setTag(res);
                Glide.with(HomeFragment.this)
                        .load(res.imageUrl)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .into(img);
                // The click reads the banner back from the tag instead of capturing res, so a
                // reused view opens whichever banner it currently shows.
                contentView.setOnClickListener(view -> {
                    ResBanner banner = (ResBanner) view.getTag();
                    startActivity(new Intent(getContext(), WebActivity.class)
                            .putExtra("tel", banner.tel)
                            .putExtra("telTitle", banner.telTitle)
                            .putExtra("clickTitle", banner.clickTitle)
                            .putExtra("type", WebActivity.TYPE_ACTIVITY)
                            .putExtra("title", banner.title)
                            .putExtra("url", banner.url));
                });
                return contentView;
            }

            @Override
            public void pageIndexChanged(int newPage) {

            }
        });
        // Both adapters are installed before the base class receives the cached data.
        super.initData(caches);
        // Waits until the card has a nonzero size, then removes itself so it runs once, and sets
        // height to width × 1.1 / 2; a 1000px-wide card becomes 550px tall.
        adBarCard.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (v.getWidth() > 0 && v.getHeight() >0) {
                    adBarCard.removeOnLayoutChangeListener(this);
                    int newHeight = (int) (v.getWidth() * 1.1 / 2);
                    ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = newHeight;
                        v.setLayoutParams(layoutParams);
                    }
                }
            }
        });
        // Runs in the background; only a 200 result with a non-empty list is used, only its first
        // entry, and only if it has an image URL, otherwise the default title stays.
        doWork(() -> {
            Result<ArrayList<ResBanner>> resBanners = WebAPI.getHomeGif();
            if (resBanners.code == 200 && resBanners.data != null && resBanners.data.size() != 0) {
                ResBanner gif = resBanners.data.get(0);
                if (!TextUtils.isEmpty(gif.imageUrl)) {
                    next(KEY_HOME_GIF, gif);
                }
            }
        });
    }


    /**
     * Handles taps on shortcut cells; cells without a tag are ignored.
     */
    View.OnClickListener funClick = view -> {
        if (view.getTag() != null) {
            ResShortcut resShortcut = (ResShortcut) view.getTag();
            //0 普通 1 需要用户登录才能看
            if ("1".equals(resShortcut.loginStatus) && !getSetting().isLogin()) {
                startActivity(new Intent(getContext(), LoginActivity.class));
                return;
            }
            // Records the visit; keys 1 to 5 and 7 send an empty link, 6, 8, 10, 11 and 13 send
            // the shortcut's link, and keys 9, 12 or any other are not recorded.
            switch (resShortcut.key) {
                case "1":
                    doWork(() -> WebAPI.addRecord("", "生活缴费", getSetting().getToken()));
                    break;
                case "2":
                    doWork(() -> WebAPI.addRecord("", "智慧停车", getSetting().getToken()));
                    break;
                case "3":
                    doWork(() -> WebAPI.addRecord("", "物业报修", getSetting().getToken()));
                    break;
                case "4":
                    doWork(() -> WebAPI.addRecord("", "绿地优品", getSetting().getToken()));
                    break;
                case "5":
                    doWork(() -> WebAPI.addRecord("", "绿地酒店", getSetting().getToken()));
                    break;
                case "6":
                    doWork(() -> WebAPI.addRecord(resShortcut.linkUrl, "绿地好房", getSetting().getToken()));
                    break;
                case "7":
                    doWork(() -> WebAPI.addRecord("", "绿地新闻", getSetting().getToken()));
                    break;
                case "8":
                    doWork(() -> WebAPI.addRecord(resShortcut.linkUrl, "58到家精选", getSetting().getToken()));
                    break;
                case "10":
                    doWork(() -> WebAPI.addRecord(resShortcut.linkUrl, "旅游出行", getSetting().getToken()));
                    break;
                case "11":
                    doWork(() -> WebAPI.addRecord(resShortcut.linkUrl, "企业服务", getSetting().getToken()));
                    break;
                case "13":
                    doWork(() -> WebAPI.addRecord(resShortcut.linkUrl, "物业缴费", getSetting().getToken()));
                    break;
            }
            // A shortcut with a link always opens as a web page, whatever its key; the native
            // screens below are used only when the link is empty.
            if (TextUtils.isEmpty(resShortcut.linkUrl)) {
                switch (resShortcut.key) {
                    case "1":
                        startActivity(new Intent(getContext(), PayCostActivity.class));
                        break;
                    case "2":
                        startActivity(new Intent(getContext(), MyCarsActivity.class));
                        break;
                    case "3":
                        startActivity(new Intent(getContext(), RepairActivity.class)
                                .putExtra("title", resShortcut.title));
                        break;
                    case "7":
                        startActivity(new Intent(getContext(), GLNewsActivity.class)
                                .putExtra("title", resShortcut.title));
                        break;
                    // Keys 4 and 8 with no link open nothing.
                    case "4":
                        break;
                    case "5":
                        startActivity(new Intent(getContext(), GHotelActivity.class));
                        break;
                    case "8":
                        break;
                    case "6":
                        startActivity(new Intent(getContext(), BuildingListActivity.class));
                        break;
                    case "9":
                        if (getActivity() != null && getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).toDoorCard();
                        }
                        break;
                    case "12":
                        startActivity(new Intent(getContext(), SignActivity.class));
                        break;
                    case "13":
                        startActivity(new Intent(getContext(), PropertyActivity.class));
                        break;
                    // Any unlisted key without a link opens the placeholder screen with the
                    // shortcut's title.
                    default:
                        startActivity(new Intent(getContext(), DevelopingActivity.class)
                                .putExtra("title", resShortcut.title));
                        break;
                }
            } else {
                // webBack is true only for keys 8, 10 and 11.
                startActivity(new Intent(getContext(), WebActivity.class)
                        .putExtra("url", resShortcut.linkUrl)
                        .putExtra("title", resShortcut.title)
                        .putExtra("webBack", "8".equals(resShortcut.key) || "10".equals(resShortcut.key) || "11".equals(resShortcut.key)));
            }
        }
    };

    @Override
    public void onCacheToView(String key, CacheData data) {
        // The badge shows only when logged in and the last received message state has unread
        // messages.
        if (LoginUser.Key.equals(key)) {
            if (!getSetting().isLogin()) {
                msgRemind.setVisibility(View.INVISIBLE);
            } else {
                msgRemind.setVisibility(systemMsg != null && systemMsg.hasUnReadMsg() ?
                        View.VISIBLE : View.INVISIBLE);
            }
        } else if (NavIconData.Key.equals(key)) {
            NavIconData navIconData = data.get(NavIconData.class);
            shortcuts = navIconData.getTopNavIcon();
            // The grid count is the number of entries with itemType 0; a null or empty list sets
            // it to 0. For example, five shortcuts with two of itemType 1 give a count of 3.
            if (shortcuts != null && shortcuts.size() > 0) {
                ArrayList<ResShortcut> temps = new ArrayList<>();
                for (ResShortcut shortcut : shortcuts) {
                    if (shortcut.itemType == 0) {
                        temps.add(shortcut);
                    }
                }
                funcBar.setCount(temps.size());
            } else {
                funcBar.setCount(0);
            }
        } else if (HomeData.Key.equals(key)) {
            //do nothing
        } else if (NoticeData.Key.equals(key)) {
            // Notices are read only while sarsMsgs is null; a missing NoticeData returns without
            // change.
            if (sarsMsgs == null) {
                NoticeData noticeData = data.get(NoticeData.class);
                if (noticeData == null) return;
                notice = noticeData.getNotice();
            }
        } else if (ReadSystemMsg.Key.equals(key)) {
            // Same visibility rule as the LoginUser branch, applied to the newly received state.
            systemMsg = data.get(ReadSystemMsg.class);
            msgRemind.setVisibility(getSetting().isLogin() ?
                    (systemMsg != null && systemMsg.hasUnReadMsg() ? View.VISIBLE : View.INVISIBLE) : View.INVISIBLE);
        } else if (HotAct.Key.equals(key)) {
            HotAct hotAct = data.get(HotAct.class);
            ArrayList<ResMainPageInfo> hots = hotAct.getHots();
            // Old cards are removed first so repeated deliveries do not stack duplicates.
            activityLayout.removeAllViews();
            if (hots != null && hots.size() > 0) {
                bgActivities.setVisibility(View.VISIBLE);
                activityScrollView.setVisibility(View.VISIBLE);
                for (ResMainPageInfo res : hots) {
                    View view = View.inflate(getContext(), R.layout.sub_act, null);
                    // Each card is 186dp wide; at density 2.0 that is 372px.
                    LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams((int) (186 * getResources().getDisplayMetrics().density)
                            , ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The child count before addView equals this card's index, so the first card
                    // gets a 15dp left margin and the last a 15dp right margin; with three items,
                    // card 0 gets left and card 2 gets right. With a single item only the left
                    // margin is set, because the checks are else-if.
                    if (activityLayout.getChildCount() == 0) {
                        lP.leftMargin = (int) (15 * getResources().getDisplayMetrics().density);
                    } else if (activityLayout.getChildCount() == hots.size() - 1) {
                        lP.rightMargin = (int) (15 * getResources().getDisplayMetrics().density);
                    }
                    view.setLayoutParams(lP);
                    ImageView img = view.findViewById(R.id.img);
                    TextView txvTitle = view.findViewById(R.id.txvTitle);
                    TextView txvAddress = view.findViewById(R.id.txvAddress);
                    TextView txvTime = view.findViewById(R.id.txvTime);
                    Glide.with(this).load(res.homeUrl).into(img);
                    txvTitle.setText(res.title);
                    // Addresses longer than three characters keep the first three plus "...", so
                    // "ABCDE" shows "ABC..."; null shows empty.
                    txvAddress.setText(res.Address == null ? "" : res.Address.length() > 3 ? res.Address.substring(0, 3) + "..." : res.Address);
                    // Reformats startDate from a year-month-day pattern into a month/day label.
                    String tempTime = TimeFormat.getString("yyyy-MM-dd", "M月d日 开始", res.startDate);
                    txvTime.setText(tempTime);
                    activityLayout.addView(view);
                    view.setOnClickListener(itemV -> {
                        // Opens the activity detail by its id.
                        if (res != null) {
                            startActivity(new Intent(getContext(), ActDetailActivity.class).putExtra("id", res.id));
                        }
                    });
                }
            } else {
                bgActivities.setVisibility(View.GONE);
                activityScrollView.setVisibility(View.GONE);
            }
        } else if (AdvertData.Key.equals(key)) {
            AdvertData advertData = data.get(AdvertData.class);
            // The carousel count follows the new ad list size.
            ads = advertData.getHomeAd();
            adBar.setCount(ads.size());
            ArrayList<ResBanner> actAds = advertData.getActAd();
            projectLayout.removeAllViews();
            if (actAds != null && actAds.size() > 0) {
                bgProject.setVisibility(View.VISIBLE);
                // Card height is 94dp and spacing 10dp, with a corner radius of half the spacing;
                // at density 3.0 that gives 282px, 30px and 15px.
                int actH = (int) (94 * getResources().getDisplayMetrics().density);
                int margin = (int) (10 * getResources().getDisplayMetrics().density);
                for (ResBanner res : actAds) {
                    CardView cardView = new CardView(getContext());
                    ImageView img = new ImageView(getContext());
                    cardView.addView(img);
                    cardView.setRadius(margin / 2);
                    cardView.setCardElevation(0f);
                    cardView.setPreventCornerOverlap(true);
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Taps on a card with no URL do nothing.
                    img.setOnClickListener(view -> {
                        if (res == null || TextUtils.isEmpty(res.url)) return;
                        startActivity(new Intent(getContext(), WebActivity.class)
                                .putExtra("tel", res.tel)
                                .putExtra("telTitle", res.telTitle)
                                .putExtra("clickTitle", res.clickTitle)
                                .putExtra("type", WebActivity.TYPE_ACTIVITY)
                                .putExtra("title", res.title)
                                .putExtra("url", res.url));                    });
                    LinearLayout.LayoutParams cardLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, actH);
                    cardLP.leftMargin = margin;
                    cardLP.rightMargin = margin;
                    // The first card gets half the spacing on top and every later card the full
                    // spacing; only the last card, found by child count before addView, gets a
                    // bottom margin.
                    cardLP.topMargin = projectLayout.getChildCount() == 0 ? margin / 2 : margin;
                    if (projectLayout.getChildCount() == actAds.size() - 1) {
                        cardLP.bottomMargin = margin;
                    }
                    cardView.setLayoutParams(cardLP);
                    projectLayout.addView(cardView);
                    Glide.with(img).load(res.imageUrl).into(img);
                }
            } else {
                bgProject.setVisibility(View.GONE);
            }
        } else if (GLLifeData.Key.equals(key)) {
            // A null GLLifeData leaves the section as it was.
            GLLifeData glLifeData = data.get(GLLifeData.class);
            if (glLifeData != null) {
                ArrayList<ResGLLife> glLife = glLifeData.getGLLife();
                glLifeLayout.removeAllViews();
                if (glLife != null && glLife.size() > 0) {
                    bgGLLife.setVisibility(View.VISIBLE);
                    for (ResGLLife res : glLife) {
                        View view = View.inflate(getContext(), R.layout.item_gl_life, null);
                        // Width 0 with weight 1 splits the row equally; four items each take a
                        // quarter.
                        LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lP.weight = 1;
                        view.setLayoutParams(lP);
                        ImageView img = view.findViewById(R.id.img);
                        TextView txvTitle = view.findViewById(R.id.txvTitle);
                        Glide.with(this).load(res.imgUrl).into(img);
                        txvTitle.setText(res.title);
                        glLifeLayout.addView(view);
                        // The listener is on the inner card view, and taps are ignored when there
                        // is no detail URL.
                        view.findViewById(R.id.card).setOnClickListener(itemV -> {
                            if (res == null || TextUtils.isEmpty(res.detailUrl)) return;
                            startActivity(new Intent(getContext(), WebActivity.class)
                                    .putExtra("tel", res.tel)
                                    .putExtra("telTitle", res.telTitle)
                                    .putExtra("clickTitle", res.clickTitle)
                                    .putExtra("type", WebActivity.TYPE_ACTIVITY)
                                    .putExtra("title", res.title)
                                    .putExtra("url", res.detailUrl));
                        });
                    }
                } else {
                    bgGLLife.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onUpdateView(ViewData data) {
        super.onUpdateView(data);
        // Only the title-banner result from initData is handled here.
        if (data.getKey() == KEY_HOME_GIF) {
            ResBanner gif = data.getObj(null);
            if (gif == null) return;
            ViewGroup.LayoutParams layoutParams = pageTitle.getLayoutParams();
            // The title image is widened to 220dp before loading; if the GIF fails, the default
            // logo drawable is shown.
            layoutParams.width = CommonUtils.dip2px(getContext(), 220);
            pageTitle.setLayoutParams(layoutParams);
            Glide.with(this).asGif()
                    .load(gif.imageUrl)
                    .apply(new RequestOptions()
                            .error(R.drawable.top_logo))
                    .into(pageTitle);
            // A click target is set only when the banner has a URL; otherwise the title gets no
            // listener.
            if (TextUtils.isEmpty(gif.url)) return;
            pageTitle.setOnClickListener(view -> startActivity(new Intent(getContext(), WebActivity.class).putExtra("url", gif.url)));
        }
    }

    @OnClick({R.id.txvActList})
    public void onActList(View view) {
        startActivity(new Intent(getContext(), ActActivity.class).putExtra("title", "热门活动"));
    }

    @OnClick(R.id.txvGLLifeList)
    public void onGLLifeList(View view) {
        startActivity(new Intent(getContext(), GLLifeActivity.class).putExtra("title", "绿地生活荟"));
    }

    @OnClick(R.id.msgContainer)
    public void onSysMsg(View view) {
        // Logged-out users are sent to login instead of the message list.
        if (getSetting().isLogin()) {
            startActivity(new Intent(getContext(), SysMsgActivity.class));
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_home;
    }
}
