/*
 * Drives the content screens under Robolectric against StubBackend, which is started once for the
 * class. The screens covered are activities with their sign-up and comments, news and comment
 * paging, life cards, notices, system messages, buildings, hotels, web pages and property
 * services. The tall screen qualifier lets lists lay out more rows at once, so more rows are bound
 * without scrolling. Each test first sets its own login state, logging out or logging in a new or
 * seeded account, because the server's data and the stored session carry over between tests.
 * Results are read from views found by their text, from the intents the screens started, WebView
 * shadows and toasts, from pages fetched straight from the server, and from the server's JSON
 * logs.
 */
package cn.net.evvotor.bcapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;


import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.net.evvotor.bcapp.config.ServiceAddress;
import cn.net.evvotor.bcapp.ui.activities.ActActivity;
import cn.net.evvotor.bcapp.ui.activities.ActDetailActivity;
import cn.net.evvotor.bcapp.ui.activities.BuildingListActivity;
import cn.net.evvotor.bcapp.ui.activities.DevelopingActivity;
import cn.net.evvotor.bcapp.ui.activities.GHotelActivity;
import cn.net.evvotor.bcapp.ui.activities.GHotelDetailActivity;
import cn.net.evvotor.bcapp.ui.activities.GLLifeActivity;
import cn.net.evvotor.bcapp.ui.activities.GLNewsActivity;
import cn.net.evvotor.bcapp.ui.activities.GLNewsDetailActivity;
import cn.net.evvotor.bcapp.ui.activities.LoginActivity;
import cn.net.evvotor.bcapp.ui.activities.MainActivity;
import cn.net.evvotor.bcapp.ui.activities.MessageDetailActivity;
import cn.net.evvotor.bcapp.ui.activities.NoticeActivity;
import cn.net.evvotor.bcapp.ui.activities.NoticeTabActivity;
import cn.net.evvotor.bcapp.ui.activities.PayCostActivity;
import cn.net.evvotor.bcapp.ui.activities.PropertyActivity;
import cn.net.evvotor.bcapp.ui.activities.SysMsgActivity;
import cn.net.evvotor.bcapp.ui.activities.WebActivity;
import cn.net.evvotor.bcapp.ui.fragments.BuildingListFragment;
import cn.net.evvotor.bcapp.ui.fragments.CommentFragment;
import cn.net.evvotor.bcapp.ui.fragments.CommentListFragment;
import cn.net.evvotor.bcapp.ui.fragments.RemindFragment;
import cn.net.evvotor.bcapp.ui.fragments.WebFragment;
import cn.net.evvotor.bcapp.ui.samples.SampleListFragment;

import static cn.net.evvotor.bcapp.TestUi.idle;
import static cn.net.evvotor.bcapp.TestUi.started;
import static cn.net.evvotor.bcapp.TestUi.tap;
import static cn.net.evvotor.bcapp.TestUi.waitFor;
import static cn.net.evvotor.bcapp.TestUi.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** N1-N9: activities, news, life, notices, system messages, buildings, hotels, web pages, property services. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ContentTest {
    /**
     * Password given to the fresh accounts these tests create.
     */
    private static final String PASSWORD = "abc123";
    /**
     * Base address of the content pages; each item's page is this plus its id and .html, and
     * served() fetches the same addresses from the server.
     */
    private static final String PAGE = "https://content-api.example/CommonData/page/";

    @BeforeClass
    public static void server() throws Exception {
        StubBackend.start();
    }

    /** N1: the hot list opens an activity; joining and leaving show in the button and in "my activities". */
    @Test
    public void joinAndLeaveAnActivity() throws Exception {
        // A fresh account has joined nothing, so "my activities" starts empty and the button
        // offers to join.
        TestAccounts.logIn(TestAccounts.newAccount(PASSWORD), PASSWORD);
        ActActivity hot = open(ActActivity.class, new Intent().putExtra("title", "热门活动"));
        waitFor(() -> withText(root(hot), "冬季义诊") != null);
        // The hot list holds seven activities; the one tapped has the id act-3.
        assertEquals(7, rows(hot.findViewById(R.id.listView)).getAdapter().getItemCount());
        tap(withText(root(hot), "冬季义诊"));
        Intent opened = started(hot, ActDetailActivity.class);
        assertEquals("act-3", opened.getStringExtra("id"));

        // The detail is built from the started intent, so it loads by the id extra.
        ActDetailActivity detail = Robolectric.buildActivity(ActDetailActivity.class, opened).setup().get();
        TextView button = detail.findViewById(R.id.btnSubmit);
        // The join label appears once the detail has loaded; until then the button text cannot be
        // relied on.
        waitFor(() -> "我要报名".contentEquals(button.getText()));
        assertEquals("社区服务中心", text(detail, R.id.txvPosition));
        // The description is a web page inside the pager, at PAGE plus the id.
        assertEquals(PAGE + "act-3.html", shadowOf(web(detail.findViewById(R.id.viewPager))).getLastLoadedUrl());
        tap(detail.findViewById(R.id.onSubmit));
        waitFor(() -> "取消报名".contentEquals(button.getText()));
        assertEquals("报名成功", text(detail, R.id.txvPayResult));
        // A new list screen is opened each time so it reads the server's current sign-ups rather
        // than an earlier load.
        ActActivity mine = open(ActActivity.class, new Intent().putExtra("isMy", true).putExtra("title", "我的活动"));
        waitFor(() -> withText(root(mine), "冬季义诊") != null);
        assertEquals(1, rows(mine.findViewById(R.id.listView)).getAdapter().getItemCount());

        tap(detail.findViewById(R.id.onSubmit));
        waitFor(() -> "我要报名".contentEquals(button.getText()));
        assertEquals("取消报名成功", text(detail, R.id.txvPayResult));
        ActActivity none = open(ActActivity.class, new Intent().putExtra("isMy", true).putExtra("title", "我的活动"));
        // An item count of 0 also holds before loading, so the test waits until the adapter is set
        // and the empty layout is shown.
        waitFor(() -> rows(none.findViewById(R.id.listView)).getAdapter() != null
                && none.findViewById(cn.net.evvotor.iframework.R.id.iflistview_emptyLayout).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(none.findViewById(R.id.listView)).getAdapter().getItemCount());
    }

    /** N1: an empty comment is not sent; a written one is posted and shows in the comments tab. */
    @Test
    public void commentOnAnActivity() throws Exception {
        // The phone number is kept to check how the nameless author is displayed.
        String phone = TestAccounts.newAccount(PASSWORD);
        TestAccounts.logIn(phone, PASSWORD);
        ActDetailActivity detail = open(ActDetailActivity.class, new Intent().putExtra("id", "act-1"));
        TextView button = detail.findViewById(R.id.btnSubmit);
        waitFor(() -> "我要报名".contentEquals(button.getText()));
        // the seeded comments, the newest first
        assertNotNull(withText(root(detail), "带孩子一起去看"));
        // Switching to the comments tab turns the submit button into a comment button, which opens
        // the comment dialog.
        tap(withText(root(detail), "评论"));
        assertEquals("评论", button.getText().toString());
        tap(detail.findViewById(R.id.onSubmit));
        CommentFragment comment = dialog(detail, CommentFragment.class);

        // An empty comment must neither close the dialog nor raise a toast, so the toast count is
        // taken before the tap.
        int toasts = ShadowToast.shownToastCount();
        tap(comment.getView().findViewById(R.id.txvSubmit));
        assertTrue(comment.getDialog().isShowing());
        assertEquals(toasts, ShadowToast.shownToastCount());

        ((EditText) comment.getView().findViewById(R.id.edtComment)).setText("周末一定去");
        tap(comment.getView().findViewById(R.id.txvSubmit));
        waitFor(() -> withText(root(detail), "周末一定去") != null);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // After a successful post the dialog fragment is removed.
        assertFalse(comment.isAdded());
        // a resident without a name is shown by the masked phone
        assertNotNull(withText(root(detail), phone.substring(0, 3) + "****" + phone.substring(7)));
    }

    /** N1: a full activity takes nobody more; logged out, signing up asks for the login first. */
    @Test
    public void aFullActivityTakesNobodyMore() throws Exception {
        TestAccounts.logOut();
        // The same intent serves both the logged-out screen and the logged-in one.
        Intent intent = new Intent(app(), ActDetailActivity.class).putExtra("id", "act-7");
        ActDetailActivity anonymous = Robolectric.buildActivity(ActDetailActivity.class, intent).setup().get();
        TextView anonymousButton = anonymous.findViewById(R.id.btnSubmit);
        waitFor(() -> "我要报名".contentEquals(anonymousButton.getText()));
        tap(anonymous.findViewById(R.id.onSubmit));
        // Logged out, the sign-up tap opens the login screen instead of calling the server.
        started(anonymous, LoginActivity.class);

        TestAccounts.logIn(TestAccounts.newAccount(PASSWORD), PASSWORD);
        // A new screen is built after login, so it starts with the logged-in session.
        ActDetailActivity detail = Robolectric.buildActivity(ActDetailActivity.class, intent).setup().get();
        TextView button = detail.findViewById(R.id.btnSubmit);
        waitFor(() -> "我要报名".contentEquals(button.getText()));
        tap(detail.findViewById(R.id.onSubmit));
        // act-7 is full: the result reads as failed, the toast gives the reason, and the button
        // returns to offering sign-up.
        waitFor(() -> "报名失败".equals(text(detail, R.id.txvPayResult)));
        assertEquals("名额已满", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "我要报名".contentEquals(button.getText()));
    }

    /** N2: a news article is its page; logged out, commenting asks for the login; a comment is posted and listed. */
    @Test
    public void commentOnAnArticle() throws Exception {
        // Logged out, the article still opens; only commenting needs the login.
        TestAccounts.logOut();
        GLNewsActivity news = open(GLNewsActivity.class, new Intent().putExtra("title", "新闻"));
        waitFor(() -> withText(root(news), "社区新闻第12期") != null);
        tap(withText(root(news), "社区新闻第12期"));
        Intent opened = started(news, GLNewsDetailActivity.class);
        assertEquals("news-12", opened.getStringExtra("id"));

        GLNewsDetailActivity article = Robolectric.buildActivity(GLNewsDetailActivity.class, opened).setup().get();
        WebView page = web(article.findViewById(R.id.webView));
        assertEquals(PAGE + "news-12.html", shadowOf(page).getLastLoadedUrl());
        // The page the WebView was given is fetched directly, which confirms the server serves
        // that article.
        assertTrue(served(PAGE + "news-12.html").contains("本期社区新闻摘要12"));
        tap(article.findViewById(R.id.viewComment));
        started(article, LoginActivity.class);

        // Logs in as the seeded resident, whose name appears on the posted comment in the list
        // below.
        TestAccounts.logIn(TestAccounts.RESIDENT, TestAccounts.PASSWORD);
        tap(article.findViewById(R.id.viewComment));
        CommentFragment comment = dialog(article, CommentFragment.class);
        ((EditText) comment.getView().findViewById(R.id.edtComment)).setText("好文章");
        tap(comment.getView().findViewById(R.id.txvSubmit));
        // the page reloads its comments
        waitFor(() -> "javascript:loadcmtlist()".equals(shadowOf(page).getLastLoadedUrl()));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // the page's "all comments" link
        ((GLNewsDetailActivity.WebInterface) shadowOf(page).getJavascriptInterface("BCHelper")).cmtmorelist();
        // cmtmorelist is the bridge method the page calls; here it is called directly, and it
        // opens the comments list dialog.
        CommentListFragment all = dialog(article, CommentListFragment.class);
        waitFor(() -> withText(all.getView(), "好文章") != null);
        assertNotNull(withText(all.getView(), "张三"));
    }

    /** Paging: the comments list starts at the first page; a second page appends; the last stops loading. */
    @Test
    public void allCommentsPageByTwenty() {
        TestAccounts.logOut();
        Intent intent = new Intent(app(), GLNewsDetailActivity.class).putExtra("title", "社区新闻第1期")
                .putExtra("url", PAGE + "news-1.html").putExtra("id", "news-1");
        // The intent carries the url and id directly, as the news list would pass them.
        GLNewsDetailActivity article = Robolectric.buildActivity(GLNewsDetailActivity.class, intent).setup().get();
        ((GLNewsDetailActivity.WebInterface) shadowOf(web(article.findViewById(R.id.webView)))
                .getJavascriptInterface("BCHelper")).cmtmorelist();
        CommentListFragment all = dialog(article, CommentListFragment.class);
        // The comments dialog holds its list as a child fragment tagged listView.
        SampleListFragment<?> list = (SampleListFragment<?>) all.getChildFragmentManager().findFragmentByTag("listView");
        // The first page holds 20 of the article's 23 comments; a swipe at the end loads the
        // remaining 3.
        waitFor(() -> list.getItemCount() == 20);
        assertNotNull(withText(all.getView(), "感谢物业"));

        RecyclerView rows = rows(list.getView());
        swipeUp(rows);
        waitFor(() -> list.getItemCount() == 23);
        swipeUp(rows);
        // A second swipe finds no further page.
        assertNotNull(withText(all.getView(), "写得很好"));
        // no footer: nothing more is asked for
        assertEquals(23, rows.getAdapter().getItemCount());
    }

    /** Paging: the news list shows 10, a second page appends the last 2, and loading stops there. */
    @Test
    public void newsListPagesByTen() {
        TestAccounts.logOut();
        GLNewsActivity news = open(GLNewsActivity.class, new Intent().putExtra("title", "新闻"));
        RecyclerView rows = rows(news.findViewById(R.id.listView));
        // Waits for the adapter first, since the list has none until it is set up.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        swipeUp(rows);
        waitFor(() -> withText(root(news), "社区新闻第1期") != null);
        // Ten rows on the first page plus the last two make 12, and a further swipe asks for
        // nothing more.
        assertEquals(12, rows.getAdapter().getItemCount());
        swipeUp(rows);
        assertEquals(12, rows.getAdapter().getItemCount());
    }

    /** N3: the life list shows its type's cards; a card opens its page with the call bar, and a call is recorded. */
    @Test
    public void lifeCardOpensItsPage() throws Exception {
        // Logged out, the life list and the call still work; only the call record depends on the
        // server.
        TestAccounts.logOut();
        GLLifeActivity life = open(GLLifeActivity.class, new Intent().putExtra("title", "生活"));
        waitFor(() -> withText(root(life), "宠物医院") != null);
        // Three cards of this type are shown, and a card of another type is absent.
        assertEquals(3, rows(life.findViewById(R.id.listView)).getAdapter().getItemCount());
        assertNull(withText(root(life), "社区便利店"));
        tap(withText(root(life), "宠物医院"));
        // The card opens a WebActivity with its page and a phone bar.
        Intent opened = started(life, WebActivity.class);

        WebActivity page = Robolectric.buildActivity(WebActivity.class, opened).setup().get();
        assertEquals(PAGE + "life-6.html", shadowOf(web(page.findViewById(R.id.webView))).getLastLoadedUrl());
        assertEquals("联系电话", text(page, R.id.txvPhone));
        assertEquals("立即拨打", text(page, R.id.btnPhone));
        tap(page.findViewById(R.id.btnPhone));
        // Calling starts a VIEW intent with a tel: address rather than placing the call itself.
        assertDial(page, "4000000006");
        // The call is recorded on the server under records, with the page address as
        // interfaceAddress.
        waitFor(() -> logHas("records", "interfaceAddress", PAGE + "life-6.html"));
    }

    /** N4: the notices, the pinned first, and the two-tab notices open their pages. */
    @Test
    public void noticesOpenTheirPages() throws Exception {
        TestAccounts.logOut();
        NoticeActivity notices = open(NoticeActivity.class, new Intent());
        waitFor(() -> withText(root(notices), "电梯维保") != null);
        tap(withText(root(notices), "电梯维保"));
        // A notice row passes its page address as the url extra.
        assertEquals(PAGE + "notice-2.html", started(notices, WebActivity.class).getStringExtra("url"));
        assertTrue(served(PAGE + "notice-2.html").contains("一号楼电梯12月19日维保"));

        NoticeTabActivity tabs = open(NoticeTabActivity.class, new Intent());
        // The first tab's last row shows once its list has loaded; the second tab holds the plain
        // notices.
        waitFor(() -> withText(root(tabs), "防疫提示7") != null);
        tap(withText(root(tabs), "防疫提示3"));
        assertEquals(PAGE + "sars-3.html", started(tabs, WebActivity.class).getStringExtra("url"));
        // Switches tabs through the TabLayout's tab view, as a tap on it would.
        tap(((com.google.android.material.tabs.TabLayout) tabs.findViewById(R.id.tabLayout)).getTabAt(1).view);
        waitFor(() -> withText(root(tabs), "停水通知") != null);
        tap(withText(root(tabs), "停水通知"));
        assertEquals(PAGE + "notice-1.html", started(tabs, WebActivity.class).getStringExtra("url"));
    }

    /** N5: a new message is marked unread; opening it shows it in full and marks it read, which is kept. */
    @Test
    public void openingAMessageMarksItRead() throws Exception {
        TestAccounts.logIn(TestAccounts.newAccount(PASSWORD), PASSWORD);
        // Joining an activity makes the server add a system message, which starts unread.
        join("act-4");
        SysMsgActivity messages = open(SysMsgActivity.class, new Intent());
        waitFor(() -> remind(messages, "读书分享会：报名成功，请准时参加") == View.VISIBLE);
        tap(withText(root(messages), "读书分享会：报名成功，请准时参加"));
        Intent opened = started(messages, MessageDetailActivity.class);
        // Opening the message marks it read: the mark turns INVISIBLE rather than GONE, and the
        // open list updates without being reopened.
        waitFor(() -> remind(messages, "读书分享会：报名成功，请准时参加") == View.INVISIBLE);

        MessageDetailActivity message = Robolectric.buildActivity(MessageDetailActivity.class, opened).setup().get();
        assertEquals("活动报名成功", text(message, R.id.txvPageTitle));
        assertEquals("读书分享会：报名成功，请准时参加", text(message, R.id.txvContent));

        // A second join adds a new unread message, and the first must still show as read when a
        // new list screen loads.
        join("act-5");
        SysMsgActivity again = open(SysMsgActivity.class, new Intent());
        waitFor(() -> remind(again, "新年联欢会：报名成功，请准时参加") == View.VISIBLE);
        assertEquals(View.INVISIBLE, remind(again, "读书分享会：报名成功，请准时参加"));
    }

    /** N6: the buildings tab: four tabs share the search box, each keeps its own text; a row is recorded and opened. */
    @Test
    public void buildingTabSearchesEachTabOnItsOwn() throws Exception {
        TestAccounts.logOut();
        // The main screen, logged out; the tab labels appear once it has loaded.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> withText(root(main), "楼宇") != null);
        // The third navigation button shows the buildings tab fragment.
        tap(main.findViewById(R.id.nav3));
        BuildingListFragment tab = fragment(main.getSupportFragmentManager(), BuildingListFragment.class);
        View view = tab.getView();
        EditText search = view.findViewById(R.id.edtSearch);
        waitFor(() -> withText(view, "滨江花园") != null && withText(view, "中心商务大厦") != null);

        search.setText("湖畔");
        // Firing the keyboard's search action starts the search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> withText(view, "滨江花园") == null);
        assertNotNull(withText(view, "湖畔雅苑"));

        // Switching to the office tab shows that tab's own search text, which is empty.
        tap(withText(view, "写字楼"));
        assertEquals("", search.getText().toString());
        search.setText("无此楼盘");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only the office tab's list is both visible and empty; the other tabs' lists are hidden
        // and so not counted.
        waitFor(() -> withText(view, "中心商务大厦") == null && visibleEmptyLists(view) == 1);
        assertNull(withText(view, "科技园A座"));

        tap(withText(view, "住宅"));
        // Back on the residential tab, its earlier text returns.
        assertEquals("湖畔", search.getText().toString());
        // Drops the intents started so far, so that started() sees the one from the row tap.
        shadowOf(main).clearNextStartedActivities();
        tap(withText(view, "湖畔雅苑"));
        Intent opened = started(main, WebActivity.class);
        // A building opens WebActivity as a house page with its hotline and page address, and the
        // visit is logged under hotlines with typeid 1.
        assertEquals(WebActivity.TYPE_HOUSE, opened.getIntExtra("type", 0));
        assertEquals("4000000102", opened.getStringExtra("tel"));
        assertEquals(PAGE + "building-2.html", opened.getStringExtra("url"));
        waitFor(() -> logHas("hotlines", "id", "building-2", "typeid", "1"));
    }

    /** N6: the buildings screen: a search narrows the list and the clear icon brings it all back. */
    @Test
    public void buildingSearchIsCleared() {
        TestAccounts.logOut();
        BuildingListActivity buildings = open(BuildingListActivity.class, new Intent());
        EditText search = buildings.findViewById(R.id.edtSearch);
        waitFor(() -> withText(root(buildings), "滨江花园") != null);
        search.setText("翠林");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> withText(root(buildings), "滨江花园") == null);
        assertNotNull(withText(root(buildings), "翠林小区"));
        tap(buildings.findViewById(R.id.imgClear));
        waitFor(() -> withText(root(buildings), "滨江花园") != null);
        assertEquals("", search.getText().toString());
    }

    /** N7: a hotel's page, the call after the confirmation, and the choice among the map apps installed. */
    @Test
    public void hotelPageCallAndMap() throws Exception {
        TestAccounts.logOut();
        GHotelActivity hotels = open(GHotelActivity.class, new Intent());
        tap(hotels.findViewById(R.id.hotel1));
        Intent opened = started(hotels, GHotelDetailActivity.class);
        // The first hotel's page address comes from ServiceAddress.
        assertEquals(ServiceAddress.hotelBR, opened.getStringExtra("url"));

        GHotelDetailActivity hotel = Robolectric.buildActivity(GHotelDetailActivity.class, opened).setup().get();
        WebView page = web(hotel.findViewById(R.id.webView));
        assertEquals(ServiceAddress.hotelBR, shadowOf(page).getLastLoadedUrl());
        String html = served(ServiceAddress.hotelBR);
        assertTrue(html.contains("tel:027-00000001") && html.contains("map://br"));

        tap(hotel.findViewById(R.id.btnPhone));
        // The phone button asks for confirmation in a RemindFragment, and the call starts only
        // after its confirm button.
        RemindFragment remind = dialog(hotel, RemindFragment.class);
        tap(withText(remind.getView(), "呼叫"));
        assertDial(hotel, "027-00000001");

        // no map app: a notice instead of the choice
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "map://br"));
        assertEquals("未安装导航软件", ShadowToast.getTextOfLatestToast());
        // Installing the navigation app's package makes it one of the offered choices.
        shadowOf(hotel.getPackageManager()).installPackage(packageInfo("com.autonavi.minimap"));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "map://br"));
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // One installed map app gives one entry, and choosing it starts a navigation intent aimed
        // at that package.
        assertEquals(1, choice.getListView().getAdapter().getCount());
        choice.getListView().performItemClick(null, 0, 0);
        idle();
        Intent map = shadowOf(hotel).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", map.getPackage());
        assertTrue(map.getDataString().startsWith("androidamap://navi"));
    }

    /** N8: a building's page: the call button is recorded and dials, a tel: link dials; back walks the page history. */
    @Test
    public void webPageCallsAndGoesBack() throws Exception {
        TestAccounts.logOut();
        // A building's page intent as a list row would build it, with the house type, hotline and
        // address.
        Intent house = new Intent(app(), WebActivity.class).putExtra("id", "building-1").putExtra("title", "滨江花园")
                .putExtra("tel", "4000000101").putExtra("type", WebActivity.TYPE_HOUSE).putExtra("url", PAGE + "building-1.html");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, house).setup().get();
        WebView web = web(page.findViewById(R.id.webView));
        assertEquals(PAGE + "building-1.html", shadowOf(web).getLastLoadedUrl());
        // The house type shows the call button and hides the phone bar.
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnCallPhone).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btnPhone).getVisibility());
        tap(page.findViewById(R.id.btnCallPhone));
        assertDial(page, "4000000101");
        // This call is logged with typeid 2, while a row tap on the buildings tab logged typeid 1.
        waitFor(() -> logHas("hotlines", "id", "building-1", "typeid", "2"));
        assertTrue(served(PAGE + "building-1.html").contains("tel:4000000101"));
        // A tel: link is taken by the client, which returns true, and it dials the same number.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000000101"));
        assertDial(page, "4000000101");
        // a mail link on a phone with no mail app: the screen stays
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:service@example.com"));
        // Turned back off so that later starts are recorded without being resolved.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertFalse(page.isFinishing());
        // a page is kept in the web view
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PAGE + "travel.html"));

        // webBack makes the back key walk the page history first, and the close icon is shown.
        Intent travel = new Intent(app(), WebActivity.class).putExtra("url", PAGE + "travel.html")
                .putExtra("title", "旅游出行").putExtra("webBack", true);
        WebActivity walk = Robolectric.buildActivity(WebActivity.class, travel).setup().get();
        ShadowWebView history = shadowOf(web(walk.findViewById(R.id.webView)));
        assertEquals(View.VISIBLE, walk.findViewById(R.id.imgClose).getVisibility());
        // While the page can go back, back calls goBack and the screen stays; once it cannot, back
        // finishes the screen.
        history.setCanGoBack(true);
        walk.onBackPressed();
        assertEquals(1, history.getGoBackInvocations());
        assertFalse(walk.isFinishing());
        history.setCanGoBack(false);
        walk.onBackPressed();
        assertTrue(walk.isFinishing());
    }

    /** N8: the fourth tab loads the bottom icon's address; its back arrow and the back key walk the history. */
    @Test
    public void webTabLoadsTheBottomIconsAddress() {
        TestAccounts.logOut();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> withText(root(main), "服务") != null);
        // The fourth tab's web fragment loads the service page with its header and title.
        tap(main.findViewById(R.id.nav4));
        WebFragment tab = fragment(main.getSupportFragmentManager(), WebFragment.class);
        WebView web = web(tab.getView().findViewById(R.id.webView));
        ShadowWebView shadow = shadowOf(web);
        assertEquals(PAGE + "service.html", shadow.getLastLoadedUrl());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.webHeader).getVisibility());
        assertNotNull(withText(tab.getView(), "服务"));
        View back = tab.getView().findViewById(R.id.back);
        // With no history, the back arrow is hidden.
        assertEquals(View.INVISIBLE, back.getVisibility());

        // the page opens a link: the history grows
        shadow.setCanGoBack(true);
        // Reporting a visited page lets the fragment check canGoBack again and show the arrow.
        shadow.getWebViewClient().doUpdateVisitedHistory(web, PAGE + "travel.html", false);
        assertEquals(View.VISIBLE, back.getVisibility());
        tap(back);
        assertEquals(1, shadow.getGoBackInvocations());
        // The activity's back key also goes back in the page while it can, and the fourth tab
        // stays selected.
        main.onBackPressed();
        assertEquals(2, shadow.getGoBackInvocations());
        assertTrue(((cn.net.evvotor.iframework.widgets.navigation.NavigationButton) main.findViewById(R.id.nav4)).getChecked());
        shadow.setCanGoBack(false);
        // With no page history left, back moves the selection to the first tab.
        main.onBackPressed();
        assertTrue(((cn.net.evvotor.iframework.widgets.navigation.NavigationButton) main.findViewById(R.id.nav1)).getChecked());
    }

    /** N9: the property grid comes from the adverts and opens its web page; the pay screen leads to "developing". */
    @Test
    public void propertyGridAndPayCost() throws Exception {
        TestAccounts.logOut();
        PropertyActivity property = open(PropertyActivity.class, new Intent());
        // The grid items come from the adverts, including a mini-program entry.
        waitFor(() -> withText(root(property), "家政保洁") != null);
        assertNotNull(withText(root(property), "物业小程序"));
        tap(withText(root(property), "家政保洁"));
        Intent opened = started(property, WebActivity.class);
        assertEquals(PAGE + "cleaning.html", opened.getStringExtra("url"));
        assertTrue(served(PAGE + "cleaning.html").contains("家政保洁"));

        PayCostActivity pay = open(PayCostActivity.class, new Intent());
        tap(pay.findViewById(R.id.onFunc2));
        // The second function on the pay screen opens the developing screen, titled with that
        // function's name.
        DevelopingActivity developing = Robolectric.buildActivity(DevelopingActivity.class, started(pay, DevelopingActivity.class)).setup().get();
        assertEquals("物业费", text(developing, R.id.txvPageTitle));
    }

    // --- helpers

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent extras) {
        // The caller's Intent serves only to carry extras; they are copied onto an explicit intent
        // for the screen.
        return Robolectric.buildActivity(screen, new Intent(app(), screen).putExtras(extras)).setup().get();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The rows of an IFListView. */
    private static RecyclerView rows(View list) {
        // Looked up by the library's id inside the given view, so it works for any IFListView.
        return list.findViewById(cn.net.evvotor.iframework.R.id.iflistview_recyclerView);
    }

    /** The WebView inside an IFWebView (or the first one in a view). */
    private static WebView web(View view) {
        // Searches depth first; the first WebView found is returned, and null means there is none.
        if (view instanceof WebView)
            return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = web(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    /** Scrolls to the end of the list and drags it further up, as a finger does to see more. */
    private static void swipeUp(RecyclerView rows) {
        // Brings the last row on screen and lets layout settle before the drag.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        idle();
        long t = SystemClock.uptimeMillis();
        // The touch starts at the centre of the list.
        float x = rows.getWidth() / 2f, y = rows.getHeight() / 2f;
        // A down, a 100-pixel move up over 100 ms and an up make the list see an upward drag past
        // its end, where it may load more.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 100, 0));
        // Idles so that any load the drag started has run before the caller checks.
        idle();
    }

    private static int visibleEmptyLists(View root) {
        // A hidden view hides its subtree, so empty layouts under it are not counted.
        if (root.getVisibility() != View.VISIBLE)
            return 0;
        int count = root.getId() == cn.net.evvotor.iframework.R.id.iflistview_emptyLayout ? 1 : 0;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
            count += visibleEmptyLists(((ViewGroup) root).getChildAt(i));
        return count;
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // Searches only this manager's own fragments, not child fragments, and returns the first
        // of the type or null.
        for (Fragment f : manager.getFragments())
            if (type.isInstance(f))
                return type.cast(f);
        return null;
    }

    /** The dialog of the type the screen shows, once it is up. */
    private static <T extends DialogFragment> T dialog(FragmentActivity screen, Class<T> type) {
        // The fragment exists before its dialog is up, so the wait needs both the dialog and its
        // showing state.
        waitFor(() -> {
            T f = fragment(screen.getSupportFragmentManager(), type);
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        });
        // The fragment is looked up again, since the lambda cannot hand back its match.
        return fragment(screen.getSupportFragmentManager(), type);
    }

    /** The unread mark of the message row with this text. */
    private static int remind(Activity screen, String description) {
        View row = withText(root(screen), description);
        // Climbs to the nearest ancestor holding the unread mark, which is the message row; -1
        // means no row has that text.
        while (row != null && row.findViewById(R.id.imgRemind) == null)
            row = (View) row.getParent();
        return row == null ? -1 : row.findViewById(R.id.imgRemind).getVisibility();
    }

    /** Signs the logged-in resident up for the activity on its detail screen. */
    private static void join(String id) {
        // Waits for the join label to know the detail has loaded, then taps and waits for the
        // cancel label that confirms the sign-up.
        ActDetailActivity detail = open(ActDetailActivity.class, new Intent().putExtra("id", id));
        TextView button = detail.findViewById(R.id.btnSubmit);
        waitFor(() -> "我要报名".contentEquals(button.getText()));
        tap(detail.findViewById(R.id.onSubmit));
        waitFor(() -> "取消报名".contentEquals(button.getText()));
    }

    private static void assertDial(Activity from, String number) {
        // Consumes the next recorded start, so each dial is checked once and in order.
        Intent dial = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
    }

    private static android.content.pm.PackageInfo packageInfo(String name) {
        // Only the package names are set, which is enough for the package manager to list the app
        // as installed.
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }

    /** The page the server serves at the address. */
    private static String served(String url) throws IOException {
        // Fetches the address with java.net.URL, outside the app, and decodes the bytes as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(stub.server.StubServer.readAll(in), StandardCharsets.UTF_8);
        }
    }

    /** Whether the server's log holds a record with these key/value pairs. */
    private static boolean logHas(String name, String... pairs) {
        try {
            // Reads the named log from StubBackend as a JSON array of records.
            for (JsonElement e : JsonParser.parseString(StubBackend.log(name)).getAsJsonArray()) {
                JsonObject record = e.getAsJsonObject();
                boolean all = true;
                // pairs alternates key and value, and a record matches when every key is present,
                // not null and equal as text; for example, logHas("hotlines", "id", "building-2",
                // "typeid", "1") also matches a record whose typeid is the number 1, since
                // getAsString gives "1".
                for (int i = 0; i < pairs.length; i += 2)
                    all &= record.has(pairs[i]) && !record.get(pairs[i]).isJsonNull()
                            && pairs[i + 1].equals(record.get(pairs[i]).getAsString());
                if (all)
                    return true;
            }
            return false;
        } catch (IOException e) {
            // Wrapped as unchecked so logHas can be called from inside lambdas.
            throw new IllegalStateException(e);
        }
    }
}
