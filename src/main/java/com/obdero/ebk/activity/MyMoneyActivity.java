/*
 * Shows the user's wallet balance, income and expenditure from one balance request and links to
 * the withdrawal and detail screens. findByIdAndSetListener finds the views and wires the click
 * handlers, and init sends the first request. When the withdrawal screen returns RESULT_OK, the
 * request is sent again so the three figures are refreshed.
 */
package com.obdero.ebk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.MoneyManageBean;
import com.obdero.ebk.utils.Post;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * 我的钱包
 */
public class MyMoneyActivity extends AppraiseBaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView detail;
    private TextView balance;//账户金额
    private TextView income;//收入
    private TextView expenditure;//支出

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    void findByIdAndSetListener() {
        back = findViewById(R.id.iv_back);
        detail = findViewById(R.id.detail);
        balance = findViewById(R.id.balance);
        income = findViewById(R.id.income);
        expenditure = findViewById(R.id.expenditure);
        back.setOnClickListener(this);
        detail.setOnClickListener(this);
        findViewById(R.id.withdraw).setOnClickListener(this);
    }

    @Override
    void init() {
        getMyMoneyPakage();
    }

    private void getMyMoneyPakage() {
        // The Post builder adds the user id and token, posts to the balance endpoint and passes
        // mLoadingView. The response data goes to the callback, which maps it to MoneyManageBean
        // and writes its three values into the text views.
        Post.with(mContext).putUserId().putToken().url("http://api.example:8100/rest/wallet/balance").go(mLoadingView, new Post.goInterface() {
            @Override
            public void getJsonElement(JsonElement mData) {
                MoneyManageBean moneyManageBean = new Gson().fromJson(mData, MoneyManageBean.class);
                balance.setText(moneyManageBean.getBalance());
                income.setText(moneyManageBean.getIncome());
                expenditure.setText(moneyManageBean.getExpenditure());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.withdraw://提现
                // Request code 1 is what onActivityResult matches to reload the balance when the
                // withdrawal screen returns RESULT_OK.
                startActivityForResult(new Intent(this, WithDrawActivity.class), 1);
                break;
            case R.id.detail://明细
                startActivity(MoneyDetailActivity.newInstance(mContext));
                break;
        }
    }

    @Override
    int setContentView() {
        return R.layout.activity_my_money;
    }

    /**
     * Builds the explicit intent other screens use to open the wallet, so callers need not name
     * the class themselves.
     */
    public static Intent newInstance(Context context) {
        return new Intent(context, MyMoneyActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK){
            getMyMoneyPakage();
        }
    }
}
