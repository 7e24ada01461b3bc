package com.obdero.ebk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.obdero.ebk.activity.MainActivity;
import com.obdero.ebk.entity.CompetitiveBean;
import com.obdero.ebk.entity.RecommendBean;

import org.junit.Test;

/**
 * The start: the launcher activity under MyApplication shows the home tab filled from the server.
 * `mvn test -Dtest=StartTest` is the README's start command: it prints what the first screen shows.
 */
public class StartTest extends AppTest {
    @Test
    public void homeTabShowsServerData() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        ListView courses = main.findViewById(R.id.course_nav);
        ListView recommends = main.findViewById(R.id.lv_recommend);
        boolean filled = waitFor(() -> shows(main, "精彩活动") && shows(main, "环创")
                && courses.getAdapter() != null && recommends.getAdapter() != null);
        System.out.println("== first screen ==\n" + String.join("\n", texts(main.getWindow().getDecorView())));
        assertTrue(filled);
        assertEquals("幼儿园健康教育", ((CompetitiveBean) courses.getAdapter().getItem(0)).getTitle());
        assertEquals("幼儿科学小实验", ((RecommendBean) recommends.getAdapter().getItem(0)).getTitle());
        System.out.println("featured: " + ((CompetitiveBean) courses.getAdapter().getItem(0)).getTitle()
                + "\nrecommended: " + ((RecommendBean) recommends.getAdapter().getItem(0)).getTitle());
    }
}
