/*
 * Walks the user through adding a bank card across three panels shown one at a time. The first
 * panel takes the owner and card number, the second takes bank, card kind and phone, and the third
 * takes the SMS code. Clicks are routed through onViewClicked, and mAddCardBean is filled step by
 * step as the user moves forward. Only a successful send-code reply records the type and phone,
 * moves to panel three and starts a 60-second TimeCount that relabels the send button. complete
 * then posts every field held in the bean and, on success, returns RESULT_OK and closes.
 */
package com.obdero.ebk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DoublePicker;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.AddCardBean;
import com.obdero.ebk.entity.SendCodeBean;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.view.LoadingView;
import com.mob.MobSDK;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

//添加银行卡
public class AddCardActivity extends EbkBaseActivity {

    /**
     * The three LinearLayouts are the panels; onViewClicked and sendcode switch them so only one
     * is visible at a time.
     */
    @BindView(R.id.add_card_1)
    LinearLayout mAddCard1;
    @BindView(R.id.person)
    EditText mPerson;
    @BindView(R.id.card_num)
    EditText mCardNum;
    /**
     * mWhichCard and mCardType show the picker's choices, and sendcode joins their text into the
     * bean's type.
     */
    @BindView(R.id.which_card)
    TextView mWhichCard;
    @BindView(R.id.card_type)
    TextView mCardType;
    @BindView(R.id.phone_number)
    EditText mPhoneNumber;
    @BindView(R.id.code)
    EditText mCode;
    /**
     * mSendCode also serves as the countdown label, and its text decides whether a tap may send
     * again.
     */
    @BindView(R.id.send_code)
    TextView mSendCode;
    @BindView(R.id.add_card_2)
    LinearLayout mAddCard2;
    @BindView(R.id.add_card_3)
    LinearLayout mAddCard3;

    /**
     * Created once in onCreate and filled across panels; complete reads every field from it.
     */
    private AddCardBean mAddCardBean;
    /**
     * Null until the first successful send; onDestroy cancels it only if it was set.
     */
    private TimeCount mTimeCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        ButterKnife.bind(this);

        mAddCardBean = new AddCardBean();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from writing to mSendCode after the activity is
        // gone.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        super.onDestroy();
    }


    @OnClick({R.id.xieyi, R.id.next, R.id.next2, R.id.send_code, R.id.ll_card_type, R.id.complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.xieyi:
                startActivity(new Intent(mContext, CardXieyiActivity.class));
                break;
            case R.id.next:
                // Owner and number are copied now because panel one is hidden right after.
                mAddCardBean.setOwer(mPerson.getText().toString());
                mAddCardBean.setBankcardNo(mCardNum.getText().toString());

                mAddCard1.setVisibility(View.GONE);
                mAddCard2.setVisibility(View.VISIBLE);
                break;
            // next2 sends without checking the button label, and panel two only gives way to panel
            // three inside sendcode's success callback.
            case R.id.next2:
                sendcode();
                break;
            case R.id.send_code:
                // While the countdown runs the label reads like "42s", so this match fails and
                // taps are ignored until onFinish restores the idle text.
                if (mSendCode.getText().toString().equals("发送验证码"))
                    sendcode();
                break;
            case R.id.ll_card_type:
                selecteCardType();
                break;
            case R.id.complete:
                // The code is the last field set; everything else was put into the bean by earlier
                // steps.
                mAddCardBean.setCode(mCode.getText().toString());
                complete();
                break;
        }
    }

    /**
     * Builds a two-wheel picker, with banks on the left and card kind on the right. The picked
     * indexes map back into the same lists, so (3, 1) shows the fourth bank and the second kind.
     */
    private void selecteCardType() {
        ArrayList<String> firstData = new ArrayList<>();
        firstData.add("工商银行");
        firstData.add("农业银行");
        firstData.add("邮政储蓄银行");
        firstData.add("招商银行");
        firstData.add("人民银行");
        firstData.add("浦发银行");

        final ArrayList<String> secondData = new ArrayList<>();
        secondData.add("储蓄卡");
        secondData.add("信用卡");

        final DoublePicker picker = new DoublePicker(this, firstData, secondData);
        picker.setDividerVisible(true);
        picker.setDividerColor(Color.GRAY);
        // Cycling is disabled so each wheel stops at the ends of its list.
        picker.setCycleDisable(true);
        picker.setSelectedIndex(0, 0);
        picker.setTextColor(Color.BLACK);
        picker.setTopLineColor(Color.BLACK);
        picker.setTextSize(16);
        picker.setContentPadding(30, 12);
        picker.setOnPickListener(new DoublePicker.OnPickListener() {
            @Override
            public void onPicked(int firstIndex, int secondIndex) {
                mWhichCard.setText(firstData.get(firstIndex));
                mCardType.setText(secondData.get(secondIndex));
            }
        });
        picker.show();
        picker.getCancelButton().setTextColor(Color.parseColor("#ff0000"));
        picker.getSubmitButton().setTextColor(Color.parseColor("#ff0000"));
    }

    /**
     * Shows a loading view and posts the bean's fields with the user id. Either outcome closes the
     * loading view; success also sets RESULT_OK and finishes so the caller can react.
     */
    private void complete() {
        final LoadingView view = new LoadingView(this);
        view.show();
        final Activity activity = this;

        Post.with(mContext)
                .url("http://server.example:8100/rest/drawcash/add_card")
                .putUserId()
                .put("ower", mAddCardBean.getOwer())
                .put("bankcardNo", mAddCardBean.getBankcardNo())
                .put("type", mAddCardBean.getType())
                .put("phone", mAddCardBean.getPhone())
                .put("code", mAddCardBean.getCode())
                .go(jsonElement -> {
                    Toast.makeText(activity, "添加成功", Toast.LENGTH_SHORT).show();
                    view.cancel();
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }, msg -> {
                    // On failure the server's message is shown and the user stays on panel three
                    // to retry.
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    view.cancel();
                });
    }

    //倒计时
    class TimeCount extends CountDownTimer {

        /**
         * sendcode creates it with 60,000 ms in total and 1,000 ms steps, giving a per-second
         * countdown.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() { // 计时完毕时触发
            mSendCode.setText("发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) { // 计时过程显示
            // Integer division drops the fraction, so 59,400 ms left shows "59s".
            mSendCode.setText(millisUntilFinished / 1000 + "s");

        }
    }


    /**
     * Posts the trimmed phone with type "2" and parses the reply as SendCodeBean. Success stores
     * type and phone in the bean, swaps panel two for panel three and starts a new countdown.
     * Failure only closes the loading view and shows a toast.
     */
    private void sendcode() {
        final LoadingView loadingView = new LoadingView(this);
        loadingView.show();
        Map<String, String> params = new HashMap<>();
        params.put("phone", mPhoneNumber.getText().toString().trim());
        params.put("type", "2");
        OkHttpUtils.post()
                .url("http://server.example:8100/rest/user/send_code")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error changes no state, so the user can tap again.
                        Log.e("验证码的数据Exception==", e.toString());
                        loadingView.cancel();
                        ToastUtil.showMsgShort(MobSDK.getContext(), "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("验证码返回的数据response==", response.toString());
                        SendCodeBean mSendCodeBean = GsonUtil.parseJsonWithGson(response.toString(), SendCodeBean.class);
                        boolean success = mSendCodeBean.isSuccess();
                        if (success) {
                            loadingView.cancel();
                            ToastUtil.showMsgShort(MobSDK.getContext(), "发送成功");
                            // Type is stored as bank name, one space, then card kind, taken from
                            // the picker labels.
                            mAddCardBean.setType(mWhichCard.getText().toString() + " " + mCardType.getText().toString());
                            // Unlike the request parameter, the stored phone is not trimmed.
                            mAddCardBean.setPhone(mPhoneNumber.getText().toString());
                            mAddCard2.setVisibility(View.GONE);
                            mAddCard3.setVisibility(View.VISIBLE);

                            //发送成功以后开始计时
                            mTimeCount = new TimeCount(1000 * 60, 1000);
                            mTimeCount.start();

                        } else {
                            loadingView.cancel();
                            // One server message is shown as it is; any other failure gets a
                            // generic wrong-number toast.
                            if (mSendCodeBean.getMessage().equals("该手机号码已存在")) {
                                ToastUtil.showMsgShort(MobSDK.getContext(), "该手机号码已存在");
                            } else {
                                ToastUtil.showMsgShort(MobSDK.getContext(), "发送失败，请输入正确的号码");
                            }
                        }


                    }
                });

    }
}
