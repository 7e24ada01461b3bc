/*
 * These Robolectric tests cover the Me tab's profile, settings, feedback and password screens,
 * each run against the stub server. Each test logs in through the shared test base if it needs to,
 * or starts without a login. It then reaches each screen through the intent the previous screen
 * started and drives the views by id. The checks read two things: rows in the server's JSON store,
 * and the SharedPreferences file "longs", where the app keeps the photo URL and the token. Results
 * of started activities are not delivered by Robolectric by themselves, so the tests hand them
 * back with receiveResult where a screen refreshes from one.
 */
package com.obdero.ebk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.ChatClient;
import com.obdero.ebk.activity.EditUserInfoActivity;
import com.obdero.ebk.activity.LoginActivity;
import com.obdero.ebk.activity.MainActivity;
import com.obdero.ebk.activity.MyInfo;
import com.obdero.ebk.activity.RequestActivity;
import com.obdero.ebk.activity.SettingActivity;
import com.obdero.ebk.activity.UpdatePasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import stubserver.Store;

/** Profile and settings, about, feedback, change password. */
public class ProfileSettingsTest extends AccountScreens {

    /** Edits a field on its EditUserInfoActivity page and waits until the server's answer closes it. */
    private static void save(EditUserInfoActivity edit) throws Exception {
        // The right-hand button of the page's title bar sends the edit. The page finishes only
        // once the save has gone through, so a rejected or unanswered save makes the assertion
        // below fail instead of letting the test go on.
        click(edit, R.id.ll_base_rightbun);
        assertTrue(waitFor(edit::isFinishing));
    }

    @Test
    public void profileEditsChangeTheStoredUser() throws Exception {
        assertTrue(login("13800000002", "123456"));
        MainActivity main = meTab().get();
        click(main, R.id.ll_my_haslogin);
        // The MyInfo page is built from the exact intent that the Me tab's header started. The
        // controller is kept so that the page can be paused and resumed later, which makes it show
        // the saved values again.
        ActivityController<MyInfo> controller = Robolectric.buildActivity(MyInfo.class, started(main, MyInfo.class)).setup();
        MyInfo info = controller.get();
        // Rows are clicked only after the profile has arrived from the server; the points line is
        // the sign that the data has loaded.
        assertTrue(waitFor(() -> shows(info, "积分 30")));
        // The store row is read once, before any edit. The later asserts on it rely on the store
        // changing this same object in place as each save arrives.
        JsonObject user = server.getStore().byId("users", 2);

        // The rows and values pair up by index: the name row gets the first value, the company row
        // the second and the phone row the third.
        int[] rows = {R.id.ll_username, R.id.ll_usercompany, R.id.ll_userphone};
        String[] values = {"李园丁", "星星幼儿园", "13900000002"};
        for (int i = 0; i < rows.length; i++) {
            click(info, rows[i]);
            // Each row click starts its own EditUserInfoActivity, which the save below finishes
            // again before the next row is clicked.
            EditUserInfoActivity edit = next(info, EditUserInfoActivity.class);
            type(edit, R.id.et_userinfo_text, values[i]);
            save(edit);
        }
        assertEquals("李园丁", user.get("nickname").getAsString());
        assertEquals("星星幼儿园", user.get("company").getAsString());
        assertEquals("13900000002", user.get("phone").getAsString());
        // The main activity also shows the new nickname, so the change reaches it without
        // reopening it.
        assertTrue(shows(main, "李园丁"));

        click(info, R.id.ll_useraddress);
        EditUserInfoActivity edit = next(info, EditUserInfoActivity.class);
        // The city wheel is opened and then confirmed as it is. The chosen city is whatever the
        // wheel starts on, so it is read back from the page rather than written into the test.
        click(edit, R.id.ll_userinfo_address);
        click(edit, R.id.wheelcity_sure);
        String city = ((TextView) edit.findViewById(R.id.tv_userinfo_city)).getText().toString();
        assertFalse(city.isEmpty());
        save(edit);
        assertEquals(city, user.get("city").getAsString());

        // Pausing and resuming MyInfo makes it show its fields again, so each saved value and the
        // unchanged "男" must now appear on the page.
        controller.pause().resume();
        for (String shown : new String[]{"李园丁", "星星幼儿园", "13900000002", city, "男"}) assertTrue(shown, shows(info, shown));

        click(info, R.id.ll_usersex);
        // The intent is kept because the result of the sex page has to be handed back against it
        // at the receiveResult call below.
        Intent sexPage = started(info, EditUserInfoActivity.class);
        edit = start(EditUserInfoActivity.class, sexPage);
        click(edit, R.id.img_woman);
        save(edit);
        // The woman's option is stored as 0 in the user's sex field.
        assertEquals(0, user.get("sex").getAsInt());
        // Only once the OK result comes back does MyInfo show the new sex; the level text is
        // checked on the same refreshed page.
        shadowOf(info).receiveResult(sexPage, Activity.RESULT_OK, null);
        assertEquals("女", ((TextView) info.findViewById(R.id.tv_usersex)).getText().toString());
        assertEquals("初级", ((TextView) info.findViewById(R.id.tv_userlevel)).getText().toString());
    }

    @Test
    public void avatarUploadStoresTheImage() throws Exception {
        // The whole picker flow below runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(login("13800000001", "123456"));
        MyInfo info = start(MyInfo.class, null);
        click(info, R.id.ll_usericon);
        // The gallery option of the avatar dialog starts a pick intent, which is read back and
        // answered with a content URI.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_select_gallery).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answering the pick with an image URI makes the page go on to a crop intent.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // No crop app runs under Robolectric, so the test writes the cropped image itself, a 30 by
        // 30 PNG, to the output URI that the crop intent names.
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The OK crop result is what starts the upload of the file written just above.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);

        SharedPreferences prefs = info.getSharedPreferences("longs", 0);
        // The upload has finished when the "photo" preference holds a URL under the stub server's
        // /upload/ path.
        assertTrue(waitFor(() -> prefs.getString("photo", "").startsWith(Store.BASE + "/upload/")));
        String url = prefs.getString("photo", "");
        assertEquals(url, server.getStore().byId("users", 1).get("avatar").getAsString());
        // Cutting Store.BASE off the URL leaves the path that keys the server's files map, for
        // example BASE + "/upload/a.png" gives "/upload/a.png". That key must hold a non-empty
        // upload.
        assertTrue(server.getStore().files.get(url.substring(Store.BASE.length())).length > 0);
    }

    /** Settings and about; the update check at the start offered nothing, the app being current. */
    @Test
    public void settingsKeepSwitchesAndClearCache() throws Exception {
        // The file written here holds 8192 zero bytes. The settings page shows that as 8192 / 1024
        // = "8.00KB", and this test does not log in.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pics/junk.bin");
        junk.getParentFile().mkdirs();
        Files.write(junk.toPath(), new byte[8192]);
        MainActivity main = meTab().get();
        click(main, R.id.rl_setting);
        SettingActivity settings = next(main, SettingActivity.class);
        assertTrue(shows(settings, "8.00KB"));
        // This turns on the watch-on-Wi-Fi switch, whose state is read again from a new
        // SettingActivity further down.
        click(settings, R.id.wifi_watch);
        click(settings, R.id.ll_setting_delete);
        // Confirming the clear-cache dialog deletes the files. idle then runs the queued
        // main-thread work before the file and the label are checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(junk.exists());
        assertEquals("0KB", ((TextView) settings.findViewById(R.id.tv_cache)).getText().toString());

        // A second SettingActivity has to read the switches from what the first one saved: the
        // watch switch is on and the download switch is still off.
        SettingActivity again = start(SettingActivity.class, null);
        assertTrue(((CheckBox) again.findViewById(R.id.wifi_watch)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.wifi_download)).isChecked());
        click(again, R.id.ll_setting_about);
        // The about section shows the app name followed directly by "1.0".
        assertTrue(shows(again, again.getString(R.string.app_name) + "1.0"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void feedbackIsStored() throws Exception {
        assertTrue(login("13800000001", "123456"));
        SettingActivity settings = start(SettingActivity.class, null);
        click(settings, R.id.ll_setting_request);
        RequestActivity page = next(settings, RequestActivity.class);
        type(page, R.id.et_request_edit, "希望增加大班的科学课");
        click(page, R.id.tv_request_submit);
        assertTrue(waitFor(page::isFinishing));
        // The feedback is expected as the first row of the feedback table, with the text in the
        // "context" field and the id of the logged-in user, 1.
        JsonObject stored = server.getStore().table("feedback").get(0);
        assertEquals("希望增加大班的科学课", stored.get("context").getAsString());
        assertEquals(1, stored.get("userId").getAsInt());
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        // MainActivity is started before the login here, and the test waits until the chat client
        // reports a login, so the logout check further down has a chat session to end.
        start(MainActivity.class, null);
        assertTrue(login("13800000003", "abcdef"));
        assertTrue(waitFor(() -> ChatClient.getInstance().isLoggedInBefore()));
        SettingActivity settings = start(SettingActivity.class, null);
        // Opening the account safety section shows the logged-in phone number before the password
        // page is reached.
        click(settings, R.id.ll_setting_safe);
        assertTrue(shows(settings, "13800000003"));
        click(settings, R.id.ll_safe_password);
        UpdatePasswordActivity page = next(settings, UpdatePasswordActivity.class);
        // The old password differs from the real one in its last letter, so the save must be
        // refused with a toast and the page must stay open.
        type(page, R.id.et_old_pass, "abcdeg");
        type(page, R.id.et_new_pass, "fresh1");
        type(page, R.id.et_confirm_pass, "fresh1");
        click(page, R.id.tv_save);
        assertTrue(waitFor(() -> toasted("原密码错误")));

        // Only the old password is typed again; the new and confirm fields still hold "fresh1"
        // from the first try.
        type(page, R.id.et_old_pass, "abcdef");
        click(page, R.id.tv_save);
        assertTrue(waitFor(page::isFinishing));
        assertEquals("fresh1", server.getStore().byId("users", 3).get("password").getAsString());
        // The default "x" tells a missing key apart from a cleared one, so this checks that the
        // token was set to an empty string rather than removed.
        assertEquals("", page.getSharedPreferences("longs", 0).getString("token", "x"));
        // The chat session ends with the login, so the next account doesn't chat as this one.
        assertFalse(ChatClient.getInstance().isLoggedInBefore());
        // The returned intent is not needed here; the call only checks that the page went on to
        // LoginActivity.
        started(page, LoginActivity.class);
    }
}
