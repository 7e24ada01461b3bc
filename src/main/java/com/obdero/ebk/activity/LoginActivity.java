/*
 * Hosts the login, register and forgot-password fragments in the single container R.id.fl_login,
 * showing one at a time. The page to open comes from the "FLTYPE" intent extra (0 login, 1
 * register, 2 forgot), and it can be switched later by changeView or by the title bar's right
 * button. The static isfinish flag is set by start, changeView and the right button. It decides
 * whether back, from the hardware key or the left title button, returns to the login page, asks
 * the forgot fragment to change its view, or finishes the activity. A static phone-number pattern
 * check is also provided.
 */
package com.obdero.ebk.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.obdero.ebk.R;
import com.obdero.ebk.fragment.ForgotFragment;
import com.obdero.ebk.fragment.LoginFragment;
import com.obdero.ebk.fragment.RegisterFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录页面
 */

public class LoginActivity extends BaseActivity  {

    private LoginFragment loginFragment;
    private RegisterFragment registerFragment;
    private ForgotFragment forgotFragment;
    private FragmentManager fragmentManager;
    private int pagetype;
    /**
     * Static, so start can set it before any instance exists, and every instance shares it.
     */
    private static boolean isfinish = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        switch (pagetype) {
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v){}
    @Override
    protected void initFindById() {
        fragmentManager = getSupportFragmentManager();
        // Looking fragments up by tag picks up any the FragmentManager restored, so
        // setTabSelection shows those instead of adding duplicates to the container.
        loginFragment = (LoginFragment) fragmentManager.findFragmentByTag("main");
        registerFragment = (RegisterFragment) fragmentManager.findFragmentByTag("register");
        forgotFragment = (ForgotFragment) fragmentManager.findFragmentByTag("forgot");
        // A missing extra defaults to 0, the login page.
        pagetype = getIntent().getIntExtra("FLTYPE", 0);
        setTabSelection(pagetype);
    }

    /**
     * Sets up the title bar for the page, then adds its fragment the first time or shows the
     * existing one. An index outside 0 to 2 only hides all fragments and commits.
     */
    private void setTabSelection(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding every existing fragment first leaves only the selected page visible after the
        // commit.
        hideFragments(transaction);
        switch (index) {
            case 0:
                setLeftAndRightVisible(true, true, getString(R.string.login));
                setRightMsgBtnVisiable(false);
                setLeftBtn(R.drawable.ic_back_write, "");
                rl_base_title.setBackgroundResource(R.color.mainColor);
                status_view.setBackgroundResource(R.color.mainColor);
                settitleColor(R.color.white);
                // Only page 0 sets the right button text; pressing it switches to page 1, the
                // register page.
                setRightBtn(0, "注册");
                setRightColor(R.color.white);
                if (loginFragment == null) {
                    loginFragment = new LoginFragment();
                    transaction.add(R.id.fl_login, loginFragment, "main");
                } else {
                    transaction.show(loginFragment);
                }
                break;
            case 1:
                setLeftAndRightVisible(true, false, getString(R.string.register));
                setRightMsgBtnVisiable(false);
                setLeftBtn(R.drawable.ic_back_write, "");
                rl_base_title.setBackgroundResource(R.color.mainColor);
                status_view.setBackgroundResource(R.color.mainColor);
                settitleColor(R.color.white);
                if (registerFragment == null) {
                    registerFragment = new RegisterFragment();
                    transaction.add(R.id.fl_login, registerFragment, "register");
                } else {
                    transaction.show(registerFragment);
                }

                break;
            case 2:
                setLeftAndRightVisible(true, false, getString(R.string.forgotpasstitle));
                setRightMsgBtnVisiable(false);
                setLeftBtn(R.drawable.ic_back_write, "");
                rl_base_title.setBackgroundResource(R.color.mainColor);
                status_view.setBackgroundResource(R.color.mainColor);
                settitleColor(R.color.white);
                if (forgotFragment == null) {
                    forgotFragment = new ForgotFragment();
                    transaction.add(R.id.fl_login, forgotFragment, "forgot");
                } else {
                    transaction.show(forgotFragment);
                }
                break;
            default:
                break;
        }
        // Unlike commit(), commitAllowingStateLoss does not throw after state is saved, but the
        // change can be lost when state is restored.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (loginFragment != null) {
            transaction.hide(loginFragment);
        }
        if (registerFragment != null) {
            transaction.hide(registerFragment);
        }
        if (forgotFragment != null) {
            transaction.hide(forgotFragment);
        }
    }

    @Override
    protected void setViewOnListener() {
        setLeftCallback(new LeftClickCallback() {
            @Override
            public void onLeftClick() {


                // Example: after the right button sets isfinish true and pagetype 1, a left click
                // returns to login and clears the flag instead of closing the activity. On page 2
                // it delegates to the forgot fragment instead.
                if (isfinish) {
                    if (pagetype == 2) {
                        // Relies on setTabSelection(2) having already created forgotFragment.
                        forgotFragment.changeView();
                    } else {
                        isfinish = false;
                        pagetype = 0;
                        setTabSelection(pagetype);
                    }
                } else {
                    finish();
                }
            }
        });
        setRightCallback(new RightClickCallback() {
            @Override
            public void onRightClick() {
                // Marks that back should return to login rather than finish.
                isfinish = true;
                pagetype = 1;
                setTabSelection(pagetype);
            }
        });
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Uses the same three-way rule as the left title button; only the finishing branch reaches
        // return true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isfinish) {
                if (pagetype == 2) {
                    forgotFragment.changeView();
                    return false;
                }else {
                    isfinish = false;
                    pagetype = 0;
                    setTabSelection(pagetype);
                    return false;
                }
            } else {
                this.finish();
                showLog("onKeyDown------finish");
            }

            return true;// 已执行
        }
        return false;
    }

    /**
     * Page 2 sets isfinish, so the first back on the forgot page goes to
     * forgotFragment.changeView. Every other page clears it, so back finishes.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
     */
    public static void start(Context context, int pagetype) {
        if (pagetype==2){
            isfinish=true;

        }else {
            isfinish=false;
        }
        Intent starter = new Intent(context,LoginActivity.class);
        starter.putExtra("FLTYPE", pagetype);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    /**
     * Applies the same flag rule as start, then switches this instance's page.
     */
    public void changeView(int pagetype) {
        if (pagetype==2){
            isfinish=true;

        }else {
            isfinish=false;
        }
        this.pagetype=pagetype;
        setTabSelection(this.pagetype);

    }

    /**
     * True only for exactly 11 digits with one of the listed prefixes. For example, "13812345678"
     * matches, while "15412345678" fails because 154 is excluded. The pattern is recompiled on
     * each call, and a null argument throws from matcher.
     */
    public static boolean phoneTest(String phoneNumber) {
        Pattern p = Pattern
                .compile("^((13[0-9])|(14[57])|(15([0-3]|[5-9]))|(17[013678])|(18[05-9]))\\d{8}$");
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

}
