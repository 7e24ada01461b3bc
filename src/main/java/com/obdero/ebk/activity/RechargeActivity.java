/*
 * Tops up the user's wallet by the amount shown on screen, through Alipay or WeChat Pay. The pay
 * button asks the server to create an order. What comes back is an order string for Alipay or
 * signed fields for WeChat, chosen by currentType. Alipay runs on a worker thread and reports back
 * to mHandler. WeChat success arrives as a broadcast that init registers and onDestroy removes.
 * Either success sets RESULT_OK and closes the screen.
 */
package com.obdero.ebk.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.obdero.ebk.R;
import com.obdero.ebk.entity.PayBean;
import com.obdero.ebk.entity.PayResult;
import com.obdero.ebk.utils.Post;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends AppraiseBaseActivity implements View.OnClickListener {

    private RelativeLayout zfb;
    private RelativeLayout wx;
    private LinearLayout set_recharge_money;
    private ImageView select_zfb;
    private ImageView select_wx;
    private TextView pay_money_num;
    private String pay_money;
    private ImageView back;
    private TextView rechage;
    /**
     * 1 selects Alipay and 0 selects WeChat. The same value is sent to the server as payType.
     */
    private int currentType;
    private IWXAPI api;
    /**
     * The message what code that marks an Alipay result in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(RechargeActivity.this, "支付成功",
                                Toast.LENGTH_SHORT).show();
                        // Lets the caller see the success in onActivityResult before this screen
                        // closes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(RechargeActivity.this, "支付失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    void findByIdAndSetListener() {
        zfb = (RelativeLayout) findViewById(R.id.pay_zfb);
        wx = (RelativeLayout) findViewById(R.id.pay_wx);
        select_zfb = (ImageView) findViewById(R.id.select_zfb);
        select_wx = (ImageView) findViewById(R.id.select_wx);
        pay_money_num = (TextView) findViewById(R.id.pay_money_num);
        back = (ImageView) findViewById(R.id.iv_back);
        rechage = (TextView) findViewById(R.id.rechage);
        set_recharge_money = (LinearLayout) findViewById(R.id.set_recharge_money);

        zfb.setOnClickListener(this);
        back.setOnClickListener(this);
        wx.setOnClickListener(this);
        rechage.setOnClickListener(this);
        set_recharge_money.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.pay_wx:
                // Tapping the option that is already selected changes nothing. Otherwise it moves
                // the check mark and the payment type together.
                if (currentType != 0) {

                    select_zfb.setVisibility(View.GONE);
                    select_wx.setVisibility(View.VISIBLE);
                    currentType = 0;
                }
                break;
            case R.id.pay_zfb:
                if (currentType != 1) {
                    select_zfb.setVisibility(View.VISIBLE);
                    select_wx.setVisibility(View.GONE);
                    currentType = 1;
                }
                break;
            case R.id.rechage:
                rechargeMoney();
                break;
            case R.id.set_recharge_money:
                showDialog();
                break;
        }
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_edit_text, null);
        final EditText editText = (EditText) view.findViewById(R.id.edit_text);
        builder.setTitle("设置你要充值的金额")
                .setView(view)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty entry is ignored and keeps the previous amount.
                        if (!editText.getText().toString().equals("")) {
                            String pay = editText.getText().toString();
                            if (pay.contains(".")) {
                                int i = pay.indexOf(".");
                                String substring = pay.substring(i);
                                // The substring starts at the dot, so a length over 3 means more
                                // than two decimals. For example, "12.345" gives ".345" (4) and is
                                // rejected, while "12.34" gives ".34" (3) and is accepted.
                                if (substring.length() > 3) {  // 小数点后最多两位
                                    showToastShort("请输入正确的金额!");
                                    return;
                                }
                            }
                            pay_money_num.setText(pay);
                            // pay_money follows what the label shows, and that is the amount
                            // rechargeMoney sends.
                            pay_money = pay_money_num.getText().toString();
                        }
                    }
                })
                .show();
    }

    @Override
    void init() {
        // Alipay is the default choice.
        currentType = 1;

        // Starts from the label's text, so the layout's default amount is what gets paid if the
        // user never opens the dialog.
        pay_money = pay_money_num.getText().toString();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // Listens for the WeChat result broadcast. onDestroy must unregister this same receiver.
        registerReceiver(wxPayReceive, new IntentFilter("action.ebk.wxpay"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wxPayReceive);
    }

    public static Intent newInstance(Context context) {
        return new Intent(context, RechargeActivity.class);
    }

    /**
     * Posts the user id, token, amount and payType. When the response data arrives, it sends that
     * data to the matching payment SDK.
     */
    private void rechargeMoney() {

        Post.with(mContext)
                .putUserId()
                .putToken()
                .put("amount", pay_money)
                .put("payType", currentType + "")
                .put("body", "yi钱包充值")
                .put("subject", "钱包充值")
                .url("http://app-server.example:8100/rest/pay/recharge")
                .go(mLoadingView, new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement jsonElement) {
                        // Reads currentType when the response arrives, not when the request was
                        // sent.
                        if (currentType == 1) {
                            PayBean payBean = new Gson().fromJson(jsonElement, PayBean.class);
                            String orderStr = payBean.getOrderStr();
                            toAliPay(orderStr);
                        } else if (currentType == 0) {
                            JsonObject asJsonObject = jsonElement.getAsJsonObject();
                            toWXPay(asJsonObject);
                        }
                    }
                });

    }

    private void toWXPay(JsonObject jsonElement) {
        try {
            // Converts the Gson object to org.json so getString can be used. A missing field
            // throws JSONException, which is caught below.
            JSONObject json = new JSONObject(jsonElement.toString());

            //  提交给微信支付的已签名支付订单
            if (!json.has("retcode")) {
                // Each signed field is copied from the server's reply, and appId is the same one
                // passed to createWXAPI in init.
                PayReq req = new PayReq();

                req.appId = "YOUR_WECHAT_APP_ID";
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("sign");

                Toast.makeText(this, "正常调起支付", Toast.LENGTH_SHORT).show();
                api.sendReq(req);
            } else {
                Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
                Toast.makeText(this, "返回错误" + json.getString("retmsg"), Toast.LENGTH_SHORT).show();
            }
            } catch (JSONException e) {
                // A malformed reply is only logged, so the user sees no message.
                e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("aaaa", "requestCode: "+requestCode);
    }

    /**
     * 微信支付广播接收器
     */
    BroadcastReceiver wxPayReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On the WeChat success action, this sets RESULT_OK and closes the screen, the same as
            // the Alipay success path.
            if (intent.getAction().equals("action.ebk.wxpay")) {
                ((RechargeActivity) context).setResult(RESULT_OK);
                finish();
            }
        }
    };

    /**
     * payV2 blocks until the payment flow ends, so it runs on a new thread. Its result map is
     * handed to mHandler as an SDK_PAY_FLAG message.
     */
    private void toAliPay(final String orderInfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Posts back to the main thread, where handleMessage checks the status and updates
                // the UI.
                mHandler.sendMessage(msg);
            }
        };


        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    int setContentView() {
        return R.layout.activity_recharge;
    }
}
