/*
 * Feedback screen. Pressing submit sends the typed text as a form POST to the feedback endpoint,
 * together with the saved user id and token, the app version code and device details. A loading
 * view covers the request. On success it shows a toast and closes; otherwise it shows the server's
 * message or a network error toast. Blank or whitespace-only input sends nothing and shows a
 * prompt asking for text.
 */
package com.obdero.ebk.activity;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.utils.VersionUtil;
import com.obdero.ebk.view.LoadingView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 功能描述: 反馈界面
 */
public class RequestActivity extends EbkBaseActivity implements View.OnClickListener {
    private EditText et_request_edit;
    private TextView tv_request_submit;
    private LoadingView mLoadingView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_request);
        initView();
    }

    public void initView() {
        et_request_edit = (EditText) findViewById(R.id.et_request_edit);
        tv_request_submit = (TextView) findViewById(R.id.tv_request_submit);
        // Created once and reused, shown before each request and cancelled in both callbacks.
        mLoadingView = new LoadingView(this);
        tv_request_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_request_submit:
                feedBack();
                break;
        }
    }

    private void feedBack() {
        // Trimming is used only for this emptiness check; the text sent on the next lines keeps
        // its original spacing.
        if (et_request_edit.getText() != null && !et_request_edit.getText().toString().trim().isEmpty()) {
            mLoadingView.show();
            String content = et_request_edit.getText().toString();

            // A missing "userid" or "token" entry becomes an empty string, so the request is still
            // sent without stored login values.
            SharedPreferences acountSp = BaseUtils.getInstance().getSpInstance(mContext, "longs");
            Map<String, String> maps = new HashMap<>();
            maps.put("userId", acountSp.getString("userid", ""));
            maps.put("context", content);
            maps.put("system", "Android");
            // Every form value must be a string, so the integer version code is concatenated with
            // an empty string.
            maps.put("appVersion", VersionUtil.getPackageInfo(mContext).versionCode + "");
            // Joins manufacturer and model with one space, giving something like "Maker
            // ModelName".
            maps.put("model", Build.MANUFACTURER + " " + Build.MODEL);
            maps.put("systemVersion", Build.VERSION.RELEASE);
            maps.put("token", acountSp.getString("token", ""));


            ((PostFormBuilder) OkHttpUtils
                    .post()
                    .url("http://app-server.example:8100/rest/feedback/add"))
                    .params(maps)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            mLoadingView.cancel();
                            ToastUtil.showMsgShort(mContext, "反馈失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The loading view is cancelled before parsing, so it closes whatever
                            // the server answered.
                            mLoadingView.cancel();
                            // The success flag from the parsed body decides between closing the
                            // screen and showing the server's message text.
                            NetResultBean netResult = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                            boolean isSuccess = netResult.isSuccess();
                            String message = netResult.getMessage();
                            if (isSuccess) {
                                ToastUtil.showMsgShort(mContext, "反馈成功!");
                                finish();
                            } else {
                                ToastUtil.showMsgShort(mContext, message);
                            }
                        }
                    });
            // Returning here skips the prompt below, which is shown only when the input was blank.
            return;
        }
        Toast.makeText(mContext, "请输入文字", Toast.LENGTH_SHORT).show();
    }
}
