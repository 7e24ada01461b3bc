/*
 * Lets the user type feedback and submit it. A tap on the submit view runs feedBack, which rejects
 * blank input, shows a loading view and posts the text. The request also carries the stored user
 * id and token, device model, OS release and app version code. On a successful reply the fragment
 * hides itself and shows the host's settings fragment; otherwise the server's message is shown.
 * The host is captured in onAttach and must be a SettingActivity, since the success path goes
 * through it.
 */
package com.obdero.ebk.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.SettingActivity;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.utils.VersionUtil;
import com.obdero.ebk.view.LoadingView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 填写反馈Fragment
 */

public class RequestFragment extends Fragment implements View.OnClickListener {

    /**
     * Root inflated in onCreateView. initViews looks up the child views inside it, so it must be
     * set before initViews runs.
     */
    private View view;
    private TextView tv_request_submit;
    private EditText et_request_edit;
    private LoadingView mLoadingView;
    private SettingActivity mSettingActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_request, container, false);
        initViews();
        initListener();
        return view;
    }

    private void initViews() {
        et_request_edit = (EditText) view.findViewById(R.id.et_request_edit);
        tv_request_submit = (TextView) view.findViewById(R.id.tv_request_submit);
        mLoadingView = new LoadingView(getActivity());
    }

    private void initListener() {
        tv_request_submit.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_request_submit:
                feedBack();
                break;
            default:
                break;
        }
    }

    /**
     * 提交反馈
     */
    private void feedBack() {
        // Whitespace-only text counts as empty: for example "   " trims to "". In that case only a
        // toast appears, no loading view is shown and no request is sent.
        if (et_request_edit.getText() == null || et_request_edit.getText().toString().trim().isEmpty()){
            Toast.makeText(getActivity(), "请输入文字", Toast.LENGTH_SHORT).show();
            return;
        }
        mLoadingView.show();
        // The untrimmed text is what gets sent, so any leading and trailing spaces are kept.
        String context = et_request_edit.getText().toString();
        SharedPreferences sharedPreferences = BaseUtils.getInstance().getSpInstance(getActivity(), "longs");
        Map<String, String> map = new HashMap<>();
        // A missing user id is sent as an empty string rather than being left out; the token on
        // the line below is handled the same way.
        map.put("userId", sharedPreferences.getString("userid", ""));
        map.put("context", context);
        map.put("system", "Android");
        // Sends the numeric versionCode converted to a string, not the version name.
        map.put("appVersion", VersionUtil.getPackageInfo(getActivity()).versionCode + "");
        map.put("model", Build.MANUFACTURER + " " +Build.MODEL);
        map.put("systemVersion", Build.VERSION.RELEASE);
        map.put("token", sharedPreferences.getString("token", ""));
        OkHttpUtils
                .post()
                .url("http://api.example:8100/rest/feedback/add")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The loading view is cancelled on both the error path and the response
                        // path, so it does not stay up once the request ends.
                        mLoadingView.cancel();
                        ToastUtil.showMsgShort(getActivity(), "反馈提交失败，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mLoadingView.cancel();
                        // 解析数据
                        NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                        boolean success = netResultBean.isSuccess();
                        String message = netResultBean.getMessage();
                        // success and message both come from the parsed NetResultBean, and the
                        // message is only shown when success is false.
                        if (success) {
                            ToastUtil.showMsgShort(getActivity(), "反馈成功!");
                            // Hiding this fragment and showing the settings fragment are two
                            // separate transactions on the host's manager. mSettingActivity is set
                            // in onAttach.
                            mSettingActivity.getSupportFragmentManager().beginTransaction().hide(RequestFragment.this).commit();
                            mSettingActivity.getSupportFragmentManager().beginTransaction().show(mSettingActivity.getSettingFragment()).commit();
                        } else {
                            ToastUtil.showMsgShort(getActivity(), message);
                        }
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast throws ClassCastException if the fragment is attached to any host other than
        // SettingActivity.
        mSettingActivity = (SettingActivity) context;
    }

}
