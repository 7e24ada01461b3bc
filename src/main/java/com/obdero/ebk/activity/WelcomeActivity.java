/*
 * Shows three guide images in a swipe pager and lets the user close the screen with an enter
 * button that appears on the last page. The adapter builds an ImageView per page on demand and
 * removes it when the pager lets it go. A page-change listener toggles the button.
 */
package com.obdero.ebk.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdero.ebk.R;

/**
 * 欢迎页: guide pages; the last page's button closes the guide.
 */
public class WelcomeActivity extends EbkBaseActivity {

    /**
     * Page order follows this array, and both the pager count and the last-page test use its
     * length.
     */
    private static final int[] PAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        View enter = findViewById(R.id.tv_welcome_enter);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_welcome);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself, so the page view and its key are
                // the same object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(WelcomeActivity.this);
                page.setImageResource(PAGES[position]);
                // The view must be added to the container here; the pager does not add it.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Undoes instantiateItem for pages the pager drops.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages, only position 2 shows the button. The state before any swipe
                // comes from the layout, since this runs only on a page change.
                enter.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        enter.setOnClickListener(v -> finish());
    }
}
