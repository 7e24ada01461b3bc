/*
 * Shows the signed-in user's avatar, nickname and an evaluation intro chosen by the cached level,
 * and for levels other than 2 fetches the exam record to fill in question count, duration and pass
 * standard. All user data comes from AppSetting; the network calls only fill labels or show
 * toasts. The start button opens ExamActivity and closes this screen.
 */
package com.obdero.ebk.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.entity.Exam;
import com.obdero.ebk.entity.MyGrade;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.view.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class Exam2Activity extends EbkBaseActivity {

    @BindView(R.id.avatar)
    CircleImageView mAvatar;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.start)
    TextView mStart;
    @BindView(R.id.intro)
    TextView mIntro;
    @BindView(R.id.num)
    TextView mNum;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.standard)
    TextView mStandard;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_2);
        ButterKnife.bind(this);
        // Avatar source and nickname fall back to empty strings when nothing is cached.
        Glide.with(this).load(AppSetting.getAppSetting().getStringValue("photo", "")).into(mAvatar);
        mName.setText(AppSetting.getAppSetting().getStringValue("nickname", ""));
        // A missing level reads as -1 and, like any value outside 0 to 2, takes the default
        // branch. Level 2 shows the already-senior message, hides the start button and requests no
        // exam record.
        switch (AppSetting.getAppSetting().getIntValue("level", -1)) {
            case 0:
                mIntro.setText("中级教师评测 | "+AppSetting.getAppSetting().getStringValue("address", ""));
                getExam();
                break;
            case 1:
                mIntro.setText("高级教师评测 | "+AppSetting.getAppSetting().getStringValue("address", ""));
                getExam();
                break;
            case 2:
                mIntro.setText("恭喜,您已经是高级教师了 | "+AppSetting.getAppSetting().getStringValue("address", ""));
                mStart.setVisibility(View.GONE);
                break;
            default:
                mIntro.setText("初级教师评测 | "+AppSetting.getAppSetting().getStringValue("address", ""));
                getExam();
                break;
        }
    }

    /**
     * Posts with the stored user id and token, and parses a non-empty JSON array result into
     * MyGrade entries.
     */
    private void getGrade() {
        Post.with(mContext).url("http://app-server.example:8100/rest/myExamResultApi/list").putUserId().putToken().go(new Post.goInterface() {
            @Override
            public void getJsonElement(JsonElement j) {
                Log.d("aaaaaaaa", "getJsonElement: " + j.toString());
                JsonArray messageLists = j.getAsJsonArray();
                if (messageLists != null && messageLists.size() > 0) {
                    List<MyGrade> list = new Gson().fromJson(messageLists.toString(), new TypeToken<List<MyGrade>>() {
                    }.getType());
                }
            }
        });
    }

    @OnClick({R.id.back, R.id.start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.start:
                // Finishing right after launching keeps this screen off the back stack.
                startActivity(ExamActivity.newInstance(mContext, 3,99));
                finish();
                break;
        }
    }

    /**
     * Posts the stored user id; a network error shows a retry toast, a failed result shows the
     * server message, and a successful result is mapped from its data element into an Exam.
     */
    private void getExam() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppSetting.getAppSetting().getStringValue("userid", ""));
        PostFormBuilder okHttpUtils = OkHttpUtils.post().url("http://app-server.example:8100/rest/examApi/exam/getRecord");
        okHttpUtils.params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("aaa", "onError" + e.getMessage());
                ToastUtil.showMsgShort(mContext, "获取考试记录失败,请检查网络后重试");
            }

            @Override
            public void onResponse(String resultString, int id) {
                Log.d("aaaa", "获取考试记录 : " + resultString);
                // A body that does not parse into a bean would make the next line throw.
                NetResultBean bean = GsonUtil.parseJsonWithGson(resultString.toString(),
                        NetResultBean.class);
                boolean success = bean.isSuccess();
                String message = bean.getMessage();
                if (success) {

                    JsonElement data = bean.getData();
                    // The data element is converted directly by Gson, without turning it back into
                    // text first.
                    Exam exam = new Gson().fromJson(data, Exam.class);
                    Log.d("aaa", exam.toString());
                    mNum.setText("考试数量: " + exam.getQuestionNum() + "题");
                    mTime.setText("考试时间: " + exam.getExamLength() + "分钟");
                    // The pass standard is fixed text, not taken from the response.
                    mStandard.setText("合格标准:理论考试(满分100),示范课考试(满分100),论文考试(满分100),三科均及格即为通过");
                } else {
                    ToastUtil.showMsgShort(mContext, message);
                }
            }
        });
    }
}
