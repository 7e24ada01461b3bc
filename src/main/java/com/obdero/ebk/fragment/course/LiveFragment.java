/*
 * Shows web content in a WebView, either a URL or an HTML string taken from the fragment
 * arguments. onCreateView inflates and binds the view, then initView configures the settings,
 * loads the content and keeps link navigation inside the same WebView. onDestroyView releases the
 * ButterKnife binding.
 */
package com.obdero.ebk.fragment.course;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obdero.ebk.R;
import com.obdero.ebk.fragment.BaseFragment;

public class LiveFragment extends BaseFragment {
    public WebView wv;
    /**
     * Argument key for the page URL; the "content" key is consulted only when this one is absent.
     */
    public final static String URL = "url";
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.obdero.ebk.R.layout.activity_new_live, container, false);
        // The binding is kept so that onDestroyView can release it.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        wv = (WebView) view.findViewById(R.id.wv_main);
        WebSettings webSettings = wv.getSettings();
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setBlockNetworkImage(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // setMixedContentMode exists only from API 21; allowing mixed content lets an HTTPS page
        // load HTTP resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // A URL takes precedence over HTML content; with neither, or with no arguments at all, the
        // WebView stays blank.
        if (getArguments() != null) {
            if (getArguments().getString(URL) != null) {
                wv.loadUrl(getArguments().getString(URL));
            } else if (getArguments().getString("content") != null) {
                // With a null base URL, relative links inside the HTML have no page to resolve
                // against.
                wv.loadDataWithBaseURL(null, getArguments().getString("content"), "text/html", "UTF-8", null);
            }
        }

        wv.setWebViewClient(new WebViewClient() {
            //在当前WebView中加载链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true tells the WebView that the host has handled the navigation, so it
                // does not hand the URL to another app.
                return true;
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * This is not a Fragment override; it returns false for every key, so no key event is ever
     * consumed here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
