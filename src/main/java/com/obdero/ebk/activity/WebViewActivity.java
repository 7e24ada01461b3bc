/*
 * Shows a page in a WebView whose source comes from the starting intent: a URL extra, else an HTML
 * content extra, else a fixed agreement page. A missing or empty title extra falls back to a fixed
 * header label. The WebView is paused, resumed and destroyed along with the activity, and Back
 * walks the page history before leaving.
 */
package com.obdero.ebk.activity;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdero.ebk.R;

public class WebViewActivity extends BaseActivity {

	private WebView wv;
	public static final String URL = "url";
	@Override
	protected int setLayoutResID() {
		return R.layout.activity_webview;
	}

	@Override
	protected void initFindById() {
		String title = getIntent().getStringExtra("title");
		setLeftAndRightVisible(true,false,(title==null||title.isEmpty())?"详情":title);
		setSelectViewVisiable(false);
		setRightMsgBtnVisiable(false);
		setLeftBtn(R.drawable.ic_back_write, "");
		setRightBtn(0,"");
		wv = (WebView) findViewById(R.id.wv_main);
		wv.getSettings().setJavaScriptEnabled(true);

		// 设置为false不阻塞网络图像加载
		wv.getSettings().setBlockNetworkImage(false);
		WebSettings webSettings = wv.getSettings();
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(true);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// A URL extra wins even when content is also set; content is loaded as UTF-8 HTML with no
		// base URL, so relative links in it cannot resolve.
		if(getIntent().getStringExtra(URL)!=null) {
			wv.loadUrl(getIntent().getStringExtra(URL));
		}else if(getIntent().getStringExtra("content")!=null){
			String content = getIntent().getStringExtra("content");
			wv.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
		}else{
			wv.loadUrl("http://portal.example/agreement.html");
		}
		// Loading the link in the same view and returning true keeps navigation inside this
		// WebView instead of handing links to another app.
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 通过加载URL显示网页
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	protected void setViewOnListener() {
		setLeftCallback(new LeftClickCallback() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {

	}
	@Override
	public void onPause() {
		super.onPause();
		wv.onPause();
		// pauseTimers acts on every WebView in the process, not just this one; onResume restores
		// them.
		wv.pauseTimers();
	}

	@Override
	public void onResume() {
		super.onResume();
		wv.resumeTimers();
		wv.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		wv.destroy();
		wv = null;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps to the previous page while history exists; only then does default handling
		// close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
