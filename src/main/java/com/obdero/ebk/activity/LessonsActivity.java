/*
 * Lists the user's lessons under a calendar and reloads from the server whenever a date is picked
 * or a lesson is added. With no parameters it asks for the user's past lessons; with a date it
 * asks for that day's lessons. Each successful response replaces the shared lessons list in
 * reverse server order. Only the undated load sets lesson start dates as calendar marks, so the
 * marks stay while the user browses single days. With no stored user id, no request is made and
 * the user is asked to log in.
 */
package com.obdero.ebk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.LessonsAdapter;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.entity.Lesson;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.view.CalendarView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class LessonsActivity extends EbkBaseActivity implements View.OnClickListener {
    public static final String TAG = "LessonsActivity";

    @BindView(R.id.no_lesson)
    LinearLayout noLesson;
    @BindView(R.id.a_lessons_listView)
    ListView listView;
    @BindView(R.id.calendar)
    CalendarView calendarView;

    /**
     * Request code for AddCourseActivity. onActivityResult reloads the undated list when this code
     * or 11 comes back with RESULT_OK.
     */
    private final int REQUEST_CODE_ADDLESSONS = 0x21;
    private LessonsAdapter mAdapter;
    /**
     * The adapter is built on this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<Lesson> lessons = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lessons);
        ButterKnife.bind(this);
        findViewById(R.id.a_lessons_add).setOnClickListener(this);

        mAdapter = new LessonsAdapter(this, lessons);
        listView.setAdapter(mAdapter);

        // The picked day becomes a yyyy-MM-dd string under "date", which switches loadData to the
        // by-date endpoint.
        calendarView.setOnCalendarViewListener((view, calendar) -> {
            Map<String, String> params = new HashMap<>();
            params.put("date", transferLongToDate(calendar.getTime()));
            loadData(params);
        });
        // The first load has no parameters, so it brings the full list and the calendar marks.
        loadData(new HashMap<>());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_lessons_add:
                startActivityForResult(new Intent(this, AddCourseActivity.class), REQUEST_CODE_ADDLESSONS);
                break;
        }
    }

    @OnClick(R.id.a_lessons_back)
    void back() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == REQUEST_CODE_ADDLESSONS || requestCode == 11) && resultCode == Activity.RESULT_OK) {
            loadData(new HashMap<>());
        }

    }

    private void loadData(Map<String, String> params) {
        String url = "http://api.example:8100/rest/lessonApi/myPastLesson";
        // Any parameter at all selects the by-date endpoint. userId is added only after this
        // check, so it does not count.
        if (params.size() > 0) {
            url = "http://api.example:8100/rest/lessonApi/myLessonByDate";
        }

        String userId = AppSetting.getAppSetting().getStringValue("userid", "");
        if (userId.equals("")) {
            showToastShort("请先登录");
            return;
        }

        // params is changed in place, and the callback later reads the same map to know whether a
        // date was asked for.
        params.put("userId", userId);
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(logTag, "OkHttpUtils request onError");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(logTag, response);
                        NetResultBean resultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                        if (resultBean.isSuccess()) {
                            noLesson.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);

                            // The response's data element is read as a JSON array of lesson
                            // objects.
                            JsonArray dataArray = resultBean.getData().getAsJsonArray();
                            lessons.clear();

                            // Walking from the last element to the first stores the lessons in
                            // reverse order: server items A, B, C end up as C, B, A.
                            for (int i = dataArray.size() - 1; i >= 0; i--) {
                                lessons.add(new Gson().fromJson(dataArray.get(i), Lesson.class));
                            }

                            List<Date> markDateList = new ArrayList<>();
                            for (Lesson lesson : lessons) {
                                // getStartTime is used as epoch milliseconds for the calendar
                                // marks.
                                Date markDate = new Date(lesson.getStartTime());
                                markDateList.add(markDate);
                            }

                            // Marks are set only by the undated load, so a date query that returns
                            // few lessons does not wipe the marks.
                            if (params.get("date") == null) {// no date picked: show the marks
                                calendarView.setMarkDates(markDateList);
                            }

                            // A successful response with an empty array still shows the no-lesson
                            // view.
                            noLesson.setVisibility(lessons.isEmpty() ? View.VISIBLE : View.GONE);
                            mAdapter.notifyDataSetChanged();

                        } else {
                            // On a failed result the list is emptied, so no lessons from an
                            // earlier query stay visible.
                            noLesson.setVisibility(View.VISIBLE);
                            lessons.clear();
                            mAdapter.notifyDataSetChanged();
                        }

                    }
                });
    }

    private String transferLongToDate(Long milSecond) {
        // The pattern uses the device's default time zone, so the string is the local calendar day
        // of the picked time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(milSecond);
        return sdf.format(date);
    }
}
