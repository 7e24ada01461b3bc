/*
 * Runs the assessment hub screen: a banner carousel, a list of honoured teachers fetched from the
 * server, and tiles for practice, self-test, rated exam and a chat with the planning teacher. The
 * base class calls findByIdAndSetListener first, which wires the views. It then calls init, which
 * binds the banner, starts the honour-list request and then the banner request. Server replies
 * come back through callbacks: one sets the list adapter, one starts the banner, and banner taps
 * report a click before opening a web page. The practice, self-test and exam tiles go through
 * UserUtil.checkLogin, and the exam tile first asks the server whether the user may sit the exam.
 */
package com.obdero.ebk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.obdero.ebk.adapter.MyRecyclerView2Adapter;
import com.obdero.ebk.entity.BannerBean;
import com.obdero.ebk.entity.HonorTeacher;
import com.obdero.ebk.entity.IsAllowBoolean;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.utils.UserUtil;
import com.obdero.ebk.view.LoadingView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AppraiseActivity extends AppraiseBaseActivity implements View.OnClickListener {

    private ImageView mBack;//返回
    private LinearLayout practise;//练习
    private LinearLayout self_appraise;//自测
    private LinearLayout exam;//测评
    private LinearLayout more;//查看更多
    private RecyclerView mRecyclerView2;
    private ArrayList<HonorTeacher> mTeachers1;
    /**
     * Filled from the honour-list reply in loadData and handed to the list adapter; each reply
     * replaces it with a new list.
     */
    private ArrayList<HonorTeacher> mTeachers2;
    private TextView f_main_course_item0;
    private SharedPreferences mSharedPreferences;
    /**
     * Read from the "longs" preferences in init; it is an empty string when no id is stored, and
     * checkExam sends it unchanged.
     */
    private String userId;
    private String grade;

    /**
     * Assigned by the generated view binding when ButterKnife.bind runs in init; it is null before
     * that and after unbind.
     */
    @BindView(R.id.banner)
    Banner mBanner;
    private List<View> mViewList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    int setContentView() {
        return R.layout.activity_appraise;
    }

    @Override
    void init() {
        // Must run before loadBanner, which calls methods on mBanner.
        ButterKnife.bind(this);

        f_main_course_item0 = ((TextView) findViewById(R.id.f_main_course_item0));
        f_main_course_item0.setOnClickListener(this);
        loadData();
        //获取用户ID
        mSharedPreferences = BaseUtils.getInstance().getSpInstance(this, "longs");
        userId = mSharedPreferences.getString("userid", "");

        mTeachers1 = new ArrayList<>();
        HonorTeacher honorTeacher = new HonorTeacher();
        honorTeacher.setName("学习规划老师");
        mTeachers1.add(honorTeacher);
        // mRecyclerView2 is already assigned here because the base class calls
        // findByIdAndSetListener before init; the adapter itself is set later, when loadData's
        // reply arrives.
        mRecyclerView2.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView2.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        loadBanner();
    }

    /**
     * Requests the banners for show position 1. When the reply array is non-empty, each image URL
     * goes to the banner in reply order, and the parsed beans are kept in list so that a tapped
     * position maps back to its bean. An empty array leaves the banner unstarted.
     */
    private void loadBanner() {
        final List<BannerBean> list = new ArrayList<>();
        Post.with(mContext)
                .url("http://app-server.example:8100/rest/bannerApi/get")
                .put("showPosition", "1")
                .go(jsonElement -> {
                    // Gson's getAsJsonArray throws if the reply element is not a JSON array.
                    JsonArray array = jsonElement.getAsJsonArray();
                    if (array.size() > 0) {
                        List<Object> images = new ArrayList<>();
                        for (int i = 0; i < array.size(); i++) {
                            BannerBean bannerBean = new Gson().fromJson(array.get(i), BannerBean.class);
                            Log.d("aaaaaaaaaaa", "loadBanner: " + bannerBean.toString());
                            list.add(bannerBean);
                            images.add(bannerBean.getImageUrl());
                        }
                        mBanner.setImages(images).setImageLoader(new ImageLoader() {
                            @Override
                            public void displayImage(Context context, Object path, ImageView imageView) {
                                // Glide loads each path, center-cropped, into the image view the
                                // banner supplies.
                                Glide.with(mContext).load(path).centerCrop().into(imageView);
                            }
                        }).setOnBannerListener((position) -> {
                            // list and images were filled in the same order, so tapping position 2
                            // reports the id of the third bean; the url argument is passed as an
                            // empty string.
                            addBannerClick(list.get(position).getId() + "", "");
                        }).start();
                    }
                });
    }

    /**
     * Posts the banner id to the click counter, parses the reply as a banner entity and opens
     * WebViewActivity, passing that entity's description as "content" and its title as "title".
     */
    public void addBannerClick(String id, String url) {
        Post.with(mContext)
                .url("http://app-server.example:8100/rest/bannerApi/clickNum")
                .put("id", id)
                .go(jsonElement -> {
                    com.obdero.ebk.entity.Banner info = new Gson().fromJson(jsonElement.toString(), com.obdero.ebk.entity.Banner.class);
                    mContext.startActivity(new Intent(mContext, WebViewActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("content", info.getDescription())
                            .putExtra("title", info.getTitle()));
                });
    }

    @Override
    public void findByIdAndSetListener() {
        mBack = (ImageView) findViewById(R.id.iv_back);
        practise = (LinearLayout) findViewById(R.id.f_appraise_layout_prictise);
        self_appraise = (LinearLayout) findViewById(R.id.f_appraise_layout_self);
        exam = (LinearLayout) findViewById(R.id.f_appraise_layout_exam);
        more = (LinearLayout) findViewById(R.id.more);
        mRecyclerView2 = (RecyclerView) findViewById(R.id.list_view_2);
        mBack.setOnClickListener(this);
        more.setOnClickListener(this);
        practise.setOnClickListener(this);
        self_appraise.setOnClickListener(this);
        exam.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.more:
                //查看更多
                startActivity(new Intent(mContext, ListViewActivity.class));
                break;
            case R.id.f_appraise_layout_prictise:
                //练习
                UserUtil.checkLogin(this, () -> startActivity(PracticeActivity.newInstance(mContext)));
                break;
            case R.id.f_appraise_layout_self:
                //自测
                UserUtil.checkLogin(this, () -> startActivity(ExamActivity.newInstance(mContext, 2, 0)));
                break;
            case R.id.f_appraise_layout_exam:
                //测评
                UserUtil.checkLogin(this, () -> checkExam());
                break;
            case R.id.f_main_course_item0:
                // A new loading view is shown and passed to showClientChatView together with the
                // planning-teacher label.
                LoadingView mLoadingView = new LoadingView(this);
                mLoadingView.show();
                BaseUtils.getInstance().showClientChatView(mContext, "学习规划老师", mLoadingView);
                break;
        }
    }

    /*--获取评级考试资格接口 请求地址  --*/


    private void checkExam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        OkHttpUtils
                .post()
                .url("http://app-server.example:8100/rest/examApi/exam/isAllow")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("aaa", "onError" + e.getMessage());
                        ToastUtil.showMsgShort(mContext, "网络连接失败,请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                        boolean success = netResultBean.isSuccess();
                        String message = netResultBean.getMessage();
                        if (success) {
                            JsonElement data = netResultBean.getData();
                            Log.d("aaaa", "获取考试资格: " + data.toString());
                            IsAllowBoolean iab = new Gson().fromJson(data, IsAllowBoolean.class);
                            if (!iab.isAllow()) {
                                String reason = iab.getReason();
                                // This is an exact string comparison; any change in the server's
                                // wording sends the user to the generic refusal toast instead of
                                // MyGradeActivity.
                                if (reason.equals("您已经通过该等级的理论考试")) {
                                    startActivity(new Intent(mContext, MyGradeActivity.class));
                                } else {
                                    showToastShort("您暂无评级考试的资格!");
                                }
                            } else {
                                startActivity(new Intent(mContext, Exam2Activity.class));
                            }
                        } else {
                            ToastUtil.showMsgShort(mContext, message);
                        }
                    }
                });
    }


    /**
     * Requests page 1 with 10 records per page and installs a new adapter built from parseJson's
     * result. Errors are ignored, so the list keeps no adapter after a failure.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("currentPage", "1");
        params.put("pageSize", "10");
        OkHttpUtils.post()
                .url("http://app-server.example:8100/rest/examApi/exercise/gradeHonor")
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mTeachers2 = parseJson(response);
                        mRecyclerView2.setAdapter(new MyRecyclerView2Adapter(mTeachers2, mContext));
                    }
                });
    }

    /**
     * Unwraps the server envelope into HonorTeacher objects. It returns an empty list when success
     * is false or data holds no items, so the adapter never receives null from here.
     */
    private ArrayList<HonorTeacher> parseJson(String response) {
        ArrayList<HonorTeacher> arr = new ArrayList<>();
        NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
        boolean success = netResultBean.isSuccess();
        String message = netResultBean.getMessage();
        if (success) {
            JsonElement data = netResultBean.getData();
            // getAsJsonArray throws if data is not a JSON array.
            JsonArray array = data.getAsJsonArray();
            if (array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    HonorTeacher honorTeacher = new Gson().fromJson(array.get(i), HonorTeacher.class);
                    arr.add(honorTeacher);
                }
            }
        }
        return arr;
    }
}
