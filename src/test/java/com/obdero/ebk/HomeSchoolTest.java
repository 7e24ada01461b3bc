/*
 * Drives the home-school fragment for a teacher account and for a parent account, with the
 * fragment hosted in a plain activity, and checks what each one sees. The teacher switches class
 * in one banner grid and taps a child in the other, then runs the works screen that was started.
 * The parent opens the works list and taps a video row. The test then checks that the player
 * intent carries the work's file address. Started screens are taken off the shared intent queue
 * with started() and run with start().
 */
package com.obdero.ebk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.obdero.ebk.activity.LuboActivity;
import com.obdero.ebk.activity.WorksperforActivity;
import com.obdero.ebk.entity.AddLessonBean;
import com.obdero.ebk.fragment.ConnectFragment;

import org.junit.Test;

/** Home-school interaction (家园互动): a teacher's classes and children, a parent's child, and a child's works. */
public class HomeSchoolTest extends LegacyTest {

    /** The grid on the first page of a ConvenientBanner. */
    static GridView page(android.view.View banner) {
        // The banner's first child is cast to ViewPager, and the pager's first laid-out child is
        // taken as the page. The grid is then looked up by id inside that page.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) banner).getChildAt(0);
        return pager.getChildAt(0).findViewById(R.id.gv_gridView);
    }

    @Test
    public void teacherSwitchesClassAndOpensAChildsWorks() throws Exception {
        assertTrue(login("13800000001", "123456"));
        ConnectFragment connect = new ConnectFragment();
        FragmentActivity host = host(connect);
        // Both texts arrive asynchronously, so the wait covers the class header and the teacher
        // line before the direct checks below.
        assertTrue(waitFor(() -> shows(host, "班级同学（小一班 / 2人）") && shows(host, "张老师 / 班主任")));
        assertTrue(shows(host, "秋天的树叶"));
        assertFalse(shows(host, "体育"));

        // Position and id 1 pick the second class; no item view is passed to the click.
        page(host.findViewById(R.id.cb_grade)).performItemClick(null, 1, 1);
        assertTrue(waitFor(() -> shows(host, "班级同学（中二班 / 1人）")));
        // Waits until the children grid has refilled for the new class, which has one child.
        // Clicking position 0 before that could hit the previous class's list.
        assertTrue(waitFor(() -> page(host.findViewById(R.id.cb)).getAdapter().getCount() == 1));
        page(host.findViewById(R.id.cb)).performItemClick(null, 0, 0);

        // started() skips queued intents of other screens until the works screen's intent turns
        // up.
        WorksperforActivity works = start(WorksperforActivity.class, started(WorksperforActivity.class));
        assertTrue(waitFor(() -> shows(works, "乐乐的作品与表现") && shows(works, "我的家")));
    }

    @Test
    public void parentSeesOwnChildAndPlaysAVideoWork() throws Exception {
        assertTrue(login("13800000002", "123456"));
        ConnectFragment connect = new ConnectFragment();
        FragmentActivity host = host(connect);
        assertTrue(waitFor(() -> shows(host, "娃的同学（小一班 / 2人）") && shows(host, "小明")));
        assertTrue(shows(host, "娃的老师"));

        // On the parent's screen, the first course item view is what opens the child's works.
        host.findViewById(R.id.f_main_course_item0).performClick();
        WorksperforActivity works = start(WorksperforActivity.class, started(WorksperforActivity.class));
        RecyclerView list = works.findViewById(R.id.rcv);
        // Two rows must be laid out before row 0 is tapped.
        assertTrue(waitFor(() -> list.getChildCount() == 2 && shows(works, "儿歌表演")));
        list.getChildAt(0).performClick();
        Intent play = started(LuboActivity.class);
        assertEquals(LuboActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the work as a serialized bean under the key "AddLessonBean". Its
        // address is checked before the player is started.
        assertEquals("http://api.example:8100/files/work2.mp4", ((AddLessonBean) play.getSerializableExtra("AddLessonBean")).getAddress());
        start(LuboActivity.class, play);
    }
}
