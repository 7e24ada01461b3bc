/*
 * Registration screen with phone, password and verification-code fields. The send-code button
 * checks the phone, posts it with type 0 and, on success, starts a background countdown. The
 * countdown reports to MyHandler, which disables the button, shows the seconds left and re-enables
 * it. The submit button checks all three fields and posts them to the register endpoint. The terms
 * link loads the agreement and opens it in WebViewActivity. A successful registration saves the
 * phone and switches the host LoginActivity to view 0.
 */
package com.obdero.ebk.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.LoginActivity;
import com.obdero.ebk.activity.WebViewActivity;
import com.obdero.ebk.entity.Agreement;
import com.obdero.ebk.entity.SendCodeBean;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.view.LoadingView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class RegisterFragment extends Fragment implements View.OnClickListener {


    private EditText et_register_username;//注册用户名
    private TextView tv_register_sendcode;//发送验证码
    private EditText et_register_pass;//密码
    private EditText et_register_checknum;//验证码
    private TextView tv_login_submit;//完成
    private TextView tv_tiaokuan;//注册协议
    private View view;
    private ImageView img_register_see;//是否看到密码
    /**
     * phone, code and pass are filled by check() and checkpass() and read later by sendcode() and
     * submit(). Each request therefore sends the values from the last check.
     */
    private String phone;
    private String code;
    private String pass;
    private String mRegMsg;
    /**
     * Seconds left in the countdown. The countdown thread writes it and MyHandler reads it on the
     * main thread.
     */
    private int mVerifyTime;
    private MyHandler mMyHandler;
    private LoadingView loadingView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_register, container, false);
        initViews();
        initListener();
        // Handler() with no arguments uses the looper of the thread creating it, here the main
        // thread, so handleMessage can update views.
        mMyHandler = new MyHandler();
        loadingView = new LoadingView(getActivity());
        return view;
    }

    private void initListener() {
        tv_register_sendcode.setOnClickListener(this);
        tv_login_submit.setOnClickListener(this);
        tv_tiaokuan.setOnClickListener(this);
        //EditText输入监听
        et_register_checknum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    tv_login_submit.setClickable(false);
                    tv_login_submit.setBackgroundResource(R.drawable.corners_bg_huilogin);
                } else {
                    tv_login_submit.setText("完成");
                    tv_login_submit.setClickable(true);
                    tv_login_submit.setBackgroundResource(R.drawable.corners_bg_login);
                }
            }
        });

    }

    private void initViews() {
        et_register_username = (EditText) view.findViewById(R.id.et_register_username);
        tv_register_sendcode = (TextView) view.findViewById(R.id.tv_register_sendcode);
        et_register_pass = (EditText) view.findViewById(R.id.et_register_pass);
        et_register_checknum = (EditText) view.findViewById(R.id.et_register_checknum);
        tv_login_submit = (TextView) view.findViewById(R.id.tv_login_submit);
        tv_tiaokuan = (TextView) view.findViewById(R.id.tv_tiaokuan);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login_submit:
                //提交完成按钮
                if (checkpass()) {
                    submit();
                }

                break;
            case R.id.tv_register_sendcode:
                //发送验证码
                if (check()) {
                    sendcode();

                }

                break;
            case R.id.tv_tiaokuan:
                // A separate LoadingView for the agreement request, shown before the post and
                // passed to go().
                final LoadingView loadingView = new LoadingView(getActivity());
                loadingView.show();
                RegisterFragment registerFragment = this;
                Post.with(getActivity())
                .url("http://api.app.example:8100/rest/interactionApi/registerAgreement")
                .go(loadingView, transformer -> {
                    JsonArray array = transformer.getAsJsonArray();
                    // Only the first element is used. An empty array opens nothing.
                    if (array.size() > 0) {
                        Gson gson = new Gson();
                        Agreement agreement = gson.fromJson(array.get(0).toString(), Agreement.class);
                        Intent intent = new Intent(registerFragment.getActivity(), WebViewActivity.class)
                                .putExtra("content", agreement.getContent())
                                .putExtra("title", agreement.getTitle());
                        registerFragment.getActivity().startActivity(intent);

                    }
                });
                break;
        }
    }

    /**
     * 检测输入手机号码是否符合标准
     */

    private boolean check() {
        phone = et_register_username.getText().toString().trim();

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
     * 检测输入密码是否符合标准,手机号,密码,验证码
     */

    private boolean checkpass() {
        pass = et_register_pass.getText().toString().trim();
        code = et_register_checknum.getText().toString().trim();
        phone = et_register_username.getText().toString().trim();
        //检测用户和密码
        if (phone.length() == 0) {
            ToastUtil.showMsgShort(getContext(), "请输入手机号码");
            return false;
        } else if (phone.length() != 11) {
            ToastUtil.showMsgShort(getContext(), "请输入11位有效手机号");
            return false;
        } else if (pass.length() < 6) {
            et_register_pass.setError("密码不能少于6位数");
            return false;
        } else if (code.length() == 0) {
            ToastUtil.showMsgShort(getContext(), "请输入验证码");
            return false;
        }
        return true;
    }

    //注册
    private void submit() {
        // Sends the phone, password and code saved by the last checkpass() call.
        loadingView.show();
        Map<String, String> param = new HashMap<>();
        param.put("phone", phone);
        param.put("password", pass);
        param.put("code", code);
        OkHttpUtils.post()
                .url("http://api.app.example:8100/rest/user/register")
                .params(param)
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
                        // If the fragment is no longer attached, it only hides the loading view
                        // and skips the activity, preferences and broadcast steps.
                        if (getActivity() == null) {
                            loadingView.cancel();
                            return;
                        }
                        // Registration counts as done only when isSuccess() is true and the
                        // message code is "900" or "103". Any other reply shows the server's
                        // message.
                        if (sendCodeBean.isSuccess() && ("900".equals(sendCodeBean.getMessageCode())
                                || "103".equals(sendCodeBean.getMessageCode()))) {
                            loadingView.cancel();
                            SharedPreferences spInstance = BaseUtils.getInstance().getSpInstance(getActivity(), "longs");
                            // commit() writes to the "longs" preferences at once, before the view
                            // switch and the broadcast.
                            spInstance.edit().putString("phone", phone).commit();
                            ToastUtil.showMsgShort(getContext(), sendCodeBean.getMessage());

                            ((LoginActivity) getActivity()).changeView(0);
                            // Sends the "LoginRegisterReceiver" action with extra value "register"
                            // to local receivers.
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("LoginRegisterReceiver").putExtra("LoginRegisterReceiver", "register"));

                        } else {
                            loadingView.cancel();
                            ToastUtil.showMsgShort(getContext(), sendCodeBean.getMessage());

                        }
                    }
                });
    }

    //发送验证码
    private void sendcode() {
        loadingView.show();
        Map<String, String> param = new HashMap<>();
        param.put("phone", phone);
        param.put("type", "0");
        OkHttpUtils.post()
                .url("http://api.app.example:8100/rest/user/send_code")
                .params(param)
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
                            // changeView sleeps between ticks, so it runs on its own thread to
                            // keep the main thread free. Only Handler messages touch the views.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    changeView();
                                }
                            }).start();
                        } else {
                            loadingView.cancel();
                            // An 11-character phone answered with the "服务器异常" message is shown as
                            // a phone-format error. Other failures show the server's message.
                            if (phone.length() == 11 && sendCodeBean.getMessage().equals("服务器异常")) {
                                Toast.makeText(getContext(), "手机号码格式错误", Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtil.showMsgShort(getContext(), sendCodeBean.getMessage());
                            }

                        }
                    }
                });
    }

    /**
     * Sends 1002 to disable the button, then 1001 once a second while mVerifyTime goes from 60 to
     * 0, which is 61 ticks. It ends with 1003, which re-enables the button and restores its label.
     */
    private void changeView() {
        /** 验证码倒计时60秒*/
        mMyHandler.sendEmptyMessage(1002);
        mVerifyTime = 60;
        while (mVerifyTime >= 0) {
            //向Handler发送消息,更新UI
            mMyHandler.sendEmptyMessage(1001);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mVerifyTime--;
        }
        mMyHandler.sendEmptyMessage(1003);
    }

    /**
     * 发送验证码倒计时和重发监听
     */
    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1001 shows the seconds left, 1002 and 1003 lock and unlock the send-code button, and
            // 1004 shows mRegMsg as a toast.
            switch (msg.what) {
                case 1001:
                    tv_register_sendcode.setText(mVerifyTime + "s");
                    break;
                case 1002:
                    tv_register_sendcode.setClickable(false);
                    break;
                case 1003:
                    tv_register_sendcode.setClickable(true);
                    tv_register_sendcode.setText("发送验证码");
                    break;
                case 1004:
                    ToastUtil.showMsgShort(getContext(), mRegMsg);
                    break;
            }
        }
    }
}
