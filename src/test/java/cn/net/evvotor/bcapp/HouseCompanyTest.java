/*
 * Robolectric tests of house and company membership: adding, promoting and deleting house members,
 * adding, editing and deleting company members, approving or rejecting applications, and refusing
 * these actions to accounts without manager rights. Each test logs in through TestAccounts and
 * taps through the screens. Because Robolectric only records an activity start, each next screen
 * is built from the intent its predecessor started. The server's state is then checked by calling
 * its HTTP API directly with the logged-in token. All tests share one stub backend, so a test that
 * adds lasting data deletes it at its end to keep the seeded members as the other tests expect
 * them.
 */
package cn.net.evvotor.bcapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cn.net.evvotor.bcapp.contract.res.ResMyHouse;
import cn.net.evvotor.bcapp.ui.activities.AddHouseMemberActivity;
import cn.net.evvotor.bcapp.ui.activities.ApplySuccessActivity;
import cn.net.evvotor.bcapp.ui.activities.CompanyMemberActivity;
import cn.net.evvotor.bcapp.ui.activities.ConfirmActivity;
import cn.net.evvotor.bcapp.ui.activities.EditCompanyMemberActivity;
import cn.net.evvotor.bcapp.ui.activities.HouseMemberActivity;
import cn.net.evvotor.bcapp.ui.activities.MainActivity;
import cn.net.evvotor.bcapp.ui.activities.MyCompanyActivity;
import cn.net.evvotor.bcapp.ui.activities.MyCompanyApply1Activity;
import cn.net.evvotor.bcapp.ui.activities.MyCompanyConfirmActivity;
import cn.net.evvotor.bcapp.ui.activities.MyCompanyManageActivity;
import cn.net.evvotor.bcapp.ui.activities.MyHouseActivity;
import cn.net.evvotor.bcapp.ui.activities.MyHouseManageActivity;
import cn.net.evvotor.bcapp.ui.activities.SearchCompanyMemberActivity;
import cn.net.evvotor.bcapp.ui.activities.SelectPermissionsActivity;
import cn.net.evvotor.bcapp.ui.fragments.BusyDialogFragment;
import cn.net.evvotor.bcapp.ui.fragments.RemindFragment;
import cn.net.evvotor.bcapp.ui.fragments.SinglePickerFragment;
import cn.net.evvotor.iframework.config.SettingSharePreference;
import cn.net.evvotor.iframework.utils.CommonUtils;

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

@RunWith(RobolectricTestRunner.class)
public class HouseCompanyTest {
    /**
     * The phone of an account that belongs to the seeded house and company without manager rights;
     * the negative tests log in with it.
     */
    static final String LI_SI = "13800000002";
    /**
     * Id of the seeded house, used in the API paths and bodies below.
     */
    static final String HOUSE = "h0000000000000000000000000000001";
    /**
     * Id of the seeded company, used in the API paths and bodies below.
     */
    static final String COMPANY = "e0000000000000000000000000000001";

    @BeforeClass
    public static void server() throws Exception {
        StubBackend.start();
    }

    /** H1: the owner adds a member to the house, makes and unmakes them admin, and deletes them. */
    @Test
    public void houseMembers() throws Exception {
        TestAccounts.logOut();
        TestAccounts.logIn(TestAccounts.RESIDENT, TestAccounts.PASSWORD);
        // The controller is kept so the same screen can be recreated below, as on a configuration
        // change.
        ActivityController<MyHouseActivity> turning = Robolectric.buildActivity(MyHouseActivity.class).setup();
        waitFor(() -> withText(root(turning.get()), "业主") != null);
        // the phone turned: the screen is made again and lists the houses again
        turning.recreate();
        MyHouseActivity houses = turning.get();
        waitFor(() -> withText(root(houses), "业主") != null);
        assertNotNull(withText(root(houses), "3号楼 1201室"));
        tap(withText(root(houses), "绿地花园"));
        // The intent recorded by started() builds the next screen; the same pattern recurs through
        // every test.
        MyHouseManageActivity manage = Robolectric.buildActivity(MyHouseManageActivity.class, started(houses, MyHouseManageActivity.class)).setup().get();
        // the manager's tag on the details
        assertTrue(manage.findViewById(R.id.txvManger).isShown());
        assertEquals("管理员", ((TextView) manage.findViewById(R.id.txvManger)).getText().toString());

        tap(manage.findViewById(R.id.txvAdd));
        AddHouseMemberActivity add = Robolectric.buildActivity(AddHouseMemberActivity.class, started(manage, AddHouseMemberActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.txvUserName)).setText("孙七");
        // a digit short
        ((EditText) add.findViewById(R.id.txvPhoneNumber)).setText("1390000000");
        tap(add.findViewById(R.id.txvSubmit));
        // The toast is checked right away, with no waitFor, because the number is rejected before
        // any request is sent.
        assertEquals("手机号格式不正确，请重新输入!", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // A fresh phone number for the new member, so it cannot clash with one already on the
        // house.
        String phone = TestAccounts.newPhone();
        ((EditText) add.findViewById(R.id.txvPhoneNumber)).setText(phone);
        tap(add.findViewById(R.id.txvType));
        // Index 1 of the type picker is the entry whose text is asserted on the next line.
        pick(add, 1);
        assertEquals("租客", ((TextView) add.findViewById(R.id.txvType)).getText().toString());
        tap(add.findViewById(R.id.txvSubmit));
        // The add request is answered asynchronously; the form closes only once it succeeds.
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        tap(manage.findViewById(R.id.txvMember));
        HouseMemberActivity members = Robolectric.buildActivity(HouseMemberActivity.class, started(manage, HouseMemberActivity.class)).setup().get();
        waitFor(() -> withText(root(members), "孙七") != null);
        assertEquals("租客", ((TextView) row(root(members), "孙七", R.id.txvTitle)).getText().toString());
        // row() returns only VISIBLE views, so the set-admin action must be showing after this tap
        // for the next line to find it.
        tap(withText(root(members), "孙七"));
        tap(row(root(members), "孙七", R.id.txvSetAdmin));
        // The row swapping its set-admin action for cancel-admin shows the server's answer has
        // arrived; the server copy is then checked as well.
        waitFor(() -> row(root(members), "孙七", R.id.txvCancelAdmin) != null);
        assertEquals(1, houseMember("孙七").get("isManager").getAsInt());
        tap(row(root(members), "孙七", R.id.txvCancelAdmin));
        waitFor(() -> row(root(members), "孙七", R.id.txvSetAdmin) != null);
        assertEquals(0, houseMember("孙七").get("isManager").getAsInt());

        tap(row(root(members), "孙七", R.id.txvDel));
        // The delete confirmation is found by its message, and its OK button is tapped inside the
        // dialog's own view.
        tap(remind(members, "确定删除该成员吗？").getView().findViewById(R.id.txvOK));
        waitFor(() -> withText(root(members), "孙七") == null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(houseMember("孙七"));
        // Only the deleted member goes; the seeded member is still listed.
        assertNotNull(withText(root(members), "李四"));
    }

    /** H2: a manager adds a company member with a department and permissions, finds, edits and deletes them. */
    @Test
    public void companyMembers() throws Exception {
        TestAccounts.logOut();
        TestAccounts.logIn(TestAccounts.RESIDENT, TestAccounts.PASSWORD);
        MyCompanyActivity companies = Robolectric.buildActivity(MyCompanyActivity.class).setup().get();
        waitFor(() -> withText(root(companies), "云帆科技有限公司") != null);
        tap(withText(root(companies), "云帆科技有限公司"));
        MyCompanyManageActivity manage = Robolectric.buildActivity(MyCompanyManageActivity.class, started(companies, MyCompanyManageActivity.class)).setup().get();
        // the manager's tag on the details
        assertTrue(manage.findViewById(R.id.txvManger).isShown());
        assertEquals("管理员", ((TextView) manage.findViewById(R.id.txvManger)).getText().toString());

        tap(manage.findViewById(R.id.txvAdd));
        EditCompanyMemberActivity add = Robolectric.buildActivity(EditCompanyMemberActivity.class, started(manage, EditCompanyMemberActivity.class)).setup().get();
        String phone = TestAccounts.newPhone();
        ((EditText) add.findViewById(R.id.txvPhone)).setText(phone);
        ((EditText) add.findViewById(R.id.txvUserName)).setText("孙七");
        // The departments arrive from the server, and until then a tap shows no picker, so the tap
        // is repeated until one is shown.
        waitFor(() -> {
            tap(add.findViewById(R.id.txvDepart));
            return shown(add, SinglePickerFragment.class) != null;
        });
        pick(add, 1);
        assertEquals("财务部", ((TextView) add.findViewById(R.id.txvDepart)).getText().toString());
        // no permission chosen yet
        tap(add.findViewById(R.id.txvSubmit));
        // Submitting with no permission is refused with a toast, which is polled because it may
        // arrive after the tap returns.
        waitFor(() -> "请选择权限".equals(ShadowToast.getTextOfLatestToast()));
        choosePermission(add, "东门闸机");
        assertEquals("东门闸机", ((TextView) add.findViewById(R.id.txvPermission)).getText().toString());
        tap(add.findViewById(R.id.txvSubmit));
        waitFor(add::isFinishing);
        assertEquals("新增成员成功", ShadowToast.getTextOfLatestToast());

        tap(manage.findViewById(R.id.txvMember));
        CompanyMemberActivity members = Robolectric.buildActivity(CompanyMemberActivity.class, started(manage, CompanyMemberActivity.class)).setup().get();
        // Members are grouped by department; the new member is hidden until their department's
        // group is expanded by the tap further down.
        waitFor(() -> withText(root(members), "财务部") != null);
        assertNotNull(withText(root(members), "研发部"));
        // 赵六 has no department
        assertNotNull(withText(root(members), "赵六"));
        assertNull(withText(root(members), "孙七"));
        tap(withText(root(members), "财务部"));
        assertNotNull(withText(root(members), "李四"));
        // The new member's row shows its tab view once the group is open.
        assertEquals(View.VISIBLE, row(root(members), "孙七", R.id.viewTab).getVisibility());

        tap(members.findViewById(R.id.imgSearch));
        Intent toSearch = started(members, SearchCompanyMemberActivity.class);
        SearchCompanyMemberActivity search = Robolectric.buildActivity(SearchCompanyMemberActivity.class, toSearch).setup().get();
        ((EditText) search.findViewById(R.id.edtSearch)).setText("sunqi");
        // Lets the search screen react to the typed text before its result row is looked up.
        idle();
        tap(row(root(search), "孙七", R.id.btnEdit));
        Intent toEdit = started(search, EditCompanyMemberActivity.class);
        EditCompanyMemberActivity edit = Robolectric.buildActivity(EditCompanyMemberActivity.class, toEdit).setup().get();
        // a second manager's screen on the same member, left open
        EditCompanyMemberActivity stale = Robolectric.buildActivity(EditCompanyMemberActivity.class, toEdit).setup().get();
        assertEquals(phone, ((EditText) edit.findViewById(R.id.txvPhone)).getText().toString());
        // An existing member's name cannot be edited, and the phone and department come prefilled
        // from the member.
        assertFalse(edit.findViewById(R.id.txvUserName).isEnabled());
        assertEquals("财务部", ((TextView) edit.findViewById(R.id.txvDepart)).getText().toString());
        // The member's current permissions load asynchronously and must be shown before another
        // one is added, or the joined text below would lack the first.
        waitFor(() -> "东门闸机".equals(((TextView) edit.findViewById(R.id.txvPermission)).getText().toString()));
        choosePermission(edit, "8层办公区");
        // Several chosen permissions are shown joined by the separator in this expected text.
        assertEquals("东门闸机、8层办公区", ((TextView) edit.findViewById(R.id.txvPermission)).getText().toString());
        tap(edit.findViewById(R.id.txvSubmit));
        tap(remind(edit, "确定保存修改吗？").getView().findViewById(R.id.txvOK));
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The server now holds two permissions for the member, read through companyMember's policy
        // lookup.
        JsonArray strategy = companyMember(phone).getAsJsonArray("strategy");
        assertEquals(2, strategy.size());

        // A third screen is built from the same edit intent to delete the member while the stale
        // one stays open.
        EditCompanyMemberActivity del = Robolectric.buildActivity(EditCompanyMemberActivity.class, toEdit).setup().get();
        tap(del.findViewById(R.id.txvDel));
        tap(remind(del, "确定删除该成员吗？").getView().findViewById(R.id.txvOK));
        waitFor(del::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(companyMember(phone));

        // saving on the stale screen is refused, and its busy dialog goes away
        waitFor(() -> "东门闸机".equals(((TextView) stale.findViewById(R.id.txvPermission)).getText().toString()));
        tap(stale.findViewById(R.id.txvSubmit));
        tap(remind(stale, "确定保存修改吗？").getView().findViewById(R.id.txvOK));
        waitFor(() -> "成员不存在".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        // After the refusal no busy dialog may remain showing, and the screen stays open for
        // another try.
        assertNull(shown(stale, BusyDialogFragment.class));
        assertFalse(stale.isFinishing());
    }

    /** H3: a manager approves one application into a department with a permission and rejects another; the list shrinks. */
    @Test
    public void applicationsApprovedOrRejected() throws Exception {
        // Both applicants apply through the API with their own tokens before the manager logs in,
        // so the manager's saved login is not touched.
        String approved = apply("周八");
        String rejected = apply("吴九");
        TestAccounts.logOut();
        TestAccounts.logIn(TestAccounts.RESIDENT, TestAccounts.PASSWORD);
        MyCompanyActivity companies = Robolectric.buildActivity(MyCompanyActivity.class).setup().get();
        waitFor(() -> withText(root(companies), "有待审核的申请") != null);
        tap(withText(root(companies), "有待审核的申请"));
        // The controller is kept so the list can be paused and resumed below, after which it is
        // expected to reload without the answered application.
        ActivityController<MyCompanyConfirmActivity> listing = Robolectric.buildActivity(MyCompanyConfirmActivity.class,
                started(companies, MyCompanyConfirmActivity.class)).setup();
        MyCompanyConfirmActivity list = listing.get();
        // Both new applications must be listed; the seeded pending one is still there as well.
        waitFor(() -> withText(root(list), "周八") != null && withText(root(list), "吴九") != null);
        assertNotNull(withText(root(list), "王五"));

        tap(row(root(list), "周八", R.id.btnEdit));
        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, started(list, ConfirmActivity.class)).setup().get();
        assertEquals("周八", ((TextView) confirm.findViewById(R.id.txvUserName)).getText().toString());
        // the department applied for comes preselected
        waitFor(() -> "研发部".equals(((TextView) confirm.findViewById(R.id.txvDepart)).getText().toString()));
        // no permission chosen yet
        tap(confirm.findViewById(R.id.txvPass));
        assertEquals("请选择权限", ShadowToast.getTextOfLatestToast());
        tap(confirm.findViewById(R.id.txvDepart));
        // Index 1 replaces the preselected department; the department id asserted below is the one
        // for that choice.
        pick(confirm, 1);
        choosePermission(confirm, "A座大堂门禁");
        tap(confirm.findViewById(R.id.txvPass));
        waitFor(confirm::isFinishing);
        assertEquals("已通过", ShadowToast.getTextOfLatestToast());
        listing.pause().resume();
        waitFor(() -> withText(root(list), "周八") == null);
        JsonObject member = companyMember(approved);
        // The approved member's department id and permission list as the server stores them after
        // the approval.
        assertEquals("d0000000000000000000000000000002", member.get("deptId").getAsString());
        assertEquals("[\"q0000000000000000000000000000001\"]", member.get("strategy").toString());

        tap(row(root(list), "吴九", R.id.btnEdit));
        ConfirmActivity reject = Robolectric.buildActivity(ConfirmActivity.class, started(list, ConfirmActivity.class)).setup().get();
        tap(reject.findViewById(R.id.txvReject));
        tap(remind(reject, "确定拒绝该申请吗？").getView().findViewById(R.id.txvOK));
        waitFor(reject::isFinishing);
        assertEquals("已驳回", ShadowToast.getTextOfLatestToast());
        listing.pause().resume();
        waitFor(() -> withText(root(list), "吴九") == null);
        // A rejected applicant does not become a member.
        assertNull(companyMember(rejected));
        assertNotNull(withText(root(list), "王五"));

        // the company's members as the other tests expect them
        assertEquals(200, api("POST", "/house/del/member", "{\"middleUuid\":[\"" + member.get("middleUuid").getAsString() + "\"]}").get("code").getAsInt());
    }

    /** H4: a resident applies to join a company; the company's managers then find the application pending. */
    @Test
    public void applyToJoinACompany() throws Exception {
        // A newly registered account with no company, so this test's application is its first.
        String phone = TestAccounts.newAccount(TestAccounts.PASSWORD);
        TestAccounts.logOut();
        TestAccounts.logIn(phone, TestAccounts.PASSWORD);
        MyCompanyActivity companies = Robolectric.buildActivity(MyCompanyActivity.class).setup().get();
        tap(companies.findViewById(R.id.txvApply));
        MyCompanyApply1Activity apply = Robolectric.buildActivity(MyCompanyApply1Activity.class, started(companies, MyCompanyApply1Activity.class)).setup().get();
        assertEquals(phone, ((EditText) apply.findViewById(R.id.txvPhone)).getText().toString());
        tap(apply.findViewById(R.id.txvSubmit));
        // Submitting before a company is chosen is refused locally with a toast.
        assertEquals("请选择公司", ShadowToast.getTextOfLatestToast());
        waitFor(() -> {
            tap(apply.findViewById(R.id.txvCompany));
            return shown(apply, SinglePickerFragment.class) != null;
        });
        // Index 0 of the company picker is the seeded company whose name is asserted next.
        pick(apply, 0);
        assertEquals("云帆科技有限公司", ((TextView) apply.findViewById(R.id.txvCompany)).getText().toString());
        ((EditText) apply.findViewById(R.id.txvUserName)).setText("郑十");
        // no department chosen yet
        waitFor(() -> {
            tap(apply.findViewById(R.id.txvSubmit));
            return "请选择所属部门".equals(ShadowToast.getTextOfLatestToast());
        });
        // the company's departments arrive from the server
        waitFor(() -> {
            tap(apply.findViewById(R.id.txvDepart));
            return shown(apply, SinglePickerFragment.class) != null;
        });
        // Index 0 of the department picker gives the department id asserted at the end of this
        // test.
        pick(apply, 0);
        ((EditText) apply.findViewById(R.id.txvDesc)).setText("新入职研发部");
        tap(apply.findViewById(R.id.txvSubmit));
        waitFor(apply::isFinishing);
        ApplySuccessActivity success = Robolectric.buildActivity(ApplySuccessActivity.class, started(apply, ApplySuccessActivity.class)).setup().get();
        tap(success.findViewById(R.id.back));
        // Leaving the success screen returns to the companies list.
        started(success, MyCompanyActivity.class);
        // one application at a time
        assertEquals(409, api("POST", "/company/apply", "{\"companyId\":\"" + COMPANY + "\",\"userName\":\"郑十\",\"mobile\":\"" + phone + "\"}").get("code").getAsInt());

        TestAccounts.logOut();
        TestAccounts.logIn(TestAccounts.RESIDENT, TestAccounts.PASSWORD);
        MyCompanyActivity managers = Robolectric.buildActivity(MyCompanyActivity.class).setup().get();
        waitFor(() -> withText(root(managers), "有待审核的申请") != null);
        tap(withText(root(managers), "有待审核的申请"));
        MyCompanyConfirmActivity list = Robolectric.buildActivity(MyCompanyConfirmActivity.class, started(managers, MyCompanyConfirmActivity.class)).setup().get();
        waitFor(() -> withText(root(list), "郑十") != null);
        JsonObject application = null;
        // Keeps the last application with the new phone; if none matches, application stays null
        // and the next line throws a NullPointerException instead of an assertion failure.
        for (JsonElement e : api("GET", "/company/approval/list?openCompanyUuid=" + COMPANY, null).getAsJsonArray("data"))
            if (phone.equals(e.getAsJsonObject().get("mobile").getAsString()))
                application = e.getAsJsonObject();
        assertEquals("d0000000000000000000000000000001", application.get("deptId").getAsString());
        assertEquals("新入职研发部", application.get("description").getAsString());
    }

    /** S7: after a manager's login a reminder of the pending application leads to their companies; the Me tab shows a badge. */
    @Test
    public void pendingApplicationReminder() {
        TestAccounts.logOut();
        TestAccounts.logIn(TestAccounts.RESIDENT, TestAccounts.PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The reminder appears after the pending-application check finishes, so it is polled.
        waitFor(() -> remind(main, "您有待审核的企业申请，是否现在处理？") != null);
        // The Me tab (nav5) carries a badge counting one pending application.
        assertNotNull(withText(main.findViewById(R.id.nav5), "1"));
        main.findViewById(R.id.nav5).performClick();
        idle();
        // After switching to the Me tab its company entry shows the reminder dot.
        assertEquals(View.VISIBLE, main.findViewById(R.id.func2Remind).getVisibility());
        tap(remind(main, "您有待审核的企业申请，是否现在处理？").getView().findViewById(R.id.txvOK));
        started(main, MyCompanyActivity.class);
    }

    /** S7: a member with no application to review gets neither the reminder nor the badge. */
    @Test
    public void noReminderWithoutPendingApplications() {
        TestAccounts.logOut();
        TestAccounts.logIn(LI_SI, TestAccounts.PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Passes at once if the badge never shows, so it alone proves nothing; the fixed wait
        // below gives a late reminder time to appear.
        waitFor(() -> withText(main.findViewById(R.id.nav5), "1") == null);
        // let the check run to its end
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(remind(main, "您有待审核的企业申请，是否现在处理？"));
        assertNull(withText(main.findViewById(R.id.nav5), "1"));
    }

    /** Only an owner or manager changes a house's members: a family member can neither add nor delete. */
    @Test
    public void onlyHouseManagersChangeMembers() throws Exception {
        TestAccounts.logOut();
        TestAccounts.logIn(LI_SI, TestAccounts.PASSWORD);
        MyHouseActivity houses = Robolectric.buildActivity(MyHouseActivity.class).setup().get();
        waitFor(() -> withText(root(houses), "家庭成员") != null);
        // The account sees no manager tag on its house.
        assertNull(withText(root(houses), "管理员"));
        shadowOf(houses).clearNextStartedActivities();
        tap(withText(root(houses), "绿地花园"));
        // Tapping the house opens nothing for a non-manager.
        assertNull(shadowOf(houses).getNextStartedActivity());

        // the add form reached anyway is refused by the server
        ResMyHouse house = new ResMyHouse();
        house.id = HOUSE;
        AddHouseMemberActivity add = Robolectric.buildActivity(AddHouseMemberActivity.class,
                new Intent().putExtra("data", house)).setup().get();
        String phone = TestAccounts.newPhone();
        ((EditText) add.findViewById(R.id.txvUserName)).setText("孙七");
        ((EditText) add.findViewById(R.id.txvPhoneNumber)).setText(phone);
        tap(add.findViewById(R.id.txvSubmit));
        waitFor(() -> "只有房屋管理员可以添加成员".equals(ShadowToast.getTextOfLatestToast()));
        // The server's refusal is shown as a toast and the form stays open.
        assertFalse(add.isFinishing());
        // no actions offered on the members
        HouseMemberActivity members = Robolectric.buildActivity(HouseMemberActivity.class, new Intent().putExtra("data", house)).setup().get();
        waitFor(() -> withText(root(members), "赵六") != null);
        tap(withText(root(members), "赵六"));
        // With no rights the member row offers no delete action even after a tap.
        assertNull(row(root(members), "赵六", R.id.txvDel));
        // Direct calls are refused by the server with 403 as well, so the rule does not rest on
        // the UI alone.
        assertEquals(403, api("POST", "/house/del/member", "{\"middleUuid\":[\"m0000000000000000000000000000003\"]}").get("code").getAsInt());
        assertEquals(403, api("POST", "/house/manager", "{\"middleUuid\":[\"m0000000000000000000000000000003\"],\"isManager\":1}").get("code").getAsInt());
    }

    /** Only a company manager changes its members and answers its applications. */
    @Test
    public void onlyCompanyManagersChangeMembers() throws Exception {
        TestAccounts.logOut();
        TestAccounts.logIn(LI_SI, TestAccounts.PASSWORD);
        MyCompanyActivity companies = Robolectric.buildActivity(MyCompanyActivity.class).setup().get();
        // Both conditions are polled together: the company must be listed, and only once it is
        // does the missing manager tag show that this account lacks the rights.
        waitFor(() -> {
            View manager = withText(root(companies), "管理员");
            return withText(root(companies), "云帆科技有限公司") != null && manager == null;
        });
        shadowOf(companies).clearNextStartedActivities();
        tap(withText(root(companies), "云帆科技有限公司"));
        // Tapping the company opens nothing for a non-manager.
        assertNull(shadowOf(companies).getNextStartedActivity());

        // Each company endpoint (members list, add, update, delete, approval) answers 403 for this
        // account.
        assertEquals(403, api("GET", "/company/member/list?openCompanyUuid=" + COMPANY, null).get("code").getAsInt());
        assertEquals(403, api("POST", "/company/member", "{\"openCompanyUuid\":\"" + COMPANY + "\",\"deptId\":\"\",\"tel\":\""
                + TestAccounts.newPhone() + "\",\"name\":\"孙七\",\"strategy\":[\"q0000000000000000000000000000001\"],\"userType\":4}").get("code").getAsInt());
        assertEquals(403, api("POST", "/company/member/update", "{\"openCompanyUuid\":\"" + COMPANY
                + "\",\"deptId\":\"\",\"middleUuid\":\"m0000000000000000000000000000006\",\"strategy\":[\"q0000000000000000000000000000002\"]}").get("code").getAsInt());
        assertEquals(403, api("POST", "/house/del/member", "{\"middleUuid\":[\"m0000000000000000000000000000006\"]}").get("code").getAsInt());
        assertEquals(403, api("POST", "/company/approval", "{\"relatedid\":\"r0000000000000000000000000000001\",\"approvalMethod\":1,"
                + "\"userId\":\"a0000000000000000000000000000003\",\"strategy\":[\"q0000000000000000000000000000001\"]}").get("code").getAsInt());
    }

    /** A phone with no account can be added to a house; once its owner registers, the house is theirs to see. */
    @Test
    public void invitedPhoneRegistersAndFindsTheHouse() throws Exception {
        TestAccounts.logOut();
        TestAccounts.logIn(TestAccounts.RESIDENT, TestAccounts.PASSWORD);
        String phone = TestAccounts.newPhone();
        // The phone has no account yet when it is added to the house.
        assertEquals(200, api("POST", "/house/member", "{\"houseUuid\":\"" + HOUSE + "\",\"name\":\"孙七\",\"tel\":\"" + phone + "\",\"userType\":3}").get("code").getAsInt());
        // Registers the phone: an SMS code is requested, then read back through TestAccounts to
        // sign in with it.
        TestAccounts.post("https://user-api.example/app/user/sendSms", "{\"phoneNumber\":\"" + phone + "\",\"type\":\"3\"}");
        TestAccounts.post("https://user-api.example/app/user/signIn", "{\"mobile\":\"" + phone + "\",\"pwd\":\""
                + CommonUtils.getMD5(TestAccounts.PASSWORD) + "\",\"sms\":\"" + TestAccounts.smsCode(phone, "3") + "\"}");

        TestAccounts.logOut();
        TestAccounts.logIn(phone, TestAccounts.PASSWORD);
        MyHouseActivity houses = Robolectric.buildActivity(MyHouseActivity.class).setup().get();
        // The invited account sees the house under the member type it was added with.
        waitFor(() -> withText(root(houses), "房产中介") != null);
        assertNotNull(withText(root(houses), "绿地花园"));

        TestAccounts.logOut();
        TestAccounts.logIn(TestAccounts.RESIDENT, TestAccounts.PASSWORD);
        // Cleanup as the owner: the invited member is removed so the house keeps its seeded
        // members.
        assertEquals(200, api("POST", "/house/del/member", "{\"middleUuid\":[\"" + houseMember("孙七").get("middleUuid").getAsString() + "\"]}").get("code").getAsInt());
    }

    /**
     * The decor view is the top of the activity's window; dialogs live in windows of their own, so
     * remind and pick search a fragment's own view instead.
     */
    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** In a list, the shown view with the id in a row showing the text, or null. */
    static View row(View root, String text, int id) {
        // Every VISIBLE TextView whose whole text equals text, in depth-first order.
        List<View> found = new ArrayList<>();
        collect(root, text, found);
        for (View v : found) {
            // Climbs to the view directly under the RecyclerView, which is the row's item view; a
            // match outside any RecyclerView climbs to the window's root, so the id is then
            // searched in the whole screen.
            while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView))
                v = (View) v.getParent();
            View target = v.findViewById(id);
            // The first match whose row holds a VISIBLE view with the id wins; for example, a name
            // found in the third row yields that row's delete button, not another row's.
            if (target != null && target.getVisibility() == View.VISIBLE)
                return target;
        }
        return null;
    }

    /**
     * Depth-first search that adds each TextView whose text equals text exactly.
     */
    private static void collect(View root, String text, List<View> found) {
        // An INVISIBLE or GONE view ends the search of its whole subtree, even if its children are
        // marked VISIBLE themselves.
        if (root.getVisibility() != View.VISIBLE)
            return;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            found.add(root);
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
                collect(((android.view.ViewGroup) root).getChildAt(i), text, found);
    }

    /**
     * Returns the first top-level fragment of the activity of the given type whose dialog exists
     * and is showing, or null; child fragments are not searched.
     */
    static <T extends DialogFragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing())
                return type.cast(f);
        return null;
    }

    /** The shown confirmation dialog saying the text, or null. */
    static RemindFragment remind(FragmentActivity activity, String text) {
        // Settles pending work first, so a dialog shown by the last tap is attached and showing
        // before the search.
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof RemindFragment && ((RemindFragment) f).getDialog() != null && ((RemindFragment) f).getDialog().isShowing()
                    && withText(f.getView(), text) != null)
                return (RemindFragment) f;
        return null;
    }

    /** Picks the entry of the shown picker. */
    static void pick(FragmentActivity activity, int index) {
        // Assumes a picker is showing; with none, shown() returns null and the next line throws.
        SinglePickerFragment picker = shown(activity, SinglePickerFragment.class);
        ((NumberPicker) picker.getView().findViewById(R.id.picker)).setValue(index);
        tap(picker.getView().findViewById(R.id.txvOK));
    }

    /** Opens the permissions, ticks the one named and hands the list back. */
    static void choosePermission(FragmentActivity activity, String name) {
        // The tap is repeated until a start is recorded, since the permissions screen opens only
        // after the data it needs has loaded; peek leaves the start recorded for started() to
        // take.
        waitFor(() -> {
            tap(activity.findViewById(R.id.txvPermission));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent toSelect = started(activity, SelectPermissionsActivity.class);
        SelectPermissionsActivity select = Robolectric.buildActivity(SelectPermissionsActivity.class, toSelect).setup().get();
        tap(withText(root(select), name));
        tap(select.findViewById(R.id.txvSubmit));
        assertTrue(select.isFinishing());
        // Delivers the permissions screen's result to the calling screen, as Android would on its
        // return, so the chosen permissions reach the form.
        shadowOf(activity).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** A new resident's application to the company (through the server, as their own app would send it); returns their phone. */
    static String apply(String name) throws IOException {
        // The applicant logs in over HTTP to get a token of their own, leaving the app's saved
        // login as it was.
        String phone = TestAccounts.newAccount(TestAccounts.PASSWORD);
        String token = JsonParser.parseString(TestAccounts.post("https://user-api.example/app/user/login", "{\"mobile\":\"" + phone
                + "\",\"pwd\":\"" + CommonUtils.getMD5(TestAccounts.PASSWORD) + "\",\"loginMethod\":1}"))
                .getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        JsonObject reply = call(token, "POST", "/company/apply", "{\"companyId\":\"" + COMPANY + "\",\"departmentId\":\"d0000000000000000000000000000001\","
                + "\"userName\":\"" + name + "\",\"mobile\":\"" + phone + "\",\"userType\":4,\"isManager\":0}");
        // An application refused by the server fails here, before the phone is returned.
        assertEquals(200, reply.get("code").getAsInt());
        return phone;
    }

    /** The house member of that name as the server holds it (asked as the logged-in 张三), or null. */
    static JsonObject houseMember(String name) throws IOException {
        // Returns the first member whose userName equals the name; the request is made with the
        // saved token, so a user allowed to list the house must be logged in.
        for (JsonElement e : api("GET", "/house/member/list?houseUuid=" + HOUSE, null).getAsJsonArray("data"))
            if (name.equals(e.getAsJsonObject().get("userName").getAsString()))
                return e.getAsJsonObject();
        return null;
    }

    /** The company member with the phone, with its department and permissions, or null. */
    static JsonObject companyMember(String phone) throws IOException {
        // Members come in two groups: per department under deptData, and with no department under
        // deptUnknown.
        JsonObject data = api("GET", "/company/member/list?openCompanyUuid=" + COMPANY, null).getAsJsonObject("data");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement d : data.getAsJsonArray("deptData"))
            for (JsonElement m : d.getAsJsonObject().getAsJsonArray("dataList")) {
                JsonObject row = m.getAsJsonObject();
                // Each department member gets its department's deptId added to the parsed row;
                // rows from deptUnknown get none, so deptId is null for them.
                row.add("deptId", d.getAsJsonObject().get("deptId"));
                rows.add(row);
            }
        for (JsonElement m : data.getAsJsonArray("deptUnknown"))
            rows.add(m.getAsJsonObject());
        for (JsonObject row : rows)
            if (phone.equals(row.get("userMobile").getAsString())) {
                JsonArray strategy = new JsonArray();
                for (JsonElement p : api("GET", "/company/policy?openCompanyUuid=" + COMPANY + "&userUuid=" + row.get("userUuid").getAsString()
                        + "&type=1", null).getAsJsonArray("data"))
                    if (p.getAsJsonObject().get("status").getAsInt() == 1)
                        strategy.add(p.getAsJsonObject().get("policyUuid"));
                row.add("strategy", strategy);
                return row;
            }
        return null;
    }

    /** A call to the user host as the logged-in user; returns the envelope. */
    static JsonObject api(String method, String path, String json) throws IOException {
        // Uses the token saved by the last logIn, so the call acts as that user.
        return call(SettingSharePreference.getInstance().getToken(), method, path, json);
    }

    static JsonObject call(String token, String method, String path, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("https://user-api.example/app" + path).openConnection();
        c.setRequestMethod(method);
        // The token is sent as the whole Authorization header value, with no scheme prefix.
        c.setRequestProperty("Authorization", token);
        // A null body sends none, which the GET calls use; otherwise the JSON is written as UTF-8
        // with its content type.
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection throws an IOException from getInputStream on an HTTP error status, so
        // an envelope is returned only when the HTTP status itself succeeded; the codes the tests
        // check are read from the envelope's body.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(stub.server.StubServer.readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
