/*
 * Shows an overseas-study page by posting an empty form to a REST endpoint, parsing the JSON reply
 * with Gson and keeping its content string in a field. It then loads a bundled HTML asset into a
 * WebView whose script can fetch that string through a JavaScript bridge. The bridge also opens a
 * tapped image in a full-screen photo preview. The title bar's right button starts a share sheet,
 * and lifecycle overrides pause, resume and tear down the WebView.
 */
package com.obdero.ebk.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.OverSeaBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import dolphin.tools.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import me.iwf.photopicker.PhotoPreview;

import okhttp3.Call;

import sharesdk.onekeyshare.OnekeyShare;
import sharesdk.onekeyshare.ShareContentCustomizeCallback;

public class OverSeaActivity extends BaseActivity {
    @BindView(R.id.mywebview)
    WebView myweb;
    @BindView(R.id.ll_webfa)
    LinearLayout ll_webfa;
    @BindView(R.id.pb)
    ProgressBar pb;
    /**
     * Set by the network callback and read by the JavaScript bridge, so the page gets the fetched
     * content without it going into the URL; it stays null until a successful response arrives.
     */
    public String trcontent;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_over_sea;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initData() {
        // An empty map, so the POST carries no form fields.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        ((PostFormBuilder) OkHttpUtils
                .post()
                .url("http://app-server.example:8100/rest/overseasApi/overseas"))
                .params(hashMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.i("请求失败：" + e);
                        Toast.makeText(OverSeaActivity.this, "加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.i("返回数据：" + response);
                        OverSeaBean overSeaBean;
                        try {
                            // Malformed JSON ends here with a toast and an early return, so the
                            // page is never loaded.
                            overSeaBean = new Gson().fromJson(response, OverSeaBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            Toast.makeText(OverSeaActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A null bean, a false success flag or missing data skips loading
                        // silently, leaving the WebView blank with no message.
                        if (overSeaBean != null && overSeaBean.isSuccess() && overSeaBean.getData() != null) {
                            String content = overSeaBean.getData().getContent();
                            // Stored before loadUrl so that any call to getContent from the page's
                            // script already sees the new value.
                            trcontent = content;
                            try {
                                myweb.loadUrl("file:///android_asset/newscontent.html");
                            } catch (Exception e) {
                                e.printStackTrace();
                                // If loading the asset throws, the activity closes instead of
                                // staying on an empty screen.
                                finish();
                            }
                        }
                    }
                });
    }

    @Override
    protected void initFindById() {
        // Configures the base title bar: back arrow on the left, a white text share button on the
        // right, and the title bar and status view in the main colour.
        setLeftAndRightVisible(true, true, "海外研修");
        setLeftBtn(R.drawable.ic_back_write, "");
        setRightMsgBtnVisiable(false);
        rl_base_title.setBackgroundResource(R.color.mainColor);
        status_view.setBackgroundResource(R.color.mainColor);
        setRightBtn(0, "分享");
        showRightBtn();
        settitleColor(R.color.white);
        setRightColor(R.color.white);
        // WebView setup runs here because initWeBview also binds the views, so myweb and pb are
        // usable only after this call.
        initWeBview();
    }

    @Override
    protected void setViewOnListener() {
        setLeftCallback(new LeftClickCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        setRightCallback(new RightClickCallback() {
            @Override
            public void onRightClick() {
                share();
            }
        });
    }

    private void initWeBview() {
        // View fields are bound here rather than in onCreate, so any use of myweb, pb or ll_webfa
        // before initFindById runs would find them null.
        ButterKnife.bind(this);
        WebSettings webSettings = myweb.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置能够解析Javascript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持打开新窗口
        webSettings.setLoadsImagesAutomatically(true);// 支持自动加载图片
        // 设置默认字符编码
        webSettings.setDefaultTextEncodingName("utf-8");
        // Wide viewport plus overview mode fits the page to the screen width instead of showing it
        // at desktop width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 设置不显示缩放按钮
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);/** 插件支持 */
        webSettings.setAllowFileAccess(true);/** 允许访问本地文件 */
        //注意AndroidAndJSInterface中每个方法前面需要加@JavascriptInterface关键字
        myweb.addJavascriptInterface(new AndroidAndJSInterface(this), "Android");
        myweb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pb.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the link was handled here, and loading it in
                // this view keeps navigation from leaving the app.
                myweb.loadUrl(url);// 确认点击后的链接还是在本WebView中打开
                return true;
            }
        });
        myweb.setWebChromeClient(new MyWebChromeClient());
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @Override
    public void onPause() {
        myweb.onPause();
        // pauseTimers acts on every WebView in the process, and onResume undoes both steps in
        // reverse order.
        myweb.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        myweb.resumeTimers();
        myweb.onResume();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history and closes the activity only when there is
        // none left.
        if (myweb != null && myweb.canGoBack()) {
            myweb.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myweb != null) {
            // 先从父布局移除，再销毁WebView
            myweb.clearHistory();
            // The view is detached from its parent before destroy, so the layout never holds a
            // destroyed WebView.
            ll_webfa.removeView(myweb);
            myweb.removeAllViews();
            myweb.destroy();
        }
    }

    /**
     * Bridge object called from page script; WebView runs these methods on a background thread,
     * not the UI thread.
     */
    class AndroidAndJSInterface {
        private Context context;

        public AndroidAndJSInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String getContent() {
            // Returns null if the request has not finished or did not succeed.
            return trcontent;
        }

        @JavascriptInterface
        public void openImage(String img, String tc, String position) {
            LogUtil.i("JavascriptInterfaceimg=" + img + "  position=" + position);
            // Only the tapped URL goes into the list, so the preview always opens at index 0;
            // position is only logged and tc is not read.
            ArrayList<String> imgs = new ArrayList<>();
            imgs.add(img);
            PhotoPreview.builder()
                    .setPhotos(imgs)
                    .setShowDeleteButton(false)
                    .setCurrentItem(0)
                    .start(OverSeaActivity.this);
        }
    }

    @Override
    public void onClick(View v) {

    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar jumps to 60 on every update and shows the real value only above 80, so 50
            // displays as 60 and 90 displays as 90.
            pb.setProgress(60);
            if (newProgress > 80) {
                pb.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    private void share() {
        // One-key share sheet; the customize callback fills the same title, text and link for
        // every platform the user picks.
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                paramsToShare.setTitle("乐学乐园（让每个童年更美好）");
                paramsToShare.setText("乐学乐园专注于幼儿教育体系、幼教商城、家校互动的APP，包含丰富好玩的教育资源，快乐安装体验吧！");
                paramsToShare.setUrl("http://app-server.example:8100/fenxiang.do?index=yx");
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                // For this one platform the link is also set as the title URL, so the title itself
                // opens the page.
                if ("QQ".equals(platform.getName())) {
                    paramsToShare.setTitleUrl("http://app-server.example:8100/fenxiang.do?index=yx");
                }
            }
        });
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {

            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                platform.getName();
            }

            @Override
            public void onCancel(Platform platform, int action) {

            }
        });
        oks.show(mContext);
    }
}
