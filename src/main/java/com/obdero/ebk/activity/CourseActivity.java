/*
 * Shows the four course lists as tabbed pages. The pager adapter takes its page count and titles
 * from CourseNewActivity.TITLES and builds each page with courseList, mapping positions 0 to 3
 * onto typeId 1 to 4. TabLayout then reads the tab titles from that adapter.
 */
package com.obdero.ebk.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.obdero.ebk.R;

/**
 * 全部课程: one paged course list (courseApi/list by typeId) per course type.
 */
public class CourseActivity extends EbkBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        ((TextView) findViewById(R.id.tv_title)).setText("全部课程");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when the fragment manager does not
                // already hold the page; position 2, for example, becomes typeId 3.
                return CourseNewActivity.courseList(position + 1);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return CourseNewActivity.TITLES[position];
            }

            @Override
            public int getCount() {
                return CourseNewActivity.TITLES.length;
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
