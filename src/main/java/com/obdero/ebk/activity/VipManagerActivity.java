/*
 * Shows the member center: a masked phone number, an avatar and a membership status read from
 * AppSetting, a fixed benefits text, and one purchase row per plan fetched from the benefits
 * endpoint. Tapping a row starts PayActivity for a result and records the plan's year count. On a
 * successful result, the stored start and end times are updated, user_type is set to 2, the status
 * and rows are rebuilt, and a local "vip" broadcast is sent. The fields openTime, finishiTime and
 * year carry state from the screen build and the row tap into onActivityResult.
 */
package com.obdero.ebk.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdero.ebk.R;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.entity.Vip;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.view.LoadingView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements OnClickListener so onClick handles the back arrow; the plan rows use their own
 * lambdas instead.
 */
public class VipManagerActivity extends EbkBaseActivity implements View.OnClickListener {

    @BindView(R.id.open_vip_container)
    LinearLayout mOpenVipContainer;
    private LoadingView mLoadingView;

    public static final int REQUEST_CODE_VIP_OPEN = 100;

    private TextView tv_title;
    private TextView tv_phone;
    private TextView tv_open_status;
    private TextView tv_vip_rights;
    private ImageView iv_back;
    private ImageView iv_head;
    /**
     * Membership end and start times in epoch milliseconds, set by initData and read by
     * onActivityResult to compute and save the new period.
     */
    private long finishiTime, openTime;
    private List<Vip> mVipList = new ArrayList<>();
    /**
     * Years to add on a successful payment, set from the tapped plan's title; it stays 0 until a
     * title containing one of 一 to 五 is tapped.
     */
    private int year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_manager);
        ButterKnife.bind(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_open_status = (TextView) findViewById(R.id.tv_open_status);
        tv_vip_rights = (TextView) findViewById(R.id.tv_vip_rights);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        mLoadingView = new LoadingView(this);
        // initData needs the views found above and may hide the plan container, which orderConfirm
        // then fills from the network.
        initData();
        orderConfirm();
        getVipBenefits();
    }

    private void initData() {
        tv_title.setText("会员中心");
        // user_type decides the branch below: under 2 means not opened, 2 means paid and 3 means
        // franchise; any other value leaves the status text untouched.
        int userType = AppSetting.getAppSetting().getIntValue("user_type", 0);
        String headUrl = AppSetting.getAppSetting().getStringValue("photo", "");
        String phone = AppSetting.getAppSetting().getStringValue("phone", "");
        tv_phone.setText(getProtectedMobile(phone));
        ImageLoader.getInstance().displayImage(headUrl, iv_head, MyApplication.options);
        if (userType < 2) {
            tv_open_status.setText("暂未开通");
            // With no membership both times are now, so a later purchase extends from the current
            // moment.
            finishiTime = new Date().getTime();
            openTime = new Date().getTime();
        } else if (userType == 2) {//已经开通
            // Falls back to now when the keys were never saved, which makes both day counts below
            // 0.
            finishiTime = AppSetting.getAppSetting().getLongValue("DF", new Date().getTime());
            openTime = AppSetting.getAppSetting().getLongValue("ASDAW", new Date().getTime());
            int startToFinsh = differentDays(new Date(openTime), new Date(finishiTime));
            int surplusDays = differentDays(new Date(), new Date(finishiTime));
            // The year count is the day span divided by 364 with integer division: 730 days gives
            // 2, and 363 days gives 0.
            tv_open_status.setText("您已开通" + startToFinsh / 364 + "年会员套餐,会员有效期剩余" + surplusDays + "天");
        } else if (userType == 3) {
            tv_open_status.setText("加盟会员");
            // Franchise members get no purchase rows; ButterKnife must already have bound this
            // field.
            mOpenVipContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Counts calendar-day boundaries between two dates from each one's year and day-of-year,
     * ignoring the time of day. Across years it adds 365 or 366 for each year from date1's year up
     * to, but not including, date2's year, then adds the day-of-year difference. For example, day
     * 365 of a common year to day 1 of the next gives 365 + (1 - 365) = 1.
     */
    public static int differentDays(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);

        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 != year2) {
            int timeDistance = 0;
            for (int i = year1; i < year2; i++) {
                // Gregorian leap rule, since && binds tighter than ||: divisible by 4 but not by
                // 100, or divisible by 400.
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                    timeDistance += 366;
                } else {
                    timeDistance += 365;
                }
            }
            return timeDistance + (day2 - day1);
        } else {
            System.out.println("判断day2 - day1 : " + (day2 - day1));
            return day2 - day1;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Confirms first, then opens payment with a fixed amount; year is not changed here, so
            // the result extends the membership by whatever year already holds.
            case R.id.tv_vip_open:
                new android.app.AlertDialog.Builder(this)
                        .setMessage("确认开通会员？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                Intent intent = new Intent(mContext, PayActivity.class);
                                intent.putExtra("amount", 1000.00);
                                intent.putExtra("action_pay_ebk", "open_vip");
                                startActivityForResult(intent, REQUEST_CODE_VIP_OPEN);

                            }
                        })
                        .setNegativeButton("取消", null)
                        .create().show();
                break;

        }
    }

    private void getVipBenefits() {
        tv_vip_rights.setVisibility(View.VISIBLE);
        tv_vip_rights.setText("童梦之家VIP会员权益说明：\n\n" +
                "一、个人会员拥有以下权限：\n" +
                "\t1、不限时观看特色素材、幼师分享、理论课、示范课、直播课的内容；\n" +
                "\t2、家长，可以查看孩子同学的在线作品；\n" +
                " 二、机构会员额外拥有以下权限：\n" +
                "\t1、参与示例机构专属培训一期，考核并发放结业证书；\n" +
                "\t2、获得《儿童性格涵育教学法》教师专用教案；\n" +
                "\t3、优先邀请参与线上导师日常培训；\n" +
                "\t4、优先邀请参与线下教育论坛；\n\n" +
                "以上内容最终解释权归童梦之家版权方“示例机构”所有。");
    }

    /**
     * Keeps the first three characters and the eighth to eleventh, and masks the four between
     * them, e.g. "abcdefghijk" becomes "abc****hijk". Anything after the eleventh character is
     * dropped, and null, empty or shorter input gives an empty string.
     */
    private String getProtectedMobile(String mobile) {
        if (!TextUtils.isEmpty(mobile) && mobile.length() >= 11) {
            return mobile.subSequence(0, 3) + "****" + mobile.subSequence(7, 11);
        } else return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_VIP_OPEN:
                    // The new end time is the old end plus year years, so renewing a paid member
                    // extends from the saved end, not from today.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date(finishiTime));
                    calendar.add(Calendar.YEAR, year);
                    Date date = calendar.getTime();
                    // openTime is saved unchanged, so a renewal keeps the original start time.
                    AppSetting.getAppSetting().saveLongValue("ASDAW", openTime);
                    AppSetting.getAppSetting().saveLongValue("DF", date.getTime());
                    AppSetting.getAppSetting().saveIntValue("user_type", 2);
                    // Cleared before orderConfirm runs again; otherwise every plan row would be
                    // added a second time.
                    mOpenVipContainer.removeAllViews();
                    initData();
                    orderConfirm();
                    // Lets screens listening locally for the "vip" action react to the new
                    // membership.
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("vip"));
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Fetches the plan list, parsed as a JSON array of Vip, and inflates one row per plan into the
     * container; the loading view is dismissed on both success and error.
     */
    private void orderConfirm() {
        LoadingView pd = new LoadingView(this);

        pd.show();
        Post.with(mContext)
                .url("http://api.example:8100/rest/user/benefits")
                .go(element -> {
                            mVipList = new Gson().fromJson(element.toString(), new TypeToken<List<Vip>>() {
                            }.getType());
                            for (int i = 0; i < mVipList.size(); i++) {
                                // Copied so each row's lambda reads its own plan when tapped.
                                final int finalI = i;
                                View view = LayoutInflater.from(this).inflate(R.layout.layout_vip, null);
                                ((TextView) view.findViewById(R.id.year)).setText(mVipList.get(i).getTitle());
                                ((TextView) view.findViewById(R.id.price)).setText("¥" + mVipList.get(i).getAmount());
                                ((View) view.findViewById(R.id.open_vip)).setOnClickListener(v -> {
                                    Intent intent = new Intent(mContext, PayActivity.class);
                                    intent.putExtra("action_pay_ebk", "open_vip");
                                    intent.putExtra("amount", mVipList.get(finalI).getAmount());
                                    startActivityForResult(intent, REQUEST_CODE_VIP_OPEN);
                                    String title = mVipList.get(finalI).getTitle();
                                    // The first of 一 to 五 found in the title, checked in that
                                    // order, sets year; a title with none of them leaves year at
                                    // its previous value.
                                    if (title.contains("一"))
                                        year = 1;
                                    else if (title.contains("二"))
                                        year = 2;
                                    else if (title.contains("三"))
                                        year = 3;
                                    else if (title.contains("四"))
                                        year = 4;
                                    else if (title.contains("五"))
                                        year = 5;
                                });
                                // Rows read "续费" whenever the stored user_type is above 1.
                                if (AppSetting.getAppSetting().getIntValue("user_type", 0) > 1) {
                                    ((TextView) view.findViewById(R.id.open_vip)).setText("续费");
                                }
                                mOpenVipContainer.addView(view);


                            }
                            pd.cancel();
                        }
                        , error -> {
                            pd.cancel();
                        });

    }
}
