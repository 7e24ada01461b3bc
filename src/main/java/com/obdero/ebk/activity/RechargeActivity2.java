/*
 * Presents three fixed top-up amounts and a back button. Each amount button starts PayActivity for
 * a result using one shared intent, which carries a fixed action extra and the chosen amount. When
 * the payment screen returns RESULT_OK, this screen passes RESULT_OK on to its caller and closes.
 */
package com.obdero.ebk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdero.ebk.R;

public class RechargeActivity2 extends EbkBaseActivity {

    private int REQUEST_CODE = 354;
    private Intent mIntent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_2);
        ButterKnife.bind(this);
        // One intent is built here and reused by every buy button, so it must exist before any
        // click; each click overwrites the "amount" extra, so only the last chosen amount is sent.
        mIntent = new Intent(this, PayActivity.class);
        mIntent.putExtra("action_pay_ebk", "action_recharge");
    }

    public static Intent newInstance(Context context) {
        return new Intent(context, RechargeActivity2.class);
    }

    @OnClick(R.id.iv_back)
    void back(){
        finish();
    }

    @OnClick(R.id.buy_280)
    void buy280() {
        mIntent.putExtra("amount", 280d);
        startActivityForResult(mIntent, REQUEST_CODE);
    }

    @OnClick(R.id.buy_550)
    void buy550() {
        mIntent.putExtra("amount", 550d);
        startActivityForResult(mIntent, REQUEST_CODE);
    }

    @OnClick(R.id.buy_730)
    void buy730() {
        mIntent.putExtra("amount", 730d);
        startActivityForResult(mIntent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as a cancelled payment, leaves this screen open so another
        // amount can be picked.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
