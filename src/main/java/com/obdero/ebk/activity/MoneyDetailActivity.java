/*
 * Shows the user's wallet records in a vertical list with dividers. init shows the loading view
 * and requests page 1 with 10 rows, adding the token and the user id. Each element of the returned
 * JSON array becomes a MoneyRecordBean in mList, which MyAdapter renders by position. Each row
 * shows the title, a signed and colored amount, the formatted creation time and a payment-method
 * label.
 */
package com.obdero.ebk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.MoneyRecordBean;
import com.obdero.ebk.utils.Post;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MoneyDetailActivity extends AppraiseBaseActivity implements View.OnClickListener {

    private ImageView back;
    private RecyclerView mRecyclerView;
    /**
     * The response callback in init fills this list, and MyAdapter reads it by position.
     */
    private List<MoneyRecordBean> mList;

    @Override
    int setContentView() {
        // Layout resource this screen hands to its base class through the overridden hook.
        return R.layout.activity_money_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    void findByIdAndSetListener() {
        back = ((ImageView) findViewById(R.id.iv_back));
        mRecyclerView = ((RecyclerView) findViewById(R.id.detail_list));
        back.setOnClickListener(this);
    }

    @Override
    void init() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mList = new ArrayList();
        // mLoadingView is shown before the request and is passed to go() together with the result
        // callback.
        mLoadingView.show();

        Post.with(mContext)
                .url("http://app-server.example:8100/rest/wallet/list")
                .put("page", "1")
                .put("rows", "10")
                .putToken()
                .putUserId()
                .go(mLoadingView, new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement jsonElement) {
                        JsonArray array = jsonElement.getAsJsonArray();
                        // A new adapter is set after each element is added, so once the loop ends
                        // the list shows every parsed record. An empty array sets no adapter at
                        // all.
                        for (JsonElement elemet : array) {
                            MoneyRecordBean bean = new Gson().fromJson(elemet, MoneyRecordBean.class);
                            Log.d("aaaa", "bean: " + bean.toString());
                            mList.add(bean);
                            mRecyclerView.setAdapter(new MyAdapter());
                        }
                    }
                });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Builds the Intent that opens this screen; callers start it themselves.
     */
    public static Intent newInstance(Context context) {
        Intent intent = new Intent(context, MoneyDetailActivity.class);
        return intent;
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.list_item_money_detail, parent, false);
            return new MyViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            MoneyRecordBean bean = mList.get(position);
            // Amounts that contain a minus sign or equal exactly "0.0" keep the holder's original
            // color and are shown as is. Any other amount is drawn in title_red with a plus
            // prefix, so "12.5" becomes "+12.5". Because this is a string comparison, "0" or
            // "0.00" take the plus branch.
            if (bean.getMoneyAmount().contains("-") || bean.getMoneyAmount().equals("0.0")) {
                holder.money.setTextColor(holder.moneyColor);
                holder.money.setText(bean.getMoneyAmount());
            } else {
                holder.money.setTextColor(getResources().getColor(R.color.title_red));
                holder.money.setText("+" + bean.getMoneyAmount());
            }

            holder.title.setText(bean.getTitle());
            // createTime is a string of epoch milliseconds. Long.valueOf throws
            // NumberFormatException if it is not numeric.
            holder.time.setText(transferLongToDate(Long.valueOf(bean.getCreateTime())));

            // Codes "0", "1" and "2" map to three payment labels. Any other code leaves pay_type
            // showing whatever text the holder had before.
            switch (bean.getPayType()) {
                case "0":
                    holder.pay_type.setText("微信支付");
                    break;
                case "1":
                    holder.pay_type.setText("支付宝支付");
                    break;
                case "2":
                    holder.pay_type.setText("余额支付");
                    break;
            }

        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView title;
            TextView money;
            TextView time;
            TextView pay_type;
            int moneyColor;

            public MyViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                money = (TextView) itemView.findViewById(R.id.money);
                time = (TextView) itemView.findViewById(R.id.time);
                pay_type = (TextView) itemView.findViewById(R.id.pay_type);
                // The color is captured once, when the holder is built and before any binding
                // changes it. That lets negative rows restore the layout's default color after a
                // recycled holder showed a red amount.
                moneyColor = money.getCurrentTextColor();
            }

            @Override
            public void onClick(View view) {

            }
        }
    }

    private String transferLongToDate(Long millSec) {
        // Uses the device's default locale and time zone, and the pattern puts two spaces between
        // the date and the time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        Date date = new Date(millSec);
        return sdf.format(date);
    }

}
