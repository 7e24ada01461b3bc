/*
 * Shows the discovery screen as three fixed tabs, each a FindTypeFragment whose pageType argument
 * is its tab index, 0 to 2. onCreateView binds the views, onViewCreated builds the pager, and
 * onSearch and onPublish act on the current page or the user type.
 */
package com.obdero.ebk.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.MaterialPublishActivity;
import com.obdero.ebk.activity.SearchCourseActivity;
import com.obdero.ebk.fragment.course.FindTypeFragment;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.utils.UserUtil;

/**
 * @Description: 发现fragment
 */


public class FindFragment extends BaseFragment {

    Fragment[] fragments;
    /**
     * This field hides BaseFragment's mContext; both hold the host activity, this one set in
     * onCreateView and the other in onCreate.
     */
    private Context mContext;
    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    final String[] titleArray = new String[]{"精彩推荐", "特色素材", "园所风采"};


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_material_find, null);
        ButterKnife.bind(this, view);
        mContext = getActivity();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews(View view) {


        // titleArray fixes the page count, and its order matches the pageType value given to each
        // page.
        fragments = new Fragment[titleArray.length];
        for (int i = 0; i < titleArray.length; i++) {
            fragments[i] = new FindTypeFragment();
            Bundle bd = new Bundle();
            bd.putInt("pageType", i);
            fragments[i].setArguments(bd);
        }

        // An offscreen limit equal to the page count keeps every page's view created while
        // switching tabs.
        mViewPager.setOffscreenPageLimit(titleArray.length);
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return titleArray.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleArray[position];
            }
        });
        mTab.setupWithViewPager(mViewPager);
        mTab.setTabMode(TabLayout.MODE_FIXED);

    }

    /** 搜索 */
    public void onSearch() {
        // Search filters come from the page on screen: its currentApplicable and style go in as
        // extras, with 2 passed to newInstance and also set as the type extra.
        FindTypeFragment c = getCurrentFragment();
        Intent intent = SearchCourseActivity.newInstance(mContext,
                2,
                "");
        intent.putExtra("Applicable", c.currentApplicable);
        intent.putExtra("type", 2);
        intent.putExtra("style", c.style);
        startActivity(intent);
    }

    /**
     * 发布资源
     */
    public void onPublish() {
        // The callback runs only when UserUtil.checkLogin calls it; user types 3 and 4 then open
        // MaterialPublishActivity, and any other type gets a short toast.
        UserUtil.checkLogin(mContext, new UserUtil.Callback() {
            @Override
            public void callback() {
                if (BaseUtils.getInstance().getUserType() == 3 || BaseUtils.getInstance().getUserType() == 4)
                    startActivity(new Intent(mContext, MaterialPublishActivity.class));
                else
                    ToastUtil.showMsgShort(mContext, "无权限");
            }
        });


    }

    /**
     * Falls back to the first page when the pager is null or its current index is out of range;
     * fragments must already exist, as initViews creates them.
     */
    FindTypeFragment getCurrentFragment() {
        int index;
        if (mViewPager != null && mViewPager.getCurrentItem() < fragments.length)
            index = mViewPager.getCurrentItem();
        else index = 0;
        return (FindTypeFragment) fragments[index];
    }

}
