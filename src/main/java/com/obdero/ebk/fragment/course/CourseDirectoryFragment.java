/*
 * Lists a course's materials for CourseDetailsActivity and records viewing history. On view
 * creation, the list is bound to the shared materias list and then filled from a cached
 * CourseDirectoryBean or from the directory endpoint. A successful load also hands the first
 * material's URL and id to the activity's player and remembers that id. Tapping an item ending in
 * .mp4 switches the activity's video and the remembered id; any other URL is opened through an
 * ACTION_VIEW intent. When the fragment is destroyed, history() posts the remembered material, the
 * course id and a completion flag, but only if the activity reports the course as added to my
 * courses.
 */
package com.obdero.ebk.fragment.course;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.CourseDetailsActivity;
import com.obdero.ebk.adapter.DirectoryAdapter;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.entity.CourseDirectoryBean;
import com.obdero.ebk.entity.CourseDirectoryCourseBean;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.fragment.BaseFragment;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CourseDirectoryFragment extends BaseFragment {
    private CourseDirectoryBean directoryBean;
    private DirectoryAdapter mAdapter;
    /**
     * Backing list for the adapter; setData replaces its contents in place so the adapter keeps
     * the same reference.
     */
    private List<CourseDirectoryCourseBean> materias = new ArrayList<>();
    private CourseDetailsActivity mActivity;
    /**
     * Id of the material last sent to the player, as a string; it stays null until something is
     * played, and history() skips the post while it is null.
     */
    private String playingMateriasId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_directory, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view.findViewById(R.id.f_course_directory_List);
        // The adapter is built over the still-empty list so that later updates only need
        // notifyDataSetChanged.
        mAdapter = new DirectoryAdapter(getActivity(),materias);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CourseDirectoryCourseBean bean = materias.get(position);
                // The suffix test is case-sensitive, so a URL ending in ".MP4" goes to the
                // ACTION_VIEW branch instead of the player.
                if (bean.getMateriasUrl().endsWith(".mp4")){
                    ((CourseDetailsActivity)getActivity()).setVideoUrl(bean.getMateriasUrl(),bean.getMateriasId());
                    playingMateriasId = bean.getMateriasId() + "";
                    Log.d("aaaa", "视频连接: " + bean.getMateriasUrl());
                }else{
                    Uri uri = Uri.parse(bean.getMateriasUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                }
            }
        });
        // A cached bean from an earlier view is reused; otherwise the directory is requested.
        if (directoryBean != null){
            setData();
        }else {
            loadData();
        }
    }

    private void loadData(){
        CourseDetailsActivity activity = (CourseDetailsActivity) getActivity();
        Map<String, String> datas = new HashMap<>();
        String userid = AppSetting.getAppSetting().getStringValue("userid", "");
        if (!userid.equals("")) {
            datas.put("userId", userid);
        }
        // The course id comes from the host activity, while history() reads it from the fragment
        // arguments.
        datas.put("courseId", String.valueOf(activity.getCourseId()));
        OkHttpUtils
                .post()
                .url("http://api.example:8100/rest/courseApi/directory")
                .params(datas)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("CourseDetailsFragment", "onError");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("CourseDetailsFragment", response);
                        try {
                            NetResultBean resultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                            boolean success = resultBean.isSuccess();
                            String message = resultBean.getMessage();
                            if (success) {
                                JsonElement data = resultBean.getData();
                                // The generic data element is parsed a second time into the
                                // directory type.
                                directoryBean =  new Gson().fromJson(data , CourseDirectoryBean.class);
                                // Playback starts on the first material automatically, and that
                                // material becomes the one history() records.
                                if (directoryBean != null && directoryBean.getMaterias() != null && !directoryBean.getMaterias().isEmpty()) {
                                    ((CourseDetailsActivity)getActivity()).setVideoUrl(directoryBean.getMaterias().get(0).getMateriasUrl(),directoryBean.getMaterias().get(0).getMateriasId());
                                    playingMateriasId = directoryBean.getMaterias().get(0).getMateriasId() + "";
                                }

                                // setData returns early if the parsed bean or its material list is
                                // null, leaving the list empty.
                                setData();
                            } else {
                                ToastUtil.showMsgShort(mContext, message);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void setData(){
        if (directoryBean==null){
            return;
        }
        if (directoryBean.getMaterias()==null){
            return;
        }
        // Clearing before adding avoids duplicates when the directory is loaded or redrawn more
        // than once.
        materias.clear();
        materias.addAll(directoryBean.getMaterias());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // History is sent as the fragment goes away, using the player position at that moment.
        history();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (CourseDetailsActivity) context;
    }

    private void history(){

        // getCurrentPosition is in milliseconds and integer division turns it into whole seconds,
        // e.g. 125400 ms gives 125.
        if (playingMateriasId != null && mActivity.isAddMyCourse()&&mActivity.getVideoView().getCurrentPosition()/1000>=0){
            // Despite its name, "percent" holds whole seconds played, not a percentage.
            String percent = mActivity.getVideoView().getCurrentPosition()/1000 + "";
            Log.d("aaaa", "percent: " + percent);
            Log.d("aaaa", "Duration: " + mActivity.getVideoView().getDuration()/1000);
            String isComplete ;
            // Completion means the current whole second equals the duration's whole second; for
            // example, a position of 299800 ms and a duration of 300200 ms give 299 and 300, so
            // isComplete is "0".
            if (percent.equals(mActivity.getVideoView().getDuration()/1000+"")){
                isComplete = "1";
            }else {
                isComplete = "0";
            }
            Post.with(mContext)
                    .url("http://api.example:8100/rest/courseApi/history")
                    .putUserId()
                    .put("materiasId",playingMateriasId)
                    .put("courseId",""+getArguments().getInt("courseId"))
                    .put("isComplete",isComplete)
                    .go(new Post.goInterface() {
                @Override
                public void getJsonElement(JsonElement data) {
                    // The callback only logs; nothing here changes local state after the post.
                    Log.d("aaaa","视频播放记录加入我的课程成功 ");
                }
            });
        }
    }
}
