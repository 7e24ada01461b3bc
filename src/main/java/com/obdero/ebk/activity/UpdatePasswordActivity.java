/*
 * Lets a signed-in user change their password. A tap on save runs checkParam, and only a passing
 * check reaches modifyPwd, which posts the old and new passwords with the user id and token read
 * from the "longs" preferences. On a successful reply the stored login values are wiped, the
 * in-memory user is replaced, the chat client is logged out, and the login screen opens while this
 * one closes. A failed or rejected request only shows a toast and leaves the user on this screen.
 */
package com.obdero.ebk.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.obdero.ebk.R;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.entity.UserData;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class UpdatePasswordActivity extends EbkBaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_save;
    private EditText et_old_pass;
    private EditText et_new_pass;
    private EditText et_confirm_pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        // initView must run after setContentView, because findViewById looks up views in the
        // layout that call has just inflated.
        this.initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_save = (TextView) findViewById(R.id.tv_save);
        et_old_pass = (EditText) findViewById(R.id.et_old_pass);
        et_new_pass = (EditText) findViewById(R.id.et_new_pass);
        et_confirm_pass = (EditText) findViewById(R.id.et_confirm_pass);

        iv_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks are routed by view id, and only the back and save views register this listener.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                // The request is sent only when every field passes validation, so empty or
                // mismatched input never reaches the server.
                if (checkParam()) {
                    modifyPwd();
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one message shows at a
     * time: old password, new password, its length, confirmation, then match. Values are trimmed
     * first, so "  12345 " counts as 5 characters and fails the length check.
     */
    private boolean checkParam() {
        String confirm = et_confirm_pass.getText().toString().trim();
        String old = et_old_pass.getText().toString().trim();
        String newpass = et_new_pass.getText().toString().trim();

        if (TextUtils.isEmpty(old)) {
            showToastShort("请输入原始密码");
            return false;
        }
        if (TextUtils.isEmpty(newpass)) {
            showToastShort("请输入新密码");
            return false;
        } else if (newpass.length() < 6) {
            // A short new password is flagged as an error on the field itself rather than with a
            // toast.
            et_new_pass.setError("密码至少6位数");
            return false;
        }
        if (TextUtils.isEmpty(confirm)) {
            showToastShort("请输入确认密码");
            return false;
        }
        // The comparison is exact and case-sensitive, done on the trimmed strings.
        if (!newpass.equals(confirm)) {
            showToastShort("密码不一致，请重新输入");
            return false;
        }
        return true;
    }

    private void modifyPwd() {
        // Missing "userid" or "token" keys fall back to empty strings, and the request is still
        // sent with them.
        SharedPreferences sp = BaseUtils.getInstance().getSpInstance(this, "longs");
        String url = "http://api.example:8100/rest/user/change_password";
        Map<String, String> params = new HashMap<>();
        params.put("userId", sp.getString("userid", ""));
        // The confirmation field's value is sent as the new password; checkParam has already
        // ensured it equals the trimmed new password.
        params.put("password", et_confirm_pass.getText().toString().trim());
        params.put("oldPassword", et_old_pass.getText().toString().trim());
        params.put("token", sp.getString("token", ""));

        OkHttpUtils
                .post()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Called when the request itself fails, as opposed to the server rejecting
                        // it, and it shows a generic retry message.
                        Log.d("修改密码", "onError" + e.getMessage());
                        showToastShort("修改密码失败，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("修改密码", "onResponse" + response);
                        // The server's success flag chooses the branch, and its message is shown
                        // to the user in both cases.
                        NetResultBean resultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                        boolean success = resultBean.isSuccess();
                        String message = resultBean.getMessage();

                        if (success) {
                            ToastUtil.showMsgShort(mContext, message);

                            // 清除登录状态
                            SharedPreferences.Editor mEditor = sp.edit();
                            // Strings are reset to empty and numeric fields to -1, which marks the
                            // stored session as logged out.
                            mEditor.putString("token", "");
                            mEditor.putString("userid", "");
                            mEditor.putString("phone", "");
                            mEditor.putString("photo", "");
                            mEditor.putInt("level", -1);
                            mEditor.putInt("vip", -1);
                            mEditor.putString("nickname", "");
                            mEditor.putInt("user_type", -1);
                            // commit writes synchronously, so the cleared values are saved before
                            // the login screen starts.
                            mEditor.commit();

                            // The cached user is replaced with an empty one, so it matches the
                            // cleared preferences.
                            MyApplication.getAppInstance().setUserData(new UserData());
                            //退出环信
                            ChatClient.getInstance().logout(true, new Callback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError(int i, String s) {
                                }

                                @Override
                                public void onProgress(int i, String s) {
                                }
                            });

                            Intent intent = new Intent(UpdatePasswordActivity.this, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            // Closing this screen keeps the back button from returning to a
                            // session that has been cleared.
                            finish();
                        } else {
                            ToastUtil.showMsgShort(mContext, message);
                        }
                    }
                });
    }
}
