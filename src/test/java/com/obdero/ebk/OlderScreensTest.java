/*
 * Opens older or otherwise unreached screens and fragments directly, each with the Intent extras
 * or arguments it reads, and checks that data from the stubserver store shows. Two helpers wait
 * until every given text is shown and name the failing class in the assertion. Several tests
 * change shared state for a while, such as extra store rows, a downloads directory replaced by a
 * file and rows in the downloads databases, and some put it back before ending. Services are built
 * and driven by hand: a screen's start request is handed to the service with startCommand, and
 * receivers or bound connections are checked after the screen is destroyed.
 */
package com.obdero.ebk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obdero.ebk.activity.AppraiseActivity;
import com.obdero.ebk.activity.CommentMsgActivity;
import com.obdero.ebk.activity.CourseActivity;
import com.obdero.ebk.activity.CourseDetailsActivity;
import com.obdero.ebk.activity.DownloadActivity;
import com.obdero.ebk.activity.IssueActivity;
import com.obdero.ebk.activity.ItemSelectorActivity;
import com.obdero.ebk.activity.LevelAvtivity;
import com.obdero.ebk.activity.ListViewActivity;
import com.obdero.ebk.activity.MaterialDetailsActivity;
import com.obdero.ebk.activity.MyMaterialActivity;
import com.obdero.ebk.activity.MyQAActivity;
import com.obdero.ebk.activity.MyTrainingActivity;
import com.obdero.ebk.activity.NewDownloadActivity;
import com.obdero.ebk.activity.OrderListActivity;
import com.obdero.ebk.activity.OverSeaActivity;
import com.obdero.ebk.activity.RechargeActivity;
import com.obdero.ebk.activity.ThirdPartActivity;
import com.obdero.ebk.activity.UserInfoActivity;
import com.obdero.ebk.activity.WebViewActivity;
import com.obdero.ebk.activity.exam.ExamActivity;
import com.obdero.ebk.activity.exam.ExamController;
import com.obdero.ebk.entity.Record;
import com.obdero.ebk.entity.SimpleListItem;
import com.obdero.ebk.fragment.ExampleGradeFragment;
import com.obdero.ebk.fragment.MainFragment;
import com.obdero.ebk.fragment.MyFragment;
import com.obdero.ebk.fragment.MyLessonsFragment;
import com.obdero.ebk.fragment.NewCourseRelevantFragment;
import com.obdero.ebk.service.DownloadService;
import com.obdero.ebk.service.DownloadService2;
import com.obdero.ebk.utils.DataBaseUtil2;
import com.obdero.ebk.utils.DatabaseUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/** The older twins of running screens, and screens nothing opens: each opened by its Intent shows its data. */
public class OlderScreensTest extends LegacyTest {

    /**
     * Starts type with no Intent and waits until every text in texts is shown; with no texts the
     * condition holds at once, so the call only proves the screen starts.
     */
    static <T extends Activity> T opens(Class<T> type, String... texts) throws Exception {
        T activity = open(type, null);
        // The simple class name is the assertion message, so a failed wait tells which screen did
        // not show its data.
        assertTrue(type.getSimpleName(), waitFor(() -> {
            for (String t : texts) if (!shows(activity, t)) return false;
            return true;
        }));
        return activity;
    }

    /**
     * The same wait as opens, for a fragment placed in a host activity; the texts are looked for
     * anywhere in the host.
     */
    static void hosts(Fragment fragment, String... texts) throws Exception {
        FragmentActivity host = host(fragment);
        assertTrue(fragment.getClass().getSimpleName(), waitFor(() -> {
            for (String t : texts) if (!shows(host, t)) return false;
            return true;
        }));
    }

    @Test
    public void courseAndMaterialTwins() throws Exception {
        assertTrue(login("13800000001", "123456"));
        Application app = RuntimeEnvironment.getApplication();
        // CourseId selects course 1; HeadImg and visitorNum are further extras this screen reads
        // with it.
        CourseDetailsActivity course = start(CourseDetailsActivity.class, new Intent(app, CourseDetailsActivity.class)
                .putExtra("CourseId", 1).putExtra("HeadImg", "http://api.example:8100/img/course1.png").putExtra("visitorNum", 3));
        assertTrue(waitFor(() -> shows(course, "幼儿园健康教育") && shows(course, "陈静") && shows(course, "第一节 好好吃饭")));
        // The star shows whether the course is collected, and turns with each tap.
        ImageView star = course.findViewById(R.id.iv_collect);
        // The check compares the resource the drawable came from: the first tap must switch to
        // main_collection and the second back to ic_colect_0.
        assertEquals(R.drawable.ic_colect_0, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        assertTrue(waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.main_collection));
        star.performClick();
        assertTrue(waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ic_colect_0));
        // Download on a material whose details failed to load does nothing.
        MaterialDetailsActivity missing = start(MaterialDetailsActivity.class, new Intent(app, MaterialDetailsActivity.class).putExtra("MaterialID", 99));
        // Material 99 is not in the store, so the details request ends in this toast.
        assertTrue(waitFor(() -> "素材不存在".equals(ShadowToast.getTextOfLatestToast())));
        missing.findViewById(R.id.a_material_details_Download).performClick();
        MaterialDetailsActivity material = start(MaterialDetailsActivity.class, new Intent(app, MaterialDetailsActivity.class).putExtra("MaterialID", 1));
        assertTrue(waitFor(() -> shows(material, "小班健康教案：洗手歌") && shows(material, "教案很完整。")));
        // A download that fails, here on storage that can't be written, leaves no record, so it can be started again.
        File downloads = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // With the downloads directory replaced by a plain file, writing under it fails; the
        // delete and mkdirs further down turn it back into a directory.
        assertTrue(downloads.delete() && downloads.createNewFile());
        material.findViewById(R.id.a_material_details_Download).performClick();
        // The screen only asks for the service; the test takes that Intent, builds DownloadService
        // from it and runs onStartCommand with flags 0 and startId 1.
        ServiceController<DownloadService> failing = Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        idle();
        // Destroyed before the second attempt, so that one runs in a fresh service instance.
        failing.destroy();
        assertTrue(downloads.delete() && downloads.mkdirs());
        // Its download starts DownloadService, which records the material and its cover.
        material.findViewById(R.id.a_material_details_Download).performClick();
        // Same flow as the failing attempt, now with a writable directory.
        Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Read straight from the downloads database, so the check covers what DownloadService
        // stored and not only the toast.
        AliyunDownloadMediaInfo record = new DatabaseUtils(app).queryAll().get(0);
        // Joining vid and cover into one string checks both in one comparison; the vid is the
        // material id 1.
        assertEquals("1 http://api.example:8100/img/material1.png", record.getVid() + " " + record.getCoverUrl());
        assertEquals("开始下载，可前往我的下载页面查看", ShadowToast.getTextOfLatestToast());
        // The related-courses fragment for course 1 and the grade fragment are each hosted
        // directly in an activity.
        hosts(NewCourseRelevantFragment.newInstance(1), "绘本阅读指导", "幼儿科学小实验");
        hosts(new ExampleGradeFragment(), "全部", "小班", "大班");

        // Third-party library: materials from source 1.
        JsonObject third = server.getStore().byId("materials", 2).deepCopy();
        // A copy of material 2 under a new title, so the list passes only by showing the added
        // row.
        third.addProperty("source", 1);
        third.addProperty("title", "合作机构：音乐律动");
        server.getStore().add("materials", third);
        opens(ThirdPartActivity.class, "合作机构：音乐律动");
        // No texts are passed: this screen's content sits in a WebView and is checked below
        // through the loaded URL and the JavaScript bridge.
        OverSeaActivity oversea = opens(OverSeaActivity.class);
        WebView web = oversea.findViewById(R.id.mywebview);
        // The WebView loads a page bundled in the app's assets rather than a server URL.
        assertTrue(waitFor(() -> "file:///android_asset/newscontent.html".equals(shadowOf(web).getLastLoadedUrl())));
        // The page writes into its body what the bridge serves: the server's text.
        assertTrue(new Scanner(oversea.getAssets().open("newscontent.html"), "UTF-8").useDelimiter("\\A").next()
                .contains("document.body.innerHTML = Android.getContent()"));
        // The object registered as Android is fetched and getContent is called by reflection, as
        // the page's script would; setAccessible lets the call through even when the bridge's
        // class is not public.
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        Method content = bridge.getClass().getMethod("getContent");
        content.setAccessible(true);
        assertTrue(((String) content.invoke(bridge)).contains("走进赫尔辛基幼儿园"));
    }

    @Test
    public void meTabTwins() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(login("13800000001", "123456"));
        // The Me fragment must show the logged-in teacher's name and title.
        hosts(new MyFragment(), "张老师", "中级教师职称");
        UserInfoActivity info = opens(UserInfoActivity.class, "13800000001", "阳光幼儿园");
        // The level page tells a member (isVip 1) as such.
        info.findViewById(R.id.ll_userlevel).performClick();
        // The level screen is started from the Intent the tap produced, so it gets the extras
        // UserInfoActivity put in.
        assertTrue(shows(start(LevelAvtivity.class, started(LevelAvtivity.class)), "会员"));
        opens(MyMaterialActivity.class, "大班儿歌：数字歌", "小班健康教案：洗手歌");
        opens(MyQAActivity.class, "我问的", "我答的");
        opens(CommentMsgActivity.class, "拼贴画好漂亮，求材料清单！");
        opens(MyTrainingActivity.class, "科学领域专题");
        hosts(new MyLessonsFragment(), "数字歌", "洗手歌");
        opens(IssueActivity.class, "发布素材", "洗手歌");
        opens(AppraiseActivity.class, "荣升高级教师");
        opens(ListViewActivity.class, "荣升高级教师", "荣升初级教师");
        opens(OrderListActivity.class, "素材订单", "订单号: SO202406030003");
        // Both material order lists load their next page at the bottom.
        List<JsonObject> copies = new ArrayList<>();
        // Eight copies of order 1 are added so the order lists have more than one page; add
        // returns each stored row, and these are kept for removal at the end.
        for (int i = 0; i < 8; i++) copies.add(server.getStore().add("orders", server.getStore().byId("orders", 1).deepCopy()));
        ListViewActivity orders = open(ListViewActivity.class, new Intent(app, ListViewActivity.class).putExtra("order", true));
        RecyclerView rows = orders.findViewById(R.id.list_view);
        // The RecyclerView list must hold 10 rows at first and 11 after loading more.
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10));
        ((BGARefreshLayout) orders.findViewById(R.id.rl_modulename_refresh)).beginLoadingMore();
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 11));
        // The older list has no loading call here; selecting row 4, the fifth, is expected to
        // fetch further orders so the count passes 5.
        ListView older = open(OrderListActivity.class, null).findViewById(R.id.listview);
        assertTrue(waitFor(() -> older.getAdapter() != null && older.getAdapter().getCount() >= 5));
        older.setSelection(4);
        assertTrue(waitFor(() -> older.getAdapter().getCount() > 5));
        server.getStore().table("orders").removeAll(copies);

        // Topic practice in the older exam screen.
        Record record = new Gson().fromJson("{\"QuetionNum\": 3}", Record.class);
        // The Record parsed above has only QuetionNum set, 3 questions; the controller starts
        // ExamActivity itself, and the test then takes that Intent and launches it.
        ExamController.开启专题练习(RuntimeEnvironment.getApplication(), 1, record);
        Intent practice = started(ExamActivity.class);
        ExamActivity exam = start(ExamActivity.class, practice);
        // 1/3 is the counter for the first of the 3 questions.
        assertTrue(waitFor(() -> shows(exam, "1/3")));

        // Recharge: the order is made, the payment SDK (a stand-in) does not pay.
        ActivityController<RechargeActivity> screen = Robolectric.buildActivity(RechargeActivity.class).setup();
        // Built with its own controller, so the screen can be paused, stopped and destroyed at the
        // end.
        RechargeActivity recharge = screen.get();
        recharge.findViewById(R.id.set_recharge_money).performClick();
        // Tapping the amount opens an AlertDialog whose edit_text takes the sum, here 50.
        AlertDialog amount = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.edit_text)).setText("50");
        amount.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the positive button's handling finish before the recharge tap.
        idle();
        recharge.findViewById(R.id.rechage).performClick();
        assertTrue(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        screen.pause().stop().destroy();
        // Once the screen is destroyed, no receiver for action.ebk.wxpay may still be registered.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(r -> r.getIntentFilter().hasAction("action.ebk.wxpay")));
    }

    @Test
    public void pickerAndOlderDownloadLists() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<SimpleListItem> items = new ArrayList<>();
        for (String name : new String[]{"小班", "中班", "大班"}) {
            // Each item is read back through SimpleListItem.CREATOR from a parcel holding the name
            // and then a zero byte, in that order; setDataPosition(0) rewinds the parcel so
            // reading starts at the name.
            Parcel parcel = Parcel.obtain();
            parcel.writeString(name);
            parcel.writeByte((byte) 0);
            parcel.setDataPosition(0);
            items.add(SimpleListItem.CREATOR.createFromParcel(parcel));
        }
        ItemSelectorActivity picker = start(ItemSelectorActivity.class, new Intent(app, ItemSelectorActivity.class)
                .putExtra(ItemSelectorActivity.EXTRA_KEY_TITLE, "选择年级").putParcelableArrayListExtra(ItemSelectorActivity.EXTRA_KEY_ITEM, items));
        ((ListView) picker.findViewById(R.id.a_item_selector_listView)).performItemClick(null, 1, 1);
        // Only row 1 was clicked, so confirming must return just 中班.
        picker.findViewById(R.id.a_item_selector_Confirm).performClick();
        // The picker's choice comes back in its result Intent under EXTRA_KEY_RESULT.
        ArrayList<SimpleListItem> chosen = shadowOf(picker).getResultIntent().getParcelableArrayListExtra(ItemSelectorActivity.EXTRA_KEY_RESULT);
        assertEquals(1, chosen.size());
        assertEquals("中班", chosen.get(0).getValue());

        // Two downloads are written straight into the database: v1 with no progress set and v2 at
        // progress 100.
        AliyunDownloadMediaInfo video = new AliyunDownloadMediaInfo();
        video.setVid("v1");
        video.setTitle("洗手歌视频");
        video.setSavePath(app.getFilesDir() + "/v1.mp4");
        new DatabaseUtils(app).insert(video);
        AliyunDownloadMediaInfo done = new AliyunDownloadMediaInfo();
        done.setVid("v2");
        done.setTitle("数字歌视频");
        done.setProgress(100);
        done.setSavePath(app.getFilesDir() + "/v2.mp4");
        new DatabaseUtils(app).insert(done);
        // Both titles must show, whatever their progress.
        DownloadActivity downloads = opens(DownloadActivity.class, "洗手歌视频", "数字歌视频");
        // Deleting the checked finished row keeps the unchecked one, in the database and on screen.
        downloads.findViewById(R.id.delete).performClick();
        // Lets the list rebind after the delete tap before a row's checkbox is looked up.
        idle();
        RecyclerView rows = downloads.findViewById(R.id.list);
        ((CheckBox) rows.getChildAt(1).findViewById(R.id.checkbox)).setChecked(true);
        // Since v1 is the row that survives, the row at index 1 ticked above must be v2's.
        downloads.findViewById(R.id.confirm).performClick();
        assertEquals("v1", new DatabaseUtils(app).queryAll().get(0).getVid());
        // The adapter count shows the screen dropped the deleted row too.
        assertEquals(1, rows.getAdapter().getItemCount());

    }

    @Test
    public void downloadThroughTheBoundService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Standing for the system: the service runs here, and bindService hands its binder to the screen.
        ServiceController<DownloadService2> service = Robolectric.buildService(DownloadService2.class).create();
        // Registers the binder from onBind(null) under DownloadService2's component name, so when
        // the screen binds it gets this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService2.class), service.get().onBind(null));
        // The extras name the task, its id v9 and a cover image; v9 is what the database must
        // later hold.
        ActivityController<NewDownloadActivity> controller = Robolectric.buildActivity(NewDownloadActivity.class, new Intent(app, NewDownloadActivity.class)
                .putExtra("task", "洗手歌视频").putExtra("id", "v9").putExtra("imgHead", "http://api.example:8100/img/m1.png")).setup();
        NewDownloadActivity screen = controller.get();
        // The screen's start request goes to the same service instance that answers its binding,
        // with startId 1.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        assertTrue(waitFor(() -> shows(screen, "下载完成")));
        // DataBaseUtil2's queryAll returns a map keyed by id, so the finished download is looked
        // up as v9.
        assertTrue(new DataBaseUtil2(app).queryAll().containsKey("v9"));

        screen.findViewById(R.id.delete).performClick();
        idle();
        RecyclerView list = screen.findViewById(R.id.list);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).setChecked(true);
        screen.findViewById(R.id.confirm).performClick();
        // Deleting the only row, once checked, empties the database.
        assertTrue(new DataBaseUtil2(app).queryAll().isEmpty());
        controller.pause().stop().destroy();
        // Destroying the screen must release its binding to the service.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        // A failed download (storage that can't be written), marked and then cancelled, is not shown finished.
        File downloads = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The downloads directory becomes a file again, so this second download cannot write.
        assertTrue(downloads.delete() && downloads.createNewFile());
        ActivityController<NewDownloadActivity> failing = Robolectric.buildActivity(NewDownloadActivity.class, new Intent(app, NewDownloadActivity.class)
                .putExtra("task", "四季视频").putExtra("id", "v8").putExtra("imgHead", "http://api.example:8100/img/m2.png")).setup();
        // Started on the same service instance used above, with startId 2.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        // The failing task is expected to stay at 0%.
        assertTrue(waitFor(() -> shows(failing.get(), "0%")));
        failing.get().findViewById(R.id.delete).performClick();
        idle();
        RecyclerView failedList = failing.get().findViewById(R.id.list);
        ((CheckBox) failedList.getChildAt(0).findViewById(R.id.checkbox)).setChecked(true);
        // Cancel is tapped where the first flow tapped confirm.
        failing.get().findViewById(R.id.cancel).performClick();
        idle();
        assertTrue(!shows(failing.get(), "下载完成"));
        failing.pause().stop().destroy();
    }

    @Test
    public void olderHomePage() throws Exception {
        // MainFragment is hosted with no login in this test.
        FragmentActivity host = host(new MainFragment());
        ViewPager banner = host.findViewById(R.id.f_main_ViewPager);
        // Waits for three banner pages and at least one page view, since the click below needs a
        // child to exist.
        assertTrue(waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3 && banner.getChildCount() > 0));
        banner.getChildAt(0).performClick();
        // The first banner opens WebViewActivity with the course name 幼儿园健康教育 as its title.
        assertEquals("幼儿园健康教育", started(WebViewActivity.class).getStringExtra("title"));

        host.findViewById(R.id.f_main_layout_course).performClick();
        // Only that an Intent for CourseActivity was started is checked.
        assertTrue(started(CourseActivity.class) != null);
    }

    @Test
    public void issueLessonsAskALoggedOutUserToLogIn() throws Exception {
        // No login is made in this test, so the screen must ask for one by toast and list none of
        // the user's materials.
        IssueActivity issue = opens(IssueActivity.class, "发布素材");
        assertTrue(waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!shows(issue, "洗手歌"));
    }
}
