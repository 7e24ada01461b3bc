/*
 * Screen with two swipeable tabs of courses, learning first and finished second. It overrides
 * BaseActivity hooks: setLayoutResID supplies the layout, initFindById styles the title bar, finds
 * the views and fills the pager, and setViewOnListener wires tab clicks, page changes and the back
 * button. The pager adapter, onClick and the underline colours all use indices 0 and 1, so the
 * fragment order must stay in step with them.
 */
package com.obdero.ebk.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.MyFragmentAdapter;
import com.obdero.ebk.fragment.FinishFragment;
import com.obdero.ebk.fragment.LearningFragment;
import com.obdero.ebk.view.LoadingView;

import java.util.ArrayList;

public class MyCoursesActivity extends BaseActivity {
    private ViewPager vp_mycourse_main;
    private LinearLayout ll_mycourse_learning, ll_mycourse_finish;
    private View v_line_learn, v_line_finish;
    private TextView tv_left, tv_right;
    private LoadingView mLoadingView;

    @Override
    protected void initFindById() {
        setLeftAndRightVisible(true, false, getString(R.string.mycourse));
        setRightMsgBtnVisiable(false);//隐藏右边消息
        setLeftBtn(R.drawable.ic_back_write, "");
        rl_base_title.setBackgroundResource(R.color.mainColor);
        status_view.setBackgroundResource(R.color.mainColor);
        settitleColor(R.color.white);
        vp_mycourse_main = (ViewPager) findViewById(R.id.vp_mycourse_main);
        ll_mycourse_learning = (LinearLayout) findViewById(R.id.ll_mycourse_learning);
        ll_mycourse_finish = (LinearLayout) findViewById(R.id.ll_mycourse_finish);
        v_line_learn = findViewById(R.id.v_line_learn);
        v_line_finish = findViewById(R.id.v_line_finish);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);

        tv_left.setText("学习中");
        tv_right.setText("已学完");

        // The order fixes the page indices, 0 for learning and 1 for finished; titles lists them
        // in the same order for the adapter.
        viewlist.add(new LearningFragment());
        viewlist.add(new FinishFragment());
        MyFragmentAdapter fragmentAdapter = new MyFragmentAdapter(viewlist, titles, getSupportFragmentManager(), this);
        vp_mycourse_main.setAdapter(fragmentAdapter);
        vp_mycourse_main.setCurrentItem(0);
    }

    /**
     * Initialised at declaration, so the list already exists when initFindById runs.
     */
    private ArrayList<Fragment> viewlist = new ArrayList<>();
    private ArrayList<String> titlelist = new ArrayList<>();
    private String[] titles = {"学习中", "已学完"};

    @Override
    protected void initData() {
    }


    @Override
    protected void setViewOnListener() {
        vp_mycourse_main.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            // Moves the red underline to the selected tab and turns the other one white; any
            // position other than 0 counts as the finished tab.
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    v_line_learn.setBackgroundResource(R.color.title_red);
                    v_line_finish.setBackgroundResource(R.color.white);
                } else {
                    v_line_learn.setBackgroundResource(R.color.white);
                    v_line_finish.setBackgroundResource(R.color.title_red);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // The activity itself is the click listener; onClick below maps each tab to its page.
        ll_mycourse_learning.setOnClickListener(this);
        ll_mycourse_finish.setOnClickListener(this);

        // The left title-bar button just closes the screen.
        setLeftCallback(new LeftClickCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_mycourse;
    }

    /**
     * Tapping a tab switches the pager page, which then fires onPageSelected to update the
     * underlines.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_mycourse_learning:
                vp_mycourse_main.setCurrentItem(0);
                break;
            case R.id.ll_mycourse_finish:
                vp_mycourse_main.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

}
