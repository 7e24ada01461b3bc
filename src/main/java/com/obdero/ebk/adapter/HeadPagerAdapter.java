/*
 * Pages through a fixed list of views plus one trailing index that has no view. instantiateItem
 * adds the view at a position to the container and returns that same view as the page key, so
 * isViewFromObject can match by identity. destroyItem removes it again. At the trailing index,
 * both methods leave the container untouched, and instantiateItem returns null.
 */
package com.obdero.ebk.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 头部页面 Adapter，页数比视图数多一个空页
 */
public class HeadPagerAdapter extends PagerAdapter {
    private List<View> mViewList;

    public HeadPagerAdapter(List<View> viewList) {
        this.mViewList = viewList;
    }

    @Override
    public int getCount() {
        // Example: three views give a count of 4, with indexes 0 to 2 backed by views and index 3
        // empty.
        return mViewList.size() + 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position == mViewList.size())
            return null;
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (position == mViewList.size())
            return;
        container.removeView(mViewList.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
