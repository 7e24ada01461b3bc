/*
 * Drives the favourites and browsing-history screens against the local server's store. Each test
 * logs in through AppTest.login, then either seeds rows straight into the store or creates them by
 * using the app, and walks the screens by clicking views and starting the intents the app queued.
 * It checks both the text on screen and how many rows the store then holds. The store lives as
 * long as the server, which runs for the whole class, so rows a test adds are seen by every later
 * test unless it removes them. Row clicks and next-screen lookups go through
 * HomeSearchTest.clickRow and HomeSearchTest.next.
 */
package com.obdero.ebk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.JsonObject;
import com.obdero.ebk.activity.HistoryActivity;
import com.obdero.ebk.activity.MainActivity;
import com.obdero.ebk.activity.MyCollectionActivity;
import com.obdero.ebk.activity.NewCourseDetailActivity;
import com.obdero.ebk.activity.NewMaterialDetailActivity;
import com.obdero.ebk.activity.OhterCollectionActivity;
import com.obdero.ebk.entity.MainCourseContent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** Favourites and browsing history. */
public class CollectionHistoryTest extends AppTest {

    /** The caller's rows of a table, as the server stores them. */
    static int rows(String table, int userId) {
        // Scans every row of the table and counts those whose userId, read through Store.num,
        // equals the given user. Rows the app added over HTTP count the same as rows seeded here.
        int n = 0;
        for (JsonObject row : server.getStore().table(table)) if (Store.num(row, "userId") == userId) n++;
        return n;
    }

    /**
     * The userId is fixed at 1, so only tests logged in as that user see these rows. Adding the id
     * to the clock keeps two different items added in the same millisecond from sharing a
     * createTime. Returns the row the store added; a later test reads its "id" from it to remove
     * it again.
     */
    static JsonObject collect(int type, int id) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", 1);
        row.addProperty("type", type);
        row.addProperty("collectedId", id);
        row.addProperty("createTime", System.currentTimeMillis() + id);
        return server.getStore().add("collects", row);
    }

    /**
     * The Me tab's views only exist once the tab click is handled, so this waits for rl_saved
     * before any caller clicks it.
     */
    static MainActivity meTab() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.ll_me_small).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.rl_saved) != null));
        return main;
    }

    @Test
    public void favouritesListedByKindAndDeleted() throws Exception {
        assertTrue(login("13800000001", "123456"));
        collect(0, 2);
        collect(0, 3);
        collect(1, 1);
        MainActivity main = meTab();
        // The intent this click queues is consumed by the next assertion. The following click on
        // rl_saved therefore queues a second MyCollectionActivity, and that one is the screen
        // actually started.
        main.findViewById(R.id.ll_my_collection).performClick();
        assertEquals(MyCollectionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.rl_saved).performClick();
        MyCollectionActivity kinds = start(MyCollectionActivity.class, shadowOf(main).getNextStartedActivity());
        kinds.findViewById(R.id.course_collection).performClick();
        OhterCollectionActivity courses = start(OhterCollectionActivity.class, shadowOf(kinds).getNextStartedActivity());
        // The lists load over HTTP, so both course favourites (type 0, items 2 and 3) are awaited
        // before anything is tapped.
        assertTrue(waitFor(() -> shows(courses, "幼儿科学小实验") && shows(courses, "绘本阅读指导")));
        // The type 1 favourite belongs to the materials list and must not appear among the
        // courses.
        assertTrue(!shows(courses, "小班健康教案：洗手歌"));
        ViewGroup list = courses.findViewById(R.id.rlv_history_item);
        HomeSearchTest.clickRow(list, "幼儿科学小实验", R.id.ll_collection_item);
        Intent open = HomeSearchTest.next(shadowOf(courses), NewCourseDetailActivity.class);
        // The title tapped belongs to item 3, so the detail intent carries the course with id 3.
        assertEquals(3, ((MainCourseContent) open.getSerializableExtra("courseContent")).getId());
        // Same row, but the row's delete button; the row must disappear and the store must lose
        // it.
        HomeSearchTest.clickRow(list, "幼儿科学小实验", R.id.btnDelete);
        assertTrue(waitFor(() -> !shows(courses, "幼儿科学小实验")));
        assertTrue(shows(courses, "绘本阅读指导"));
        // Three rows seeded for user 1 minus the one deleted leaves 2.
        assertEquals(2, rows("collects", 1));

        // The kinds screen is still alive, so its other entry queues the materials list, where
        // only the type 1 favourite shows.
        kinds.findViewById(R.id.material_collection).performClick();
        OhterCollectionActivity materials = start(OhterCollectionActivity.class, shadowOf(kinds).getNextStartedActivity());
        assertTrue(waitFor(() -> shows(materials, "小班健康教案：洗手歌")));
        assertTrue(!shows(materials, "绘本阅读指导"));
    }

    @Test
    public void favouritesBeyondTheFirstPageLoadOnScroll() throws Exception {
        assertTrue(login("13800000001", "123456"));
        List<JsonObject> added = new ArrayList<>();
        added.add(collect(0, 2));
        // One row for item 2 plus six for item 3 gives seven favourites, more than the first page
        // holds, so part of the list can only arrive by paging.
        for (int i = 0; i < 6; i++) added.add(collect(0, 3));
        OhterCollectionActivity courses = start(OhterCollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OhterCollectionActivity.class).putExtra("type", 0));
        LRecyclerView list = courses.findViewById(R.id.rlv_history_item);
        assertTrue(waitFor(() -> shows(courses, "幼儿科学小实验") && list.getAdapter().getItemCount() >= 6));
        // Scrolling to the last row and then reporting the scroll as idle is what makes the list
        // ask for the next page; the wait in between makes sure the last row really is visible
        // first.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(waitFor(() -> ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() == list.getAdapter().getItemCount() - 1));
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() > 7));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The item 2 row was added first and so has the oldest createTime; it is expected only
        // once the later page has loaded.
        assertTrue(waitFor(() -> shows(courses, "绘本阅读指导")));
        // The server outlives this test, so the seven seeded rows are removed by their store ids
        // to keep later tests' favourites as seeded.
        for (JsonObject row : added) server.getStore().remove("collects", Store.num(row, "id"));
    }

    @Test
    public void historyShowsWhatWasOpenedAndDeletesOne() throws Exception {
        // User 2 starts from its own history rows; the final count below assumes only the two
        // openings made here plus whatever the store already holds for that user.
        assertTrue(login("13800000002", "123456"));
        MainActivity home = start(MainActivity.class, null);
        ListView featured = home.findViewById(R.id.course_nav);
        ListView recommends = home.findViewById(R.id.lv_recommend);
        assertTrue(waitFor(() -> featured.getAdapter() != null && recommends.getAdapter() != null));
        // Opening the first featured course and then the second recommended item makes the app
        // record one course browse and one material browse.
        featured.performItemClick(null, 0, 0);
        NewCourseDetailActivity course = start(NewCourseDetailActivity.class, shadowOf(home).getNextStartedActivity());
        assertTrue(waitFor(() -> shows(course, "陈静")));
        recommends.performItemClick(null, 1, 0);
        NewMaterialDetailActivity material = start(NewMaterialDetailActivity.class, shadowOf(home).getNextStartedActivity());
        assertTrue(waitFor(() -> shows(material, "王园长")));

        // A fresh start screen, so the history list is fetched after both browses were stored.
        MainActivity main = meTab();
        main.findViewById(R.id.ll_my_history).performClick();
        HistoryActivity history = start(HistoryActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(waitFor(() -> shows(history, "幼儿园健康教育") && shows(history, "中班语言课件：四季")));
        assertTrue(shows(history, "陈静"));
        assertTrue(shows(history, "5人已下载学习"));
        // A course row shows the course's length, 45 minutes.
        assertTrue(shows(history, "45分钟"));
        ViewGroup list = history.findViewById(R.id.rlv_history_item);
        // Tapping the material row's title opens the material detail with MaterialID 2.
        HomeSearchTest.clickRow(list, "中班语言课件：四季", R.id.tv_history_title);
        assertEquals(2, HomeSearchTest.next(shadowOf(history), NewMaterialDetailActivity.class).getIntExtra("MaterialID", 0));
        HomeSearchTest.clickRow(list, "中班语言课件：四季", R.id.btnDelete);
        assertTrue(waitFor(() -> !shows(history, "中班语言课件：四季")));
        // After the delete, only user 2's course browse is left.
        assertEquals(1, rows("browses", 2));

        // A token that names nobody (the password was changed elsewhere) is not logged in.
        server.getStore().byId("users", 2).addProperty("token", "changed-elsewhere");
        // A null intent makes start build a plain intent for the screen; its request sends the
        // replaced token, and the app answers with the re-login toast.
        start(HistoryActivity.class, null);
        assertTrue(waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
    }
}
