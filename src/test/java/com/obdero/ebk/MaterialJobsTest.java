/*
 * Exercises browsing and opening materials end to end under Robolectric: rows in the stubserver
 * store are added or edited before a screen starts, and each check then waits on what the screens
 * show. Small helpers read row counts, Find-tab pages and labels out of live views, so a test must
 * log in and start its activity before using them. Two tests log in as different accounts, open
 * the same material 2 through one shared helper and expect different buy labels. The browsing test
 * edits one stored material in place and sets it back at its end.
 */
package com.obdero.ebk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdero.ebk.activity.MainActivity;
import com.obdero.ebk.activity.MaterialsList;
import com.obdero.ebk.activity.NewMaterialDetailActivity;
import com.obdero.ebk.activity.UserIdentityActivity;
import com.obdero.ebk.fragment.course.FindTypeFragment;
import com.obdero.ebk.view.MyAliyunVodPlayerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import stubserver.Store;

/** Browsing materials and a material's detail. */
public class MaterialJobsTest extends AppTest {

    /**
     * Returns the row count of the ListView with listId under root, or -1 while it has no adapter,
     * so a wait for a positive count stays false until the list has loaded instead of failing on
     * null.
     */
    static int count(View root, int listId) {
        ListView list = root.findViewById(listId);
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** The Find tab's page of the given pageType (0 精彩推荐, 1 特色素材, 2 园所风采). */
    static View findPage(MainActivity main, int pageType) {
        // The Find tab is the fragment tagged community; its pages are child fragments, told apart
        // only by the pageType int in their arguments.
        Fragment find = main.getSupportFragmentManager().findFragmentByTag("community");
        for (Fragment f : find.getChildFragmentManager().getFragments()) {
            if (f instanceof FindTypeFragment && f.getArguments().getInt("pageType") == pageType) return f.getView();
        }
        // Null while no page of that type has been created yet, which is why the first wait checks
        // for null before counting rows.
        return null;
    }

    @Test
    public void browseMaterialsByStageAndClassification() throws Exception {
        assertTrue(login("13800000002", "123456"));
        // Ten copies of material 4, each with isSpecial 1 and createTime 1001 to 1010, are added
        // before the Find tab opens; the recommended page is then expected to show 10 rows at
        // first and 12 after loading more.
        for (int i = 1; i <= 10; i++) {
            JsonObject m = server.getStore().byId("materials", 4).deepCopy();
            m.addProperty("title", "园所风采" + i);
            m.addProperty("isSpecial", 1);
            m.addProperty("createTime", 1000L + i);
            server.getStore().add("materials", m);
        }
        // A copy of material 3 differing in status 4 joins the store, so the special page's counts
        // below are taken with that extra row present.
        JsonObject refused = server.getStore().byId("materials", 3).deepCopy();
        refused.addProperty("status", 4);
        server.getStore().add("materials", refused);
        // No deepCopy here: the main point is changed on the object byId returns, and the test's
        // last statement sets it back.
        JsonObject numbers = server.getStore().byId("materials", 3);
        numbers.addProperty("mainPoint", "<p>数字一到十</p>");
        MainActivity main = start(MainActivity.class, null);
        // After this tap the test only waits: the Find tab's pages appear once their requests are
        // answered.
        main.findViewById(R.id.ll_setting_small).performClick();
        assertTrue(waitFor(() -> findPage(main, 0) != null && count(findPage(main, 0), R.id.course_nav) == 10));
        ((BGARefreshLayout) findPage(main, 0).findViewById(R.id.bgarefresh)).beginLoadingMore();
        // Loading more asks for the next page; the recommended list must grow from 10 rows to 12.
        assertTrue(waitFor(() -> count(findPage(main, 0), R.id.course_nav) == 12));

        View special = findPage(main, 1);
        // The special page (pageType 1) is expected to list 3 materials before any filter is
        // chosen.
        assertTrue(waitFor(() -> count(special, R.id.a_material_listView) == 3));
        // A main point written as HTML shows as its text.
        assertTrue(shows(main, "数字一到十") && !shows(main, "<p>"));
        RecyclerView stages = special.findViewById(R.id.a_material_TabLayout);
        // Four stage tabs must be laid out before one can be clicked; tapping the fourth narrows
        // the list to a single material.
        assertTrue(waitFor(() -> stages.getChildCount() == 4));
        stages.getChildAt(3).performClick();
        assertTrue(waitFor(() -> count(special, R.id.a_material_listView) == 1));
        GridView kinds = special.findViewById(R.id.a_material_GridView);
        // Three classification cells; clicking position 2 starts MaterialsList instead of
        // filtering in place, so that screen is started from the Intent main recorded.
        assertEquals(3, kinds.getAdapter().getCount());
        kinds.performItemClick(null, 2, 0);
        MaterialsList songs = start(MaterialsList.class, shadowOf(main).getNextStartedActivity());
        assertTrue(waitFor(() -> shows(songs, "大班儿歌：数字歌")));
        assertEquals(1, count(songs.getWindow().getDecorView(), R.id.a_material_listView));
        ((ListView) songs.findViewById(R.id.a_material_listView)).performItemClick(null, 0, 0);
        // Tapping the only row must start the detail screen with MaterialID 3, the material whose
        // main point was edited above.
        assertEquals(3, shadowOf(songs).getNextStartedActivity().getIntExtra("MaterialID", 0));
        // Puts the stored main point back to plain text, so the store does not keep the HTML this
        // test wrote.
        numbers.addProperty("mainPoint", "数字一到十");
    }

    /** Opens material 2 (a paid video by user 3) from the home page's recommendations. */
    static NewMaterialDetailActivity openMaterial2() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        ListView recommends = main.findViewById(R.id.lv_recommend);
        // The recommendation list gets its adapter only after the home page's request returns;
        // clicking earlier would hit no row.
        assertTrue(waitFor(() -> recommends.getAdapter() != null));
        // Position 1, the second recommendation, is the row for material 2.
        recommends.performItemClick(null, 1, 0);
        NewMaterialDetailActivity detail = start(NewMaterialDetailActivity.class, shadowOf(main).getNextStartedActivity());
        // Both title and publisher name must show before returning, so callers start from a loaded
        // detail screen.
        assertTrue(waitFor(() -> shows(detail, "中班语言课件：四季") && shows(detail, "王园长")));
        return detail;
    }

    /**
     * Casts the view with that id to TextView and returns its text; it throws if the id is absent
     * from the screen or names another kind of view.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void materialDetailPreviewLimitForANonMember() throws Exception {
        assertTrue(login("13800000002", "123456"));
        NewMaterialDetailActivity detail = openMaterial2();
        assertEquals("加盟园用户", text(detail, R.id.a_material_details_publisherGrade));
        // The buy label is set only after the account's standing is known, hence the wait; for
        // this account it offers the kindergarten application.
        assertTrue(waitFor(() -> "加盟园申请".equals(text(detail, R.id.a_material_details_Buy))));
        MyAliyunVodPlayerView player = detail.findViewById(R.id.video_view);
        assertTrue(waitFor(player::isPlaying));
        // Runs the main looper 81 seconds ahead, one second past the 80-second preview of 1 min 20
        // s, so the player must have stopped by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(81));
        assertTrue(!player.isPlaying());
        assertEquals("可试看1分20秒，若看全部请加盟园申请", text(detail, R.id.tip_try));

        detail.findViewById(R.id.ll_comment_layout).performClick();
        // Commenting is refused with a toast instead of opening the comment popup.
        assertEquals("加盟后才能进行评论", ShadowToast.getTextOfLatestToast());
        // Drains the main looper so work posted by the previous tap ends before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.a_material_details_Buy).performClick();
        Intent apply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserIdentityActivity.class.getName(), apply.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.iv_collect).performClick();
        // Collecting still works for this account; only the toast confirms it.
        assertTrue(waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void memberCommentsAddsAndSharesAMaterial() throws Exception {
        assertTrue(login("13800000001", "123456"));
        NewMaterialDetailActivity detail = openMaterial2();
        // For this account the same button offers to add the material rather than the application.
        assertTrue(waitFor(() -> "加入素材".equals(text(detail, R.id.a_material_details_Buy))));
        detail.findViewById(R.id.ll_comment_layout).performClick();
        // Tapping the comment area opens a PopupWindow whose content view holds the text field and
        // send button.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_comment)).setText("课件很生动");
        popup.getContentView().findViewById(R.id.btn_send).performClick();
        // The new comment shows on the detail screen once the send request has been answered.
        assertTrue(waitFor(() -> shows(detail, "课件很生动")));

        detail.findViewById(R.id.a_material_details_Buy).performClick();
        assertTrue(waitFor(() -> "已加入素材".equals(text(detail, R.id.a_material_details_Buy))));
        // The last row of myMaterials is the one this tap added; it must belong to user 1 and name
        // material 2 in its materiaId field.
        JsonObject mine = server.getStore().table("myMaterials").get(server.getStore().table("myMaterials").size() - 1);
        assertEquals(1, Store.num(mine, "userId"));
        assertEquals(2, Store.num(mine, "materiaId"));

        detail.findViewById(R.id.iv_share).performClick();
        // Sharing is expected to end in the failure toast here.
        assertTrue(waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast())));
    }
}
