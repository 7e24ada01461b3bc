/*
 * Drives the account screens under Robolectric against a stub server. Each test opens activities,
 * types into fields and clicks, then waits for a toast, a stored row or a finishing activity. It
 * then checks the server's tables, the "longs" shared preferences and the push alias. The tests
 * use the base class's navigation and waiting helpers and its shared server, whose store they read
 * directly.
 */
package com.obdero.ebk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.obdero.ebk.activity.LoginActivity;
import com.obdero.ebk.activity.MainActivity;
import com.obdero.ebk.activity.SettingActivity;
import com.obdero.ebk.activity.UserIdentityActivity;
import com.obdero.ebk.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

/** Account jobs: register, log in/out with the push alias, forgot password,
 *  third-party login, franchise application and member rules. */
public class AccountJobsTest extends AccountScreens {

    /**
     * Reads the static alias field of JPushInterface by reflection, with access checks turned off,
     * and casts it to String.
     */
    private static String pushAlias() throws Exception {
        Field alias = JPushInterface.class.getDeclaredField("alias");
        alias.setAccessible(true);
        return (String) alias.get(null);
    }

    /**
     * Scans the users table for the given phone and returns null when no row matches, which the
     * screen-turn test polls on.
     */
    private static JsonObject storedUser(String phone) {
        for (JsonObject u : server.getStore().table("users")) {
            if (phone.equals(u.get("phone").getAsString())) return u;
        }
        return null;
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        MainActivity main = meTab().get();
        click(main, R.id.tv_my_register);
        LoginActivity page = next(main, LoginActivity.class);
        String phone = "13900000009";
        type(page, R.id.et_register_username, phone);
        click(page, R.id.tv_register_sendcode);
        assertTrue(waitFor(() -> toasted("发送成功")));
        type(page, R.id.et_register_pass, "pass99");
        // Picks a code that cannot be the real one, so the wrong-code toast is exercised: if the
        // real code is 000000, it types 111111.
        type(page, R.id.et_register_checknum, StubServer.lastCode(phone).equals("000000") ? "111111" : "000000");
        click(page, R.id.tv_login_submit);
        assertTrue(waitFor(() -> toasted("验证码错误")));

        // The code the stub server last issued for this phone lets the second submit go through.
        type(page, R.id.et_register_checknum, StubServer.lastCode(phone));
        click(page, R.id.tv_login_submit);
        assertTrue(waitFor(() -> toasted("注册成功")));
        // The stored password equals what was typed.
        assertEquals("pass99", storedUser(phone).get("password").getAsString());
        assertEquals(phone, page.getSharedPreferences("longs", 0).getString("phone", ""));
        // After registering, the page shows its login form.
        assertTrue(page.findViewById(R.id.et_login_username).isShown());

        // the same phone a second time
        LoginActivity again = start(LoginActivity.class, new Intent(page, LoginActivity.class).putExtra("FLTYPE", 1));
        type(again, R.id.et_register_username, phone);
        type(again, R.id.et_register_pass, "pass99");
        // Any code will do here: the test expects the duplicate-phone message, not a code error.
        type(again, R.id.et_register_checknum, "123456");
        click(again, R.id.tv_login_submit);
        assertTrue(waitFor(() -> toasted("该手机号码已存在")));
    }

    /** The screen turns while the registration is sent: the reply finds the old page gone. */
    @Test
    public void registrationAnsweredAfterTheScreenTurned() throws Exception {
        String phone = "13900000008";
        // Built through a controller so the activity can be recreated while the request is in
        // flight.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("FLTYPE", 1)).setup();
        LoginActivity page = controller.get();
        type(page, R.id.et_register_username, phone);
        click(page, R.id.tv_register_sendcode);
        assertTrue(waitFor(() -> toasted("发送成功")));
        type(page, R.id.et_register_pass, "pass99");
        type(page, R.id.et_register_checknum, StubServer.lastCode(phone));
        page.findViewById(R.id.tv_login_submit).performClick();
        // The dialog is captured before the turn. The assertion at the end needs it dismissed even
        // though the activity that showed it was destroyed.
        Dialog loading = ShadowDialog.getLatestDialog();
        // The server has the account before the turn; its reply is handled after it.
        for (int i = 0; i < 500 && storedUser(phone) == null; i++) Thread.sleep(20);
        controller.recreate();
        assertTrue(waitFor(() -> !loading.isShowing()));
    }

    /** The Me tab shows the user after login, the push alias is the user id; logout clears both. */
    @Test
    public void loginShowsUserAndLogoutClearsIt() throws Exception {
        ActivityController<MainActivity> controller = meTab();
        MainActivity main = controller.get();
        click(main, R.id.tv_my_login);
        LoginActivity page = next(main, LoginActivity.class);
        type(page, R.id.et_login_username, "13800000001");
        type(page, R.id.et_login_pass, "654321");
        click(page, R.id.tv_login_submit);
        assertTrue(waitFor(() -> toasted("用户名或密码错误，请重新输入")));

        // Runs two seconds of main-looper time after the failed login before trying again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        type(page, R.id.et_login_pass, "123456");
        click(page, R.id.tv_login_submit);
        SharedPreferences prefs = page.getSharedPreferences("longs", 0);
        // The token reaches the preferences when the login reply is handled, so waiting for it
        // orders all the checks after it.
        assertTrue(waitFor(() -> !prefs.getString("token", "").isEmpty()));
        assertTrue(page.isFinishing());
        assertEquals(storedUser("13800000001").get("token").getAsString(), prefs.getString("token", ""));
        assertEquals("1", prefs.getString("userid", ""));
        // The alias equals the logged-in user's id, the same "1" stored as userid.
        assertEquals("1", pushAlias());
        // The tab is checked after a pause and resume, as when coming back from the login page.
        controller.pause().resume();
        assertTrue(shows(main, "张老师"));
        assertTrue(shows(main, "加盟园用户"));

        click(main, R.id.rl_setting);
        SettingActivity settings = next(main, SettingActivity.class);
        assertTrue(shows(settings, "退出登录"));
        click(settings, R.id.ll_setting_logout);
        assertTrue(settings.isFinishing());
        // The default "x" shows that the key is kept but emptied, not removed.
        assertEquals("", prefs.getString("token", "x"));
        assertEquals("", pushAlias());
        controller.pause().resume();
        // After logout, the Me tab no longer shows the user's name and offers the login entry
        // again.
        assertFalse(shows(main, "张老师"));
        assertTrue(main.findViewById(R.id.tv_my_login).isShown());
    }

    /** From the settings screen: after logging in there, coming back offers logout. */
    @Test
    public void loginFromSettingsOffersLogoutOnReturn() throws Exception {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        // While logged out, the logout row opens the login page instead.
        click(controller.get(), R.id.ll_setting_logout);
        started(controller.get(), LoginActivity.class);
        assertTrue(login("13800000001", "123456"));
        controller.pause().resume();
        assertTrue(shows(controller.get(), "退出登录"));
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        // With no FLTYPE extra, the page opens on its default form.
        LoginActivity page = start(LoginActivity.class, null);
        click(page, R.id.tv_login_forgot);
        String phone = "13800000003";
        type(page, R.id.et_forgot_username, phone);
        click(page, R.id.tv_forgot_sendcode);
        assertTrue(waitFor(() -> toasted("发送成功")));
        type(page, R.id.et_forgot_checknum, StubServer.lastCode(phone));
        click(page, R.id.tv_forgot_submit);
        // Submitting the correct code shows the new-password fields on the same page.
        assertTrue(waitFor(() -> page.findViewById(R.id.et_forgot_pass).isShown()));
        type(page, R.id.et_forgot_pass, "newpass");
        type(page, R.id.et_forgot_passcheck, "newpass");
        click(page, R.id.tv_forgot_submit);
        assertTrue(waitFor(() -> toasted("修改成功")));
        assertTrue(page.findViewById(R.id.et_login_username).isShown());

        type(page, R.id.et_login_username, phone);
        // A wrong password is refused first; then the new password is shown to log in.
        type(page, R.id.et_login_pass, "abcdef");
        click(page, R.id.tv_login_submit);
        assertTrue(waitFor(() -> toasted("用户名或密码错误，请重新输入")));
        assertTrue(login(phone, "newpass"));
    }

    /** The sign-in stand-in refuses; the code's error path takes the spinner down and binds nothing. */
    @Test
    public void thirdPartyLoginRefusedEndsQuietly() throws Exception {
        LoginActivity page = start(LoginActivity.class, null);
        page.findViewById(R.id.ll_login_wechat).performClick();
        // The spinner is captured right after the click; idle then lets the refused sign-in
        // finish.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        idle();
        assertFalse(spinner.isShowing());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
        assertEquals("", page.getSharedPreferences("longs", 0).getString("token", ""));
    }

    /** A non-member sends the franchise application; a member gets the member-centre rules. */
    @Test
    public void franchiseApplicationAndMemberRules() throws Exception {
        // User 2, who is not a member, logs in first, so the VIP row opens the application form.
        assertTrue(login("13800000002", "123456"));
        MainActivity main = meTab().get();
        click(main, R.id.ll_my_vip);
        UserIdentityActivity form = next(main, UserIdentityActivity.class);
        type(form, R.id.et_username, "李老师");
        type(form, R.id.et_garden, "彩虹幼儿园");
        type(form, R.id.et_phone, "13800000002");
        click(form, R.id.tv_submit);
        List<JsonObject> contacts = server.getStore().table("contacts");
        assertTrue(waitFor(form::isFinishing));
        // Exactly one contact row, tied to the logged-in user id 2.
        assertEquals(1, contacts.size());
        assertEquals(2, contacts.get(0).get("userId").getAsInt());
        assertEquals("彩虹幼儿园", contacts.get(0).get("kindergarten").getAsString());

        // After switching to user 1, a member, the VIP row opens a web page instead.
        assertTrue(login("13800000001", "123456"));
        MainActivity member = meTab().get();
        click(member, R.id.ll_my_vip);
        Intent rules = started(member, WebViewActivity.class);
        // The rules page is a WebViewActivity that takes its title and content from intent extras.
        assertEquals("会员中心", rules.getStringExtra("title"));
        assertTrue(rules.getStringExtra("content").contains("您已是加盟园用户"));
    }
}
