/*
 * Shows the user's monthly sign-in calendar and points, and lets the user sign in for today. On
 * creation the screen fills the profile header from the "longs" preferences, builds a
 * CalendarAdapter for the current date, then requests the month's sign-in list. setData marks the
 * signed days in the adapter and switches the submit button between enabled and done states based
 * on today's score. Tapping submit posts a sign-in and, on success, repeats the list request so
 * the calendar and totals refresh. Touches on the activity and on the grid both go to one
 * GestureDetector whose callbacks in this class all return false.
 */
package com.obdero.ebk.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.CalendarAdapter;
import com.obdero.ebk.entity.SignBean;
import com.obdero.ebk.entity.SignMonthBean;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.TimeUtils;
import com.obdero.ebk.view.CircleImageView;
import com.obdero.ebk.view.LoadingView;
import com.obdero.ebk.view.MyGridView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 签到
 */
public class SginActivity extends EbkBaseActivity implements View.OnClickListener, GestureDetector.OnGestureListener {

    private View status_view;
    private ImageView img_sgin_back;
    private TextView tv_sgin_submit;
    private TextView tv_sgin_point;
    private TextView tv_total_point;
    private CircleImageView user_photo;
    private TextView tv_username;
    private TextView tv_userphone;
    private TextView tv_month;
    private ImageView img_my_huangguan;
    private SharedPreferences sp;
    private ImageView img_my_level;
    private GestureDetector gestureDetector = null;
    private CalendarAdapter calV = null;
    private MyGridView gridView = null;
    private TextView topText = null;
    /**
     * Static, so shared by every instance; this class never changes them from 0, and they are
     * passed with the current date into CalendarAdapter.
     */
    private static int jumpMonth = 0;
    private static int jumpYear = 0;

    /**
     * Today's year, month and day, set once in the constructor and handed to CalendarAdapter in
     * initView.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";
    /**
     * Built from the tapped day in the grid click handler and stored into bd under the key that
     * matches state.
     */
    private String ruzhuTime;
    private String lidianTime;
    private Bundle bd = null;
    private Bundle bun = null;
    /**
     * Set from the "state" extra only when it is "ruzhu" or "lidian"; otherwise it stays empty, so
     * grid taps store nothing in bd.
     */
    private String state = "";
    private LoadingView mLoadingView;

    public SginActivity() {

        // The pattern uses unpadded M and d, so splitting on '-' gives plain integers without
        // leading zeros. This runs at construction, before onCreate, so the values are ready when
        // initView builds the adapter.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date); // 当期日期
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sgin);
        MyApplication.getAppInstance().addActivity(this);

        status_view = findViewById(R.id.status_view);
        // On API 19 and above status_view is hidden; below that it keeps the visibility set by the
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            status_view.setVisibility(View.GONE);
        }
        mLoadingView = new LoadingView(this);
        initView();
        initListener();
        // initView must run first, because setData writes into calV and the text views that
        // initView looks up.
        getSignList();

    }

    /**
     * 获取月签到列表
     */
    private void getSignList() {
        // Sends today's date as yyyy-MM-dd with the token and user id; the reply is parsed into
        // SignMonthBean and handed to setData.
        Post.with(mContext)
                .url("http://app.example:8100/rest/sign/list")
                .put("date", TimeUtils.transferLongToDate("yyyy-MM-dd", System.currentTimeMillis()))
                .putToken()
                .putUserId()
                .go(mLoadingView, new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement jsonElement) {
                        SignMonthBean signListBean = new Gson().fromJson(jsonElement, SignMonthBean.class);
                        setData(signListBean);

                    }
                });

    }

    /**
     * Turns each sign-in timestamp into its day of month without a leading zero: "05" becomes "5",
     * while "10" and "20" keep their zero because only strings starting with '0' are changed. The
     * resulting list goes to calV. A today score of 0 means not yet signed, so the button stays
     * clickable; any other value locks it.
     */
    private void setData(SignMonthBean signListBean) {
        List<SignBean> list = signListBean.getList();
        List<String> signList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String s = TimeUtils.transferLongToDate("dd", list.get(i).getSignDate());
            char c = s.charAt(0);
            if ("0".equals(c + "")) {
                s = s.replace("0", "");
            }
            signList.add(s);
        }
        calV.setmSignList(signList);
        if (signListBean.getTodayScore() == 0) {
            tv_sgin_submit.setClickable(true);
            tv_sgin_submit.setText("签到领积分");
        } else {
            tv_sgin_submit.setClickable(false);
            tv_sgin_submit.setText("已签到，明日继续签到可获取积分");
        }
        // Both amounts carry the 积分 suffix; onClick strips it again before passing the total to
        // ScoreActivity.
        tv_sgin_point.setText(signListBean.getTodayScore() + "积分");
        tv_total_point.setText(signListBean.getUserScore() + "积分");


    }

    @SuppressWarnings("deprecation")
    private void initView() {
        img_sgin_back = (ImageView) findViewById(R.id.img_sgin_back);
        img_sgin_back.setOnClickListener(this);
        tv_month = (TextView) findViewById(R.id.tv_month);
        tv_month.setText(TimeUtils.transferLongToDate("yyyy-MM", System.currentTimeMillis()));
        user_photo = (CircleImageView) findViewById(R.id.user_photo);
        tv_username = (TextView) findViewById(R.id.tv_username);
        img_my_huangguan = (ImageView) findViewById(R.id.img_my_huangguan);
        img_my_level = (ImageView) findViewById(R.id.img_my_level);
        tv_userphone = (TextView) findViewById(R.id.tv_userphone);
        tv_sgin_submit = (TextView) findViewById(R.id.tv_sgin_submit);
        tv_sgin_submit.setOnClickListener(this);
        tv_sgin_point = (TextView) findViewById(R.id.tv_sgin_point);
        tv_total_point = (TextView) findViewById(R.id.tv_total_point);
        tv_total_point.setOnClickListener(this);
        // Profile fields come from the "longs" preferences; a missing nickname or photo falls back
        // to an empty string.
        sp = BaseUtils.getInstance().getSpInstance(SginActivity.this, "longs");
        tv_username.setText(sp.getString("nickname", ""));
        img_my_level.setVisibility(View.VISIBLE);
        img_my_huangguan.setVisibility(View.VISIBLE);
        // vip values 0 and 1 hide the crown; any other value, including the -1 default when the
        // key is unset, shows it.
        switch (sp.getInt("vip", -1)) {
            case 0:
                img_my_huangguan.setVisibility(View.GONE);
                break;
            case 1:
                img_my_huangguan.setVisibility(View.GONE);
                break;
            default:
                img_my_huangguan.setVisibility(View.VISIBLE);
                break;
        }
        // Level values 0 to 2 each pick a title text and a badge image; any other value, including
        // unset, shows the no-title text and hides the badge.
        switch (sp.getInt("level", -1)) {
            case 0:
                tv_userphone.setText("初级教师职称");
                img_my_level.setImageResource(R.drawable.p_img_cj);
                break;
            case 1:
                tv_userphone.setText("中级教师职称");
                img_my_level.setImageResource(R.drawable.p_img_zj);
                break;
            case 2:
                tv_userphone.setText("高级教师职称");
                img_my_level.setImageResource(R.drawable.p_img_gj);
                break;

            default:
                tv_userphone.setText("未获得任何教师职称");
                img_my_level.setVisibility(View.GONE);
                break;
        }
        ImageLoader.getInstance().displayImage(
                sp.getString("photo", ""),
                user_photo, MyApplication.options);
        bd = new Bundle();
        // The intent extras decide state; only the values "ruzhu" and "lidian" are kept.
        bun = getIntent().getExtras();
        if (bun != null && bun.getString("state").equals("ruzhu")) {
            state = bun.getString("state");
            System.out.println("%%%%%%" + state);
        } else if (bun != null && bun.getString("state").equals("lidian")) {
            state = bun.getString("state");
            System.out.println("|||||||||||" + state);
        }
        // This single-argument constructor, with the activity as listener, is deprecated, which is
        // why initView carries the suppression annotation.
        gestureDetector = new GestureDetector(this);
        // The adapter is created before addGridView so the grid's click handler can read calV, and
        // it must exist before setAdapter.
        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
                year_c, month_c, day_c);
        addGridView();
        gridView.setAdapter(calV);
    }


    private void initListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_sgin_back:
                finish();
                break;
            case R.id.tv_sgin_submit:
                sign();
                break;
            case R.id.tv_total_point:

                // Passes the shown total without its 积分 suffix as the score extra, e.g. "120积分"
                // gives "120".
                startActivity(ScoreActivity.newInstance(SginActivity.this).putExtra("score",tv_total_point.getText().toString().replace("积分","")));

                break;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity-level touches go to the shared detector, and its result is returned as this
        // method's result.
        return gestureDetector.onTouchEvent(event);
    }


    private void addGridView() {
        gridView = (MyGridView) findViewById(R.id.gridview);
        // Grid touches feed the same detector. When this returns true, the grid's own touch
        // handling, including item clicks, is skipped for that event.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                int startPositon = calV.getStartPositon();
                int endPosition = calV.getEndPosition();
                // Filters taps by the adapter's start and end positions with a 7-cell offset on
                // each bound; e.g. start 10 and end 40 accept positions 3 through 33.
                if (startPositon <= position + 7 && position <= endPosition - 7) {
                    // The day is the text before the first '.' in the adapter's string for that
                    // cell.
                    String scheduleDay = calV.getDateByClickItem(position).split(
                            "\\.")[0]; // 这一天的阳历
                    calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();
                    ruzhuTime = scheduleMonth + "月" + scheduleDay + "日";
                    lidianTime = scheduleMonth + "月" + scheduleDay + "日";
                    Intent dataIntent = new Intent();
                    // Stores the same month-and-day text under "ruzhu" or "lidian", depending on
                    // state.
                    if (state.equals("ruzhu")) {
                        bd.putString("ruzhu",
                                ruzhuTime);
                        System.out.println("ruzhuuuuuu"
                                + bd.getString("ruzhu"));
                    } else if (state.equals("lidian")) {
                        bd.putString("lidian",
                                lidianTime);
                    }

                    View item = gridView.getAdapter().getView(7, null, null);
                    TextView tv = (TextView) item.findViewById(R.id.tv_day);
                }
            }

        });
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * 签到
     */
    private void sign() {
        // Posts the sign-in with the token and user id. On success the button is locked at once,
        // and getSignList reloads so setData redraws the calendar and the points.
        Post.with(mContext)
                .url("http://app.example:8100/rest/sign/add")
                .putToken()
                .putUserId()
                .go(mLoadingView, new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement jsonElement) {
                        tv_sgin_submit.setClickable(false);
                        getSignList();
                    }
                });


    }


    /**
     * Holds a day number with finished and total counts; the constructor takes finish before all,
     * unlike the field order.
     */
    public class DayFinish {
        public int day;
        public int all;
        public int finish;

        public DayFinish(int day, int finish, int all) {
            this.day = day;
            this.all = all;
            this.finish = finish;
        }
    }
}
