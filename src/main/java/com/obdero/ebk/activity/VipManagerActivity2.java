/*
 * Builds the member center from one server call: the benefits endpoint is posted the stored
 * userid, and the reply is parsed into a BenefitsBean. initData then renders the membership type,
 * masked phone, purchase term, benefit content, statement and, for types up to 2, one purchase row
 * per rule. A row tap checks login before starting PayActivity for a result. A successful result
 * sets user_type to 2, refetches so the screen redraws from the server, and sends a local "vip"
 * broadcast. mBenefitsBean is the state shared by initData and setVipTime.
 */
package com.obdero.ebk.activity;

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
import com.obdero.ebk.entity.BenefitsBean;
import com.obdero.ebk.entity.Vip;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.UserUtil;
import com.obdero.ebk.view.LoadingView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VipManagerActivity2 extends EbkBaseActivity implements View.OnClickListener {

    public static final int REQUEST_CODE_VIP_OPEN = 100;
    private TextView tv_title;
    private TextView tv_phone;
    private TextView tv_open_status;
    private TextView tv_vip_rights;
    private TextView tv_vip_type;
    private TextView tv_type_name;

    private ImageView iv_back;
    private LoadingView mLoadingView;
    /**
     * Starts as an empty bean so the field is non-null before the first reply; it is replaced on
     * every parsed reply.
     */
    private BenefitsBean mBenefitsBean = new BenefitsBean();
    private List<Vip> mVipList = new ArrayList<>();

    @BindView(R.id.ll_member_rule)
    LinearLayout mMemberRule;
    @BindView(R.id.open_vip_container)
    LinearLayout mOpenVipContainer;
    private TextView tv_statement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_manager_2);
        ButterKnife.bind(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_vip_type = (TextView) findViewById(R.id.tv_vip_type);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_open_status = (TextView) findViewById(R.id.tv_open_status);
        tv_type_name = (TextView) findViewById(R.id.tv_type_name);
        tv_vip_rights = (TextView) findViewById(R.id.tv_vip_rights);
        tv_statement = (TextView) findViewById(R.id.tv_statement);
        mLoadingView = new LoadingView(this);
        tv_title.setText("会员中心");
        // All content comes from the server; nothing but the title is set until the reply arrives.
        getVipBenefits();
    }

    private void getVipBenefits() {
        Post.with(mContext)
                .url("http://api.example:8100/rest/user/benefits")
                .put("userId", AppSetting.getAppSetting().getStringValue("userid", ""))
                .go(mLoadingView, new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement jsonElement) {
                        // initData is called only from here, after the reply is parsed.
                        mBenefitsBean = new Gson().fromJson(jsonElement.toString(), BenefitsBean.class);
                        initData();
                    }
                });
    }

    private void initData() {
        // type selects the labels: 1 is a plain user, 2 a paid member with an end date, 3 and 4
        // are franchise roles that hide the member rules, and anything else is unregistered.
        int type = mBenefitsBean.getType();
        tv_phone.setText("注册号码：" + getProtectedMobile(mBenefitsBean.getPhone()));
        // Hidden first so a refetch after payment does not keep a role label from an earlier
        // render.
        tv_type_name.setVisibility(View.GONE);
        switch (type) {
            case 1:
                tv_vip_type.setText("普通用户");
                tv_open_status.setText("购买期限：" + "未支付");
                break;
            case 2:
                tv_vip_type.setText("付费会员");
                tv_open_status.setText("购买期限：" + mBenefitsBean.getVipenddate());
                break;
            case 3:
                tv_vip_type.setText("加盟园用户");
                tv_open_status.setText("购买期限：" + "长期");
                tv_type_name.setText("会员身份：园长");
                tv_type_name.setVisibility(View.VISIBLE);
                mMemberRule.setVisibility(View.GONE);
                break;
            case 4:
                tv_vip_type.setText("加盟园用户");
                tv_open_status.setText("购买期限：" + "长期");
                tv_type_name.setText("会员身份：教师");
                tv_type_name.setVisibility(View.VISIBLE);
                mMemberRule.setVisibility(View.GONE);
                break;
            default:
                // Overwrites the masked number set above.
                tv_phone.setText("未注册");
                tv_vip_type.setText("未注册用户");
                tv_open_status.setText("购买期限：" + "未支付");
                break;
        }
        tv_vip_rights.setText(mBenefitsBean.getContent());
        tv_statement.setText(mBenefitsBean.getStatement());//声明
        // Franchise types and replies without rules get no purchase rows, and the container is
        // left as it is.
        if (type > 2 || mBenefitsBean.getMemberRuleList() == null)
            return;
        // Cleared before adding so a refetch does not duplicate rows.
        mOpenVipContainer.removeAllViews();
        mVipList = mBenefitsBean.getMemberRuleList();
        for (int i = 0; i < mVipList.size(); i++) {
            // Copied for the lambda so each row pays for its own plan.
            final int finalI = i;
            View view = LayoutInflater.from(this).inflate(R.layout.layout_vip, null);
            ((TextView) view.findViewById(R.id.year)).setText(mVipList.get(i).getTitle());
            ((TextView) view.findViewById(R.id.price)).setText("¥" + mVipList.get(i).getAmount());
            ((View) view.findViewById(R.id.open_vip)).setOnClickListener(v -> {
                Intent intent = new Intent(mContext, PayActivity.class);
                intent.putExtra("action_pay_ebk", "open_vip");
                intent.putExtra("amount", mVipList.get(finalI).getAmount());
                // Payment opens only once the login check calls back; the intent is built
                // beforehand.
                UserUtil.checkLogin(mContext, () -> {
                    startActivityForResult(intent, REQUEST_CODE_VIP_OPEN);
                });

            });
            // The "续费" label follows the locally stored user_type, not the type in the reply.
            if (AppSetting.getAppSetting().getIntValue("user_type", 0) > 1) {
                ((TextView) view.findViewById(R.id.open_vip)).setText("续费");
            }
            mOpenVipContainer.addView(view);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_VIP_OPEN:
                    // Marked paid locally at once; the refetch then supplies the server's view of
                    // the membership.
                    AppSetting.getAppSetting().saveIntValue("user_type", 2);
                    getVipBenefits();
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("vip"));
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Masks the middle four of the first eleven characters, as the other member screen does;
     * shorter or empty input yields an empty string.
     */
    private String getProtectedMobile(String mobile) {
        if (!TextUtils.isEmpty(mobile) && mobile.length() >= 11)
            return mobile.subSequence(0, 3) + "****" + mobile.subSequence(7, 11);
        return "";
    }

    /**
     * Same calendar-day count as VipManagerActivity.differentDays: leap-aware whole years from
     * date1's year up to date2's year, plus the day-of-year difference.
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

    /**
     * Parses the bean's vipenddate as yyyy-MM-dd in the default time zone and saves midnight of
     * that day, in epoch milliseconds, under "DF"; on a ParseException the stack trace is printed
     * and nothing is saved.
     */
    private void setVipTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String vipenddate = mBenefitsBean.getVipenddate();
        Date date = null;
        try {
            date = formatter.parse(vipenddate);
            long l = date.getTime();
            AppSetting.getAppSetting().saveLongValue("DF", l);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

}
