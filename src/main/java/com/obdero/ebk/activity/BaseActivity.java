/*
 * Wraps each subclass layout inside a shared title-bar shell and drives setup through four
 * abstract hooks. onCreate registers with EventBus and the application's activity list, then calls
 * setLayoutResID, initFindById, initData and setViewOnListener in that order. The overridden
 * setContentView inflates the shell, puts the subclass layout into its bottom frame and caches the
 * bar views, so the title setters work only after it has run. Left and right bar taps go to
 * optional callbacks, and MessageReadBean events show or hide the unread badge.
 */
package com.obdero.ebk.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.busbean.MessageReadBean;
import com.obdero.ebk.utils.UserUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends EbkBaseActivity implements View.OnClickListener {
    protected EditText et_sekect;
    /**
     * Set to this in onCreate before setContentView, which inflates the shell with it as the
     * context.
     */
    protected BaseActivity base;
    /**
     * rightClick calls this when the right bar area is tapped; if it is null, taps do nothing.
     */
    public RightClickCallback rightCallback;

    public interface RightClickCallback {
        void onRightClick();
    }

    private TextView btn_base_titleLeft;
    /**
     * leftClick calls this when the left bar area is tapped; if it is null, taps do nothing.
     */
    public LeftClickCallback leftCallback;

    public interface LeftClickCallback {
        void onLeftClick();
    }

    private TextView btn_base_titleRight;
    private TextView btn_base_titleCentent;
    private LinearLayout ll_base_rightbun;
    private LinearLayout ll_base_btnLeft;
    private LinearLayout ll_base_select;
    private ImageView btn_base_titlelimg;
    private ImageView btn_base_titlerimg;
    private ImageView ck_base_titlerimg;
    private TextView tv_msgnum;//消息数
    protected RelativeLayout rl_base_msg;//消息部分
    protected RelativeLayout rl_base_title;//全部bar
    protected View status_view;
    /**
     * Root of the inflated shell; setContentView searches it for every bar view.
     */
    protected View view;

    protected abstract void setViewOnListener();

    protected abstract void initData();

    protected abstract void initFindById();

    protected abstract int setLayoutResID();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        base = this;
        // Registered here and unregistered in onDestroy; the @Subscribe badge handler needs this
        // registration.
        EventBus.getDefault().register(this);
        MyApplication.getAppInstance().addActivity(base);
        // Goes through the overridden setContentView below, so the shell and bar views exist
        // before initFindById runs.
        setContentView(setLayoutResID());
        initFindById();
        initData();
        setViewOnListener();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Sets the subclass layout directly first; the shell replaces it further down.
        super.setContentView(layoutResID);

        view = View.inflate(base, R.layout.activity_base, null);
        FrameLayout fl_base_jump_bottom = (FrameLayout) view.findViewById(R.id.fl_base_jump_bottom);
        ll_base_select = (LinearLayout) view.findViewById(R.id.ll_base_select);
        et_sekect = (EditText) view.findViewById(R.id.et_sekect);

        ck_base_titlerimg = (ImageView) view.findViewById(R.id.ck_base_titlerimg);
        tv_msgnum = (TextView) view.findViewById(R.id.tv_msgnum);
        rl_base_msg = (RelativeLayout) view.findViewById(R.id.rl_base_msg);

        rl_base_title = (RelativeLayout) view.findViewById(R.id.rl_base_title);

        // Inflates a second copy of the subclass layout into the shell's frame, and this copy is
        // the one shown, so findViewById afterwards finds its views.
        getLayoutInflater().inflate(layoutResID, fl_base_jump_bottom, true);

        // Replaces the earlier content with the shell, which takes the views of the first
        // inflation off the screen.
        super.setContentView(view);
        status_view = findViewById(R.id.status_view);

        // 4.4 及以上隐藏占位状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and above the placeholder status-bar view is hidden.
            status_view.setVisibility(View.GONE);
        }


        ll_base_btnLeft = (LinearLayout) view.findViewById(R.id.ll_base_btnLeft);
        ll_base_rightbun = (LinearLayout) view.findViewById(R.id.ll_base_rightbun);

        // The listeners are fixed fields that read the callback at click time, so a callback set
        // after this point still takes effect.
        ll_base_btnLeft.setOnClickListener(leftClick);
        ll_base_rightbun.setOnClickListener(rightClick);

        btn_base_titlelimg = (ImageView) view.findViewById(R.id.btn_base_titlelimg);
        btn_base_titlerimg = (ImageView) view.findViewById(R.id.btn_base_titlerimg);

        btn_base_titleLeft = (TextView) view.findViewById(R.id.btn_base_titleLeft);
        btn_base_titleCentent = (TextView) view.findViewById(R.id.btn_base_titleCentent);
        btn_base_titleRight = (TextView) view.findViewById(R.id.btn_base_titleRight);

    }

    public void setLeftCallback(LeftClickCallback leftCallback) {
        this.leftCallback = leftCallback;
    }

    public void setRightCallback(RightClickCallback rightCallback) {
        this.rightCallback = rightCallback;
    }


    /**
     * b controls the left button and b1 the right one: text, container visibility and clickability
     * all follow them, and s becomes the centre title.
     */
    public void setLeftAndRightVisible(boolean b, boolean b1, String s) {
        btn_base_titleLeft.setVisibility(b ? View.VISIBLE : View.GONE);
        btn_base_titleRight.setVisibility(b1 ? View.VISIBLE : View.GONE);
        btn_base_titleCentent.setText(s);
        ll_base_btnLeft.setVisibility(b ? View.VISIBLE : View.GONE);
        ll_base_rightbun.setVisibility(b1 ? View.VISIBLE : View.GONE);
        ll_base_btnLeft.setClickable(b);
        ll_base_rightbun.setClickable(b1);
    }

    /**
     * Spannable-title variant: it makes links in the title tappable, but unlike the String version
     * it leaves the containers' visibility alone and toggles only their clickability.
     */
    public void setLeftAndRightVisible(boolean b, boolean b1, SpannableStringBuilder s) {
        btn_base_titleLeft.setVisibility(b ? View.VISIBLE : View.GONE);
        btn_base_titleRight.setVisibility(b1 ? View.VISIBLE : View.GONE);
        btn_base_titleCentent.setMovementMethod(LinkMovementMethod.getInstance());
        btn_base_titleCentent.setText(s);
        ll_base_btnLeft.setClickable(b);
        ll_base_rightbun.setClickable(b1);
    }

    /**
     * Shows either the search box or the centre title, never both at once.
     */
    public void setSelectViewVisiable(boolean b) {
        ll_base_select.setVisibility(b ? View.VISIBLE : View.GONE);
        btn_base_titleCentent.setVisibility(!b ? View.VISIBLE : View.GONE);
    }

    /**
     * The icon is always set; the text is set only when s is non-empty, otherwise the previous
     * text stays.
     */
    public void setLeftBtn(int d, String s) {
        btn_base_titlelimg.setImageResource(d);
        if (!TextUtils.isEmpty(s)) {
            btn_base_titleLeft.setText(s);
        }
    }

    public void showRightBtn() {
        ll_base_rightbun.setVisibility(View.VISIBLE);
    }

    public void setRightMsgBtnVisiable(boolean b) {
        rl_base_msg.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public void settitleColor(int color) {
        btn_base_titleCentent.setTextColor(getResources().getColor(color));
    }

    /**
     * Returns the centre title view.
     */
    public TextView getRightBtn() {
        return btn_base_titleCentent;
    }

    public void setRightColor(int color) {
        btn_base_titleRight.setTextColor(getResources().getColor(color));
    }

    /**
     * d == 0 means no icon: the image is hidden and the right text gets 24 px of right padding.
     * Any other resource id shows the image and uses 5 px.
     */
    public void setRightBtn(int d, String s) {
        ck_base_titlerimg.setBackgroundResource(d);
        if (!TextUtils.isEmpty(s)) {
            btn_base_titleRight.setText(s);
        }
        if (d == 0) {
            ck_base_titlerimg.setVisibility(View.GONE);
            btn_base_titleRight.setPadding(0, 0, 24, 0);
        } else {
            ck_base_titlerimg.setVisibility(View.VISIBLE);
            btn_base_titleRight.setPadding(0, 0, 5, 0);
        }
    }

    public void setRightCommunity() {
        ck_base_titlerimg.setBackgroundResource(R.drawable.sq_fb);
        // Taps go through the login check, and the community editor is started for a result under
        // request code 135.
        ck_base_titlerimg.setOnClickListener((v) -> UserUtil.checkLogin(this, () -> startActivityForResult(CommunityEditActivity.newInstance(mContext), 135)));
    }

    public void setRightShopCar() {
        ck_base_titlerimg.setBackgroundResource(R.drawable.shoping_cart);
        ck_base_titlerimg.setOnClickListener((v) -> UserUtil.checkLogin(this, () -> startActivity(new Intent(this, MyShopCarActivity.class))));
    }

    public void setTitleCententBold(Boolean b) {
        if (b) {
            btn_base_titleCentent.getPaint().setFakeBoldText(true);
        } else {
            btn_base_titleCentent.getPaint().setFakeBoldText(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showLog(String msg) {
        Log.e("AppLog", msg);
    }

    /**
     * A field initializer runs during construction, before onCreate, so this listener already
     * exists when setContentView attaches it.
     */
    private View.OnClickListener leftClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (leftCallback != null)
                leftCallback.onLeftClick();
        }
    };

    private View.OnClickListener rightClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (rightCallback != null)
                rightCallback.onRightClick();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnhaveMsgMethor(MessageReadBean bean) {
        if (bean.isReaded()) {
            tv_msgnum.setVisibility(View.GONE);
        } else {
            tv_msgnum.setVisibility(View.VISIBLE);
        }
    }
}
