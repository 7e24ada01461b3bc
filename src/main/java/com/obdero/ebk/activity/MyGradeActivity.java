/*
 * Shows the user's stored teacher level and a list of exam-result cards, and lets each card's
 * buttons start the next exam step. Photo, level and user id come from the shared preferences
 * loaded in initFindById, so initData relies on that method having run first. getMyGrade fetches
 * the results, keeps them in myGrades and rebuilds the container with one card per result, each
 * built by inationView. Each card's buttons keep their state in their displayed text: the click
 * listeners switch on that text, so the labels set and the labels matched must stay identical. A
 * child screen that returns RESULT_OK makes onActivityResult fetch the list again.
 */
package com.obdero.ebk.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.IsAllowBoolean;
import com.obdero.ebk.entity.MyGrade;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.view.CircleImageView;
import com.obdero.ebk.view.LoadingView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyGradeActivity extends BaseActivity {

    private CircleImageView img_mygrade_photo;
    private ImageView img_mygrade_level;
    private TextView tv_mygrade_content;
    /**
     * Preferences file "longs", assigned in initFindById; read for "photo", "level" and "userid".
     */
    private SharedPreferences sp;
    private LoadingView loadingView;
    /**
     * Latest parsed result list, replaced on each successful fetch in getMyGrade.
     */
    private List<MyGrade> myGrades;
    /**
     * Holds one inflated card per result and is emptied before each rebuild.
     */
    @BindView(R.id.container)
    LinearLayout mContainer;

    @Override
    protected void initData() {
        // An absent photo key yields an empty string as the image URL.
        ImageLoader.getInstance().displayImage(sp.getString("photo", ""), img_mygrade_photo, MyApplication.options);
        // A missing level falls back to -1, the "no teacher level" case; 0, 1 and 2 map to the
        // junior, intermediate and senior badges, and any other value hides the badge and leaves
        // the text unchanged.
        switch (sp.getInt("level", -1)) {
            case -1:
                img_mygrade_level.setImageResource(R.drawable.p_img_0);
                tv_mygrade_content.setText("您暂无教师等级");
                break;
            case 0:
                img_mygrade_level.setImageResource(R.drawable.p_img_cj);
                tv_mygrade_content.setText("恭喜您已成功通过初级教师评级考试!");
                break;
            case 1:
                img_mygrade_level.setImageResource(R.drawable.p_img_zj);
                tv_mygrade_content.setText("恭喜您已成功通过中级教师评级考试!");
                break;
            case 2:
                img_mygrade_level.setImageResource(R.drawable.p_img_gj);
                tv_mygrade_content.setText("恭喜您已成功通过高级教师评级考试!");
                break;
            default:
                img_mygrade_level.setVisibility(View.GONE);
                break;
        }
        // Results are fetched after the header is filled, so the header never waits on the
        // network.
        getMyGrade();
    }

    @Override
    protected void initFindById() {
        ButterKnife.bind(this);
        setLeftAndRightVisible(true, false, getString(R.string.mygrade));
        setRightMsgBtnVisiable(false);
        setLeftBtn(R.drawable.ic_back_write, "");
        rl_base_title.setBackgroundResource(R.color.mainColor);
        status_view.setBackgroundResource(R.color.mainColor);
        settitleColor(R.color.white);
        loadingView = new LoadingView(base);

        // Must run before initData, which reads photo and level from this preferences instance.
        sp = BaseUtils.getInstance().getSpInstance(base, "longs");
        img_mygrade_photo = (CircleImageView) findViewById(R.id.img_mygrade_photo);
        img_mygrade_level = (ImageView) findViewById(R.id.img_mygrade_level);
        tv_mygrade_content = (TextView) findViewById(R.id.tv_mygrade_content);
    }

    @Override
    protected void setViewOnListener() {
        // The left title button just closes the screen.
        setLeftCallback(new LeftClickCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    private void getMyGrade() {
        // Shown here and cancelled in both the success callback and the failure lambda.
        loadingView.show();
        // Sends the stored user id and token; the second lambda is the failure path and only hides
        // the loading view.
        Post.with(mContext).url("http://exam-api.example:8100/rest/myExamResultApi/list")
                .putUserId().putToken()
                .go(new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement jsonElement) {
                        Log.d("aaaaaaaa", "getJsonElement: " + jsonElement.toString());
                        // The response body is expected to be a JSON array of result objects,
                        // deserialized into MyGrade items below.
                        JsonArray asJsonArray = jsonElement.getAsJsonArray();
                        if (asJsonArray != null || asJsonArray.size() > 0) {
                            myGrades = new Gson().fromJson(asJsonArray.toString(), new TypeToken<List<MyGrade>>() {
                            }.getType());
                            // Clears old cards so a refresh after onActivityResult does not append
                            // duplicates.
                            if (mContainer.getChildCount() > 0) {
                                mContainer.removeAllViews();
                            }
                            // Cards are added last-to-first, so for results [A, B, C] the
                            // container shows C, B, A from the top.
                            for (int i = myGrades.size() - 1; i >= 0; i--) {
                                mContainer.addView(inationView(myGrades.get(i)));
                            }
                        }
                        loadingView.cancel();

                    }
                }, s -> loadingView.cancel());
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_mygrade;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Asks the server whether the user may sit the rating exam, sending the "userid" preference as
     * form field userId. A successful reply carries an isAllow flag in its data; true opens
     * ExamActivity, false shows a toast telling the user to finish the related courses first.
     */
    private void checkExam() {
        loadingView.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", sp.getString("userid", ""));
        ((PostFormBuilder) OkHttpUtils.post()
                .url("http://exam-api.example:8100/rest/examApi/exam/isAllow"))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error only the message is logged and the loading view
                        // hidden; the user sees no toast.
                        Log.d("aaa", "onError" + e.getMessage());
                        loadingView.cancel();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is wrapped in NetResultBean, whose success flag decides
                        // whether data or the server message is used.
                        NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                        boolean success = netResultBean.isSuccess();
                        String message = netResultBean.getMessage();
                        if (success) {
                            JsonElement data = netResultBean.getData();
                            Log.d("aaaa", "获取考试资格: " + data.toString());
                            Gson gson = new Gson();
                            IsAllowBoolean isAllowBoolean = gson.fromJson(data, IsAllowBoolean.class);
                            boolean allow = isAllowBoolean.isAllow();
                            if (!allow) {
                                showToastShort("您暂无评级考试的资格,请完成相关课程学习");
                            } else {
                                startActivity(ExamActivity.newInstance(mContext, 3, 99));
                            }
                        } else {
                            // When the server reports failure, its own message is shown as a
                            // toast.
                            ToastUtil.showMsgShort(mContext, message);
                        }
                        // Reached on both the success and the server-failure branch, so the
                        // loading view always closes after a parsed reply.
                        loadingView.cancel();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts; only RESULT_OK triggers a refetch, so a cancelled exam screen
        // leaves the list as is.
        if (resultCode == RESULT_OK) {
            getMyGrade();
        }
    }

    /**
     * Inflates one card for a result, fills theory, practice and article scores, labels each
     * button from its type code and wires listeners that act on those labels.
     */
    private View inationView(MyGrade myGrade) {
        View item = LayoutInflater.from(this).inflate(R.layout.view_my_grade, null);

        TextView theory_full_score = (TextView) item.findViewById(R.id.theory_full_score);
        TextView theory_score = (TextView) item.findViewById(R.id.theory_score);
        TextView theory_btn = (TextView) item.findViewById(R.id.theory_btn);

        TextView practice_full_score = (TextView) item.findViewById(R.id.practice_full_score);
        TextView practice_score = (TextView) item.findViewById(R.id.practice_score);
        TextView practice_btn = (TextView) item.findViewById(R.id.practice_btn);

        TextView article_full_score = (TextView) item.findViewById(R.id.article_full_score);
        TextView article_score = (TextView) item.findViewById(R.id.article_score);
        TextView article_btn = (TextView) item.findViewById(R.id.article_btn);

        TextView intro = (TextView) item.findViewById(R.id.intro);
        // Scores get the points suffix and full scores are wrapped in parentheses, e.g. a theory
        // full score of 100 shows "(100分)".
        theory_full_score.setText("(" + myGrade.getTheoryFullScore() + "分)");
        theory_score.setText(myGrade.getTheoryScore() + "分");
        article_score.setText(myGrade.getArticleScore() + "分");
        article_full_score.setText("(" + myGrade.getArticleFullScore() + "分)");
        practice_score.setText(myGrade.getPracticeScore() + "分");
        practice_full_score.setText("(" + myGrade.getPracticeFullScore() + "分)");

        // Theory has only two states: type 0 means "continue exam", any other value means passed,
        // shown in blue text with no button background.
        if (myGrade.getTheoryType() == 0) {
            theory_btn.setText("继续考试");
        } else {
            theory_btn.setText("合格");
            theory_btn.setTextColor(getResources().getColor(R.color.grade_blue));
            theory_btn.setBackground(null);
        }
        // Article types 0 to 4 mean upcoming, take exam, awaiting scoring, continue and passed;
        // any other value leaves the button text unset, so none of the click cases match.
        switch (myGrade.getArticleType()) {
            case 0:
                article_btn.setText("即将考试");
                break;
            case 1:
                article_btn.setText("进行考试");
                break;
            case 2:
                article_btn.setText("等待评分");
                break;
            case 3:
                article_btn.setText("继续考试");
                break;
            case 4:
                article_btn.setText("合格");
                article_btn.setTextColor(getResources().getColor(R.color.grade_blue));
                article_btn.setBackground(null);
                break;
        }
        // Practice uses the same type-to-label mapping as the article button.
        switch (myGrade.getPracticeType()) {
            case 0:
                practice_btn.setText("即将考试");
                break;
            case 1:
                practice_btn.setText("进行考试");
                break;
            case 2:
                practice_btn.setText("等待评分");
                break;
            case 3:
                practice_btn.setText("继续考试");
                break;
            case 4:
                practice_btn.setText("合格");
                practice_btn.setTextColor(getResources().getColor(R.color.grade_blue));
                practice_btn.setBackground(null);
                break;
        }

        // Only the "continue exam" label does anything; it goes through the eligibility check
        // instead of opening an exam directly.
        theory_btn.setOnClickListener(v -> {
            if (theory_btn.getText().equals("继续考试")) {
                checkExam();
            }
        });
        // An upcoming practice exam asks the user to pass theory first; take and continue both
        // open qweqeqwe with type "2" for a result, while awaiting scoring and passed do nothing.
        practice_btn.setOnClickListener(v -> {
            switch (practice_btn.getText().toString()) {
                case "即将考试":
                    Toast.makeText(base, "请先通过理论课考试", Toast.LENGTH_SHORT).show();
                    break;
                case "进行考试":
                    startActivityForResult(new Intent(MyGradeActivity.this, qweqeqwe.class).putExtra("type", "2"), 0);
                    break;
                case "等待评分":
                    break;
                case "继续考试":
                    startActivityForResult(new Intent(MyGradeActivity.this, qweqeqwe.class).putExtra("type", "2"), 0);
                    break;
                case "合格":
                    break;
            }
        });
        // An upcoming article exam asks the user to pass the practice exam first; take and
        // continue open qweqeqwe with type "0" for a result.
        article_btn.setOnClickListener(v -> {
            switch (article_btn.getText().toString()) {
                case "即将考试":
                    Toast.makeText(base, "请先通过实践课考试", Toast.LENGTH_SHORT).show();
                    break;
                case "进行考试":
                    startActivityForResult(new Intent(MyGradeActivity.this, qweqeqwe.class).putExtra("type", "0"), 0);
                    break;
                case "等待评分":
                    break;
                case "继续考试":
                    startActivityForResult(new Intent(MyGradeActivity.this, qweqeqwe.class).putExtra("type", "0"), 0);
                    break;
                case "合格":
                    break;
            }
        });


        // Grade 0, 1 or 2 picks the junior, intermediate or senior word; any other value leaves it
        // empty, so the intro text omits the level.
        String g = "";
        switch (myGrade.getGrade()) {
            case 0:
                g = "初级";
                break;
            case 1:
                g = "中级";
                break;
            case 2:
                g = "高级";
                break;
        }

        // Passing is judged by the article button alone: a grade-1 card whose article type is 4
        // reads as having passed the intermediate exam, whatever the theory and practice states
        // are.
        if (article_btn.getText().toString().equals("合格")) {
            intro.setText("恭喜，您已通过" + g + "教师考试!");
        } else {
            intro.setText("您还未通过" + g + "教师考试");
        }

        return item;
    }
}
