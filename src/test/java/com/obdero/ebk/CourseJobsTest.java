/*
 * Covers course browsing and buying on top of the server store. Tests open course details from the
 * home page's featured list with featured(n), drive the video player, popups and dialogs, and page
 * through lists with BGARefreshLayout.beginLoadingMore. Afterwards they check both the screen text
 * and the store's "collects", "userCourses", "courseHistory", "wallets" and "comments" rows. Extra
 * courses and comments are added to the store before the screens load, so the size of each page
 * can be seen: 5 per page for course lists and 10 for comment lists. Balances are set by writing
 * to the wallet row directly, and each screen reads them on its next request.
 */
package com.obdero.ebk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdero.ebk.activity.CommentListActivity;
import com.obdero.ebk.activity.CourseActivity;
import com.obdero.ebk.activity.CourseNewActivity;
import com.obdero.ebk.activity.CourseTypeActivity;
import com.obdero.ebk.activity.GoodComments;
import com.obdero.ebk.activity.GoodsDetailActivity;
import com.obdero.ebk.activity.MainActivity;
import com.obdero.ebk.activity.NewCourseDetailActivity;
import com.obdero.ebk.activity.PayActivity;
import com.obdero.ebk.activity.RechargeActivity2;
import com.obdero.ebk.entity.Comment;
import com.obdero.ebk.entity.GoodsBean;
import com.obdero.ebk.entity.MainCourseContent;
import com.obdero.ebk.view.MyAliyunVodPlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import sharesdk.onekeyshare.OnekeyShare;
import stubserver.Store;

/** Courses by category, course detail, comment lists, share. */
public class CourseJobsTest extends AppTest {

    static int count(Activity screen, int listId) {
        ListView list = screen.findViewById(listId);
        // -1 while no adapter is bound, so a wait for a page size cannot pass before the data
        // arrives; 0 would look like an empty list.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** What the one-key share stand-in was last handed under the field's name. */
    private static Object shared(String field) throws Exception {
        // Reads a private static field by reflection, which is why get is passed null. A field
        // name that does not exist throws NoSuchFieldException.
        Field f = OnekeyShare.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    /** The intent the home page's n-th featured course opens. */
    static Intent featured(int n) throws Exception {
        // Starts a new start screen each time and waits for the featured list's adapter. It clicks
        // position n with no view, and returns the queued intent without starting it, so a caller
        // can start it through its own controller.
        MainActivity main = start(MainActivity.class, null);
        ListView featured = main.findViewById(R.id.course_nav);
        assertTrue(waitFor(() -> featured.getAdapter() != null));
        featured.performItemClick(null, n, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    static MyAliyunVodPlayerView player(NewCourseDetailActivity detail) {
        ViewGroup head = detail.findViewById(R.id.head);
        // Only direct children of the header are searched. With no player there the result is
        // null, and a caller's isPlaying inside waitFor then fails the test with an exception
        // rather than a timeout.
        for (int i = 0; i < head.getChildCount(); i++) {
            if (head.getChildAt(i) instanceof MyAliyunVodPlayerView) return (MyAliyunVodPlayerView) head.getChildAt(i);
        }
        return null;
    }

    static PopupWindow popup() {
        // The newest popup window across the whole application, which can be one left from an
        // earlier screen; the tests therefore check isShowing where that matters.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Rows of the table that user 3 holds for the key's value. */
    static int rows(String table, String key, int value) {
        // The user is fixed at 3, the user whose rows the first test inspects.
        int n = 0;
        for (JsonObject row : server.getStore().table(table)) {
            if (Store.num(row, "userId") == 3 && Store.num(row, key) == value) n++;
        }
        return n;
    }

    static JsonObject wallet(int userId) {
        // Returns the first wallet row for the user, or null. Callers change its balance in place,
        // so the app sees the new value on its next request.
        for (JsonObject w : server.getStore().table("wallets")) if (Store.num(w, "userId") == userId) return w;
        return null;
    }

    @Test
    public void courseDetailCatalogueCommentCollectAndJoin() throws Exception {
        assertTrue(login("13800000003", "abcdef"));
        // visitorNum of course 1's first section is read before the screen opens, so the view the
        // player reports can be seen as +1.
        JsonObject section = server.getStore().byId("courses", 1).getAsJsonArray("sections").get(0).getAsJsonObject();
        int views = Store.num(section, "visitorNum");
        // Kept as a controller so the test can later take the screen through pause, stop and
        // destroy.
        ActivityController<NewCourseDetailActivity> screen = Robolectric.buildActivity(NewCourseDetailActivity.class, featured(0)).setup();
        NewCourseDetailActivity detail = screen.get();
        assertTrue(waitFor(() -> shows(detail, "从饮食、睡眠、运动三方面讲解小班健康活动的组织方法。")
                && shows(detail, "陈静") && shows(detail, "谢谢支持！")));
        assertTrue(shows(detail, "高级教师"));
        ListView catalogue = detail.findViewById(R.id.f_course_directory_List);
        // Course 1's catalogue lists its two sections.
        assertTrue(waitFor(() -> catalogue.getAdapter() != null && catalogue.getAdapter().getCount() == 2));
        // the player starts the first section, the server counts the view
        assertTrue(waitFor(() -> player(detail).isPlaying()));
        assertTrue(waitFor(() -> Store.num(section, "visitorNum") == views + 1));

        detail.findViewById(R.id.ll_comment_layout).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.et_comment)).setText("很有收获");
        popup().getContentView().findViewById(R.id.btn_send).performClick();
        assertTrue(waitFor(() -> shows(detail, "很有收获")));

        // Collecting toggles: the first tap adds a row for course 1, the second removes it, which
        // the two counts of 1 and 0 check.
        detail.findViewById(R.id.iv_collect).performClick();
        assertTrue(waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, rows("collects", "collectedId", 1));
        detail.findViewById(R.id.iv_collect).performClick();
        assertTrue(waitFor(() -> "收藏取消".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, rows("collects", "collectedId", 1));

        TextView join = detail.findViewById(R.id.buy);
        assertEquals("加入学习", join.getText().toString());
        // Joining stores a userCourses row and changes the button's text.
        join.performClick();
        assertTrue(waitFor(() -> "已加入学习".equals(join.getText().toString())));
        assertEquals(1, rows("userCourses", "courseId", 1));
        // leaving the screen records the section watched, completed when watched to its end
        player(detail).seekTo(player(detail).getDuration());
        // Ending the lifecycle is what makes the screen send the watched section to the server.
        screen.pause().stop().destroy();
        assertTrue(waitFor(() -> rows("courseHistory", "materiasId", 101) == 1));
        // isComplete is 1 because the player was moved to the end of the section before leaving.
        assertEquals(1, rows("courseHistory", "isComplete", 1));
    }

    @Test
    public void previewLimitThenBuyWithWallet() throws Exception {
        assertTrue(login("13800000002", "123456"));
        // The balance is set before the screen loads, so the buy popup shows 50.00.
        wallet(2).addProperty("balance", 50);
        NewCourseDetailActivity detail = start(NewCourseDetailActivity.class, featured(1));
        TextView buy = detail.findViewById(R.id.buy);
        assertTrue(waitFor(() -> "加盟园申请".equals(buy.getText().toString())));
        MyAliyunVodPlayerView player = player(detail);
        assertTrue(waitFor(() -> player.isPlaying()));
        // Moves the main looper's clock on by 121 seconds, so the preview time runs out while the
        // video plays. The popup then pauses the player and offers a recharge, since 50 is not
        // enough.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertTrue(waitFor(() -> popup() != null && popup().isShowing()
                && "立即充值".equals(((TextView) popup().getContentView().findViewById(R.id.confirm)).getText().toString())));
        assertTrue(!player.isPlaying());
        assertEquals("50.00", ((TextView) popup().getContentView().findViewById(R.id.balance)).getText().toString());
        popup().getContentView().findViewById(R.id.confirm).performClick();
        RechargeActivity2 recharge = start(RechargeActivity2.class, shadowOf(detail).getNextStartedActivity());
        // This recharge option queues PayActivity with an amount of 280.
        recharge.findViewById(R.id.buy_280).performClick();
        Intent pay = shadowOf(recharge).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(280d, pay.getDoubleExtra("amount", 0), 0);

        // with enough balance the next try (tapping the video) buys the course from the wallet
        wallet(2).addProperty("balance", 300);
        // The popup is closed and the video tapped, so the screen checks the balance again and now
        // reads 300.
        popup().getContentView().findViewById(R.id.close).performClick();
        player.performClick();
        assertTrue(waitFor(() -> popup().isShowing() && "300.00".equals(((TextView) popup().getContentView().findViewById(R.id.balance)).getText().toString())));
        popup().getContentView().findViewById(R.id.confirm).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The popup's confirm opens a dialog, and the purchase is only sent when the dialog is
        // confirmed.
        confirm.findViewById(R.id.confirm).performClick();
        assertTrue(waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast())));
        // 300 before the purchase and 201 after it means course 2 cost 99.
        assertEquals(201.0, wallet(2).get("balance").getAsDouble(), 0.001);
        // Once bought, the button offers to join instead of asking for payment.
        assertEquals("加入学习", buy.getText().toString());

        // a course of price 0 is bought the same way, for nothing
        NewCourseDetailActivity free = start(NewCourseDetailActivity.class, featured(0));
        // The same 121-second preview run brings up the buy popup for the free course, showing the
        // balance of 201.00.
        assertTrue(waitFor(() -> player(free).isPlaying()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertTrue(waitFor(() -> popup().isShowing() && "201.00".equals(((TextView) popup().getContentView().findViewById(R.id.balance)).getText().toString())));
        popup().getContentView().findViewById(R.id.confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(waitFor(() -> "加入学习".equals(((TextView) free.findViewById(R.id.buy)).getText().toString())));
        // Price 0, so the balance stays at 201.
        assertEquals(201.0, wallet(2).get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void coursesByTypeGradeAndStylePaged() throws Exception {
        assertTrue(login("13800000001", "123456"));
        for (int i = 1; i <= 6; i++) {
            // Six copies of course 1 with gradeId 2 and createTime 1001 to 1006. deepCopy leaves
            // the stored course 1 unchanged.
            JsonObject c = server.getStore().byId("courses", 1).deepCopy();
            c.addProperty("title", "中班健康课" + i);
            c.addProperty("gradeId", 2);
            c.addProperty("createTime", 1000L + i);
            server.getStore().add("courses", c);
        }
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.ll_contact_small).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.ll_public) != null));
        assertTrue(shows(main, "实践课程") && shows(main, "公共课程") && shows(main, "海外课程"));
        main.findViewById(R.id.ll_public).performClick();
        CourseNewActivity publicCourses = start(CourseNewActivity.class, shadowOf(main).getNextStartedActivity());
        // The first page holds 5 courses; after loading more there are 9, so the second page
        // brought 4.
        assertTrue(waitFor(() -> count(publicCourses, R.id.listview) == 5));
        ((BGARefreshLayout) publicCourses.findViewById(R.id.bgarefresh)).beginLoadingMore();
        assertTrue(waitFor(() -> count(publicCourses, R.id.listview) == 9));

        RecyclerView grades = publicCourses.findViewById(R.id.tl_grade);
        // Four grade tabs are laid out; index 2 is the third, which filters the list to that
        // grade.
        assertTrue(waitFor(() -> grades.getChildCount() == 4));
        grades.getChildAt(2).performClick();
        assertTrue(waitFor(() -> count(publicCourses, R.id.listview) == 5 && shows(publicCourses, "绘本阅读指导")));

        GridView styles = publicCourses.findViewById(R.id.a_material_GridView);
        // The first style in the grid opens a list of that style's courses, 5 on the first page
        // and 6 in all.
        styles.performItemClick(null, 0, 0);
        CourseTypeActivity health = start(CourseTypeActivity.class, shadowOf(publicCourses).getNextStartedActivity());
        assertTrue(waitFor(() -> count(health, R.id.listview) == 5));
        ((BGARefreshLayout) health.findViewById(R.id.bgarefresh)).beginLoadingMore();
        assertTrue(waitFor(() -> count(health, R.id.listview) == 6));
        // Course 1's own title is not in that style's list, only the six copies with their new
        // titles.
        assertTrue(!shows(health, "幼儿园健康教育"));
        ((ListView) health.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        MainCourseContent course = (MainCourseContent) shadowOf(health).getNextStartedActivity()
                .getSerializableExtra("courseContent");
        // The copy with the highest createTime, 1006, is listed first.
        assertEquals("中班健康课6", course.getTitle());

        // home "更多课程": all courses, one tab per type (theory courses first)
        CourseActivity all = start(CourseActivity.class, null);
        // Opens the all-courses screen directly and waits for a course from its first tab.
        assertTrue(waitFor(() -> shows(all, "幼儿教师职业素养")));
    }

    static void addComments(int type, int target, int n) {
        // Adds n top-level comments (pid 0) from user 2 on one target, with createTime from 1001
        // upward so their order is fixed. The stars run 2, 3, 4, 5, 1 over and over; of 12
        // comments, those at i = 3, 4, 8 and 9 have 4 or 5 stars.
        for (int i = 1; i <= n; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("type", type);
            c.addProperty("commentedId", target);
            c.addProperty("userId", 2);
            c.addProperty("pid", 0);
            c.addProperty("content", "评论" + i);
            c.addProperty("starNum", i % 5 + 1);
            c.addProperty("createTime", 1000L + i);
            server.getStore().add("comments", c);
        }
    }

    @Test
    public void commentListsOfACourseAndOfGoodsPageByPage() throws Exception {
        assertTrue(login("13800000002", "123456"));
        // Eleven comments on course 2 (type 0), the course that featured(1) opens.
        addComments(0, 2, 11);
        NewCourseDetailActivity detail = start(NewCourseDetailActivity.class, featured(1));
        // The detail screen shows the newest comment, number 11.
        assertTrue(waitFor(() -> shows(detail, "评论11")));
        detail.findViewById(R.id.btn_more_comment).performClick();
        CommentListActivity courseComments = start(CommentListActivity.class, shadowOf(detail).getNextStartedActivity());
        // Comment lists page by 10: the first page holds 10, and loading more adds the 11th.
        assertTrue(waitFor(() -> count(courseComments, R.id.listview) == 10));
        ((BGARefreshLayout) courseComments.findViewById(R.id.bgarefresh)).beginLoadingMore();
        assertTrue(waitFor(() -> count(courseComments, R.id.listview) == 11));
        // tapping a comment answers it
        ListView comments = courseComments.findViewById(R.id.listview);
        // The id of the first listed comment, which the reply below must point at through pid.
        int answered = ((Comment) comments.getItemAtPosition(0)).getId();
        comments.performItemClick(null, 0, 0);
        ((EditText) popup().getContentView().findViewById(R.id.et_comment)).setText("谢谢");
        popup().getContentView().findViewById(R.id.btn_send).performClick();
        assertTrue(waitFor(() -> count(courseComments, R.id.listview) == 10)); // stored, then page 1 again
        assertTrue(server.getStore().table("comments").stream().anyMatch(c -> Store.num(c, "pid") == answered));
        // the answer belongs to the course (type 0, id 2), as the comments listed above
        assertTrue(server.getStore().table("comments").stream().anyMatch(c -> Store.num(c, "pid") == answered
                && Store.num(c, "type") == 0 && Store.num(c, "commentedId") == 2));

        // Twelve comments of type 2 on product 1, the product the goods screen is given.
        addComments(2, 1, 12);
        GoodsBean goods = new GoodsBean();
        goods.setProductId(1);
        GoodsDetailActivity goodsDetail = start(GoodsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("Product", goods));
        // The button for more reviews appears only after the goods' comments have loaded.
        assertTrue(waitFor(() -> goodsDetail.findViewById(R.id.btn_more_evaluate).getVisibility() == View.VISIBLE));
        goodsDetail.findViewById(R.id.btn_more_evaluate).performClick();
        GoodComments goodsComments = start(GoodComments.class, shadowOf(goodsDetail).getNextStartedActivity());
        assertTrue(waitFor(() -> count(goodsComments, R.id.listview) == 10));
        ((BGARefreshLayout) goodsComments.findViewById(R.id.bgarefresh)).beginLoadingMore();
        assertTrue(waitFor(() -> count(goodsComments, R.id.listview) == 12));
        // num_1 shows the total of 12 comments, and num_2 shows 4.
        assertEquals("12", ((TextView) goodsComments.findViewById(R.id.num_1)).getText().toString());
        assertEquals("4", ((TextView) goodsComments.findViewById(R.id.num_2)).getText().toString());
    }

    @Test
    public void shareOfACourseAndOfGoodsEndsAsFailed() throws Exception {
        assertTrue(login("13800000002", "123456"));
        NewCourseDetailActivity detail = start(NewCourseDetailActivity.class, featured(0));
        detail.findViewById(R.id.iv_share).performClick();
        // Sharing a course ends with the failure toast.
        assertTrue(waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast())));

        // Clears the toast from the course share, so the next wait can only match a toast from the
        // goods share.
        ShadowToast.reset();
        GoodsBean goods = new GoodsBean();
        goods.setProductId(1);
        // The image name is set so it can be checked among the values handed to the share call.
        goods.setProductImage("goods.png");
        GoodsDetailActivity goodsDetail = start(GoodsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("Product", goods));
        goodsDetail.findViewById(R.id.iv_share).performClick();
        // The goods screen asks for a platform in a popup; this picks the Weibo entry.
        popup().getContentView().findViewById(R.id.tv_share_wb).performClick();
        assertTrue(waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast())));
        // Both static fields hold the values from the last share call: the platform picked and the
        // goods image.
        assertEquals("SinaWeibo goods.png", shared("platform") + " " + shared("imageUrl"));
    }
}
