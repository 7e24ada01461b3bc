/*
 * Runs the login screen: phone-and-password sign-in against the server, plus WeChat and QQ sign-in
 * through ShareSDK. A tap on submit runs check() and then submit(). On success, submit() stores
 * the returned profile in the "longs" preferences, hands it to the application, notifies others by
 * local broadcast and EventBus, and closes the host activity. A social button calls authorize(),
 * whose platform listener turns a finished user-info request into otherLogin(). That method posts
 * the platform user id and either completes login the same way or opens the binding screen. The
 * forgot link casts the host to LoginActivity, so only that activity can host this fragment.
 */
package com.obdero.ebk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.BindOtherLoginActivity;
import com.obdero.ebk.activity.LoginActivity;
import com.obdero.ebk.activity.MyApplication;
import com.obdero.ebk.entity.UserData;
import com.obdero.ebk.entity.UserInfoBean;
import com.obdero.ebk.entity.busbean.MessageEventBus;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.view.LoadingView;
import com.mob.MobSDK;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class LoginFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the trimmed password written by the last check() and sent by submit(); being static,
     * it is shared by every instance of this fragment.
     */
    public static String pass;
    private View view;
    private LoadingView loadingView;
    private EditText et_login_username;
    private EditText et_login_pass;
    private String username;
    private TextView tv_login_submit;
    private TextView tv_login_forgot;
    private LinearLayout ll_login_wechat;
    private LinearLayout ll_login_qq;
    /**
     * The user record from the most recent successful login on either path, also handed to the
     * application instance.
     */
    private UserData data;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are looked up and given listeners before the loading view is built, so a click
        // cannot arrive before initListener has run.
        view = inflater.inflate(R.layout.fragment_login, container, false);
        initViews();
        initListener();
        loadingView = new LoadingView(getActivity());
        // ShareSDK is set up with the application context each time the view is created, which is
        // before any social button can call authorize().
        MobSDK.init(MyApplication.getAppInstance());;
        return view;
    }

    private void initViews() {
        et_login_username = ((EditText) view.findViewById(R.id.et_login_username));
        et_login_pass = ((EditText) view.findViewById(R.id.et_login_pass));
        tv_login_submit = ((TextView) view.findViewById(R.id.tv_login_submit));
        tv_login_forgot = ((TextView) view.findViewById(R.id.tv_login_forgot));
        ll_login_wechat = (LinearLayout) view.findViewById(R.id.ll_login_wechat);
        ll_login_qq = (LinearLayout) view.findViewById(R.id.ll_login_qq);
    }

    private void initListener() {
        tv_login_submit.setOnClickListener(this);
        tv_login_forgot.setOnClickListener(this);
        ll_login_wechat.setOnClickListener(this);
        ll_login_qq.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each of the four clickable views sends its taps here, and the view id picks the action.
        switch (v.getId()) {
            case R.id.tv_login_forgot:
                ((LoginActivity) getActivity()).changeView(2);
                break;
            case R.id.tv_login_submit:
                if (check()) {
                    submit();
                    // Removing the listener for 2000 ms ignores repeat taps, so one press sends
                    // one request; the posted lambda then attaches this fragment again.
                    tv_login_submit.setOnClickListener(null);
                    new Handler().postDelayed(() -> tv_login_submit.setOnClickListener(this), 2000);
                }
                break;
            case R.id.ll_login_wechat:
                // The loading view stays up until the platform listener or otherLogin's response
                // cancels it.
                loadingView.show();
                authorize(ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.ll_login_qq:
                loadingView.show();
                authorize(ShareSDK.getPlatform(QQ.NAME));
                break;
        }
    }

    private boolean check() {
        // Both fields are trimmed into the fields submit() reads. An empty username is checked
        // first, so when both are empty only the username message is shown.
        username = et_login_username.getText().toString().trim();
        pass = et_login_pass.getText().toString().trim();
        if (username.length() == 0) {
            Toast.makeText(getContext(), "请输入用户名", Toast.LENGTH_SHORT).show();
            return false;
        } else if (pass.length() == 0) {
            Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void submit() {
        // Sends the phone and password as form parameters; the loading view is cancelled in both
        // the error and response callbacks.
        loadingView.show();
        Map<String, String> params = new HashMap<>();
        params.put("phone",username);
        params.put("password",pass);

        OkHttpUtils.post().url("http://api.example:8100/rest/user/login")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("验证码的数据Exception==", e.toString());
                        loadingView.cancel();
                        Toast.makeText(MyApplication.getAppInstance(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only the length of the response is logged, not its body.
                        Log.e("验证码返回的数据response==", String.valueOf(response.length()));
                        UserInfoBean bean = GsonUtil.parseJsonWithGson(response.toString(), UserInfoBean.class);
                        // On success the whole profile is copied into the "longs" preferences with
                        // a single commit, so other screens can read the token and user fields
                        // from there.
                        if (bean.isSuccess()) {
                            loadingView.cancel();
                            data = bean.getData();
                             SharedPreferences pref = BaseUtils.getInstance().getSpInstance(MyApplication.getAppInstance(), "longs");
                            MobclickAgent.onProfileSignIn(bean.getData().getPhone());
                            MyApplication.getAppInstance().setUserData(data);
                            SharedPreferences.Editor edit = pref.edit();
                            edit.putString("token", bean.getData().getToken());
                            edit.putString("userid", bean.getData().getId()+"");
                            edit.putString("phone", bean.getData().getPhone());
                            edit.putString("photo", bean.getData().getAvatar());
                            edit.putInt("level", bean.getData().getGrade());
                            edit.putInt("user_type", bean.getData().getType());
                            // Any stored "password" entry is removed here, so the credential is
                            // not kept in the preferences after login.
                            edit.remove("password");
                            edit.putString("nickname", bean.getData().getNickname());
                            edit.putLong("ASDAW", bean.getData().getVipTime());
                            edit.putLong("DF", bean.getData().getVipFinishTime());
                            edit.putInt("vip", bean.getData().getIsVip());
                            edit.putInt("sex",bean.getData().getSex());
                            edit.putString("idcard",bean.getData().getIdCard());
                            edit.putString("city",bean.getData().getCity());
                            edit.putString("address",bean.getData().getAddress());
                            edit.putString("company",bean.getData().getCompany());
                            edit.commit();
                            // The "login" extra tells receivers this came from the password path;
                            // otherLogin sends "register" instead.
                            LocalBroadcastManager.getInstance(MyApplication.getAppInstance()).sendBroadcast(new Intent("LoginRegisterReceiver").putExtra("LoginRegisterReceiver", "login"));
                            EventBus.getDefault().post(new MessageEventBus(1));

                            // The push alias is the numeric user id turned into a string; the
                            // callback ignores the result.
                            JPushInterface.setAlias(MyApplication.getAppInstance(), bean.getData().getId()+"", new TagAliasCallback() {
                                @Override
                                public void gotResult(int i, String s, Set<String> set) {
                                }
                            });
                            // The response can arrive after the fragment has been detached, so
                            // getActivity() is checked before finishing.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            loadingView.cancel();
                            // A server message containing the fixed wrong-credentials text is
                            // shown in reworded form; any other failure message is shown as the
                            // server sent it.
                            if (bean.getMessage().contains("用户名或密码错误，请重新登录")){
                                Toast.makeText(MyApplication.getAppInstance(), "用户名或密码错误，请重新输入", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(MyApplication.getAppInstance(), bean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

    }

    //微信 0，QQ 1，微博 2
    private void otherLogin(final int type, final Platform plat) {
        // Builds the form from loginType and the platform user id, which is sent under a key
        // chosen by platform: wechat, qq or microblog.
        String  userId = plat.getDb().getUserId();
        Map<String,String> maps = new HashMap<>();
        maps.put("loginType",type + "");
        if (plat.getName() == Wechat.NAME) {
            maps.put("wechat",userId);
        }else if (plat.getName() == QQ.NAME){
            // An empty QQ user id falls back to mUid from an earlier QQ login in this process, and
            // a non-empty one replaces it.
            if (userId.equals("")){
                maps.put("qq",mUid);
            }else {
                maps.put("qq",userId);
                mUid = userId;
            }
            showLog("mUid== " + mUid);
        }else if ( plat.getName() == SinaWeibo.NAME) {
            maps.put("microblog",userId);
        }

        OkHttpUtils.post().url("http://api.example:8100/rest/user/open")
                .params(maps)
               .build()
               .execute(new StringCallback() {
                   @Override
                   public void onError(Call call, Exception e, int id) {
                       Log.e("第三方登录的数据Exception==",e.toString());
                       loadingView.cancel();
                       Toast.makeText(MyApplication.getAppInstance(), "网络异常", Toast.LENGTH_SHORT).show();
                   }

                   @Override
                   public void onResponse(String response, int id) {
                       Log.e("第三方登录返回的数据response==",String.valueOf(response.length()));
                       UserInfoBean bean = GsonUtil.parseJsonWithGson(response.toString(), UserInfoBean.class);
                       // Success stores the same profile keys as the password path, but here there
                       // is no analytics sign-in, no push alias and no removal of "password".
                       if(bean.isSuccess()) {
                           loadingView.cancel();
                           data = bean.getData();
                           MyApplication.getAppInstance().setUserData(data);
                           SharedPreferences pref = BaseUtils.getInstance().getSpInstance(MyApplication.getAppInstance(), "longs");
                           SharedPreferences.Editor edit = pref.edit();
                           edit.putString("token", bean.getData().getToken());
                           edit.putString("userid", bean.getData().getId()+"");
                           edit.putString("phone", bean.getData().getPhone());
                           edit.putString("photo", bean.getData().getAvatar());
                           edit.putInt("level", bean.getData().getGrade());
                           edit.putString("nickname", bean.getData().getNickname());
                           edit.putLong("ASDAW", bean.getData().getVipTime());
                           edit.putLong("DF", bean.getData().getVipFinishTime());
                           edit.putInt("vip", bean.getData().getIsVip());
                           edit.putInt("sex",bean.getData().getSex());
                           edit.putInt("user_type", bean.getData().getType());
                           edit.putString("idcard",bean.getData().getIdCard());
                           edit.putString("city",bean.getData().getCity());
                           edit.putString("address",bean.getData().getAddress());
                           edit.putString("company",bean.getData().getCompany());
                           edit.commit();

                           // The isOtherLogin extra is set to true, which lets receivers tell a
                           // social login apart from a password login.
                           LocalBroadcastManager.getInstance(MyApplication.getAppInstance()).sendBroadcast(new Intent("LoginRegisterReceiver").putExtra("LoginRegisterReceiver","register")
                                   .putExtra("isOtherLogin",true));
                           EventBus.getDefault().post(new MessageEventBus(1));

                           if (getActivity() != null) {
                               getActivity().finish();
                           }
                       }else if (getActivity() != null) {
                           loadingView.cancel();
                           Intent intent = new Intent(getActivity(), BindOtherLoginActivity.class);
                           BindOtherLoginActivity.setmPlatform(plat);
                           intent.putExtra("type", type);
                           startActivityForResult(intent, 12345);
                       }
                  }
              });

    }

    /**
     * Writes to the log at error level under the tag "lfl".
     */
    public void showLog(String string){
        Log.e("lfl",string);
    }


    /**
     * Static, so the last QQ user id outlives this fragment instance and is reused when the
     * platform later reports an empty id.
     */
    private static String mUid = "";
    /**
     * Receives the results of the showUser request made in authorize(), and reacts only to the
     * user-info action.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            if (action == Platform.ACTION_USER_INFOR) {
                String platName = platform.getName();
                // The type starts at 0, so a platform that matches none of the names is sent as
                // type 0.
                int type = 0;
                if (platName == Wechat.NAME) {
                    type = 0;
                } else if (platform.getName() == QQ.NAME) {
                    type = 1;
                } else if (platform.getName() == SinaWeibo.NAME) {
                    type = 2;
                }
                otherLogin(type, platform);
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // Errors on other actions are ignored here, leaving the loading view in place.
            if (i == Platform.ACTION_USER_INFOR) {
                String s = "caught error: " + throwable.getMessage();
                throwable.printStackTrace();
                Toast.makeText(getActivity(), "授权失败", Toast.LENGTH_SHORT).show();
                loadingView.cancel();
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            // A cancelled authorization hides the loading view, so the user can try again.
            if (i == Platform.ACTION_USER_INFOR) {
                Toast.makeText(getActivity(), "授权取消", Toast.LENGTH_SHORT).show();
                loadingView.cancel();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The binding screen returns RESULT_OK on request 12345 when the account is bound, and the
        // login activity then closes just as it does after a direct success.
        if (resultCode == Activity.RESULT_OK && requestCode == 12345) {
            getActivity().finish();
        }
    }

    /**
     * Returns quietly when no platform is available. Otherwise it sets the listener first, because
     * showUser delivers its outcome to that listener as ACTION_USER_INFOR.
     */
    private void authorize(Platform plat) {
        if (plat == null) {
            return;
        }
        plat.setPlatformActionListener(platformActionListener);
        plat.SSOSetting(false);
        plat.showUser(null);
        // removeAccount(true) is called right after showUser is requested, on the same platform
        // object.
        plat.removeAccount(true);
    }
}
