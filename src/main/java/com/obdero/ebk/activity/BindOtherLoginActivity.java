/*
 * Links a social-platform account (WeChat, QQ or Sina Weibo, taken from the static Platform set
 * through setmPlatform) to a phone number verified by SMS code, then logs in with that platform
 * account. The user enters a phone number and requests a code, which starts a 60-second countdown
 * on the send button. The user then enters the code and submits, and otherLoginBind posts the bind
 * request. On success it hands off to the handler, which posts the open-login request. A
 * successful login stores the user profile in the application and in SharedPreferences, notifies
 * listeners through EventBus and a local broadcast, and closes with RESULT_OK.
 */
package com.obdero.ebk.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.SendCodeBean;
import com.obdero.ebk.entity.UserData;
import com.obdero.ebk.entity.UserInfoBean;
import com.obdero.ebk.entity.busbean.UserDataChangeBusBean;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.view.LoadingView;
import com.mob.MobSDK;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class BindOtherLoginActivity extends EbkBaseActivity implements View.OnClickListener {

    /**
     * Last non-empty QQ user id seen by the handler. It is static, so it outlives this activity
     * and is reused when the QQ platform reports an empty user id.
     */
    private static String mUid = "";
    private TextView tv_username;
    private TextView tv_sendcode;
    private TextView tv_condition;
    private TextView tv_submit;
    private TextView tv_title;
    private EditText et_phone;
    private EditText et_code;
    /**
     * Counts down 60000 ms in 1000 ms steps. The text it writes to tv_sendcode is also what
     * onClick checks to block a second send while it runs.
     */
    private TimeCount mTimeCount = new TimeCount(60000, 1000);
    /**
     * Read from the "type" intent extra and sent as loginType in both the bind and the login
     * request.
     */
    private int type;//0=微信，1=QQ，2=新浪微博
    private ImageView iv_back;
    private static final int GOLOGIN = 100;
    private UserData data;
    private LoadingView loadingView;
    /**
     * Must be set through setmPlatform before this activity starts, because initData and both
     * requests dereference it without a null check.
     */
    public static Platform mPlatform;
    public static void setmPlatform(Platform platform) {
        mPlatform = platform;
    }
    /**
     * Built with the no-argument constructor while the activity is constructed, so it handles
     * messages on the main looper and can update views and finish the activity. It ignores
     * msg.what, so any message starts the login request; in practice that is GOLOGIN from the bind
     * callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String userId = mPlatform.getDb().getUserId();
            Map<String, String> params = new HashMap<>();
            params.put("loginType", "" + type);
            // The platform user id goes under exactly one key, chosen by platform name: wechat, qq
            // or microblog. For any other platform no id key is added.
            if (mPlatform.getName() == Wechat.NAME) {
                params.put("wechat", userId);
            } else if (mPlatform.getName() == QQ.NAME) {
                // QQ can report an empty user id. In that case the id cached in mUid from an
                // earlier QQ login is sent instead, and a non-empty id refreshes that cache.
                if (userId.equals("")) {
                    params.put("qq", mUid);

                } else {
                    params.put("qq", userId);
                    mUid = userId;
                }
            } else if (mPlatform.getName() == SinaWeibo.NAME) {
                params.put("microblog", userId);
            }
            OkHttpUtils.post()
                    .url("http://api.example:8100/rest/user/open")
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("第三方登录的数据Exception==", e.toString());
                            loadingView.cancel();
                            Toast.makeText(MobSDK.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            // the response carries the login token, so only its length is logged
                            Log.e("第三方登录返回的数据response==", "length=" + response.length());
                            UserInfoBean info = GsonUtil.parseJsonWithGson(response.toString(), UserInfoBean.class);
                            // On success the returned user is kept in MyApplication and saved
                            // field by field under the "longs" preferences. Listeners are then
                            // told through EventBus and through a local broadcast flagged as an
                            // other-login register.
                            if (info.isSuccess()) {
                                loadingView.cancel();
                                data = info.getData();
                                MyApplication.getAppInstance().setUserData(data);
                                SharedPreferences userInformation = BaseUtils.getInstance().getSpInstance(MobSDK.getContext(), "longs");
                                SharedPreferences.Editor editor = userInformation.edit();
                                editor.putString("token", info.getData().getToken());
                                editor.putString("userid", info.getData().getId() + "");
                                editor.putString("phone", info.getData().getPhone());
                                editor.putString("photo", info.getData().getAvatar());
                                editor.putInt("level", info.getData().getGrade());
                                editor.putString("nickname", info.getData().getNickname());
                                editor.putLong("ASDAW", info.getData().getVipTime());
                                editor.putLong("DF", info.getData().getVipFinishTime());
                                editor.putInt("vip", info.getData().getIsVip());
                                editor.putInt("sex", info.getData().getSex());
                                editor.putInt("user_type", info.getData().getType());
                                editor.putString("idcard", info.getData().getIdCard());
                                editor.putString("city", info.getData().getCity());
                                editor.putString("address", info.getData().getAddress());
                                editor.putString("company", info.getData().getCompany());
                                // commit writes synchronously, so the token is saved before the
                                // event and the broadcast below are sent.
                                editor.commit();
                                EventBus.getDefault().post(new UserDataChangeBusBean());
                                LocalBroadcastManager mLBM = LocalBroadcastManager.getInstance(BindOtherLoginActivity.this);
                                mLBM.sendBroadcast(new Intent("LoginRegisterReceiver").putExtra("LoginRegisterReceiver", "register").putExtra("isOtherLogin", true));
                                // RESULT_OK tells the launching activity that both the bind and
                                // the login succeeded.
                                setResult(RESULT_OK);
                                finish();

                            } else {
                                loadingView.cancel();
                                ToastUtil.showMsgShort(MobSDK.getContext(), info.getMessage());
                            }
                        }
                    });
        }


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_other_login);
        initView();
        initData();
    }

    private void initView() {
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_sendcode = (TextView) findViewById(R.id.tv_sendcode);
        tv_condition = (TextView) findViewById(R.id.tv_condition);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title.setText("绑定乐学乐园帐号");
        tv_sendcode.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_condition.setOnClickListener(this);
    }

    private void initData() {
        // A missing extra falls back to 0 and shows the WeChat greeting. Values outside 0 to 2
        // leave tv_username unchanged.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            tv_username.setText("尊敬的微信用户：" + mPlatform.getDb().getUserName());
        } else if (type == 1) {
            tv_username.setText("尊敬的QQ用户：" + mPlatform.getDb().getUserName());
        } else if (type == 2) {
            tv_username.setText("尊敬的新浪微博用户：" + mPlatform.getDb().getUserName());
        }
        loadingView = new LoadingView(this);
    }

    /**
     * Drives the resend cooldown on tv_sendcode. Each tick shows the remaining seconds, and
     * onFinish restores the exact label that onClick compares against before it allows another
     * send.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tv_sendcode.setText("发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tv_sendcode.setText(transferLongToDate((Long) millisUntilFinished));
        }

        /**
         * Prints only the seconds field of a Date built from the remaining milliseconds; for
         * example, 45000 ms formats as "45".
         */
        private String transferLongToDate(Long millisecond) {
            SimpleDateFormat sdf = new SimpleDateFormat("ss");
            Date date = new Date(millisecond);
            String time = sdf.format(date);
            return time;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so that onTick stops writing to tv_sendcode once the activity is
        // destroyed.
        mTimeCount.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sendcode:
                // Sending is allowed only while the button shows its idle label. During the
                // countdown the label holds digits, so taps are ignored. The timer starts as soon
                // as the request is sent, whatever the server answers.
                if (check() && tv_sendcode.getText().toString().equals("发送验证码")) {
                    sendcode();
                    mTimeCount.start();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // Binding needs a phone of valid length and a non-empty code. The login itself
                // runs only after the bind succeeds.
                if (checkpass()) {
                    otherLoginBind(type);
                }
                break;
            case R.id.tv_condition:
                startActivity(new Intent(BindOtherLoginActivity.this, WebViewActivity.class));
                break;
        }
    }

    /**
     * Checks length only: any 11 characters left after trimming pass, whether or not they are
     * digits. An empty field gets its own prompt.
     */
    private boolean check() {
        String mobile = et_phone.getText().toString().trim();
        if (mobile.length() == 0) {
            ToastUtil.showMsgShort(MobSDK.getContext(), "请输入手机号码");
            return false;
        } else if (mobile.length() != 11) {
            ToastUtil.showMsgShort(MobSDK.getContext(), "请输入11位有效手机号");
            return false;
        }
        return true;
    }

    private void sendcode() {
        loadingView.show();
        Map<String, String> contentParam =new HashMap<>();
        contentParam.put("phone", et_phone.getText().toString().trim());
        contentParam.put("type", "0");
        OkHttpUtils.post()
                .url("http://api.example:8100/rest/user/send_code")
                .params(contentParam)
                .build()
                .execute(new StringCallback(){
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Log.e("验证码的数据Exception==", e.toString());
                        loadingView.cancel();
                        ToastUtil.showMsgShort(MobSDK.getContext(), "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.e("验证码返回的数据response==", response.toString());
                        SendCodeBean sendCodeBean = GsonUtil.parseJsonWithGson(response.toString(), SendCodeBean.class);
                        if (sendCodeBean.isSuccess()) {
                            loadingView.cancel();
                            ToastUtil.showMsgShort(MobSDK.getContext(), "发送成功");
                        } else {
                            loadingView.cancel();
                            // Only the server's exact "phone number already exists" message is
                            // passed through. Every other failure shows a generic wrong-number
                            // hint.
                            if (sendCodeBean.getMessage().equals("该手机号码已存在")) {
                                ToastUtil.showMsgShort(MobSDK.getContext(), "该手机号码已存在");
                            } else {
                                ToastUtil.showMsgShort(MobSDK.getContext(), "发送失败，请输入正确的号码");
                            }

                        }
                    }
                });

    }

    /**
     * Applies the same phone rules as check, plus a non-empty verification code. The first rule
     * that fails shows its toast and returns false.
     */
    private boolean checkpass() {
        String code = et_code.getText().toString().trim();
        String mobile = et_phone.getText().toString().trim();


        if (mobile.length() == 0) {
            ToastUtil.showMsgShort(MobSDK.getContext(), "请输入手机号码");
            return false;
        } else if (mobile.length() != 11) {
            ToastUtil.showMsgShort(MobSDK.getContext(), "请输入11位有效手机号");
            return false;
        } else if (code.length() == 0) {
            ToastUtil.showMsgShort(MobSDK.getContext(), "请输入验证码");
            return false;
        }
        return true;
    }

    private void otherLoginBind(int type) {
        loadingView.show();
        Map<String, String> params = new HashMap<>();
        params.put("code", et_code.getText().toString().trim());
        params.put("phone", et_phone.getText().toString().trim());
        // Maps gender for the server: "m" becomes "1" and "f" becomes "0". Null, empty or any
        // other value becomes "2"; for example, a profile with gender "f" sends sex=0.
        String sexs = mPlatform.getDb().getUserGender();
        String sex = "2";
        if (sexs != null && !sexs.isEmpty()) {
            if (sexs.equals("m")) {
                sex = "1";
            } else if (sexs.equals("f")) {
                sex = "0";
            }
        } else {
            sex = "2";
        }
        params.put("sex", sex);
        // Nickname and avatar come from the platform profile, so the bound account starts with the
        // social account's name and picture.
        params.put("nickname", mPlatform.getDb().getUserName());
        params.put("avatar", mPlatform.getDb().getUserIcon());
        params.put("loginType", "" + type);

        if (mPlatform.getName() == Wechat.NAME) {
            params.put("wechat", mPlatform.getDb().getUserId());
        } else if (mPlatform.getName() == QQ.NAME) {
            params.put("qq", mPlatform.getDb().getUserId());
        } else if (mPlatform.getName() == SinaWeibo.NAME) {
            params.put("microblog", mPlatform.getDb().getUserId());
        }
        OkHttpUtils.post()
                .url("http://api.example:8100/rest/user/open_bind")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("第三方绑定的数据Exception==", e.toString());
                        loadingView.cancel();
                        ToastUtil.showMsgShort(MobSDK.getContext(), "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // the response carries the login token, so only its length is logged
                        Log.e("第三方绑定返回的数据response==", "length=" + response.length());
                        UserInfoBean info = GsonUtil.parseJsonWithGson(response.toString(), UserInfoBean.class);
                        // The user data in the bind response is not used. Success only triggers
                        // the separate open-login request through the handler, and the loading
                        // view stays up until that request ends.
                        if (info.isSuccess()) {
                            handler.sendEmptyMessage(GOLOGIN);
                        } else {
                            loadingView.cancel();
                            ToastUtil.showMsgShort(MobSDK.getContext(), info.getMessage());
                        }
                    }
                });
    }
}
