/*
 * Runs a two-step password reset: the first panel takes a phone number and a verification code,
 * and the second takes the new password twice. The send button validates the phone and posts a
 * send-code request. On success, a background thread counts down through MyHandler while the send
 * button stays unclickable. The submit button's label decides the step: while it reads the "next"
 * string, submit validates the phone and checks the code with the server, which on success
 * switches panels and relabels the button. Otherwise submit validates the passwords and posts the
 * reset, then returns LoginActivity to view 0. changeView steps back through the same states.
 */
package com.obdero.ebk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.LoginActivity;
import com.obdero.ebk.entity.SendCodeBean;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.view.LoadingView;
import com.hyphenate.chat.ChatClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ForgotFragment extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; initViews looks up every widget from it, so it must be set
     * before initViews runs.
     */
    private View view;
    private EditText et_forgot_username;
    private TextView tv_forgot_sendcode;
    private EditText et_forgot_checknum;
    private TextView tv_forgot_submit;
    private EditText et_forgot_pass;
    private EditText et_forgot_passcheck;
    private LinearLayout ll_forgot_one;
    private LinearLayout ll_forgot_two;
    /**
     * phone, code and pass are captured by check and checkpass and then read by sendcode and
     * submit, so each validation must run before its request.
     */
    private String phone;
    private LoadingView loadingView;
    private String code;
    private String pass;
    private MyHandler mMyHandler;
    /**
     * Countdown value written by the background thread in changeTextView; the UI receives it
     * through message arguments, not by reading this field.
     */
    private int mVerifyTime;
    private String mRegMsg;
    private String ckpass;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_forgot, container, false);
        initViews();
        initListener();
        loadingView = new LoadingView(getActivity());
        return view;
    }

    private void initListener() {
        tv_forgot_sendcode.setOnClickListener(this);
        tv_forgot_submit.setOnClickListener(this);
        // Only the verification-code field is watched, so submit is enabled or disabled according
        // to the code's length.
        et_forgot_checknum.addTextChangedListener(mTextWatcher);

    }


    private void initViews() {
        et_forgot_username = (EditText) view.findViewById(R.id.et_forgot_username);
        tv_forgot_sendcode = (TextView) view.findViewById(R.id.tv_forgot_sendcode);
        et_forgot_checknum = (EditText) view.findViewById(R.id.et_forgot_checknum);
        tv_forgot_submit = (TextView) view.findViewById(R.id.tv_forgot_submit);
        et_forgot_pass = (EditText) view.findViewById(R.id.et_forgot_pass);
        et_forgot_passcheck = (EditText) view.findViewById(R.id.et_forgot_passcheck);
        ll_forgot_one = (LinearLayout) view.findViewById(R.id.ll_forgot_one);
        ll_forgot_two = (LinearLayout) view.findViewById(R.id.ll_forgot_two);
        mMyHandler = new MyHandler();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_forgot_sendcode:
                if (check()){
                    sendcode();
                }
                break;
            case R.id.tv_forgot_submit:
                // The button's label serves as the step state: the "next" label means the code has
                // not yet been verified.
                if (tv_forgot_submit.getText().equals(getString(R.string.next))) {
                    if (check()) {
                        checkCode();
                    }
                } else {
                    if (checkpass()) {
                        submit();
                    }
                }
                break;
        }
    }

    /**
     * Greys out and disables submit while the code has fewer than 3 characters: "12" leaves it
     * disabled, while "123" enables it and restores the normal background.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() < 3) {
                tv_forgot_submit.setClickable(false);
                tv_forgot_submit.setBackgroundResource(R.drawable.corners_bg_huilogin);
            } else {
                tv_forgot_submit.setClickable(true);
                tv_forgot_submit.setBackgroundResource(R.drawable.corners_bg_login);
            }
        }
    };

    /**
     * Sends the phone and code with type "1"; on success it relabels submit, shows the password
     * panel and removes the watcher so that later edits to the code field no longer toggle submit.
     */
    private void checkCode() {
        Post.with(getContext())
                .url("http://api.server.example:8100/rest/user/check_code")
                .put("type", "1")
                .put("code", et_forgot_checknum.getText().toString().trim())
                .put("phone", et_forgot_username.getText().toString().trim())
                .go(data -> {
                    tv_forgot_submit.setText(R.string.submit);
                    tv_forgot_submit.setClickable(true);
                    ll_forgot_one.setVisibility(View.GONE);
                    ll_forgot_two.setVisibility(View.VISIBLE);
                    et_forgot_checknum.removeTextChangedListener(mTextWatcher);
                }, (Post.fialedInterface) msg -> Toast.makeText(ForgotFragment.this.getContext(), msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * Checks in a fixed order (code present, password at least 6 characters, confirmation equal,
     * phone present, phone exactly 11 characters) and shows a toast for the first failure only.
     * Unlike check, it does not call LoginActivity.phoneTest.
     */
    private boolean checkpass() {
        phone = et_forgot_username.getText().toString().trim();
        code = et_forgot_checknum.getText().toString().trim();
        pass = et_forgot_pass.getText().toString().trim();

        if (code.length() == 0) {
            ToastUtil.showMsgShort(getContext(), "请输入验证码");
            return false;
        }
        if (pass.length() < 6) {
            ToastUtil.showMsgShort(getContext(), "密码不能小于6位数");
            return false;
        }
        // Both entries are trimmed before comparing, so "abc123 " and "abc123" count as equal.
        if (!pass.equals(et_forgot_passcheck.getText().toString().trim())) {
            ToastUtil.showMsgShort(getContext(), "两次密码不一致,请重新输入");
            return false;
        }
        if (phone.length() == 0) {
            ToastUtil.showMsgShort(getContext(), "请输入手机号码");
            return false;

        } else if (phone.length() != 11) {
            ToastUtil.showMsgShort(getContext(), "请输入11位有效手机号");
            return false;

        }
        return true;
    }

    /**
     * Rejects an empty phone, then any length other than 11, and only then asks
     * LoginActivity.phoneTest; it stores the trimmed number in phone for sendcode.
     */
    private boolean check() {
        phone = et_forgot_username.getText().toString().trim();
        if (phone.length() == 0) {
            ToastUtil.showMsgShort(getContext(), "请输入手机号码");
            return false;

        } else if (phone.length() != 11) {
            ToastUtil.showMsgShort(getContext(), "请输入11位有效手机号");
            return false;

        } else{
            if (LoginActivity.phoneTest(phone)) {
                return true;
            } else {
                Toast.makeText(getContext(), "请输入有效账号", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
    }

    /**
     * Posts the phone captured by check with type "1"; the loading view is dismissed on every
     * outcome.
     */
    private void sendcode() {
        loadingView.show();
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", "1");
        OkHttpUtils.post()
                .url("http://api.server.example:8100/rest/user/send_code")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("验证码的数据Exception==", e.toString());
                        loadingView.cancel();
                        ToastUtil.showMsgShort(getContext(), "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("验证码返回的数据response==", response.toString());
                        SendCodeBean sendCodeBean = GsonUtil.parseJsonWithGson(response.toString(), SendCodeBean.class);
                        if (sendCodeBean.isSuccess()) {
                            loadingView.cancel();
                            ToastUtil.showMsgShort(getContext(), "发送成功");
                            // The countdown sleeps between ticks, so it runs on its own thread and
                            // sends its changes to the views through MyHandler.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    changeTextView();
                                }
                            }).start();
                        } else {
                            loadingView.cancel();
                            ToastUtil.showMsgShort(getContext(), sendCodeBean.getMessage());
                        }
                    }
                });

    }

    private void submit() {
        loadingView.show();
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", pass);
        params.put("code", code);
        OkHttpUtils.post()
                .url("http://api.server.example:8100/rest/user/forgot_password")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("验证码的数据Exception==", e.toString());
                        loadingView.cancel();
                        ToastUtil.showMsgShort(getContext(), "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("验证码返回的数据response==", response.toString());
                        SendCodeBean sendCodeBean = GsonUtil.parseJsonWithGson(response.toString(), SendCodeBean.class);
                        // Stops before the cast to LoginActivity when the fragment is no longer
                        // attached, still dismissing the loading view.
                        if (getActivity() == null) {
                            loadingView.cancel();
                            return;
                        }
                        // On success the host switches to view 0; on failure the server's message
                        // is shown and the form keeps its input.
                        if (sendCodeBean.isSuccess()) {
                            loadingView.cancel();
                            ToastUtil.showMsgShort(getContext(), "修改成功");
                            ((LoginActivity) getActivity()).changeView(0);
                        } else {
                            loadingView.cancel();
                            ToastUtil.showMsgShort(getContext(), sendCodeBean.getMessage());
                        }
                    }
                });

    }

    /**
     * Sends a PUT whose body is the map's toString form, containing newpassword, and on success
     * returns LoginActivity to view 0 in the same way as submit.
     */
    private void registerChat(String easeCustomerM) {
        String url = "https://a1.easemob.com/YOUR_ORG_NAME/YOUR_APP_NAME/users/" + easeCustomerM + "/password";
        String token = "\"Authorization\":\"Bearer" + ChatClient.getInstance().accessToken() + "\"";
        Map<String, String> params = new HashMap<>();
        params.put("newpassword", pass);
        OkHttpUtils.put()
                .url("http://api.server.example:8100/rest/user/forgot_password")
                .requestBody(params.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("验证码的数据Exception==", e.toString());
                        loadingView.cancel();
                        ToastUtil.showMsgShort(getContext(), "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("验证码返回的数据response==", response.toString());
                        SendCodeBean sendCodeBean = GsonUtil.parseJsonWithGson(response.toString(), SendCodeBean.class);
                        if (sendCodeBean.isSuccess()) {
                            loadingView.cancel();
                            ToastUtil.showMsgShort(getContext(), "修改成功");
                            ((LoginActivity) getActivity()).changeView(0);
                        } else {
                            loadingView.cancel();
                            ToastUtil.showMsgShort(getContext(), sendCodeBean.getMessage());
                        }
                    }
                });
    }


    /**
     * On step one, asks LoginActivity to show view 0; on step two, goes back to step one and
     * restores the "next" label, clickability and normal background on submit.
     */
    public void changeView() {
        if (tv_forgot_submit.getText().equals(getString(R.string.next))) {
            ((LoginActivity) getActivity()).changeView(0);
        } else {
            ll_forgot_two.setVisibility(View.GONE);
            ll_forgot_one.setVisibility(View.VISIBLE);
            tv_forgot_submit.setText(R.string.next);
            tv_forgot_submit.setClickable(true);
            tv_forgot_submit.setBackgroundResource(R.drawable.corners_bg_login);
        }
    }


    //改变按钮文字数字
    private void changeTextView() {
        // Sends 1002 to disable the send button, then one 1001 message per second with arg1 going
        // from 60 down to 0, which is 61 messages over about 61 seconds, then 1003 to re-enable it
        // and restore its text.
        mMyHandler.sendEmptyMessage(1002);
        for (mVerifyTime = 60; mVerifyTime >= 0; mVerifyTime--) {
            mMyHandler.obtainMessage(1001, mVerifyTime, 0).sendToTarget();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
        mMyHandler.sendEmptyMessage(1003);
    }

    /**
     * 修改发送验证码按钮上倒计时时间的Handler
     */
    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // MyHandler is created in initViews on the main thread with the no-argument Handler
            // constructor, so it is bound to that thread's looper and these cases touch views on
            // the main thread. 1001 shows the seconds left, 1002 and 1003 toggle the send button,
            // and 1004 toasts mRegMsg.
            switch (msg.what) {
                case 1001:
                    tv_forgot_sendcode.setText(msg.arg1 + "s");
                    break;
                case 1002:
                    tv_forgot_sendcode.setClickable(false);
                    break;
                case 1003:
                    tv_forgot_sendcode.setClickable(true);
                    tv_forgot_sendcode.setText("发送验证码");
                    break;
                case 1004:
                    ToastUtil.showMsgShort(getContext(), mRegMsg);
                    break;
            }
        }
    }


}
