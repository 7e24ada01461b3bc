/*
 * Lists the practice topics the server returns for the stored user and starts an exam when a topic
 * is tapped. init reads the user id and grade from preferences and calls loadData, which fills
 * mSpecialList and attaches the adapter. A row click runs through a login check, then
 * specialIsAllow, then getRecord, and opens ExamActivity. A resume path works as
 * getExerciseRecord, then showPopupWindow, then getSpecialIdByNumber. getSpecialIdByNumber reads
 * mQuestionRecord, so getExerciseRecord must have succeeded first. mSpecialList is one shared
 * list, used by the adapter, by index lookups on click and by id lookups.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.IsAllow;
import com.obdero.ebk.entity.LatestExerciseRecord;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.entity.QuestionRecord;
import com.obdero.ebk.entity.Record;
import com.obdero.ebk.entity.Special;
import com.obdero.ebk.entity.SpecialId;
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
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PracticeActivity extends AppraiseBaseActivity implements View.OnClickListener {

    private ImageView mBack;
    private SharedPreferences mSharedPreferences;
    private String grade;
    private String userId;
    private RecyclerView mRecyclerView;
    /**
     * Holds the topics in server order. The adapter keeps this same list object, so a row position
     * is also an index into it for specialIsAllow.
     */
    ArrayList<Special> mSpecialList;
    /**
     * Set from the record endpoint's response just before ExamActivity starts, and passed to it as
     * the "Record" extra.
     */
    Record mRecord;
    /**
     * Set only by a successful getExerciseRecord response. getSpecialIdByNumber reads it without a
     * null check.
     */
    private QuestionRecord mQuestionRecord;
    private LoadingView mLoadingView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * 获取每一专题最新的练习的Number
     */
    private void getLatestQuestion() {

        // Sends one request per topic. Each callback keeps its own final special, so replies can
        // arrive in any order and still update the right topic.
        for (final Special special : mSpecialList) {
            Map<String, String> map = new HashMap<>();
            map.put("specialId", "" + special.getId());
            map.put("userId", userId);
            map.put("grade", grade);
            Log.d("aaaa", "specialId: "+special.getId());

            OkHttpUtils
                    .post()
                    .url("http://app-server.example:8100/rest/examApi/exercise/getLatestQuestion")
                    .params(map)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            Log.d("aaaa", "getLatestQuestion: "+s);
                            NetResultBean netResultBean = GsonUtil.parseJsonWithGson(s.toString(), NetResultBean.class);
                            boolean isSuccess = netResultBean.isSuccess();
                            String message = netResultBean.getMessage();
                            if (isSuccess) {
                                JsonElement data = netResultBean.getData();
                                LatestExerciseRecord latestExerciseRecord = new Gson().fromJson(data, LatestExerciseRecord.class);
                                Log.d("aaaa", "record: "+latestExerciseRecord.toString());
                                // Stores the number of the last question answered in this topic
                                // back on the shared Special object.
                                special.setQuestionNum(latestExerciseRecord.getNumber());
                                Log.d("aaaa", "special: " + special.toString());
                            } else {
                                // The server reports "no more data" as a failure, and it is
                                // treated as no progress (0). Any other failure message is shown
                                // to the user.
                                if (message.contains("已经没有更多的数据了")) {
                                    special.setQuestionNum(0);
                                } else
                                    ToastUtil.showMsgShort(mContext, message);
                            }
                        }
                    });
        }
        // Runs as soon as every request has been queued, not when the responses arrive, because
        // execute returns right away.
        mLoadingView.cancel();
    }


    @Override
    void findByIdAndSetListener() {
        mBack = (ImageView) findViewById(R.id.iv_back);
        mRecyclerView = (RecyclerView) findViewById(R.id.practice_recycler_view);
        mBack.setOnClickListener(this);
    }

    @Override
    void init() {
        // Reads the "longs" preferences store.
        mSharedPreferences = BaseUtils.getInstance().getSpInstance(this, "longs");
        // If no level is saved, grade becomes the string "-1".
        grade = String.valueOf(mSharedPreferences.getInt("level", -1));
        // An empty string means no user is stored. getExerciseRecord checks for that value.
        userId = mSharedPreferences.getString("userid", "");
        mSpecialList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mLoadingView = new LoadingView(this);
        // Requests the topic list right away, so the RecyclerView stays empty until the response
        // comes back.
        loadData();
    }

    private void getExerciseRecord() {
        // If no user id is stored, no request is sent and only the login toast is shown.
        if (!userId.equals("")) {
            mLoadingView.show();

            /**
             * userId
             */
            Map<String, String> map = new HashMap<>();
            map.put("userId", userId);

            OkHttpUtils
                    .post()
                    .url("http://app-server.example:8100/rest/examApi/exercise/getLatestQuestion")
                    .params(map)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            NetResultBean netResultBean = GsonUtil.parseJsonWithGson(s.toString(), NetResultBean.class);
                            boolean isSuccess = netResultBean.isSuccess();
                            String message = netResultBean.getMessage();
                            if (isSuccess) {
                                JsonElement data = netResultBean.getData();
                                // Keeps the question record that getSpecialIdByNumber later passes
                                // to ExamActivity.
                                mQuestionRecord = new Gson().fromJson(data, QuestionRecord.class);
                                // Loads the topic list again once the record is known.
                                loadData();
                            } else
                                ToastUtil.showMsgShort(mContext, message);

                        }
                    });

        }
        else
            showToastShort("请登录!");

    }


    /**
     * Shows a full-screen prompt that offers to restart or continue from question number.
     */
    private void showPopupWindow(final int number) {
        View contentView = LayoutInflater.from(PracticeActivity.this).inflate(R.layout.popup_window_1, null);
        // -1 is MATCH_PARENT for both sizes. The popup therefore covers the screen, and tapping
        // the parent background dismisses it.
        final PopupWindow popupWindow = new PopupWindow(contentView, -1, -1);

        TextView last_question = (TextView) contentView.findViewById(R.id.last_question);
        TextView restart = (TextView) contentView.findViewById(R.id.restart);
        TextView last_continue = (TextView) contentView.findViewById(R.id.last_continue);
        RelativeLayout parent = (RelativeLayout) contentView.findViewById(R.id.parent);

        last_question.setText("您上次做到第" + number + "题,想要继续练习吗?");

        // Focusable lets the popup take touches and the back key instead of the activity
        // underneath.
        popupWindow.setFocusable(true);

        /**
         * 设置监听
         */
        restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restart sends type 1 with the same number. For example, if number is 7, the
                // server is asked about question 7 and the exam opens at the topic's startNum.
                getSpecialIdByNumber(1, number);
                popupWindow.dismiss();
            }
        });

        last_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue asks about the next question. For example, if number is 7, it requests
                // 8 and the exam opens at currentNumber 8.
                getSpecialIdByNumber(2, number + 1);
                popupWindow.dismiss();
            }
        });
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Anchored to the activity's root layout. Because the popup is full size, gravity only
        // matters for how it enters the screen.
        popupWindow.showAtLocation((View) findViewById(R.id.prictise_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * Fetches every topic for userId. On success it builds a new adapter over mSpecialList and
     * adds a divider. Both failure paths close the loading view.
     */
    private void loadData() {
        // 要传递的参数
        // 用户Id : userId

        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);

        OkHttpUtils
                .post()
                .url("http://app-server.example:8100/rest/examApi/exercise/specialList")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        mLoadingView.cancel();
                        Log.d("aaa", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // The adapter and divider are set only when parseJson reports success. A
                        // server failure shows a toast and leaves the list unset.
                        if (parseJson(s)) {
                            mLoadingView.cancel();
                            // Each successful call creates a new adapter and adds one more divider
                            // decoration.
                            mRecyclerView.setAdapter(new MyRecyclerViewAdapter(mSpecialList));
                            mRecyclerView.addItemDecoration(new DividerItemDecoration(PracticeActivity.this, DividerItemDecoration.VERTICAL));
                        }
                    }
                });


    }

    /**
     * Posts the user id and topic id to the record endpoint. goInterface receives the response
     * data element.
     */
    final void getRecord(String specialId, Post.goInterface goInterface) {
        Post.with(mContext).putUserId()
                .url("http://app-server.example:8100/rest/examApi/exercise/record")
                .put("specialId", "" + specialId)
                .go(goInterface);
    }

    /**
     * Returns true when the server reports success, and appends each element of the data array to
     * mSpecialList as a Special. It returns false after showing the server message.
     */
    private boolean parseJson(String s) {
        NetResultBean resultBean = GsonUtil.parseJsonWithGson(s.toString(), NetResultBean.class);
        boolean isSuccess = resultBean.isSuccess();
        String message = resultBean.getMessage();
        if (isSuccess) {
            JsonArray data = (JsonArray) resultBean.getData().getAsJsonArray();
            // An empty array still returns true, so an empty list gets an adapter.
            if (data.size() > 0)
                for (int i = 0; i < data.size(); i++) {
                    Special special = new Gson().fromJson(data.get(i), Special.class);
                    Log.d("aaaaa", special.toString());
                    mSpecialList.add(special);
                }
            return true;
        } else {
            ToastUtil.showMsgShort(mContext, message);
            return false;
        }
    }

    public static Intent newInstance(Context context) {
        return new Intent(context, PracticeActivity.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public boolean islogin() {
        // Counts the user as logged in when a non-empty token is stored.
        return !BaseUtils.getInstance().getToken(mContext).equals("");
    }


    /**
     * Renders each Special as its id and title. A row tap goes through UserUtil.checkLogin before
     * anything else runs.
     */
    private class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.MyViewHolder> {

        private ArrayList<Special> mList;

        public MyRecyclerViewAdapter(ArrayList<Special> mList) {
            this.mList = mList;
        }


        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            Special special = mList.get(position);
            holder.id.setText(String.valueOf(special.getId()));
            holder.title.setText(special.getTitle());
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_practice, parent, false);
            return new MyViewHolder(view);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            LinearLayout mLinearLayout;

            TextView title;
            TextView id;

            public MyViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                id = (TextView) itemView.findViewById(R.id.item_id);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                UserUtil.checkLogin(PracticeActivity.this, () -> {
                    // Passes the current adapter position, which is also the index into
                    // mSpecialList because both use the same list.
                    specialIsAllow(getAdapterPosition());
                });
            }

        }


    }

    /**
     * Asks the server whether the user may practise the topic's course. If the flag is 0, a
     * message asks the user to finish the course first. Otherwise it fetches the topic's record
     * and opens ExamActivity in exam type 1.
     */
    private void specialIsAllow(final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("courseId", mSpecialList.get(position).getCouseId() + "");
        Log.d("courseId", "courseId: "+mSpecialList.get(position).getCouseId());
        Log.d("userId", "userId: "+userId);
        OkHttpUtils
                .post()
                .params(map)
                .url("http://app-server.example:8100/rest/examApi/exercise/specialIsAllow")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        NetResultBean netResultBean = GsonUtil.parseJsonWithGson(s.toString(), NetResultBean.class);
                        boolean isSuccess = netResultBean.isSuccess();
                        final String message = netResultBean.getMessage();
                        if (isSuccess) {
                            JsonElement data = netResultBean.getData();
                            IsAllow isAllow = new Gson().fromJson(data, IsAllow.class);
                            if (isAllow.getIsAllow() == 0)  {
                                showToastLong("您不允许练习此专题,请完成相关课程!");
                            }
                            else {
                                // The record request uses the topic id, while the permission check
                                // above used the course id.
                                getRecord(mSpecialList.get(position).getId()+"", jsonObject -> {
                                    Log.d("getRecord", "getRecord: " + jsonObject.toString());
                                    mRecord = new Gson().fromJson(jsonObject.toString(), Record.class);
                                    Intent intent = new Intent(PracticeActivity.this, ExamActivity.class);
                                    intent.putExtra("exam_type", 1);
                                    // ExamActivity gets the topic's first question number and the
                                    // parsed Record.
                                    intent.putExtra("startNum", mSpecialList.get(position).getStartNum());
                                    intent.putExtra("Record", mRecord);
                                    startActivity(intent);
                                });
                            }
                        } else {
                            ToastUtil.showMsgShort(mContext, message);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        showToastShort("网络错误,请重试!");
                    }
                });
    }


    /**
     * 获取专题中的某个练习
     *
     * @param number
     */
    private void getSpecialIdByNumber(final int type, final int number) {
        // Sends the question number with the user id. The reply names the topic that the question
        // belongs to.
        Post.with(mContext)
                .url("http://app-server.example:8100/rest/examApi/exercise/getSpecialIdByNumber")
                .putUserId()
                .put("number", "" + number)
                .go(new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement jsonElement) {
                        Log.d("aaaa", "getSpecialIdByNumber: " + jsonElement.toString());
                        SpecialId specialId = new Gson().fromJson(jsonElement, SpecialId.class);
                        // If no loaded topic has that id, this is an empty new Special, not null.
                        Special special = getSpecialById(specialId.getSpecialId());

                        // Needs mQuestionRecord from getExerciseRecord. The whole topic list and
                        // the record are added as extras.
                        Intent intent = ExamActivity.newInstance(mContext, 1, mQuestionRecord.getQuetionNum());
                        intent.putExtra("special", special);
                        intent.putExtra("specials", mSpecialList);
                        intent.putExtra("record", mQuestionRecord);
                        // Type 2 (continue) opens at the requested number. Type 1 (restart) opens
                        // at the topic's own startNum. Any other type sets no currentNumber.
                        if (type == 2) {
                            intent.putExtra("currentNumber", number);
                        } else if (type == 1) {
                            intent.putExtra("currentNumber", Integer.valueOf(special.getStartNum()));
                        }
                        startActivity(intent);
                    }
                });
    }


    /**
     * Scans the whole list with no early exit, so when ids repeat the last match wins. When none
     * match, it returns a new default Special.
     */
    private Special getSpecialById(int specialId) {
        Special special = new Special();
        for (Special mSpecial : mSpecialList)
            if (mSpecial.getId() == specialId)
                special = mSpecial;
        return special;
    }

    @Override
    int setContentView() {
        return R.layout.activity_practice;
    }
}
