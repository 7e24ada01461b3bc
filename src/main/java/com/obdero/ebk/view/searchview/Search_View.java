/*
 * Builds a search bar that keeps a local search history and runs keyword searches against a
 * server, switching behaviour on the int type: 0 uses the records history table and a home search,
 * every other value uses records2, and 1, 2 and 3 pick course, material or live list endpoints.
 * Typing filters the history list through queryData. Enter, the right-hand button or tapping a
 * history row calls courseList, which posts the query and feeds the parsed reply to setData or
 * setData2. Those swap the shared listView from the cursor adapter to one SearchCourseAdapter. The
 * item click handler tells the two modes apart by the adapter's class. Several paths cast context
 * to SearchCourseActivity, so the view must live in that activity.
 */
package com.obdero.ebk.view.searchview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.NewCourseDetailActivity;
import com.obdero.ebk.activity.NewMaterialDetailActivity;
import com.obdero.ebk.activity.SearchCourseActivity;
import com.obdero.ebk.adapter.SearchCourseAdapter;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.entity.Applicable;
import com.obdero.ebk.entity.Classification;
import com.obdero.ebk.entity.CourseBean;
import com.obdero.ebk.entity.CourseDataBean;
import com.obdero.ebk.entity.MainCourseContent;
import com.obdero.ebk.entity.MaterialDetails;
import com.obdero.ebk.entity.MaterialListBean;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.utils.UserUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/*
 * 搜索栏，包括粗略的搜索过程
 *
 * */
public class Search_View extends LinearLayout implements SearchCourseAdapter.InitListener {
    /**
     * Log tag used when type 1 responses are logged.
     */
    public static final String TAG = "Search_View";
    private BaseAdapter adapter;
    private EditText et_search;

    /**
     * Reassigned by insertData and deleteData, and closed at the end of each.
     */
    private SQLiteDatabase db;
    /**
     * Shown in the edit box by initView before the TextWatcher is attached, so the initial keyword
     * does not re-filter the history list.
     */
    private String mKeyword = "";
    private TextView tv_clear;
    private TextView tv_tip;
    Search_Listview listView;
    private RecordSQLiteOpenHelper helper;
    private ImageView iv_search;
    private TextView tv_search;
    Context context;
    /**
     * Selects both the history table (0 means records, any other value records2) and the endpoint
     * and parser used by courseList.
     */
    int type;
    /**
     * When true, a result tap with type 2 hands the picked material back to the calling activity
     * instead of opening its detail page.
     */
    boolean isBeike=false;
    /*类型*/
    private Integer courseType;
    /**
     * Used only when courseType is 2; -1 means the filter is left out of the request.
     */
    private Integer gradeId;
    private Integer styleId;
    private Applicable mApplicable;
    private String style;
    private Classification mClassification;
    /**
     * Set from each parsed reply and used by setData/setData2 to decide between replacing and
     * appending rows.
     */
    private int mCurrentPage = 1;
    private int mPageSize = 20;

    /**
     * Leaves type at 0, so history and search use the records table and the home search.
     */
    public Search_View(Context context) {
       super(context);
       this.context=context;
        init();
    }

    /**
     * Each constructor stores its arguments before calling init, because init reads type to choose
     * the history table and initView reads mKeyword.
     */
    public Search_View(Context context, int type,int gradeId,int styleId,int courseType) {
        super(context);
        this.type = type;
        this.context=context;
        this.gradeId=gradeId;
        this.styleId=styleId;
        this.courseType=courseType;
        init();
    }
    public Search_View(Context context, int type, Applicable mApplicable) {
        super(context);
        this.type = type;
        this.context=context;
        this.mApplicable=mApplicable;
        init();
    }
    public Search_View(Context context, int type,String keyword) {
        super(context);
        this.type = type;
        this.context=context;
        this.mKeyword=keyword;
        init();

    }
    /**
     * Filters for the material search (type 2): style, category id and applicable grade are sent
     * only when non-null.
     */
    public Search_View(Context context, int type,String style,Classification classification,Applicable applicable) {
        super(context);
        this.type = type;
        this.context=context;
        this.style=style;
        this.mClassification=classification;
        this.mApplicable=applicable;
        init();
    }

    @Override
    public void onInit() {
        tv_clear.setVisibility(View.GONE);

    }
    /**
     * Sets up the views, loads the full history (an empty pattern matches every row), then wires
     * the clear button, text watcher, Enter key, list taps and search button.
     */
    private void init() {
        initView();

        helper = new RecordSQLiteOpenHelper(context);

        //初始化显示历史数据库
        queryData("");
        //点击按钮清除历史
        tv_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the table for the current type, then reloads so the list shows as empty.
                deleteData();
                queryData("");
            }
        });

        //注册EditText输入框监听器
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Resets the heading, because a search may have changed it to the results title.
                tv_tip.setText("搜索历史");
                Drawable nav_up=getResources().getDrawable(R.drawable.nav_search2);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                if (s.toString().trim().length() == 0) {
                    tv_search.setText("取消");
                    et_search.setCompoundDrawables(nav_up, null, null, null);
                } else {
                    tv_search.setText("搜索");
                    Drawable nav_up1=getResources().getDrawable(R.drawable.p_del);
                    nav_up1.setBounds(0, 0, nav_up1.getMinimumWidth(), nav_up1.getMinimumHeight());
                    et_search.setCompoundDrawables(nav_up, null, nav_up1, null);
                }
                String tempName = et_search.getText().toString();
                String result= tempName.replaceAll("'", "");
                queryData(result);
            }
        });

        //注册soft  enter 监听回车搜索
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the key-down half of Enter, so one press searches once; returning
                // false lets the EditText handle the key as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //回车实现搜索
                    String tempName = et_search.getText().toString().trim();
                    boolean has_data = hasData(tempName);
                    // Both branches search from page 1; only a keyword not yet stored is added to
                    // history, which keeps duplicates out.
                    if (!TextUtils.isEmpty(tempName) && !has_data) {
                        courseList(1,tempName);
                        insertData(tempName);
                    }else if (!TextUtils.isEmpty(tempName) && has_data){
                        courseList(1,tempName);
                    }
                }
                return false;
            }
        });

        //listView的点击监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A SearchCourseAdapter means results are showing; otherwise the list holds
                // history rows from the cursor adapter.
                if (listView.getAdapter() instanceof SearchCourseAdapter) {
                    if (type == 0){
                        CourseBean bean = searchCourseAdapter.getItem(position);
                        // setData marks rows built from materials with 1, so 0 means a course and
                        // goes to the course detail page while anything else goes to the material
                        // detail page.
                        if (bean.getCourseOrMaterias() == 0){
                            MainCourseContent mainContent = new MainCourseContent();
                            mainContent.setHeadImg(bean.getHeadImg());
                            mainContent.setId(bean.getId());
                            mainContent.setLength(bean.getLength());
                            mainContent.setTitle(bean.getTitle());
                            mainContent.setVisitorNum(bean.getVisitorNum());
                            // The detail screen is opened only through UserUtil.checkLogin's
                            // callback.
                            UserUtil.checkLogin(context,()->{context.startActivity(NewCourseDetailActivity.newInstence(context,mainContent));});
                        }else {
                            Intent intent = new Intent(context, NewMaterialDetailActivity.class);
                            intent.putExtra("MaterialID",bean.getId());
                            UserUtil.checkLogin(context,()->{context.startActivity(intent);});
                        }

                    }else if (type == 1) {
                        CourseBean bean = searchCourseAdapter.getItem(position);
                        MainCourseContent mainContent = new MainCourseContent();
                        mainContent.setHeadImg(bean.getHeadImg());
                        mainContent.setId(bean.getId());
                        mainContent.setLength(bean.getLength());
                        mainContent.setTitle(bean.getTitle());
                        mainContent.setVisitorNum(bean.getVisitorNum());
                        UserUtil.checkLogin(context,()->{context.startActivity(NewCourseDetailActivity.newInstence(context,mainContent));});

                    }else {
                        // Copies the result row into a MaterialListBean and returns it in the
                        // result intent with code -1, which is Activity.RESULT_OK, then closes the
                        // search screen.
                        if (isBeike){
                            CourseBean bean = searchCourseAdapter.getItem(position);
                            Intent intent  = new Intent();
                            MaterialListBean bean1 = new MaterialListBean();
                            bean1.setTitle(bean.getTitle());
                            bean1.setHeadImg(bean.getHeadImg());
                            bean1.setType(bean.getType());
                            bean1.setAddress(bean.getAddress());
                            bean1.setMaterialId(bean.getId());
                            bean1.setOSS_videoId(bean.getOSS_videoId());
                            bean1.setRealPrice(bean.getRealPrice());
                            bean1.setAddress(bean.getAddress());
                            bean1.setType(bean.getType());
                            bean1.setCanUse(bean.isCanUse());
                            intent.putExtra("Material_Id", bean1);
                            ((SearchCourseActivity)context).setResult(-1,intent);
                            ((SearchCourseActivity)context).finish();
                        }else {
                            Intent intent = new Intent(context, NewMaterialDetailActivity.class);
                            intent.putExtra("MaterialID",searchCourseAdapter.getItem(position).getId());
                            UserUtil.checkLogin(context,()->{context.startActivity(intent);});
                        }

                    }
                }else {
                    // History rows use android.R.layout.simple_list_item_1, so the stored keyword
                    // is read from text1 and searched again; it is already in history, so nothing
                    // is inserted.
                    TextView tvContent = (TextView) view.findViewById(android.R.id.text1);
                    String stringName = tvContent.getText().toString();
                    courseList(1,stringName);
                }


            }
        });

        tv_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With blank text the button acts as cancel and closes the activity; otherwise a
                // new keyword is stored and page 1 is requested.
                tv_clear.setVisibility(View.GONE);
                 String tempName = et_search.getText().toString().trim();
                boolean has_data = hasData(tempName);
                if (!TextUtils.isEmpty(tempName)) {
                    if (!has_data) {
                        insertData(tempName);
                    }
                    courseList(1,tempName);

                }else {
                    ((SearchCourseActivity) context).finish();
                }

            }
        });

    }

    /**
     * Created on the first reply and reused after that; setData and setData2 put it back on
     * listView because queryData may have swapped in a cursor adapter since.
     */
    SearchCourseAdapter searchCourseAdapter;

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.search_layout, this);

        et_search = findViewById(R.id.et_search);
        tv_clear = findViewById(R.id.tv_clear);
        tv_tip = findViewById(R.id.tv_tip);
        listView = findViewById(R.id.listView);
        iv_search = findViewById(R.id.iv_search);
        tv_search = findViewById(R.id.tv_search);
        et_search.setText(mKeyword);
        et_search.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right drawable, which afterTextChanged
                // sets only when the text is non-empty.
                Drawable nav_up1=et_search.getCompoundDrawables()[2];
                if (nav_up1 == null){
                    return false;
                }
                switch (event.getAction()){
                    case MotionEvent.ACTION_UP:
                        // A lift inside the icon's width from the right padding edge clears the
                        // text. For example, with width 600, padding 20 and a 40-wide icon, any x
                        // above 540 clears.
                        if (event.getX() > et_search.getWidth() - et_search.getPaddingRight() - nav_up1.getIntrinsicWidth()) {
                            et_search.setText("");
                        }
                        break;
                }
                return false;
            }
        });



    }

    /**
     * Must be set before a result is tapped; it only affects type 2 results.
     */
    public void setBeike(boolean beike) {
        isBeike = beike;
    }

    /**
     * 插入数据
     *
     * @param tempName
     */
    private void insertData(String tempName) {
        // Apostrophes are removed because the name is joined straight into the SQL literal;
        // hasData removes them too, so the two agree.
        String result= tempName.replaceAll("'", "");
        db = helper.getWritableDatabase();
            if (!result.isEmpty()) {
                if (type == 0) {
                    db.execSQL("insert into records(name) values('" + result + "')");
                } else {
                    db.execSQL("insert into records2(name) values('" + result + "')");

                }
            }
        db.close();
    }

    /**
     * Changes which table and endpoint later calls use; the history already shown was loaded with
     * the earlier type.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 模糊查询数据
     *
     * @param tempName
     */
    private void queryData(String tempName) {
        // The id column is aliased to _id because CursorAdapter needs a column with that name.
        // Newest entries come first through order by id desc.
        Cursor cursor;
        if (type == 0){
            cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from records where name like '%" + tempName + "%' order by id desc ", null);
        }else {
            cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from records2 where name like '%" + tempName + "%' order by id desc ", null);
        }

        // The clear button is shown again on each history reload, undoing onInit and the search
        // button's hiding.
        tv_clear.setVisibility(View.VISIBLE);
        //创建adapter适配器对象

        if (adapter instanceof CursorAdapter) {
            ((CursorAdapter) adapter).changeCursor(null);
        }
        adapter = new SimpleCursorAdapter(context, android.R.layout.simple_list_item_1, cursor, new String[]{"name"}, new int[]{android.R.id.text1}, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        //刷新数据改变提示
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 检查数据库中是否已经有该条记录
     *
     * @param tempName
     * @return
     */
    private boolean hasData(String tempName) {
        Cursor cursor;
        // The stripped name is bound as a parameter and compared exactly, matching the value
        // insertData would store.
        String result= tempName.replaceAll("'", "");
        if (type == 0) {
            cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from records where name =?", new String[]{result});
        }else {
            cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from records2 where name =?", new String[]{result});
        }
        //判断是否有下一个
        boolean has = cursor.moveToNext();
        cursor.close();
        return has;
    }

    /**
     * 清空数据
     */
    private void deleteData() {
        db = helper.getWritableDatabase();
        if (type == 0)
            db.execSQL("delete from records");
        else
            db.execSQL("delete from records2");

        db.close();
    }

    /**
     * Every request carries the page number, the fixed page size of 20 and the keyword. Type then
     * picks the endpoint and extra filters, and the reply is parsed on the same type. Apart from
     * the search paths in this class, currentPage is always 1, so results replace the list.
     */
    final void courseList(int currentPage, String keyword) {
        Post post = Post.with(context)
                .put("currentPage", "" + currentPage)
                .put("pageSize", "" + mPageSize)
                .put("keyword",keyword);
        if (type == 0 ) {
            post.url("http://app-server.example:8100/rest/home/search");

        } else if(type == 1) {
            post.url("http://app-server.example:8100/rest/courseApi/list")
                    .put("typeId", "" + courseType);
            // courseType is checked for null because it stays unset in every constructor except
            // the five-argument one.
            if (courseType != null && courseType==2) {
                if (gradeId!=-1) {
                    post.put("gradeId", "" + gradeId);
                }
                if(styleId!=-1){
                    post.put("styleId",""+styleId);
                }
            }
        }else if (type == 2) {
            post.url("http://app-server.example:8100/rest/materias/list");
            if (mApplicable != null) {
                // No grade filter is sent when the applicable item is named with the all label.
                if (mApplicable.getName() != null && !mApplicable.getName().equals("全部")) {
                    post.put("gradeId", mApplicable.getId() + "");
                }
            }
            if (style != null) {
                post.put("style", style);
            }
            if (mClassification != null) {
                post.put("categoryId", "" + mClassification.getId());
            }
            // The hosting activity's intent may carry a materialType; -1 is the default meaning it
            // was not passed, and then no type filter is sent.
            if (((SearchCourseActivity)context).getIntent().getIntExtra("materialType",-1) != -1){
                post.put("type",""+((SearchCourseActivity)context).getIntent().getIntExtra("materialType",-1));
            }
        }else  if (type == 3){
            // Adds the stored user id, with an empty string as the default when none is saved.
            post.url("http://app-server.example:8100/rest/live/list")
                    .put("userId", AppSetting.getAppSetting().getStringValue("userid", ""));
        }

                    post.go((element) -> {
                        if (type == 0 ) {
                            CourseDataBean bean = new Gson().fromJson(element.toString(), CourseDataBean.class);
                            // The page number is written into the parsed bean because setData
                            // reads it to choose between replace and append.
                            bean.setCurrentPage(currentPage);
                            setData(bean);
                        }else if (type == 1) {
                            Log.d(TAG, "courseList: "+element.toString());
                            CourseDataBean bean = new Gson().fromJson(element.toString(), CourseDataBean.class);
                            bean.setCurrentPage(currentPage);
                            setData(bean);
                        }else if (type == 2) {
                            // The materials endpoint returns a bare JSON array, so it is parsed as
                            // a list and wrapped in a CourseDataBean; clickNum is carried into
                            // visitorNum.
                            List<MaterialDetails> materialDetailsList = new Gson().fromJson(element.toString(), new TypeToken<List<MaterialDetails>>() {
                            }.getType());
                            CourseDataBean bean = new CourseDataBean();
                            bean.setCurrentPage(currentPage);
                            List<CourseBean> list = new ArrayList<>();
                            for (MaterialDetails details : materialDetailsList) {
                                CourseBean courseBean = new CourseBean();
                                courseBean.setTitle(details.getTitle());
                                courseBean.setHeadImg(details.getHeadImg());
                                courseBean.setId(details.getId());
                                courseBean.setVisitorNum(details.getClickNum());
                                courseBean.setOSS_videoId(details.getOss_videoId());
                                courseBean.setType(details.getType());
                                courseBean.setAddress(details.getAddress());
                                list.add(courseBean);
                            }
                            bean.setCourse(list);
                            setData2(bean);
                        }else if (type == 3){
                        }
                        },
                        (Post.fialedInterface) msg -> {
                            // Only replies saying there is no more data show the no-match toast;
                            // other failure messages show nothing.
                            if (msg.contains("已经没有更多的数据了") || msg.contains("没有更多了")) {
                                ToastUtil.showMsgShort(context, "没有匹配到相关的内容");
                            }
                        });

    }

    /**
     * Appends each returned material as a CourseBean flagged 1 after the courses, so the click
     * handler can route it. For example, 3 courses and 2 materials give 5 rows, the last two
     * flagged 1.
     */
    private void setData(CourseDataBean bean) {
        tv_tip.setText("搜索结果");
        mCurrentPage = bean.getCurrentPage();

        if (bean.getMaterias() != null && bean.getMaterias().size() > 0){
            if (bean.getCourse() == null){
                bean.setCourse(new ArrayList<>());
            }
            for (MaterialDetails materialDetails : bean.getMaterias()) {
                CourseBean courseBean = new CourseBean();
                courseBean.setId(materialDetails.getId());
                courseBean.setTitle(materialDetails.getTitle());
                courseBean.setHeadImg(materialDetails.getHeadImg());
                courseBean.setCourseOrMaterias(1);
                bean.getCourse().add(courseBean);
            }
        }

        // The course list is still null here only when the reply had no courses and no materials.
        if (mCurrentPage <= 1 && bean.getCourse() == null) {
            ToastUtil.showMsgShort(context, "无相关内容");
        }

        if (searchCourseAdapter == null) {
            searchCourseAdapter = new SearchCourseAdapter(context, bean.getCourse(),this);
            listView.setAdapter(searchCourseAdapter);
        } else {
            // Page 1 replaces the rows and sets the adapter again, because the list may be showing
            // history; later pages append to the existing rows.
            if (mCurrentPage <= 1) {
                searchCourseAdapter.setList(bean.getCourse());
                listView.setAdapter(searchCourseAdapter);
            } else {
                searchCourseAdapter.addList(bean.getCourse());
            }
        }
    }
    /**
     * Same flow as setData for material results, with no merge step; the extra true flag is passed
     * only when this call is the one that creates the adapter.
     */
    private void setData2(CourseDataBean bean) {
        tv_tip.setText("搜索结果");
        mCurrentPage = bean.getCurrentPage();
        if (mCurrentPage <= 1 && bean.getCourse() == null) {
            ToastUtil.showMsgShort(context, "无相关内容");
        }
        if (searchCourseAdapter == null) {
            searchCourseAdapter = new SearchCourseAdapter(context, bean.getCourse(),true,this);
            listView.setAdapter(searchCourseAdapter);
        } else {
            if (mCurrentPage <= 1) {
                searchCourseAdapter.setList(bean.getCourse());
                listView.setAdapter(searchCourseAdapter);
            } else {
                searchCourseAdapter.addList(bean.getCourse());
            }
        }
    }
}
