/*
 * Shows the user's orders in six swipeable tabs, each an OrderShopListFragment given an int
 * "status" argument: 0 for all, then 2, 3, 4, 7 and 12. The tabs array supplies page titles by
 * position, so its order must match the order in which fragments are added to mFragments. A result
 * with request code 123 and RESULT_OK makes every fragment update. fresh, the
 * OrderShopListFragment.refresh callback, tells the pager adapter that its data changed.
 */
package com.obdero.ebk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.OrderDetailAdapter;
import com.obdero.ebk.fragment.OrderShopListFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderShopListActivity extends EbkBaseActivity implements View.OnClickListener, OrderDetailAdapter.Callback, OrderShopListFragment.refresh {

    private TextView tv_title;
    private ImageView iv_back;
    private List<OrderShopListFragment> mFragments = new ArrayList<>();
    /**
     * Titles are matched to fragments by index: index 0, "全部" (all), goes with status 0, and index
     * 5, "退款中" (refunding), goes with status 12.
     */
    public static final String[] tabs = {"全部", "待付款", "待发货", "待收货", "待评价", "退款中"};
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private TabLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_shop_list);
        tv_title = ((TextView) findViewById(R.id.tv_title));
        iv_back = ((ImageView) findViewById(R.id.iv_back));
        mTabLayout = ((TabLayout) findViewById(R.id.tablayout));
        mViewPager = ((ViewPager) findViewById(R.id.order_viewpager));

        tv_title.setText("我的订单");
        iv_back.setOnClickListener(this);

        //全部
        Bundle bundle = new Bundle();
        bundle.putInt("status", 0);
        OrderShopListFragment orderShopListFragment = new OrderShopListFragment();
        orderShopListFragment.setArguments(bundle);

        //待付款
        bundle = new Bundle();
        bundle.putInt("status", 2);
        OrderShopListFragment orderShopListFragment1 = new OrderShopListFragment();
        orderShopListFragment1.setArguments(bundle);

        //待发货
        bundle = new Bundle();
        bundle.putInt("status", 3);
        OrderShopListFragment orderShopListFragment2 = new OrderShopListFragment();
        orderShopListFragment2.setArguments(bundle);

        //待收货
        bundle = new Bundle();
        bundle.putInt("status", 4);
        OrderShopListFragment orderShopListFragment3 = new OrderShopListFragment();
        orderShopListFragment3.setArguments(bundle);

        //待评价
        bundle = new Bundle();
        // The awaiting-review tab requests status 7, the same value OrderDetailActivity posts when
        // receipt is confirmed.
        bundle.putInt("status", 7);
        OrderShopListFragment orderShopListFragment4 = new OrderShopListFragment();
        orderShopListFragment4.setArguments(bundle);

        //退款中
        bundle = new Bundle();
        bundle.putInt("status", 12);
        OrderShopListFragment orderShopListFragment5 = new OrderShopListFragment();
        orderShopListFragment5.setArguments(bundle);

        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mFragments.add(orderShopListFragment);
        mFragments.add(orderShopListFragment1);
        mFragments.add(orderShopListFragment2);
        mFragments.add(orderShopListFragment3);
        mFragments.add(orderShopListFragment4);
        mFragments.add(orderShopListFragment5);

        // All six fragments are created up front and held in mFragments. getItem returns them by
        // index instead of building new ones, and getCount follows the list size.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position];
            }
        };
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void setAmount(double amount) {

    }

    private boolean isUpdate = false;
    private int updateIndex = -1;

    public void update(int index) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 123 triggers the reload, and every tab's fragment is updated, not just
        // the visible one.
        if (resultCode == Activity.RESULT_OK && requestCode == 123) {
            for (OrderShopListFragment orderShopListFragment : mFragments) {
                orderShopListFragment.update();
            }
        }
    }

    @Override
    public void fresh() {
        mAdapter.notifyDataSetChanged();
    }
}
