/*
 * Hosts two fragments in a swipeable tab pager: the material-publish page comes first and the
 * lesson-preparation page second, each titled from the tabs array by its position. Leaving from
 * the first page, by the back icon or the system back key, asks for confirmation before finishing.
 * Leaving from the second page finishes at once. Activity results go to whichever fragment is on
 * screen when they arrive.
 */
package com.obdero.ebk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.obdero.ebk.R;
import com.obdero.ebk.fragment.LessonsFragment;
import com.obdero.ebk.fragment.MaterialPublishFragment;

import java.util.ArrayList;
import java.util.List;

//发布界面
public class IssueActivity extends EbkBaseActivity {

	/**
	 * Titles are indexed by pager position, so their order must match the order fragments are
	 * added to mFragments. The array must also be at least as long as that list, or getPageTitle
	 * throws.
	 */
	public static final String[] tabs = new String[] { "发布素材", "备课" };
	private ImageView iv_back;
	private TabLayout mTabLayout;
	private ViewPager mViewPager;
	private MaterialPublishFragment materialPublishFragment;
	private LessonsFragment lessonsFragment;

	/**
	 * Backing list for the pager adapter. Index 0 is the publish fragment and index 1 the lessons
	 * fragment; onActivityResult and both back handlers rely on that order.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_issue);
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		mTabLayout = (TabLayout) findViewById(R.id.tablayout);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);

		materialPublishFragment = new MaterialPublishFragment();
		lessonsFragment = new LessonsFragment();

		mFragments.add(materialPublishFragment);
		mFragments.add(lessonsFragment);

		mViewPager.setAdapter(new FragmentPagerAdapter(
				getSupportFragmentManager()) {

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

		});
		// Linking after setAdapter lets the TabLayout build one tab per adapter page, titled
		// through getPageTitle.
		mTabLayout.setupWithViewPager(mViewPager);
		mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the same rule as onBackPressed: on page 0 a yes/no dialog gates finish, and
				// answering no leaves the screen open.
				if (mViewPager.getCurrentItem() == 0) {
					showConfirmDialog("尚未发布成功", "确定要放弃吗？", "是", "否",
							new onDialogListener() {
						@Override
						public void onConfirm(boolean isYes) {
							if (isYes) {
								finish();
							}
						}
					});
				} else {
					finish();
				}

			}
		});

		mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabSelected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Routing is by the current page, not by request code, so a result that comes back after
		// the user switched tabs reaches the other fragment.
		if (mViewPager.getCurrentItem() == 0) {
			// 发布素材
			materialPublishFragment.onActivityResult(requestCode, resultCode,
					data);
		} else {
			lessonsFragment.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public void onBackPressed() {
		if (mViewPager.getCurrentItem() == 0) {
			showConfirmDialog("尚未发布成功", "确定要放弃吗？", "是", "否",
					new onDialogListener() {
				@Override
				public void onConfirm(boolean isYes) {
					if (isYes) {
						finish();
					}
				}
			});
		} else {
			finish();
		}

	}
}
