/*
 * Lets the user withdraw wallet money to a bank card. On creation two independent requests fetch
 * the bound cards and the wallet balance; the first card returned becomes the selected card and
 * its last four digits appear in the card label. Tapping the card row opens the add-card screen or
 * the card list, and their results update the selection. Withdrawal needs a selected card and a
 * non-blank amount, then posts both and reports the outcome.
 */
package com.obdero.ebk.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.AddCardBean;
import com.obdero.ebk.entity.MoneyManageBean;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.view.LoadingView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/***
 * 提现
 */
public class WithDrawActivity extends EbkBaseActivity {

  public static final String TAG = "WithDrawActivity";
  @BindView(R.id.textView) TextView mTextView;
  @BindView(R.id.textView2) TextView mTextView2;
  @BindView(R.id.money) EditText mMoney;
  @BindView(R.id.balance) TextView mBalance;
  /**
   * Selected card; null until the card list response or the card picker supplies one, and the
   * withdraw action refuses to run while it is null.
   */
  private AddCardBean card;
  private MoneyManageBean bean;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_withdraw);
    ButterKnife.bind(this);
    getCardList();
    getMyMoneyPakage();

  }

  private void getCardList() {

    LoadingView loadingView = new LoadingView(this);
    loadingView.show();
    Post.with(mContext)
        .url("http://api.example:8100/rest/drawcash/card_list")
        .putUserId()
        .go(loadingView, result -> {

          Gson gson = new Gson();
          List<AddCardBean> s = gson.fromJson(result.toString(),
              new TypeToken<List<AddCardBean>>() {}.getType());
          // no bound card yet: keep the placeholder text
          if (s == null || s.isEmpty()) {
            return;
          }
          card = s.get(0);
          String type = card.getType();
          String bankcardNo = card.getBankcardNo();
          // Assumes the card number has at least four characters; for type "Visa" and a number
          // ending 1234 the label reads "Visa 1234".
          mTextView.setText(type
              + " "
              + bankcardNo.substring(bankcardNo.length() - 4, bankcardNo.length()));
        });
  }

  @OnClick({ R.id.withdraw, R.id.card }) public void onViewClicked(View view) {

    switch (view.getId()) {
      case R.id.withdraw:
        提现();
        break;
      case R.id.card:
        // The choice rests on the label still showing the placeholder, which getCardList leaves
        // untouched when the list is empty; request code 0 means add-card and 1 means card list,
        // matched in onActivityResult.
        if (mTextView.getText().toString().equals("暂无银卡去绑定")) {
          startActivityForResult(new Intent(this, AddCardActivity.class),0);
        } else {
          startActivityForResult(new Intent(this, CardListActivity.class),1);
        }

        break;
      default:
        break;
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK && requestCode == 1) {
      card = (AddCardBean) data.getSerializableExtra("card");

      String type = card.getType();
      String bankcardNo = card.getBankcardNo();
      // This format differs from getCardList: only the type up to its first space, then the last
      // four digits in brackets, so "ABC Bank" ending 5678 shows "ABC(5678)"; the type needs a
      // space, as indexOf returns -1 otherwise and substring throws.
      int i = type.indexOf(" ");
      mTextView.setText(type.substring(0,i)
          +
          "("
          +
          bankcardNo.substring(bankcardNo.length() - 4, bankcardNo.length()) + ")");
    }else if(resultCode==RESULT_OK&&requestCode==0){
      // After adding a card the list is reloaded rather than read from a result extra, so the
      // first card from the response is selected again.
      getCardList();
    }
  }

  private void 提现() {
    if (card == null) {
      Toast.makeText(mContext, "请添加银行卡", Toast.LENGTH_SHORT).show();
      return;
    }
    // Only a blank amount is rejected; the untrimmed text is sent as the amount.
    if (mMoney.getText() == null || mMoney.getText().toString().trim().equals("")) {
      Toast.makeText(mContext, "请输入金额", Toast.LENGTH_SHORT).show();
      return;
    }
    Post.with(this)
        .url("http://api.example:8100/rest/drawcash/apply")
        .putUserId()
        .put("bankcardNo", card.getBankcardNo())
        .put("amount", mMoney.getText().toString())
        .go(result -> {
          // The result is set before the dialog appears; only the dialog's button finishes the
          // activity.
          setResult(RESULT_OK);
          new AlertDialog.Builder(this).setMessage("提现成功")
              .setNegativeButton("确定", (dialog, which) -> {finish();})
              .show();
        }, message -> Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show());
  }

  private void getMyMoneyPakage() {
    Post.with(mContext)
        .putUserId()
        .putToken()
        .url("http://api.example:8100/rest/wallet/balance")
        .go(s -> {
          // Parses the raw response into the bean and shows its balance after a fixed prefix; this
          // request also sends the token, unlike the card requests.
          bean = new Gson().fromJson(s, MoneyManageBean.class);
          mBalance.setText("钱包余额" + bean.getBalance());
        });
  }
}
