/*
 * Builds a home screen with a banner carousel, a grid of tiles that open course, exam and personal
 * pages, and a list of honoured teachers. onCreateView binds the views, wires click handling and
 * starts two independent network loads. The banner result goes to loadlunbo, and the list result
 * goes through parseJson into the RecyclerView. onClick routes each tile: exam tiles are gated on
 * user type and a login check, and personal tiles on a stored token. The preferences opened in
 * init are shared with checkExam, so init must run before any exam tile can be clicked.
 */
package com.obdero.ebk.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.obdero.ebk.R;
import com.obdero.ebk.activity.CourseNewActivity;
import com.obdero.ebk.activity.Exam2Activity;
import com.obdero.ebk.activity.ExamActivity;
import com.obdero.ebk.activity.LoginActivity;
import com.obdero.ebk.activity.MyCoursesActivity;
import com.obdero.ebk.activity.MyGradeActivity;
import com.obdero.ebk.activity.MyLessonActivity;
import com.obdero.ebk.activity.MyPaperActivity;
import com.obdero.ebk.activity.PracticeActivity;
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 青年教师
 */

public class YoungTFragment extends BaseFragment implements View.OnClickListener{

    private static final String TAG = "YoungTFragment";
    @BindView(R.id.ll_lilun)
    LinearLayout ll_lilun;//理论课程
    @BindView(R.id.ll_shif)
    LinearLayout ll_shif;//实践课程
    @BindView(R.id.ll_public)
    LinearLayout ll_public;//公共课程
    @BindView(R.id.ll_test)
    LinearLayout ll_test;//理论考试
    @BindView(R.id.ll_moni)
    LinearLayout ll_moni;//模拟/实践考试
    @BindView(R.id.ll_pinj)
    LinearLayout ll_pinj;//评级考试
    @BindView(R.id.ll_my_courses)
    LinearLayout ll_my_courses;//我的课程
    @BindView(R.id.ll_my_lesson)
    LinearLayout ll_my_lesson;//我的课堂
    @BindView(R.id.ll_my_training)
    LinearLayout ll_my_training;//我的训练
    @BindView(R.id.ll_my_grade)
    LinearLayout ll_my_grade;//我的成绩
    @BindView(R.id.ll_my_paper)
    LinearLayout ll_my_paper;//试卷答疑
    @BindView(R.id.cb_lb)
    ConvenientBanner cb_lb;
    @BindView(R.id.f_main_course_item0)
    TextView f_main_course_item0;
    @BindView(R.id.ll_oversea)
    LinearLayout ll_oversea;
    /**
     * Preferences file "longs", opened once in init and read again by checkExam.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Cached in init, but checkExam rewrites it from preferences before each use.
     */
    private String userId;
    @BindView(R.id.list_view_2)
    RecyclerView list_view_2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout params are not resolved against
        // container.
        View view = View.inflate(mContext, R.layout.activity_youngt, null);
        // Binding must come first, because init and both load callbacks touch the bound fields,
        // and those fields are null until this call.
        ButterKnife.bind(this,view);
        // convenientBanner is not declared in this class, so it comes from the superclass; it is
        // pointed at this layout's banner before the banner request starts.
        convenientBanner = cb_lb;
        init();
        // The banner request and the honour-list request are independent and may complete in
        // either order.
        loadLbData();
        loadData();
        return view;
    }

    /**
     * 加载轮播图
     */
    private void loadLbData() {
        // Requests banners for showPosition 4 and expects the response element to be a JSON array,
        // with one BannerBean per element.
        Post.with(mContext)
                .put("showPosition","4")
                .url("http://edu-server.example:8100/rest/bannerApi/get")
                .go(new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement jsonElement) {
                        JsonArray jsonArray = jsonElement.getAsJsonArray();
                        Log.d(TAG, "getJsonElement: "+jsonArray.toString());
                        // An empty array leaves the banner untouched; with three elements, for
                        // example, three BannerBeans are built in array order and passed on
                        // together in one list.
                        if (jsonArray.size()>=1){
                            List<BannerBean> urlList = new ArrayList<BannerBean>();
                            for (int i = 0; i<jsonArray.size(); i++){
                                BannerBean b = new Gson().fromJson(jsonArray.get(i),BannerBean.class);
                                urlList.add(b);
                            }
                            loadlunbo(urlList);
                        }
                    }
                });
    }

    /**
     * Routes all thirteen clickable views to this fragment's onClick and loads the stored user id,
     * where a missing id becomes an empty string.
     */
    private void init() {
        ll_lilun.setOnClickListener(this);
        ll_shif.setOnClickListener(this);
        ll_public.setOnClickListener(this);
        ll_test.setOnClickListener(this);
        ll_moni.setOnClickListener(this);
        ll_pinj.setOnClickListener(this);
        f_main_course_item0.setOnClickListener(this);
        ll_my_courses.setOnClickListener(this);
        ll_my_lesson.setOnClickListener(this);
        ll_my_training.setOnClickListener(this);
        ll_my_grade.setOnClickListener(this);
        ll_my_paper.setOnClickListener(this);
        ll_oversea.setOnClickListener(this);
        // Must be set here, before any click, because checkExam reads from it without a null
        // check.
        mSharedPreferences = BaseUtils.getInstance().getSpInstance(mContext, "longs");
        userId = mSharedPreferences.getString("userid", "");

    }

    /**
     * Fetches the first page of the honour list, up to ten entries, and shows it in list_view_2.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", "1");
        params.put("pageSize", "10");
        OkHttpUtils.post()
                .url("http://edu-server.example:8100/rest/examApi/exercise/gradeHonor")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // parseJson returns an empty list on a failed result, so the adapter is
                        // still attached and the list simply shows no rows.
                        ArrayList<HonorTeacher> list = parseJson(response);
                        Log.i("获得数据", list.toString());
                        // Layout manager, divider and adapter are attached only once the response
                        // arrives, not when the view is created.
                        list_view_2.setLayoutManager(new LinearLayoutManager(mContext));
                        list_view_2.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
                        list_view_2.setAdapter(new MyRecyclerView2Adapter(list, mContext));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    /**
     * Unwraps the common result envelope. The data member is read as an array only when the
     * success flag is true, and each element is then mapped to a HonorTeacher in order. Any other
     * case yields an empty list, never null.
     */
    private ArrayList<HonorTeacher> parseJson(String response) {
        ArrayList<HonorTeacher> list = new ArrayList<>();
        NetResultBean data = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
        boolean isSuccess = data.isSuccess();
        String msg = data.getMessage();
        if (isSuccess) {
            JsonArray jsonArray = data.getData().getAsJsonArray();
            if (jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    HonorTeacher h = new Gson().fromJson(jsonArray.get(i), HonorTeacher.class);
                    list.add(h);
                }
            }
        }
        return list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Dispatches tile taps by view id. User type is read once per tap. The three exam tiles
     * require type 3 or 4 and then go through UserUtil.checkLogin, while the five personal tiles
     * need only a non-empty token and otherwise open the login screen.
     */
    @Override
    public void onClick(View v) {
        int userType = BaseUtils.getInstance().getUserType();
        switch (v.getId()){
            case R.id.f_main_course_item0:
                // The loading view is shown here and then handed to showClientChatView, together
                // with the fixed role label.
                LoadingView loadingView = new LoadingView(getActivity());
                loadingView.show();
                BaseUtils.getInstance().showClientChatView(mContext,"学习规划老师",loadingView);

                break;
            // The four course tiles all open CourseNewActivity and differ only in the "type"
            // extra: one, four, two or three.
            case R.id.ll_lilun:
                Intent in1 = new Intent(mContext,CourseNewActivity.class);
                in1.putExtra("type","one");
                startActivity(in1);
                break;
            case R.id.ll_shif:
                Intent in2 = new Intent(mContext,CourseNewActivity.class);
                in2.putExtra("type","four");
                startActivity(in2);
                break;
            case R.id.ll_public:
                Intent in3 = new Intent(mContext,CourseNewActivity.class);
                in3.putExtra("type","two");
                startActivity(in3);
                break;
            case R.id.ll_oversea:
                Intent in4 = new Intent(mContext,CourseNewActivity.class);
                in4.putExtra("type","three");
                startActivity(in4);
                break;
            case R.id.ll_test:
                if (userType == 3 || userType == 4) {
                    // The launch is passed as a callback to UserUtil.checkLogin instead of running
                    // here directly.
                    UserUtil.checkLogin(mContext,()-> startActivity(PracticeActivity.newInstance(mContext)));
                } else {
                    ToastUtil.showMsgShort(getActivity(), "无权限");
                }
                break;
            case R.id.ll_moni:
                if (userType==3 || userType == 4) {
                    UserUtil.checkLogin(mContext,()-> startActivity(ExamActivity.newInstance(mContext,2,0)));
                } else {
                    ToastUtil.showMsgShort(getActivity(), "无权限");
                }

                break;
            case R.id.ll_pinj:
                if (userType == 3 || userType == 4) {
                    // The rating tile adds a server-side eligibility check through checkExam
                    // before any screen opens.
                    UserUtil.checkLogin(mContext,()->checkExam());//检查评级考试权限
                } else {
                    ToastUtil.showMsgShort(getActivity(), "无权限");
                }

                break;

            case R.id.ll_my_courses:
                // Personal pages use the local token check rather than UserUtil.checkLogin; a
                // logged-out tap opens LoginActivity with 0.
                if (islogin()) {
                Intent intent = new Intent(getActivity(), MyCoursesActivity.class);
                startActivity(intent);
            } else {
                LoginActivity.start(mContext, 0);
            }
                break;

            case R.id.ll_my_lesson:
                if (islogin()) {
                Intent intent = new Intent(getActivity(), MyLessonActivity.class);
                startActivity(intent);
            } else {
                LoginActivity.start(mContext, 0);
            }
                break;
            case R.id.ll_my_grade:
                if (islogin()) {
                Intent intent = new Intent(getActivity(), MyGradeActivity.class);
                startActivity(intent);
                } else {
                    LoginActivity.start(mContext, 0);
                }
                break;
            case R.id.ll_my_training:
                if (islogin()) {
                Intent intent = new Intent(getActivity(), PracticeActivity.class);
                startActivity(intent);
                } else {
                    LoginActivity.start(mContext, 0);
                }
                break;
            case R.id.ll_my_paper:
                if (islogin()) {
                    Intent intent = new Intent(getActivity(), MyPaperActivity.class);
                    startActivity(intent);
                } else {
                    LoginActivity.start(mContext, 0);
                }
                break;


        }
    }

    /**
     * Logged in means only that the stored token is not the empty string; any other token value
     * counts as logged in.
     */
    public boolean islogin() {
        String token = BaseUtils.getInstance().getToken(getContext());
        boolean islogin = false;
        if (!token.equals("")) {
            islogin = true;
        }
        return islogin;
    }

    /**
     * Asks the server whether the current user may take the rating exam and routes by the answer.
     * A failed envelope shows the server message and an allowed answer opens Exam2Activity. A
     * refusal opens MyGradeActivity for one fixed reason text and shows a toast for any other
     * reason.
     */
    private void checkExam() {
        Map<String, String> params = new HashMap<>();
        // Rereads the id instead of using the value cached by init, so a value stored after init
        // is picked up.
        userId = mSharedPreferences.getString("userid", "");
        params.put("userId", userId);
        OkHttpUtils.post().url("http://edu-server.example:8100/rest/examApi/exam/isAllow").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d("aaa", "onError" + e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                NetResultBean data = GsonUtil.parseJsonWithGson(s.toString(), NetResultBean.class);
                boolean isSuccess = data.isSuccess();
                String msg = data.getMessage();
                if (isSuccess) {
                    // The payload is deserialized whole as one IsAllowBoolean object.
                    JsonElement json = data.getData();

                    Log.d("aaaa", "获取考试资格: " + json.toString());
                    IsAllowBoolean iab = new Gson().fromJson(json, IsAllowBoolean.class);
                    if (!iab.isAllow()) {
                        // The null check comes first because equals is called on the reason; only
                        // this exact reason text sends the user to their grades instead of the
                        // refusal toast.
                        if (iab.getReason() != null && iab.getReason().equals("您已经通过该等级的理论考试")) {
                            Intent intent = new Intent(mContext, MyGradeActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(mContext, "您暂无评级考试的资格", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        startActivity(new Intent(mContext, Exam2Activity.class));
                    }
                } else {
                    ToastUtil.showMsgShort(mContext, msg);
                }

            }
        });
    }
}
