/*
 * Edits one field of the signed-in user's profile, chosen by the FLTYPE extra: free text (0), sex
 * (1) or a province·city·county address (2), with the TITLENAME extra picking which form parameter
 * submit sends. initFindById shows the matching panel and seeds it from the CONTENT extra. The
 * title-bar right button runs check and then submit, or submit directly for addresses. On success
 * submit rewrites the cached profile in the "longs" preferences, sets RESULT_OK and finishes. The
 * address panel opens a three-wheel picker overlay built by dialogm, whose listeners keep cityTxt
 * current until its confirm button copies it into the label.
 */
package com.obdero.ebk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.AbstractWheelTextAdapter;
import com.obdero.ebk.adapter.ArrayWheelAdapter;
import com.obdero.ebk.entity.AddressData;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.entity.UserData;
import com.obdero.ebk.listener.OnWheelChangedListener;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.view.LoadingView;
import com.obdero.ebk.view.WheelView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class EditUserInfoActivity extends BaseActivity {
    private EditText et_userinfo_text;
    private String userinfo;
    /**
     * Sex value that submit sends; onClick sets it to 1 for the man icon and 0 for the woman icon.
     */
    private int changeSex;
    /**
     * Sex value the screen opened with; check compares it with changeSex to tell whether the user
     * picked anything.
     */
    private int sex;
    private ImageView img_userinfo_del;
    private ImageView img_man;
    private ImageView img_woman;
    private LinearLayout ll_userinfo_text;
    private LinearLayout ll_userinfo_sex;
    private FrameLayout register_choice;
    private LinearLayout ll_userinfo_address;
    private TextView tv_userinfo_city;
    /**
     * Address text assembled by the picker wheels; it stays empty until a wheel listener runs, so
     * confirming before that clears the label.
     */
    private String cityTxt="";
    private LoadingView loadingView;
    /**
     * Assigned in submit and read again in the response callback, which runs afterwards.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Drives the switch in submit, so it must match one of the listed titles for any field to be
     * sent; a null title would make that switch throw.
     */
    private String title;

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_edit_userinfo;
    }

    @Override
    protected void initFindById() {
        title = getIntent().getStringExtra("TITLENAME");
        setLeftAndRightVisible(true,true,title);
        setRightMsgBtnVisiable(false);
        setRightBtn(0,"完成");
        showRightBtn();
        setRightColor(R.color.white);
        setLeftBtn(R.drawable.ic_back_write,"");
        rl_base_title.setBackgroundResource(R.color.mainColor);
        status_view.setBackgroundResource(R.color.mainColor);
        settitleColor(R.color.white);

        loadingView = new LoadingView(this);
        ll_userinfo_text = (LinearLayout) findViewById(R.id.ll_userinfo_text);
        ll_userinfo_sex= (LinearLayout) findViewById(R.id.ll_userinfo_sex);
        et_userinfo_text = (EditText) findViewById(R.id.et_userinfo_text);
        img_userinfo_del = (ImageView) findViewById(R.id.img_userinfo_del);
        img_man = (ImageView) findViewById(R.id.img_man);
        img_woman = (ImageView) findViewById(R.id.img_woman);
        register_choice = (FrameLayout) findViewById(R.id.register_choice);
        ll_userinfo_address = (LinearLayout) findViewById(R.id.ll_userinfo_address);
        tv_userinfo_city = (TextView) findViewById(R.id.tv_userinfo_city);
        // Stored in the package-private field type, which the right-button callback reads later to
        // skip check for addresses.
        type = getIntent().getIntExtra("FLTYPE",0);
        if(type==0){
            ll_userinfo_text.setVisibility(View.VISIBLE);
            ll_userinfo_sex.setVisibility(View.GONE);
            ll_userinfo_address.setVisibility(View.GONE);
            et_userinfo_text.setText(getIntent().getStringExtra("CONTENT"));
        }else if(type==1){
            ll_userinfo_sex.setVisibility(View.VISIBLE);
            ll_userinfo_text.setVisibility(View.GONE);
            ll_userinfo_address.setVisibility(View.GONE);
            // CONTENT must be present here, since a missing extra makes equals throw. "1" checks
            // the man icon; every other value shows the woman icon checked.
            if(getIntent().getStringExtra("CONTENT").equals("1")){
                sex = 1;
                changeSex = sex;
                img_man.setImageResource(R.drawable.ic_check_hover);
                img_woman.setImageResource(R.drawable.ic_check);
            }else if(getIntent().getStringExtra("CONTENT").equals("2")){
                sex = 2;
                changeSex = 0;
                img_woman.setImageResource(R.drawable.ic_check_hover);
                img_man.setImageResource(R.drawable.ic_check);
            }else{
                sex = 0;
                changeSex = sex;
                img_woman.setImageResource(R.drawable.ic_check_hover);
                img_man.setImageResource(R.drawable.ic_check);
            }
        }else if(type==2){
            ll_userinfo_address.setVisibility(View.VISIBLE);
            ll_userinfo_sex.setVisibility(View.GONE);
            ll_userinfo_text.setVisibility(View.GONE);
            tv_userinfo_city.setText(getIntent().getStringExtra("CONTENT"));
        }
        // The filter covers every edit to the text field, pastes included.
        et_userinfo_text.setFilters(new InputFilter[]{emojiFilter});
    }

    /**
     * Rejects an insertion if any of its characters falls in the listed ranges. Returning "" drops
     * the whole inserted chunk, while null keeps it unchanged; pasting "ab" followed by one
     * matching character therefore discards all three characters and shows a toast.
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence src, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(src);
            if (emojiMatcher.find()) {
                Toast.makeText(EditUserInfoActivity.this, "不支持输入表情", Toast.LENGTH_SHORT).show();
                return "";
            }
            return null;
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the address picker overlay is shown, a key press only hides it and never reaches
        // super, so the back key closes the picker instead of leaving the screen.
        if(register_choice.getVisibility() == View.VISIBLE){

            register_choice.setVisibility(View.GONE);
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    protected void setViewOnListener() {
        img_userinfo_del.setOnClickListener(this);
        img_man.setOnClickListener(this);
        img_woman.setOnClickListener(this);
        setLeftCallback(new LeftClickCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        setRightCallback(new RightClickCallback() {
            @Override
            public void onRightClick() {
                // Addresses come from the picker and skip check, so userinfo is not refreshed for
                // them; submit reads the address from the label instead.
                if(type==2){
                    submit();
                }else if(check()){
                    submit();
                }
                // Block repeated taps for two seconds
                setRightCallback(null);
                // Handler binds to the looper of the thread running the click callback; this
                // refers to the anonymous callback itself, so the same instance is restored after
                // two seconds and taps in between do nothing.
                new Handler().postDelayed(() -> setRightCallback(this), 2000);
            }
        });
        ll_userinfo_address.setOnClickListener(this);
    }

    /**
     * Builds a form with the stored user id plus one field chosen by title, posts it, and keeps
     * the loading view up until a callback cancels it. Text fields use userinfo, which check must
     * have filled first; sex uses changeSex; the address reads the label text.
     */
    final void submit() {
        loadingView.show();

        // Final so the response callback can check whether a nickname was sent.
        final Map<String,String> map = new HashMap<>();
        sharedPreferences = BaseUtils.getInstance().getSpInstance(base, "longs");
        map.put("id", sharedPreferences.getString("userid", ""));
        switch (title) {
            case "昵称":
                map.put("nickname",userinfo);
                break;
            case "性别":
                map.put("sex",changeSex + "");
                break;
            case "手机号码":
                map.put("phone",userinfo);
                break;
            case "工作单位":
                map.put("company",userinfo);
                break;
            case "地址":
                map.put("city",tv_userinfo_city.getText().toString());
                break;
            default:
                break;
        }

        PostFormBuilder postBuilder = OkHttpUtils.post().url("http://app-server.example:8100/rest/user/update");
        postBuilder.params(map).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("验证码的数据Exception==", e.toString());
                loadingView.cancel();
                ToastUtil.showMsgShort(base, "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("验证码返回的数据response==", response.toString());
                Log.e("验证码返回的数据response", "经过了这里");
                // A response that does not parse into a bean would make the next line throw.
                NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                Log.e("验证码返回的数据response", "netResultBean: " + netResultBean.isSuccess());
                if (netResultBean.isSuccess()) {
                    UserData userData = GsonUtil.parseJsonWithGson(
                            netResultBean.getData().toString(), UserData.class);
                    ToastUtil.showMsgShort(base, netResultBean.getMessage());
                    //解析返回的Data数据
                    SharedPreferences.Editor ed = sharedPreferences.edit();
                    ed.putString("userid", userData.getId() + "");
                    ed.putString("phone", userData.getPhone());
                    ed.putInt("level", userData.getGrade());
                    ed.putString("nickname", userData.getNickname());
                    ed.putLong("ASDAW", userData.getVipTime());
                    ed.putLong("DF", userData.getVipFinishTime());
                    ed.putInt("vip", userData.getIsVip());
                    ed.putInt("sex", userData.getSex());
                    ed.putString("idcard", userData.getIdCard());
                    ed.putString("city", userData.getCity());
                    ed.putString("address", userData.getAddress());
                    ed.putString("company", userData.getCompany());
                    ed.putInt("user_type", userData.getType());
                    ed.commit();
                    loadingView.cancel();
                    // Only a nickname change notifies local receivers registered for changeData.
                    if("昵称".equals(getIntent().getStringExtra("TITLENAME"))){
                        LocalBroadcastManager.getInstance(EditUserInfoActivity.this).sendBroadcast(new Intent("changeData"));
                    }
                    // Callers that opened this screen through start2 receive RESULT_OK on success;
                    // failures leave the screen open.
                    EditUserInfoActivity.this.setResult(Activity.RESULT_OK);
                    EditUserInfoActivity.this.finish();
                } else {
                    // When a nickname was sent and the server message mentions a server error, a
                    // special-character warning replaces it; every other failure shows the server
                    // message as is.
                    if(map.get("nickname")!=null&&netResultBean.getMessage().contains("服务器异常")){
                        loadingView.cancel();
                        Toast.makeText(mContext, "不可输入特殊字符", Toast.LENGTH_SHORT).show();
                    }else{
                        loadingView.cancel();
                        ToastUtil.showMsgShort(base, netResultBean.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Fails only when the trimmed text is empty and the sex choice is unchanged. For a sex edit
     * opened with "1", sex and changeSex are both 1, so tapping nothing fails, while tapping the
     * woman icon sets changeSex to 0 and passes with empty text. For a text edit both stay 0, so
     * an empty field is rejected.
     */
    final boolean check() {

        userinfo = et_userinfo_text.getText().toString().trim();
        if (userinfo.length() == 0&&changeSex==sex) {
            ToastUtil.showMsgShort(this, "请输入修改信息");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_userinfo_del:
                this.et_userinfo_text.setText("");
                break;
            case R.id.img_man:
                changeSex = 1;
                img_man.setImageResource(R.drawable.ic_check_hover);
                img_woman.setImageResource(R.drawable.ic_check);
                break;
            case R.id.img_woman:
                changeSex = 0;
                img_woman.setImageResource(R.drawable.ic_check_hover);
                img_man.setImageResource(R.drawable.ic_check);
                break;
            case R.id.ll_userinfo_address:
                // Each tap inflates and adds a fresh picker view to the overlay container.
                register_choice.addView(dialogm());
                register_choice.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Opens the editor without expecting a result; type selects the FLTYPE panel, titlename picks
     * the submitted field and neirong seeds the panel.
     */
    public static void start(Context context, int type, String titlename, String neirong) {
        Intent intent = new Intent(context, EditUserInfoActivity.class);
        intent.putExtra("FLTYPE", type);
        intent.putExtra("TITLENAME", titlename);
        intent.putExtra("CONTENT", neirong);
        context.startActivity(intent);
    }

    /**
     * Same extras as start, but context must be an Activity, which later gets onActivityResult
     * with request code 0.
     */
    public static void start2(Context context, int type, String titlename, String neirong) {
        Intent intent = new Intent(context, EditUserInfoActivity.class);
        intent.putExtra("FLTYPE", type);
        intent.putExtra("TITLENAME", titlename);
        intent.putExtra("CONTENT", neirong);
        ((Activity)context).startActivityForResult(intent,0);
    }

    int type;




    /**
     * Inflates the cascading picker: the first wheel lists provinces, the second the cities of the
     * chosen province and the third the counties of the chosen city. Each listener rebuilds
     * cityTxt as province·city·county, appending 市 to a city name lacking it and removing a ·未设定
     * segment. Example: province P, city C and county 未设定 give P·C市; with county X the result is
     * P·C市·X.
     */
    public View dialogm() {
        View regiset_contentView = LayoutInflater.from(this).inflate(R.layout.wheelcity_cities_layout, null);

         WheelView country = (WheelView) regiset_contentView.findViewById(R.id.wheelcity_country);
         TextView btn_sure = (TextView) regiset_contentView.findViewById(R.id.wheelcity_sure);
         TextView btn_cancel = (TextView) regiset_contentView.findViewById(R.id.wheelcity_cancel);
        // 设置可见条目数量
        country.setVisibleItems(3);
        country.setViewAdapter(new CountryAdapter(this));
        final String cities[][] = AddressData.CITIES;
        final String ccities[][][] = AddressData.COUNTIES;
         WheelView city = (WheelView) regiset_contentView.findViewById(R.id.wheelcity_city);
        city.setVisibleItems(0);
         WheelView ccity = (WheelView) regiset_contentView.findViewById(R.id.wheelcity_ccity);

        ccity.setVisibleItems(0);

        country.addChangingListener(new OnWheelChangedListener() {

            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Order matters: updateCities resets the city wheel to 0 before updatecCities
                // reads it, so counties load for the first city of the new province.
                updateCities(city, cities, newValue);
                updatecCities(ccity, ccities, newValue, city.getCurrentItem());
                String cityName = AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()];
                if (!cityName.contains("市")){
                    cityName = cityName + "市";
                }
                cityTxt = AddressData.PROVINCES[country.getCurrentItem()] + "·" + cityName + "·"
                        + AddressData.COUNTIES[country.getCurrentItem()][city.getCurrentItem()][ccity
                        .getCurrentItem()];
                if (cityTxt.contains("未设定")){
                    cityTxt = cityTxt.replace("·未设定","");
                }
            }
        });

        city.addChangingListener(new OnWheelChangedListener() {

            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Changing the city keeps the province and reloads counties for the new city,
                // starting at its first entry.
                updatecCities(ccity, ccities, country.getCurrentItem(), newValue);
                String cityName = AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()];
                if (!cityName.contains("市")){
                    cityName = cityName + "市";
                }
                cityTxt = AddressData.PROVINCES[country.getCurrentItem()] + "·" + cityName + "·"
                        + AddressData.COUNTIES[country.getCurrentItem()][city.getCurrentItem()][ccity
                        .getCurrentItem()];
                if (cityTxt.contains("未设定")){
                    cityTxt = cityTxt.replace("·未设定","");
                }
            }
        });

        ccity.addChangingListener(new OnWheelChangedListener() {

            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Only the county changed, so no adapter is rebuilt and the text is just
                // recomposed.
                String cityName = AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()];
                if (!cityName.contains("市")){
                    cityName = cityName + "市";
                }
                cityTxt = AddressData.PROVINCES[country.getCurrentItem()] + "·" + cityName + "·" + AddressData
                        .COUNTIES[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];
                if (cityTxt.contains("未设定")){
                    cityTxt = cityTxt.replace("·未设定","");
                }
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirm copies whatever cityTxt holds into the label, which submit reads later.
                register_choice.setVisibility(View.GONE);
                tv_userinfo_city.setText(cityTxt);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register_choice.setVisibility(View.GONE);
            }
        });
        // Selects index 1 on each wheel before the view is returned.
        country.setCurrentItem(1);
        city.setCurrentItem(1);
        ccity.setCurrentItem(1);
        return regiset_contentView;
    }

    /**
     * Adapter for countries
     */
    public  class CountryAdapter extends AbstractWheelTextAdapter {
        // Countries names
        private String[] countries = AddressData.PROVINCES;

        /**
         * Constructor
         */
        protected CountryAdapter(Context context) {
            // Rows use the country layout and show their text in the country name view.
            super(context, R.layout.wheelcity_country_layout, 0);
            setItemTextResource(R.id.wheelcity_country_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            // Row count is the number of provinces, so wheel indexes line up with the first
            // dimension of the cities and counties tables.
            return countries.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return countries[index];
        }
    }

    /**
     * Updates the city wheel
     */
    private void updateCities(WheelView city, String cities[][], int index) {
        // Replaces the city wheel's adapter with the row of cities for the given province and
        // selects the first.
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, cities[index]);
        adapter.setTextSize(18);
        // 设置界面显示View
        city.setViewAdapter(adapter);
        city.setCurrentItem(0);
    }

    /**
     * Loads counties for province index and city index2 and selects the first; both indexes must
     * lie within the counties table.
     */
    private void updatecCities(WheelView ccity, String ccities[][][], int index, int index2) {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, ccities[index][index2]);
        adapter.setTextSize(18);
        ccity.setViewAdapter(adapter);
        ccity.setCurrentItem(0);
    }
}
