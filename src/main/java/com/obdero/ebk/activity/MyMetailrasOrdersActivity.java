/*
 * Shows material orders in four tabs, each a MatiariaOrderListFragment whose "status" argument is
 * its tab position plus two, so tabs 0 to 3 get statuses 2 to 5. getItem records each fragment it
 * creates in a shared array. A result with request code 2133 and RESULT_OK asks every recorded
 * fragment to refresh. Without a "position" extra, tab 3 is opened.
 */
package com.obdero.ebk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdero.ebk.R;
import com.obdero.ebk.fragment.MatiariaOrderListFragment;
import com.obdero.ebk.view.MyViewPager;

/**
 * 我的素材订单
 */
public class MyMetailrasOrdersActivity extends EbkBaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.video_view)
    MyViewPager mVideoView;
    /**
     * Indexed by tab position; a slot stays null until the pager creates that tab and is
     * overwritten each time the pager creates it again.
     */
    public MatiariaOrderListFragment[] mMatiariaOrderListFragments = new MatiariaOrderListFragment[4];

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sgsgsfgsd);
        ButterKnife.bind(this);
        mVideoView.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                MatiariaOrderListFragment matiariaOrderListFragment = new MatiariaOrderListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("status", position + 2);
                matiariaOrderListFragment.setArguments(bundle);
                mMatiariaOrderListFragments[position] = (matiariaOrderListFragment);
                return mMatiariaOrderListFragments[position];
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles follow the same index order as getItem, so index 3 titles the tab opened
                // by default.
                String[] strings = {"审核中", "已发布", "已拒绝", "拥有"};
                return strings[position];
            }

            @Override
            public int getCount() {
                return 4;
            }
        });
        mTabLayout.setupWithViewPager(mVideoView);
        mVideoView.setCurrentItem(getIntent().getIntExtra("position", 3));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2133 && resultCode == RESULT_OK) {
            // Tabs the pager has not created yet still have null slots, so they are skipped.
            for (MatiariaOrderListFragment fragment : mMatiariaOrderListFragments) {
                if (fragment != null)
                    fragment.onBGARefreshLayoutBeginRefreshing(null);
            }
        }
    }
}
