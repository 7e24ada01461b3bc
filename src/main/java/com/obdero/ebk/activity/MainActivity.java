/*
 * Hosts the app's four bottom-tab screens in one container, switching between them by hiding every
 * fragment already created and then adding or showing the chosen one. A bottom-bar click stores
 * the tab index in pageType and calls setTabSelection, which also sets up the title bar; the right
 * title button then acts on pageType. On creation it asks for missing storage and camera
 * permissions, registers a local receiver and watches NIM online status. A LOGINED event leads
 * into the helpdesk chat login, and a KICKOUT event logs the user out and offers a new login. Back
 * must be pressed twice within three seconds to exit.
 */
package com.obdero.ebk.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import com.obdero.ebk.R;
import com.obdero.ebk.education.DemoCache;
import com.obdero.ebk.fragment.FindFragment;
import com.obdero.ebk.fragment.MainFragment2;
import com.obdero.ebk.fragment.NewMyFragment;
import com.obdero.ebk.fragment.YoungTFragment;
import com.obdero.ebk.presenter.Constract.MainFragmentConstract;
import com.obdero.ebk.receive.LoginRegisterReceiver;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.UserUtil;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.umeng.analytics.MobclickAgent;

/**
 * 主界面
 */

public class MainActivity extends BaseActivity {

	public final static String TAG = "MainActivity";

	/**
	 * The four tab fragments are created lazily, so each stays null until its tab is first shown
	 * or until it is found again by tag after the activity is recreated.
	 */
	private MainFragment2 mainFragment;
	private YoungTFragment youngTFragment;
	private FindFragment findFragment;
	private NewMyFragment myFragment;
	private LoginRegisterReceiver mLoginRegisterReceiver;
	private SharedPreferences mSharedPreferences;
    private ImageView mIvBeike;
    private TabLayout mTabLayout;

	private LinearLayout buttonOne;
	private LinearLayout buttonTwo;
	private RelativeLayout buttonfour;
	private LinearLayout buttonfive;

	private FragmentManager fragmentManager;
	/**
	 * Set by the first back press and cleared by handler1 three seconds later; a back press while
	 * it is true exits the app.
	 */
	private boolean mIsExit = false;
	/**
	 * The index of the last bottom tab picked by the user (0 to 3), which decides what the right
	 * title button does. It starts at 0 to match the setTabSelection(0) call in initFindById.
	 */
	private int pageType = 0;
	private TextView tv_chat;
	private TextView tv_contact;
	private TextView tv_setting;
	private TextView tv_me;
	private ImageView iv_chat;
	private ImageView iv_contact;
	private ImageView iv_setting;
	private ImageView iv_me;
	/**
	 * Static copy of the base class context, set again on every onCreate so other code can reach
	 * the latest instance.
	 */
	public static Context mContext2;
	/**
	 * Kept as a field so that onDestroy can dismiss a kick-out dialog that is still showing.
	 */
	AlertDialog mDialog = null;

	@Override
	protected int setLayoutResID() {
		return R.layout.activity_main;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext2 = mContext;
		DemoCache.setContext(this);
		MobclickAgent.setScenarioType(MainActivity.this, MobclickAgent.EScenarioType.E_UM_NORMAL);

		// 检测权限
		List<String> missingPermissions = new ArrayList<>();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Storage and camera are requested together in one request. Request code 2 is the one
			// onRequestPermissionsResult switches on.
			missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			missingPermissions.add(Manifest.permission.CAMERA);
		}
		if (!missingPermissions.isEmpty()) {
			ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[0]), 2);
		}

		// 注册接收登录注册的广播
		mLoginRegisterReceiver = new LoginRegisterReceiver();
		// The same receiver object is unregistered in onDestroy, so it has to stay in
		// mLoginRegisterReceiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("LoginRegisterReceiver");
		LocalBroadcastManager.getInstance(this).registerReceiver(mLoginRegisterReceiver, filter);

		// Registers mObserver. Field initializers run before onCreate, so the observer already
		// exists at this point.
		loginOtherDevice();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mLoginRegisterReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mLoginRegisterReceiver);
		}
		if(mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		// Passing false with the same observer instance undoes the registration made in
		// loginOtherDevice.
		NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(mObserver, false);
	}

	/**
	 * Logs in to the helpdesk chat only when the client has no earlier login. The user id is the
	 * stored phone number, or an empty string if none is stored.
	 */
	final void loginChat(){
		if (!ChatClient.getInstance().isLoggedInBefore()){
			//登录操作
			mSharedPreferences = BaseUtils.getInstance().getSpInstance(this, "longs");
			final String userId = mSharedPreferences.getString("phone", "");
			final String pwd = "YOUR_CHAT_PASSWORD";
			Log.e("Main.loginChat=>", "userId="+userId);
			ChatClient.getInstance().login(userId, pwd, new Callback() {
				@Override
				public void onSuccess() {
					Log.e("loginChat=>", "onSuccess");
				}

				@Override
				public void onError(int code, String error) {
					Log.e("loginChat=>","onError");
					// A failed login is taken to mean the account does not exist yet. It is
					// registered with the same id and password, and a successful registration
					// calls loginChat again.
					registerChat(userId,pwd);
				}

				@Override
				public void onProgress(int progress, String status) {

				}
			});
		}
	}

	private void registerChat(String userId, String pwd) {

		Log.e("Main.registerChat=>", "userId="+userId);
		ChatClient.getInstance().register(userId, pwd, new Callback() {
			@Override
			public void onSuccess() {
				// Runs the login again now that the account exists; another login failure would
				// start another registration attempt.
				loginChat();
			}

			@Override
			public void onError(int code, String error) {
				Log.e("onError=>","code=" + code+", msg="+error);

			}

			@Override
			public void onProgress(int progress, String status) {
				Log.e("onProgress=",""+progress+status);
			}
		});
	}

	/**
	 * 另一个设备登陆
	 */
	private void loginOtherDevice(){
		//注册观察者
		NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(mObserver, true);
	}
	/**
	 * Handles NIM online status changes. Only KICKOUT and LOGINED are acted on; every other status
	 * code is ignored.
	 */
	private Observer<StatusCode> mObserver = new Observer<StatusCode>() {

		@Override
		public void onEvent(StatusCode code) {
			if (code == StatusCode.KICKOUT) {
				// 账号被踢出
				mDialog = new AlertDialog.Builder(MainActivity.this)
						.setTitle("下线通知")
						.setMessage("该帐户在其它设备登录")
						.setNegativeButton("重新登陆",
								(dialog, which) -> LoginActivity.start(MainActivity.this, 0))
						.show();
				// The logout runs right after the dialog is shown, without waiting for the user.
				// The button only opens the login screen.
				UserUtil.logout(MainActivity.this);
			} else if (code == StatusCode.LOGINED) {
				//登录即时通讯
				loginChat();
			}
		}
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode){
			case 2:
				if(grantResults.length > 0) {
					int grantResult = grantResults[0];
				}
				break;
		}
	}


	@Override
	protected void initFindById() {
		fragmentManager = getSupportFragmentManager();
		// These tags are the same ones used by the add calls in setTabSelection. Fragments the
		// system restores after recreation are therefore reused instead of being added a second
		// time.
		mainFragment = (MainFragment2) fragmentManager.findFragmentByTag("main");
		youngTFragment = (YoungTFragment) fragmentManager.findFragmentByTag("shop");
		findFragment = (FindFragment) fragmentManager.findFragmentByTag("community");
		myFragment = (NewMyFragment) fragmentManager.findFragmentByTag("my");

        //初始化布局元素
        mIvBeike = findViewById(R.id.iv_beike);
        buttonOne = findViewById(R.id.ll_chat_small);
        buttonTwo = findViewById(R.id.ll_contact_small);
        buttonfour = findViewById(R.id.ll_setting_small);
        buttonfive = findViewById(R.id.ll_me_small);
        mTabLayout = findViewById(R.id.tab_layout);


        iv_chat = findViewById(R.id.iv_chat);
        iv_contact = findViewById(R.id.iv_contact);
        iv_setting = findViewById(R.id.iv_setting);
        iv_me = findViewById(R.id.iv_me);

        tv_chat = findViewById(R.id.tv_chat);
        tv_contact = findViewById(R.id.tv_contact);
        tv_setting = findViewById(R.id.tv_setting);
        tv_me = findViewById(R.id.tv_me);

        setTabSelection(0);

        // Opens the publish screen for a logged-in user; otherwise it sends the user to login
        // first.
        mIvBeike.setOnClickListener(v -> {
			if (islogin()) {
				startActivity(new Intent(mContext, IssueNewActivity.class));
			} else {
				LoginActivity.start(mContext, 0);
			}
		});
		mTabLayout.addTab(mTabLayout.newTab().setText("最新"));
		mTabLayout.addTab(mTabLayout.newTab().setText("推荐"));
		mTabLayout.addTab(mTabLayout.newTab().setText("关注"));

        // Each tab broadcasts "createNewCommunity" with a type equal to its position, so picking
        // "推荐" sends type 1. Reselecting the current tab sends nothing.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()){
                    case 0:
                        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent("createNewCommunity").putExtra("type",0));
                        break;
                    case 1:
						LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent("createNewCommunity").putExtra("type",1));

						break;
                    case 2:
						LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent("createNewCommunity").putExtra("type",2));

						break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

	/**
	 * The four flags map in order to the four bottom tabs. Each flag sets the selected state of
	 * both the tab's icon and its label, for example (false, true, false, false) highlights only
	 * the second tab.
	 */
	private void getCheck(boolean iv_chat2, boolean iv_contact2, boolean iv_setting2, boolean iv_me2) {
		iv_chat.setSelected(iv_chat2);
		iv_contact.setSelected(iv_contact2);
		iv_setting.setSelected(iv_setting2);
		iv_me.setSelected(iv_me2);
		tv_chat.setSelected(iv_chat2);
		tv_contact.setSelected(iv_contact2);
		tv_setting.setSelected(iv_setting2);
		tv_me.setSelected(iv_me2);
	}

	/**
	 * First clears every highlight and hides every existing fragment, then sets up the title bar
	 * for the chosen tab and shows its fragment. The fragment is added under its tag the first
	 * time and only shown after that. An index outside 0 to 3 leaves every fragment hidden. The
	 * tab layout is hidden in all four cases.
	 */
	private void setTabSelection(int index) {
		getCheck(false, false, false, false);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			mTabLayout.setVisibility(View.GONE);
			setLeftAndRightVisible(true,false,"");
			setSelectViewVisiable(true);
			setRightMsgBtnVisiable(true);
			setLeftBtn(R.drawable.nav_logo,"");
			setRightBtn(0,"");
			setTitle("");
			getCheck(true, false, false, false);
			if (mainFragment == null) {
				mainFragment = new MainFragment2();
				transaction.add(R.id.fl_main_fragment, mainFragment, "main");                
			} else {
				transaction.show(mainFragment);
			}
			break;
		case 1:
			mTabLayout.setVisibility(View.GONE);
			setLeftAndRightVisible(true,false,"");
			setSelectViewVisiable(true);
			setRightMsgBtnVisiable(true);
				setLeftBtn(R.drawable.nav_logo,"");
			setRightBtn(0,"");
			getCheck(false, true, false, false);
			setTitle("");
			if (youngTFragment == null) {
				youngTFragment = new YoungTFragment();
				transaction.add(R.id.fl_main_fragment, youngTFragment, "shop");
			} else {
				transaction.show(youngTFragment);
			}
			break;
		case 2:
			mTabLayout.setVisibility(View.GONE);

			// The find tab shows the text title "发现" and a search icon as the right button. This
			// right button is what the pageType 2 branch of the right callback responds to.
			setLeftAndRightVisible(false,true,"发现");
			setSelectViewVisiable(false);
			setRightMsgBtnVisiable(false);
			setRightBtn(R.mipmap.white_search2,"");

			getCheck(false, false, true, false);
			if (findFragment == null) {
				findFragment = new FindFragment();
				transaction.add(R.id.fl_main_fragment, findFragment, "community");
			} else {
				transaction.show(findFragment);
			}
			break;
		case 3:
			mTabLayout.setVisibility(View.GONE);
			setLeftAndRightVisible(false,false,"");
			setSelectViewVisiable(false);
			setLeftBtn(0,"");
			setRightMsgBtnVisiable(true);
			setRightBtn(0,"");
			getCheck(false, false, false, true);
			setTitle("");
			if (myFragment == null) {
				myFragment = new NewMyFragment();
				transaction.add(R.id.fl_main_fragment, myFragment, "my");
			} else {
				transaction.show(myFragment);
			}
			break;
		}
		// Every hide, add and show above is applied together in this one commit.
		transaction.commit();
	}

	/**
	 * The null checks are needed because a tab that has never been opened has no fragment yet.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (mainFragment != null) {
			transaction.hide(mainFragment);
		}
		if (youngTFragment != null) {
			transaction.hide(youngTFragment);
		}

		if (findFragment != null) {
			transaction.hide(findFragment);
		}
		if (myFragment != null) {
			transaction.hide(myFragment);
		}
	}

	@Override
	protected void setViewOnListener() {
		setLeftCallback(new LeftClickCallback() {

			@Override
			public void onLeftClick() {
				switch (pageType) {
				case 0:
					break;

				default:
					break;
				}
			}
		});

		// Acts on the stored pageType rather than on the fragment that is visible. Tab 1 opens the
		// shopping cart, tab 2 starts a search in the find fragment, and the other tabs do
		// nothing.
		setRightCallback(new RightClickCallback() {

			@Override
			public void onRightClick() {
				Log.d("aaaa", "setRightCallback: "+pageType);
				switch (pageType) {
				case 1:
					startActivity(new Intent(MainActivity.this, MyShopCarActivity.class));
					break;
				case 2:
					if (findFragment != null) findFragment.onSearch();
					break;
				default:
					break;
				}
			}
		});

		rl_base_msg.setOnClickListener(this);
		buttonOne.setOnClickListener(this);
		buttonTwo.setOnClickListener(this);
		buttonfour.setOnClickListener(this);
		buttonfive.setOnClickListener(this);
		rl_base_msg.setOnClickListener(this);
		et_sekect.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_base_msg:
		// The message screen opens only through checkLogin's callback.
		UserUtil.checkLogin(mContext, new UserUtil.Callback() {
			@Override
			public void callback() {
				startActivity(new Intent(MainActivity.this, MessageActivity.class));
			}
		});
			break;
		case R.id.ll_chat_small:
			// pageType is set before the switch so that the right title button follows the newly
			// chosen tab.
			pageType = 0;
			setTabSelection(0);
			break;
		case R.id.ll_contact_small:
			pageType = 1;
			setTabSelection(1);
			break;
		case R.id.ll_setting_small:
			pageType = 2;
			setTabSelection(2);
			break;
		case R.id.ll_me_small:
			pageType = 3;
			setTabSelection(3);
			break;
		case R.id.et_sekect:
			startActivity(SearchCourseActivity.newInstance(MainActivity.this, 0,""));
			break;
		default:
			break;
		}
	}

	/**
	 * 监听返回键是否要退出
	 */
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Ends the three-second window opened by the first back press.
			mIsExit = false;
		};
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听返回键是否要退出
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a press at 0 s shows the toast and a press at 2 s exits. If the second
			// press comes at 4 s, the flag has already been cleared, so the toast is shown again
			// instead.
			if (!mIsExit) {
				mIsExit = true;
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				// The "what" value 0 is not checked; any message reaching handler1 clears the
				// flag.
				handler1.sendEmptyMessageDelayed(0, 3000);
				return false;
			} else {
				// 执行退出操作
				MyApplication.getAppInstance().exitApp();

			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Puts the kick-out flag in the intent under "KICK_OUT".
	 */
	public static void start(Context context, boolean isKickOut) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("KICK_OUT", isKickOut);
		context.startActivity(intent);
	}
    /**
     * Returns null until the home fragment has been created or found by its "main" tag.
     */
    public MainFragmentConstract.View getMainFragmentView(){
		return mainFragment;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
