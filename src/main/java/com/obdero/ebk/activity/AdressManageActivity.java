/*
 * Lists the user's delivery addresses from the server and lets them edit, delete or choose a
 * default. init loads page 1 with 10 rows into mAdressList and builds a fresh adapter. The manage
 * toggle flips isManage, which shows or hides each row's bottom bar with its edit, delete and
 * default controls. Edits return through request 21 and replace the item in place; creations
 * return through request 22 and trigger a full reload. When started with the boolean extra
 * "aaaaaaa", the list opens in manage mode and choosing a default closes the screen.
 */
package com.obdero.ebk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.MyAdressBean;
import com.obdero.ebk.utils.Post;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * findByIdAndSetListener, init and setContentView are hooks overridden from AppraiseBaseActivity;
 * mLoadingView and showToastShort are used from it as well.
 */
public class AdressManageActivity extends AppraiseBaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView manage;
    private TextView title;
    private RecyclerView adressList;
    private TextView add_adress;
    /**
     * Each load replaces this list, and the adapter reads the outer field, so it always sees the
     * current list.
     */
    private List<MyAdressBean> mAdressList;
    private Context mContext;
    /**
     * Null until the first load; the manage toggle is safe before then because the list is still
     * empty.
     */
    private AdressManagerAdapter mAdapter;
    /**
     * onBindViewHolder reads this to show or hide each row's bottom bar.
     */
    private boolean isManage;
    private RelativeLayout bottom;
    private int defaultPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    void findByIdAndSetListener() {
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.iv_back);
        manage = (TextView) findViewById(R.id.manage);
        adressList = (RecyclerView) findViewById(R.id.adress_list);
        add_adress = (TextView) findViewById(R.id.add_adress);
        back.setOnClickListener(this);
        manage.setOnClickListener(this);
        add_adress.setOnClickListener(this);
    }

    @Override
    void init() {
        isManage = false;
        mContext = this;
        adressList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdressList = new ArrayList<>();
        getAdressList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_adress:
                // Request 22 marks a new address; its result triggers a reload in
                // onActivityResult.
                startActivityForResult(CreateAdressAcivity.newInstance(mContext), 22);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.manage:
                // The toggle's label text is its state: "管理" turns manage mode on and "关闭" turns
                // it off.
                if (manage.getText().toString().equals("管理")) {
                    // With no addresses, manage mode stays off.
                    if (mAdressList.size() != 0) {
                        isManage = true;
                        mAdapter.notifyDataSetChanged();
                        manage.setText("关闭");
                    }
                } else if (manage.getText().toString().equals("关闭")) {
                    isManage = false;
                    mAdapter.notifyDataSetChanged();
                    manage.setText("管理");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result does nothing for either request code.
        if (resultCode == RESULT_OK) {
            // An edit result removes and reinserts at the same index, so editing index 2 of 5
            // keeps the size at 5 with the new bean at index 2. A missing position defaults to 0.
            if (requestCode == 21) {
                mAdressList.remove(data.getIntExtra("position", 0));
                mAdressList.add(data.getIntExtra("position", 0), ((MyAdressBean) (data.getSerializableExtra("adress"))));
                mAdapter.notifyDataSetChanged();
                showToastShort("修改成功");
            } else if (requestCode == 22) {
                getAdressList();
            }
        }
    }

    @Override
    public void finish() {
        // Every exit, including the back icon, reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    int setContentView() {
        return R.layout.activity_adress_manage;
    }

    public static Intent newInstance(Context context) {
        return new Intent(context, AdressManageActivity.class);
    }

    /**
     * A default address gets twenty leading spaces in its display text, and other addresses get
     * none; the stored address is left unchanged.
     */
    public String setAddress(MyAdressBean entity) {
        if (entity.getIsDefault().equals("1")) {
            return "                    " + entity.getCity() + " " + entity.getAddress();
        }
        return entity.getCity() + " " + entity.getAddress();
    }

    /**
     * Binds mAdressList rows; each row's look depends on its isDefault value and on isManage.
     */
    private class AdressManagerAdapter extends RecyclerView.Adapter<AdressManagerAdapter.AdressViewHolder> {

        @Override
        public AdressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_adress, parent, false);
            return new AdressViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AdressViewHolder holder, int position) {
            MyAdressBean entity = mAdressList.get(position);
            holder.name.setText(entity.getRevieveName());
            holder.phone_number.setText(entity.getRecievePhone());
            // Both branches set the label, the check state and the colour because holders are
            // recycled; setting only one branch would carry the previous row's look over.
            if (entity.getIsDefault().equals("1")) {
                holder.default_adress.setVisibility(View.VISIBLE);
                holder.selectDefault.setChecked(true);
                holder.selectDefault.setTextColor(getResources().getColor(R.color.title_red));
            } else {
                holder.selectDefault.setChecked(false);
                holder.default_adress.setVisibility(View.GONE);
                holder.selectDefault.setTextColor(getResources().getColor(R.color.text_color3));
            }
            holder.adress.setText(setAddress(entity));
            if (!isManage) {
                holder.bottom.setVisibility(View.GONE);
            } else {
                holder.bottom.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mAdressList.size();
        }

        class AdressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView name;
            TextView phone_number;
            TextView adress;
            TextView default_adress;
            RadioButton selectDefault;
            RelativeLayout bottom;
            LinearLayout edit;
            LinearLayout delete;

            AdressViewHolder(View itemView) {
                super(itemView);
                bottom = (RelativeLayout) itemView.findViewById(R.id.bottom);
                name = (TextView) itemView.findViewById(R.id.name);
                phone_number = (TextView) itemView.findViewById(R.id.phone_number);
                adress = (TextView) itemView.findViewById(R.id.adress);
                default_adress = (TextView) itemView.findViewById(R.id.default_adress);
                selectDefault = (RadioButton) itemView.findViewById(R.id.select_default);
                edit = (LinearLayout) itemView.findViewById(R.id.edit);
                delete = (LinearLayout) itemView.findViewById(R.id.delete);
                edit.setOnClickListener(this);
                delete.setOnClickListener(this);
                selectDefault.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The position is read at click time, so it matches the row's current place in the
                // list.
                final int position = getAdapterPosition();
                switch (v.getId()) {
                    case R.id.delete:
                        deleteAdress(position);
                        break;
                    case R.id.edit:
                        Intent intent = CreateAdressAcivity.newInstance(mContext);
                        // Passes the bean and its index; onActivityResult uses the index to put
                        // the edited bean back.
                        intent.putExtra("adress", (Serializable) mAdressList.get(position));
                        intent.putExtra("position", position);
                        startActivityForResult(intent, 21);
                        break;
                    case R.id.select_default:
                        // The server is updated first, and the local flags change only in the
                        // callback.
                        mLoadingView.show();
                        Post.with(mContext)
                                .url("http://server.example:8100/rest/address/set_default")
                                .putToken()
                                .putUserId()
                                .put("addressId", mAdressList.get(position).getId())
                                .go(mLoadingView, new Post.goInterface() {
                                    @Override
                                    public void getJsonElement(JsonElement json) {
                                        // If the row is already the default, the loop is skipped.
                                        // Otherwise exactly one row ends up with "1", so tapping
                                        // row 1 of 3 gives flags 0, 1, 0.
                                        if (!mAdressList.get(position).getIsDefault().equals("1")) {
                                            for (int i = 0; i < mAdressList.size(); i++) {
                                                if (i == position) {
                                                    mAdressList.get(i).setIsDefault("1");
                                                    mAdressList.get(i).setAddress(mAdressList.get(i).getAddress());
                                                } else {
                                                    mAdressList.get(i).setIsDefault("0");
                                                    mAdressList.get(i).setAddress(mAdressList.get(i).getAddress().trim());
                                                }
                                            }
                                        }

                                        // In picking mode a successful choice closes the screen,
                                        // and finish reports RESULT_OK.
                                        if (getIntent().getBooleanExtra("aaaaaaa", false)) {
                                            if (mAdressList.size() != 0){
                                                finish();
                                            }
                                        } else {
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                        break;
                }
            }
        }
    }

    /**
     * Fetches page 1 with 10 rows, then replaces both the list and the adapter, so a reload after
     * a create starts from scratch.
     */
    private void getAdressList() {
        Post.with(mContext)
                .url("http://server.example:8100/rest/address/list")
                .putUserId()
                .putToken()
                .put("page", "1")
                .put("rows", "10")
                .go(mLoadingView, new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement json) {
                        Log.d("aaaa", "获取收货地址列表: " + json.toString());
                        JsonArray asJsonArray = json.getAsJsonArray();
                        // A new list is built rather than clearing the old one; the new adapter
                        // created below reads it.
                        mAdressList = new ArrayList<>();
                        for (JsonElement element : asJsonArray) {
                            MyAdressBean myAdressBean = new Gson().fromJson(element, MyAdressBean.class);
                            mAdressList.add(myAdressBean);
                        }
                        mAdapter = new AdressManagerAdapter();
                        adressList.setAdapter(mAdapter);
                        // In picking mode the rows open in manage mode and the toggle text is
                        // blanked. Since neither label then matches, the toggle does nothing.
                        if (getIntent().getBooleanExtra("aaaaaaa",false)) {
                            if (mAdressList.size() != 0) {
                                isManage = true;
                                mAdapter.notifyDataSetChanged();
                                manage.setText("");
                            }
                        }
                    }
                });
    }

    //删除收货地址
    private void deleteAdress(final int position) {
        // Deletes by the address id. Only after the server confirms does it remove the item at the
        // captured index, so deleting index 1 of 3 shifts the last row up.
        Post.with(mContext)
                .url("http://server.example:8100/rest/address/delete")
                .putToken()
                .put("addressId", mAdressList.get(position).getId())
                .go(mLoadingView, new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement json) {
                        Log.d("aaaa", "删除地址: " + json.toString());
                        showToastShort("删除成功");
                        mAdressList.remove(position);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }
}
