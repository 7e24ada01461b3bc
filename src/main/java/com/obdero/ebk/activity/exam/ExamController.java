/*
 * Drives one exam session for ExamActivity: it reads the exam type and extras from the activity's
 * launch intent, prepares state, and starts loading the current question through a chain of three
 * requests. The callbacks of that chain, SpecialCheckCallback and then QuestionCallback, write
 * back into this class's package-visible fields. The shared state is currentNumber,
 * currentQuestion, allQuestions and userId. QuestionAdapter and its row holders read
 * currentQuestion to size the option list and write the chosen answer back into it. The static
 * launchers build the intents that the constructor later reads, and a countdown timer, when set,
 * drives the time view and blocks answering once it finishes.
 */
package com.obdero.ebk.activity.exam;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.Question;
import com.obdero.ebk.entity.Record;
import com.obdero.ebk.entity.SpecialId;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.view.LoadingView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ExamController {
    ExamActivity examView;

    /**
     * Intent extra key that carries the exam type. The three constants below are the only values
     * the launchers put under it, and a missing extra reads as 0.
     */
    private static final String typeKey = "sadaw";
    private static final int gradeExamType = 0x180;
    private static final int topicPracticeType = 0xd;
    private static final int selfEvaluationType = 0x463;
    private int examType;

    private ExamTimer timer;
    private int answeredCount = 0;
    private boolean examTimeUp = false;
    int currentNumber = 1;
    Question currentQuestion;
    Question[] allQuestions;
    String userId;

    public ExamController(ExamActivity examActivity) {
        this.examView = examActivity;
        ButterKnife.bind(examActivity);
        Intent requestIntent = examActivity.getIntent();
        examType = requestIntent.getIntExtra(typeKey, 0);
        initExam();
        // userId is read from shared preferences before the first request is sent, so the later
        // callbacks can put it into their request parameters.
        userId = BaseUtils.getInstance().getSpInstance(examActivity, "longs").getString("userid", "");
        fetchNextQuestion();
    }

    private void initExam() {
        // Only topic practice does set-up here: it hides the hand-in and timer views, starts at
        // the requested number and sizes the question array.
        if (examType == topicPracticeType) {
            examView.隐藏交卷();
            examView.隐藏计时器();
            currentNumber = examView.getIntent().getIntExtra("startNum", 1);
            Record record = (Record) examView.getIntent().getSerializableExtra("record");
            // The array holds the record's question count plus the numbers skipped before the
            // start, so a question's number maps to index number-1; e.g. startNum 5 with 20
            // questions gives 24 slots, and question 5 lands in index 4.
            allQuestions = new Question[record.getQuetionNum()+currentNumber-1];
        }
    }

    private void fetchNextQuestion() {
        if (examType == topicPracticeType) fetchTopicPractice();
    }

    /**
     * The first request asks for the special id that belongs to currentNumber. Its course id feeds
     * the permission check, and SpecialCheckCallback then requests the question itself. The
     * loading view created here travels down the chain and is closed by whichever callback ends
     * it.
     */
    private void fetchTopicPractice() {
        final LoadingView loadingView = new LoadingView(examView);
        loadingView.show();
        //首先向cloud识别当前专题id
        final ExamController controller = this;
        Post.with(examView)
                .url("http://exam-server.example:8100/rest/examApi/exercise/getSpecialIdByNumber")
                .putUserId()
                .put("number", currentNumber + "")
                .go(data -> {
                    final SpecialId id = new Gson().fromJson(data, SpecialId.class);
                    final int courseId = id.getCourseId();
                    //首先请求cloud当前课程是否允许查看专题
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userId", controller.userId);
                    params.put("courseId", courseId+"");
                    OkHttpUtils
                            .post()
                            .url("http://exam-server.example:8100/rest/examApi/exercise/specialIsAllow")
                            .params(params)
                            .build()
                            .execute(new SpecialCheckCallback(controller, loadingView, id));
                });
    }

    /**
     * Each launcher adds FLAG_ACTIVITY_NEW_TASK so the screen can be started from a non-Activity
     * context, and tags the intent with the type that the constructor reads.
     */
    public static void 开启评级考试(Context context) {
        Intent intent = new Intent(context, ExamActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(typeKey, gradeExamType);
        context.startActivity(intent);
    }

    /**
     * initExam reads startNum and record back, and it casts record to Record, so callers must pass
     * a Record.
     */
    public static void 开启专题练习(Context context, int startNum, Serializable record) {
        Intent intent = new Intent(context, ExamActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(typeKey, topicPracticeType)
                .putExtra("startNum", startNum)
                .putExtra("record", record);
        context.startActivity(intent);
    }

    public static void 开启自我评测(Context context) {
        Intent intent = new Intent(context, ExamActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(typeKey, selfEvaluationType);
        context.startActivity(intent);
    }

    public void 取消定时器() {
        // The null check covers sessions where no timer was created.
        if (timer!=null) timer.cancel();
    }

    /**
     * When it finishes, the timer sets examTimeUp, which the option rows check before accepting
     * any click, and it leaves the time view showing 00:00.
     */
    class ExamTimer extends CountDownTimer {
        public ExamTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            examTimeUp = true;
            Log.d("aaaa", "时间结束");
            Toast.makeText(examView, "考试时间结束!", Toast.LENGTH_SHORT).show();
            examView.timeView.setText("00:00");

        }

        @Override
        public void onTick(long millisUntilFinished) {
            examView.timeView.setText(transferLongToDate(millisUntilFinished));
        }

        /**
         * Formats the remaining milliseconds as the minutes and seconds of a date in the default
         * time zone. With a whole-hour offset, 125000 ms shows 02:05; hours are dropped, so
         * 3725000 ms also shows 02:05.
         */
        private String transferLongToDate(Long mills) {
            String strs = "mm:ss";
            SimpleDateFormat format = new SimpleDateFormat(strs);
            return format.format(new Date(mills));
        }
    }

    /**
     * Inner class so that its rows can read the controller's currentQuestion and examTimeUp.
     */
    public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder> {
        @Override
        public QuestionAdapter.QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new QuestionViewHolder(LayoutInflater
                    .from(examView)
                    .inflate(R.layout.list_item_exam, parent, false));
        }

        @Override
        public void onBindViewHolder(QuestionAdapter.QuestionViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // Three rows are always present: row 0, which click handling ignores, and options A
            // and B. Options C and D each add a row only when they are non-null, non-empty and not
            // the text "null"; e.g. C set and D empty gives 4.
            int count = 3;
            if (currentQuestion.getOptionC()!=null&&!currentQuestion.getOptionC().equals("")&&!currentQuestion.getOptionC().equals("null"))
                count++;
            if (currentQuestion.getOptionD()!=null&&!currentQuestion.getOptionD().equals("")&&!currentQuestion.getOptionD().equals("null"))
                count++;
            return count;
        }

        class QuestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView icon;
            TextView content;
            LinearLayout parent;

            public QuestionViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.icon);
                content = itemView.findViewById(R.id.content);
                parent = itemView.findViewById(R.id.parent);
                itemView.setOnClickListener(this);
            }

            /**
             * 如果多选或单选，start
             * */
            @Override
            public void onClick(View view) {
                // Once time is up, no row changes. Position 0 never takes an answer. Question type
                // 0 is handled as single choice, and any other type as multiple choice.
                if (!examTimeUp) {
                    if (getAdapterPosition() > 0) {
                        if (currentQuestion.getType()==0) singleSelectControl();
                        else multiSelectControl();
                    }
                } else Toast.makeText(examView, "考试时间已到,请交卷", Toast.LENGTH_SHORT).show();
            }

            /**
             * Toggles this row through a tag on its icon, then rebuilds the whole answer from all
             * tagged rows in row order, so selecting C and then A still yields "ac".
             */
            private void multiSelectControl() {
                if (icon.getTag(R.id.tag)==null) {
                    icon.setBackgroundResource(R.drawable.text_appraise_exam_3);
                    icon.setTextColor(examView.getResources().getColor(R.color.white));
                    parent.setBackgroundColor(examView.getResources().getColor(R.color.exam_item_color_pressed));
                    icon.setTag(R.id.tag, "havePressed");
                } else {
                    icon.setBackgroundResource(R.drawable.text_appraise_exam);
                    icon.setTextColor(examView.getResources().getColor(R.color.exam_icon_text));
                    parent.setBackgroundColor(0x00000000);
                    icon.setTag(R.id.tag, null);
                }
                StringBuilder answer = new StringBuilder();
                // Child index i is taken as option row i, which relies on all rows being laid out
                // in order.
                for (int i=1;i<getItemCount();i++) {
                    QuestionViewHolder holder = (QuestionViewHolder) examView.get题目视图()
                            .getChildViewHolder(examView.get题目视图().getChildAt(i));
                    if (holder.icon.getTag(R.id.tag)!=null) answer.append(setText(i).toLowerCase());
                }
                currentQuestion.setCurrentAnswer(answer.toString());
            }

            /**
             * Replaces the answer with the clicked row's letter, e.g. row 2 gives "b". It marks
             * this icon with the selected drawable and no text, and restores the letter icon on
             * every other option row.
             */
            private void singleSelectControl() {
                currentQuestion.setCurrentAnswer(setText(getAdapterPosition()).toLowerCase());
                icon.setBackgroundResource(R.drawable.ic_xuant);
                icon.setText(null);
                for (int i=1;i<getItemCount();i++) {
                    if (i!=getAdapterPosition()) {
                        QuestionViewHolder holder = (QuestionViewHolder) examView.get题目视图()
                                .getChildViewHolder(examView.get题目视图().getChildAt(i));
                        holder.icon.setBackgroundResource(R.drawable.text_appraise_exam);
                        holder.icon.setText(setText(i));
                    }
                }
            }

            /**
             * Maps rows 1 to 4 to A to D; any other position, including 0, gives an empty string.
             */
            private String setText(int i) {
                String finalText = "";
                switch (i) {
                    case 1:
                        finalText = "A";
                        break;
                    case 2:
                        finalText = "B";
                        break;
                    case 3:
                        finalText = "C";
                        break;
                    case 4:
                        finalText = "D";
                        break;
                }
                return finalText;
            }
            /**
             * 如果多选或单选，end
             * */
        }
    }

    public void 交卷() {

    }
}
