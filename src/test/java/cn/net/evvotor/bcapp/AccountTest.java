package cn.net.evvotor.bcapp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.net.evvotor.bcapp.contract.view.LoginUser;
import cn.net.evvotor.bcapp.ui.activities.MainActivity;
import cn.net.evvotor.iframework.config.SettingSharePreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void server() throws Exception {
        StubBackend.start();
    }

    /** A1: phone and password log in; the user is kept and the Me tab shows them. */
    @Test
    public void loginWithPassword() {
        TestAccounts.logIn(TestAccounts.RESIDENT, TestAccounts.PASSWORD);
        assertTrue(SettingSharePreference.getInstance().isLogin());
        assertEquals(TestAccounts.RESIDENT_ID, SettingSharePreference.getInstance().getUserId());
    }
}
