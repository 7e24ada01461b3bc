/*
 * Shows courses related to the course open in CourseDetailsActivity and opens a new
 * CourseDetailsActivity for a tapped course. loadData posts to the relateCourse endpoint, then
 * getPrice sends one details request per related course to fetch its price. Each successful reply,
 * and each transport error, appends that course to relateCourseBeen through setData, so the list
 * grows as replies arrive. Its order follows reply order rather than the server's order. The first
 * append creates and attaches the adapter; later ones only notify it.
 */
package com.obdero.ebk.fragment.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.CourseDetailsActivity;
import com.obdero.ebk.adapter.RelevantCourseAdapter;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.entity.CourseDetailsBean;
import com.obdero.ebk.entity.CourseDetailsResultBean;
import com.obdero.ebk.entity.CourseRelateBean;
import com.obdero.ebk.entity.CourseRelateCourseBean;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CourseRelevantFragment extends Fragment {
    public static final String TAG = "CourseRelevantFragment";
    private ListView listView;

    /**
     * Parsed related-course reply; kept on the instance so that a recreated view reuses the
     * already-filled list instead of requesting again.
     */
    private CourseRelateBean relateBean;
    /**
     * Filled one course at a time by setData; it backs both the adapter and the positions used by
     * the click handler.
     */
    private List<CourseRelateCourseBean> relateCourseBeen = new ArrayList<>();
    private RelevantCourseAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_relevant, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.f_course_relevant_ListView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                // The new activity receives the course id and head image under the "CourseId" and
                // "HeadImg" extras.
                intent.putExtra("CourseId", relateCourseBeen.get(position).getCourseId());
                intent.putExtra("HeadImg", relateCourseBeen.get(position).getHeadImg());
                startActivity(intent);
            }
        });
        // With cached data, a fresh adapter is attached to the new ListView over the existing
        // list.
        if (relateBean==null){
            loadData();
        }else {
            mAdapter = new RelevantCourseAdapter(getActivity(),relateCourseBeen);
            listView.setAdapter(mAdapter);
        }
    }

    private void loadData(){
        CourseDetailsActivity activity = (CourseDetailsActivity) getActivity();
        Map<String, String> datas = new HashMap<>();
        String userid = AppSetting.getAppSetting().getStringValue("userid", "");
        if (!userid.equals("")) {
            datas.put("userId", userid);
        }
        datas.put("courseId", String.valueOf(activity.getCourseId()));
        OkHttpUtils
                .post()
                .url("http://api.example:8100/rest/courseApi/relateCourse")
                .params(datas)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("CourseDetailsFragment", "onError");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("relevantFragment", response);
                        try {
                            NetResultBean resultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                            boolean success = resultBean.isSuccess();
                            String message = resultBean.getMessage();
                            if (success) {
                                JsonElement data = resultBean.getData();
                                relateBean =  new Gson().fromJson(data , CourseRelateBean.class);
                                // No item is shown until its own price request returns, so the
                                // list starts empty even after this reply succeeds.
                                getPrice(relateBean);
                            } else {
                                ToastUtil.showMsgShort(getActivity(), message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void setData(CourseRelateCourseBean bean){
        // The adapter is only created with the first item, so mAdapter is null until then and
        // notifyDataSetChanged is used only afterwards.
        if (relateCourseBeen.size()==0){
            relateCourseBeen.add(bean);
            mAdapter = new RelevantCourseAdapter(getActivity(),relateCourseBeen);
            listView.setAdapter(mAdapter);
        }else {
            relateCourseBeen.add(bean);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void getPrice(final CourseRelateBean  bean){
        // One details request is sent per related course, so five courses mean five requests; an
        // empty course list sends none and the list stays empty.
        for (int i=0;i<bean.getCourse().size();i++){
            Map<String, String> datas = new HashMap<>();
            String userid = AppSetting.getAppSetting().getStringValue("userid", "");
            if (!userid.equals("")) {
                datas.put("userId", userid);
            }
            datas.put("courseId", String.valueOf(bean.getCourse().get(i).getCourseId()));
            // A final copy of the loop index lets each callback find its own course.
            final int j = i ;
            OkHttpUtils
                    .post()
                    .url("http://api.example:8100/rest/courseApi/details")
                    .params(datas)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d("CourseDetailsFragment", "onError");
                            // On a transport error, the course is still listed with whatever price
                            // it already had.
                            setData(bean.getCourse().get(j));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d("CourseDetailsFragment", response);
                            try {
                                CourseDetailsResultBean detailsResult = GsonUtil.parseJsonWithGson(response.toString(), CourseDetailsResultBean.class);
                                boolean success = detailsResult.isSuccess();
                                detailsResult.getMessage();
                                if (success) {
                                    CourseDetailsBean detailsBean = detailsResult.getData();
                                    // The price from the details reply is copied onto the
                                    // related-course item before it is appended; a not-successful
                                    // reply appends nothing.
                                    bean.getCourse().get(j).setPrice(detailsBean.getPrice());
                                    setData(bean.getCourse().get(j));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }
}
