/*
 * Lets the user pay an amount by balance, Alipay or WeChat for the action named in the intent, or
 * recharge the wallet. onCreate reads the action and the amount and preselects a method. pay()
 * picks the server path and extra fields from the action, then posts them with user, token, amount
 * and method. On success it either ends at once (balance), hands the returned order string to the
 * Alipay SDK, or passes the returned fields to the WeChat SDK. The loading view is shown for the
 * request and cancelled on both outcomes.
 */
package com.obdero.ebk.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.obdero.ebk.R;
import com.obdero.ebk.entity.PayBean;
import com.obdero.ebk.entity.PayResult;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.view.LoadingView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 支付：余额支付(payType 2)由服务器扣款，成功后 setResult(RESULT_OK)；支付宝(1)按 PayResult 的 resultStatus(9000)结束；微信(0)在此不会以已支付结束
 */
public class PayActivity extends EbkBaseActivity implements View.OnClickListener {
    /**
     * Used both as the app id inside the pay request and to create the WeChat API object, so the
     * two always agree.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private String mAction;
    private String mAmount;
    private RadioGroup mPayType;
    private LoadingView mLoadingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Decides the server path in pay() and whether balance payment is offered.
        mAction = getIntent().getStringExtra("action_pay_ebk");
        mAmount = getExtra("amount");
        mLoadingView = new LoadingView(this);
        mPayType = (RadioGroup) findViewById(R.id.rg_pay_type);
        ((TextView) findViewById(R.id.tv_pay_amount)).setText("￥" + mAmount);
        // A recharge hides the balance button and checks Alipay instead, so payType can then only
        // become "1" or "0".
        if ("action_recharge".equals(mAction)) {
            findViewById(R.id.rb_pay_balance).setVisibility(View.GONE);
            mPayType.check(R.id.rb_pay_alipay);
        } else {
            mPayType.check(R.id.rb_pay_balance);
        }
        findViewById(R.id.tv_pay_back).setOnClickListener(this);
        findViewById(R.id.tv_pay_confirm).setOnClickListener(this);
    }

    /**
     * Reads any extra as text. A missing bundle or key gives the string "null", not a Java null,
     * and a number becomes its decimal text.
     */
    private String getExtra(String key) {
        return String.valueOf(getIntent().getExtras() == null ? null : getIntent().getExtras().get(key));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay_back:
                finish();
                break;
            case R.id.tv_pay_confirm:
                pay();
                break;
        }
    }

    private void pay() {
        int checked = mPayType.getCheckedRadioButtonId();
        // Maps the checked button to the server code: balance gives "2" and Alipay "1". Anything
        // else, including no selection (-1), gives "0", the WeChat path.
        String payType = checked == R.id.rb_pay_balance ? "2" : checked == R.id.rb_pay_alipay ? "1" : "0";
        String url;
        String subject;
        Post post = Post.with(this);
        // Each known action adds its own id extra and "open_vip" adds none. Any other action, such
        // as "action_recharge", is treated as a wallet recharge.
        switch (mAction) {
            case "action_product_pay":
                url = "http://api.example:8100/rest/pay/buy_product";
                subject = "购买商品";
                post.put("orderNumber", getExtra("orderNumber"));
                break;
            case "action_material_pay":
                url = "http://api.example:8100/rest/pay/buy_materias";
                subject = "购买素材";
                post.put("materiaId", getExtra("materialId"));
                break;
            case "action_live_pay":
                url = "http://api.example:8100/rest/pay/buy_live";
                subject = "购买直播";
                post.put("liveId", getExtra("liveId"));
                break;
            case "action_red_packet":
                url = "http://api.example:8100/rest/pay/reward";
                subject = "打赏红包";
                post.put("anchorId", getExtra("anchorId"));
                break;
            case "open_vip":
                url = "http://api.example:8100/rest/pay/buy_member";
                subject = "开通会员";
                break;
            default:
                url = "http://app-server.example:8100/rest/pay/recharge";
                subject = "钱包充值";
                break;
        }
        // The same label is sent as both "body" and "subject".
        post.url(url)
                .putUserId()
                .putToken()
                .put("amount", mAmount)
                .put("payType", payType)
                .put("body", subject)
                .put("subject", subject);
        mLoadingView.show();
        // payType is effectively final, so the callback sees the value computed at the start of
        // this call.
        post.go(data -> {
            mLoadingView.cancel();
            if (payType.equals("2")) {
                showToastShort("支付成功");
                setResult(RESULT_OK);
                finish();
            } else if (payType.equals("1")) {
                // The response is read as a PayBean, and only its order string goes on to Alipay.
                toAliPay(new Gson().fromJson(data, PayBean.class).getOrderStr());
            } else {
                toWXPay(data);
            }
        }, message -> {
            mLoadingView.cancel();
            showToastShort(message);
        });
    }

    private void toAliPay(String orderInfo) {
        // payV2 blocks until the Alipay flow returns, so it runs on a new thread and the outcome
        // is handled back on the UI thread.
        new Thread(() -> {
            PayResult payResult = new PayResult(new PayTask(PayActivity.this).payV2(orderInfo, true));
            runOnUiThread(() -> {
                // Only resultStatus "9000" counts as paid. Any other status shows a failure toast
                // and leaves the page open.
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    showToastShort("支付成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToastShort("支付失败");
                }
            });
        }).start();
    }

    private void toWXPay(JsonElement data) {
        JsonObject json = data.getAsJsonObject();
        // A "retcode" field marks an error reply: its "retmsg" is shown and no request is sent.
        if (json.has("retcode")) {
            showToastShort("返回错误" + json.get("retmsg").getAsString());
            return;
        }
        PayReq req = new PayReq();
        req.appId = WX_APP_ID;
        // All six fields must be in the reply; for a missing key get returns null and the
        // getAsString call fails.
        req.partnerId = json.get("partnerid").getAsString();
        req.prepayId = json.get("prepayid").getAsString();
        req.nonceStr = json.get("noncestr").getAsString();
        req.timeStamp = json.get("timestamp").getAsString();
        req.packageValue = json.get("package").getAsString();
        req.sign = json.get("sign").getAsString();
        IWXAPI api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        // false means the request did not reach WeChat. true only means it was handed over, not
        // that payment finished.
        if (!api.sendReq(req)) {
            showToastShort("支付未完成");
        }
    }
}
