/*
 * Opens a parcel-tracking web page in a WebView, using a carrier type and tracking number passed
 * in the intent, and reports resume and pause to MobclickAgent. newInstance builds the intent with
 * the two extras that onCreate reads back into the page's query string.
 */
package com.obdero.ebk.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdero.ebk.R;
import com.umeng.analytics.MobclickAgent;

public class KuaidiActivity extends Activity {
    public static final String TAG = "KuaidiActivity";
    @BindView(R.id.web_view)
    WebView webView;

    /**
     * Callers use this so the "type" and "postId" keys match the ones onCreate reads.
     */
    public static Intent newInstance(Context context, String type, String postId) {
        Intent intent = new Intent(context, KuaidiActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("postId", postId);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kuaidi);
        ButterKnife.bind(this);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        // Runs before loadUrl so the logging client is in place for the page's first request.
        setWebViewChromeIn21();
        webSettings.setLoadWithOverviewMode(true);//设置 缩放比例 铺满全屏

        // The two extras are joined into the query as they are. A missing extra becomes the text
        // "null".
        String url = "https://m.kuaidi100.com/index_all.html?type=" + getIntent().getStringExtra("type") + "&postid=" + getIntent().getStringExtra("postId");

        webView.loadUrl(url);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setWebViewChromeIn21() {
        // Logs each resource URL the page requests, then returns the default handling, so loading
        // itself is unchanged. The request-based callback exists only from API 21, which is why
        // the method carries TargetApi.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Log.d(TAG, "shouldInterceptRequest: " + request.getUrl().toString());
                return super.shouldInterceptRequest(view, request);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
