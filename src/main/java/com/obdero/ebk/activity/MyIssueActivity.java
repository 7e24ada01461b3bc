/*
 * Shows three tabs of the user's published materials. The pager adapter creates one
 * MatiariaOrderListFragment per page with "status" set to position + 2. Pages 0, 1 and 2 therefore
 * ask for statuses 2, 3 and 4 and line up with TITLES by index. setupWithViewPager takes the tab
 * labels from getPageTitle.
 */
package com.obdero.ebk.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.fragment.MatiariaOrderListFragment;

/**
 * 我的发布: the materials the user published, one MatiariaOrderListFragment per review status
 * (2 审核中, 3 已发布, 4 已拒绝).
 */
public class MyIssueActivity extends EbkBaseActivity {

    /**
     * The order here fixes the mapping: index i shows status i + 2, and getCount follows this
     * array's length.
     */
    private static final String[] TITLES = {"审核中", "已发布", "已拒绝"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_issue);
        ((TextView) findViewById(R.id.tv_title)).setText("我的发布");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when the fragment for a position does
                // not exist yet, so creating a new instance on each call is how it expects to be
                // used.
                MatiariaOrderListFragment fragment = new MatiariaOrderListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("status", position + 2);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
