/*
 * Displays the user's lessons in a list under a calendar. After ButterKnife binds the views in
 * onCreateView, onViewCreated sets up the adapter and calendar listener and loads all past
 * lessons. Tapping a calendar date reloads only that day's lessons, and a successful return from
 * AddCourseActivity reloads the full list. loadData picks the endpoint according to whether a date
 * was given, fills the shared lessons list that the adapter reads, and marks lesson days on the
 * calendar only for unfiltered loads.
 */
package com.obdero.ebk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.AddCourseActivity;
import com.obdero.ebk.adapter.LessonsAdapter;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.entity.Lesson;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.view.CalendarView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 课程表
 */
public class LessonsFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "LessonsFragment";

    /**
     * Matched in onActivityResult to tell the add-course result apart from other requests.
     */
    private final int REQUEST_CODE_ADDLESSONS = 33;

    @BindView(R.id.no_lesson)
    LinearLayout noLesson;
    @BindView(R.id.a_lessons_listView)
    ListView listView;
    @BindView(R.id.calendar)
    CalendarView calendarView;

    private LessonsAdapter mAdapter;
    /**
     * The same list object is passed to LessonsAdapter, so loadData edits it in place and then
     * calls notifyDataSetChanged rather than replacing it.
     */
    private List<Lesson> lessons = new ArrayList();

    Unbinder unbinder;

    public LessonsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lessons, container, false);
        // Binding here makes noLesson, listView and calendarView non-null before onViewCreated
        // runs initView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        initView(v);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initView(View v) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        v.findViewById(R.id.a_lessons_add).setOnClickListener(this);
        mAdapter = new LessonsAdapter(mContext, lessons);
        listView.setAdapter(mAdapter);

        // The selected day is sent as yyyy-MM-dd under the key date, which switches loadData to
        // the by-date endpoint.
        calendarView.setOnCalendarViewListener((view, date) -> {
            Map<String, String> params = new HashMap<String, String>();
            params.put("date", transferLongToDate(date.getTime()));
            loadData(params);
        });
        // An empty map requests past lessons and also lets the response update the calendar marks.
        loadData(new HashMap<>());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_lessons_add://添加
                startActivityForResult(new Intent(mContext, AddCourseActivity.class), REQUEST_CODE_ADDLESSONS);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_ADDLESSONS:
                if (resultCode == Activity.RESULT_OK) {
                    // Reloads without a filter, so any calendar day the user had picked no longer
                    // applies.
                    loadData(new HashMap<>());
                }
                break;
        }
    }

    private void loadData(Map<String, String> map) {
        String url = "http://api.example:8100/rest/lessonApi/myPastLesson";
        // Checked before userId is added below, so the size reflects only the caller's filter: an
        // empty map means past lessons, and a map with a date means lessons for that day.
        if (map.size() > 0) {
            url = "http://api.example:8100/rest/lessonApi/myLessonByDate";
        }
        String userid = AppSetting.getAppSetting().getStringValue("userid", "");
        // Without a saved user id no request is made, and the current list stays as it is.
        if (userid.equals("")) {
            ToastUtil.showMsgShort(mContext, "请先登录");
            return;
        }
        map.put("userId", userid);
        RequestCall requestCall = OkHttpUtils.post().url(url).params(map).build();
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("课程列表返回数据=>", "OkHttpUtils request onError");
                if (noLesson != null) {
                    noLesson.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("课程列表返回数据=>", response);
                // Unbind sets noLesson to null, so a response that arrives after onDestroyView is
                // ignored.
                if (noLesson == null) {
                    return;
                }
                NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                if (netResultBean.isSuccess()) {
                    JsonArray data = netResultBean.getData().getAsJsonArray();
                    // An empty array shows the no-lesson panel and hides the list; otherwise the
                    // reverse.
                    noLesson.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
                    listView.setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
                    lessons.clear();
                    // Walks the array from the end, so lessons holds them in reverse server order:
                    // server items A, B, C become C, B, A.
                    for (int i = data.size() - 1; i >= 0; i--) {
                        lessons.add(new Gson().fromJson(data.get(i), Lesson.class));
                    }
                    List<Date> list = new ArrayList();
                    for (Lesson lesson : lessons) {
                        list.add(new Date(lesson.getStartTime()));
                    }
                    // map is the same object the request used. Only loads without a date filter
                    // replace the calendar marks, so picking a day does not shrink the marks to
                    // that day's lessons.
                    if (map.get("date") == null) {
                        calendarView.setMarkDates(list);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    noLesson.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    // Clearing on failure stops the adapter from showing lessons from an earlier
                    // load.
                    lessons.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private String transferLongToDate(Long millSec) {
        // Uses the default time zone and locale, so the string is the calendar day of millSec as
        // seen on the device.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(millSec);
        return sdf.format(date);
    }

}
