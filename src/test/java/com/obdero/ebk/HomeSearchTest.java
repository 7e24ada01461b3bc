/*
 * Exercises the home screen and the search screen against the server's store, which the tests fill
 * with extra material rows before any screen starts. The helpers find a view by exact text, click
 * a view inside a matching list row, tap whichever pager page is on screen, and drain a shadow's
 * started-activity queue until a wanted screen's intent appears. Each test starts MainActivity and
 * taps parts of it. It then checks the intent extras of the screen that opens, or the rows,
 * history and toasts on the search screen.
 */
package com.obdero.ebk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.JsonObject;
import com.obdero.ebk.activity.CourseActivity;
import com.obdero.ebk.activity.CourseTypeActivity;
import com.obdero.ebk.activity.MainActivity;
import com.obdero.ebk.activity.MaterialActivity;
import com.obdero.ebk.activity.MaterialsList;
import com.obdero.ebk.activity.NewCourseDetailActivity;
import com.obdero.ebk.activity.NewMaterialDetailActivity;
import com.obdero.ebk.activity.SearchCourseActivity;
import com.obdero.ebk.activity.WebViewActivity;
import com.obdero.ebk.adapter.SearchCourseAdapter;
import com.obdero.ebk.entity.Classification;
import com.obdero.ebk.entity.CourseRelateCourseBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import stubserver.Store;

/** Home page clicks and paging, search. */
public class HomeSearchTest extends AppTest {

    /** The first shown view under root whose text is the given one. */
    static View withText(View root, String text) {
        // Depth-first in child order, so the first match in layout order wins. The text must be
        // equal, not merely contained.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Returns as soon as a subtree yields a match, so later siblings are not searched.
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view with the id inside the row (child of the list) that shows the text. */
    static void clickRow(ViewGroup list, String text, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // The loop does not stop at the first hit: every row whose subtree shows the text gets
            // its view with the id clicked.
            if (withText(list.getChildAt(i), text) != null) list.getChildAt(i).findViewById(id).performClick();
        }
    }

    /** Adds a published material (a copy of material 1) under the title. */
    static void addMaterial(String title, boolean recommend) {
        // deepCopy keeps the new row from sharing JSON objects with material 1. Only title,
        // recommend and createTime are overwritten, so every other field, status included, matches
        // material 1. All copies get the same createTime.
        JsonObject m = server.getStore().byId("materials", 1).deepCopy();
        m.addProperty("title", title);
        m.addProperty("recommend", recommend);
        m.addProperty("createTime", 1000L);
        server.getStore().add("materials", m);
    }

    /** Shows the pager's item and taps the page shown. */
    static void tapPage(ViewPager pager, int item) throws Exception {
        // No smooth scroll, so the pager moves to the item at once.
        pager.setCurrentItem(item, false);
        View[] shown = new View[1];
        assertTrue(waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                // The page on screen is the child whose left edge equals the pager's scroll
                // offset. For example, with 480-pixel pages and no margin, item 2 scrolls to 960,
                // which picks the child whose left is 960. The one-element array lets the lambda
                // hand out the view.
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) shown[0] = pager.getChildAt(i);
            }
            return shown[0] != null;
        }));
        shown[0].performClick();
    }

    /**
     * Drains the queue: every intent taken is removed even when it is for another screen. If the
     * batch holds several matches, the last one wins. waitFor's result is not checked, so this
     * returns null if nothing matching arrives.
     */
    static Intent next(ShadowActivity shadow, Class<?> type) throws Exception {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadow.getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) started[0] = i;
            }
            return started[0] != null;
        });
        return started[0];
    }

    @Test
    public void homeClicksAndRecommendPaging() throws Exception {
        assertTrue(login("13800000001", "123456"));
        // Three recommended copies are added before MainActivity starts, so the recommend list
        // includes them from its first load.
        for (int i = 1; i <= 3; i++) addMaterial("推荐素材" + i, true);
        MainActivity main = start(MainActivity.class, null);
        ShadowActivity shadow = shadowOf(main);
        ListView recommends = main.findViewById(R.id.lv_recommend);
        assertTrue(waitFor(() -> recommends.getAdapter() != null && shows(main, "环创")));
        // The first page of recommendations holds 5 rows.
        assertEquals(5, recommends.getAdapter().getCount());

        BGARefreshLayout refresh = main.findViewById(R.id.bgarefresh);
        // Loading more appends the next page, taking the count from 5 to 7. Refreshing below
        // reloads only the first page, back to 5.
        refresh.beginLoadingMore();
        assertTrue(waitFor(() -> recommends.getAdapter().getCount() == 7));
        refresh.beginRefreshing();
        assertTrue(waitFor(() -> recommends.getAdapter().getCount() == 5));

        // banner type 1 -> course detail, type 3 -> its page (click counted by the server)
        ConvenientBanner<?> banner = main.findViewById(R.id.cb_banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertTrue(waitFor(() -> pager.getChildCount() > 0));
        // Stops automatic turning so the pager stays on the item tapPage sets.
        banner.stopTurning();
        tapPage(pager, 0);
        Intent course = next(shadow, NewCourseDetailActivity.class);
        assertEquals(1, ((CourseRelateCourseBean) course.getSerializableExtra("courseContent")).getCourseId());
        tapPage(pager, 2);
        Intent page = next(shadow, WebViewActivity.class);
        assertEquals("暑期教师培训通知", page.getStringExtra("title"));
        // After the single tap on banner 3, the server has counted one click for it.
        assertEquals(1, Store.num(server.getStore().byId("banners", 3), "clickNum"));

        // head icon -> courses of its style; featured course -> detail; material icon -> its list
        clickRow(main.findViewById(R.id.head_nav), "语言", R.id.f_main_head);
        Intent style = next(shadow, CourseTypeActivity.class);
        assertEquals(2, style.getIntExtra("styleId", 0));
        ListView featured = main.findViewById(R.id.course_nav);
        // Position 1 of the featured list is course 2; no item view is passed.
        featured.performItemClick(null, 1, 0);
        assertEquals(2, ((CourseRelateCourseBean) next(shadow, NewCourseDetailActivity.class)
                .getSerializableExtra("courseContent")).getCourseId());
        clickRow(main.findViewById(R.id.material_nav), "儿歌", R.id.cv_content);
        assertEquals("儿歌", ((Classification) next(shadow, MaterialsList.class)
                .getSerializableExtra("currentClassification")).getName());
        // a recommended material (newest first: material 2) -> material detail
        recommends.performItemClick(null, 1, 0);
        // The material id travels as an int extra; 0 would mean it was absent.
        assertEquals(2, next(shadow, NewMaterialDetailActivity.class).getIntExtra("MaterialID", 0));
        main.findViewById(R.id.f_main_course_more).performClick();
        // Only checks that some intent for each screen was started, not its extras.
        assertTrue(next(shadow, CourseActivity.class) != null);
        main.findViewById(R.id.f_main_material_more).performClick();
        assertTrue(next(shadow, MaterialActivity.class) != null);
    }

    /** Types the keyword into the search screen and presses its search button. */
    static void search(SearchCourseActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.et_search)).setText(keyword);
        // The same view is both the search button and, before anything is typed, the cancel button
        // checked in the next test.
        screen.findViewById(R.id.tv_search).performClick();
    }

    static boolean results(SearchCourseActivity screen) {
        // Results count as shown only when the list's adapter is a SearchCourseAdapter. The same
        // list shows history rows through another adapter.
        return ((ListView) screen.findViewById(R.id.listView)).getAdapter() instanceof SearchCourseAdapter;
    }

    @Test
    public void searchAllCoursesAndMaterialsWithHistory() throws Exception {
        assertTrue(login("13800000001", "123456"));
        // A copy of material 1 with status 2 and a title containing the keyword. The search must
        // leave it out of the results, as checked below.
        JsonObject inReview = server.getStore().byId("materials", 1).deepCopy();
        inReview.addProperty("title", "健康教案（审核中）");
        inReview.addProperty("status", 2);
        server.getStore().add("materials", inReview);
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.et_sekect).performClick();
        // The search screen is started from the intent MainActivity queued for the tap.
        SearchCourseActivity all = start(SearchCourseActivity.class, shadowOf(main).getNextStartedActivity());
        // Before any typing, the button reads as cancel.
        assertEquals("取消", ((TextView) all.findViewById(R.id.tv_search)).getText().toString());
        search(all, "健康");
        // The keyword matches both a material and a course; both titles are checked.
        assertTrue(waitFor(() -> results(all) && shows(all, "小班健康教案：洗手歌")));
        assertTrue(shows(all, "幼儿园健康教育"));
        assertTrue(!shows(all, "健康教案（审核中）"));
        ListView list = all.findViewById(R.id.listView);
        // Position 1 is material 1, as the next check of the MaterialID extra confirms.
        list.performItemClick(null, 1, 0);
        assertEquals(1, next(shadowOf(all), NewMaterialDetailActivity.class).getIntExtra("MaterialID", 0));
        search(all, "没有这个词");
        // A keyword with no match gives a toast instead of a result list.
        assertTrue(waitFor(() -> "没有匹配到相关的内容".equals(ShadowToast.getTextOfLatestToast())));

        // history: both keywords kept in SQLite; tapping one searches again; clearing empties it
        ((EditText) all.findViewById(R.id.et_search)).setText("");
        // Emptying the field brings the history back with both keywords. The first keyword
        // searched sits at row 1, below the later one.
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        assertEquals("健康", ((TextView) list.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());
        // Tapping a history row searches again, giving the same two results as before.
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertTrue(waitFor(() -> results(all) && list.getAdapter().getCount() == 2));
        all.findViewById(R.id.tv_clear).performClick();
        // Clearing empties the list's adapter right away, with no wait.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void searchCoursesOfAStyleAndMaterialsPageByPage() throws Exception {
        // Twenty-one copies whose titles contain the keyword searched below; this test signs no
        // one in.
        for (int i = 1; i <= 21; i++) addMaterial("儿歌" + i, false);
        MainActivity main = start(MainActivity.class, null);
        assertTrue(waitFor(() -> shows(main, "健康")));
        clickRow(main.findViewById(R.id.head_nav), "健康", R.id.f_main_head);
        // The course-type screen is started from the intent of the tapped style row.
        CourseTypeActivity health = start(CourseTypeActivity.class, next(shadowOf(main), CourseTypeActivity.class));
        health.findViewById(R.id.iv_search).performClick();
        SearchCourseActivity courses = start(SearchCourseActivity.class, shadowOf(health).getNextStartedActivity());
        search(courses, "幼儿");
        assertTrue(waitFor(() -> results(courses)));
        // Searching from the style screen returns a single course.
        assertEquals(1, ((ListView) courses.findViewById(R.id.listView)).getAdapter().getCount());
        assertTrue(shows(courses, "幼儿园健康教育"));

        main.findViewById(R.id.f_main_material_more).performClick();
        MaterialActivity materials = start(MaterialActivity.class, next(shadowOf(main), MaterialActivity.class));
        assertTrue(waitFor(() -> shows(materials, "全部")));
        materials.findViewById(R.id.a_material_search).performClick();
        SearchCourseActivity found = start(SearchCourseActivity.class, shadowOf(materials).getNextStartedActivity());
        search(found, "歌");
        assertTrue(waitFor(() -> results(found)));
        // At least 21 titles contain the keyword, yet only 20 rows come back, so the first page of
        // material results holds 20.
        assertEquals(20, ((ListView) found.findViewById(R.id.listView)).getAdapter().getCount());
    }
}
