/*
 * Asks a user to confirm their identity by giving a name, a kindergarten name and contact details.
 * initView reads the stored "user_type" and shows one of two panels: with no type stored, a panel
 * linking to login or registration appears; otherwise the form and its submit button appear. The
 * login and register links open LoginActivity with mode 0 or 1 and close this screen. Submit runs
 * check, then posts the fields with the user id and token through Post, passing mLoadingView; a
 * successful result shows a toast and closes the screen.
 */
package com.obdero.ebk.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdero.ebk.R;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.view.LoadingView;
import com.google.gson.JsonElement;

// 用户身份确认
public class UserIdentityActivity extends EbkBaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private LoadingView mLoadingView;
    /**
     * These fields are filled by ButterKnife.bind in onCreate, which assigns them directly, so
     * they must not be private.
     */
    @BindView(R.id.ll_user_identity_1) LinearLayout llUserIdentity1;
    @BindView(R.id.ll_user_identity_2) LinearLayout llUserIdentity2;
    @BindView(R.id.tv_my_login) TextView tv_my_login;
    @BindView(R.id.tv_my_register) TextView tv_my_register;
    @BindView(R.id.tv_submit) TextView tv_submit;
    @BindView(R.id.et_username) EditText et_username;
    @BindView(R.id.et_garden) EditText et_garden;
    @BindView(R.id.et_phone) EditText et_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_identity);
        // Binding must come after setContentView and before initView, which uses the bound views
        // right away.
        ButterKnife.bind(this);
        this.initView();
    }

    private void initView() {
        mLoadingView = new LoadingView(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_my_login.setOnClickListener(this);
        tv_my_register.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        // A missing value reads as -1, so a user with no stored type sees the login and register
        // panel.
        if (AppSetting.getAppSetting().getIntValue("user_type",-1)== -1){
            llUserIdentity1.setVisibility(View.VISIBLE);
            llUserIdentity2.setVisibility(View.GONE);
            tv_submit.setVisibility(View.GONE);
        }else {
            llUserIdentity1.setVisibility(View.GONE);
            llUserIdentity2.setVisibility(View.VISIBLE);
            tv_submit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_my_login:
                // Each link finishes this screen, so returning from the login screen does not land
                // back here.
                LoginActivity.start(this,0);
                finish();
                break;
            case R.id.tv_my_register:
                LoginActivity.start(this,1);
                finish();
                break;
            case R.id.tv_submit:
                if (check()) {
                    submit();
                }
                break;
        }
    }

    private boolean check(){
        // Only a completely empty field is rejected, since the text is not trimmed; an entry of
        // just spaces passes.
        if (et_username.getText().toString().equals("")){
            Toast.makeText(this,"请输入您的姓名",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (et_garden.getText().toString().equals("")){
            Toast.makeText(this,"请输入园所名称",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (et_phone.getText().toString().equals("")){
            Toast.makeText(this,"请输入您的联系方式",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void submit(){
        SharedPreferences sp = BaseUtils.getInstance().getSpInstance(mContext, "longs");

        // The stored user id is sent as "userid" alongside whatever putToken and putUserId add to
        // the request.
        Post.with(mContext)
                .url("http://api.example:8100/rest/interactionApi/savecontact")
                .put("name",et_username.getText().toString())
                .put("kindergarten",et_garden.getText().toString())
                .put("contact",et_phone.getText().toString())
                .put("userid",sp.getString("userid", ""))
                .putToken()
                .putUserId()
                .go(mLoadingView, new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement result) {
                        showToastLong("提交信息成功!");
                        finish();
                    }
                });
    }
}
