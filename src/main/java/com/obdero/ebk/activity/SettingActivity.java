/*
 * Settings container that shows one of three fragments (settings, safety, about) in fl_setting
 * according to a page type, or opens RequestActivity for type 3. The first page comes from the
 * "FLTYPE" extra. Each fragment is looked up by tag before use, so instances the fragment manager
 * restored are reused rather than added a second time. The back key and the left title button both
 * return to page 0 from any other page, and only page 0 closes the activity.
 */
package com.obdero.ebk.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.obdero.ebk.R;
import com.obdero.ebk.fragment.AboutFragment;
import com.obdero.ebk.fragment.RequestFragment;
import com.obdero.ebk.fragment.SafeFragment;
import com.obdero.ebk.fragment.SettingFragment;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    /**
     * Each stays null until it is found by tag or first shown; after that it is only hidden and
     * shown, never removed.
     */
    private SettingFragment settingFragment;
    private SafeFragment safeFragment;
    private AboutFragment aboutFragment;
    private RequestFragment requestFragment;
    private FragmentManager fragmentManager;

    public SettingFragment getSettingFragment() {
        return settingFragment;
    }

    private static boolean isfinish;
    /**
     * The current page; 0 is the settings root, and back handling checks this value.
     */
    private int pagetype;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initFindById() {
        //设置标题栏
        setLeftAndRightVisible(true, false, getString(R.string.setting));
        setRightMsgBtnVisiable(false);
        setLeftBtn(R.drawable.ic_back_write, "");
        rl_base_title.setBackgroundResource(R.color.mainColor);
        status_view.setBackgroundResource(R.color.mainColor);
        settitleColor(R.color.white);
        fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, these tag lookups find the fragments the manager kept;
        // without them a second copy would be added on top of the first.
        settingFragment = (SettingFragment) fragmentManager.findFragmentByTag("setting");
        safeFragment = (SafeFragment) fragmentManager.findFragmentByTag("safe");
        aboutFragment = (AboutFragment) fragmentManager.findFragmentByTag("about");
        requestFragment = (RequestFragment) fragmentManager.findFragmentByTag("request");
        pagetype = getIntent().getIntExtra("FLTYPE", 0);
        setTabSelection(pagetype);
    }

    private void setTabSelection(int pageType) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // For page 3 nothing is hidden, because feedback opens as a separate activity, so the
        // fragment already visible stays on screen and the commit below is empty.
        if (pageType != 3)
            hideFragments(transaction);
        switch (pageType) {
            case 0:
                setLeftAndRightVisible(true, false, getString(R.string.setting));
                setRightMsgBtnVisiable(false);
                setLeftBtn(R.drawable.ic_back_write, "");
                rl_base_title.setBackgroundResource(R.color.mainColor);
                status_view.setBackgroundResource(R.color.mainColor);
                settitleColor(R.color.white);
                // The first visit adds the fragment under its tag, and later visits only show it,
                // so its state is kept.
                if (settingFragment == null) {
                    settingFragment = new SettingFragment();
                    transaction.add(R.id.fl_setting, settingFragment, "setting");
                } else {
                    transaction.show(settingFragment);
                }
                break;
            case 1:
                setLeftAndRightVisible(true, false, getString(R.string.safe));
                setRightMsgBtnVisiable(false);
                setLeftBtn(R.drawable.ic_back_write, "");
                rl_base_title.setBackgroundResource(R.color.mainColor);
                status_view.setBackgroundResource(R.color.mainColor);
                settitleColor(R.color.white);
                if (safeFragment == null) {
                    safeFragment = new SafeFragment();
                    transaction.add(R.id.fl_setting, safeFragment, "safe");
                } else {
                    transaction.show(safeFragment);
                }
                break;
            case 2:
                setLeftAndRightVisible(true, false, getString(R.string.about));
                setRightMsgBtnVisiable(false);
                setLeftBtn(R.drawable.ic_back_write, "");
                rl_base_title.setBackgroundResource(R.color.mainColor);
                status_view.setBackgroundResource(R.color.mainColor);
                settitleColor(R.color.white);
                if (aboutFragment == null) {
                    aboutFragment = new AboutFragment();
                    transaction.add(R.id.fl_setting, aboutFragment, "about");
                } else {
                    transaction.show(aboutFragment);
                }
                break;
            // If the page was set through changeView(3), pagetype stays 3 after the feedback
            // screen closes, so the next back press on this screen switches to page 0 instead of
            // finishing.
            case 3:
                Intent intent = new Intent(mContext, RequestActivity.class);
                startActivity(intent);
                break;
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (settingFragment != null) {
            transaction.hide(settingFragment);
        }
        if (safeFragment != null) {
            transaction.hide(safeFragment);
        }
        if (aboutFragment != null) {
            transaction.hide(aboutFragment);
        }
        // This class never adds a request fragment; it is hidden only if one is found under the
        // "request" tag.
        if (requestFragment != null) {
            transaction.hide(requestFragment);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setViewOnListener() {
        setLeftCallback(new LeftClickCallback() {
            @Override
            public void onLeftClick() {
                // Same rule as the back key: leave a sub-page for the settings root first, and
                // finish only from the root.
                if (pagetype != 0) {
                    pagetype = 0;
                    setTabSelection(pagetype);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * 开启当前的Activity
     *
     * @param context
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("FLTYPE", type);
        context.startActivity(intent);
    }

    /**
     * 切换Fragment
     *
     * @param pagetype
     */
    public void changeView(int pagetype) {
        // Lets hosted fragments switch pages; for example changeView(1) records page 1 and shows
        // the safety fragment.
        this.pagetype = pagetype;
        setTabSelection(pagetype);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // The super method is not called on this path, so the system back action does not run and
        // the activity stays open on the settings root.
        if (pagetype != 0) {
            pagetype = 0;
            setTabSelection(pagetype);
            return false;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }
}
