/*
 * Shows the launch screen and decides how the app opens. initData leaves at once if the main
 * screen is already running. Otherwise it starts one background job that loads adverts and
 * navigation icons into the shared cache, records activity for a signed-in user, and keeps up to
 * five SARS messages. Each cache update comes back through onCacheToView, which draws the splash
 * ad and preloads the icon images. Users whose last run version is below 211 page through four
 * welcome images, and the rest see the ad with a three-second skip countdown. Every exit path
 * opens MainActivity and passes the messages as JSON under sarsMsgList.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.BCApp;
import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResBanner;
import cn.net.evvotor.bcapp.contract.res.ResSarsMsg;
import cn.net.evvotor.bcapp.contract.res.ResShortcut;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.contract.view.AdvertData;
import cn.net.evvotor.bcapp.contract.view.NavIconData;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.widgets.Banner;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;

@SuppressWarnings("FieldCanBeLocal")
public class SplashActivity extends IFAsyncActivity{
    @BindView(R.id.welcome)
    Banner          welcome;
    @BindView(R.id.skip)
    Button          skip;
    @BindView(R.id.imgAd)
    ImageView       imgAd;

    /**
     * Splash advert taken from the cache. It stays null until AdvertData arrives, and onAd does
     * nothing while it is null or has no url.
     */
    ResBanner ad;

    /**
     * Four pages. The length sets the welcome page count and makes position 3 the page that
     * finishes the welcome flow.
     */
    int[] welcomeImages = {R.drawable.welcome1,R.drawable.welcome2,R.drawable.welcome3,R.drawable.welcome4};

    /**
     * Seconds elapsed in the countdown, running from 0 to 3.
     */
    int adTime= 0;
    /**
     * Set once the ad is opened, so the countdown does not start MainActivity a second time.
     */
    boolean toAdView = false;
    /**
     * Set by the background job only when the API returns a non-empty list. It stays null
     * otherwise, or while the job is still running, and in that case the sarsMsgList extra is
     * null.
     */
    private ArrayList<ResSarsMsg.Data> sarsMsgs;

    @Override
    public int getContentViewId() {
        return R.layout.activity_splash;
    }

    @Override
    protected String[] connectCache() {
        // Subscribes to both keys, and their updates arrive in onCacheToView.
        return new String[]{AdvertData.Key, NavIconData.Key};
    }

    @Override
    public void onCacheToView(String key, CacheData data) {
        super.onCacheToView(key, data);
        if (AdvertData.Key.equals(key)) {
            AdvertData adverts = data.get(AdvertData.class);
            if (adverts != null) {
                ad = adverts.getSplashAd();
               // The image is loaded only when a url is present; otherwise imgAd is left
               // unchanged.
               if (ad != null && !TextUtils.isEmpty(ad.imageUrl))
                   Glide.with(imgAd).load(ad.imageUrl).into(imgAd);
            }
        } else if (NavIconData.Key.equals(key)) {
            NavIconData navData = data.get(NavIconData.class);
            if (navData != null) {
                ArrayList<ResShortcut> icons = navData.getNavIcons();
               if (icons != null && icons.size() > 0) {
                    for (ResShortcut icon : icons)
                        Glide.with(getApplicationContext()).load(icon.url).preload();
               }
            }
        }
    }

    @Override
    public void initData() {
        // When the main screen is already running, the splash closes without fetching or showing
        // anything.
        if (BCApp.MainActivityRunning){
            onBackPressed();
            return;
        }
        // All network calls run inside this job. Each result is used only on code 200, so a failed
        // call leaves its cache untouched.
        doWork(()->{
            Result<ArrayList<ResBanner>> result = WebAPI.getAdvert();
            if (result.code == 200) {
                AdvertData adverts = new AdvertData();
                adverts.setAds(result.data);
                dispatchCache(adverts);
            }
            if (getSetting().isLogin()) {
                WebAPI.addVitality(getSetting().getToken());
            }

            NavIconData navData = new NavIconData();
            Result<ArrayList<ResShortcut>> iconResult = WebAPI.getIconList();
            if (iconResult.code == 200) {
                navData.setNavIcons(iconResult.data);
                dispatchCache(navData);
            }

            // Asks for page 1 with 5 items, and the list is kept only if it is non-empty.
            Result<ResSarsMsg> sarsResult = WebAPI.getSarsMsgList(1,5);
            if (sarsResult.code == 200 && sarsResult.data != null && sarsResult.data.list != null && sarsResult.data.list.size()>0)
                sarsMsgs = sarsResult.data.list;

        });

        // A first run, or a run after a version below 211, shows the welcome pager. The ad and
        // skip button stay hidden until a later launch.
        if (getSetting().getLastRunVersion() < 211) {
            imgAd.setVisibility(View.INVISIBLE);skip.setVisibility(View.INVISIBLE);
            welcome.setVisibility(View.VISIBLE);
            welcome.setBannerListener(new Banner.IBanner() {
                @Override
                public View getView(View tempView, int position) {
                    View view = tempView;
                    // The layout is chosen only when a new view is inflated. A supplied tempView
                    // is reused and only its image is replaced.
                    if (view == null){
                        if (position == welcomeImages.length-1) {
                            view = View.inflate(SplashActivity.this, R.layout.sub_welcome4, null);
                            view.setOnClickListener((v)->{
                                // Storing 211 makes every later launch take the ad branch.
                                getSetting().setLastRunVersion(211);
                                startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtra("sarsMsgList",sarsMsgs == null? null: new Gson().toJson(sarsMsgs)));
                                finish();
                            });
                        }
                        else
                            view = View.inflate(SplashActivity.this, R.layout.sub_welcome, null);
                    }

                    ((ImageView) view.findViewById(R.id.img)).setImageResource(welcomeImages[position]);
                    return view;
                }

                @Override
                public void pageIndexChanged(int pageIndex) {
                }
            });
            welcome.setCount(welcomeImages.length);
        } else {
            imgAd.setVisibility(View.VISIBLE);
            skip.setVisibility(View.VISIBLE);
            welcome.setVisibility(View.INVISIBLE);
            // Resetting to 0 makes the countdown start from 3.
            adTime = 0;
            doSkip();
        }
    }

    /**
     * Reschedules itself every 1000 ms. The label shows 3, then 2, then 1. At adTime 3 it opens
     * MainActivity, unless the ad was already opened or skip already left.
     */
    private void doSkip() {
        // Three delayed calls of 1000 ms each pass before this branch runs, about three seconds
        // after launch.
        if (adTime >= 3){
            // isFinishing is true after onSkip has already called finish, so MainActivity is not
            // opened twice.
            if (!toAdView && !isFinishing()) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtra("sarsMsgList",sarsMsgs == null? null: new Gson().toJson(sarsMsgs)));
                finish();
            }
        }else {
            skip.setText(String.format("%d 跳过", 3-adTime));
            skip.postDelayed(()->{
                adTime++;
                doSkip();
            },1000);
        }
    }

    @OnClick(R.id.skip)
    public void onSkip(View view) {
        // Skip leaves at once without waiting for the countdown. The pending callback then finds
        // the activity finishing.
        startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtra("sarsMsgList",sarsMsgs == null? null: new Gson().toJson(sarsMsgs)));
        finish();
    }

    @OnClick(R.id.imgAd)
    public void onAd(View view) {
        if (ad!= null && !TextUtils.isEmpty(ad.url) && !toAdView){
            // Set before anything starts, so a countdown tick that runs afterwards sees it and
            // does nothing.
            toAdView = true;
            // MainActivity starts first and WebActivity second, so the web page sits above it and
            // going back returns to the main screen.
            startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtra("sarsMsgList",sarsMsgs == null? null: new Gson().toJson(sarsMsgs)));
            startActivity(new Intent(SplashActivity.this, WebActivity.class).putExtra("tel",ad.tel).putExtra("telTitle",ad.telTitle).putExtra("clickTitle",ad.clickTitle).putExtra("type", WebActivity.TYPE_ACTIVITY).putExtra("url", ad.url).putExtra("title",ad.title));
            finish();
        }
    }
}
