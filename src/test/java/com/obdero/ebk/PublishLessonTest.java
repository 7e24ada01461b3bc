/*
 * These tests cover publishing a material, preparing lessons and listing the user's own materials,
 * each reached from the centre button or the Me tab and run against the stub server. open chains
 * the screens: it takes the intent the current activity started, checks which activity it targets
 * and starts that activity. Picked files and photos are real files written to the cache directory,
 * and they are handed back as activity results. The tests check the server's store, then the lists
 * the app shows. The store already holds seeded rows, such as the "洗手歌" lesson and several
 * materials, which the list checks count on. pickTime, clickDay, cells and titles drive and read
 * the date dialogs, the lesson calendar and the lesson list.
 */
package com.obdero.ebk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdero.ebk.activity.AddCourseActivity;
import com.obdero.ebk.activity.IssueNewActivity;
import com.obdero.ebk.activity.LessonsActivity;
import com.obdero.ebk.activity.LessonsDetailsActivity;
import com.obdero.ebk.activity.MainActivity;
import com.obdero.ebk.activity.MaterialPublishActivity;
import com.obdero.ebk.activity.MyBeiKeActivity;
import com.obdero.ebk.activity.MyIssueActivity;
import com.obdero.ebk.activity.MyMetailrasOrdersActivity;
import com.obdero.ebk.entity.Lesson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

/** Publishing a material, preparing lessons and my materials: from the centre button and the Me tab. */
public class PublishLessonTest extends AppTest {

    /**
     * Robolectric's getNextStartedActivity removes the intent from the queue of started
     * activities. Each call therefore returns the next launch, and a result can be delivered
     * against it only if the intent is kept.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = next(from);
        // A wrong navigation fails here with the two class names, rather than later as a cast or
        // null error.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /**
     * The content is written as UTF-8 bytes, so that the bytes the server stores after the upload
     * can be turned back into the same string and compared.
     */
    private static File file(Activity activity, String name, String content) throws Exception {
        File f = new File(activity.getCacheDir(), name);
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f;
    }

    /** Picks a date and time in the picker dialogs the view opens. */
    private static void pickTime(View view, Calendar day, int hour) {
        // The click opens the date dialog. idle after each OK button runs the dialog's listener,
        // so the time dialog that the date step opens is the latest dialog when it is fetched.
        view.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH and the date picker both count months from 0, so the month passes through
        // unchanged.
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The minute is always 0, so hour 9 means 09:00.
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void publishedMaterialShowsInMyIssues() throws Exception {
        assertTrue(login("13800000001", "123456"));
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.iv_beike).performClick();
        IssueNewActivity issue = open(main, IssueNewActivity.class);
        issue.findViewById(R.id.cv_material).performClick();
        MaterialPublishActivity publish = open(issue, MaterialPublishActivity.class);
        // The category spinner gets its adapter once the categories have loaded, and the form is
        // filled only after that.
        assertTrue(waitFor(() -> ((Spinner) publish.findViewById(R.id.sp_category)).getAdapter() != null));
        ((EditText) publish.findViewById(R.id.et_material_title)).setText("拍手歌");
        // The file row starts a picker intent, which is answered at once with the file URI of the
        // small cache file.
        publish.findViewById(R.id.ll_file).performClick();
        File song = file(publish, "clap.mp3", "ID3 clap");
        shadowOf(publish).receiveResult(next(publish), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        RecyclerView photos = publish.findViewById(R.id.rv_photos);
        // The photo list's first child shows up only after the list has been laid out. Clicking it
        // starts the photo picker, whose result carries the cover path under the picker's key.
        assertTrue(waitFor(() -> photos.getChildCount() > 0));
        photos.getChildAt(0).performClick();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(file(publish, "cover.png", "PNG cover").getPath());
        shadowOf(publish).receiveResult(next(publish), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, picked));
        publish.findViewById(R.id.tv_publish).performClick();
        assertTrue(waitFor(publish::isFinishing));

        // The loop finds the stored material by title, keeping the last match. If the publish
        // stored nothing, stored stays null and the next line throws.
        JsonObject stored = null;
        for (JsonObject m : server.getStore().table("materials")) {
            if (m.get("title").getAsString().equals("拍手歌")) stored = m;
        }
        String address = stored.get("address").getAsString();
        assertEquals("ID3 clap", new String(server.getStore().files.get(address.replaceFirst("^http://[^/]+", "")), "UTF-8"));
        String cover = stored.get("headImg").getAsString();
        assertEquals("PNG cover", new String(server.getStore().files.get(cover.replaceFirst("^http://[^/]+", "")), "UTF-8"));

        main.findViewById(R.id.ll_me_small).performClick();
        // The Me tab's rows are clicked only once they are visible, after that tab has loaded.
        assertTrue(waitFor(() -> main.findViewById(R.id.rl_issue).getVisibility() == View.VISIBLE));
        main.findViewById(R.id.rl_issue).performClick();
        MyIssueActivity mine = open(main, MyIssueActivity.class);
        // The new material has to appear under the user's issued items with the in-review state.
        assertTrue(waitFor(() -> shows(mine, "拍手歌") && shows(mine, "审核中")));
    }

    /** Clicks the day in the lesson calendar's shown month (cells of other months ignore clicks). */
    private static void clickDay(View calendar, int day) {
        // Each TextView whose text equals the day number gets a click, so a month with the number
        // shown twice gets two clicks.
        for (View cell : cells((ViewGroup) calendar, new ArrayList<>())) {
            if (((TextView) cell).getText().toString().equals(String.valueOf(day))) cell.performClick();
        }
    }

    /**
     * This walks the tree depth first and keeps only leaf TextViews in layout order; ViewGroups
     * themselves are never added. EditText and Button are TextViews, so they would be collected
     * too.
     */
    private static List<View> cells(ViewGroup group, List<View> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) cells((ViewGroup) child, out);
            else if (child instanceof TextView) out.add(child);
        }
        return out;
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        // Every adapter item is cast to Lesson, so the list must be backed by Lesson objects or
        // this throws.
        for (int i = 0; i < list.getCount(); i++) out.add(((Lesson) list.getItemAtPosition(i)).getTitle());
        return out;
    }

    @Test
    public void lessonsAskALoggedOutUserToLogIn() throws Exception {
        // Without a login the lessons page shows the please-log-in toast and loads nothing, so the
        // list count stays 0.
        LessonsActivity lessons = start(LessonsActivity.class, null);
        assertTrue(waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ((ListView) lessons.findViewById(R.id.a_lessons_listView)).getCount());
    }

    @Test
    public void lessonIsListedByDateOpenedEditedAndDeleted() throws Exception {
        assertTrue(login("13800000001", "123456"));
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.iv_beike).performClick();
        IssueNewActivity issue = open(main, IssueNewActivity.class);
        issue.findViewById(R.id.cv_lessons).performClick();
        LessonsActivity lessons = open(issue, LessonsActivity.class);
        lessons.findViewById(R.id.a_lessons_add).performClick();
        // peek leaves the add intent in the queue, which open then takes. The copy kept here is
        // what the OK result is delivered against later.
        Intent addIntent = shadowOf(lessons).peekNextStartedActivity();
        AddCourseActivity add = open(lessons, AddCourseActivity.class);
        ((EditText) add.findViewById(R.id.et_lesson_title)).setText("认识颜色");
        ((EditText) add.findViewById(R.id.et_lesson_grade)).setText("小一班");
        // The lesson falls on the 15th of the current month, running from 9:00 to 10:00. clickDay
        // can then find that day in the month the calendar shows.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 15);
        pickTime(add.findViewById(R.id.tv_start_time), day, 9);
        pickTime(add.findViewById(R.id.tv_end_time), day, 10);
        add.findViewById(R.id.select).performClick();
        // The picture button starts the photo picker, which is answered with the path of a small
        // cache file.
        add.findViewById(R.id.tv_select_picture).performClick();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(file(add, "colors.png", "PNG colors").getPath());
        shadowOf(add).receiveResult(next(add), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, picked));
        add.findViewById(R.id.edit).performClick();
        assertTrue(waitFor(add::isFinishing));
        // The add page is done, and the OK result against the add intent is what makes the lessons
        // page load its list again.
        shadowOf(lessons).receiveResult(addIntent, Activity.RESULT_OK, null);
        ListView list = lessons.findViewById(R.id.a_lessons_listView);
        // The new lesson and the seeded one are both listed before any day is picked.
        assertTrue(waitFor(() -> titles(list).contains("认识颜色") && titles(list).contains("洗手歌")));

        View calendar = lessons.findViewById(R.id.calendar);
        // The 16th has no lessons, so the list has to empty. Picking the 15th must then show only
        // the new lesson, together with its class name.
        clickDay(calendar, 16);
        assertTrue(waitFor(() -> list.getCount() == 0));
        clickDay(calendar, 15);
        assertTrue(waitFor(() -> titles(list).equals(Collections.singletonList("认识颜色")) && shows(lessons, "小一班")));

        // The view with this id opens the details of the listed lesson; the details must name the
        // attached file and its picture type.
        lessons.findViewById(R.id.ccccccc).performClick();
        LessonsDetailsActivity details = open(lessons, LessonsDetailsActivity.class);
        assertTrue(waitFor(() -> shows(details, "认识颜色") && shows(details, "colors.png") && shows(details, "图片")));

        lessons.findViewById(R.id.btnEdit).performClick();
        // The edit intent is kept in the same way as the add intent, so the OK result can be
        // delivered once the edit page finishes.
        Intent editIntent = shadowOf(lessons).peekNextStartedActivity();
        AddCourseActivity edit = open(lessons, AddCourseActivity.class);
        EditText title = edit.findViewById(R.id.et_lesson_title);
        // The edit page fills its fields from the server, so the title is changed only after the
        // old title has arrived.
        assertTrue(waitFor(() -> title.getText().toString().equals("认识颜色")));
        title.setText("认识形状");
        edit.findViewById(R.id.edit).performClick();
        assertTrue(waitFor(edit::isFinishing));
        shadowOf(lessons).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> titles(list).contains("认识形状") && titles(list).contains("洗手歌")));

        main.findViewById(R.id.ll_me_small).performClick();
        // The Me tab's row is looked up only once it exists, which is after the tab has been
        // shown.
        assertTrue(waitFor(() -> main.findViewById(R.id.ll_my_ak) != null));
        main.findViewById(R.id.ll_my_ak).performClick();
        MyBeiKeActivity mine = open(main, MyBeiKeActivity.class);
        RecyclerView rows = mine.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> shows(mine, "认识形状") && shows(mine, "洗手歌")));
        // The edited lesson is expected as the last row of my prepared lessons, and its delete
        // button is the one pressed.
        View row = rows.getChildAt(rows.getChildCount() - 1);
        assertEquals("认识形状", ((TextView) row.findViewById(R.id.list_item_lessons_title)).getText().toString());
        row.findViewById(R.id.btnDelete).performClick();
        assertTrue(waitFor(() -> !shows(mine, "认识形状") && shows(mine, "洗手歌")));
        // After the delete, the stored lessons table holds two rows.
        assertEquals(2, server.getStore().table("lessons").size());
    }

    /**
     * The arguments alternate between names and values, so row("userId", "3") gives
     * {"userId":"3"}. Every value is stored as a JSON string, and an odd count throws on the
     * missing last value.
     */
    private static JsonObject row(String... fields) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) row.addProperty(fields[i], fields[i + 1]);
        return row;
    }

    /** The member's own materials in review, published and refused, and the ones added to "my materials". */
    @Test
    public void myMaterialsAreListedByState() throws Exception {
        // The seeding changes material 2's status and adds a refused material and an
        // owned-material link for user 3 before that user logs in. The tabs below are checked
        // against the states this gives.
        server.getStore().byId("materials", 2).addProperty("status", 2);
        server.getStore().add("materials", row("userId", "3", "title", "中班手工：折纸", "status", "4", "createTime", "1"));
        // The owned row refers to material 1 under the field name the code uses, "materiaId"; it
        // is listed on tab 3 as already owned.
        server.getStore().add("myMaterials", row("userId", "3", "type", "1", "materiaId", "1", "createTime", "1"));
        assertTrue(login("13800000003", "abcdef"));
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.ll_me_small).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.ll_my_material) != null));
        main.findViewById(R.id.ll_my_material).performClick();
        MyMetailrasOrdersActivity orders = open(main, MyMetailrasOrdersActivity.class);
        ViewPager pager = orders.findViewById(R.id.video_view);
        // Tabs 3 and 2 are checked before the pager moves. page returns an empty list until a
        // tab's fragment has a view, so waitFor simply tries again until then.
        assertTrue(waitFor(() -> page(orders, 3).equals(Arrays.asList("小班健康教案：洗手歌", "已拥有"))));
        assertTrue(waitFor(() -> page(orders, 2).equals(Arrays.asList("中班手工：折纸", "已拒绝", "编辑"))));
        // Moving the pager to tabs 1 and 0 gives those pages a view before their lists are
        // checked.
        pager.setCurrentItem(1);
        assertTrue(waitFor(() -> page(orders, 1).equals(Arrays.asList("园所风采：春季运动会", "已发布"))));
        pager.setCurrentItem(0);
        assertTrue(waitFor(() -> page(orders, 0).equals(Arrays.asList("中班语言课件：四季", "审核中"))));

        // The refused material is the only row on tab 2, so the first btnEdit in that fragment's
        // view belongs to it, and it opens the publish page filled with that material.
        orders.mMatiariaOrderListFragments[2].getView().findViewById(R.id.btnEdit).performClick();
        MaterialPublishActivity edit = open(orders, MaterialPublishActivity.class);
        EditText title = edit.findViewById(R.id.et_material_title);
        assertTrue(waitFor(() -> title.getText().toString().equals("中班手工：折纸")));
    }

    /** Titles and states listed on a tab of My materials. */
    private static List<String> page(MyMetailrasOrdersActivity orders, int tab) {
        List<String> out = new ArrayList<>();
        // A tab whose fragment or view does not exist yet gives an empty list, which never equals
        // an expected list, instead of a null pointer error.
        if (orders.mMatiariaOrderListFragments[tab] == null || orders.mMatiariaOrderListFragments[tab].getView() == null) return out;
        RecyclerView list = orders.mMatiariaOrderListFragments[tab].getView().findViewById(R.id.recycler_view);
        for (String text : texts(list)) {
            // The downloads line is left out, so each row adds only its title, its state and the
            // text of any button.
            if (!text.endsWith("人已下载学习")) out.add(text);
        }
        return out;
    }
}
