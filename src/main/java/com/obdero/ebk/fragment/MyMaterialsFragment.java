/*
 * Shows material orders in a fixed four-tab pager, where each page is a MatiariaOrderListFragment
 * filtered by a "status" argument. ButterKnife binds the tab layout and pager in onCreateView.
 * onViewCreated then builds the pages and connects the tabs, so the bound fields exist before they
 * are used. The binder is released in onDestroy.
 */
package com.obdero.ebk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obdero.ebk.R;
import com.obdero.ebk.view.MyViewPager;

public class MyMaterialsFragment extends BaseFragment {
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    MyViewPager mViewPager;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_materials, container, false);
        // The Unbinder is kept so that onDestroy can clear the bound fields.
        unbinder= ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void initView(View view) {
        // Page i gets status i + 2, so positions 0..3 carry statuses 2..5; for example, position 0
        // gets status 2 and the first title in getPageTitle.
        final MatiariaOrderListFragment[] fragments = new MatiariaOrderListFragment[4];
        for (int i = 0; i < fragments.length; i++) {
            MatiariaOrderListFragment fragment = new MatiariaOrderListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("status", (i + 2));
            fragment.setArguments(bundle);
            fragments[i] = fragment;
        }
        // The child fragment manager owns the pages because they are nested inside this fragment.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Indexed by position, so this array must keep the same length and order as the
                // fragments array.
                String[] titles = {"审核中", "已发布", "已拒绝", "已下载"};
                return titles[position];
            }
        });
        // setupWithViewPager creates one tab per page and takes its text from getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        // Fixed mode gives the four tabs equal width with no scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
    }
}
