/*
 * Shows the family–school interaction screen: a teacher list, a paged grid of classmates, a paged
 * class picker for role 3 or 4 users, and a share or register prompt for other visitors. init
 * picks the layout from the login state, calls the interaction endpoint when a token exists, and
 * fills the views from the parsed response through setUi. A click on a class in the picker sets
 * classesInfo, re-colours every class page and calls loadClassesData, which replaces the teacher
 * and student lists. The server's parenttype, the user role and isVip together decide which
 * sections show and whose work a tap may open. A MessageEventBus event of type 1 reruns init, so
 * the screen reloads after a login.
 */
package com.obdero.ebk.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdero.ebk.R;
import com.obdero.ebk.activity.LoginActivity;
import com.obdero.ebk.activity.WorksperforActivity;
import com.obdero.ebk.entity.ContentlbBean;
import com.obdero.ebk.entity.JxConnectBean;
import com.obdero.ebk.entity.StudentBean;
import com.obdero.ebk.entity.busbean.MessageEventBus;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.CommentViewHolder;
import com.obdero.ebk.utils.ToastUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dolphin.tools.util.DensityUtil;
import dolphin.tools.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sharesdk.onekeyshare.OnekeyShare;
import sharesdk.onekeyshare.ShareContentCustomizeCallback;

public class ConnectFragment extends BaseFragment {


    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_bbname)
    TextView tv_bbname;
    @BindView(R.id.cb)
    ConvenientBanner cb;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.cb_grade)
    ConvenientBanner cb_grade;


    //年级
    @BindView(R.id.ll_grade)
    LinearLayout ll_grade;
    /**
     * Reads the "longs" preference file, from which the request methods take the userid.
     */
    private SharedPreferences sp;
    /**
     * The class the screen is showing now: set from the server response and by a tap in the class
     * picker, then read for the classmate heading and the picker highlight.
     */
    private JxConnectBean.DataBean.ClassesBean classesInfo;
    /**
     * Holds -1 until a response carries a baby, so the work link does nothing before that.
     */
    private int babyid = -1;
    private String babyName;
    private Gson gson;
    private List<JxConnectBean.DataBean.TeachersBean> teachersList;
    /**
     * Holds one adapter for each class page bound so far, so a tap on one page can refresh the
     * highlight on all pages.
     */
    private final List<BaseAdapter> classesAdapters = new ArrayList<>();


    @BindView(R.id.tv_child_classmate)
    TextView tv_child_classmate;

    private List<JxConnectBean.DataBean.StudentsBean> studentList;

    @BindView(R.id.tv_child_teacher)
    TextView tv_child_teacher;

    @BindView(R.id.tv_child_school)
    TextView tv_child_school;

    @BindView(R.id.f_main_course_item0)
    TextView work;

    @BindView(R.id.bt_regist)
    Button bt_regist;

    @BindView(R.id.bt_share)
    Button bt_share;


    //不同身份显示不同布局
    @BindView(R.id.ll_teacher)
    LinearLayout ll_teacher;
    @BindView(R.id.ll_my_child)
    LinearLayout ll_my_child;
    @BindView(R.id.ll_child_school)
    LinearLayout ll_child_school;
    @BindView(R.id.ll_child_classmate)
    LinearLayout ll_child_classmate;

    @BindView(R.id.cb_lb)
    ConvenientBanner cb_lb; //公告栏  首页轮播图及会员公告栏


    //不同的登录状态  来显示不同的页面
    @BindView(R.id.ll_yeslog)
    LinearLayout ll_yeslog; //登陆后显示
    @BindView(R.id.ll_nolog)
    LinearLayout ll_nolog; //未登录显示的页面
    @BindView(R.id.ll_share)
    LinearLayout ll_share;//分享是游客可见
    @BindView(R.id.ll_register)
    LinearLayout ll_register; //注册按钮显示


    /**
     * Stays 0 until loadData reads it from the response; while it is 0, a user who is not role 3
     * or 4 sees the logged-out layout.
     */
    private int parenttype = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, so the root view gets default layout params instead of the
        // container's.
        View view = View.inflate(mContext, R.layout.connecfragment, null);
        ButterKnife.bind(this, view);
        // Gives the notice banner to the field inherited from BaseFragment.
        convenientBanner = cb_lb;
        gson = new Gson();
        init();
        // A retained fragment can have its view rebuilt, and register would throw for a subscriber
        // that is already registered, so it is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle mbundle) {
        super.onViewCreated(view, mbundle);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the guarded register in onCreateView: registration lives until onDestroy, not
        // until the view is destroyed.
        if (EventBus.getDefault().isRegistered(this)) { // 解注册
            EventBus.getDefault().unregister(this);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEventBus mEvent) {

        // Runs the whole of init again, so the listeners are set anew and the data is fetched
        // again.
        if (mEvent.getType() == 1) {  //重新请求数据
            init();
        }

    }


    private void init() {
        // Runs before any response arrives, with the parenttype from the last load, and loadData's
        // callback runs it again once the new parenttype is known.
        updateViewVisible();
        if (isLogin()) {
            loadData();
        }


        // The notice request is sent whether or not the user is logged in.
        loadLbData();
        work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // babyid is set only when a successful response carries a baby, so until then the
                // tap is ignored.
                if (babyid <= 0) {

                } else {
                    Intent intent = new Intent(mContext, WorksperforActivity.class);
                    intent.putExtra("babyid", babyid);
                    intent.putExtra("babyname", babyName);
                    startActivity(intent);
                }
            }
        });

        bt_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the login screen; the meaning of the 1 is up to LoginActivity.
                LoginActivity.start(getContext(), 1);
            }
        });
        bt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    //根据登录状态和用户类型 更新View的显示状态
    private void updateViewVisible() {
        // There are three layouts. With no token, the logged-out page shows with the register
        // button. With a token and either parenttype 1 or role 3 or 4, the logged-in page shows.
        // Any other logged-in user gets the logged-out page with the share button instead.
        if (isLogin()) {
            int role = BaseUtils.getInstance().getUserType();
            if (parenttype == 1 ||
                    role == 3 || role == 4) {  //显示登陆后的页面
                ll_yeslog.setVisibility(View.VISIBLE);
                ll_nolog.setVisibility(View.GONE);
                ll_share.setVisibility(View.GONE);

                //如果是老师的话
                if (role == 3 || role == 4) {
                    ll_grade.setVisibility(View.VISIBLE);
                    tv_child_teacher.setText("班级老师");
                    tv_child_school.setText("我的学校");
                } else {
                    ll_grade.setVisibility(View.GONE);
                    tv_child_teacher.setText("娃的老师");
                    tv_child_school.setText("娃的学校");

                }
            } else {   //显示未登陆页面
                ll_yeslog.setVisibility(View.GONE);
                ll_nolog.setVisibility(View.VISIBLE);
                ll_share.setVisibility(View.VISIBLE);
            }
            ll_register.setVisibility(View.GONE);
        } else {
            ll_yeslog.setVisibility(View.GONE);
            ll_share.setVisibility(View.GONE);
            ll_nolog.setVisibility(View.VISIBLE);
            ll_register.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Called only for users with parenttype 1 or role 3 or 4. It expects getData() and getScholl()
     * to be non-null, because a null throws into loadData's catch and leaves the rest of the
     * screen unfilled.
     */
    private void setUi(JxConnectBean bean) {


        //家长 或者 老师
        //登陆之后 如果是家长 需要显示我的宝贝
        if (bean.getData().getBaby() != null
                && parenttype == 1) {
            ll_my_child.setVisibility(View.VISIBLE);
            JxConnectBean.DataBean.BabyBean baby = bean.getData().getBaby();
            Glide.with(mContext).load(baby.getHeadurl()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_head);
            tv_bbname.setText("" + baby.getName());
        } else {
            ll_my_child.setVisibility(View.GONE);
        }


        updateTeacherList(bean.getData().getTeachers());


        tv_content.setText("" + bean.getData().getScholl().getContent());
        // Must be set before updateStudentList, which reads the class title from classesInfo for
        // its heading.
        classesInfo = bean.getData().getClasses();
        if (bean.getData().getClassesLists() != null) {
            // Six classes per page; for example, 8 classes give two pages, of 6 and of 2.
            List<List<JxConnectBean.DataBean.ClassesBean>> classesBeanType = mysubList(bean.getData().getClassesLists(), 6);
            // Each ClassesPagerHolderView adds its adapter when its page is bound, so the old
            // adapters are dropped before new pages are built.
            classesAdapters.clear();
            //年级
            cb_grade.setPages(
                    new CBViewHolderCreator() {
                        @Override
                        public Holder createHolder() {
                            return new ClassesPagerHolderView();
                        }


                    }, classesBeanType)
                    .setViewpagerLarm(DensityUtil.dip2px(mContext, 90))
                    .setPageIndicator(new int[]{R.drawable.ic_page_indicator_type, R.drawable.ic_page_indicator_focused})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setPointViewVisible(true)
                    .setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {

                        }
                    }).setCanLoop(false);

        }

        updateStudentList(bean.getData().getStudents());
    }

    /**
     * For role 3 or 4 or parenttype 1 it needs classesInfo to be non-null. Any other user keeps
     * the heading text already shown.
     */
    private void updateStudentList(final List<JxConnectBean.DataBean.StudentsBean> list_students) {


        int role = BaseUtils.getInstance().getUserType();
        String content = tv_child_classmate.getText().toString();
        if (role == 3 || role == 4) {
            content = "班级同学（" + classesInfo.getTitle() + " / " + list_students.size() + "人）";
        } else {
            if (parenttype == 1) {
                content = "娃的同学（" + classesInfo.getTitle() + " / " + list_students.size() + "人）";
            }
        }

        tv_child_classmate.setText(content);

        // Twelve students per page in a six-column grid, so each page holds up to two rows; 25
        // students give pages of 12, 12 and 1.
        List<List<JxConnectBean.DataBean.StudentsBean>> studentsBeenType = mysubList(list_students, 12);
        cb.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder() {
                        return new PagerTypeHolderView();
                    }


                }, studentsBeenType)
                .setViewpagerLarm(DensityUtil.dip2px(mContext, 180))
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator_type, R.drawable.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setPointViewVisible(true)
                .setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                    }
                }).setCanLoop(false);

    }

    /**
     * A new adapter is built on each call, so the list is replaced rather than merged; both setUi
     * and loadClassesData use this.
     */
    private void updateTeacherList(List<JxConnectBean.DataBean.TeachersBean> list_teaches) {
        //老师列表
        TeacherAdapter teacherAdapter = new TeacherAdapter(list_teaches);
        // Fires for the tv_phone view registered in convert, and opens the dialer with that
        // teacher's phone number.
        teacherAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                JxConnectBean.DataBean.TeachersBean teachersBean = (JxConnectBean.DataBean.TeachersBean) adapter.getData().get(position);
                diallPhone(teachersBean.getPhone());
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rcv.setLayoutManager(linearLayoutManager);
        // With isFirstOnly(true) the adapter animates an item only the first time it appears.
        teacherAdapter.isFirstOnly(true);
        teacherAdapter.setNotDoAnimationCount(0);
        rcv.setAdapter(teacherAdapter);
    }

    /*
    * 教学互动数据请求
    * */

    private void loadData() {
        // A missing userid is sent as an empty string and is not checked.
        sp = BaseUtils.getInstance().getSpInstance(mContext, "longs");
        Map<String, String> params = new HashMap<>();
        params.put("userid", sp.getString("userid", ""));
        OkHttpUtils.post()
                .url("http://app-server.example:8100/rest/interactionApi/interaction")

                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JxConnectBean bean = gson.fromJson(response, JxConnectBean.class);
                            boolean success = bean.isSuccess();
                            if (bean.getData() != null) {
                                // parenttype is read even when success is false, so the layout
                                // below can still change on a failed result.
                                parenttype = bean.getData().getParenttype();
                            }

                            if (success) {
                                int role = BaseUtils.getInstance().getUserType();
                                // setUi runs only for users who get the logged-in layout; any
                                // other user keeps babyid, and the lists stay empty.
                                if (parenttype == 1 || role == 3 || role == 4) {//只有孩子的家长及老师 会显示
                                    setUi(bean);
                                }

                                if (bean.getData().getBaby() != null) {
                                    babyid = bean.getData().getBaby().getId();
                                    babyName = bean.getData().getBaby().getName();
                                }

                            }

                            // Runs on success, on failure and in the catch block, so the layout
                            // always matches the parenttype just read.
                            updateViewVisible();

                        } catch (Exception e) {
                            LogUtil.e("异常" + e.getMessage());
                            updateViewVisible();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        updateViewVisible();
                        ToastUtil.showMsgShort(mContext, "网络异常，请稍后重试");

                    }
                });
    }


    /*
    * 公告栏数据请求
    * */

    private void loadLbData() {
        HashMap<String, String> params = new HashMap<>();

        OkHttpUtils.post()
                .url("http://app-server.example:8100/rest/interactionApi/carousel")

                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.i("返回数据：" + response);
                        // A parse failure is only logged, and network errors are ignored, so the
                        // screen shows no message for this request.
                        try {

                            ContentlbBean contentlbBean = gson.fromJson(response, ContentlbBean.class);
                            contentlbBean.isSuccess();
                            contentlbBean.getData();
                        } catch (Exception e) {
                            LogUtil.e("异常" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }


    /*
    * 班级切换数据请求
    * */

    private void loadClassesData(int classid) {
        // Sends the selected class id with the userid; the click handler has already set
        // classesInfo, so the refreshed heading shows the new class title.
        sp = BaseUtils.getInstance().getSpInstance(mContext, "longs");
        Map<String, String> params = new HashMap<>();
        params.put("userid", sp.getString("userid", ""));
        params.put("classid", classid + "");
        OkHttpUtils.post()
                .url("http://app-server.example:8100/rest/interactionApi/classInfo")
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            StudentBean studentBean = gson.fromJson(response, StudentBean.class);
                            boolean success = studentBean.isSuccess();
                            if (success) {
                                // Teachers and students are replaced together; one toast covers a
                                // false success, a parse failure and a network error.
                                studentList = studentBean.getData().getStudents();
                                teachersList = studentBean.getData().getTeachers();
                                updateTeacherList(teachersList);
                                updateStudentList(studentList);

                            } else {
                                ToastUtil.showMsgShort(mContext, "班级信息加载失败");
                            }

                        } catch (Exception e) {
                            LogUtil.e("异常" + e.getMessage());
                            ToastUtil.showMsgShort(mContext, "班级信息加载失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showMsgShort(mContext, "班级信息加载失败");
                    }
                });
    }


    /**
     * 老师Adapter
     */
    public class TeacherAdapter extends BaseQuickAdapter<JxConnectBean.DataBean.TeachersBean, BaseViewHolder> {

        /**
         * Takes a raw List, so the element type is not checked when the adapter is built.
         */
        public TeacherAdapter(List datas) {
            super(R.layout.teach_item, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, JxConnectBean.DataBean.TeachersBean item) {
            // Lets the phone text fire the item-child listener set in updateTeacherList.
            helper.addOnClickListener(R.id.tv_phone);
            ImageView iv_thead = helper.getView(R.id.iv_thead);
            Glide.with(mContext).load(item.getAvatar()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_thead);

            // Throws if teacherstyle is null. "0" gets the head-teacher label, and any other value
            // gets the plain teacher label.
            if (item.getTeacherstyle().equals("0")) {
                helper.setText(R.id.tv_tname, item.getNickname() + " / " + "班主任");
            } else {
                helper.setText(R.id.tv_tname, item.getNickname() + " / " + "老师");
            }


            // All six subject tags are hidden first, because a recycled row may still show the
            // tags of an earlier teacher.
            helper.getView(R.id.tv_yuwen).setVisibility(View.GONE);
            helper.getView(R.id.tv_shuxue).setVisibility(View.GONE);
            helper.getView(R.id.tv_yingyu).setVisibility(View.GONE);
            helper.getView(R.id.tv_meishu).setVisibility(View.GONE);
            helper.getView(R.id.tv_yinyue).setVisibility(View.GONE);
            helper.getView(R.id.tv_tiyu).setVisibility(View.GONE);
            // Each comma-separated entry must be an integer; for example, "1,3" shows only the
            // math and art tags, and codes outside 0 to 5 show nothing.
            String[] type = item.getTeachertype().split(",");
            for (int i = 0; i < type.length; i++) {
                switch (Integer.parseInt(type[i])) {
                    case 0: // chinese
                        helper.getView(R.id.tv_yuwen).setVisibility(View.VISIBLE);
                        break;
                    case 1:// math
                        helper.getView(R.id.tv_shuxue).setVisibility(View.VISIBLE);
                        break;
                    case 2:// english
                        helper.getView(R.id.tv_yingyu).setVisibility(View.VISIBLE);
                        break;
                    case 3:// art
                        helper.getView(R.id.tv_meishu).setVisibility(View.VISIBLE);
                        break;
                    case 4:// music
                        helper.getView(R.id.tv_yinyue).setVisibility(View.VISIBLE);

                        break;
                    case 5:// pe
                        helper.getView(R.id.tv_tiyu).setVisibility(View.VISIBLE);

                        break;
                }

            }

        }
    }


    //同学分页
    public class PagerTypeHolderView<T> implements Holder<T> {
        /**
         * One grid per page holder; createView builds it once, and UpdateUI fills it with the
         * page's students.
         */
        private GridView fenlGridView;
        private List<JxConnectBean.DataBean.StudentsBean> fenlDatas;


        @Override
        public View createView(Context context) {

            View view = View.inflate(context, R.layout.pagertype_view, null);
            fenlGridView = (GridView) view.findViewById(R.id.gv_gridView);
            fenlGridView.setNumColumns(6);

            return view;
        }


        @Override
        public void UpdateUI(final Context context, int position, T data) {
            // The data is one page's list from mysubList, at most 12 students.
            fenlDatas = (List<JxConnectBean.DataBean.StudentsBean>) data;
            LogUtil.i("集合数据的长度：" + fenlDatas.size());
            final MyGridViewAdapter<JxConnectBean.DataBean.StudentsBean> myAdapter = new MyGridViewAdapter<>(fenlDatas, context);
            fenlGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    int role = BaseUtils.getInstance().getUserType();
                    boolean vipState = BaseUtils.getInstance().isVip();
                    // A tap opens the student's work if the user is role 3 or 4, is a VIP, or taps
                    // their own baby (id equal to babyid); anyone else gets a toast.
                    if (role == 3 || role == 4 || vipState || fenlDatas.get(position).getId() == babyid) {
                        //老师，校长 ， 会员以及 自己的娃 可以看同学
                        Intent intent = new Intent(mContext, WorksperforActivity.class);
                        intent.putExtra("babyid", fenlDatas.get(position).getId());
                        intent.putExtra("babyname", fenlDatas.get(position).getName());
                        ConnectFragment.this.startActivity(intent);
                    } else {
                        ToastUtil.showMsgShort(mContext, "会员可以查看同学作品");
                    }
                }
            });
            fenlGridView.setAdapter(myAdapter);
        }
    }

    /**
     * Holds student items even though it is generic: getView casts each element to StudentsBean.
     */
    public class MyGridViewAdapter<T> extends BaseAdapter {
        private Context mContext;
        private List<T> datas;

        public MyGridViewAdapter(List<T> datas, Context context) {
            this.datas = datas;
            this.mContext = context;
        }

        /**
         * Swaps in a new list and redraws the grid.
         */
        public void upDataContect(List<T> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable across data changes.
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            // The cast fails if the list holds anything other than StudentsBean.
            JxConnectBean.DataBean.StudentsBean student = (JxConnectBean.DataBean.StudentsBean) datas.get(position);
            CommentViewHolder holder = CommentViewHolder.getCommentViewHolder(mContext, contentView, R.layout.xuexifl_item);
            ImageView iv = holder.getImageView(R.id.iv_ic);
            Glide.with(mContext).load(student.getHeadurl()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);

            TextView tv = holder.getTextView(R.id.tv_textView);
            tv.setText("" + student.getName());
            return holder.convertView;

        }
    }

    //班级分页
    public class ClassesPagerHolderView<T> implements Holder<T> {
        private GridView fenlGridView;
        private List<JxConnectBean.DataBean.ClassesBean> fenlDatas;


        @Override
        public View createView(Context context) {

            View view = View.inflate(context, R.layout.pagertype_view, null);
            fenlGridView = (GridView) view.findViewById(R.id.gv_gridView);
            fenlGridView.setNumColumns(6);

            return view;
        }


        @Override
        public void UpdateUI(final Context context, int position, T data) {
            fenlDatas = (List<JxConnectBean.DataBean.ClassesBean>) data;
            LogUtil.i("集合数据的长度：" + fenlDatas.size());
            final ClassesViewAdapter<JxConnectBean.DataBean.ClassesBean> myAdapter = new ClassesViewAdapter<>(fenlDatas, context);
            // An adapter is added each time a page is bound, so the list can grow as pages are
            // rebound until setUi clears it.
            classesAdapters.add(myAdapter);
            fenlGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Setting classesInfo before refreshing is what moves the highlight, because
                    // each getView compares against this field.
                    classesInfo = fenlDatas.get(position);
                    myAdapter.setSelectIndex(position);
                    myAdapter.notifyDataSetInvalidated();
                    // Refreshes the other pages too, so the old selection loses its colour even
                    // when it sits on another page.
                    for (BaseAdapter adapter : classesAdapters) {
                        adapter.notifyDataSetChanged();
                    }
                    // The id of the tapped class goes to the classInfo request, which redraws the
                    // teacher and student lists.
                    loadClassesData(fenlDatas.get(position).getId());
                }
            });
            fenlGridView.setAdapter(myAdapter);
        }
    }

    public class ClassesViewAdapter<T> extends BaseAdapter {
        private Context mContext;
        private List<T> datas;
        /**
         * setSelectIndex stores the tapped cell here, but the highlight in getView comes from
         * classesInfo.
         */
        int selectIndex = 0;

        public ClassesViewAdapter(List<T> datas, Context context) {
            this.datas = datas;
            this.mContext = context;
        }

        public void upDataContect(List<T> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            JxConnectBean.DataBean.ClassesBean classes = (JxConnectBean.DataBean.ClassesBean) datas.get(position);
            CommentViewHolder holder = CommentViewHolder.getCommentViewHolder(mContext, contentView, R.layout.xuexifl_item);
            ImageView iv = holder.getImageView(R.id.iv_ic);
            Glide.with(mContext).load(classes.getHeadurl()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
            TextView tv = holder.getTextView(R.id.tv_textView);
            tv.setText(classes.getTitle());
            // The class whose id matches classesInfo gets mainColor, and every other class gets
            // dark grey (53, 53, 53).
            if (classesInfo != null && classes.getId() == (int) classesInfo.getId()) {
                tv.setTextColor(getResources().getColor(R.color.mainColor));
            } else {
                tv.setTextColor(Color.argb(255, 53, 53, 53));
            }


            return holder.convertView;

        }

        private void setSelectIndex(int i) {
            selectIndex = i;
        }
    }


    /**
     * Builds a one-click share with a fixed title, text and link, shared as a web page on any
     * platform.
     */
    private void share() {

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {


                paramsToShare.setTitle("乐学乐园（让每个童年更美好）");
                paramsToShare.setText("乐学乐园专注于幼儿教育体系、幼教商城、家校互动的APP，包含丰富好玩的教育资源，快乐安装体验吧！");
                paramsToShare.setUrl("http://app-server.example:8100/fenxiang.do?index=jy");
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                // Only the QQ platform also gets the link as the title URL.
                if ("QQ".equals(platform.getName())) {
                    paramsToShare.setTitleUrl("http://app-server.example:8100/fenxiang.do?index=jy");
                }

            }
        });
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {


                String name = platform.getName();

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        oks.show(mContext);


    }


    /*
    * 判断是否登陆
    * */

    public boolean isLogin() {


        // An empty token means logged out; any other value counts as logged in.
        String token = BaseUtils.getInstance().getToken(getContext());

        if (token.equals("")) {
            return false;
        } else {
            return true;
        }

    }


    public void diallPhone(String num) {
        // ACTION_DIAL only fills in the number in the dialer, so no call starts until the user
        // presses dial.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + num);
        intent.setData(data);
        startActivity(intent);


    }

    // 按每页 startindex 个元素把 list 切分成若干页
    public <T> List<List<T>> mysubList(List<T> list, int startindex) {


        List<List<T>> list_all = new ArrayList<>();

        int typeSize = list.size();
        // The page count is rounded up: 14 items at 6 per page give ceil(2.33) = 3 pages, and an
        // empty list gives 0 pages and an empty result.
        int minnum = (int) Math.ceil(typeSize / (double) startindex);
        int endtype = typeSize;
        for (int i = 0; i < minnum; i++) {
            // Each page ends at the next multiple of the page size, or at the list end for the
            // last page; with 14 and 6 the slices are 0 to 6, 6 to 12 and 12 to 14.
            if (typeSize >= startindex * (i + 1)) {
                endtype = startindex * (i + 1);
            } else {
                endtype = typeSize;
            }

            if (endtype <= startindex) {
                // The slice runs from i * startindex to endtype.
                List<T> all = list.subList(i * startindex, endtype);
                list_all.add(all);
            } else {
                List<T> all = list.subList(i * startindex, endtype);
                list_all.add(all);
            }
        }

        return list_all;
    }

}
