/*
 * Shows the about screen: the app name joined to the installed version name, plus two tappable
 * rows. onCreateView inflates the layout, finds the views, then registers this fragment as their
 * click listener. One row opens an app store detail page and the other starts WelcomeActivity.
 */
package com.obdero.ebk.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.WelcomeActivity;
import com.obdero.ebk.utils.ToastUtil;

public class AboutFragment extends Fragment implements View.OnClickListener {

    private LinearLayout ll_about_pingfen;
    private LinearLayout ll_about_welcom;
    private View view;
    private TextView tv_about_appname;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_about, container, false);
        // Views must be found before initListener runs, because it calls setOnClickListener on the
        // fields that initViews fills.
        initViews();
        initListener();
        return view;
    }

    private void initListener() {
        ll_about_pingfen.setOnClickListener(this);
        ll_about_welcom.setOnClickListener(this);
    }

    private void initViews() {
        ll_about_pingfen = (LinearLayout) view.findViewById(R.id.ll_about_pingfen);
        ll_about_welcom = (LinearLayout) view.findViewById(R.id.ll_about_welcom);
        tv_about_appname = (TextView) view.findViewById(R.id.tv_about_appname);
        try {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            String version = info.versionName;
            // No separator is added, so with a versionName of 1.2 the text is the app name with
            // 1.2 appended directly after it.
            tv_about_appname.setText(getString(R.string.app_name) + (version));
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onClick(View v) {
        // Only the two row ids are handled; a click on any other view falls through with no
        // action.
        switch (v.getId()) {
            case R.id.ll_about_pingfen:
                launchAppDetail();
                break;
            case R.id.ll_about_welcom:
                startActivity(new Intent(getActivity(), WelcomeActivity.class));
                break;
        }
    }

    /**
     * 启动到app详情界面
     */
    public void launchAppDetail() {
        try {
            // The intent is limited to one store app package, so if that app is absent
            // startActivity throws and the catch below shows a short toast instead of crashing.
            Uri uri = Uri.parse("market://details?id=com.obdero.ebk");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.tencent.android.qqdownloader");
            //新建任务栈
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showMsgShort(getActivity(), "未下载腾讯应用宝");
        }
    }
}
