/*
 * Runs a question screen in three modes picked by an intent extra: topic practice, a timed self
 * test and a timed level exam. init reads the mode and user id, then loadData fetches the exam
 * record or the practice range, sizes the mQuestions cache, starts a TimeCount for the timed modes
 * and loads the first question. Each fetched question becomes currentQuestion, is cached at its
 * number minus one and is drawn by MyRecyclerViewAdapter, whose option clicks store the chosen
 * letter in it. Submitting grades on the device, counts alreadyDone, then loads the next question
 * or shows ShowAnswerAdapter. A grid popup jumps to any number.
 */
package com.obdero.ebk.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.Exam;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.entity.Question;
import com.obdero.ebk.entity.Record;
import com.obdero.ebk.entity.Result;
import com.obdero.ebk.entity.SpecialId;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.view.LoadingView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Fills in the setContentView, init and findByIdAndSetListener hooks of AppraiseBaseActivity. The
 * activity is also the click listener for the back button, the hand-in view, the question-number
 * header and the submit button. It listens to the close button of the grid popup as well, so every
 * one of these is routed through the single onClick switch.
 */
public class ExamActivity extends AppraiseBaseActivity implements View.OnClickListener {

    /**
     * Mode values are read from the EXAM_TYPE extra; practice is the only mode without a countdown
     * or a hand-in button, and the only one that fetches questions by topic number.
     */
    public static final int TYPE_PRACTICE = 1;
    public static final int TYPE_SELF = 2;
    public static final int TYPE_LEVEL = 3;
    /**
     * Intent key for the mode; init reads it with a default of 0, which matches no case in
     * loadData, so an intent without it loads nothing.
     */
    public static final String EXAM_TYPE = "exam_type";
    /**
     * Shown whenever a fresh, unanswered question is rendered and hidden by showCurrentAnswer, so
     * the user cannot submit while the answer view is up.
     */
    TextView submit;
    /**
     * In the timed modes this is the question count from the exam record; in practice it is the
     * number of the last question in the range, startNum plus the record's count minus one.
     */
    int totalNum;
    private AlertDialog dialog;
    /**
     * Both list adapters read this field directly at bind time, so it must hold a question before
     * either adapter is set; a submit or jump replaces it and the adapter is then rebuilt.
     */
    Question currentQuestion;
    /**
     * Filled from the record response in getExam or getSelf; its exam id goes into every question,
     * submit and score request, so those calls need the record to have arrived first.
     */
    Exam mExam;
    LoadingView mLoadingView;
    /**
     * Its text "n/total" also serves as the current position: submitSlefQuestion and
     * getNextPosition parse the part before the slash, so any text set here must keep that form.
     */
    TextView question_number;
    /**
     * Only written by the restart button of the result dialog, which resets it to question one.
     */
    private int currentNumber;
    private TextView assignment;
    private ImageView mBack;
    TextView time;
    RecyclerView mRecyclerView;
    private Intent mIntent;
    /**
     * Counts successful submits; the hand-in dialog, the grid popup counters and the end-of-range
     * checks compare it against the question count, and the clear and restart actions reset it to
     * zero.
     */
    int alreadyDone;
    /**
     * Cache indexed by question number minus one; a null slot means that question has not been
     * fetched yet, and jumps or next-question moves fetch it on demand.
     */
    Question[] mQuestions;
    private SharedPreferences mSharedPreferences;
    private String userId;
    private int mExamType;
    /**
     * Created and started only after a timed record arrives, so it stays null in practice mode;
     * onDestroy checks for that.
     */
    TimeCount mTimeCount;
    /**
     * Set once by TimeCount.onFinish and cleared only by a restart; while true, option clicks and
     * timed submits are refused.
     */
    private boolean isTimeOver = false;
    /**
     * Holds the question grid popup so the close button, handled in onClick, and a pick in
     * MyAdapter can dismiss it.
     */
    private PopupWindow mWindow;
    private RecyclerView popupRecyclerView;
    /**
     * One toast is reused so repeated warnings replace the text on screen instead of queueing
     * several toasts.
     */
    private Toast mToast;
    /**
     * First question number of the practice range; MyAdapter offsets grid positions by it and the
     * practice counters use totalNum - startNum + 1 as the range size.
     */
    private int startNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    int setContentView() {
        // Layout id handed back to the base class, which inflates it before the view lookups run.
        return R.layout.activity_exam;
    }

    @Override
    void init() {
        mLoadingView = new LoadingView(this);
        mIntent = getIntent();
        // Any value other than the three mode constants leaves the screen empty, since loadData's
        // switch ignores it.
        mExamType = mIntent.getIntExtra(EXAM_TYPE, 0);
        // The user id falls back to an empty string when none is stored, and that value is still
        // sent with every request.
        mSharedPreferences = BaseUtils.getInstance().getSpInstance(this, "longs");
        userId = mSharedPreferences.getString("userid", "");
        alreadyDone = 0;
        // Each of the three header icons is shrunk by 18 pixels in each direction;
        // setCompoundDrawables draws nothing sensible without explicit bounds, so a 48x48 icon
        // ends up drawn at 30x30 above its text.
        Drawable topic_number_drawable = getResources().getDrawable(
                R.drawable.nav_xt);
        topic_number_drawable.setBounds(0,
                0,
                topic_number_drawable.getIntrinsicWidth() - 18,
                topic_number_drawable.getIntrinsicHeight() - 18);
        question_number.setCompoundDrawables(null, topic_number_drawable, null,
                null);
        Drawable assignment_drawable = getResources().getDrawable(
                R.drawable.nav_jiaoj);
        assignment_drawable.setBounds(0,
                0,
                assignment_drawable.getIntrinsicWidth() - 18,
                assignment_drawable.getIntrinsicHeight() - 18);
        assignment.setCompoundDrawables(null, assignment_drawable, null, null);
        Drawable timeDrawable = getResources().getDrawable(R.drawable.nav_sj);
        timeDrawable.setBounds(0,
                0,
                timeDrawable.getIntrinsicWidth() - 18,
                timeDrawable.getIntrinsicHeight() - 18);
        time.setCompoundDrawables(null, timeDrawable, null, null);
        // Practice has no countdown and no hand-in, so both header views are removed from the
        // layout.
        if (mExamType == TYPE_PRACTICE) {
            time.setVisibility(View.GONE);
            assignment.setVisibility(View.GONE);
        }
        // The question list is a vertical list whose first row is the question stem and whose
        // remaining rows are the options.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        loadData();
    }

    private void loadData() {
        switch (mExamType) {
            case TYPE_PRACTICE:
                // In practice mode the Record supplies how many questions the topic range holds,
                // and the start number arrives as a string extra.
                Record record = (Record) mIntent.getSerializableExtra("Record");
                startNum = Integer.parseInt(mIntent.getStringExtra("startNum"));
                // Example: startNum 11 and a record count of 20 gives totalNum 30, so the cache
                // has 30 slots and question number n maps to slot n - 1; slots 0 to 9 simply stay
                // null.
                totalNum = startNum + record.getQuetionNum() - 1;
                mQuestions = new Question[totalNum];
                // A non-positive start is fetched as question one; totalNum was already derived
                // from the value as received.
                if (startNum < 1)
                    startNum = 1;
                // The first question is fetched directly, without the one-second answer display
                // that follows a submit.
                getSpecial(startNum, false);
                break;
            case TYPE_SELF:
                getSelf();
                break;
            case TYPE_LEVEL:
                getExam();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the level exam record for this user; on success it sizes the cache, sets the header
     * to "1/total", starts the countdown and only then asks for question one, because the question
     * request needs the exam id from the record.
     */
    private void getExam() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        OkHttpUtils.post()
                .url("http://exam-api.example:8100/rest/examApi/exam/getRecord")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("aaa", "onError" + e.getMessage());
                        // A failed record request leaves the screen with no question and no timer;
                        // only the error text is shown.
                        showToastShort(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("aaaa", "获取考试记录 : " + response);
                        // Every endpoint answers with the same envelope of success flag, message
                        // and data, and only the data element is parsed further into the entity
                        // type.
                        NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                        boolean success = netResultBean.isSuccess();
                        String msg = netResultBean.getMessage();
                        if (success) {
                            JsonElement data = netResultBean.getData();
                            mExam = new Gson().fromJson(data, Exam.class);
                            Log.d("aaa", mExam.toString());
                            totalNum = mExam.getQuestionNum();
                            question_number.setText("1/" + totalNum);
                            mQuestions = new Question[totalNum];
                            // The header shows the full length as "minutes.00" until the timer's
                            // first tick rewrites it in mm:ss form.
                            time.setText(mExam.getExamLength() + ".00");
                            // Exam length is in minutes: 30 becomes 30 * 60 * 1000 = 1,800,000 ms,
                            // ticking once per second.
                            mTimeCount = new TimeCount(mExam.getExamLength() * 60 * 1000, 1000);
                            mTimeCount.start();
                            getExamQuestion(1, false);
                        } else {
                            ToastUtil.showMsgShort(mContext, msg);
                        }
                    }
                });
    }

    /**
     * 获取考试题目
     */
    final void getExamQuestion(final int examNum, final boolean isSubmit) {
        // The delayed path runs when this is called after a submit and the current question is
        // missing, not done or not answered right; a correct answer moves on immediately through
        // the direct path.
        if (isSubmit && (currentQuestion == null || currentQuestion.getIsDone() != 1
                || currentQuestion.getIsRight() != 1)) {
            // The correct answer stays on screen while the next question is fetched in the
            // background.
            showCurrentAnswer();
            // 先展示答案,计时与请求都完成后再切换到下一题
            Observable.create((ObservableOnSubscribe<Boolean>) e -> {
                // The counter joins two events, the one-second delay and a successful response;
                // whichever arrives second completes the observable, so the switch happens no
                // sooner than one second and never before the data is there. If the request fails,
                // the count never reaches two and the answer view remains.
                final int[] i = {0};
                // subscribe runs this block on the calling thread, so the Handler binds to that
                // thread's looper and the delay fires there.
                new Handler().postDelayed(() -> {
                    i[0]++;
                    if (i[0] == 2) {
                        e.onComplete();
                    }
                }, 1000);
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("examId", mExam.getExamId() + "");
                params.put("examNumber", examNum + "");
                OkHttpUtils.post()
                        .url("http://exam-api.example:8100/rest/examApi/exam/question")
                        .params(params)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                showToastShort(e.getMessage());
                                mLoadingView.cancel();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                                boolean success = netResultBean.isSuccess();
                                String msg = netResultBean.getMessage();
                                if (success) {
                                    JsonElement data = netResultBean.getData();
                                    // currentQuestion is replaced as soon as the data arrives, but
                                    // the view keeps showing the answer until the completion
                                    // handler rebuilds the list.
                                    currentQuestion = new Gson().fromJson(data, Question.class);
                                    i[0]++;
                                    if (i[0] == 2) {
                                        e.onComplete();
                                    }
                                } else {
                                    ToastUtil.showMsgShort(mContext, msg);
                                }
                            }
                        });
            })
                    .doOnComplete(() -> {
                        mLoadingView.cancel();
                        // The question is cached at its requested number, so later jumps and
                        // next-question checks find it without another request.
                        mQuestions[examNum - 1] = currentQuestion;
                        mRecyclerView.setAdapter(new MyRecyclerViewAdapter());
                        question_number.setText(examNum + "/" + totalNum);
                        submit.setVisibility(View.VISIBLE);
                    })
                    .subscribe();
        } else {
            // The direct path is used for the first question, for jumps from the grid and after a
            // correct answer: it shows the loader, fetches and renders in one step.
            mLoadingView.show();
            Map<String, String> params = new HashMap<>();
            params.put("userId", userId);
            params.put("examId", mExam.getExamId() + "");
            params.put("examNumber", examNum + "");
            OkHttpUtils.post()
                    .url("http://exam-api.example:8100/rest/examApi/exam/question")
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showToastShort(e.getMessage());
                            mLoadingView.cancel();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                            boolean success = netResultBean.isSuccess();
                            String msg = netResultBean.getMessage();
                            if (success) {
                                JsonElement data = netResultBean.getData();
                                currentQuestion = new Gson().fromJson(data, Question.class);
                                // Cached at the requested number, matching the slot the grid and
                                // the submit logic look up.
                                mQuestions[examNum - 1] = currentQuestion;
                                mRecyclerView.setAdapter(new MyRecyclerViewAdapter());
                                question_number.setText(examNum + "/" + totalNum);
                                submit.setVisibility(View.VISIBLE);
                                mLoadingView.show();
                            } else {
                                ToastUtil.showMsgShort(mContext, msg);
                            }
                            // The loader is dismissed whether or not the server reported success.
                            mLoadingView.cancel();
                        }
                    });
        }
    }

    /**
     * Same flow as getExam against the self-test record: size the cache from the question count,
     * start the countdown, then fetch question one by the record's exam id.
     */
    private void getSelf() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        OkHttpUtils.post()
                .url("http://exam-api.example:8100/rest/examApi/selfExam/getRecord")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                        boolean success = netResultBean.isSuccess();
                        String msg = netResultBean.getMessage();
                        if (success) {
                            JsonElement data = netResultBean.getData();
                            mExam = new Gson().fromJson(data, Exam.class);
                            totalNum = mExam.getQuestionNum();
                            question_number.setText("1/" + totalNum);
                            mQuestions = new Question[totalNum];
                            time.setText(mExam.getExamLength() + ".00");
                            mTimeCount = new TimeCount(mExam.getExamLength() * 60 * 1000, 1000);
                            mTimeCount.start();
                            // The exam id is passed explicitly here because getSelfAllQuestions
                            // takes it as a parameter rather than reading mExam.
                            getSelfAllQuestions(mExam.getExamId(), 1, false);
                        } else {
                            ToastUtil.showMsgShort(mContext, msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToastShort(e.getMessage());
                    }
                });
    }

    /**
     * Loads one self-test question by exam id and 1-based number; recall marks a call made right
     * after a submit, and combined with a wrong or missing answer it shows the answer for at least
     * one second first.
     */
    private void getSelfAllQuestions(int examId, int examNum, final boolean recall) {
        if (recall && (currentQuestion == null || currentQuestion.getIsDone() != 1
                || currentQuestion.getIsRight() != 1)) {
            showCurrentAnswer();
            Observable.create((ObservableOnSubscribe<Boolean>) e -> {
                // Same two-event counter as in getExamQuestion: the one-second delay and a
                // successful response each add one, and the second to arrive completes the
                // observable.
                final int[] i = {0};
                new Handler().postDelayed(() -> {
                    i[0]++;
                    if (i[0] == 2) {
                        e.onComplete();
                    }
                }, 1000);
                Map<String, String> params = new HashMap<>();
                params.put("examId", examId + "");
                params.put("examNumber", examNum + "");
                params.put("userId", userId);
                OkHttpUtils.post()
                        .url("http://exam-api.example:8100/rest/examApi/selfExam/question")
                        .params(params)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                showToastShort(e.getMessage());
                                mLoadingView.cancel();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.d("aaaaaaaaa", response);
                                NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                                boolean success = netResultBean.isSuccess();
                                String msg = netResultBean.getMessage();
                                if (success) {
                                    JsonElement data = netResultBean.getData();
                                    currentQuestion = new Gson().fromJson(data, Question.class);
                                    i[0]++;
                                    if (i[0] == 2) {
                                        e.onComplete();
                                    }
                                } else {
                                    ToastUtil.showMsgShort(mContext, msg);
                                }
                            }
                        });
            })
                    .doOnComplete(() -> {
                        mLoadingView.cancel();
                        // The header, cache slot and adapter are updated together so the "n/total"
                        // text always names the question being drawn.
                        question_number.setText(examNum + "/" + totalNum);
                        mQuestions[examNum - 1] = currentQuestion;
                        mRecyclerView.setAdapter(new MyRecyclerViewAdapter());
                        submit.setVisibility(View.VISIBLE);
                    })
                    .subscribe();
        } else {
            // Used for the first question, for restarts and for grid jumps, where no answer needs
            // to be shown before switching.
            mLoadingView.show();
            Map<String, String> params = new HashMap<>();
            params.put("examId", examId + "");
            params.put("examNumber", examNum + "");
            params.put("userId", userId);
            OkHttpUtils.post()
                    .url("http://exam-api.example:8100/rest/examApi/selfExam/question")
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showToastShort(e.getMessage());
                            mLoadingView.cancel();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d("aaaaaaaaa", response);
                            NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                            boolean success = netResultBean.isSuccess();
                            String msg = netResultBean.getMessage();
                            if (success) {
                                JsonElement data = netResultBean.getData();
                                currentQuestion = new Gson().fromJson(data, Question.class);
                                question_number.setText(examNum + "/" + totalNum);
                                mQuestions[examNum - 1] = currentQuestion;
                                mRecyclerView.setAdapter(new MyRecyclerViewAdapter());
                                submit.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtil.showMsgShort(mContext, msg);
                            }
                            mLoadingView.cancel();
                        }
                    });
        }
    }

    private void getSpecialIdByNumber(int number) {

    }

    /**
     * 根据专题id根据做题顺序获取题目
     */
    private void getSpecial(final int specialNum, final boolean recall) {
        // As in the timed modes, a call right after a wrong or missing answer first shows the
        // answer and waits for both the one-second delay and the fetch.
        if (recall && (currentQuestion == null || currentQuestion.getIsDone() != 1
                || currentQuestion.getIsRight() != 1)) {
            showCurrentAnswer();
            Observable.create((ObservableOnSubscribe<Boolean>) e -> {
                final int[] i = {0};
                new Handler().postDelayed(() -> {
                    i[0]++;
                    if (i[0] == 2) {
                        e.onComplete();
                    }
                }, 1000);
                // The number-to-topic lookup goes through the Post helper; its second lambda
                // receives an error message, which dismisses the loader and shows the text.
                Post.with(mContext)
                        .url("http://exam-api.example:8100/rest/examApi/exercise/getSpecialIdByNumber")
                        .putUserId()
                        .put("number", specialNum + "")
                        .go(element -> {
                            Log.d("ssssssssssss3", element.toString());
                            SpecialId specialId = new Gson().fromJson(element, SpecialId.class);
                            Map<String, String> params = new HashMap<>();
                            params.put("specialId", specialId.getSpecialId() + "");
                            params.put("number", specialNum + "");
                            params.put("userId", userId);
                            OkHttpUtils.post()
                                    .url("http://exam-api.example:8100/rest/examApi/exercise/question")
                                    .params(params)
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            showToastShort(e.getMessage());
                                            mLoadingView.cancel();
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            Log.d("ssssssssssss4", response);
                                            // The loader is dismissed as soon as any question
                                            // response arrives, before the success flag is
                                            // checked.
                                            mLoadingView.cancel();
                                            NetResultBean netResultBean = GsonUtil
                                                    .parseJsonWithGson(response.toString(),
                                                            NetResultBean.class);
                                            boolean success = netResultBean.isSuccess();
                                            String msg = netResultBean.getMessage();
                                            if (success) {
                                                // The counter is bumped only on success, so a failed
                                                // question fetch leaves the answer view up rather
                                                // than switching to an empty question.
                                                i[0]++;
                                                JsonElement data = netResultBean.getData();
                                                currentQuestion = new Gson()
                                                        .fromJson(data,
                                                                Question.class);
                                                // Practice caches by the number the server puts in
                                                // the question, not the requested number, so the
                                                // slot follows the response.
                                                mQuestions[currentQuestion.getNumber() -
                                                        1] = currentQuestion;
                                                if (i[0] == 2) {
                                                    e.onComplete();
                                                }
                                            } else {
                                                ToastUtil.showMsgShort(mContext, msg);
                                                mLoadingView.cancel();
                                            }
                                        }
                                    });
                        }, message -> {
                            mLoadingView.cancel();
                            Toast.makeText(ExamActivity.this, message, Toast.LENGTH_SHORT)
                                    .show();
                        });
            })
                    .doOnComplete(() -> {
                        mLoadingView.cancel();
                        // No caching here because the response handler has already stored the
                        // question in its own slot.
                        mRecyclerView.setAdapter(new MyRecyclerViewAdapter());
                        question_number.setText(specialNum + "/" + totalNum);
                        submit.setVisibility(View.VISIBLE);
                    })
                    .subscribe();
        } else {
            // The direct practice path is used for the first question and for grid jumps to a
            // question not yet in the cache.
            mLoadingView.show();
            Post.with(mContext)
                    .url("http://exam-api.example:8100/rest/examApi/exercise/getSpecialIdByNumber")
                    .putUserId()
                    .put("number", specialNum + "")
                    .go(element -> {
                        SpecialId specialId = new Gson().fromJson(element, SpecialId.class);
                        Log.d("sssssssssssss1", "getSpecial: " + element.toString());
                        Map<String, String> params = new HashMap<>();
                        params.put("specialId", specialId.getSpecialId() + "");
                        params.put("number", specialNum + "");
                        params.put("userId", userId);
                        OkHttpUtils.post()
                                .url("http://exam-api.example:8100/rest/examApi/exercise/question")
                                .params(params)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        showToastShort(e.getMessage());
                                        mLoadingView.cancel();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        Log.d("sssssssssssss2", response);
                                        mLoadingView.cancel();
                                        NetResultBean netResultBean = GsonUtil
                                                .parseJsonWithGson(response.toString(),
                                                        NetResultBean.class);
                                        boolean success = netResultBean.isSuccess();
                                        String msg = netResultBean.getMessage();
                                        if (success) {
                                            JsonElement data = netResultBean.getData();
                                            currentQuestion = new Gson()
                                                    .fromJson(data, Question.class);
                                            // Cached by the question's own number, so with
                                            // startNum 11 the first practice question lands in
                                            // slot 10.
                                            mQuestions[currentQuestion.getNumber() - 1] =
                                                    currentQuestion;
                                            mRecyclerView.setAdapter(new MyRecyclerViewAdapter());
                                            question_number.setText(specialNum + "/" + totalNum);
                                            submit.setVisibility(View.VISIBLE);
                                        } else {
                                            ToastUtil.showMsgShort(mContext, msg);
                                        }
                                    }
                                });
                    }, message -> {
                        mLoadingView.cancel();
                        Toast.makeText(ExamActivity.this, message, Toast.LENGTH_SHORT).show();
                    });
        }
    }

    @Override
    void findByIdAndSetListener() {
        mBack = (ImageView) findViewById(R.id.iv_back);
        assignment = (TextView) findViewById(R.id.assignment);
        time = (TextView) findViewById(R.id.time);
        // The header that shows "n/total" has the id delete, which is why onClick opens the grid
        // under that id.
        question_number = (TextView) findViewById(R.id.delete);
        mRecyclerView = (RecyclerView) findViewById(R.id.exam_recycler_view);
        submit = (TextView) findViewById(R.id.submit);
        mBack.setOnClickListener(this);
        assignment.setOnClickListener(this);
        question_number.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    /**
     * Every registered view funnels through this switch by view id; the popup close button is
     * handled here too because the grid popup registers the activity as its listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.assignment:
                // The hand-in view is detached while its dialog is open so a second tap cannot
                // stack another dialog; the dialog's dismiss listener attaches the activity again.
                showAlertDialog();
                assignment.setOnClickListener(null);
                break;
            case R.id.delete:
                // Only practice offers the clear-record button in the grid; the timed modes pass
                // false to hide it.
                if (mExamType == TYPE_PRACTICE) {
                    showPopupWindowNumber(true);
                } else if (mExamType == TYPE_SELF) {
                    showPopupWindowNumber(false);
                } else if (mExamType == TYPE_LEVEL) {
                    showPopupWindowNumber(false);
                }
                break;
            case R.id.submit:
                // Each mode has its own submit routine, since only the level exam records answers
                // on the server and each mode advances differently.
                if (mExamType == TYPE_PRACTICE) {
                    submitExerciseQuestion();
                } else if (mExamType == TYPE_SELF) {
                    submitSlefQuestion();
                } else if (mExamType == TYPE_LEVEL) {
                    submitExamQuestion();
                }
                break;
            case R.id.close:
                mWindow.dismiss();
                break;
        }
    }

    /**
     * Grades the level-exam answer on the device, records it on the server, and only after the
     * server accepts it marks the question submitted and chooses what to show next.
     */
    private void submitExamQuestion() {
        // A question can be submitted once; a submitted flag or an expired timer stops the submit
        // before any request is sent.
        if (currentQuestion.isSubmitted()) {
            showToastShort("该题已经提交,无法继续提交!");
            return;
        }
        if (isTimeOver) {
            showToastShort("考试时间已到,无法继续提交!");
            return;
        }
        if (currentQuestion.isSubmitted()) {
            showToastShort("该题已经提交,无法继续提交!");
            return;
        }
        if (isTimeOver) {
            showToastShort("考试时间已到,无法继续提交!");
            return;
        }
        mLoadingView.show();
        // An empty or missing answer shows a toast and sends nothing; grading is an exact string
        // match of the chosen letters against the stored answer.
        if (currentQuestion.getCurrentAnswer() != null &&
                !currentQuestion.getCurrentAnswer().equals("")) {
            currentQuestion.setIsDone(1);
            if (currentQuestion.getCurrentAnswer().equals(currentQuestion.getAnswer())) {
                currentQuestion.setIsRight(1);
            } else {
                currentQuestion.setIsRight(0);
            }
            // The record carries both the 1-based exam number and the question's own number, along
            // with the locally computed done and right flags as "0" or "1" strings.
            Map<String, String> params = new HashMap<>();
            params.put("userId", userId);
            params.put("answer", currentQuestion.getCurrentAnswer());
            params.put("examNumber", currentQuestion.getExamNumber() + "");
            params.put("examId", mExam.getExamId() + "");
            params.put("number", currentQuestion.getNumber() + "");
            params.put("isDone", currentQuestion.getIsDone() + "");
            params.put("isRight", currentQuestion.getIsRight() + "");
            OkHttpUtils.post()
                    .url("http://exam-api.example:8100/rest/examApi/exam/questionRecord")
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            mLoadingView.cancel();
                            showToastShort(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d("aaaa", "sunbmitSlefQuestion" + response);
                            mLoadingView.cancel();
                            NetResultBean netResultBean = GsonUtil.parseJsonWithGson(
                                    response.toString(), NetResultBean.class);
                            boolean success = netResultBean.isSuccess();
                            String msg = netResultBean.getMessage();
                            if (success) {
                                currentQuestion.setSubmitted(true);
                                alreadyDone++;
                                // examNumber is 1-based, so mQuestions[examNumber] is the slot of
                                // the next question; for question 3 of 10 it checks slot 3, which
                                // holds question 4.
                                if (currentQuestion.getExamNumber() < totalNum) {
                                    if (mQuestions[currentQuestion.getExamNumber()] != null) {
                                        // A right answer jumps straight to a cached, unanswered
                                        // next question; a wrong one first shows the answer for
                                        // one second. If the cached next question is already done,
                                        // the user is told to pick the rest from the grid.
                                        if (currentQuestion.getIsRight() == 1) {
                                            if (mQuestions[currentQuestion.getExamNumber()].getIsDone() == 0) {
                                                currentQuestion = mQuestions[currentQuestion.getExamNumber()];
                                                mRecyclerView.setAdapter(new MyRecyclerViewAdapter());
                                            } else {
                                                showToastShort("请点开右上角题目预览,把剩下未做的题目做完");
                                            }
                                        } else {
                                            showCurrentAnswer();
                                            new Handler().postDelayed(() -> {
                                                if (mQuestions[currentQuestion.getExamNumber()].getIsDone() == 0) {
                                                    currentQuestion = mQuestions[currentQuestion.getExamNumber()];
                                                    mRecyclerView.setAdapter(new MyRecyclerViewAdapter());
                                                } else {
                                                    showToastShort("请点开右上角题目预览,把剩下未做的题目做完");
                                                }
                                            }, 1000);
                                        }
                                    } else {
                                        // The next question is not cached yet, so it is fetched
                                        // with the submit flag, which shows the answer first when
                                        // this one was wrong.
                                        getExamQuestion(currentQuestion.getExamNumber() + 1, true);
                                    }
                                } else if (alreadyDone == mQuestions.length) {
                                    showToastShort("请交卷!");
                                } else {
                                    showToastShort("请点开右上角题目预览,把剩下未做的题目做完");
                                }
                            } else {
                                ToastUtil.showMsgShort(mContext, msg);
                            }
                        }
                    });
        } else {
            if (mToast == null) {
                mToast = Toast.makeText(this, "请选择答案再提交!", Toast.LENGTH_SHORT);
            } else {
                mToast.setText("请选择答案再提交!");
            }
            mToast.show();
            mLoadingView.cancel();
        }
    }

    /**
     * Practice answers are graded only on the device and never sent to the server; an empty answer
     * clears the done and right flags, warns and stops.
     */
    private void submitExerciseQuestion() {
        if (currentQuestion.getCurrentAnswer() == null ||
                currentQuestion.getCurrentAnswer().equals("")) {
            currentQuestion.setIsDone(0);
            currentQuestion.setIsRight(0);
            if (mToast == null) {
                mToast = Toast.makeText(this, "请选择答案再提交!", Toast.LENGTH_SHORT);
            } else {
                mToast.setText("请选择答案再提交!");
            }
            mToast.show();
            return;
        }
        currentQuestion.setIsDone(1);
        if (currentQuestion.getCurrentAnswer().equals(currentQuestion.getAnswer())) {
            currentQuestion.setIsRight(1);
        } else {
            currentQuestion.setIsRight(0);
        }
        // Every accepted practice submit adds one to alreadyDone, which is later compared with the
        // range size to detect completion.
        alreadyDone++;
        currentQuestion.setSubmitted(true);
        // Before the end of the range, the current question is located in the cache by identity
        // and the next slot decides the move: it is fetched when empty or not yet done, and left
        // alone when already done.
        if (currentQuestion.getNumber() < totalNum) {
            for (int i = 0; i < mQuestions.length; i++) {
                if (mQuestions[i] == currentQuestion) {
                    if (i < mQuestions.length) {
                        if (mQuestions[i + 1] == null) {
                            getSpecial(currentQuestion.getNumber() + 1, true);
                        } else if (mQuestions[i + 1].getIsDone() == 0) {
                            getSpecial(currentQuestion.getNumber() + 1, true);
                        }
                    }
                }
            }
        } else {
            // The last question always shows its answer; the completion dialog appears only when
            // the submit count equals the range size, e.g. 30 - 11 + 1 = 20 for questions 11 to
            // 30.
            showCurrentAnswer();
            if (alreadyDone == totalNum - startNum + 1) {
                // The half-second delay lets the answer view appear before the dialog covers it.
                new Handler().postDelayed(() -> {
                    AlertDialog alertDialog = new AlertDialog.Builder(ExamActivity.this).create();
                    View view = LayoutInflater.from(ExamActivity.this).inflate(
                            R.layout.dialog_exam_submit, null);
                    TextView mTextView = (TextView) view.findViewById(R.id.content);
                    TextView submit = (TextView) view.findViewById(R.id.submit);
                    TextView _continue = (TextView) view.findViewById(R.id._continue);
                    _continue.setText("返回");
                    submit.setText("重新练习");
                    mTextView.setText("本专题已经练习完成");
                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            // Practising again starts a fresh copy of this screen with the same
                            // start number and Record extras, then finishes this one so its cache
                            // and counters are dropped.
                            Intent intent = new Intent(ExamActivity.this, ExamActivity.class);
                            intent.putExtra(EXAM_TYPE, TYPE_PRACTICE);
                            intent.putExtra("startNum", getIntent().getStringExtra("startNum"));
                            intent.putExtra("Record", getIntent().getSerializableExtra("Record"));
                            startActivity(intent);
                            finish();
                        }
                    });
                    _continue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setView(view);
                    alertDialog.show();
                }, 500);
            }
        }
    }

    /**
     * Swaps the option list for the read-only answer list and hides submit; the next question
     * render sets a new MyRecyclerViewAdapter and shows submit again.
     */
    final void showCurrentAnswer() {
        mRecyclerView.setAdapter(new ShowAnswerAdapter());
        submit.setVisibility(View.GONE);
    }

    /**
     * Parses the header: "7/20" yields 7, so the result is 8.
     */
    private int getNextPosition() {
        return (Integer.parseInt(question_number.getText().toString()
                .substring(0, question_number.getText().toString().indexOf("/")))) + 1;
    }

    /**
     * Grades the self-test answer on the device with nothing sent to the server, then uses the
     * number parsed from the header to decide between ending, pointing to the grid, or fetching
     * the next question.
     */
    private void submitSlefQuestion() {
        if (currentQuestion.isSubmitted()) {
            if (mToast == null) {
                mToast = Toast.makeText(this, "考试时间已到,无法继续提交!", Toast.LENGTH_SHORT);
            } else {
                mToast.setText("考试时间已到,无法继续提交!");
            }
            mToast.show();
            return;
        }
        if (isTimeOver) {
            if (mToast == null) {
                mToast = Toast.makeText(this, "考试时间已到,无法继续提交!", Toast.LENGTH_SHORT);
            } else {
                mToast.setText("考试时间已到,无法继续提交!");
            }
            mToast.show();
            return;
        }
        // An empty or missing answer is refused before any flag is changed or counted.
        if (currentQuestion.getCurrentAnswer() == null ||
                currentQuestion.getCurrentAnswer().equals("")) {
            if (mToast == null) {
                mToast = Toast.makeText(this, "请选择答案再提交", Toast.LENGTH_SHORT);
            } else {
                mToast.setText("请选择答案再提交");
            }
            mToast.show();
            return;
        }
        currentQuestion.setIsDone(1);
        // The chosen letters are lowercased before the comparison, so "A" and "a" count the same
        // against the stored answer.
        if (currentQuestion.getCurrentAnswer().toLowerCase().equals(currentQuestion.getAnswer())) {
            currentQuestion.setIsRight(1);
        } else {
            currentQuestion.setIsRight(0);
        }
        alreadyDone++;
        // The position comes from the "n/total" header, so it is the 1-based number of the
        // question now shown.
        int position = Integer
                .parseInt(question_number.getText().toString()
                        .substring(0, question_number.getText().toString().indexOf("/")));
        // On the last question the answer is shown, and after 1.6 seconds the user either gets the
        // hand-in dialog, when every question has been submitted, or a hint and the grid.
        if (position == mQuestions.length) {
            showCurrentAnswer();
            new Handler().postDelayed(() -> {
                if (alreadyDone == mQuestions.length) {
                    new AlertDialog.Builder(ExamActivity.this)
                            .setMessage("您已经做完了，请交卷")
                            .setNegativeButton("交卷", (dialogInterface, i) -> intoScore())
                            .show();
                } else {
                    Toast.makeText(ExamActivity.this, "您还有未做完的题目，请继续做完", Toast.LENGTH_SHORT).show();
                    showPopupWindowNumber(false);
                }
            }, 1600);
            return;
        }
        // mQuestions[position] is the next question's slot because position is 1-based; if it is
        // cached the user picks from the grid instead of being moved automatically.
        if (mQuestions[position] != null) {
            if (mToast == null) {
                mToast = Toast.makeText(this, "提交成功," + "请点击右上角预览选择题目", Toast.LENGTH_SHORT);
            } else {
                mToast.setText("提交成功,请点击右上角预览选择题目");
            }
            mToast.show();
            mLoadingView.cancel();
            showCurrentAnswer();
        } else {
            // The next question is fetched with recall set, so a wrong answer stays visible for at
            // least a second before the switch.
            getSelfAllQuestions(mExam.getExamId(), Integer
                    .parseInt(question_number.getText().toString()
                            .substring(0, question_number.getText().toString().indexOf("/"))) + 1, true);
        }
    }

    private void clearRecord() {

    }

    /**
     * 生成启动考试页面的 Intent
     */
    public static Intent newInstance(Context context, int examType, int questionNumber) {
        Intent intent = new Intent(context, ExamActivity.class);
        intent.putExtra(EXAM_TYPE, examType);
        intent.putExtra("questionNumber", questionNumber);
        return intent;
    }

    /**
     * 用户是否要交卷
     */
    private void showAlertDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exam_submit, null);
        TextView mTextView = (TextView) view.findViewById(R.id.content);
        TextView submit = (TextView) view.findViewById(R.id.submit);
        TextView _continue = (TextView) view.findViewById(R.id._continue);
        mTextView.setText("您已经回答了" + alreadyDone + "道题目,确定要交卷吗?");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intoScore();
                assignment.setOnClickListener(this);
                alertDialog.dismiss();
            }
        });
        _continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assignment.setOnClickListener(this);
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(view);
        alertDialog.show();
        // This lambda's this is the activity, so dismissing the dialog in any way restores the
        // activity as the hand-in view's click listener.
        alertDialog.setOnDismissListener((dialogInterface -> assignment.setOnClickListener(this)));
    }

    /**
     * Self tests are scored on the device; level exams ask the server to score and then send the
     * user to the grades screen. The request parameters are built for both modes but sent only by
     * the level branch.
     */
    private void intoScore() {
        Map<String, String> params = new HashMap<>();
        params.put("examId", mExam.getExamId() + "");
        params.put("userId", userId);
        if (mExamType == TYPE_SELF) {
            int score = 0;
            // Only cached questions that are both done and right add their score; with three right
            // answers worth 2, 2 and 5 the result is 9. Unfetched slots are null and skipped.
            for (Question question : mQuestions) {
                if (question != null && question.getIsDone() == 1) {
                    if (question.getIsRight() == 1) {
                        score = score + question.getScore();
                    }
                }
            }
            showResultDialog("您考得" + score + "分", true);
        } else if (mExamType == TYPE_LEVEL) {
            OkHttpUtils.post()
                    .url("http://exam-api.example:8100/rest/examApi/exam/score")
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                            boolean success = netResultBean.isSuccess();
                            String msg = netResultBean.getMessage();
                            if (success) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ExamActivity.this);
                                View view = LayoutInflater.from(ExamActivity.this).inflate(
                                        R.layout.dialog_exam_result, null);
                                TextView textView = (TextView) view.findViewById(R.id.result);
                                textView.setText("考试完成,前往查看成绩");
                                builder.setView(view);
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The grades screen is opened and this screen finished, so
                                        // the exam cannot be resumed after scoring.
                                        startActivity(new Intent(mContext, MyGradeActivity.class));
                                        finish();
                                    }
                                });
                                builder.show();
                            } else {
                                ToastUtil.showMsgShort(mContext, msg);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showToastShort(e.getMessage());
                        }
                    });
        }
    }

    /**
     * Requests the server-side score for the current exam; an isPass of 0 reads as a fail, any
     * other value as a pass.
     */
    private void getScore() {
        Map<String, String> params = new HashMap<>();
        params.put("examId", mExam.getExamId() + "");
        params.put("userId", userId);
        if (mExamType == TYPE_SELF) {
            OkHttpUtils.post()
                    .url("http://exam-api.example:8100/rest/examApi/selfExam/getScore")
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                            boolean success = netResultBean.isSuccess();
                            String msg = netResultBean.getMessage();
                            if (success) {
                                JsonElement data = netResultBean.getData();
                                Result result = new Gson().fromJson(data, Result.class);
                                String resultState = result.getIsPass() == 0 ? "不及格!" : "及格!";
                                Log.d("aaaaaa", data.toString());
                                showResultDialog("您考得" + result.getScore() + "分," + resultState, true);
                            } else {
                                ToastUtil.showMsgShort(mContext, msg);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }
                    });
        } else if (mExamType == TYPE_LEVEL) {
            OkHttpUtils.post()
                    .url("http://exam-api.example:8100/rest/examApi/exam/getScore")
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                            boolean success = netResultBean.isSuccess();
                            String msg = netResultBean.getMessage();
                            if (success) {
                                JsonElement data = netResultBean.getData();
                                Result result = new Gson().fromJson(data, Result.class);
                                String resultState = result.getIsPass() == 0 ? "不及格!" : "及格!";
                                Log.d("aaaaaa", data.toString());
                                // The level exam result dialog is shown without the restart
                                // button.
                                showResultDialog("您考得" + result.getScore() + "分," + resultState, false);
                            } else {
                                ToastUtil.showMsgShort(mContext, msg);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }
                    });
        }
    }

    /**
     * Shows a score text with an exit button; when again is true it adds a restart button for the
     * self test.
     */
    private void showResultDialog(String score, boolean again) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exam_result, null);
        TextView textView = (TextView) view.findViewById(R.id.result);
        textView.setText(score);
        builder.setView(view);
        builder.setPositiveButton("退出答题", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExamActivity.this.finish();
            }
        });
        if (again) {
            builder.setNegativeButton("重新开始", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Restart resets the header, empties the cache at the same length, zeroes the
                    // submit count, refetches question one, clears the time-over flag and replaces
                    // the countdown with a fresh one of the full exam length.
                    currentNumber = 1;
                    question_number.setText(currentNumber + "/" + totalNum);
                    mQuestions = new Question[mQuestions.length];
                    alreadyDone = 0;
                    getSelfAllQuestions(mExam.getExamId(), currentNumber, false);
                    mRecyclerView.setAdapter(new MyRecyclerViewAdapter());
                    isTimeOver = false;
                    // The old timer is cancelled first so its onFinish cannot set isTimeOver on
                    // the new run.
                    mTimeCount.cancel();
                    mTimeCount = new TimeCount(mExam.getExamLength() * 60 * 1000, 1000);
                    mTimeCount.start();
                }
            });
        }
        builder.show();
    }

    /**
     * Opens a full-screen question grid over the layout's parent view; the two counters show
     * answered and unanswered totals, and canClear controls the clear-record button.
     */
    public void showPopupWindowNumber(boolean canClear) {
        View view = LayoutInflater.from(ExamActivity.this).inflate(R.layout.popup_window_question_num, null);
        // -1 is MATCH_PARENT for both width and height, so the popup covers the whole window.
        mWindow = new PopupWindow(view, -1, -1);
        popupRecyclerView = (RecyclerView) view.findViewById(R.id.question_list);
        TextView clear_record = (TextView) view.findViewById(R.id.clear_record);
        if (!canClear)
            clear_record.setVisibility(View.GONE);
        TextView already_done = (TextView) view.findViewById(R.id.already_done);
        TextView not_do = (TextView) view.findViewById(R.id.not_done);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        already_done.setText(String.valueOf(alreadyDone));
        if (mExamType == TYPE_PRACTICE) {
            // Practice counts only its own range: with questions 11 to 30 and 5 answered, 20 - 5 =
            // 15 are left.
            not_do.setText(String.valueOf((totalNum - startNum + 1) - alreadyDone));
        } else {
            not_do.setText(String.valueOf(totalNum - alreadyDone));
        }
        close.setOnClickListener(this);
        popupRecyclerView.setLayoutManager(new GridLayoutManager(ExamActivity.this, 6));
        // Focusable lets the popup take touches and back presses while it is open.
        mWindow.setFocusable(true);
        mWindow.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupRecyclerView.setAdapter(new MyAdapter());
        clear_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grid's list and both counter views are passed in so the confirmation can
                // refresh them in place after clearing.
                showPopupWindow(popupRecyclerView, already_done, not_do);
            }
        });
    }

    /**
     * Confirmation popup for clearing practice progress; the local mWindow shadows the field, so
     * dismissing it leaves the grid popup open underneath.
     */
    private void showPopupWindow(final RecyclerView recylerView, TextView done, TextView not_do) {
        final View view = LayoutInflater.from(ExamActivity.this).inflate(R.layout.popup_window_1, null);
        final PopupWindow mWindow = new PopupWindow(view, -1, -1);
        TextView last_question = (TextView) view.findViewById(R.id.last_question);
        TextView restart = (TextView) view.findViewById(R.id.restart);
        TextView last_continue = (TextView) view.findViewById(R.id.last_continue);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        restart.setText("取消");
        last_continue.setText("确定");
        last_question.setText("您确定要清空做题记录吗?");
        mWindow.setFocusable(true);
        restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindow.dismiss();
            }
        });
        last_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing resets isDone and the chosen answer on every cached question and on the
                // current one; isRight is left as is, which the grid ignores while isDone is 0.
                for (Question question : mQuestions) {
                    if (question != null) {
                        question.setIsDone(0);
                        question.setCurrentAnswer("");
                    }
                }
                currentQuestion.setIsDone(0);
                currentQuestion.setCurrentAnswer("");
                alreadyDone = 0;
                // The unanswered counter goes back to the full practice range, totalNum - startNum
                // + 1.
                not_do.setText(totalNum - startNum+1 + "");
                showToastShort("清空成功");
                // The grid is refreshed in place and the option list rebuilt so no earlier
                // selection stays highlighted.
                recylerView.getAdapter().notifyDataSetChanged();
                mRecyclerView.setAdapter(new MyRecyclerViewAdapter());
                done.setText(0 + "");
                mWindow.dismiss();
            }
        });
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindow.dismiss();
            }
        });
        mWindow.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Back never exits directly: it opens a quit confirmation, and the showing check keeps
     * repeated presses from stacking dialogs.
     */
    @Override
    public void onBackPressed() {
        if (dialog != null && dialog.isShowing())
            return;
        dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exam_submit, null);
        TextView mTextView = (TextView) view.findViewById(R.id.content);
        TextView submit = (TextView) view.findViewById(R.id.submit);
        TextView _continue = (TextView) view.findViewById(R.id._continue);
        mTextView.setText("确定要退出答题吗?");
        submit.setText("退出答题");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        _continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so its callbacks cannot reach views after the activity is gone;
        // it is null in practice mode.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    /**
     * 显示题目预览Popupwindows
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.PopupWindowViewHolder> {

        /**
         * Grid adapter for the question-number popup: one cell per question, coloured by cached
         * state, and a tap loads or shows that question.
         */
        @Override
        public PopupWindowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ExamActivity.this)
                    .inflate(R.layout.list_item_popup_window, parent, false);
            return new PopupWindowViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PopupWindowViewHolder holder, int position) {
            // Grid positions map to question numbers: in practice, startNum + position, so with
            // startNum 11 position 0 is question 11 in slot 10; otherwise position + 1.
            int currentPos;
            if (mExamType == TYPE_SELF) {
                currentPos = position + 1;
            } else {
                if (mExamType == TYPE_PRACTICE) {
                    currentPos = startNum + position;
                } else {
                    currentPos = position + 1;
                }
            }
            holder.questionNum.setText(String.valueOf(currentPos));
            // Each cell is reset to the neutral look first because recycled holders keep the
            // colours of their last binding.
            holder.questionNum.setBackgroundResource(R.drawable.text_item_bg_8);
            holder.questionNum.setTextColor(getResources().getColor(R.color.text_color3));
            if (mQuestions[currentPos - 1] != null) {
                Question question = mQuestions[currentPos - 1];
                // Answered and right shows blue, answered and wrong red, and not done keeps the
                // neutral style.
                if (question.getIsDone() == 1) {
                    if (question.getIsRight() == 1) {
                        holder.questionNum.setBackgroundResource(R.drawable.text_item_bg_6);
                        holder.questionNum.setTextColor(getResources().getColor(R.color.text_blue));
                    } else {
                        holder.questionNum.setBackgroundResource(R.drawable.text_item_bg_7);
                        holder.questionNum.setTextColor(getResources().getColor(R.color.text_colo_red));
                    }
                } else if (question.getIsDone() == 0) {
                    holder.questionNum.setBackgroundResource(R.drawable.text_item_bg_8);
                    holder.questionNum.setTextColor(getResources().getColor(R.color.text_color3));
                }
            }
            int finalCurrentPos = currentPos;
            // A tap on a cached question shows either its answer, if done, or its options with
            // submit; an uncached one is fetched by the mode's loader without the answer delay.
            holder.questionNum.setOnClickListener(v -> {
                if (mExamType == TYPE_PRACTICE) {
                    if (mQuestions[finalCurrentPos - 1] != null) {
                        question_number.setText(finalCurrentPos + "/" + totalNum);
                        currentQuestion = mQuestions[finalCurrentPos - 1];
                        if (currentQuestion.getIsDone() == 1) {
                            showCurrentAnswer();
                        } else {
                            mRecyclerView.setAdapter(new MyRecyclerViewAdapter());
                            submit.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The loader is shown here before getSpecial, which also shows it on its
                        // direct path.
                        mLoadingView.show();
                        getSpecial(finalCurrentPos, false);
                    }
                } else if (mExamType == TYPE_SELF) {
                    for (int i = 0; i < mQuestions.length; i++) {
                        if (mQuestions[i] != null) {
                            Log.d("asdawdasawads", i + ":" + mQuestions[i].getIsDone());
                        }
                    }
                    // For the timed modes the adapter position equals the slot index, because
                    // question number is position + 1.
                    if (mQuestions[position] != null) {
                        question_number.setText(position + 1 + "/" + totalNum);
                        currentQuestion = mQuestions[position];
                        if (mQuestions[position].getIsDone() == 1) {
                            showCurrentAnswer();
                        } else if (mRecyclerView.getAdapter() instanceof MyRecyclerViewAdapter) {
                            mRecyclerView.getAdapter().notifyDataSetChanged();
                            submit.setVisibility(View.VISIBLE);
                        } else {
                            mRecyclerView.setAdapter(new MyRecyclerViewAdapter());
                            submit.setVisibility(View.VISIBLE);
                        }
                    } else {
                        getSelfAllQuestions(mExam.getExamId(), position + 1, false);
                    }
                } else if (mExamType == TYPE_LEVEL) {
                    if (mQuestions[position] != null) {
                        question_number.setText(position + 1 + "/" + totalNum);
                        currentQuestion = mQuestions[position];
                        if (mQuestions[position].getIsDone() == 1) {
                            showCurrentAnswer();
                        } else {
                            mRecyclerView.setAdapter(new MyRecyclerViewAdapter());
                            submit.setVisibility(View.VISIBLE);
                        }
                    } else {
                        getExamQuestion(position + 1, false);
                    }
                }
                // The grid closes after any tap, including taps that start a fetch.
                mWindow.dismiss();
            });
        }

        @Override
        public int getItemCount() {
            // Practice shows only its own range, e.g. 20 cells for questions 11 to 30; the timed
            // modes show every question.
            if (mExamType == TYPE_PRACTICE) {
                return totalNum - startNum + 1;
            }
            return totalNum;
        }

        class PopupWindowViewHolder extends RecyclerView.ViewHolder {
            TextView questionNum;

            PopupWindowViewHolder(View itemView) {
                super(itemView);
                questionNum = (TextView) itemView.findViewById(R.id.question_num);
            }
        }
    }

    /**
     * 显示题目布局
     */
    class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.MyViewHolder> {
        /**
         * Option list for the current question: row 0 is the stem with a single or multiple-choice
         * badge, and rows 1 to 4 are options a to d.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ExamActivity.this)
                    .inflate(R.layout.list_item_exam, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            switch (position) {
                case 0:
                    // Type 0 is single choice; any other type is drawn with the multiple-choice
                    // badge.
                    if (currentQuestion.getType() == 0) {
                        holder.icon.setText("单");
                    } else {
                        holder.icon.setText("多");
                    }
                    holder.content.setText(currentQuestion.getTopic());
                    holder.icon.setBackgroundResource(R.drawable.text_appraise_exam_2);
                    holder.content.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.font_title));
                    break;
                case 1:
                    holder.content.setText(currentQuestion.getOptionA());
                    // A letter counts as chosen when the stored answer string contains it. Single
                    // choice shows a check mark with no letter; multiple choice fills the badge,
                    // tints the row and tags the badge so the click handler can toggle it.
                    if (currentQuestion.getCurrentAnswer() != null &&
                            currentQuestion.getCurrentAnswer().contains("a")) {
                        if (currentQuestion.getType() == 0) {
                            holder.icon.setBackgroundResource(R.drawable.ic_xuant);
                            holder.icon.setText(null);
                        } else {
                            holder.icon.setBackgroundResource(R.drawable.text_appraise_exam_3);
                            holder.icon.setTextColor(getResources().getColor(R.color.white));
                            holder.parent
                                    .setBackgroundColor(
                                            getResources()
                                                    .getColor(R
                                                            .color.exam_item_color_pressed));
                            holder.icon.setTag(R.id.tag, "havePressed");
                        }
                    } else {
                        // Unchosen options get the plain badge showing their letter, which the
                        // click handler later reads back as the answer.
                        holder.icon.setBackgroundResource(R.drawable.text_appraise_exam);
                        holder.icon.setText("a");
                    }
                    break;
                case 2:
                    holder.content.setText(currentQuestion.getOptionB());
                    if (currentQuestion.getCurrentAnswer() != null &&
                            currentQuestion.getCurrentAnswer().contains("b")) {
                        if (currentQuestion.getType() == 0) {
                            holder.icon.setBackgroundResource(R.drawable.ic_xuant);
                            holder.icon.setText(null);
                        } else {
                            holder.icon.setBackgroundResource(R.drawable.text_appraise_exam_3);
                            holder.icon.setTextColor(getResources().getColor(R.color.white));
                            holder.parent
                                    .setBackgroundColor(
                                            getResources()
                                                    .getColor(R.color.exam_item_color_pressed));
                            holder.icon.setTag(R.id.tag, "havePressed");
                        }
                    } else {
                        holder.icon.setBackgroundResource(R.drawable.text_appraise_exam);
                        holder.icon.setText("b");
                    }
                    break;
                case 3:
                    holder.content.setText(currentQuestion.getOptionC());
                    if (currentQuestion.getCurrentAnswer() != null &&
                            currentQuestion.getCurrentAnswer().contains("c")) {
                        if (currentQuestion.getType() == 0) {
                            holder.icon.setBackgroundResource(R.drawable.ic_xuant);
                            holder.icon.setText(null);
                        } else {
                            holder.icon.setBackgroundResource(R.drawable.text_appraise_exam_3);
                            holder.icon.setTextColor(getResources().getColor(R.color.white));
                            holder.parent
                                    .setBackgroundColor(
                                            getResources()
                                                    .getColor(R.color.exam_item_color_pressed));
                            holder.icon.setTag(R.id.tag, "havePressed");
                        }
                    } else {
                        holder.icon.setBackgroundResource(R.drawable.text_appraise_exam);
                        holder.icon.setText("c");
                    }
                    break;
                case 4:
                    holder.content.setText(currentQuestion.getOptionD());
                    if (currentQuestion.getCurrentAnswer() != null &&
                            currentQuestion.getCurrentAnswer().contains("d")) {
                        if (currentQuestion.getType() == 0) {
                            holder.icon.setBackgroundResource(R.drawable.ic_xuant);
                            holder.icon.setText(null);
                        } else {
                            holder.icon.setBackgroundResource(R.drawable.text_appraise_exam_3);
                            holder.icon.setTextColor(getResources().getColor(R.color.white));
                            holder.parent
                                    .setBackgroundColor(
                                            getResources()
                                                    .getColor(R.color.exam_item_color_pressed));
                            holder.icon.setTag(R.id.tag, "havePressed");
                        }
                    } else {
                        holder.icon.setBackgroundResource(R.drawable.text_appraise_exam);
                        holder.icon.setText("d");
                    }
                    break;
            }

        }

        /**
         * Stem, a and b are always listed; c and d are added only when their text is non-null,
         * non-empty and not the literal "null". With c present and d "null" the list has 4 rows.
         */
        @Override
        public int getItemCount() {
            int count = 3;
            if (currentQuestion.getOptionC() != null
                    && !currentQuestion.getOptionC().equals("")
                    && !currentQuestion.getOptionC().equals("null")) {
                count++;
            }
            if (currentQuestion.getOptionD() != null &&
                    !currentQuestion.getOptionD().equals("") &&
                    !currentQuestion.getOptionD().equals("null")) {
                count++;
            }

            return count;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView icon;
            TextView content;
            LinearLayout parent;

            MyViewHolder(View itemView) {
                super(itemView);
                icon = (TextView) itemView.findViewById(R.id.icon);
                content = (TextView) itemView.findViewById(R.id.content);
                parent = (LinearLayout) itemView.findViewById(R.id.parent);
                // The whole row is clickable, so a tap anywhere on an option row selects it.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // After the timer ends, option taps only show a toast; practice has no timer, so
                // this flag stays false there.
                if (!isTimeOver) {
                    int position = getAdapterPosition();
                    // Position 0 is the stem and ignores taps.
                    if (position > 0) {
                        if (currentQuestion.getType() == 0) {
                            // Single choice stores the tapped badge's lowercased letter as the
                            // whole answer, highlights that badge and resets the other rows to
                            // their plain lettered badge.
                            currentQuestion.setCurrentAnswer(icon.getText().toString().toLowerCase());
                            icon.setBackgroundResource(R.drawable.exam_select);
                            icon.setTextColor(Color.WHITE);
                            for (int i = 1; i < getItemCount(); i++) {
                                if (i != position) {
                                    // Other rows are reached by child index, which lines up with
                                    // adapter position while every option row is laid out on
                                    // screen.
                                    MyViewHolder holder = (MyViewHolder) mRecyclerView
                                            .getChildViewHolder(mRecyclerView.getChildAt(i));
                                    holder.icon.setBackgroundResource(R.drawable.text_appraise_exam);
                                    holder.icon.setText(setText(i));
                                    holder.icon.setTextColor(getResources().getColor(R.color.exam_icon_text));
                                }
                            }
                        } else if (currentQuestion.getType() == 1) {
                            currentQuestion.setCurrentAnswer(icon.getText().toString().toLowerCase());
                            // The tag records a multiple-choice row's pressed state: with no tag
                            // the row is highlighted and tagged, otherwise it is reverted and the
                            // tag cleared.
                            if (icon.getTag(R.id.tag) == null) {
                                icon.setBackgroundResource(R.drawable.text_appraise_exam_3);
                                icon.setTextColor(getResources().getColor(R.color.white));
                                parent.setBackgroundColor(getResources()
                                        .getColor(R.color.exam_item_color_pressed));
                                icon.setTag(R.id.tag, "havePressed");
                            } else {
                                icon.setBackgroundResource(R.drawable.text_appraise_exam);
                                icon.setTextColor(getResources().getColor(R.color.exam_icon_text));
                                parent.setBackgroundColor(Color.TRANSPARENT);
                                icon.setTag(R.id.tag, null);
                            }
                        }
                    }
                } else {
                    showToastShort("考试时间结束,无法继续作答!");
                }
            }

            /**
             * Maps option rows 1 to 4 to the letters a to d; any other position gives an empty
             * string.
             */
            private String setText(int position) {
                String s = "";
                switch (position) {
                    case 1:
                        s = "a";
                        break;
                    case 2:
                        s = "b";
                        break;
                    case 3:
                        s = "c";
                        break;
                    case 4:
                        s = "d";
                        break;
                }
                return s;
            }
        }
    }

    /**
     * 显示答案
     */
    class ShowAnswerAdapter extends RecyclerView.Adapter<ShowAnswerAdapter.HViewHolder> {

        /**
         * Read-only answer view for the current question using the same row layout as the option
         * list; it attaches no click listeners.
         */
        @Override
        public HViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HViewHolder(LayoutInflater.from(ExamActivity.this)
                    .inflate(R.layout.list_item_exam, parent, false));
        }

        @Override
        public void onBindViewHolder(HViewHolder holder, int position) {
            // Option rows first get their text and letter, then the letter is replaced by a mark
            // when the row is part of the correct answer.
            if (position > 0) {
                if (position == 1) {
                    holder.content.setText(currentQuestion.getOptionA());
                    holder.icon.setText("a");
                }
                if (position == 2) {
                    holder.content.setText(currentQuestion.getOptionB());
                    holder.icon.setText("b");
                }
                if (position == 3) {
                    holder.content.setText(currentQuestion.getOptionC());
                    holder.icon.setText("c");
                }
                if (position == 4) {
                    holder.content.setText(currentQuestion.getOptionD());
                    holder.icon.setText("d");
                }
                // Index 0 is an empty string so that positions 1 to 4 line up with the letters a
                // to d.
                String[] numProvider = new String[]{"", "a", "b", "c", "d"};

                // A row is marked right when the correct answer string contains its letter, so
                // every correct option of a multiple-choice question is marked.
                if (currentQuestion.getAnswer().contains(numProvider[position])) {
                    holder.icon.setBackgroundResource(R.drawable.chose_right);
                    holder.icon.setText("");
                }
                // Only single choice marks a wrong pick: with answer "b" and chosen "c", row b
                // gets the right mark and row c the wrong mark.
                if (currentQuestion.getType() == 0) {
                    if (!currentQuestion.getAnswer().equals(currentQuestion.getCurrentAnswer())) {
                        if (currentQuestion.getCurrentAnswer().equals(numProvider[position])) {
                            holder.icon.setBackgroundResource(R.drawable.chose_wrong);
                            holder.icon.setText("");
                        }
                    }
                }

            } else {
                if (currentQuestion.getType() == 0) {
                    holder.icon.setText("单");
                } else {
                    holder.icon.setText("多");
                }
                holder.content.setText(currentQuestion.getTopic());
                holder.icon.setBackgroundResource(R.drawable.text_appraise_exam_2);
                holder.content.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.font_title));
            }
        }

        /**
         * Row count follows the same rule as the option list so both views show the same rows.
         */
        @Override
        public int getItemCount() {
            int count = 3;
            if (currentQuestion.getOptionC() != null &&
                    !currentQuestion.getOptionC().equals("") &&
                    !currentQuestion.getOptionC().equals("null")) {
                count++;
            }
            if (currentQuestion.getOptionD() != null &&
                    !currentQuestion.getOptionD().equals("") &&
                    !currentQuestion.getOptionD().equals("null")) {
                count++;
            }

            return count;
        }

        class HViewHolder extends RecyclerView.ViewHolder {
            TextView icon;
            TextView content;
            LinearLayout parent;

            HViewHolder(View itemView) {
                super(itemView);
                icon = (TextView) itemView.findViewById(R.id.icon);
                content = (TextView) itemView.findViewById(R.id.content);
                parent = (LinearLayout) itemView.findViewById(R.id.parent);
            }
        }
    }


    /**
     * Countdown for the timed modes: each one-second tick writes the remaining time into the
     * header, and the finish sets isTimeOver, which blocks option taps and timed submits.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The flag is set before the toast and the final "00:00" text so any later tap already
            // sees the exam as over.
            isTimeOver = true;
            Log.d("aaaa", "时间结束");

            showToastShort("考试时间结束!");
            time.setText("00:00");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            time.setText(transferLongToDate(millisUntilFinished));
        }

        private String transferLongToDate(Long millSec) {
            // Whole minutes, then leftover seconds: 754,000 ms gives 12 and 754 % 60 = 34, shown
            // as "12:34". Minutes are not wrapped at 60, so 90 minutes left reads "90:00".
            return String.format("%02d:%02d", millSec / 60000, millSec / 1000 % 60);
        }
    }
}
