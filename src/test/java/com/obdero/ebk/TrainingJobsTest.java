/*
 * Drives the teacher-facing training screens under Robolectric against the stub server and checks
 * what each screen shows and which activity each tap starts. Each test logs in, starts
 * MainActivity and switches tabs through tab(), then clicks views and reads the Intent the click
 * recorded. Robolectric only records started activities and never launches them, so open() checks
 * the recorded Intent and then starts that activity itself. next() drains the whole
 * started-activity queue on every call, so a later next() or started() sees only starts caused by
 * the clicks after it.
 */
package com.obdero.ebk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdero.ebk.activity.CourseNewActivity;
import com.obdero.ebk.activity.Exam2Activity;
import com.obdero.ebk.activity.ExamActivity;
import com.obdero.ebk.activity.MainActivity;
import com.obdero.ebk.activity.MyCoursesActivity;
import com.obdero.ebk.activity.MyGradeActivity;
import com.obdero.ebk.activity.MyLessonActivity;
import com.obdero.ebk.activity.MyPaperActivity;
import com.obdero.ebk.activity.NewCourseDetailActivity;
import com.obdero.ebk.activity.PlayActivity;
import com.obdero.ebk.activity.PracticeActivity;
import com.obdero.ebk.adapter.MyFragmentAdapter;
import com.obdero.ebk.entity.CourseRelateCourseBean;
import com.obdero.ebk.view.MyAliyunVodPlayerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** The Young-T hub, my courses, example lessons and exam papers. */
public class TrainingJobsTest extends AppTest {

    /** The main screen on the Young-T (1) or Me (3) tab, logged in as the type-3 teacher. */
    static MainActivity tab(int viewId, int shownId) throws Exception {
        // The login must succeed before MainActivity is built, so the tab loads this user's data
        // and not a logged-out view.
        assertTrue(login("13800000001", "123456"));
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(viewId).performClick();
        // The tab's content is inflated after the click, so the test polls until the given view
        // exists before touching it.
        assertTrue(waitFor(() -> main.findViewById(shownId) != null));
        // Discards any starts made while the tab opened, so the caller's first next() or started()
        // reflects only its own click.
        next(main);
        return main;
    }

    /** The activity started last (the list pops newest first; older starts are dropped), or null. */
    static Intent next(Activity activity) {
        Intent newest = shadowOf(activity).getNextStartedActivity();
        // The empty loop pops every remaining entry, leaving the queue empty so stale starts
        // cannot be read later.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        return newest;
    }

    /** Waits for the next start (a dialog button's listener runs on the looper). */
    static Intent started(Activity activity) throws Exception {
        // A one-slot array lets the lambda keep the Intent it drained, since a lambda cannot
        // assign a local variable.
        Intent[] started = {null};
        assertTrue(waitFor(() -> (started[0] = next(activity)) != null));
        return started[0];
    }

    /** Clicks the view and waits for it to start the activity class; returns the started activity. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> type) throws Exception {
        from.findViewById(viewId).performClick();
        Intent intent = started(from);
        // Fails here with both class names if the click went to another screen, before the wrong
        // activity is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    @Test
    public void youngTHubShowsBannerAndHonourListAndOpensEachTile() throws Exception {
        MainActivity main = tab(R.id.ll_contact_small, R.id.list_view_2);
        ViewGroup banner = main.findViewById(R.id.cb_lb);
        RecyclerView honour = main.findViewById(R.id.list_view_2);
        // The banner's first child is its ViewPager; the pager adapter, the honour list adapter
        // and the honour text all arrive with the server data, so the test waits for all three.
        assertTrue(waitFor(() -> honour.getAdapter() != null && shows(main, "荣升高级教师")
                && ((ViewPager) banner.getChildAt(0)).getAdapter() != null));
        assertTrue(shows(main, "王园长"));
        // The banner has exactly one page; clicking that page view must start the course detail
        // with courseId 4 in the "courseContent" extra.
        assertEquals(1, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        ((ViewPager) banner.getChildAt(0)).getChildAt(0).performClick();
        Intent course = next(main);
        assertEquals(NewCourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(4, ((CourseRelateCourseBean) course.getSerializableExtra("courseContent")).getCourseId());

        // Parallel arrays: tile i must start screens[i]. ll_test and ll_my_training both open
        // PracticeActivity. started() drains the queue each round, so every check sees only that
        // tile's start.
        int[] tiles = {R.id.ll_lilun, R.id.ll_test, R.id.ll_moni, R.id.ll_pinj, R.id.ll_my_courses,
                R.id.ll_my_lesson, R.id.ll_my_training, R.id.ll_my_grade, R.id.ll_my_paper};
        Class<?>[] screens = {CourseNewActivity.class, PracticeActivity.class, ExamActivity.class, Exam2Activity.class,
                MyCoursesActivity.class, MyLessonActivity.class, PracticeActivity.class, MyGradeActivity.class,
                MyPaperActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), started(main).getComponent().getClassName());
        }
    }

    @Test
    public void examTilesAreForFranchiseMembersOnly() throws Exception {
        // This user is the second account; for it all three exam tiles must refuse with a toast
        // instead of starting a screen.
        assertTrue(login("13800000002", "123456"));
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.ll_contact_small).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.ll_test) != null));
        next(main);
        for (int tile : new int[]{R.id.ll_test, R.id.ll_moni, R.id.ll_pinj}) {
            // Resetting the toast record keeps a toast left from the previous tile from satisfying
            // this tile's check.
            ShadowToast.reset();
            main.findViewById(tile).performClick();
            assertTrue(waitFor(() -> "无权限".equals(ShadowToast.getTextOfLatestToast())));
            // A null from next() proves the refused click started no activity.
            assertEquals(null, next(main));
        }
    }

    /** Clicks the shown row of the list that holds the text. */
    static void clickRow(RecyclerView list, String text) {
        // Only rows currently laid out are children of the list, so a row scrolled off screen is
        // not found and the error lists the visible texts.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    @Test
    public void myCoursesListStudyingWithPercentAndFinished() throws Exception {
        MainActivity main = tab(R.id.ll_me_small, R.id.ll_my_courses);
        MyCoursesActivity courses = open(main, R.id.ll_my_courses, MyCoursesActivity.class);
        MyFragmentAdapter pages = (MyFragmentAdapter) ((ViewPager) courses.findViewById(R.id.vp_mycourse_main)).getAdapter();
        // getView() is null until a page fragment's view is created, so page 1's view is checked
        // first; page 0 holds the in-progress courses with "50.0%" and page 1 the finished course.
        assertTrue(waitFor(() -> pages.getItem(1).getView() != null && texts(pages.getItem(1).getView()).contains("幼儿科学小实验")
                && texts(pages.getItem(0).getView()).contains("50.0%")));
        List<String> learning = texts(pages.getItem(0).getView());
        assertTrue(learning.toString(), learning.containsAll(Arrays.asList("幼儿园健康教育", "幼儿教师职业素养", "马上学习")));
        assertFalse(learning.contains("幼儿科学小实验"));
        assertTrue(texts(pages.getItem(1).getView()).containsAll(Arrays.asList("已学完")));
        assertFalse(texts(pages.getItem(1).getView()).contains("幼儿园健康教育"));
    }

    @Test
    public void exampleLessonsAreListedAndPlayed() throws Exception {
        MainActivity main = tab(R.id.ll_contact_small, R.id.ll_my_lesson);
        MyLessonActivity lessons = open(main, R.id.ll_my_lesson, MyLessonActivity.class);
        assertTrue(waitFor(() -> shows(lessons, "36人已下载学习")));
        // A lesson title that must not be listed, so the list is checked for filtering as well as
        // content.
        assertFalse(shows(lessons, "会跳舞的葡萄干"));
        clickRow(lessons.findViewById(R.id.list), "示范课：小班健康活动《洗手歌》");
        Intent play = next(lessons);
        // The row passes the video id in the "oss" extra; PlayActivity is then started by hand
        // with that same Intent.
        assertEquals("vid-example-1", play.getStringExtra("oss"));
        MyAliyunVodPlayerView video = start(PlayActivity.class, play).findViewById(R.id.video_view);
        assertTrue(waitFor(video::isPlaying));
    }

    @Test
    public void papersAreDownloadedFromTheServerAndOpened() throws Exception {
        MainActivity main = tab(R.id.ll_me_small, R.id.ll_my_paper);
        MyPaperActivity papers = open(main, R.id.ll_my_paper, MyPaperActivity.class);
        assertTrue(waitFor(() -> shows(papers, "中级教师理论考试试卷") && shows(papers, "论文考试答疑")));
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Creates the public Downloads folder so the app's download has a place to write the
        // paper.
        downloads.mkdirs();
        clickRow(papers.findViewById(R.id.paper_recycler_view), "中级教师理论考试试卷");
        // The view Intent comes only after the download ends, so the test waits for it rather than
        // reading the queue at once.
        Intent view = started(papers);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        File file = new File(view.getData().getPath());
        assertEquals(new File(downloads, "paper_1.pdf"), file);
        // remove() takes the file out of the store after comparing bytes, so the second click can
        // only succeed by reusing the local copy.
        assertArrayEquals(server.getStore().files.remove("/files/paper_1.pdf"), Files.readAllBytes(file.toPath()));
        clickRow(papers.findViewById(R.id.paper_recycler_view), "中级教师理论考试试卷");
        // next() without waiting: opening the already-downloaded file starts the viewer at once
        // with the same path.
        assertEquals(file.getPath(), next(papers).getData().getPath());
    }
}
