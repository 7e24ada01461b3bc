/*
 * Form screen for creating or editing a delivery address with recipient name, phone, region and
 * street fields. When the launching intent carries a serialized address under "adress", the form
 * is prefilled and saving updates that record; otherwise saving adds a new one. Save runs check
 * first, builds a bean from the fields with getBean and posts it. On success it returns the bean
 * with RESULT_OK, plus the list position when editing, and closes. Tapping the region field opens
 * a city picker.
 */
package com.obdero.ebk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.MyAdressBean;
import com.obdero.ebk.popup.CityPicker;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.SreenUtil;
import com.obdero.ebk.view.LoadingView;
import com.google.gson.JsonElement;

public class CreateAdressAcivity extends AppraiseBaseActivity implements View.OnClickListener {
    /**
     * Anchor view for the city picker popup.
     */
    @BindView(R.id.parent)
    LinearLayout rootView;
    private TextView title;
    private ImageView back;
    private EditText adress, name, city, phone_number;
    private TextView save;
    /**
     * List position from the caller, put back into the result only in edit mode.
     */
    private int position;
    /**
     * Non-null only in edit mode; decides update versus add and supplies the id and default flag
     * to getBean.
     */
    private MyAdressBean mMyAdressBean;
    private LoadingView mLoadingView;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.save:
                // Nothing is sent when any field fails validation.
                if (this.check()) {
                    if (mMyAdressBean == null) {
                        addAddress();
                    } else {
                        updateAddress();
                    }
                }

                break;
        }
    }

    /**
     * Checks fields in the order name, phone, region, address and shows a toast for the first
     * failure only. The phone must be non-empty and at least 11 characters, so a 10-character
     * entry fails while any longer one passes.
     */
    private boolean check() {
        if (name.getText().toString().equals("")) {
            Toast.makeText(this, "请输入收件人姓名", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (phone_number.getText().toString().equals("")) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (phone_number.getText().toString().length() < 11) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (city.getText().toString().equals("")) {
            Toast.makeText(this, "请选择所在地区", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (adress.getText().toString().equals("")) {
            Toast.makeText(this, "请输入详细的收获地址", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    int setContentView() {
        return R.layout.activity_create_adress;
    }

    @Override
    void findByIdAndSetListener() {
        // Caches the form views and routes back and save clicks to onClick.
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.iv_back);
        adress = (EditText) findViewById(R.id.adress);
        name = (EditText) findViewById(R.id.name);
        city = (EditText) findViewById(R.id.city);
        phone_number = (EditText) findViewById(R.id.phone_number);
        save = (TextView) findViewById(R.id.save);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    void init() {
        mLoadingView = new LoadingView(this);
        double screenWidth = SreenUtil.getScreenWidth(this);
        // Each field is set to two thirds of the screen width, e.g. 1080 px gives 720.
        int screenWidth_2 = (int) (screenWidth * (2.0 / 3.0));
        adress.setWidth(screenWidth_2);
        name.setWidth(screenWidth_2);
        city.setWidth(screenWidth_2);
        phone_number.setWidth(screenWidth_2);
        // An address extra switches to edit mode: the title changes, the fields are prefilled and
        // the position is kept for the result.
        if (getIntent().getSerializableExtra("adress") != null) {
            mMyAdressBean = (MyAdressBean) getIntent().getSerializableExtra("adress");
            position = getIntent().getIntExtra("position", 0);
            title.setText("编辑收货地址");
            adress.setText(mMyAdressBean.getAddress());
            name.setText(mMyAdressBean.getRevieveName());
            city.setText(mMyAdressBean.getCity());
            phone_number.setText(mMyAdressBean.getRecievePhone());
        }
    }

    /**
     * Intent without extras, so the screen opens in add mode.
     */
    public static Intent newInstance(Context context) {
        return new Intent(context, CreateAdressAcivity.class);
    }

    private void addAddress() {

        // Sends the bean with token and user id; on success the new bean goes back to the caller.
        MyAdressBean bean = getBean();
        Post.with(mContext).url("http://api.example:8100/rest/address/add")
                .put("city", bean.getCity())
                .put("address", bean.getAddress())
                .put("recievePhone", bean.getRecievePhone())
                .put("revieveName", bean.getRevieveName())
                .putToken().putUserId()
                .go(mLoadingView, new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement data) {
                        showToastShort("添加地址成功!");
                        Intent mIntent = new Intent();
                        mIntent.putExtra("adress", bean);
                        if (mMyAdressBean != null) {
                            mIntent.putExtra("position", position);
                        }
                        setResult(RESULT_OK, mIntent);
                        finish();
                    }
                });
    }

    private MyAdressBean getBean() {

        // Builds a new bean from the current field text. In edit mode the id and default flag come
        // from the original; a new address is non-default ("0").
        MyAdressBean bean = new MyAdressBean();
        bean.setCity(city.getText().toString());
        bean.setRevieveName(name.getText().toString());
        bean.setRecievePhone(phone_number.getText().toString());
        bean.setAddress(adress.getText().toString());
        if (mMyAdressBean != null) {
            bean.setId(mMyAdressBean.getId());
            bean.setIsDefault(mMyAdressBean.getIsDefault());
        }
        if (mMyAdressBean == null) {
            bean.setIsDefault("0");
        } else if (mMyAdressBean != null && mMyAdressBean.getIsDefault().equals("1")) {
            bean.setIsDefault("1");
        }
        return bean;
    }

    private void updateAddress() {
        // Shows the loading view before the post; the update sends the id and token but no user
        // id.
        mLoadingView.show();
        MyAdressBean bean = getBean();

        Post.with(mContext).url("http://api.example:8100/rest/address/update")
                .put("id", bean.getId())
                .put("address", bean.getAddress())
                .put("city", bean.getCity())
                .put("recievePhone", bean.getRecievePhone())
                .put("revieveName", bean.getRevieveName()).putToken()
                .go(mLoadingView, new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement data) {
                        showToastShort("编辑成功!");
                        Intent mIntent = new Intent();
                        mIntent.putExtra("adress", bean);
                        if (mMyAdressBean != null) {
                            mIntent.putExtra("position", position);
                        }
                        setResult(RESULT_OK, mIntent);
                        finish();
                    }
                });
    }

    @OnClick(R.id.city)
    void pickerCity() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏软键盘
        new CityPicker(mContext) {
            @Override
            public void onConfirm(String result) {
                city.setText(result);
            }
        }.show(rootView, true);
    }
}
