/*
 * Exercises the practice, exam and grades screens through the UI against the fake server store.
 * Tests reach each screen from the main hub with TrainingJobsTest's tab and open helpers, answer
 * with answer, and use at to wait until the question counter and submit button show the next
 * question. Dialog outcomes are read through dialog and dialogText, which look only at the latest
 * dialog Robolectric recorded. Server-side effects are checked by reading store tables directly,
 * and some tests edit those tables mid-run to move the data to the state the next step needs.
 */
package com.obdero.ebk;

import static com.obdero.ebk.TrainingJobsTest.clickRow;
import static com.obdero.ebk.TrainingJobsTest.next;
import static com.obdero.ebk.TrainingJobsTest.open;
import static com.obdero.ebk.TrainingJobsTest.started;
import static com.obdero.ebk.TrainingJobsTest.tab;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdero.ebk.activity.Exam2Activity;
import com.obdero.ebk.activity.ExamActivity;
import com.obdero.ebk.activity.MainActivity;
import com.obdero.ebk.activity.MyGradeActivity;
import com.obdero.ebk.activity.PracticeActivity;
import com.obdero.ebk.activity.qweqeqwe;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.Collectors;

/** Topic practice, the self-assessment exam, the rating exam and my grades. */
public class ExamJobsTest extends AppTest {

    /** Picks the options (letters a-d) of the shown question and hands the answer in. */
    static void answer(ExamActivity exam, String letters) throws Exception {
        // Waits for more than two rows and a visible submit; child 0 is skipped, so 'a' maps to
        // child 1, 'b' to child 2, and 'ac' clicks children 1 and 3.
        RecyclerView options = exam.findViewById(R.id.exam_recycler_view);
        assertTrue(waitFor(() -> options.getChildCount() > 2 && exam.findViewById(R.id.submit).getVisibility() == View.VISIBLE));
        for (char c : letters.toCharArray()) options.getChildAt(c - 'a' + 1).performClick();
        exam.findViewById(R.id.submit).performClick();
    }

    static boolean at(ExamActivity exam, String number) throws Exception {
        // The counter, such as "2/4", is read from the view with id delete; a visible submit as
        // well means the question is ready to answer.
        return waitFor(() -> ((TextView) exam.findViewById(R.id.delete)).getText().toString().equals(number)
                && exam.findViewById(R.id.submit).getVisibility() == View.VISIBLE);
    }

    static AlertDialog dialog() {
        // Casts to the support AlertDialog, so it only works when that is the latest dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives an empty string when no dialog is showing, so contains checks keep waiting;
        // otherwise joins the texts of the dialog's view tree line by line.
        return dialog == null || !dialog.isShowing() ? "" : String.join("\n", texts(dialog.getWindow().getDecorView()));
    }

    @Test
    public void topicPracticeNeedsTheCourseAndChecksEachAnswer() throws Exception {
        MainActivity main = tab(R.id.ll_contact_small, R.id.ll_test);
        PracticeActivity practice = open(main, R.id.ll_test, PracticeActivity.class);
        RecyclerView specials = practice.findViewById(R.id.practice_recycler_view);
        assertTrue(waitFor(() -> texts(specials).contains("健康领域专题")));
        clickRow(specials, "健康领域专题");
        assertTrue(waitFor(() -> "您不允许练习此专题,请完成相关课程!".equals(ShadowToast.getTextOfLatestToast())));
        // next gives null here: the refused row started no screen.
        assertEquals(null, next(practice));

        // The teacher finishes the course's sections (the course player records it).
        for (JsonObject h : server.getStore().table("courseHistory")) h.addProperty("isComplete", 1);

        clickRow(specials, "健康领域专题");
        // The exam is started from the intent the practice screen recorded.
        ExamActivity exam = start(ExamActivity.class, started(practice));
        // This practice opens at question 4 of 5, so two questions remain.
        assertTrue(at(exam, "4/5"));
        assertTrue(waitFor(() -> shows(exam, "七步洗手法的第一步是")));
        answer(exam, "c");
        assertTrue(at(exam, "5/5"));
        answer(exam, "ac");
        RecyclerView shown = exam.findViewById(R.id.exam_recycler_view);
        assertTrue(waitFor(() -> texts(shown).contains("b") && !texts(shown).contains("a")));
        assertTrue(waitFor(() -> dialogText().contains("本专题已经练习完成")));
    }

    @Test
    public void selfExamCountsDownAndSumsTheScoreOnHandIn() throws Exception {
        MainActivity main = tab(R.id.ll_contact_small, R.id.ll_moni);
        ExamActivity exam = open(main, R.id.ll_moni, ExamActivity.class);
        assertTrue(at(exam, "1/4"));
        assertTrue(waitFor(() -> shows(exam, "幼儿园一日生活中，最主要的活动形式是")));
        answer(exam, "b");
        assertTrue(at(exam, "2/4"));
        answer(exam, "abc");
        assertTrue(at(exam, "3/4"));
        answer(exam, "a");
        assertTrue(at(exam, "4/4"));
        answer(exam, "a");
        assertTrue(waitFor(() -> dialogText().contains("您已经做完了，请交卷")));
        // The countdown shows two-digit minutes and seconds.
        assertTrue(((TextView) exam.findViewById(R.id.time)).getText().toString().matches("\\d\\d:\\d\\d"));
        // The negative button of the finish dialog hands the paper in.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(waitFor(() -> dialogText().contains("您考得75分")));
    }

    @Test
    public void ratingExamStoresEachAnswerAndTheScoreListedInMyGrades() throws Exception {
        MainActivity main = tab(R.id.ll_contact_small, R.id.ll_pinj);
        Exam2Activity intro = open(main, R.id.ll_pinj, Exam2Activity.class);
        assertTrue(waitFor(() -> shows(intro, "考试数量: 3题")));
        assertTrue(shows(intro, "高级教师评测 | 朝阳区阳光路1号") && shows(intro, "考试时间: 60分钟"));
        ExamActivity exam = open(intro, R.id.start, ExamActivity.class);
        assertTrue(at(exam, "1/3"));
        answer(exam, "c");
        assertTrue(at(exam, "2/3"));
        answer(exam, "acd");
        assertTrue(at(exam, "3/3"));
        answer(exam, "b");
        assertTrue(waitFor(() -> "请交卷!".equals(ShadowToast.getTextOfLatestToast())));
        // The store holds one answer row per question, in the order answered.
        assertEquals(Arrays.asList("c", "acd", "b"), server.getStore().table("examAnswers").stream()
                .map(a -> a.get("answer").getAsString()).collect(Collectors.toList()));
        exam.findViewById(R.id.assignment).performClick();
        // The submit inside the assignment dialog hands the exam in.
        dialog().findViewById(R.id.submit).performClick();
        assertTrue(waitFor(() -> dialogText().contains("考试完成,前往查看成绩")));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The grades screen is started from the intent the exam recorded.
        MyGradeActivity grades = start(MyGradeActivity.class, started(exam));
        assertTrue(waitFor(() -> shows(grades, "您还未通过高级教师考试")));
        assertTrue(shows(grades, "60分") && shows(grades, "进行考试"));

        qweqeqwe practical = open(grades, R.id.practice_btn, qweqeqwe.class);
        File video = new File(practical.getFilesDir(), "lesson.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        practical.findViewById(R.id.tv_exam_video).performClick();
        // The picked video is returned as if from the picker; receiveResult needs the very intent
        // the activity started, taken with next.
        shadowOf(practical).receiveResult(next(practical), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        practical.findViewById(R.id.tv_exam_submit).performClick();
        assertTrue(waitFor(practical::isFinishing));
        // The upload is stored on the server under /upload/exam with a 1_ prefix on the file name.
        assertArrayEquals(new byte[]{1, 2, 3}, server.getStore().files.get("/upload/exam/1_lesson.mp4"));
        // Returning RESULT_OK to the grades screen makes it show the practical as awaiting
        // marking.
        shadowOf(grades).receiveResult(new Intent(grades, qweqeqwe.class), Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> shows(grades, "等待评分")));

        // Once the practical is marked, the essay opens; the passed theory now leads from the hub to my grades.
        JsonObject result = server.getStore().table("examResults").get(2);
        // Row 2 of examResults is changed in place; the app reads this same object from the store,
        // as the final assertion on it shows.
        result.addProperty("practiceType", 4);
        result.addProperty("articleType", 1);
        MyGradeActivity graded = open(main, R.id.ll_pinj, MyGradeActivity.class);
        assertTrue(waitFor(() -> shows(graded, "进行考试")));
        qweqeqwe essay = open(graded, R.id.article_btn, qweqeqwe.class);
        ((EditText) essay.findViewById(R.id.et_exam_article)).setText("论游戏在幼儿园教育中的作用");
        essay.findViewById(R.id.tv_exam_submit).performClick();
        assertTrue(waitFor(essay::isFinishing));
        // Submitting the essay moves articleType from 1 to 2 in that same stored row.
        assertEquals(2, result.get("articleType").getAsInt());
    }
}
